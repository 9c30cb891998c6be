package android.databinding;

/**
 * The app's binding component; its layouts use only static binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
