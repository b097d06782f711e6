/*
 * Wraps a value with a load status, plus an exception and message for errors, usually built
 * through the success, error and loading factories. Equality, hashing and toString use status,
 * message and data, but never the exception. So two errors with the same message and data compare
 * equal even when their exceptions differ.
 */
package app.repository;

public class Resource<T> {
    public final Status2 status;
    public final T data;
    public final Exception error; // if error
    public final String message; // if error

    public Resource(Status2 status, T data, Exception error, String message) {
        this.status = status;
        this.data = data;
        this.error = error;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status2.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> error(Exception error, String message, T data) {
        return new Resource<>(Status2.ERROR, data, error, message);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status2.LOADING, data, null, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Exact class comparison means an instance of a subclass never equals a plain Resource,
        // even with identical fields.
        if (obj == null || Resource.class != obj.getClass())
            return false;

        // The cast is unchecked; the type argument is not verified, and data.equals decides
        // whether payloads match.
        Resource<T> other = (Resource<T>) obj;

        if (status != other.status) {
            return false;
        }

        if (message != null ? !message.equals(other.message) : other.message != null) {
            return false;
        }

        return data != null ? data.equals(other.data) : other.data == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, using the multiply-by-31 pattern. A null
        // status, possible only through the public constructor, throws here.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
