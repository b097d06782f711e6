package app.network.request

import okhttp3.Response
import org.json.JSONObject

/**
 * Hands a request's outcome to the result sink that waits on it (a NetworkBoundResource), if any,
 * and reads the server's error message.
 */
object PrizeRequestHelper {

    @JvmStatic
    fun <T> notifySuccess(request: ApiRequest<T>, data: T?) {
        @Suppress("UNCHECKED_CAST")
        (request.resultSink as ResultCallback<T?>?)?.onSuccess(data)
    }

    @JvmStatic
    fun <T> cacheResult(request: ApiRequest<T>, data: T?) = notifySuccess(request, data)

    @JvmStatic
    fun <T> store(request: ApiRequest<T>, data: T?) = notifySuccess(request, data)

    @JvmStatic
    fun <T> notifyError(request: ApiRequest<T>, message: String?, error: Exception?) {
        request.resultSink?.onError(request, message, error)
    }

    @JvmStatic
    fun <T> logFailure(request: ApiRequest<T>, message: String?, error: Exception?) = notifyError(request, message, error)

    /** The "data.message" of an error answer, else the given message. */
    @JvmStatic
    fun serverMessage(response: Response?, message: String?): String? {
        return try {
            response?.body?.string()?.let { JSONObject(it).getJSONObject("data").getString("message") } ?: message
        } catch (e: Exception) {
            message
        }
    }
}
