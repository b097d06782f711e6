/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had): the error answer,
 * a non-2xx status with {"data": {"message": "...", "fields": {"<field>": ["..."]}}}, which is what
 * ApiRequest subclasses parse in handleFailure (LoginRequest needs "fields" to be present).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final JsonObject fields = new JsonObject();

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    ApiError field(String name, String message) {
        if (!fields.has(name)) fields.add(name, new JsonArray());
        fields.getAsJsonArray(name).add(message);
        return this;
    }

    JsonObject body() {
        return Json.obj("data", Json.obj("message", getMessage(), "fields", fields));
    }

    /** Collects field errors; {@link #check()} throws a 422 when there is any. */
    static final class Fields {
        private final ApiError error;

        Fields(String message) {
            error = new ApiError(422, message);
        }

        Fields add(String name, String message) {
            error.field(name, message);
            return this;
        }

        /** Adds "The x field is required." when the value is null or blank; returns the trimmed value. */
        String required(String name, String value) {
            if (value == null || value.trim().isEmpty()) {
                add(name, "The " + name.substring(name.lastIndexOf('.') + 1).replace('_', ' ') + " field is required.");
                return null;
            }
            return value.trim();
        }

        void check() {
            if (error.fields.size() > 0) throw error;
        }
    }
}
