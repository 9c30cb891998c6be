package android.databinding;

import android.view.View;

/**
 * A small stand-in for the data binding 3.x runtime class that the generated mappers extend,
 * adapted to the served 1.3.1 runtime: there DataBindingUtil creates this class itself (and
 * ViewDataBinding reads TARGET_MIN_SDK), so it is concrete and, created so, hands every lookup to
 * the app's generated android.databinding.DataBinderMapperImpl. Subclasses override each lookup.
 */
public class DataBinderMapper {
    // The app's minSdkVersion; from 14 on, ViewDataBinding keeps a binding in a view's id tag.
    public static final int TARGET_MIN_SDK = 21;

    private DataBinderMapper mImpl;

    public DataBinderMapper() {
        if (getClass() == DataBinderMapper.class) {
            mImpl = new DataBinderMapperImpl();
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mImpl.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return mImpl.getDataBinder(bindingComponent, view, layoutId);
    }

    public int getLayoutId(String tag) {
        return mImpl.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return mImpl.convertBrIdToString(id);
    }
}
