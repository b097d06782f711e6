/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had): its in-memory state,
 * loaded from the one seed file (countries, users, recipes, ingredients, news, stores, promotions,
 * widgets, loyalty campaigns, digital prizes, collective reward, video challenge, beacons, ...) and
 * then changed by the calls (users, tokens, comments, likes, favorites, shopping lists, points, orders).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Db {
    /** Media URLs handed to the app: one of the five API hosts, so the app's host rewrite reaches GET /alpha/v2/media/... here. */
    static final String MEDIA = "https://api.tastly.cooking/alpha/v2/media";

    final List<JsonObject> countries, users, authors, ingredients, tagSections, howTos, recipes, comments, news,
            storeChains, stores, promotions, widgets, campaigns, digitalPrizes, collectionCities, videoEntries,
            beacons, orders = new ArrayList<>();
    final JsonObject appVersions, consents, promoBanner, collective, videoChallenge, beaconSdk;

    final Map<Integer, Set<Integer>> likes = new HashMap<>();
    final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    final Map<Integer, List<JsonObject>> shoppingLists = new HashMap<>();
    final Map<String, Progress> progress = new HashMap<>();
    final Map<Integer, Integer> collectiveCodes = new HashMap<>();
    final Set<String> usedCodes = new HashSet<>();
    final Map<String, byte[]> media = new HashMap<>();
    final Map<Integer, JsonObject> beaconNotifications = new HashMap<>();
    final Map<String, Long> beaconVisits = new HashMap<>();
    final Set<String> beaconPromoCodes = new HashSet<>();
    int collectiveTotal;
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** A user's standing in one campaign ("loyalty" or "digital"). */
    static final class Progress {
        int points;
        boolean participating;
        boolean dataEntered;
        final Map<Integer, Integer> tickets = new HashMap<>();
        final Set<Integer> won = new HashSet<>();
        final List<JsonObject> pending = new ArrayList<>();
        final List<JsonObject> promoCodes = new ArrayList<>();
    }

    static Db load(Path seed) throws IOException {
        return new Db(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private Db(JsonObject s) {
        countries = Json.objects(s, "countries");
        users = Json.objects(s, "users");
        authors = Json.objects(s, "authors");
        ingredients = Json.objects(s, "ingredients");
        tagSections = Json.objects(s, "tag_sections");
        howTos = Json.objects(s, "how_to");
        recipes = Json.objects(s, "recipes");
        comments = Json.objects(s, "comments");
        news = Json.objects(s, "news");
        storeChains = Json.objects(s, "store_chains");
        stores = Json.objects(s, "stores");
        promotions = Json.objects(s, "promotions");
        widgets = Json.objects(s, "widgets");
        campaigns = Json.objects(s, "loyalty_campaigns");
        digitalPrizes = Json.objects(s, "digital_prizes");
        collectionCities = Json.objects(s, "collection_cities");
        appVersions = object(s, "app_versions");
        consents = object(s, "consents");
        promoBanner = object(s, "promo_banner");
        collective = object(s, "collective_reward");
        videoChallenge = object(s, "video_challenge");
        videoEntries = Json.objects(videoChallenge, "entries");
        videoChallenge.remove("entries");
        beaconSdk = object(s, "beacon_sdk");
        beacons = Json.objects(beaconSdk, "beacons");
        collectiveTotal = Json.num(collective, "codes_entered_total", 0);

        // Per-user state written in the seed users is moved out of the profile objects.
        for (JsonObject u : users) {
            int id = Json.num(u, "id", 0);
            likes.put(id, new LinkedHashSet<>(Json.ints(Json.array(u, "likes"))));
            favorites.put(id, new LinkedHashSet<>(Json.ints(Json.array(u, "favorites"))));
            List<JsonObject> lists = new ArrayList<>();
            for (JsonObject l : Json.objects(u, "shopping_lists")) {
                JsonArray items = new JsonArray();
                for (JsonObject item : Json.objects(l, "items")) items.add(withId(nextId("item"), item));
                l.add("items", items);
                lists.add(withId(nextId("list"), l));
            }
            shoppingLists.put(id, lists);
            JsonObject camp = object(u, "campaigns");
            for (Map.Entry<String, JsonElement> e : camp.entrySet()) {
                JsonObject c = e.getValue().getAsJsonObject();
                Progress p = progress(id, e.getKey());
                p.points = Json.num(c, "points", 0);
                p.participating = Json.flag(c, "participating");
                p.pending.addAll(Json.objects(c, "pending_notifications"));
            }
            if (u.has("collective_codes")) collectiveCodes.put(id, Json.num(u, "collective_codes", 0));
            for (String k : new String[]{"likes", "favorites", "shopping_lists", "campaigns", "collective_codes"}) u.remove(k);
        }
        // Seeded draw winners have won their reward.
        for (JsonObject c : campaigns) {
            for (JsonObject draw : Json.objects(c, "winners")) {
                for (JsonObject w : Json.objects(draw, "winners")) {
                    if (Json.byId(users, Json.num(w, "id", 0)) != null) {
                        progress(Json.num(w, "id", 0), "loyalty:" + Json.num(c, "id", 0)).won.add(Json.num(draw, "reward_id", 0));
                    }
                }
            }
        }
    }

    private static JsonObject withId(int id, JsonObject o) {
        JsonObject out = Json.obj("id", id);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().equals("id")) out.add(e.getKey(), e.getValue());
        return out;
    }

    private static JsonObject object(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    Progress progress(int userId, String campaignKey) {
        return progress.computeIfAbsent(userId + "/" + campaignKey, k -> new Progress());
    }

    /** Next id of a kind: one more than the largest seen in the seed lists or handed out before. */
    int nextId(String kind) {
        Integer last = lastIds.get(kind);
        if (last == null) {
            last = 0;
            List<JsonObject> rows = kind.equals("user") ? users : kind.equals("comment") ? comments
                    : kind.equals("entry") ? videoEntries : new ArrayList<>();
            for (JsonObject r : rows) last = Math.max(last, Json.num(r, "id", 0));
        }
        lastIds.put(kind, last + 1);
        return last + 1;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (email != null && email.equalsIgnoreCase(Json.str(u, "email"))) return u;
        return null;
    }

    JsonObject recipe(int id) {
        return Json.byId(recipes, id);
    }

    /** All rewards of the loyalty campaigns and digital prizes, each with its campaign. */
    JsonObject[] reward(int rewardId) {
        for (List<JsonObject> group : List.of(campaigns, digitalPrizes)) {
            for (JsonObject c : group) {
                JsonObject r = Json.byId(Json.objects(c, "rewards"), rewardId);
                if (r != null) return new JsonObject[]{c, r};
            }
        }
        return null;
    }

    /** The public part of a user: {id, first_name, last_name, image_url}. */
    JsonObject userSummary(int userId) {
        JsonObject u = Json.byId(users, userId);
        return Json.obj("id", userId, "first_name", u == null ? "" : Json.str(u, "first_name"),
                "last_name", u == null ? "" : Json.str(u, "last_name"), "image_url", u == null ? null : Json.str(u, "image_url"));
    }

    static JsonArray idRows(Set<Integer> ids, String key) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(Json.obj(key, id));
        return a;
    }
}
