package ff.ubysys;

/**
 * A mapping from constant IDs to properties in the layouts. This allows fast property lookups
 * from the generated Binding classes to their
 * data bindings.
 */
public class BR {
    /**
     * The model property.
     */
    public static final int model = 1;

    /**
     * Id 0 is the data binding library's id for "all properties", so the model property starts at
     * 1.
     */
    public static final int _all = 0;
}
