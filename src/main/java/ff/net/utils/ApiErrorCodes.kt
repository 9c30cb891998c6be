package ff.net.utils

/**
 * Negative codes arise in the client (WebClient, ApiRawResponse); positive ones are sent by the
 * server as errorStatus.
 */
enum class ApiErrorCodes(val code: Int) {
    CONNECTION_FAILED(-1), CONNECTION_TIMEOUT(-2), CONNECTION_IO_ERROR(-3), CONNECTION_UNKNOWN_ERROR(-4), SERVER_ERROR(-5),
    UNAUTHORIZED(1), BAD_REQUEST(2), NOT_FOUND(3), EMAIL_ALREADY_REGISTERED(4), PASSWORDS_DO_NOT_MATCH(5), WRONG_EMAIL_OR_PASSWORD(6);

    companion object {
        fun fromInt(code: Int): ApiErrorCodes = values().first { it.code == code }
    }
}
