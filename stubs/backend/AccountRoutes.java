/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had): accounts. Serves
 * register, login (local / facebook / google), token refresh, password reset, profile get/update,
 * consents and the app-version check, as LoginRequest, TokenRefresh, UserRegisterRequest,
 * PasswordResetRequest, UserProfileRequest, ProfileUpdateRequest, GetConsentsRequest, AppVersionFetch
 * and the missing ConsentUpdateRequest call them (paths in BackendServer's top comment).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.TreeSet;

final class AccountRoutes {
    private static final String[] CONSENT_KEYS = {"direct_marketing_communication", "personalized_marketing_communication",
            "data_analytics_to_derive_trends", "personalized_location-based_push_notifications"};
    private final BackendServer s;
    private final Db db;

    AccountRoutes(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        String a = BackendServer.API;
        s.route("GET", a + "/user/app-versions", false, c -> data(Json.obj("versions", Json.arr(java.util.List.of(db.appVersions)))));
        s.route("POST", a + "/user/register", false, this::registerUser);
        s.route("POST", a + "/user/login", false, this::login);
        s.route("POST", a + "/user/refresh", false, this::refresh);
        s.route("POST", a + "/user/password-reset", false, this::passwordReset);
        s.route("GET", a + "/user", true, c -> data(profile(c.user)));
        s.route("PATCH", a + "/user/update", true, this::update);
        s.route("GET", a + "/user/get-consents", true, c -> data(db.consents));
        s.route("POST", a + "/user/consents", true, this::updateConsents);
    }

    static JsonObject data(JsonElement e) {
        return Json.obj("data", e);
    }

    private JsonObject profile(JsonObject u) {
        JsonArray consents = new JsonArray();
        for (JsonElement id : Json.array(u, "consents")) consents.add(Json.obj("id", id));
        return Json.obj("id", u.get("id"), "first_name", Json.str(u, "first_name"), "last_name", Json.str(u, "last_name"),
                "email", Json.str(u, "email"), "image_url", Json.str(u, "image_url"), "country_id", Json.num(u, "country_id", 0),
                "dob", Json.str(u, "dob"), "age", u.has("age") ? u.get("age") : null, "consents", consents);
    }

    /** Checks dob (yyyy-MM-dd) or age, on registration also against the country's using_app_age (on a profile update
     *  the app decides what an under-age user sees); writes them into the user when valid. */
    private void birth(Map<String, String> f, ApiError.Fields errors, JsonObject user, int countryId, boolean required) {
        String dob = f.get("dob"), age = f.get("age");
        int years;
        if (dob != null && !dob.isBlank()) {
            try {
                LocalDate d = LocalDate.parse(dob.trim());
                years = Period.between(d, s.todayDate()).getYears();
                if (d.isAfter(s.todayDate())) throw new DateTimeParseException("future", dob, 0);
            } catch (DateTimeParseException e) {
                errors.add("dob", "The dob must be a past date in the format yyyy-MM-dd.");
                return;
            }
        } else if (age != null && !age.isBlank()) {
            try {
                years = Integer.parseInt(age.trim());
            } catch (NumberFormatException e) {
                errors.add("age", "The age must be a number.");
                return;
            }
        } else {
            if (required) errors.add("dob", "The date of birth or the age is required.");
            return;
        }
        JsonObject country = Json.byId(db.countries, countryId);
        int min = Json.num(country == null ? null : country.getAsJsonObject("config"), "using_app_age", 13);
        if (required && years < min) {
            errors.add(dob != null && !dob.isBlank() ? "dob" : "age", "You must be at least " + min + " years old.");
            return;
        }
        user.add("dob", Json.of(dob != null && !dob.isBlank() ? dob.trim() : null));
        user.addProperty("age", years);
    }

    private JsonElement registerUser(BackendServer.Call c) {
        Map<String, String> f = c.form();
        ApiError.Fields errors = new ApiError.Fields("The given data was invalid.");
        String first = errors.required("first_name", f.get("first_name"));
        String email = errors.required("email", f.get("email"));
        String password = errors.required("password", f.get("password"));
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("email", "The email must be a valid email address.");
        else if (email != null && db.userByEmail(email) != null) errors.add("email", "The email has already been taken.");
        if (password != null && password.length() < 6) errors.add("password", "The password must be at least 6 characters.");
        int country = c.country() != 0 ? c.country() : Json.num(db.countries.isEmpty() ? null : db.countries.get(0), "id", 0);
        JsonObject user = Json.obj("id", 0, "first_name", first, "last_name", f.getOrDefault("last_name", "").trim(),
                "email", email, "password", password, "image_url", null, "country_id", country, "dob", null,
                "consents", new JsonArray(), "created_at", s.stamp());
        birth(f, errors, user, country, true);
        errors.check();
        user.addProperty("id", db.nextId("user"));
        db.users.add(user);
        c.status = 201;
        return Json.obj("data", Json.obj("message", "Registration successful.", "user", profile(user)));
    }

    private JsonElement login(BackendServer.Call c) {
        JsonObject b = c.json();
        String network = Json.str(b, "network");
        if ("facebook".equals(network) || "google".equals(network)) {
            JsonObject u = social(network, Json.str(b, network + "_token"));
            return data(s.issueTokens(Json.num(u, "id", 0), false));
        }
        if (!"local".equals(network)) throw new ApiError(422, "Unknown network.").field("network", "The network must be local, facebook or google.");
        ApiError.Fields errors = new ApiError.Fields("The given data was invalid.");
        String email = errors.required("email", Json.str(b, "email"));
        String password = errors.required("password", Json.str(b, "password"));
        errors.check();
        JsonObject u = db.userByEmail(email);
        if (u == null) throw new ApiError(401, "These credentials do not match our records.").field("email", "No account uses this email.");
        if (!password.equals(Json.str(u, "password"))) {
            throw new ApiError(401, "These credentials do not match our records.").field("password", "The password is incorrect.");
        }
        return data(s.issueTokens(Json.num(u, "id", 0), true));
    }

    /** Facebook/Google sign-in: the token must be one a seed user carries (facebook_token / google_token). */
    private JsonObject social(String network, String token) {
        if (token == null || token.isBlank()) throw new ApiError(422, "The " + network + " token is required.").field(network + "_token", "Required.");
        for (JsonObject u : db.users) if (token.equals(Json.str(u, network + "_token"))) return u;
        throw new ApiError(401, "The " + network + " token is not valid.");
    }

    private JsonElement refresh(BackendServer.Call c) {
        Map<String, String> f = c.form();
        String network = f.getOrDefault("network", "local");
        if ("facebook".equals(network) || "google".equals(network)) {
            return data(s.issueTokens(Json.num(social(network, f.get(network + "_token")), "id", 0), false));
        }
        int userId = s.useRefreshToken(f.get("refresh_token"));
        if (userId < 0 || Json.byId(db.users, userId) == null) throw new ApiError(401, "The refresh token is invalid or expired.");
        return data(s.issueTokens(userId, true));
    }

    private JsonElement passwordReset(BackendServer.Call c) {
        Map<String, String> f = c.form();
        ApiError.Fields errors = new ApiError.Fields("The given data was invalid.");
        String email = errors.required("email", f.get("email"));
        errors.check();
        JsonObject u = db.userByEmail(email);
        if (u == null) throw new ApiError(422, "We can't find a user with that email address.").field("email", "We can't find a user with that email address.");
        u.addProperty("password_reset_requested_at", s.stamp());
        return data(Json.obj("message", "We have emailed your password reset link to " + Json.str(u, "email") + "."));
    }

    private JsonElement update(BackendServer.Call c) {
        Map<String, String> f = c.form();
        ApiError.Fields errors = new ApiError.Fields("The given data was invalid.");
        String first = errors.required("first_name", f.get("first_name"));
        JsonObject changed = c.user.deepCopy();
        birth(f, errors, changed, Json.num(c.user, "country_id", 0), false);
        errors.check();
        c.user.addProperty("first_name", first);
        if (f.containsKey("last_name")) c.user.addProperty("last_name", f.get("last_name").trim());
        c.user.add("dob", changed.get("dob"));
        if (changed.has("age")) c.user.add("age", changed.get("age"));
        return data(profile(c.user));
    }

    private JsonElement updateConsents(BackendServer.Call c) {
        JsonObject b = c.json();
        if (!b.has("consents") || !b.get("consents").isJsonArray()) {
            throw new ApiError(422, "The given data was invalid.").field("consents", "The consents field must be an array of consent ids.");
        }
        TreeSet<Integer> known = new TreeSet<>();
        for (String k : CONSENT_KEYS) known.add(Json.num(db.consents.getAsJsonObject(k), "id", -1));
        TreeSet<Integer> chosen = new TreeSet<>();
        for (JsonElement e : b.getAsJsonArray("consents")) {
            int id = Json.num(e.isJsonObject() ? e.getAsJsonObject() : Json.obj("id", e), "id", -1);
            if (!known.contains(id)) throw new ApiError(422, "The given data was invalid.").field("consents", "Unknown consent id " + id + ".");
            chosen.add(id);
        }
        c.user.add("consents", Json.of(chosen));
        return data(Json.obj("consents", profile(c.user).get("consents")));
    }
}
