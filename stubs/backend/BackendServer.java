/*
 * Stand-in for the Tastly app's backend server (the real one cannot be had) and for the beacon SDK's
 * server. A plain JDK HttpServer on 127.0.0.1 keeping real state in memory, seeded from one data file
 * (stubs/backend/seed.json, or the system property tastly.backend.seed). The app's request classes
 * call https://<host>/alpha/v2/... on five hosts; point them here by rewriting scheme/host/port only.
 *
 * Conventions (read from app/network/request/*): success bodies are {"data": ...} (paged lists add
 * "meta": {"pagination": {current_page, total_pages, last_page, ...}}); the single-recipe answers of
 * POST /recipe {"where":{"$and":{"id":N}}} and GET /recipe are NOT wrapped: {recipe, authors[], ingredients[]}.
 * Errors use a non-2xx code and {"data": {"message": "...", "fields": {"<field>": ["..."]}}}: 401 missing,
 * bad or expired token (the app then logs out), 404 unknown thing, 415 wrong body kind, 422 validation or
 * refused action. Headers read: "Authorization: Bearer <access_token>", "x-country: <country id>".
 * Body kinds: json = application/json, form = application/x-www-form-urlencoded. A = needs a user.
 *
 *  M      path under /alpha/v2                          A  body  answer "data"
 *  POST   /country                                         json  [country{id,name,iso3,language,config{..}}]
 *  GET    /user/app-versions                               -     {versions:[{android_latest,android_min}]}
 *  POST   /widget                                          json  [widget{id,name,action,type,layout,image_url,source{data}}]
 *  POST   /recipe  {page,paginate} | where id $in | where updated_at $gte   json  [recipe] (+meta when paged)
 *  POST   /recipe  {where:{$and:{id:N}}}                   json  unwrapped {recipe,authors,ingredients}
 *  GET    /recipe  (recipe of the day)                     -     unwrapped {recipe,authors,ingredients}
 *  GET    /recipe/get-banner                               -     {title,recipes:[{recipe_id}]}
 *  POST   /author | /tag                                   json  [author] | [{section,name,tags[{id,name}]}]
 *  POST   /ingredient  (where updated_at $gte)             json  [food{id,name,calories,weight{},is_deleted,updated_at}]
 *  POST   /comment  (where recipe_id $in, with user)       json  [{id,user_id,recipe_id,comment,created_at,user{}}]
 *  POST   /user/comment                                 A  json  {comment,recipe_id} -> comment (201)
 *  DELETE /user/comment/{id}                            A  -     own comment only -> {id}
 *  POST   /user/like | /user/favorite                   A  form  recipe_id -> {action: now on?, likes}
 *  GET    /user/likes | /user/favorites                 A  -     [{recipe_id}]
 *  POST   /user/favorites  (FavoriteBulkRequest)        A  json  [{recipe_id,action:bool}] -> [{recipe_id}] (ids unknown here are skipped)
 *  POST   /news  {page,paginate} | where updated_at $gte   json  [news] (+meta when paged)
 *  POST   /store  (where lat/lng box, with storechain)     json  [store{..,storechain{}}]
 *  POST   /storechain | /promotion                         json  [chain] | [promotion{..,storechain{},media[{url}]|null}]
 *  POST   /howto  (HowToVideoListRequest)                  json  [{id,title,videos:[{id,title,image_url,video_url}]}]
 *  POST   /user/register                                   form  first_name,last_name,email,password,dob|age -> user (201)
 *  POST   /user/login                                      json  {network:local,email,password}|{network:facebook,facebook_token}|
 *                                                                {network:google,google_token} -> {access_token,expires_in,refresh_token(local only)}
 *  POST   /user/refresh                                    form  network + refresh_token|facebook_token|google_token -> as login
 *  POST   /user/password-reset                             form  email -> {message}
 *  GET    /user                                         A  -     {id,first_name,last_name,email,image_url,country_id,dob|null,consents[{id}]}
 *  PATCH  /user/update                                  A  form  first_name,last_name,dob|age -> user
 *  GET    /user/get-consents                            A  -     {direct_marketing_communication{id,body},...4 named}
 *  POST   /user/consents  (ConsentUpdateRequest)        A  json  {consents:[ids 1..4]} -> {consents:[{id}]} (replaces the set)
 *  GET    /user/shopping-list                           A  -     [{id,name,is_pinned,items[{id,ingredient,quantity(str),unit,is_completed(0/1)}]}]
 *  POST   /user/shopping-list                           A  json  [{id?,is_deleted?,name,is_pinned,items?[{id?,is_deleted?,ingredient,quantity,unit,is_completed}]}] -> lists
 *  GET    /user/loyalty                                 A  -     [campaign{..,points,is_participating,rewards[],loyalty_order[],user_reward_tickets[]}]
 *  POST   /user/loyalty/participate/{id}                A  json  -> {id,is_participating}
 *  POST   /user/loyalty/redeem                          A  form  code -> {loyalty_id,total_points,awarded_points}; bad code 422 message
 *  POST   /user/loyalty/reward/{rewardId}  (draw ticket) A json  -> {user_total_tickets,total_points}; not enough points 422
 *  POST   /user/loyalty/orderreward                     A  json  {reward_id,type(delivery|collection),first_name,last_name,phone_number,
 *                                                                address,id_number,email?,city?,collection_center_id?} -> {message,order}
 *  GET    /user/loyalty/getcollectioncenterpickups      A  -     {collection_cities:[{id,name,collection_centers[{id,name}]}]}
 *  POST   /user/loyalty/pending_notifications/{id}      A  json  [{type,body}] (then cleared)
 *  POST   /user/loyalty/winners/{id}                    A  json  [{ended_on,reward_id,reward_name,winners[{id,first_name,last_name,phone_number}]}]
 *  POST   /digitalprize  (DigitalPrizeListRequest)      A  json  [prize{id,title,starts,ends,..,points,is_participating,code_length,
 *                                                                rewards[],redeemed_promo_codes[{id,used,code,reward_id,used_at,created_at}]}]
 *  POST   /digitalprize/participate/{id}  (DigitalPrizeParticipateRequest) A json -> {id,is_participating}
 *  POST   /digitalprize/orderreward                     A  json  {reward_id} -> {reward_code,total_points}
 *  POST   /dalravio                                     A  json  {id,title,..,perc_completed,code_length,user_dalravio_specific[{codes_entered,points}]}
 *  POST   /dalravio/participate                         A  json  {code} -> {number_of_codes_entered,perc_completed}
 *  POST   /videochallenge                               A  json  {id,title,..,videochallenge_user[{..,user{first_name,last_name}}]}
 *  POST   /videochallenge/participate/{id}              A  json  {comment,image_data:"data:image/jpeg;base64,..."} -> entry (201)
 *  GET    /media/...                                       -     uploaded image bytes, or a small placeholder PNG for any *.png/*.jpg
 * Points for digital prizes are earned like loyalty points: POST /user/loyalty/redeem with one of the
 * prize's codes answers loyalty_id = the digital prize id. Codes (loyalty, digital, collective) are single use.
 * Seed rows with a country_id (widgets, campaigns, digital prizes, collective reward, video challenge) only
 * show for that x-country (or, without the header, the user's country); rows without one show everywhere.
 * Image URLs in the seed point at https://api.tastly.cooking/alpha/v2/media/..., served by GET /media/** here.
 *
 * Beacon SDK (com.obmeren.sdk.bscanner; its net.Config should return these on the stand-in base URL),
 * Volley form posts answering plain Gson objects (no "data" envelope):
 *  POST /bscanner/device-data          version,authToken,os,Manufacturer,LanguageCode,appuuid + uuid,major,minor | namespace,instance
 *                                      -> Promotion {success,message,promotionId,title,description,imageUrl,url,notificationId}
 *  POST /bscanner/promo-code           authToken,appuuid,promoCode,promoCodeTime -> {success,message}
 *  POST /bscanner/notification-update  authToken,thirdPartyNotificationId -> {success,message}
 *
 * Tokens: access tokens live tastly.backend.tokenTtl seconds (default 3600), refresh tokens 30 days;
 * setClock(...) moves time for tests. Set -Dtastly.backend.log=true to log each call on stderr.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final String API = "/alpha/v2";
    static final long REFRESH_TTL_SECONDS = 30L * 24 * 3600;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Db db;
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final boolean log = Boolean.getBoolean("tastly.backend.log");
    private volatile Clock clock = Clock.systemUTC();
    private volatile long tokenTtlSeconds = Long.getLong("tastly.backend.tokenTtl", 3600L);

    interface Handler {
        JsonElement handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            boolean tail = parts.length > 0 && parts[parts.length - 1].equals("**");
            if (tail ? path.length < parts.length : path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (tail && i == parts.length - 1) {
                    vars.put("**", String.join("/", java.util.Arrays.copyOfRange(path, i, path.length)));
                } else if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private static final class Token {
        final int userId;
        final long expiresAt;

        Token(int userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private BackendServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "tastly-backend");
            t.setDaemon(true);
            return t;
        });
    }

    /** Loads the seed (system property tastly.backend.seed, default stubs/backend/seed.json) and binds 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        Db db = Db.load(Paths.get(System.getProperty("tastly.backend.seed", "stubs/backend/seed.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, db);
        new AccountRoutes(server).register();
        new ContentRoutes(server).register();
        new RewardRoutes(server).register();
        new BeaconRoutes(server).register();
        http.createContext("/", server::serve);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Test hook: the time used for token expiry, campaign dates and new timestamps. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Test hook: lifetime of access tokens issued from now on (default: tastly.backend.tokenTtl or 3600 s). */
    public void setTokenTtlSeconds(long seconds) {
        this.tokenTtlSeconds = seconds;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    // ---- used by the route classes

    void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    long now() {
        return clock.millis();
    }

    String stamp() {
        return LocalDateTime.now(clock).format(STAMP);
    }

    String today() {
        return LocalDate.now(clock).toString();
    }

    LocalDate todayDate() {
        return LocalDate.now(clock);
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** An upper-case letters-and-digits code (no 0/O/1/I), e.g. for digital prize reward codes. */
    String randomCode(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    /** Issues an access token (and a refresh token for local logins): {access_token, token_type, expires_in, refresh_token?}. */
    JsonObject issueTokens(int userId, boolean withRefresh) {
        String access = randomToken(24);
        accessTokens.put(access, new Token(userId, now() + tokenTtlSeconds * 1000));
        JsonObject out = Json.obj("access_token", access, "token_type", "Bearer", "expires_in", tokenTtlSeconds);
        if (withRefresh) {
            String refresh = randomToken(32);
            refreshTokens.put(refresh, new Token(userId, now() + REFRESH_TTL_SECONDS * 1000));
            out.addProperty("refresh_token", refresh);
        }
        return out;
    }

    /** Consumes a refresh token (they are single use); the user id, or -1 when unknown or expired. */
    int useRefreshToken(String token) {
        Token t = token == null ? null : refreshTokens.remove(token);
        return t == null || t.expiresAt <= now() ? -1 : t.userId;
    }

    private JsonObject authenticate(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) throw new ApiError(401, "Unauthenticated.");
        String token = header.substring(7).trim();
        Token t = accessTokens.get(token);
        if (t == null) throw new ApiError(401, "Invalid access token.");
        if (t.expiresAt <= now()) {
            accessTokens.remove(token);
            throw new ApiError(401, "Access token expired.");
        }
        JsonObject user = Json.byId(db.users, t.userId);
        if (user == null) throw new ApiError(401, "Unknown user.");
        return user;
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String[] parts = path.split("/");
            Route found = null;
            Map<String, String> vars = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> m = r.match(parts);
                if (m == null) continue;
                pathKnown = true;
                if (r.method.equalsIgnoreCase(ex.getRequestMethod())) {
                    found = r;
                    vars = m;
                    break;
                }
            }
            if (found == null) {
                throw new ApiError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ")
                        + ex.getRequestMethod() + " " + path);
            }
            Call call = new Call(this, ex, vars, body);
            synchronized (this) {
                if (found.auth) call.user = authenticate(ex);
                JsonElement result = found.handler.handle(call);
                status = call.status;
                if (call.rawBytes != null) {
                    out = call.rawBytes;
                    type = call.rawType;
                } else {
                    out = result.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ApiError e) {
            status = e.status;
            out = e.body().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new ApiError(500, "Server error: " + e).body().toString().getBytes(StandardCharsets.UTF_8);
        }
        if (log) System.err.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final BackendServer server;
        final HttpExchange exchange;
        final Map<String, String> vars;
        final byte[] body;
        JsonObject user;
        int status = 200;
        byte[] rawBytes;
        String rawType;

        Call(BackendServer server, HttpExchange exchange, Map<String, String> vars, byte[] body) {
            this.server = server;
            this.exchange = exchange;
            this.vars = vars;
            this.body = body;
        }

        int userId() {
            return Json.num(user, "id", -1);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The x-country header, else the signed-in user's country, else 0 (= any). */
        int country() {
            String h = header("x-country");
            try {
                if (h != null) return Integer.parseInt(h.trim());
            } catch (NumberFormatException ignored) {
                // falls through
            }
            return Json.num(user, "country_id", 0);
        }

        /** Rows without a country_id are for every country. */
        boolean visible(JsonObject row) {
            int c = country();
            return c == 0 || !row.has("country_id") || Json.num(row, "country_id", 0) == c;
        }

        int pathInt(String name) {
            try {
                return Integer.parseInt(vars.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "Not found: " + vars.get(name));
            }
        }

        private String text() {
            return new String(body, StandardCharsets.UTF_8).trim();
        }

        private void expect(String kind) {
            String type = header("Content-Type");
            if (body.length > 0 && (type == null || !type.toLowerCase().startsWith(kind))) {
                throw new ApiError(415, "Expected a body of type " + kind + ", got " + type + ".");
            }
        }

        private JsonElement parse() {
            expect("application/json");
            if (text().isEmpty()) return new JsonObject();
            try {
                return JsonParser.parseString(text());
            } catch (JsonParseException e) {
                throw new ApiError(400, "Malformed JSON: " + e.getMessage());
            }
        }

        JsonObject json() {
            JsonElement e = parse();
            if (!e.isJsonObject()) throw new ApiError(400, "Expected a JSON object.");
            return e.getAsJsonObject();
        }

        JsonArray jsonArray() {
            JsonElement e = parse();
            if (!e.isJsonArray()) throw new ApiError(400, "Expected a JSON array.");
            return e.getAsJsonArray();
        }

        Map<String, String> form() {
            expect("application/x-www-form-urlencoded");
            Map<String, String> out = new LinkedHashMap<>();
            for (String pair : text().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return out;
        }
    }
}
