/*
 * Orders any objects, nulls included, by System.identityHashCode rather than equality.
 */
package ff.extensions

import java.util.Comparator

class OidComparator : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?) =
        System.identityHashCode(o1).compareTo(System.identityHashCode(o2))
}
