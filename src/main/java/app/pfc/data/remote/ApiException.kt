package app.pfc.data.remote

/**
 * Error answer of the Core API: HTTP [status], the error body's [code] and its [message].
 */
class ApiException(
    val status: Int,
    val code: String,
    override val message: String,
) : Exception(message)
