/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had): small Gson helpers
 * shared by the stand-in's handlers (building objects, reading fields, the Laravel-style `where`
 * filters, `filters` field lists and page slicing the app's request classes send).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Json {
    private Json() {}

    /** {@code obj("a", 1, "b", "x")}: values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], of(kv[i + 1]));
        return o;
    }

    static JsonElement of(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(of(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return (int) Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean flag(JsonObject o, String k) {
        return num(o, k, 0) != 0;
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(o, k)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonPrimitive()) out.add(e.getAsInt());
        return out;
    }

    /** A copy of {@code o} without the given keys (seed-only keys the app must not see). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static JsonObject byId(List<JsonObject> rows, int id) {
        for (JsonObject r : rows) if (num(r, "id", -1) == id) return r;
        return null;
    }

    // ---- `where` filters: {"$and": {field: cond}}, {"$or": ...}, cond = value | [values] | {"$in","$gte",...}

    static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> e : where.entrySet()) {
            String k = e.getKey();
            boolean ok = k.equals("$and") ? all(row, e.getValue())
                    : k.equals("$or") ? any(row, e.getValue())
                    : field(row, k, e.getValue());
            if (!ok) return false;
        }
        return true;
    }

    private static boolean all(JsonObject row, JsonElement v) {
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject() && !matches(row, x.getAsJsonObject())) return false;
            return true;
        }
        return !v.isJsonObject() || matches(row, v.getAsJsonObject());
    }

    private static boolean any(JsonObject row, JsonElement v) {
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject() && matches(row, x.getAsJsonObject())) return true;
            return v.getAsJsonArray().size() == 0;
        }
        if (!v.isJsonObject()) return true;
        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
            JsonObject one = new JsonObject();
            one.add(e.getKey(), e.getValue());
            if (matches(row, one)) return true;
        }
        return v.getAsJsonObject().size() == 0;
    }

    /**
     * One field's condition. Operators in one object are ANDed; a nested "$and" is a further where on
     * the row; a nested "$or" is ORed with the rest (StoreRequest's antimeridian variant sends
     * lng {"$gte": from, "$or": {"lng": {"$lte": to}}}, read literally).
     */
    private static boolean field(JsonObject row, String name, JsonElement cond) {
        JsonElement val = row.get(name);
        if (!cond.isJsonObject()) {
            if (cond.isJsonArray()) return in(val, cond.getAsJsonArray());
            return cmp(val, cond) == 0;
        }
        boolean ok = true;
        JsonElement or = null;
        for (Map.Entry<String, JsonElement> op : cond.getAsJsonObject().entrySet()) {
            JsonElement arg = op.getValue();
            switch (op.getKey()) {
                case "$in": ok &= arg.isJsonArray() && in(val, arg.getAsJsonArray()); break;
                case "$nin": ok &= arg.isJsonArray() && !in(val, arg.getAsJsonArray()); break;
                case "$eq": ok &= cmp(val, arg) == 0; break;
                case "$ne": ok &= cmp(val, arg) != 0; break;
                case "$gt": ok &= cmp(val, arg) > 0; break;
                case "$gte": ok &= cmp(val, arg) >= 0; break;
                case "$lt": ok &= cmp(val, arg) < 0; break;
                case "$lte": ok &= cmp(val, arg) <= 0; break;
                case "$and": ok &= all(row, arg); break;
                case "$or": or = arg; break;
                default: throw new ApiError(400, "Unsupported operator " + op.getKey() + " on " + name);
            }
        }
        return ok || (or != null && any(row, or));
    }

    private static boolean in(JsonElement val, JsonArray set) {
        for (JsonElement x : set) if (cmp(val, x) == 0) return true;
        return false;
    }

    /** Numbers compare numerically, everything else as strings ("yyyy-MM-dd HH:mm:ss" sorts); null is lowest. */
    static int cmp(JsonElement a, JsonElement b) {
        boolean an = a == null || a.isJsonNull(), bn = b == null || b.isJsonNull();
        if (an || bn) return an == bn ? 0 : an ? -1 : 1;
        if (!a.isJsonPrimitive() || !b.isJsonPrimitive()) return a.toString().compareTo(b.toString());
        Double x = asDouble(a.getAsJsonPrimitive()), y = asDouble(b.getAsJsonPrimitive());
        if (x != null && y != null) return Double.compare(x, y);
        return a.getAsString().compareTo(b.getAsString());
    }

    private static Double asDouble(JsonPrimitive p) {
        if (p.isBoolean()) return p.getAsBoolean() ? 1.0 : 0.0;
        if (p.isNumber()) return p.getAsDouble();
        try {
            return Double.valueOf(p.getAsString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- `filters`: "id,title,author.id,..." keeps the listed top-level keys; "x.y" alone keeps y inside x

    static JsonObject pick(JsonObject o, String filters) {
        if (filters == null || filters.trim().isEmpty()) return o;
        Set<String> top = new HashSet<>();
        Map<String, Set<String>> nested = new HashMap<>();
        for (String f : filters.split(",")) {
            f = f.trim();
            int dot = f.indexOf('.');
            if (dot < 0) top.add(f);
            else nested.computeIfAbsent(f.substring(0, dot), x -> new HashSet<>()).add(f.substring(dot + 1));
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (top.contains(e.getKey())) out.add(e.getKey(), e.getValue());
            else if (nested.containsKey(e.getKey())) out.add(e.getKey(), keep(e.getValue(), nested.get(e.getKey())));
        }
        return out;
    }

    private static JsonElement keep(JsonElement e, Set<String> keys) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(keep(x, keys));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (String k : keys) if (e.getAsJsonObject().has(k)) out.add(k, e.getAsJsonObject().get(k));
        return out;
    }

    /**
     * {"data": rows} or, when the body asks for a page ({"page": n, "paginate": size}),
     * {"data": slice, "meta": {"pagination": {total, count, per_page, current_page, total_pages, last_page}}}.
     */
    static JsonObject listOrPage(List<JsonObject> rows, JsonObject body) {
        if (!body.has("page") && !body.has("paginate")) return obj("data", arr(rows));
        int per = Math.max(1, num(body, "paginate", 15));
        int page = Math.max(1, num(body, "page", 1));
        int total = rows.size();
        int pages = Math.max(1, (total + per - 1) / per);
        List<JsonObject> slice = rows.subList(Math.min(total, (page - 1) * per), Math.min(total, page * per));
        JsonObject pagination = obj("total", total, "count", slice.size(), "per_page", per,
                "current_page", page, "total_pages", pages, "last_page", pages);
        return obj("data", arr(slice), "meta", obj("pagination", pagination));
    }
}
