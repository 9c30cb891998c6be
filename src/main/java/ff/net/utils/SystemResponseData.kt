/*
 * Wraps an optional VersionVector, which is null when none is supplied.
 */
package ff.net.utils

class SystemResponseData(val versions: VersionVector? = null)
