/*
 * Binds a MainViewModel to the main screen: the model's max field is shown in an EditText and kept
 * in sync both ways, and its rndValue field is shown in a TextView. Each change is recorded as a
 * bit in mDirtyFlags, set by setModel, by callbacks from the observed ObservableFields, or by
 * invalidateAll, and each then requests a rebind. executeBindings takes and clears those bits
 * under the lock, then refreshes only the views whose inputs changed. Text typed into the EditText
 * flows back through etMaxTextChanged, which parses it into model.max.
 */
package ff.ubysys.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ff.ubysys.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views have ids but no bound expression, so they get slots 3 to 5 of the
        // bindings array; the private constructor casts slots 0 to 2 as the drawer layout, the
        // TextView and the EditText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.fab, 4);
        sViewsWithIds.put(R.id.nav_view, 5);
    }
    // listeners
    private android.databinding.InverseBindingListener etMaxTextChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of IntStringConverter.intToString(model.max)
            //         is model.max.set(IntStringConverter.stringToInt(text))
            java.lang.String androidDatabindingEtMaxTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(etMax);
            // The model and its max field are read when the text changes, so with no model, or a
            // null max field, the typed text is dropped without error.
            ff.ubysys.MainViewModel model = mModel;
            android.databinding.ObservableField<java.lang.Integer> modelMax = null;
            // is (model != null)
            boolean androidDatabindingViewModelNull = false;
            // is (modelMax != null)
            boolean modelMaxJavaLangObjectNull = false;
            androidDatabindingViewModelNull = (null != (model));
            if (androidDatabindingViewModelNull) {
                modelMax = model.getMax();
                modelMaxJavaLangObjectNull = (modelMax) != (null);
                if (modelMaxJavaLangObjectNull) {
                    ff.ubysys.IntStringConverter.stringToInt(androidDatabindingEtMaxTextString);
                    modelMax.set(ff.ubysys.IntStringConverter.stringToInt(androidDatabindingEtMaxTextString));
                }
            }
        }
    };

    public ActivityMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings scans the root view and fills a six-slot array, using sViewsWithIds to place
        // the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching ids 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.support.design.widget.FloatingActionButton) bindings[4]
            , (android.support.design.widget.NavigationView) bindings[5]
            , (android.support.v7.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.drawerLayout.setTag(null);
        this.etMax.setTag(null);
        this.tvMain.setTag(null);
        setRootTag(root);
        // Sets flag 3 so the first executeBindings fills both views and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, but 0x8 falls inside both the 0xd and 0xe masks, so
                // every view is refreshed anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the model; it is the same id passed to notifyPropertyChanged in
        // setModel.
        if (1 == variableId) {
            setModel((ff.ubysys.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ff.ubysys.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x4 lies in both masks, so both fields are read again and their observers move to
            // the new model's fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; any other slot returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMax((android.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangeModelRndValue((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMax(android.databinding.ObservableField<java.lang.Integer> ModelMax, int fieldId) {
        // ObservableField.set reports fieldId 0; other ids are ignored and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRndValue(android.databinding.ObservableField<java.lang.Integer> ModelRndValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.Integer> modelMax = null;
        java.lang.String androidDatabindingEtMaxTextString = null;
        ff.ubysys.MainViewModel model = mModel;
        java.lang.String modelRndValueToString = null;
        java.lang.Integer modelMaxGet = null;
        int androidDatabindingModelRndValueInt = 0;
        android.databinding.ObservableField<java.lang.Integer> modelRndValue = null;
        int androidDatabindingEtMaxTextInt = 0;
        java.lang.Integer modelRndValueGet = null;

        // 0xf covers all four flags, so nothing is read when no flag is set.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is max, model or invalidate-all; for example, after setModel only 0x4 is set,
            // and 0x4 & 0xd = 4 and 0x4 & 0xe = 4, so both branches run.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.max
                        modelMax = model.getMax();
                    }
                    // Passing null when there is no model drops the listener previously held in
                    // slot 0.
                    updateRegistration(0, modelMax);

                    if (modelMax != null) {
                        // read model.max.get()
                        modelMaxGet = modelMax.get();
                    }

                    // safeUnbox turns a missing value into 0, so with no model the EditText shows
                    // intToString(0).
                    androidDatabindingEtMaxTextInt = safeUnbox(modelMaxGet);
                    androidDatabindingEtMaxTextString = ff.ubysys.IntStringConverter.intToString(androidDatabindingEtMaxTextInt);
            }
            // 0xe is rndValue, model or invalidate-all.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (model != null) {
                        // read model.rndValue
                        modelRndValue = model.getRndValue();
                    }
                    updateRegistration(1, modelRndValue);

                    if (modelRndValue != null) {
                        // read model.rndValue.get()
                        modelRndValueGet = modelRndValue.get();
                    }

                    androidDatabindingModelRndValueInt = safeUnbox(modelRndValueGet);
                    // A rndValue holding 42 becomes "42"; a missing value becomes "0".
                    modelRndValueToString = java.lang.Integer.toString(androidDatabindingModelRndValueInt);
            }
        }
        // With only max changed, the flags are 0x1: 0x1 & 0xd is nonzero and 0x1 & 0xe is zero, so
        // only etMax is updated.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etMax, androidDatabindingEtMaxTextString);
        }
        // The inverse-binding watcher is attached only on a full invalidation, which the
        // constructor triggers once.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etMax, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etMaxTextChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMain, modelRndValueToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.max
        flag 1 (0x2L): model.rndValue
        flag 2 (0x4L): model
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
