/*
 * Registers a new account with a form-encoded POST holding name, email, password and either a
 * birth date or an age. The full name is split into first and last name at the first space. On
 * failure the server's per-field validation errors are gathered into a map from field name to its
 * first message, and that map is the error's data; success carries no data. Both outcomes are
 * passed to deliver as well as returned.
 */
package app.network.request;

import co.selrovio.tastly.TastlyApplication;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.repository.Resource;

public class UserRegisterRequest extends ApiRequest<HashMap<String, String>> {

    public UserRegisterRequest(String name, String email, String password, Date date, Integer age) {
        // The limit of 2 splits only at the first space: "Ana Maria Lopez" gives first "Ana" and
        // last "Maria Lopez", and a single word gives an empty last name.
        String[] split = name.split(" ", 2);
        n.q.a form = new n.q.a();
        form.a("first_name", split[0]);
        form.a("last_name", split.length > 1 ? split[1] : "");
        form.a("email", email);
        form.a("password", password);
        // Birth date takes precedence over a plain age
        if (date != null) {
            form.a("dob", TastlyApplication.dateFormat.format(date));
        } else if (age != null) {
            // When both date and age are null, neither field is sent.
            form.a("age", age.toString());
        }
        n.q params = form.b();

        n.z.a builder = new n.z.a();
        builder.g("https://api.recipes.example/alpha/v2/user/register");
        builder.f("POST", params);
        requestBuilder = builder;
    }

    @Override
    public Resource<HashMap<String, String>> handleFailure(n.c0 response, String errorMessage, Exception e) {
        HashMap<String, String> errors = new HashMap<>();

        if (response != null) {
            try {
                JSONObject data = new JSONObject(response.h.string());
                if (data.has("data")
                        && data.getJSONObject("data").has("fields")) {

                    JSONObject fields = data.getJSONObject("data").getJSONObject("fields");

                    // Each field maps to an array of messages and only the first is kept:
                    // {"email":["taken","invalid"]} gives email → "taken".
                    Iterator<String> keyIt = fields.keys();
                    while (keyIt.hasNext()) {
                        String key = keyIt.next();
                        JSONArray value = fields.getJSONArray(key);
                        errors.put(key, value.getString(0));
                    }
                }
                // The message is read after the fields, so field errors already gathered are kept
                // even when the message is missing.
                errorMessage = data.getJSONObject("data").getString("message");
            } catch (Exception ex) {
                // A malformed body leaves the map empty or partly filled and keeps the incoming
                // message.
                ex.printStackTrace();
            }
        }

        Resource<HashMap<String, String>> r = Resource.error(e, errorMessage, errors);
        deliver(r);
        return r;
    }

    @Override
    public Resource<HashMap<String, String>> parseResponse(n.c0 response) throws IOException, JSONException, ParseException {
        // Success carries null data, so the caller learns only that registration worked.
        Resource<HashMap<String, String>> r = Resource.success(null);
        deliver(r);
        return r;
    }

}
