/*
 * Maps layout resource ids and layout tags to binding classes for the two binding layouts here,
 * activity_main and content_agencies. getDataBinder turns an R.layout id into a local number
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against that layout, and
 * constructs the matching binding. getLayoutId goes the other way, from tag to R.layout id, and
 * convertBrIdToString turns a binding variable id into its name. All lookup tables are filled in
 * static initializers and only read afterwards.
 */
package ff.ubysys;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.HashMap;

import ff.ubysys.databinding.ActivityMainBindingImpl;
import ff.ubysys.databinding.ContentAgenciesBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a key it lacks.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;

    private static final int LAYOUT_CONTENTAGENCIES = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(ff.ubysys.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ff.ubysys.R.layout.content_agencies, LAYOUT_CONTENTAGENCIES);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // 0 means the layout is not one of this package's binding layouts.
        if(localizedLayoutId > 0) {
            // For a listed layout, a null or mismatched tag throws instead of returning null, so
            // the root must carry exactly layout/activity_main_0 or layout/content_agencies_0.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTENTAGENCIES: {
                    if ("layout/content_agencies_0".equals(tag)) {
                        return new ContentAgenciesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_agencies is invalid. Received: " + tag);
                }
            }
        }
        // Reached for every layout id not in INTERNAL_LAYOUT_ID_LOOKUP.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only <merge> layouts bind several root views; this package has none.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag absent from the table gives 0, the same value a null tag gives.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives null for any id other than 0 or 1.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            // Id 0 is _all and id 1 is model, the only named binding variable in this table.
            sKeys.put(0, "_all");
            sKeys.put(1, "model");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_main_0", ff.ubysys.R.layout.activity_main);
            sKeys.put("layout/content_agencies_0", ff.ubysys.R.layout.content_agencies);
        }
    }
}
