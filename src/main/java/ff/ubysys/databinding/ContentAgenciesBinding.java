/*
 * Wraps the content_agencies layout in a typed binding that exposes its agency ListView. Every
 * inflate overload ends in DataBindingUtil.inflate with that layout resource. Overloads that take
 * no component use the default one, and those that take no parent pass a null parent and do not
 * attach. The bind overloads wrap a view that is already inflated and cast the base class result
 * to this type.
 */
package ff.ubysys.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ff.ubysys.R;

public abstract class ContentAgenciesBinding extends ViewDataBinding {
    @NonNull
    public final ListView lvAgencies;

    /**
     * The subclass supplies the list view; the component, root and local field count go to the
     * base class.
     */
    protected ContentAgenciesBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, ListView lvAgencies) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lvAgencies = lvAgencies;
    }

    @NonNull
    public static ContentAgenciesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ContentAgenciesBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentAgenciesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ContentAgenciesBinding>inflate(inflater, R.layout.content_agencies, root, attachToRoot, component);
    }

    @NonNull
    public static ContentAgenciesBinding inflate(@NonNull LayoutInflater inflater) {
        return ContentAgenciesBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentAgenciesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // With no parent, no parent layout params are applied and the inflated view stays
        // detached.
        return DataBindingUtil.<ContentAgenciesBinding>inflate(inflater, R.layout.content_agencies, null, false, component);
    }

    public static ContentAgenciesBinding bind(@NonNull View view) {
        return ContentAgenciesBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContentAgenciesBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // The layout id lets the base bind pick the binding for content_agencies, which is then
        // cast here.
        return (ContentAgenciesBinding)bind(component, view, R.layout.content_agencies);
    }
}
