/*
 * Declares an empty public class with no fields or methods.
 */
package ff.ubysys;

public class DataBindingInfo {
}
