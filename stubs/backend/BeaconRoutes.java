/*
 * Stand-in for the beacon SDK's server (com.obmeren.sdk.bscanner.net; the real one cannot be had),
 * served by the stand-in Tastly backend. Serves the SDK's three Volley form posts from BScannerManager:
 * device data (a known iBeacon/Eddystone -> its promotion), promo code hand-off and notification update.
 * Answers are plain Gson objects {success, message, ...} with no "data" envelope; a wrong authToken is a 401.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class BeaconRoutes {
    /** A promo code counts when the same app saw a known beacon this long before (RedeemRequest's window). */
    private static final long VISIT_WINDOW_MS = 2 * 3600 * 1000L;
    private final BackendServer s;
    private final Db db;

    BeaconRoutes(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        s.route("POST", "/bscanner/device-data", false, this::deviceData);
        s.route("POST", "/bscanner/promo-code", false, this::promoCode);
        s.route("POST", "/bscanner/notification-update", false, this::notificationUpdate);
    }

    private static JsonObject answer(boolean success, String message) {
        return Json.obj("success", success, "message", message);
    }

    private Map<String, String> checked(BackendServer.Call c, String... required) {
        Map<String, String> f = c.form();
        if (!Json.str(db.beaconSdk, "auth_token").equals(f.get("authToken"))) {
            c.status = 401;
            return null;
        }
        for (String k : required) {
            if (f.get(k) == null || f.get(k).isBlank()) throw new ApiError(400, "Missing parameter " + k + ".");
        }
        return f;
    }

    private JsonElement deviceData(BackendServer.Call c) {
        Map<String, String> f = checked(c, "version", "os", "appuuid");
        if (f == null) return answer(false, "Invalid auth token.");
        boolean ibeacon = f.containsKey("uuid");
        JsonObject beacon = null;
        for (JsonObject b : db.beacons) {
            boolean hit = ibeacon
                    ? clean(f.get("uuid")).equals(clean(Json.str(b, "uuid"))) && String.valueOf(Json.num(b, "major", -1)).equals(f.get("major"))
                        && String.valueOf(Json.num(b, "minor", -1)).equals(f.get("minor"))
                    : clean(f.get("namespace")).equals(clean(Json.str(b, "namespace"))) && clean(f.get("instance")).equals(clean(Json.str(b, "instance")));
            if (hit) beacon = b;
        }
        JsonObject promo = beacon == null ? null : Json.byId(db.promotions, Json.num(beacon, "promotion_id", -1));
        if (promo == null) return answer(false, "No promotion for this beacon.");
        db.beaconVisits.put(f.get("appuuid"), s.now());
        int notificationId = db.nextId("beacon_notification");
        db.beaconNotifications.put(notificationId, Json.obj("appuuid", f.get("appuuid"), "promotion_id", promo.get("id"), "opened", false));
        JsonObject out = answer(true, Json.str(beacon, "message"));
        out.add("promotionId", promo.get("id"));
        out.addProperty("title", Json.str(promo, "name"));
        out.addProperty("description", Json.str(promo, "description"));
        out.addProperty("imageUrl", Json.str(promo, "image_url"));
        out.addProperty("url", Json.str(promo, "promotion_url"));
        out.addProperty("notificationId", notificationId);
        return out;
    }

    private static String clean(String v) {
        return v == null ? "" : v.replace("-", "").trim().toUpperCase(java.util.Locale.ROOT);
    }

    private JsonElement promoCode(BackendServer.Call c) {
        Map<String, String> f = checked(c, "appuuid", "promoCode", "promoCodeTime");
        if (f == null) return answer(false, "Invalid auth token.");
        Long visit = db.beaconVisits.get(f.get("appuuid"));
        long at;
        try {
            at = Long.parseLong(f.get("promoCodeTime").trim()) * 1000;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "promoCodeTime must be unix seconds.");
        }
        if (visit == null || at < visit - 60_000 || at > visit + VISIT_WINDOW_MS) {
            return answer(false, "No beacon visit from this app within two hours of the code.");
        }
        String key = f.get("appuuid") + "/" + f.get("promoCode").trim().toUpperCase(java.util.Locale.ROOT);
        if (!db.beaconPromoCodes.add(key)) return answer(false, "This promo code was already sent.");
        return answer(true, "Promo code " + f.get("promoCode").trim() + " registered.");
    }

    private JsonElement notificationUpdate(BackendServer.Call c) {
        Map<String, String> f = checked(c, "thirdPartyNotificationId");
        if (f == null) return answer(false, "Invalid auth token.");
        JsonObject n;
        try {
            n = db.beaconNotifications.get(Integer.parseInt(f.get("thirdPartyNotificationId").trim()));
        } catch (NumberFormatException e) {
            n = null;
        }
        if (n == null) return answer(false, "Unknown notification.");
        boolean already = Json.flag(n, "opened");
        n.addProperty("opened", true);
        return answer(true, already ? "Notification was already marked opened." : "Notification marked opened.");
    }
}
