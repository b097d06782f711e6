/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had): rewards. Serves loyalty
 * campaigns (participate, redeem codes for points, draw tickets, reward orders, collection centres,
 * pending notifications, winners), digital prizes (list, participate, order -> reward code), the
 * collective reward (DalraVio: entered codes count toward a shared goal) and the video challenge
 * (entries list, submit with an image), as the request classes in app/network/request call them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RewardRoutes {
    private static final String INVALID = "The given data was invalid.";
    private final BackendServer s;
    private final Db db;

    RewardRoutes(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        String a = BackendServer.API;
        s.route("GET", a + "/user/loyalty", true, this::campaigns);
        s.route("POST", a + "/user/loyalty/participate/{id}", true, c -> participate(c, db.campaigns, "loyalty"));
        s.route("POST", a + "/user/loyalty/redeem", true, this::redeem);
        s.route("POST", a + "/user/loyalty/reward/{rewardId}", true, this::ticket);
        s.route("POST", a + "/user/loyalty/orderreward", true, this::order);
        s.route("GET", a + "/user/loyalty/getcollectioncenterpickups", true,
                c -> data(Json.obj("collection_cities", Json.arr(db.collectionCities))));
        s.route("POST", a + "/user/loyalty/pending_notifications/{id}", true, this::pending);
        s.route("POST", a + "/user/loyalty/winners/{id}", true, this::winners);
        s.route("POST", a + "/digitalprize", true, this::digitalPrizes);
        s.route("POST", a + "/digitalprize/participate/{id}", true, c -> participate(c, db.digitalPrizes, "digital"));
        s.route("POST", a + "/digitalprize/orderreward", true, this::digitalOrder);
        s.route("POST", a + "/dalravio", true, this::collective);
        s.route("POST", a + "/dalravio/participate", true, this::collectiveCode);
        s.route("POST", a + "/videochallenge", true, this::challenge);
        s.route("POST", a + "/videochallenge/participate/{id}", true, this::challengeEntry);
    }

    private static JsonObject data(JsonElement e) {
        return Json.obj("data", e);
    }

    private Db.Progress progress(BackendServer.Call c, String kind, JsonObject campaign) {
        return db.progress(c.userId(), kind + ":" + Json.num(campaign, "id", 0));
    }

    /** Refuses (422) outside the campaign's starts..ends days. */
    private void active(JsonObject campaign) {
        String today = s.today();
        String starts = Json.str(campaign, "starts"), ends = Json.str(campaign, "ends");
        if ((starts != null && day(starts).compareTo(today) > 0) || (ends != null && day(ends).compareTo(today) < 0)) {
            throw new ApiError(422, "This campaign is not active.");
        }
    }

    private static String day(String stamp) {
        return stamp.length() > 10 ? stamp.substring(0, 10) : stamp;
    }

    private JsonObject reward(JsonObject r, Db.Progress p, String type) {
        JsonObject o = Json.without(r, "codes");
        o.addProperty("has_won_before", p.won.contains(Json.num(r, "id", 0)) ? 1 : 0);
        if (!o.has("type")) o.addProperty("type", type);
        if (!o.has("remaining_reward")) o.addProperty("remaining_reward", -1);
        return o;
    }

    // ---- loyalty

    private JsonElement campaigns(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject camp : db.campaigns) {
            if (!c.visible(camp)) continue;
            Db.Progress p = progress(c, "loyalty", camp);
            JsonObject o = Json.without(camp, "codes", "winners", "country_id", "rewards");
            o.addProperty("points", p.points);
            o.addProperty("is_participating", p.participating ? 1 : 0);
            o.addProperty("data_entered", p.dataEntered ? 1 : 0);
            o.addProperty("has_pending_notifications", p.pending.isEmpty() ? 0 : 1);
            JsonArray rewards = new JsonArray();
            for (JsonObject r : Json.objects(camp, "rewards")) rewards.add(reward(r, p, "default"));
            o.add("rewards", rewards);
            JsonArray tickets = new JsonArray();
            for (Map.Entry<Integer, Integer> t : p.tickets.entrySet()) tickets.add(Json.obj("reward_id", t.getKey(), "tickets_used", t.getValue()));
            o.add("user_reward_tickets", tickets);
            JsonArray orders = new JsonArray();
            for (JsonObject ord : db.orders) {
                if (Json.num(ord, "user_id", -1) == c.userId() && Json.num(ord, "loyalty_id", -1) == Json.num(camp, "id", 0)) {
                    orders.add(Json.without(ord, "user_id"));
                }
            }
            o.add("loyalty_order", orders);
            out.add(o);
        }
        return data(out);
    }

    private JsonElement participate(BackendServer.Call c, List<JsonObject> group, String kind) {
        JsonObject camp = Json.byId(group, c.pathInt("id"));
        if (camp == null || !c.visible(camp)) throw new ApiError(404, "Campaign not found.");
        active(camp);
        progress(c, kind, camp).participating = true;
        return data(Json.obj("id", camp.get("id"), "is_participating", 1));
    }

    private static String code(String raw) {
        return raw == null ? null : raw.trim().toUpperCase(Locale.ROOT);
    }

    /** A campaign's valid codes: {"CODE": points, ...}. */
    private static JsonObject codes(JsonObject campaign) {
        JsonElement e = campaign.get("codes");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** RedeemRequest: a valid, unused code of a campaign the user takes part in adds its points. */
    private JsonElement redeem(BackendServer.Call c) {
        String code = code(c.form().get("code"));
        if (code == null || code.isEmpty()) throw new ApiError(422, "Please enter a code.").field("code", "The code field is required.");
        String kind = null;
        JsonObject camp = null;
        for (JsonObject x : db.campaigns) if (codes(x).has(code)) { camp = x; kind = "loyalty"; }
        for (JsonObject x : db.digitalPrizes) if (codes(x).has(code)) { camp = x; kind = "digital"; }
        if (camp == null || !c.visible(camp)) throw new ApiError(422, "The code you entered is not valid.").field("code", "The code is not valid.");
        if (db.usedCodes.contains(code)) throw new ApiError(422, "This code has already been used.").field("code", "The code has already been used.");
        active(camp);
        Db.Progress p = progress(c, kind, camp);
        if (!p.participating) throw new ApiError(422, "You are not participating in this campaign.");
        int awarded = Json.num(codes(camp), code, 1);
        db.usedCodes.add(code);
        p.points += awarded;
        return data(Json.obj("loyalty_id", camp.get("id"), "total_points", p.points, "awarded_points", awarded));
    }

    private JsonObject[] loyaltyReward(int rewardId, BackendServer.Call c) {
        JsonObject[] cr = db.reward(rewardId);
        if (cr == null || !db.campaigns.contains(cr[0]) || !c.visible(cr[0])) return null;
        return cr;
    }

    /** RedeemRewardRequest: one draw ticket for a reward costs its points. */
    private JsonElement ticket(BackendServer.Call c) {
        JsonObject[] cr = loyaltyReward(c.pathInt("rewardId"), c);
        if (cr == null) throw new ApiError(404, "Reward not found.");
        active(cr[0]);
        Db.Progress p = progress(c, "loyalty", cr[0]);
        if (!p.participating) throw new ApiError(422, "You are not participating in this campaign.");
        int cost = Json.num(cr[1], "points", 0);
        if (p.points < cost) throw new ApiError(422, "You do not have enough codes for this reward.");
        p.points -= cost;
        int id = Json.num(cr[1], "id", 0);
        p.tickets.merge(id, 1, Integer::sum);
        return data(Json.obj("user_total_tickets", p.tickets.get(id), "total_points", p.points));
    }

    /** OrderRewardRequest: delivery or collection of a reward; a reward won in a draw is free, otherwise it costs its points. */
    private JsonElement order(BackendServer.Call c) {
        JsonObject b = c.json();
        ApiError.Fields errors = new ApiError.Fields(INVALID);
        JsonObject[] cr = loyaltyReward(Json.num(b, "reward_id", -1), c);
        if (cr == null) errors.add("reward_id", "The selected reward is invalid.");
        String type = errors.required("type", Json.str(b, "type"));
        boolean delivery = "delivery".equals(type);
        if (type != null && !delivery && !"collection".equals(type) && !"pickup".equals(type)) {
            errors.add("type", "The type must be delivery or collection.");
        }
        for (String f : new String[]{"first_name", "last_name", "phone_number", "id_number"}) errors.required(f, Json.str(b, f));
        String email = Json.str(b, "email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("email", "The email must be a valid email address.");
        String centre = null;
        if (delivery) {
            errors.required("address", Json.str(b, "address"));
        } else if (type != null) {
            int centreId = Json.num(b, "collection_center_id", -1);
            for (JsonObject city : db.collectionCities) {
                JsonObject cc = Json.byId(Json.objects(city, "collection_centers"), centreId);
                if (cc != null) centre = Json.str(cc, "name") + ", " + Json.str(city, "name");
            }
            if (centre == null) errors.add("collection_center_id", "The selected collection center is invalid.");
        }
        errors.check();
        Db.Progress p = progress(c, "loyalty", cr[0]);
        if (!p.participating) throw new ApiError(422, "You are not participating in this campaign.");
        int rewardId = Json.num(cr[1], "id", 0);
        for (JsonObject o : db.orders) {
            if (Json.num(o, "user_id", -1) == c.userId() && Json.num(o, "reward_id", -1) == rewardId) {
                throw new ApiError(422, "You have already ordered this reward.");
            }
        }
        int remaining = Json.num(cr[1], "remaining_reward", -1);
        if (remaining == 0) throw new ApiError(422, "This reward is out of stock.");
        if (!p.won.contains(rewardId)) {
            active(cr[0]);
            int cost = Json.num(cr[1], "points", 0);
            if (p.points < cost) throw new ApiError(422, "You do not have enough codes for this reward.");
            p.points -= cost;
            p.won.add(rewardId);
        }
        if (remaining > 0) cr[1].addProperty("remaining_reward", remaining - 1);
        JsonObject ord = Json.obj("id", db.nextId("order"), "user_id", c.userId(), "reward_id", rewardId, "loyalty_id", cr[0].get("id"),
                "type", type, "created_at", s.stamp(), "pickup_order", "0", "reward", Json.obj("redemption_type", type),
                "collection_center_address", centre == null ? "" : centre, "umc_number", "");
        // The app reads these with optString, which would show JSON null as "null".
        for (String f : new String[]{"first_name", "last_name", "city", "email", "address", "phone_number", "id_number"}) {
            ord.addProperty(f, Json.str(b, f) == null ? "" : Json.str(b, f).trim());
        }
        db.orders.add(ord);
        p.dataEntered = true;
        p.pending.add(Json.obj("type", "order", "body", "We received your order for " + Json.str(cr[1], "name") + "."));
        return data(Json.obj("message", "Your order has been received.", "order", Json.without(ord, "user_id")));
    }

    private JsonElement pending(BackendServer.Call c) {
        JsonObject camp = Json.byId(db.campaigns, c.pathInt("id"));
        if (camp == null) throw new ApiError(404, "Campaign not found.");
        Db.Progress p = progress(c, "loyalty", camp);
        JsonArray out = Json.arr(p.pending);
        p.pending.clear();
        return data(out);
    }

    private JsonElement winners(BackendServer.Call c) {
        JsonObject camp = Json.byId(db.campaigns, c.pathInt("id"));
        if (camp == null) throw new ApiError(404, "Campaign not found.");
        JsonArray out = new JsonArray();
        for (JsonObject draw : Json.objects(camp, "winners")) {
            JsonObject r = Json.byId(Json.objects(camp, "rewards"), Json.num(draw, "reward_id", 0));
            JsonObject o = draw.deepCopy();
            o.addProperty("reward_name", r == null ? "" : Json.str(r, "name"));
            out.add(o);
        }
        return data(out);
    }

    // ---- digital prizes

    private JsonElement digitalPrizes(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject dp : db.digitalPrizes) {
            if (!c.visible(dp)) continue;
            Db.Progress p = progress(c, "digital", dp);
            JsonObject o = Json.without(dp, "codes", "country_id", "rewards");
            o.addProperty("points", p.points);
            o.addProperty("is_participating", p.participating ? 1 : 0);
            JsonArray rewards = new JsonArray();
            for (JsonObject r : Json.objects(dp, "rewards")) rewards.add(reward(r, p, "digital"));
            o.add("rewards", rewards);
            o.add("redeemed_promo_codes", Json.arr(p.promoCodes));
            out.add(o);
        }
        return data(out);
    }

    /** RewardOrderRequest: spends the prize's points and hands out a reward code (from the seed pool, else a new one). */
    private JsonElement digitalOrder(BackendServer.Call c) {
        JsonObject[] cr = db.reward(Json.num(c.json(), "reward_id", -1));
        if (cr == null || !db.digitalPrizes.contains(cr[0]) || !c.visible(cr[0])) {
            throw new ApiError(422, "The selected reward is invalid.").field("reward_id", "The selected reward is invalid.");
        }
        active(cr[0]);
        Db.Progress p = progress(c, "digital", cr[0]);
        int rewardId = Json.num(cr[1], "id", 0);
        if (!p.participating) throw new ApiError(422, "You are not participating in this campaign.");
        if (p.won.contains(rewardId)) throw new ApiError(422, "You have already redeemed this prize.");
        int remaining = Json.num(cr[1], "remaining_reward", -1);
        if (remaining == 0) throw new ApiError(422, "This prize is out of stock.");
        int cost = Json.num(cr[1], "points", 0);
        if (p.points < cost) throw new ApiError(422, "You do not have enough codes for this prize.");
        JsonArray pool = Json.array(cr[1], "codes");
        String code = pool.size() > 0 ? pool.remove(0).getAsString() : "TST-" + s.randomCode(8);
        p.points -= cost;
        p.won.add(rewardId);
        if (remaining > 0) cr[1].addProperty("remaining_reward", remaining - 1);
        p.promoCodes.add(Json.obj("id", db.nextId("promo_code"), "used", 0, "code", code, "reward_id", rewardId,
                "used_at", null, "created_at", s.stamp()));
        return data(Json.obj("reward_code", code, "reward_id", rewardId, "total_points", p.points));
    }

    // ---- collective reward (DalraVio)

    static int percent(Db db) {
        int goal = Json.num(db.collective, "goal", 0);
        return goal <= 0 ? 0 : Math.min(100, db.collectiveTotal * 100 / goal);
    }

    /** The widget source entry: {id, title, description, perc_completed, code_length}. */
    static JsonObject collectiveSummary(Db db) {
        return Json.obj("id", db.collective.get("id"), "title", Json.str(db.collective, "title"),
                "description", Json.str(db.collective, "description"), "perc_completed", percent(db),
                "code_length", Json.num(db.collective, "code_length", 8));
    }

    private JsonObject collectiveFor(BackendServer.Call c) {
        if (!db.collective.has("id") || !c.visible(db.collective)) throw new ApiError(404, "No collective reward campaign.");
        return db.collective;
    }

    private JsonElement collective(BackendServer.Call c) {
        JsonObject o = Json.without(collectiveFor(c), "codes", "goal", "codes_entered_total", "points_per_code", "country_id");
        int mine = db.collectiveCodes.getOrDefault(c.userId(), 0);
        o.addProperty("perc_completed", percent(db));
        o.add("user_dalravio_specific", Json.arr(List.of(Json.obj("codes_entered", mine,
                "points", mine * Json.num(db.collective, "points_per_code", 1)))));
        return data(o);
    }

    private JsonElement collectiveCode(BackendServer.Call c) {
        JsonObject camp = collectiveFor(c);
        String code = code(Json.str(c.json(), "code"));
        if (code == null || code.isEmpty()) throw new ApiError(422, "Please enter a code.").field("code", "The code field is required.");
        boolean valid = false;
        for (JsonElement e : Json.array(camp, "codes")) valid |= e.getAsString().equalsIgnoreCase(code);
        if (!valid) throw new ApiError(422, "The code you entered is not valid.").field("code", "The code is not valid.");
        if (db.usedCodes.contains(code)) throw new ApiError(422, "This code has already been used.").field("code", "The code has already been used.");
        active(camp);
        db.usedCodes.add(code);
        db.collectiveTotal++;
        int mine = db.collectiveCodes.merge(c.userId(), 1, Integer::sum);
        return data(Json.obj("number_of_codes_entered", mine, "perc_completed", percent(db)));
    }

    // ---- video challenge

    private JsonObject entry(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.add("user", db.userSummary(Json.num(e, "user_id", 0)));
        return o;
    }

    private JsonElement challenge(BackendServer.Call c) {
        if (!db.videoChallenge.has("id") || !c.visible(db.videoChallenge)) throw new ApiError(404, "No video challenge.");
        JsonObject o = db.videoChallenge.deepCopy();
        if (!o.has("country_id")) o.addProperty("country_id", c.country());
        JsonArray entries = new JsonArray();
        for (JsonObject e : db.videoEntries) entries.add(entry(e));
        o.add("videochallenge_user", entries);
        return data(o);
    }

    /** ChallengeParticipateRequest: {comment, image_data: "data:image/jpeg;base64,..."}; one entry per user. */
    private JsonElement challengeEntry(BackendServer.Call c) {
        JsonObject ch = db.videoChallenge;
        if (!ch.has("id") || Json.num(ch, "id", -1) != c.pathInt("id")) throw new ApiError(404, "Video challenge not found.");
        JsonObject b = c.json();
        ApiError.Fields errors = new ApiError.Fields(INVALID);
        String comment = errors.required("comment", Json.str(b, "comment"));
        if (comment != null && comment.length() > 500) errors.add("comment", "The comment may not be greater than 500 characters.");
        String image = Json.str(b, "image_data");
        byte[] bytes = null;
        if (image != null && image.matches("(?s)data:image/(jpeg|jpg|png);base64,.+")) {
            try {
                bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            } catch (IllegalArgumentException ignored) {
                // reported below
            }
        }
        boolean jpeg = bytes != null && bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        boolean png = bytes != null && bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        if (!jpeg && !png) errors.add("image_data", "The image data must be a base64 JPEG or PNG data URL.");
        errors.check();
        active(ch);
        for (JsonObject e : db.videoEntries) {
            if (Json.num(e, "user_id", -1) == c.userId() && !Json.flag(e, "is_deleted")) {
                throw new ApiError(422, "You have already taken part in this challenge.");
            }
        }
        int id = db.nextId("entry");
        String file = "videochallenge/" + id + (png ? ".png" : ".jpg");
        db.media.put(file, bytes);
        JsonObject e = Json.obj("id", id, "videochallenge_id", ch.get("id"), "user_id", c.userId(), "comment", comment,
                "is_deleted", 0, "image_url", Db.MEDIA + "/" + file, "created_at", s.stamp());
        db.videoEntries.add(e);
        c.status = 201;
        return data(entry(e));
    }
}
