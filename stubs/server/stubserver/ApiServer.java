package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's servers, which can't be had: the secure member API (V3 and FEC), the
 * tuner (stores, categories, campaigns, coupons, settings), search, the feature flag and experiment
 * hosts, commerce capture, the card wallet's checkout, auth and vault hosts, and the link service
 * that makes the referral links (on a second, https listener: its SDK takes no other scheme).
 * One small server on a loopback port answers the paths of the app's Retrofit interfaces with the JSON field names of
 * the response classes the app parses. Members, sessions, favorites, subscriptions, referrals,
 * cash back and wallet cards live in memory; stores, categories, coupons, campaigns, flags and
 * texts come from a small seed file (seed.json beside this file). Every answer is computed from the
 * request and that state: a login checks the password its sign-up stored, favorites added are
 * listed, a friend who signs up with a referral code shows in the referrer's referrals.
 *
 * Tests start it with {@link #start()} and point the app at {@link #baseUrl()} through the app's
 * own endpoint settings. {@link #main(String[])} runs it on its own.
 */
public final class ApiServer implements Closeable {

    private static final Gson GSON = new Gson();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final HttpServer server;
    private final HttpsServer secureServer;
    /** The TLS set-up of the https listener, made once per process (see {@link #tls()}). */
    private static SSLContext tls;
    private final JsonObject seed;
    private final List<Route> routes = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private final Map<String, Member> membersByEmail = new LinkedHashMap<>();
    private final Map<String, Member> membersBySocialId = new LinkedHashMap<>();
    private final Map<String, Member> sessions = new LinkedHashMap<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final Map<String, JsonObject> walletCards = new LinkedHashMap<>();
    /** The card wallet's device tokens and the hash each was issued with. */
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    /** The feature flags each region's settings answer with (seeded, changed by {@link #setFeatureFlag}). */
    private final Map<String, JsonObject> featureFlags = new LinkedHashMap<>();
    /** Variations fixed by {@link #setExperimentVariation}; the others are assigned per user. */
    private final Map<String, String> fixedVariations = new LinkedHashMap<>();
    /** The experiment keys the app reported exposures of, in order. */
    private final List<String> trackedExperiments = new ArrayList<>();
    /** The geofence dwells the app reported, in order: "geofenceId@lat,lng" of the member's device. */
    private final List<String> dwells = new ArrayList<>();
    /** The link service's installs: each member identity and the install token it was first seen with. */
    private final Map<String, String> linkIdentities = new LinkedHashMap<>();
    /** The link service's short links by their code: what the app made each with (its data, channel, feature, campaign). */
    private final Map<String, JsonObject> links = new LinkedHashMap<>();
    /** The clicks on a link that no install has come through yet: the link's code by the clicking device's address. */
    private final Map<String, String> clicks = new LinkedHashMap<>();

    /** A member and everything the server keeps for it. */
    static final class Member {
        long id;
        String guid;
        String email;
        String password;
        String firstName;
        String lastName;
        String referralCode;
        boolean forcePasswordReset;
        /** The device hash the member's last sign-up or log-in sent. */
        String deviceHash;
        final Set<Long> favorites = new LinkedHashSet<>();
        final Map<String, Boolean> subscriptions = new LinkedHashMap<>();
        final List<JsonObject> referrals = new ArrayList<>();
        final List<JsonObject> tickets = new ArrayList<>();
        final List<JsonObject> pendingRewards = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final Map<String, Set<Long>> linkedOffers = new LinkedHashMap<>();
        final Map<String, String> attributes = new LinkedHashMap<>();
        final Set<Long> activeBonuses = new LinkedHashSet<>();
        String paymentMethod = "Check";
        JsonObject checkAddress;
        String electronicAddressId;
        /** The gift cards ordered with the member's cash back, by the order's request id. */
        final Map<String, JsonObject> giftCardOrders = new LinkedHashMap<>();
    }

    /** The parts of a request the handlers read. */
    static final class Request {
        String method;
        String path;
        /** The address of the device that sent it. */
        String address;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Matcher match;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        String query(String name) {
            return query.get(name);
        }

        JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    /** An answer: status, headers and a JSON body (none for 204). */
    static final class Reply {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private ApiServer(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> region : seed.getAsJsonObject("featureFlags").entrySet()) {
            featureFlags.put(region.getKey(), region.getValue().getAsJsonObject().deepCopy());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secureServer.createContext("/", this::serve);
        registerRoutes();
        server.start();
        secureServer.start();
    }

    /** Starts the server on a free loopback port with the seed file beside this source. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        String seedPath = System.getProperty("stubserver.seed", "stubs/server/stubserver/seed.json");
        return new ApiServer(port, Paths.get(seedPath));
    }

    /** The root URL of every API the stand-in serves, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The same root on the https listener, ending with "/". */
    public String secureBaseUrl() {
        return "https://127.0.0.1:" + secureServer.getAddress().getPort() + "/";
    }

    /**
     * The TLS set-up of the https listener, which a client also trusts it by: a key pair for 127.0.0.1, made with
     * the JDK's keytool on the first call and kept for the life of the process.
     */
    public static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Files.createTempDirectory("stubserver").resolve("tls.p12");
            char[] password = "stubserver".toCharArray();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stubserver", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", new String(password)).redirectErrorStream(true).start();
            try {
                String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore, password);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keyStore);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
                tls = context;
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    @Override
    public void close() {
        server.stop(0);
        secureServer.stop(0);
    }

    /** Changes a flag of a region's settings ("US", "CA"); later settings answers carry the new value. */
    public synchronized void setFeatureFlag(String region, String key, Object value) {
        featureFlags.computeIfAbsent(region, k -> new JsonObject()).add(key, GSON.toJsonTree(value));
    }

    /** Serves this variation of the experiment to every user from now on. */
    public synchronized void setExperimentVariation(String key, String variation) {
        fixedVariations.put(key, variation);
    }

    /** The experiments the app reported an exposure of, in order. */
    public synchronized List<String> trackedExperiments() {
        return new ArrayList<>(trackedExperiments);
    }

    /** The device hash the last sign-up or log-in of the member with the email sent; null for none. */
    public synchronized String deviceHash(String email) {
        Member member = membersByEmail.get(email.toLowerCase(Locale.US));
        return member == null ? null : member.deviceHash;
    }

    /** The geofence dwells the app reported, in order ("geofenceId@lat,lng"). */
    public synchronized List<String> dwells() {
        return new ArrayList<>(dwells);
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at " + apiServer.baseUrl());
    }

    // Routing ----------------------------------------------------------------------------------------

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            reply = dispatch(request);
        } catch (RuntimeException e) {
            reply = error(500, 108, "The operation did not succeed: " + e);
        }
        write(exchange, reply);
    }

    private Reply dispatch(Request request) {
        boolean pathKnown = false;
        synchronized (this) {
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(request.path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(request.method)) {
                        request.match = matcher;
                        return route.handler.handle(request);
                    }
                }
            }
        }
        return pathKnown ? error(405, 111, "Request not supported") : error(404, 111, "No such endpoint: " + request.path);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.address = exchange.getRemoteAddress().getAddress().getHostAddress();
        request.path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        if (request.path.length() > 1 && request.path.endsWith("/")) {
            request.path = request.path.substring(0, request.path.length() - 1);
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                request.query.put(key, value);
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                request.headers.put(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
            }
        }
        byte[] bytes = readAll(exchange.getRequestBody());
        if (bytes.length > 0) {
            try {
                request.body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                request.body = JsonNull.INSTANCE;
            }
        }
        return request;
    }

    private static void write(HttpExchange exchange, Reply reply) throws IOException {
        // Names go out as written ("token", as the FEC tasks match it exactly): add() would capitalise them, putAll keeps them.
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().putAll(Collections.singletonMap(header.getKey(), Collections.singletonList(header.getValue())));
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    // Answers ----------------------------------------------------------------------------------------

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply noContent() {
        return new Reply(204, null);
    }

    /** A V3 error: {"errors": [{"code", "message", "type"}]}; the FEC calls read {"error": {...}}. */
    private static Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("type", status >= 500 ? "server" : "client");
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        body.add("error", error);
        return new Reply(status, body);
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    private static JsonArray array(Iterable<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    // Members and sessions ---------------------------------------------------------------------------

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private Member createMember(String email, String password, String firstName, String lastName, String referrer) {
        Member member = new Member();
        member.id = ids.incrementAndGet();
        member.guid = UUID.randomUUID().toString();
        member.email = email;
        member.password = password;
        member.firstName = firstName;
        member.lastName = lastName;
        member.referralCode = "REF" + member.id;
        for (JsonElement subscription : seed.getAsJsonArray("subscriptions")) {
            JsonObject s = subscription.getAsJsonObject();
            member.subscriptions.put(text(s, "name"), s.get("status").getAsBoolean());
        }
        if (email != null) {
            membersByEmail.put(email.toLowerCase(Locale.US), member);
        }
        Member referrerMember = findByReferralCode(referrer);
        if (referrerMember != null && referrerMember != member) {
            referrerMember.referrals.add(object("name", firstName, "emailAddress", email,
                    "date", new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new java.util.Date()),
                    "statusCode", 1, "status", "Signed up", "state", "Waiting for first purchase"));
        }
        return member;
    }

    /** The member a referral names: by its referral code, or by its member id (the referrer id of the v3 member). */
    private Member findByReferralCode(String code) {
        if (isEmpty(code)) {
            return null;
        }
        for (Member member : membersByEmail.values()) {
            if (code.equalsIgnoreCase(member.referralCode) || code.equals(String.valueOf(member.id))) {
                return member;
            }
        }
        return null;
    }

    private String newSession(Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, member);
        return token;
    }

    /** The member of the ebtoken (V3), token (FEC) or "Bearer" Authorization header, or of the usertoken query (legacy). */
    private Member sessionMember(Request request) {
        String bearer = request.header("Authorization");
        bearer = bearer != null && bearer.regionMatches(true, 0, "Bearer ", 0, 7) ? bearer.substring(7).trim() : null;
        for (String token : new String[]{request.header("ebtoken"), request.header("token"), request.query("usertoken"), bearer}) {
            if (token != null && sessions.containsKey(token)) {
                return sessions.get(token);
            }
        }
        return null;
    }

    /** email and password of a "Basic" Authorization header, or null. */
    private static String[] basicCredentials(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static JsonObject v3Member(Member member, boolean newMember) {
        // Cash back: the captured orders' rewards, none of them paid out yet.
        double earned = 0;
        for (JsonObject reward : member.pendingRewards) {
            earned += Double.parseDouble(text(reward, "amount"));
        }
        return object("memberId", String.valueOf(member.id), "memberGuid", member.guid, "emailAddress", member.email,
                "firstName", member.firstName, "lastName", member.lastName, "newMember", newMember,
                "referralCode", member.referralCode, "currencyCode", "USD", "cashBackBalance", cashBackCents(member) / 100.0,
                "pendingCashBack", earned, "lifetimeCashBack", earned);
    }

    private static JsonObject fecMember(Member member) {
        return object("memberId", member.id, "emailAddress", member.email, "firstName", member.firstName,
                "lastName", member.lastName, "referralCode", member.referralCode);
    }

    private Reply v3SignedIn(Member member, int status, boolean newMember) {
        String token = newSession(member);
        return new Reply(status, v3Member(member, newMember)).header("ebtoken", token).header("bypasstoken", "bp" + token);
    }

    private Reply fecSignedIn(Member member, int status) {
        return new Reply(status, fecMember(member)).header("token", newSession(member));
    }

    /** Signs up with the email and password of the body, or answers the error the screen shows. */
    private Reply signUp(JsonObject body, boolean v3) {
        String email = text(body, "emailAddress");
        String password = text(body, "password");
        if (!validEmail(email)) {
            return error(400, 101, "Please enter a valid email address.");
        }
        if (password == null || password.length() < 6) {
            return error(400, 101, "Your password must be at least 6 characters.");
        }
        if (membersByEmail.containsKey(email.toLowerCase(Locale.US))) {
            return error(409, 100, "An account with this email already exists.");
        }
        if (!isEmpty(text(body, "referrer")) && findByReferralCode(text(body, "referrer")) == null) {
            return error(400, 101, "The referrer doesn't exists.");
        }
        Member member = createMember(email, password, text(body, "firstName"), text(body, "lastName"), text(body, "referrer"));
        member.deviceHash = text(body, "deviceHash");
        return v3 ? v3SignedIn(member, 201, true) : fecSignedIn(member, 201);
    }

    /** Logs in with the Basic credentials of the request. */
    private Reply logIn(Request request, boolean v3) {
        String[] credentials = basicCredentials(request);
        Member member = credentials == null ? null : membersByEmail.get(credentials[0].toLowerCase(Locale.US));
        if (member == null || member.password == null || !member.password.equals(credentials[1])) {
            return error(401, 104, "The email or password you entered is incorrect.");
        }
        member.deviceHash = text(request.bodyObject(), "deviceHash");
        return v3 ? v3SignedIn(member, 200, false) : fecSignedIn(member, 200);
    }

    /** Social sign-in: the member of this social id or email, created on the first visit. */
    private Reply socialAuth(JsonObject body, boolean v3) {
        String provider = text(body, "provider") != null ? text(body, "provider") : "social";
        String socialId = text(body, "socialMemberId");
        String email = text(body, "emailAddress") != null ? text(body, "emailAddress") : text(body, "socialMemberEmail");
        String token = text(body, "socialAccessToken") != null ? text(body, "socialAccessToken")
                : text(body, "socialToken") != null ? text(body, "socialToken") : text(body, "code");
        if (isEmpty(socialId) && isEmpty(email) || isEmpty(token)) {
            return error(401, 107, "Social sign-in failed.");
        }
        String key = provider + ":" + (socialId != null ? socialId : email);
        Member member = membersBySocialId.get(key);
        if (member == null && email != null) {
            member = membersByEmail.get(email.toLowerCase(Locale.US));
        }
        boolean created = member == null;
        if (created) {
            member = createMember(email, null, text(body, "firstName"), text(body, "lastName"), text(body, "referrer"));
        }
        membersBySocialId.put(key, member);
        return v3 ? v3SignedIn(member, created ? 201 : 200, created) : fecSignedIn(member, created ? 201 : 200);
    }

    private Reply requireMember(Request request, Handler handler) {
        Member member = sessionMember(request);
        if (member == null) {
            return error(401, 109, "Invalid ebtoken.");
        }
        return handler.handle(request);
    }

    // Catalog ----------------------------------------------------------------------------------------

    private JsonObject store(long id) {
        for (JsonElement element : seed.getAsJsonArray("stores")) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> stores(String csvIds) {
        List<JsonObject> result = new ArrayList<>();
        if (isEmpty(csvIds)) {
            for (JsonElement element : seed.getAsJsonArray("stores")) {
                result.add(element.getAsJsonObject());
            }
            return result;
        }
        for (String id : csvIds.split(",")) {
            try {
                JsonObject store = store(Long.parseLong(id.trim().replace("storeId:", "")));
                if (store != null) {
                    result.add(store);
                }
            } catch (NumberFormatException ignored) {
                // an id that is no number matches no store
            }
        }
        return result;
    }

    private static JsonObject reward(String display, double amount, String description) {
        return object("amount", String.valueOf(amount), "amountCurrencyCode", "USD", "display", display,
                "description", description, "rangeHigh", "0");
    }

    private static JsonObject totalReward(JsonObject store) {
        double amount = store.get("amount").getAsDouble();
        String display = text(store, "display");
        return reward(display, amount, rewardDescription(display, amount));
    }

    /** "6.0% Cash Back", "$25.0 Cash Back"; a store that pays no cash back has no description. */
    private static String rewardDescription(String display, double amount) {
        return amount <= 0 ? "" : ("fixed".equals(display) ? "$" + amount : amount + "%") + " Cash Back";
    }

    /**
     * A store of the reward lists: legacy form (reward sets) and FEC form. The app takes a store's cash back from the
     * legacy "base" and the FEC "reward" (its store reward folds them with the total), so each holds the store's
     * current rate, as the total does; the seed has no channel rates, so the rate off the app's channel is that too.
     */
    private static JsonObject storeReward(JsonObject store, boolean fec) {
        JsonObject reward = object("id", store.get("id"), "name", text(store, "name"), "status", "active");
        if (fec) {
            reward.addProperty("eTag", "e" + store.get("id").getAsLong());
            reward.add("totalReward", totalReward(store));
            reward.add("reward", totalReward(store));
            reward.add("nonChannelReward", totalReward(store));
            reward.add("displayTiers", new JsonArray());
            reward.add("attributes", object("shipsToCanada", true, "localMerchant", false));
        } else {
            reward.addProperty("detailEtag", "e" + store.get("id").getAsLong());
            reward.add("reward", object("total", totalReward(store), "base", totalReward(store), "isDailyDouble", false));
            reward.add("tiers", new JsonArray());
        }
        return reward;
    }

    /** A store's tracking link opened without a member's session (a page, not the app's call): the store's site. */
    private Reply storeLinkUntracked(long storeId) {
        JsonObject store = store(storeId);
        return store == null ? error(404, 108, "No such store.") : new Reply(302, null).header("Location", text(store, "shoppingURL"));
    }

    private JsonObject storeDetail(JsonObject store, boolean fec) {
        // A v3 store is shopped through its tracking link: the member's call to it issues the trip's ticket, whose
        // link is the store's site.
        String shoppingUrl = fec ? text(store, "shoppingURL")
                : baseUrl() + "api/v3/mobile/member/trackingticket?storeId=" + store.get("id").getAsLong();
        JsonObject detail = object("id", store.get("id"), "name", text(store, "name"), "status", "active",
                "shoppingURL", shoppingUrl, "description", text(store, "description"),
                "categories", store.get("categories"), "urlName", text(store, "name").toLowerCase(Locale.US).replace(' ', '-'),
                "largeLogo", "/logos/" + store.get("id").getAsLong() + ".png");
        // A store is tracked on Android unless the seed says it isn't.
        boolean trackable = !store.has("trackable") || store.get("trackable").getAsBoolean();
        if (fec) {
            detail.add("appAttributes", object("mobileEnabled", true, "tabletEnabled", true, "tracksOnAndroid", trackable));
        } else {
            detail.add("trackable", object("android", object("phone", trackable, "tablet", trackable)));
            detail.addProperty("mobileEnabled", true);
            detail.addProperty("tabletEnabled", true);
            detail.addProperty("inStoreEnabled", store.has("inStore") && store.get("inStore").getAsBoolean());
        }
        return detail;
    }

    private List<JsonObject> coupons(JsonArray ids, boolean fec) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement id : ids) {
            for (JsonElement element : seed.getAsJsonArray("coupons")) {
                JsonObject coupon = element.getAsJsonObject();
                if (coupon.get("id").getAsLong() == id.getAsLong()) {
                    result.add(coupon(coupon, fec));
                }
            }
        }
        return result;
    }

    private static JsonObject coupon(JsonObject coupon, boolean fec) {
        long expires = System.currentTimeMillis() + coupon.get("expiresDays").getAsLong() * DAY_MS;
        JsonObject result = object("id", coupon.get("id"), "storeId", coupon.get("storeId"), "code", text(coupon, "code"),
                "description", text(coupon, "description"), "type", text(coupon, "type"), "scope", text(coupon, "scope"));
        if (fec) {
            result.addProperty("expires", expires / 1000L);
        } else {
            result.addProperty("expires", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new java.util.Date(expires)));
            result.add("scores", object("score1", coupon.get("score")));
        }
        return result;
    }

    private JsonObject campaign(String idOrName, boolean fec) {
        for (JsonElement element : seed.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject();
            if (idOrName.equalsIgnoreCase(campaign.get("id").getAsString()) || idOrName.equalsIgnoreCase(text(campaign, "name"))
                    || idOrName.equalsIgnoreCase(text(campaign, "type"))) {
                List<JsonObject> stores = new ArrayList<>();
                for (JsonElement storeId : campaign.getAsJsonArray("stores")) {
                    // A store the seed lists among the campaign's essentials is a primary essential.
                    boolean essential = campaign.has("essentials") && campaign.getAsJsonArray("essentials").contains(storeId);
                    JsonObject store = object("id", storeId, "isPrimaryEssential", essential);
                    if (!fec) {
                        store.add("storeId", storeId);
                    }
                    stores.add(store);
                }
                JsonObject result = object("id", campaign.get("id"), "name", text(campaign, "name"));
                result.add("coupons", array(coupons(campaign.getAsJsonArray("coupons"), fec)));
                result.add("stores", array(stores));
                if (campaign.has("banner")) {
                    result.add("images", object("banner", text(campaign, "banner")));
                }
                result.addProperty("descriptionParameter", text(campaign, "name"));
                result.addProperty("logo", "/campaigns/" + campaign.get("id").getAsLong() + ".png");
                if (!fec && campaign.has("startsInHours")) {
                    // A scheduled campaign: the legacy list carries its start and end, counted from now.
                    long start = System.currentTimeMillis() + campaign.get("startsInHours").getAsLong() * DAY_MS / 24;
                    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                    result.addProperty("start", format.format(new java.util.Date(start)));
                    result.addProperty("expires", format.format(new java.util.Date(start + campaign.get("lastsHours").getAsLong() * DAY_MS / 24)));
                }
                return result;
            }
        }
        return null;
    }

    private Reply campaigns(Request request, boolean fec) {
        String key = request.match.groupCount() > 0 && request.match.group(1) != null ? request.match.group(1)
                : request.query("name") != null ? request.query("name")
                : request.query("id") != null ? request.query("id") : request.query("type");
        JsonObject campaign = key == null ? null : campaign(key, fec);
        List<JsonObject> list = new ArrayList<>();
        if (campaign != null) {
            list.add(campaign);
        }
        JsonObject reply = object("campaigns", array(list));
        if (!fec) {
            // The legacy primary campaign list names its campaigns promotions, their stores by storeId with their primaryEssentials mark.
            List<JsonObject> promotions = new ArrayList<>();
            for (JsonObject found : list) {
                List<JsonObject> stores = new ArrayList<>();
                for (JsonElement store : found.getAsJsonArray("stores")) {
                    stores.add(object("storeId", store.getAsJsonObject().get("id"),
                            "primaryEssentials", store.getAsJsonObject().get("isPrimaryEssential")));
                }
                promotions.add(object("stores", array(stores)));
            }
            reply.add("promotions", array(promotions));
        }
        return ok(reply);
    }

    private JsonArray searchStores(String query) {
        List<JsonObject> matches = new ArrayList<>();
        String needle = query == null ? "" : query.toLowerCase(Locale.US);
        for (JsonElement element : seed.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (text(store, "name").toLowerCase(Locale.US).contains(needle)) {
                matches.add(object("id", store.get("id"), "name", text(store, "name")));
            }
        }
        return array(matches);
    }

    private JsonArray searchCoupons(String query) {
        List<JsonObject> matches = new ArrayList<>();
        String needle = query == null ? "" : query.toLowerCase(Locale.US);
        for (JsonElement element : seed.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (text(coupon, "description").toLowerCase(Locale.US).contains(needle)) {
                matches.add(object("couponId", coupon.get("id"), "storeId", coupon.get("storeId"),
                        "couponTitle", text(coupon, "description"), "couponCode", text(coupon, "code")));
            }
        }
        return array(matches);
    }

    /** Stores that share a category with the member's favorites and are not favorites yet. */
    private JsonArray recommendedStores(Member member) {
        Set<Long> categories = new LinkedHashSet<>();
        for (long favorite : member.favorites) {
            JsonObject store = store(favorite);
            if (store != null) {
                for (JsonElement category : store.getAsJsonArray("categories")) {
                    categories.add(category.getAsLong());
                }
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            long id = store.get("id").getAsLong();
            if (member.favorites.contains(id)) {
                continue;
            }
            for (JsonElement category : store.getAsJsonArray("categories")) {
                if (categories.contains(category.getAsLong())) {
                    result.add(object("storeId", id));
                    break;
                }
            }
        }
        return array(result);
    }

    private JsonArray subscriptions(Member member) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("subscriptions")) {
            String name = text(element.getAsJsonObject(), "name");
            result.add(object("name", name, "status", member.subscriptions.get(name),
                    "subscriptionId", element.getAsJsonObject().get("subscriptionId")));
        }
        return array(result);
    }

    private void updateSubscriptions(Member member, JsonObject body) {
        JsonElement list = body.get("subscriptions");
        if (list != null && list.isJsonArray()) {
            for (JsonElement element : list.getAsJsonArray()) {
                JsonObject subscription = element.getAsJsonObject();
                String name = text(subscription, "name");
                // The app sends an entry by its id alone: the seed gives its name.
                for (JsonElement seeded : seed.getAsJsonArray("subscriptions")) {
                    if (name == null && subscription.has("subscriptionId")
                            && seeded.getAsJsonObject().get("subscriptionId").equals(subscription.get("subscriptionId"))) {
                        name = text(seeded.getAsJsonObject(), "name");
                    }
                }
                if (name != null && member.subscriptions.containsKey(name) && subscription.has("status")) {
                    member.subscriptions.put(name, subscription.get("status").getAsBoolean());
                }
            }
        }
    }

    private static Set<Long> storeIds(JsonElement ids) {
        Set<Long> result = new LinkedHashSet<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                result.add(id.getAsLong());
            }
        }
        return result;
    }

    private JsonArray inStoreOffers(Member member) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("inStoreOffers")) {
            JsonObject offer = element.getAsJsonObject();
            JsonObject store = store(offer.get("storeId").getAsLong());
            String offerId = text(offer, "offerId");
            JsonObject result1 = object("offerId", offerId, "title", text(offer, "title"), "subtitle", text(offer, "subtitle"),
                    "description", text(offer, "description"),
                    "dateExpires", System.currentTimeMillis() + offer.get("expiresDays").getAsLong() * DAY_MS,
                    "store", object("id", offer.get("storeId"), "name", store != null ? text(store, "name") : null),
                    "totalReward", reward("percentage", offer.get("amount").getAsDouble(), "In-store cash back"),
                    "baseReward", reward("percentage", offer.get("baseAmount").getAsDouble(), "Cash back"));
            result.add(result1);
            // one linked entry per linked card, carrying the card, beside the available offer
            for (Long cardId : member.linkedOffers.getOrDefault(offerId, Collections.emptySet())) {
                JsonObject link = result1.deepCopy();
                link.addProperty("status", "linked");
                link.addProperty("linkId", offerId + "-" + member.id);
                link.add("card", walletCards.get(String.valueOf(cardId)));
                result.add(link);
            }
        }
        return array(result);
    }

    private JsonArray memberCards() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject card : walletCards.values()) {
            result.add(card);
        }
        return array(result);
    }

    // Endpoints --------------------------------------------------------------------------------------

    private void registerRoutes() {
        String v3 = "/api/v3/mobile/member";

        // Device registration gives the device its guid; with a push token it registers for push.
        route("POST", v3 + "/register", r -> {
            String guid = r.header("d_guid") != null && devices.contains(r.header("d_guid")) ? r.header("d_guid") : UUID.randomUUID().toString();
            devices.add(guid);
            return ok(object("deviceGuid", guid, "deviceId", text(r.bodyObject(), "deviceId"))).header("d_guid", guid);
        });

        // Sign-up, member details, login and social sign-in.
        route("POST", v3, r -> signUp(r.bodyObject(), true));
        route("GET", v3, r -> requireMember(r, q -> ok(v3Member(sessionMember(q), false))));
        route("POST", v3 + "/auth", r -> {
            if (basicCredentials(r) == null && sessionMember(r) != null) {
                return v3SignedIn(sessionMember(r), 200, false);
            }
            return logIn(r, true);
        });
        route("POST", v3 + "/social/auth", r -> socialAuth(r.bodyObject(), true));
        route("POST", v3 + "/password/reset", r -> requireMember(r, q -> {
            sessionMember(q).forcePasswordReset = q.bodyObject().has("isForceReset") && q.bodyObject().get("isForceReset").getAsBoolean();
            return ok(object("emailSent", true));
        }));
        route("POST", v3 + "/(attributes/update|tcpp/update|transition/status)", r -> requireMember(r, q -> {
            Member member = sessionMember(q);
            for (Map.Entry<String, JsonElement> entry : q.bodyObject().entrySet()) {
                member.attributes.put(q.match.group(1) + "." + entry.getKey(), entry.getValue().toString());
            }
            return noContent();
        }));
        route("GET", v3 + "/profile", r -> requireMember(r, q -> ok(object(
                "storePersonalization", object("blackList", new JsonArray(), "whiteList", new JsonArray()),
                "engagerExperiment", false, "storeAffinity", recommendedStores(sessionMember(q))))));
        route("GET", v3 + "/progress", r -> requireMember(r, q -> ok(object("milestones", new JsonArray()))));
        // The rewards hub: the bar names the member's first step not yet done (the seed's steps: joined, a shopping
        // trip, cash back earned); a member who has done them all has no bar.
        route("GET", "/api/v4/mobile/eligible-incentives/member/rewards-hub", r -> requireMember(r, q -> {
            Member member = sessionMember(q);
            JsonArray steps = seed.getAsJsonArray("rewardsHubSteps");
            int done = 1 + (member.tickets.isEmpty() ? 0 : 1 + (member.pendingRewards.isEmpty() ? 0 : 1));
            JsonObject data = new JsonObject();
            if (done < steps.size()) {
                JsonObject bar = steps.get(done).getAsJsonObject().deepCopy();
                bar.addProperty("text", done + "/" + steps.size());
                data.add("progressBarResponse", bar);
                // (home) The hub's offer, which its sheet shows: the step to do next.
                data.addProperty("splashScreenRewardTitle", text(bar, "title"));
                data.addProperty("splashScreenRewardDescription", text(bar, "subtitle"));
            }
            if (done == 1) {
                // (home) A member who has only joined gets the hub's notification card of that step.
                JsonObject joined = steps.get(0).getAsJsonObject();
                data.add("notificationCard", object("id", "card-1", "title", text(joined, "title"), "description", text(joined, "subtitle")));
            } else {
                // (home) The hub's splash celebrates the member's last step done beyond joining, under that step's id.
                JsonObject last = steps.get(done - 1).getAsJsonObject();
                data.add("details", object("id", "step-" + done, "title", text(last, "title"), "subtitle", text(last, "subtitle")));
            }
            return ok(object("data", data));
        }));

        // Favorites.
        route("GET", v3 + "/favorite/stores", r -> requireMember(r, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (long id : sessionMember(q).favorites) {
                list.add(object("storeId", id));
            }
            return ok(object("favoriteStores", array(list)));
        }));
        route("POST", v3 + "/favorite/stores", r -> requireMember(r, q -> {
            sessionMember(q).favorites.addAll(storeIds(q.bodyObject().get("storeIds")));
            return noContent();
        }));
        route("DELETE", v3 + "/favorite/stores", r -> requireMember(r, q -> {
            sessionMember(q).favorites.removeAll(storeIds(q.bodyObject().get("storeIds")));
            return noContent();
        }));

        // Subscriptions.
        route("GET", v3 + "/subscription/list", r -> requireMember(r, q -> ok(object("subscriptions", subscriptions(sessionMember(q))))));
        route("POST", v3 + "/subscription/list", r -> requireMember(r, q -> {
            updateSubscriptions(sessionMember(q), q.bodyObject());
            return ok(object("subscriptions", subscriptions(sessionMember(q))));
        }));

        // Referrals.
        route("GET", v3 + "/referral", r -> requireMember(r, q -> {
            List<JsonObject> referrals = sessionMember(q).referrals;
            // The same friends as the newer referral client reads them: its status words joined by a hyphen.
            List<JsonObject> friends = new ArrayList<>();
            for (JsonObject referral : referrals) {
                friends.add(object("name", text(referral, "name"), "deliveryAddress", text(referral, "emailAddress"),
                        "status", text(referral, "status").replace(' ', '-'), "state", text(referral, "state")));
            }
            return ok(object("referrals", array(referrals), "total", referrals.size(), "friends", array(friends)));
        }));
        route("GET", v3 + "/referral/program", r -> ok(seed.getAsJsonObject("referAFriend")));
        route("GET", v3 + "/referrer", r -> {
            Member referrer = findByReferralCode(r.query("referralCode") != null ? r.query("referralCode") : r.query("referrerId"));
            return referrer == null ? error(404, 108, "No such referrer.")
                    : ok(object("firstName", referrer.firstName, "lastName", referrer.lastName, "referralCode", referrer.referralCode));
        });

        // Cash back: shopping trips, pending cash back, payments, bonuses.
        route("GET", v3 + "/trackingticket(/.*)?", r -> r.query("storeId") != null && sessionMember(r) == null
                ? storeLinkUntracked(Long.parseLong(r.query("storeId"))) : requireMember(r, q -> {
            Member member = sessionMember(q);
            if (q.query("storeId") != null) {
                JsonObject store = store(Long.parseLong(q.query("storeId")));
                if (store == null) {
                    return error(404, 108, "No such store.");
                }
                String trackingNumber = "T" + ids.incrementAndGet();
                JsonObject ticket = object("trackingNumber", trackingNumber, "storeId", store.get("id"), "storeName", text(store, "name"),
                        "link", array(java.util.Collections.singletonList(object("@href", text(store, "shoppingURL") + "?tracking=" + trackingNumber))),
                        "totalReward", totalReward(store));
                member.tickets.add(ticket);
                return ok(object("ticket", array(java.util.Collections.singletonList(ticket))));
            }
            return ok(object("trackingTickets", array(member.tickets)));
        }));
        route("GET", v3 + "/pending/activity", r -> requireMember(r, q -> ok(object("memberRewards", array(sessionMember(q).pendingRewards)))));
        route("GET", v3 + "/payment/list", r -> requireMember(r, q -> ok(object("payments", new JsonArray()))));
        // Cash Back for Change: the member's donation switch, as the member last set it.
        route("GET", "/api/v2/cb4c/member/donation/status", r -> requireMember(r, q ->
                ok(object("enabled", "true".equals(sessionMember(q).attributes.get("cb4c.enabled"))))));
        route("POST", "/api/v2/cb4c/member/donation/update", r -> requireMember(r, q -> {
            boolean enabled = q.bodyObject().has("enabled") && q.bodyObject().get("enabled").getAsBoolean();
            sessionMember(q).attributes.put("cb4c.enabled", String.valueOf(enabled));
            return ok(object("enabled", enabled));
        }));
        route("GET", v3 + "/payment/reward/list", r -> requireMember(r, q -> ok(object("memberRewards", new JsonArray()))));
        route("GET", v3 + "/bonus/list", r -> requireMember(r, q -> ok(object("bonuses", memberBonuses(sessionMember(q))))));
        route("POST", v3 + "/bonus/activate", r -> requireMember(r, q -> {
            long bonusId = q.bodyObject().has("bonusId") ? q.bodyObject().get("bonusId").getAsLong() : -1;
            for (JsonElement bonus : seed.getAsJsonArray("bonuses")) {
                if (bonus.getAsJsonObject().get("bonusId").getAsLong() == bonusId) {
                    if (!bonus.getAsJsonObject().get("activatable").getAsBoolean()) {
                        return error(400, 108, "The bonus can't be activated.");
                    }
                    sessionMember(q).activeBonuses.add(bonusId);
                    return noContent();
                }
            }
            return error(404, 108, "No such bonus.");
        }));

        // Payment settings: how the member is paid and where.
        route("POST", v3 + "/payment/method", r -> requireMember(r, q -> {
            Member member = sessionMember(q);
            String method = q.query("paymentMethod");
            if ("Paypal".equalsIgnoreCase(method) && isEmpty(q.query("code")) && member.electronicAddressId == null) {
                return error(400, 101, "PayPal sign-in is needed first.");
            }
            if (!"Paypal".equalsIgnoreCase(method) && !"Check".equalsIgnoreCase(method)) {
                return error(400, 101, "Unknown payment method.");
            }
            if ("Check".equalsIgnoreCase(method) && member.checkAddress == null) {
                return error(400, 101, "Add the address checks are sent to first.");
            }
            if ("Paypal".equalsIgnoreCase(method) && member.electronicAddressId == null) {
                member.electronicAddressId = "EA" + ids.incrementAndGet();
            }
            member.paymentMethod = "Paypal".equalsIgnoreCase(method) ? "Paypal" : "Check";
            return ok(paymentSettings(member));
        }));
        route("POST", v3 + "/electronic/address", r -> requireMember(r, q -> {
            Member member = sessionMember(q);
            String addressId = text(q.bodyObject(), "electronicAddressId");
            if (isEmpty(addressId) && isEmpty(text(q.bodyObject(), "code"))) {
                return error(400, 101, "PayPal sign-in is needed first.");
            }
            member.electronicAddressId = isEmpty(addressId) ? "EA" + ids.incrementAndGet() : addressId;
            member.paymentMethod = "Paypal";
            return ok(paymentSettings(member));
        }));
        route("POST", "/api/1\\.0/commercecapture", r -> {
            // An order confirmation of a shopping trip adds the order's cash back to the member's pending cash back.
            String trip = text(r.bodyObject(), "shopping_trip_id");
            String content = text(r.bodyObject(), "content");
            for (Member member : membersByEmail.values()) {
                for (JsonObject ticket : member.tickets) {
                    if (trip != null && trip.equals(text(ticket, "trackingNumber"))) {
                        double total = orderTotal(content);
                        JsonObject reward = ticket.getAsJsonObject("totalReward");
                        double amount = "fixed".equals(text(reward, "display")) ? reward.get("amount").getAsDouble()
                                : Math.round(total * reward.get("amount").getAsDouble()) / 100.0;
                        member.pendingRewards.add(object("storeName", text(ticket, "storeName"), "amount", String.format(Locale.US, "%.2f", amount),
                                "date", new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new java.util.Date())));
                        return ok(object("captured", true));
                    }
                }
            }
            return error(404, 108, "No such shopping trip.");
        });

        // In-store, card-linked offers.
        route("GET", v3 + "/instore/offers/available", r -> requireMember(r, q -> ok(object(
                "offers", inStoreOffers(sessionMember(q)), "cardDictionary", memberCards()))));
        route("POST", v3 + "/instore/offers/linked", r -> requireMember(r, q -> {
            Member member = sessionMember(q);
            String offerId = q.query("offerId");
            List<JsonObject> linked = new ArrayList<>();
            if (offerId != null && q.query("cardIds") != null) {
                Set<Long> cards = member.linkedOffers.computeIfAbsent(offerId, k -> new LinkedHashSet<>());
                for (String id : q.query("cardIds").split(",")) {
                    long cardId = Long.parseLong(id.trim());
                    boolean known = walletCards.containsKey(String.valueOf(cardId));
                    if (known) {
                        cards.add(cardId);
                    }
                    linked.add(object("cardId", cardId, "linked", known));
                }
            }
            return ok(object("linkedCards", array(linked)));
        }));
        route("POST", v3 + "/creditcards/link", r -> requireMember(r, q -> {
            String cardId = text(q.bodyObject(), "cardId");
            return walletCards.containsKey(cardId) ? ok(object("registered", true)) : error(404, 108, "No such card.");
        }));
        route("DELETE", v3 + "/creditcards", r -> requireMember(r, q -> walletCards.remove(q.query("cardId")) != null
                ? noContent() : error(404, 108, "No such card.")));

        // Addresses.
        route("GET", "/api/v3/mobile/addresses/countries", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement country : seed.getAsJsonArray("countries")) {
                list.add(object("code", text(country.getAsJsonObject(), "code"), "name", text(country.getAsJsonObject(), "name")));
            }
            return ok(object("countries", array(list)));
        });
        route("GET", "/api/v3/mobile/addresses/countries/([A-Za-z]+)/states", r -> {
            for (JsonElement country : seed.getAsJsonArray("countries")) {
                if (r.match.group(1).equalsIgnoreCase(text(country.getAsJsonObject(), "code"))) {
                    return ok(object("states", country.getAsJsonObject().get("states")));
                }
            }
            return error(404, 108, "No such country.");
        });
        route("GET", v3 + "/address", r -> requireMember(r, q -> ok(object("addresses", array(sessionMember(q).addresses)))));
        route("POST", v3 + "/address", r -> requireMember(r, q -> {
            JsonObject address = q.bodyObject().has("address") ? q.bodyObject().getAsJsonObject("address") : null;
            if (!completeAddress(address)) {
                return error(400, 101, "The address is not complete.");
            }
            Member member = sessionMember(q);
            member.addresses.add(address);
            member.checkAddress = address;
            return ok(paymentSettings(member));
        }));
        route("POST", v3 + "/address/qas", r -> requireMember(r, q -> {
            String[] parts = String.valueOf(text(q.bodyObject(), "address")).split("\\|", -1);
            boolean complete = parts.length == 4 && !isEmpty(parts[0]) && !isEmpty(parts[1]) && !isEmpty(parts[2]) && parts[3].matches("\\d{5}(-\\d{4})?|[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d");
            // The suggestion is the address as the service writes it: trimmed, the state in capitals.
            return complete ? ok(object("valid", true, "address", text(q.bodyObject(), "address"), "suggestedAddress",
                    object("address1", parts[0].trim(), "city", parts[1].trim(), "state", parts[2].trim().toUpperCase(Locale.ROOT),
                            "zip", parts[3].trim(), "countryCode", text(q.bodyObject(), "country"))))
                    : error(400, 101, "The address could not be verified.");
        }));
        route("GET", "/api/v3/member/location/status", r -> ok(object("inRegion", true)));
        // A member's device dwelt in a geofence: the dwell is kept; the status counts the member's dwells there.
        route("GET", "/dwell", r -> requireMember(r, q -> {
            String dwell = q.query("geofenceId") + "@" + q.query("lat") + "," + q.query("lng");
            dwells.add(dwell);
            long times = dwells.stream().filter(d -> d.startsWith(q.query("geofenceId") + "@")).count();
            return ok(object("geofenceStatus", times));
        }));

        // FEC member API (apis/v1 and apis/v2).
        String fec = "/apis/v[12]/members";
        route("POST", fec + "/create", r -> signUp(r.bodyObject(), false));
        route("POST", fec + "/auth", r -> logIn(r, false));
        route("POST", fec + "/social/auth", r -> socialAuth(r.bodyObject(), false));
        route("GET", fec + "/details", r -> requireMember(r, q -> ok(fecMember(sessionMember(q)))));
        route("GET", fec + "/favorites/stores", r -> requireMember(r, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (long id : sessionMember(q).favorites) {
                list.add(object("id", id));
            }
            return ok(object("favorites", array(list)));
        }));
        route("POST", fec + "/favorites/stores", r -> requireMember(r, q -> {
            sessionMember(q).favorites.addAll(storeIds(q.bodyObject().get("favorites")));
            return noContent();
        }));
        route("DELETE", fec + "/favorites/stores", r -> requireMember(r, q -> {
            sessionMember(q).favorites.remove(Long.parseLong(q.query("id")));
            return noContent();
        }));
        route("GET", fec + "/subscriptions", r -> requireMember(r, q -> ok(object("subscriptions", subscriptions(sessionMember(q))))));
        route("POST", fec + "/subscriptions", r -> requireMember(r, q -> {
            updateSubscriptions(sessionMember(q), q.bodyObject());
            return ok(object("subscriptions", subscriptions(sessionMember(q))));
        }));
        route("GET", fec + "/referrals", r -> requireMember(r, q -> ok(object("referrals", array(sessionMember(q).referrals)))));
        route("POST", fec + "/pushnotifications", r -> ok(object("registered", !isEmpty(text(r.bodyObject(), "deviceToken")))));

        // Legacy member API.
        route("GET", "/mobile/member/store/favorite", r -> requireMember(r, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (long id : sessionMember(q).favorites) {
                list.add(object("id", id));
            }
            return ok(object("store", array(list)));
        }));
        route("GET", "/mobile/member/referrer", r -> {
            Member referrer = findByReferralCode(r.query("referralCode") != null ? r.query("referralCode") : r.query("referrerId"));
            return referrer == null ? error(404, 108, "No such referrer.") : ok(object("referrer",
                    object("firstName", referrer.firstName, "lastName", referrer.lastName, "referralCode", referrer.referralCode)));
        });

        // Stores, categories, campaigns and coupons (tuner: legacy and FEC).
        route("GET", "/apituner/v1/store/reward/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject store : stores(r.query("id"))) {
                list.add(storeReward(store, false));
            }
            return ok(object("store", array(list)));
        });
        route("GET", "/apituner/mobile/store/detail/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject store : stores(r.query("id"))) {
                list.add(storeDetail(store, false));
            }
            return ok(object("store", array(list)));
        });
        route("GET", "/apituner/mobile/store/content", r -> {
            JsonObject store = store(Long.parseLong(r.query("id")));
            return store == null ? error(404, 108, "No such store.") : ok(object("id", store.get("id"), "content", text(store, "description")));
        });
        route("GET", "/apituner/mobile/store/(\\d+)/coupons/list", r -> couponsOfStore(Long.parseLong(r.match.group(1)), false));
        route("GET", "/apis/v1/coupons/stores/(\\d+)", r -> couponsOfStore(Long.parseLong(r.match.group(1)), true));
        route("GET", "/apis/v1/stores", r -> {
            boolean details = r.query("fields") != null && r.query("fields").contains("default");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject store : stores(r.query("id"))) {
                list.add(details ? storeDetail(store, true) : storeReward(store, true));
            }
            return ok(object("stores", array(list)));
        });
        route("GET", "/apis/v1/stores/(\\d+)", r -> {
            JsonObject store = store(Long.parseLong(r.match.group(1)));
            if (store == null) {
                return error(404, 108, "No such store.");
            }
            List<String> similar = new ArrayList<>();
            for (JsonElement element : recommendedStoresOf(store)) {
                similar.add(element.getAsJsonObject().get("storeId").getAsString());
            }
            return ok(object("similarStores", similar));
        });
        route("GET", "/store/select", r -> {
            JsonObject store = stores(r.query("q")).isEmpty() ? null : stores(r.query("q")).get(0);
            List<String> similar = new ArrayList<>();
            if (store != null) {
                for (JsonElement element : recommendedStoresOf(store)) {
                    similar.add(element.getAsJsonObject().get("storeId").getAsString());
                }
            }
            return ok(object("response", object("docs", array(java.util.Collections.singletonList(object("similarStoreIds", similar))))));
        });
        route("GET", "/apituner/mobile/category/list", r -> ok(object("categories", seed.getAsJsonArray("categories"))));
        route("GET", "/apis/v1/categories", r -> ok(object("categories", seed.getAsJsonArray("categories"))));
        route("GET", "/apituner/mobile/campaign/list", r -> campaigns(r, false));
        route("GET", "/apis/v1/campaigns(?:/(\\d+))?", r -> campaigns(r, true));
        route("GET", "/apituner/mobile/featured", r -> {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject store : stores(null)) {
                banners.add(object("id", "banner-" + store.get("id").getAsLong(), "title", text(store, "name"), "type", "store",
                        "destination", "store/" + store.get("id").getAsLong(), "attributes", object("storeId", store.get("id")),
                        "images", object("banner", "/banners/" + store.get("id").getAsLong() + ".png")));
            }
            // The featured campaigns: the seed's featured store promotions, their start and end (ms) counted from now, the tab named after the campaign.
            List<JsonObject> featured = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("campaigns")) {
                JsonObject campaign = element.getAsJsonObject();
                if ("featured_store_promotion".equals(text(campaign, "type"))) {
                    long start = System.currentTimeMillis() + campaign.get("startsInHours").getAsLong() * DAY_MS / 24;
                    featured.add(object("startDate", start, "endDate", start + campaign.get("lastsHours").getAsLong() * DAY_MS / 24,
                            "type", text(campaign, "type"), "properties", object("campaignId", campaign.get("id"), "tabName", text(campaign, "name"))));
                }
            }
            return ok(object("bannerCarousel", array(banners), "featuredCampaigns", array(featured)));
        });

        // Search.
        route("GET", "/store/list/suggest", r -> ok(object("stores", searchStores(r.query("q")))));
        route("GET", "/apis/v1/search/store", r -> ok(object("stores", searchStores(r.query("q")))));
        route("GET", "/coupon/select", r -> ok(object("response", object("docs", searchCoupons(r.query("q"))))));
        route("GET", "/apis/v1/search/coupon", r -> ok(object("coupons", searchCoupons(r.query("q")))));
        route("GET", "/search/products/v1/suggest", r -> productSearch(r.query("term"), r.query("pgno"), r.query("pgsz")));

        // Feed: pages of topics and a topic alone.
        route("GET", "/feedapi/v1/feed", r -> feedPage(r.query("slugName"), r.query("cursor"), r.query("size")));
        route("GET", "/feedapi/v1/topic", r -> {
            JsonObject topic = topic(r.query("topicId"));
            return topic == null ? error(404, 108, "No such topic.")
                    : ok(object("topic", topic, "dynamic", false, "items", new JsonArray(), "feedId", "home"));
        });

        // Settings, flags, experiments and texts.
        // The legacy flag host names the tenant's country; the FEC settings are Canada's unless it is named.
        route("GET", "/featureflags", r -> ok(flagsOf(r.query("tenant") != null ? r.query("tenant") : "US")));
        route("GET", "/apis/v1/settings", r -> {
            JsonObject settings = flagsOf(r.query("tenant") != null ? r.query("tenant") : "CA").deepCopy();
            settings.add("mobileReferralDetails", seed.getAsJsonObject("referAFriend"));
            return ok(settings);
        });
        route("GET", "/mobile-status", r -> ok(object("status", "ok")));
        route("GET", "/apituner/mobile/taf", r -> ok(seed.getAsJsonObject("referAFriend")));
        route("GET", "/apis/v1/taf", r -> ok(object("referralDetails", seed.getAsJsonObject("referAFriend"),
                "mobileReferralDetails", seed.getAsJsonObject("referAFriend"))));
        route("GET", "/apituner/email/address/validation", r -> emailValidation(r.query("email")));
        route("GET", "/apis/v1/email/validation", r -> emailValidation(r.query("email")));
        route("GET", "/apituner/mobile/clo/cards/list", r -> ok(seed.getAsJsonObject("eligibleCards")));
        route("POST", "/experiment/v4/featureflags_variation", this::experimentVariations);

        // Card wallet: device tokens, vault, checkout.
        // A device is provisioned a token and hash; the pair it was given buys an hour's access token.
        route("POST", "/dat", r -> {
            String dat = "dat-" + UUID.randomUUID();
            String hash = "hash-" + UUID.randomUUID();
            deviceTokens.put(dat, hash);
            return ok(object("dat", dat, "deviceHash", hash, "success", true));
        });
        route("POST", "/datat", r -> {
            String dat = text(r.bodyObject(), "dat");
            if (dat == null || !deviceTokens.containsKey(dat) || !deviceTokens.get(dat).equals(text(r.bodyObject(), "deviceHash"))) {
                return ok(object("success", false));
            }
            JsonArray scopes = new JsonArray();
            scopes.add("dat_authenticated");
            return ok(object("accessToken", "at-" + UUID.randomUUID(), "expiresIn", 3600, "scopes", scopes, "success", true));
        });
        route("GET", "/app/settings", r -> ok(object("rCert", new JsonArray())));
        route("POST", "/credit-card/pan-only", r -> {
            JsonObject card = r.bodyObject().has("creditCard") ? r.bodyObject().getAsJsonObject("creditCard") : r.bodyObject();
            String number = text(card, "number");
            if (number == null || !number.matches("\\d{12,19}")) {
                return error(400, 101, "Invalid card number.");
            }
            long id = ids.incrementAndGet();
            JsonObject stored = object("id", id, "number", number.substring(number.length() - 4), "type", text(card, "type"),
                    "isPanOnly", true, "isDefault", walletCards.isEmpty(), "key", "vault-" + id);
            walletCards.put(String.valueOf(id), stored);
            return ok(object("creditCard", stored));
        });
        route("PUT", "/credit-card/(vault-\\d+)", r -> {
            JsonObject card = walletCards.get(r.match.group(1).substring(6));
            if (card == null) {
                return error(404, 108, "No such card.");
            }
            for (Map.Entry<String, JsonElement> entry : r.bodyObject().entrySet()) {
                card.add(entry.getKey(), entry.getValue());
            }
            card.addProperty("isPanOnly", false);
            return ok(object("creditCard", card));
        });
        route("GET", "/credit-card/(vault-\\d+)/id", r -> {
            String id = r.match.group(1).substring(6);
            return walletCards.containsKey(id) ? ok(object("success", true, "card", object("id", Long.parseLong(id), "key", r.match.group(1))))
                    : ok(object("success", false));
        });
        route("GET", "/credit-cards", r -> ok(memberCards()));
        route("PUT", "/credit-card/default", r -> {
            String id = text(r.bodyObject(), "creditCardId");
            if (!walletCards.containsKey(id)) {
                return error(404, 108, "No such card.");
            }
            for (Map.Entry<String, JsonObject> card : walletCards.entrySet()) {
                card.getValue().addProperty("isDefault", card.getKey().equals(id));
            }
            return ok(walletCards.get(id));
        });

        // The UI kit's design tokens, on the feed's host.
        route("GET", "/ios/ios-design-tokens\\.json", r -> ok(seed.getAsJsonObject("designTokens")));

        // Gift card redemption: the member's cash back, in cents, is the balance a gift card is bought with.
        String giftCards = "/regions/([^/]+)";
        route("GET", giftCards + "/balance", r -> requireMember(r, q -> ok(object("data", object(
                "balance", cents(cashBackCents(sessionMember(q))), "expirationDate", text(seed.getAsJsonObject("giftCards"), "expirationDate"),
                "catalogId", text(seed.getAsJsonObject("giftCards"), "catalogId"))))));
        route("GET", giftCards + "/catalogs/([^/]+)/products", r -> {
            List<JsonElement> page = new ArrayList<>();
            int size = Integer.parseInt(r.query.getOrDefault("size", "50"));
            int from = Integer.parseInt(r.query.getOrDefault("page", "0")) * size;
            JsonArray products = giftCardProducts(r.match.group(2));
            for (int i = from; i < products.size() && i < from + size; i++) {
                page.add(products.get(i));
            }
            return ok(object("data", array(page), "pagination", object("page", from / size, "size", size, "total", products.size())));
        });
        route("GET", giftCards + "/catalogs/([^/]+)/products/([^/]+)", r -> {
            for (JsonElement product : giftCardProducts(r.match.group(2))) {
                if (r.match.group(3).equals(text(product.getAsJsonObject(), "id"))) {
                    return ok(object("data", product));
                }
            }
            return giftCardError(404, "NOT_FOUND", "No such gift card.");
        });
        route("POST", giftCards + "/orders", r -> requireMember(r, q -> {
            Member member = sessionMember(q);
            JsonObject body = q.bodyObject();
            JsonObject placed = member.giftCardOrders.get(text(body, "requestId"));
            if (placed != null) {
                return ok(object("data", placed));
            }
            JsonObject value = body.getAsJsonObject("value");
            long amount = value == null ? 0 : Math.round(value.get("amount").getAsLong() * Math.pow(10, 2 - value.get("scale").getAsInt()));
            if (amount <= 0 || amount > cashBackCents(member)) {
                return giftCardError(422, "INSUFFICIENT_BALANCE", "The cash back balance is too low for this gift card.");
            }
            JsonObject order = object("id", "GC" + ids.incrementAndGet(), "status", "PLACED", "value", cents(amount),
                    "productId", text(body, "productId"), "email", text(body, "email"));
            member.giftCardOrders.put(text(body, "requestId"), order);
            return ok(object("data", order));
        }));

        // The link service: a session for each app start (its install token kept across starts), the member's identity
        // joined to the install it was first seen on, a new short link for each link the app asks for, kept with what
        // it was made with, and a link's click, which the next install from the clicking device's address comes
        // through: that install's session carries the link's data.
        route("POST", "/v1/(install|open)", r -> {
            JsonObject body = r.bodyObject();
            boolean install = "install".equals(r.match.group(1));
            String token = isEmpty(text(body, "randomized_bundle_token")) ? "install" + ids.incrementAndGet() : text(body, "randomized_bundle_token");
            String device = isEmpty(text(body, "randomized_device_token")) ? "device" + ids.incrementAndGet() : text(body, "randomized_device_token");
            String clicked = install ? clicks.remove(r.address) : null;
            JsonObject data = clicked == null ? new JsonObject() : linkData(clicked);
            data.addProperty("+clicked_branch_link", clicked != null);
            data.addProperty("+is_first_session", install);
            return ok(object("session_id", "session" + ids.incrementAndGet(), "randomized_bundle_token", token,
                    "randomized_device_token", device, "link", secureBaseUrl() + "a/" + text(body, "branch_key") + "?%24randomized_bundle_token=" + token,
                    "data", GSON.toJson(data)));
        });
        route("POST", "/v1/profile", r -> {
            JsonObject body = r.bodyObject();
            String identity = text(body, "identity");
            String install = linkIdentities.computeIfAbsent(identity, key -> text(body, "randomized_bundle_token"));
            return ok(object("identity", identity, "randomized_bundle_token", install,
                    "link", secureBaseUrl() + "a/" + text(body, "branch_key") + "?%24randomized_bundle_token=" + install));
        });
        route("POST", "/v1/url", r -> {
            String code = Long.toString(ids.incrementAndGet(), 36);
            links.put(code, r.bodyObject());
            return ok(object("url", secureBaseUrl() + code));
        });
        // A click sends the browser on to the link's fallback page.
        route("GET", "/([0-9a-z]+)", r -> {
            if (!links.containsKey(r.match.group(1))) {
                return error(404, 111, "No such link: " + r.path);
            }
            clicks.put(r.address, r.match.group(1));
            String fallback = text(linkData(r.match.group(1)), "$fallback_url");
            return isEmpty(fallback) ? noContent() : new Reply(302, null).header("Location", fallback);
        });
    }

    /** A short link's data as a session hands it on: what the app made it with, and the link's own keys. */
    private JsonObject linkData(String code) {
        JsonObject link = links.get(code);
        JsonObject data = link.has("data") && link.get("data").isJsonObject() ? link.getAsJsonObject("data").deepCopy() : new JsonObject();
        data.addProperty("~id", code);
        data.addProperty("~referring_link", secureBaseUrl() + code);
        for (String key : new String[] {"channel", "feature", "campaign", "stage"}) {
            if (!isEmpty(text(link, key))) {
                data.addProperty("~" + key, text(link, key));
            }
        }
        return data;
    }

    /** The member's cash back in cents: the captured orders' rewards less the gift cards bought. */
    private static long cashBackCents(Member member) {
        long cents = 0;
        for (JsonObject reward : member.pendingRewards) {
            cents += Math.round(Double.parseDouble(text(reward, "amount")) * 100);
        }
        for (JsonObject order : member.giftCardOrders.values()) {
            cents -= order.getAsJsonObject("value").get("amount").getAsLong();
        }
        return cents;
    }

    private static JsonObject cents(long amount) {
        return object("currency", "USD", "amount", amount, "scale", 2);
    }

    /** The seed's gift cards of the catalog (none for another catalog). */
    private JsonArray giftCardProducts(String catalogId) {
        JsonObject giftCards = seed.getAsJsonObject("giftCards");
        return catalogId.equals(text(giftCards, "catalogId")) ? giftCards.getAsJsonArray("products") : new JsonArray();
    }

    /** A gift card service error: {"meta": {"status": {"code", "message"}}}. */
    private static Reply giftCardError(int status, String code, String message) {
        return new Reply(status, object("meta", object("status", object("code", code, "message", message))));
    }

    private JsonObject flagsOf(String region) {
        JsonObject flags = featureFlags.get(region.toUpperCase(Locale.US));
        return flags != null ? flags : new JsonObject();
    }

    /**
     * The variation of each experiment of the request's region that the request asks for (all when
     * it names none): a fixed one, else one of the experiment's variations picked by the user (member
     * id, else anonymous id), so a user keeps his variation. Keys of "track" are recorded as exposures.
     */
    private Reply experimentVariations(Request request) {
        if (isEmpty(request.header("Api-Key"))) {
            return error(401, 104, "Api-Key missing.");
        }
        JsonObject body = request.bodyObject();
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        String userId = text(user, "member_id") != null ? text(user, "member_id") : String.valueOf(text(user, "anonymous_id"));
        // The app sends its region's id ("us"); the seed names regions by their codes ("US").
        String region = text(body, "region") != null ? text(body, "region").toUpperCase(Locale.US) : null;
        JsonElement keys = body.get("feature_flag_keys");
        JsonElement track = body.get("track");
        if (track != null && track.isJsonArray()) {
            for (JsonElement key : track.getAsJsonArray()) {
                trackedExperiments.add(key.getAsString());
            }
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("experiments").entrySet()) {
            JsonObject experiment = entry.getValue().getAsJsonObject();
            boolean asked = keys == null || !keys.isJsonArray() || keys.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(entry.getKey()));
            boolean inRegion = region == null || !experiment.has("regions")
                    || experiment.getAsJsonArray("regions").contains(new com.google.gson.JsonPrimitive(region));
            if (asked && inRegion) {
                JsonArray variations = experiment.getAsJsonArray("variations");
                String value = fixedVariations.containsKey(entry.getKey()) ? fixedVariations.get(entry.getKey())
                        : variations.get(Math.floorMod((userId + ":" + entry.getKey()).hashCode(), variations.size())).getAsString();
                result.add(entry.getKey(), object("value", value, "in_experiment", experiment.get("running").getAsBoolean()));
            }
        }
        return ok(result);
    }

    /** Products whose barcode is the term, or whose name holds it; pages of pgsz from page pgno (1 first). */
    private Reply productSearch(String term, String page, String pageSize) {
        if (isEmpty(term)) {
            return error(400, 101, "A search term is needed.");
        }
        String needle = term.toLowerCase(Locale.US);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (term.equals(text(product, "upc")) || text(product, "name").toLowerCase(Locale.US).contains(needle)) {
                matches.add(product);
            }
        }
        int size = pageSize != null ? Integer.parseInt(pageSize) : 20;
        int from = (page != null ? Integer.parseInt(page) - 1 : 0) * size;
        return ok(object("products", array(matches.subList(Math.min(from, matches.size()), Math.min(from + size, matches.size()))),
                "totalCount", matches.size()));
    }

    /**
     * A topic of the feed: a campaign of the seed, its stores as items. Topics are "campaign-" and
     * the campaign id.
     */
    private JsonObject topic(String topicId) {
        if (topicId == null || !topicId.startsWith("campaign-")) {
            return null;
        }
        JsonObject campaign = campaign(topicId.substring("campaign-".length()), false);
        if (campaign == null) {
            return null;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement store : campaign.getAsJsonArray("stores")) {
            JsonObject seeded = store(store.getAsJsonObject().get("id").getAsLong());
            if (seeded != null) {
                items.add(object("id", "store-" + seeded.get("id").getAsLong(), "storeId", seeded.get("id"),
                        "title", text(seeded, "name"), "cashBack", text(totalReward(seeded), "description")));
            }
        }
        return object("id", topicId, "title", text(campaign, "name"), "type", "STORE_LIST", "items", array(items),
                "feedKey", topicId);
    }

    /**
     * The feed as pages of size topics (one per campaign with stores); the cursor is the next topic's index.
     * A topic's own sub-feed (its feed key as the slug) holds that topic alone.
     */
    private Reply feedPage(String slug, String cursor, String size) {
        if (isEmpty(slug)) {
            return error(400, 101, "A feed is needed.");
        }
        List<JsonObject> topics = new ArrayList<>();
        JsonObject subFeedTopic = topic(slug);
        for (JsonElement campaign : subFeedTopic != null ? new JsonArray() : seed.getAsJsonArray("campaigns")) {
            JsonObject topic = topic("campaign-" + campaign.getAsJsonObject().get("id").getAsLong());
            if (topic != null && topic.getAsJsonArray("items").size() > 0) {
                topics.add(topic);
            }
        }
        if (subFeedTopic != null) {
            topics.add(subFeedTopic);
        }
        int from = isEmpty(cursor) ? 0 : Integer.parseInt(cursor);
        int to = Math.min(topics.size(), from + (size != null ? Integer.parseInt(size) : 20));
        boolean last = to >= topics.size();
        return ok(object("topics", array(topics.subList(Math.min(from, topics.size()), to)), "isLastPage", last,
                "deltaEnabled", false, "cursor", last ? null : String.valueOf(to), "facets", new JsonObject()));
    }

    private JsonArray memberBonuses(Member member) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("bonuses")) {
            JsonObject bonus = element.getAsJsonObject().deepCopy();
            boolean active = member.activeBonuses.contains(bonus.get("bonusId").getAsLong());
            bonus.addProperty("active", active);
            bonus.addProperty("expirationDate", System.currentTimeMillis() + bonus.get("expiresDays").getAsLong() * DAY_MS);
            result.add(bonus);
        }
        return array(result);
    }

    private JsonObject paymentSettings(Member member) {
        return object("paymentMethod", member.paymentMethod, "address", member.checkAddress,
                "electronicAddressId", member.electronicAddressId);
    }

    /** An address with a name, a street, a city, a two-letter state and a US or Canadian postal code. */
    private static boolean completeAddress(JsonObject address) {
        if (address == null) {
            return false;
        }
        for (String field : new String[]{"firstName", "lastName", "address1", "city"}) {
            if (isEmpty(text(address, field))) {
                return false;
            }
        }
        String state = text(address, "state");
        String zip = text(address, "zip");
        return state != null && state.matches("[A-Za-z]{2}") && zip != null
                && zip.matches("\\d{5}(-\\d{4})?|[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d");
    }

    private JsonArray recommendedStoresOf(JsonObject store) {
        Member probe = new Member();
        probe.favorites.add(store.get("id").getAsLong());
        return recommendedStores(probe);
    }

    private Reply couponsOfStore(long storeId, boolean fec) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                list.add(coupon(element.getAsJsonObject(), fec));
            }
        }
        return ok(object("coupons", array(list)));
    }

    /** "valid" for a well-formed address not yet taken, else the reason. */
    private Reply emailValidation(String email) {
        if (!validEmail(email)) {
            return ok(object("code", "invalid", "detail", "The email address is not valid."));
        }
        if (membersByEmail.containsKey(email.toLowerCase(Locale.US))) {
            return ok(object("code", "exists", "detail", "An account with this email already exists."));
        }
        return ok(object("code", "valid", "detail", ""));
    }

    /** The order total of an order confirmation page, e.g. "Order total: $120.50". */
    private static double orderTotal(String content) {
        if (content == null) {
            return 0;
        }
        Matcher matcher = Pattern.compile("(?i)total[^0-9]*([0-9]+(?:\\.[0-9]{1,2})?)").matcher(content);
        return matcher.find() ? Double.parseDouble(matcher.group(1)) : 0;
    }
}
