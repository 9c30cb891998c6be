/*
 * Value holder of three integer counts, compared and copied field by field as a data class.
 */
package ff.net.utils

data class VersionVector(val agencies: Int, val houses: Int, val admins: Int)
