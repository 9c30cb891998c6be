/*
 * Exception that carries a message plus an integer errorStatus for callers to inspect.
 */
package ff.net.utils

class UbysysNetException(message: String, val errorStatus: Int) : Exception(message)
