/*
 * Receives a request's parsed result, or the failing request with its message and exception.
 */
package app.network.request;

public interface ResultCallback<T> {
    void onSuccess(T response);

    void onError(ApiRequest<T> request, String message, Exception e);
}
