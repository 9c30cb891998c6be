/*
 * Wraps an optional, mutable payload of any type together with the base Response's system
 * information.
 */
package ff.net.utils

class DataResponse<TData>(var data: TData? = null, systemInfo: SystemResponseData) : Response(systemInfo)
