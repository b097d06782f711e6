/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had): content. Serves
 * countries, home-screen widgets, recipes (paged, `where` id $in / updated_at $gte, single, of the day),
 * the promo banner, authors, ingredients, tags, how-to videos, comments, likes, favorites, news, stores in
 * a lat/lng box, store chains, promotions, shopping lists and media files, as the request classes in
 * app/network/request (and the missing FavoriteBulkRequest / HowToVideoListRequest) call them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class ContentRoutes {
    private final BackendServer s;
    private final Db db;

    ContentRoutes(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        String a = BackendServer.API;
        s.route("POST", a + "/country", false, c -> data(Json.arr(db.countries)));
        s.route("POST", a + "/widget", false, this::widgets);
        s.route("POST", a + "/recipe", false, this::recipes);
        s.route("GET", a + "/recipe", false, this::recipeOfTheDay);
        s.route("GET", a + "/recipe/get-banner", false, c -> data(Json.obj("title", Json.str(db.promoBanner, "title"),
                "recipes", Json.arr(map(Json.ints(Json.array(db.promoBanner, "recipe_ids")), id -> Json.obj("recipe_id", id))))));
        s.route("POST", a + "/author", false, c -> data(Json.arr(db.authors)));
        s.route("POST", a + "/ingredient", false, c -> Json.listOrPage(where(db.ingredients, c.json(), r -> r), c.json()));
        s.route("POST", a + "/tag", false, c -> data(Json.arr(db.tagSections)));
        s.route("POST", a + "/howto", false, c -> data(Json.arr(db.howTos)));
        s.route("POST", a + "/comment", false, this::comments);
        s.route("POST", a + "/user/comment", true, this::postComment);
        s.route("DELETE", a + "/user/comment/{id}", true, this::deleteComment);
        s.route("POST", a + "/user/like", true, c -> toggle(c, db.likes, true));
        s.route("POST", a + "/user/favorite", true, c -> toggle(c, db.favorites, false));
        s.route("GET", a + "/user/likes", true, c -> data(Db.idRows(mine(db.likes, c), "recipe_id")));
        s.route("GET", a + "/user/favorites", true, c -> data(Db.idRows(mine(db.favorites, c), "recipe_id")));
        s.route("POST", a + "/user/favorites", true, this::favoriteBulk);
        s.route("POST", a + "/news", false, c -> Json.listOrPage(where(db.news, c.json(), r -> Json.without(r, "country_id")), c.json()));
        s.route("POST", a + "/store", false, this::stores);
        s.route("POST", a + "/storechain", false, c -> data(Json.arr(db.storeChains)));
        s.route("POST", a + "/promotion", false, this::promotions);
        s.route("GET", a + "/user/shopping-list", true, c -> data(Json.arr(lists(c))));
        s.route("POST", a + "/user/shopping-list", true, this::pushLists);
        s.route("GET", a + "/media/**", false, this::media);
    }

    private static JsonObject data(JsonElement e) {
        return Json.obj("data", e);
    }

    private static <A, B> List<B> map(List<A> in, Function<A, B> f) {
        List<B> out = new ArrayList<>();
        for (A x : in) out.add(f.apply(x));
        return out;
    }

    /** Rows matching the body's "where", sorted by id, each passed through {@code out} and the body's "filters". */
    private static List<JsonObject> where(List<JsonObject> rows, JsonObject body, Function<JsonObject, JsonObject> out) {
        JsonObject where = body.has("where") && body.get("where").isJsonObject() ? body.getAsJsonObject("where") : new JsonObject();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : rows) if (Json.matches(r, where)) hits.add(r);
        hits.sort(Comparator.comparingInt(r -> Json.num(r, "id", 0)));
        return map(hits, r -> Json.pick(out.apply(r), Json.str(body, "filters")));
    }

    // ---- recipes

    /** The app's recipe object: author{}, tags[{id,name}], how_to_videos[{..}], utensils as "a, b". */
    private JsonObject recipe(JsonObject r) {
        JsonObject o = Json.without(r, "author_id", "tags", "how_to_videos", "utensils");
        JsonObject author = Json.byId(db.authors, Json.num(r, "author_id", 0));
        o.add("author", author != null ? author : Json.obj("id", Json.num(r, "author_id", 0)));
        List<String> utensils = new ArrayList<>();
        for (JsonElement e : Json.array(r, "utensils")) utensils.add(e.getAsString());
        o.addProperty("utensils", String.join(", ", utensils));
        JsonArray tags = new JsonArray();
        for (int id : Json.ints(Json.array(r, "tags"))) {
            for (JsonObject section : db.tagSections) {
                JsonObject t = Json.byId(Json.objects(section, "tags"), id);
                if (t != null) tags.add(t);
            }
        }
        o.add("tags", tags);
        JsonArray videos = new JsonArray();
        for (int id : Json.ints(Json.array(r, "how_to_videos"))) {
            for (JsonObject h : db.howTos) {
                JsonObject v = Json.byId(Json.objects(h, "videos"), id);
                if (v != null) videos.add(v);
            }
        }
        o.add("how_to_videos", videos);
        return o;
    }

    /** The unwrapped single-recipe answer RecipeByIdRequest / RecipeRequest read. */
    private JsonObject single(JsonObject r) {
        JsonObject recipe = recipe(r);
        JsonArray foods = new JsonArray();
        for (JsonObject i : Json.objects(r, "ingredients")) {
            JsonObject food = Json.byId(db.ingredients, Json.num(i, "id", 0));
            if (food != null) foods.add(food);
        }
        return Json.obj("recipe", recipe, "authors", Json.arr(List.of(recipe.getAsJsonObject("author"))), "ingredients", foods);
    }

    private JsonElement recipes(BackendServer.Call c) {
        JsonObject body = c.json();
        JsonObject where = body.has("where") && body.get("where").isJsonObject() ? body.getAsJsonObject("where") : null;
        JsonElement and = where == null ? null : where.get("$and");
        if (and != null && and.isJsonObject() && and.getAsJsonObject().has("id") && and.getAsJsonObject().get("id").isJsonPrimitive()) {
            int id = Json.num(and.getAsJsonObject(), "id", -1);
            JsonObject r = db.recipe(id);
            if (r == null) throw new ApiError(404, "Recipe " + id + " not found.");
            return single(r);
        }
        return Json.listOrPage(where(db.recipes, body, this::recipe), body);
    }

    private JsonElement recipeOfTheDay(BackendServer.Call c) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject r : db.recipes) if (!Json.flag(r, "is_deleted") && Json.flag(r, "is_enabled")) live.add(r);
        if (live.isEmpty()) throw new ApiError(404, "No recipe available.");
        live.sort(Comparator.comparingInt(r -> Json.num(r, "id", 0)));
        return single(live.get((int) (s.todayDate().toEpochDay() % live.size())));
    }

    private JsonObject liveRecipe(int id, String field) {
        JsonObject r = db.recipe(id);
        if (r == null || Json.flag(r, "is_deleted") || !Json.flag(r, "is_enabled")) {
            throw new ApiError(422, "The given data was invalid.").field(field, "The selected recipe is invalid.");
        }
        return r;
    }

    // ---- comments, likes, favorites

    private JsonObject comment(JsonObject row) {
        JsonObject o = row.deepCopy();
        o.add("user", db.userSummary(Json.num(row, "user_id", 0)));
        return o;
    }

    private JsonElement comments(BackendServer.Call c) {
        List<JsonObject> rows = where(db.comments, c.json(), this::comment);
        rows.sort(Comparator.comparingInt((JsonObject r) -> Json.num(r, "id", 0)).reversed());
        return data(Json.arr(rows));
    }

    private JsonElement postComment(BackendServer.Call c) {
        JsonObject b = c.json();
        ApiError.Fields errors = new ApiError.Fields("The given data was invalid.");
        String text = errors.required("comment", Json.str(b, "comment"));
        if (text != null && text.length() > 1000) errors.add("comment", "The comment may not be greater than 1000 characters.");
        errors.check();
        int recipeId = Json.num(b, "recipe_id", -1);
        liveRecipe(recipeId, "recipe_id");
        JsonObject row = Json.obj("id", db.nextId("comment"), "user_id", c.userId(), "recipe_id", recipeId,
                "comment", text, "created_at", s.stamp(), "updated_at", s.stamp());
        db.comments.add(row);
        c.status = 201;
        return data(comment(row));
    }

    private JsonElement deleteComment(BackendServer.Call c) {
        JsonObject row = Json.byId(db.comments, c.pathInt("id"));
        if (row == null) throw new ApiError(404, "Comment not found.");
        if (Json.num(row, "user_id", -1) != c.userId()) throw new ApiError(403, "You can only delete your own comments.");
        db.comments.remove(row);
        return data(Json.obj("id", row.get("id")));
    }

    private static Set<Integer> mine(java.util.Map<Integer, Set<Integer>> sets, BackendServer.Call c) {
        return sets.computeIfAbsent(c.userId(), k -> new java.util.LinkedHashSet<>());
    }

    /** Like / favorite toggle: data.action is true when the recipe is now liked / a favorite. */
    private JsonElement toggle(BackendServer.Call c, java.util.Map<Integer, Set<Integer>> sets, boolean countLikes) {
        String raw = c.form().get("recipe_id");
        int id;
        try {
            id = Integer.parseInt(raw == null ? "" : raw.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(422, "The given data was invalid.").field("recipe_id", "The recipe id field is required.");
        }
        JsonObject r = liveRecipe(id, "recipe_id");
        Set<Integer> set = mine(sets, c);
        boolean on = !set.remove(id);
        if (on) set.add(id);
        if (countLikes) r.addProperty("likes", Math.max(0, Json.num(r, "likes", 0) + (on ? 1 : -1)));
        return data(Json.obj("action", on, "recipe_id", id, "likes", Json.num(r, "likes", 0)));
    }

    /** FavoriteBulkRequest: [{recipe_id, action}] (or {"favorites": [...]}); unknown recipes are skipped. */
    private JsonElement favoriteBulk(BackendServer.Call c) {
        String text = new String(c.body, StandardCharsets.UTF_8).trim();
        JsonArray items = text.startsWith("{") ? Json.array(c.json(), "favorites") : c.jsonArray();
        Set<Integer> set = mine(db.favorites, c);
        for (JsonElement e : items) {
            if (!e.isJsonObject()) throw new ApiError(400, "Each favorite must be an object {recipe_id, action}.");
            int id = Json.num(e.getAsJsonObject(), "recipe_id", -1);
            if (db.recipe(id) == null) continue;
            if (Json.flag(e.getAsJsonObject(), "action")) set.add(id);
            else set.remove(id);
        }
        return data(Db.idRows(set, "recipe_id"));
    }

    // ---- stores, promotions, widgets

    private JsonElement stores(BackendServer.Call c) {
        JsonObject body = c.json();
        boolean chain = "storechain".equals(Json.str(body, "with"));
        return data(Json.arr(where(db.stores, body, r -> {
            JsonObject o = r.deepCopy();
            JsonObject sc = Json.byId(db.storeChains, Json.num(r, "storechain_id", 0));
            if (chain && sc != null) o.add("storechain", sc);
            return o;
        })));
    }

    private JsonElement promotions(BackendServer.Call c) {
        JsonObject body = c.json();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : where(db.promotions, body, r -> r.deepCopy())) {
            if (Json.str(p, "expire_date") != null && Json.str(p, "expire_date").compareTo(s.today()) < 0) continue;
            JsonObject sc = Json.byId(db.storeChains, Json.num(p, "storechain_id", 0));
            p.add("storechain", sc != null ? sc : Json.obj("id", p.get("storechain_id"), "image_url", ""));
            if (!p.has("media")) p.add("media", null);
            out.add(p);
        }
        return data(Json.arr(out));
    }

    /** Widgets with their "source" built from the current state (see the seed's "ids" / "campaign_id" / "url"). */
    private JsonElement widgets(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject w : db.widgets) {
            if (!c.visible(w)) continue;
            JsonObject o = Json.without(w, "ids", "campaign_id", "url", "country_id");
            String type = Json.str(w, "type");
            List<Integer> ids = Json.ints(Json.array(w, "ids"));
            JsonArray src = new JsonArray();
            JsonElement source = src;
            switch (type == null ? "" : type) {
                case "recipe":
                    for (int id : ids) {
                        JsonObject r = db.recipe(id);
                        if (r != null && Json.flag(r, "is_enabled") && !Json.flag(r, "is_deleted")) src.add(Json.obj("id", id, "title", Json.str(r, "title")));
                    }
                    break;
                case "news":
                case "promotion":
                    for (int id : ids) {
                        JsonObject r = Json.byId(type.equals("news") ? db.news : db.promotions, id);
                        if (r != null) src.add(Json.obj("id", id, "title", Json.str(r, type.equals("news") ? "title" : "name")));
                    }
                    break;
                case "loyalty_widget":
                case "digital_prize": {
                    JsonObject camp = Json.byId(type.equals("digital_prize") ? db.digitalPrizes : db.campaigns, Json.num(w, "campaign_id", 0));
                    if (camp != null) src.add(Json.obj("id", camp.get("id"), "title", Json.str(camp, "title"),
                            "widget_image_url", Json.str(camp, "widget_image_url"), "code_length", Json.num(camp, "code_length", 8)));
                    break;
                }
                case "collective_reward":
                    if (db.collective.has("id")) src.add(RewardRoutes.collectiveSummary(db));
                    break;
                case "video_challenge":
                    if (db.videoChallenge.has("id")) src.add(Json.obj("id", db.videoChallenge.get("id"), "title", Json.str(db.videoChallenge, "title")));
                    break;
                case "web":
                case "promo_banner":
                    source = Json.of(Json.str(w, "url"));
                    break;
                default:
                    break;
            }
            o.add("source", Json.obj("data", source));
            out.add(o);
        }
        return data(out);
    }

    // ---- shopping lists

    private List<JsonObject> lists(BackendServer.Call c) {
        return db.shoppingLists.computeIfAbsent(c.userId(), k -> new ArrayList<>());
    }

    /**
     * PushShoppingListRequest: a JSON array of lists; "id" updates one of the user's lists (else a new one
     * is made), "is_deleted" removes it; items likewise. Checked fully before anything is written.
     */
    private JsonElement pushLists(BackendServer.Call c) {
        JsonArray in = c.jsonArray();
        List<JsonObject> lists = lists(c);
        for (boolean write : new boolean[]{false, true}) {
            ApiError.Fields errors = new ApiError.Fields("The given data was invalid.");
            for (int i = 0; i < in.size(); i++) {
                if (!in.get(i).isJsonObject()) throw new ApiError(400, "Each shopping list must be an object.");
                JsonObject l = in.get(i).getAsJsonObject();
                JsonObject target = l.has("id") ? Json.byId(lists, Json.num(l, "id", -1)) : null;
                if (l.has("id") && target == null) {
                    errors.add(i + ".id", "Shopping list " + Json.str(l, "id") + " not found.");
                    continue;
                }
                if (Json.flag(l, "is_deleted")) {
                    if (write && target != null) lists.remove(target);
                    continue;
                }
                String name = errors.required(i + ".name", Json.str(l, "name"));
                if (write) {
                    if (target == null) {
                        target = Json.obj("id", db.nextId("list"), "name", name, "is_pinned", 0, "items", new JsonArray());
                        lists.add(target);
                    }
                    target.addProperty("name", name);
                    target.addProperty("is_pinned", Json.flag(l, "is_pinned") ? 1 : 0);
                }
                List<JsonObject> items = target == null ? new ArrayList<>() : Json.objects(target, "items");
                List<JsonObject> pushed = Json.objects(l, "items");
                for (int j = 0; j < pushed.size(); j++) {
                    JsonObject it = pushed.get(j);
                    String key = i + ".items." + j;
                    JsonObject old = it.has("id") && l.has("id") ? Json.byId(items, Json.num(it, "id", -1)) : null;
                    if (it.has("id") && old == null) {
                        errors.add(key + ".id", "Item " + Json.str(it, "id") + " not found in this list.");
                        continue;
                    }
                    if (Json.flag(it, "is_deleted")) {
                        if (write && old != null) items.remove(old);
                        continue;
                    }
                    String ingredient = errors.required(key + ".ingredient", Json.str(it, "ingredient"));
                    if (!write) continue;
                    if (old == null) {
                        old = Json.obj("id", db.nextId("item"));
                        items.add(old);
                    }
                    old.addProperty("ingredient", ingredient);
                    old.addProperty("quantity", Json.str(it, "quantity") == null ? "0" : Json.str(it, "quantity"));
                    old.addProperty("unit", Json.str(it, "unit") == null ? "" : Json.str(it, "unit"));
                    old.addProperty("is_completed", Json.flag(it, "is_completed") ? 1 : 0);
                }
                if (write) target.add("items", Json.arr(items));
            }
            errors.check();
        }
        return data(Json.arr(lists));
    }

    // ---- media: uploaded images, else a small placeholder PNG whose colour comes from the file name

    private JsonElement media(BackendServer.Call c) throws Exception {
        String path = c.vars.get("**");
        byte[] stored = db.media.get(path);
        if (stored != null) {
            c.rawBytes = stored;
            c.rawType = path.endsWith(".png") ? "image/png" : "image/jpeg";
        } else if (path.matches(".*\\.(png|jpe?g|webp)")) {
            c.rawBytes = placeholderPng(path.hashCode());
            c.rawType = "image/png";
        } else {
            throw new ApiError(404, "No media at " + path);
        }
        return new JsonObject();
    }

    private static byte[] placeholderPng(int seed) throws Exception {
        int w = 16, h = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x60 | (seed & 0x9f));
                raw.write(0x60 | ((seed >> 8) & 0x9f));
                raw.write(0x60 | ((seed >> 16) & 0x9f));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
