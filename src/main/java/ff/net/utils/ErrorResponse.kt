/*
 * A Response that carries an ApiErrorCodes status next to the system information.
 */
package ff.net.utils

class ErrorResponse(val errorStatus:ApiErrorCodes,
                    systemInfo:SystemResponseData): Response(systemInfo){
}
