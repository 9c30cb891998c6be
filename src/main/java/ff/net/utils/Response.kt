/*
 * Abstract base class: every response subclass must pass system response data when constructed.
 */
package ff.net.utils

abstract class Response(val systemInfo: SystemResponseData)
