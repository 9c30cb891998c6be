/*
 * Abstract data-binding class for the activity_main layout, holding a typed field for each view
 * with an id and the bound MainViewModel. Every inflate and bind factory goes through
 * DataBindingUtil, which creates the concrete subclass for R.layout.activity_main. The factories
 * without a DataBindingComponent pass the default one. getModel returns the stored mModel, while
 * setModel is left abstract.
 */
package ff.ubysys.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ff.ubysys.MainViewModel;
import ff.ubysys.R;

/**
 * Binding for the activity_main layout; the subclass passes the layout's views to the
 * constructor and binds the model to tvMain and etMax.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * These view fields are filled once by the constructor and never reassigned.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final EditText etMax;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvMain;

    @Bindable
    protected MainViewModel mModel;

    /**
     * _localFieldCount is passed on to ViewDataBinding, which uses it for the observable slots the
     * subclass tracks.
     */
    protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, DrawerLayout drawerLayout, EditText etMax,
            FloatingActionButton fab, NavigationView navView, Toolbar toolbar, TextView tvMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.etMax = etMax;
        this.fab = fab;
        this.navView = navView;
        this.toolbar = toolbar;
        this.tvMain = tvMain;
    }

    public abstract void setModel(@Nullable MainViewModel model);

    @Nullable
    public MainViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return ActivityMainBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // The layout is fixed to activity_main; root and attachToRoot mean the same as in
        // LayoutInflater.inflate.
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Inflates without a parent and without attaching, so the root view comes back detached.
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        return ActivityMainBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Binds a view already inflated from activity_main instead of inflating a new one.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
