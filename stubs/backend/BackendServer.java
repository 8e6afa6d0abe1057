/*
 * Stand-in for the maker's smart-home cloud, which is not rebuilt: a plain HTTP server on
 * 127.0.0.1 (com.sun.net.httpserver) that serves the paths the app calls (the host is ignored; the
 * app's backend.url setting points it here), keeps its state in memory starting from the seed file
 * it ships (backend/seed.json), answers in the formats the app's parsers read, and prints each
 * validation code it issues instead of sending it. Requests are GET with a query string or POST
 * with a form body. Start it from tests with BackendServer.start(port) (0 = any free port), or on
 * its own: java -cp <classes> backend.BackendServer [port] (default 18080).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BackendServer {
    // The app's error codes (org.calbeto.home.model.Locales.ErrorCode).
    static final int OK = 1, OTHER = 0, NO_ACCOUNT = -1, WRONG_PASS = -2, EXIST_EMAIL = -4, EXIST_PHONE = -5,
            INVALID_EMAIL = -6, INVALID_PHONE = -7, NO_ID = -8, SHORT_PASS = -9, GUEST = -10,
            CODE_NOT_EXPIRED = -20, BAD_CODE = -21, INVALID_TOKEN = -100, BOUND = -1101, NO_DEVICE = -1102,
            NOT_YOURS = -1201, RPC_TIMEOUT = -1300, SCENARIO_NOT_EMPTY = -3000, NOT_CALIBRATED = -4000;

    private final Map<String, Object> st;
    private final Map<String, Map<String, Object>> tickets = new HashMap<String, Map<String, Object>>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        st = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        long now = now();
        for (Map.Entry<String, Object> e : map(st.get("devices")).entrySet()) {
            Map<String, Object> d = map(e.getValue());
            int step = num(d.get("step")).intValue();
            for (Map.Entry<String, Object> r : map(d.get("readings")).entrySet()) {
                List<Object> values = list(r.getValue()), timed = new ArrayList<Object>();
                for (int i = 0; i < values.size(); i++) {
                    timed.add(row((long) (now - (long) (values.size() - 1 - i) * step), values.get(i)));
                }
                r.setValue(timed);
            }
            if (d.get("files") == null) {
                d.put("files", new ArrayList<Object>());
            }
            for (Object f : list(d.get("files"))) {
                Map<String, Object> file = map(f);
                file.put("time", now - num(file.remove("ago")).longValue());
                images.put((String) file.get("id"), png(Color.decode((String) file.get("color"))));
            }
            d.put("created_at", now - 30 * 86400);
        }
    }

    public static BackendServer start(int port) throws IOException {
        final BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", ex -> s.handle(ex));
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state (users, scenarios, binds, triggers, devices...), for tests to look at. */
    public Map<String, Object> state() {
        return st;
    }

    /** The last validation code issued for an email or phone, as printed. */
    public synchronized String lastCode(String destination) {
        return lastCodes.get(destination);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<String, String>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            byte[] body;
            String type = "application/json; charset=utf-8";
            int status = 200;
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    body = file(path, p);
                    type = path.startsWith("/files/upgrade/") ? "application/vnd.android.package-archive" : "image/png";
                    if (body == null) {
                        status = 404;
                        body = new byte[0];
                    }
                } else {
                    Map<String, Object> answer;
                    try {
                        answer = route(path, p, base);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = fail(OTHER);
                    }
                    if (answer == null) {
                        status = 404;
                        answer = fail(OTHER);
                    }
                    body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/api/user/validationcode/generate": return validationCode(p);
            case "/api/account/register": return register(p);
            case "/api/account/login": return login(p);
            case "/service/redirect/query": return redirect(p, base);
            case "/api/feedback/add": return feedback(p);
        }
        Map<String, Object> u = user(p);
        if (u == null) {
            return path.startsWith("/api/") ? fail(INVALID_TOKEN) : null;
        }
        switch (path) {
            case "/api/account/logout": list(u.get("tokens")).remove(p.get("token")); return ok();
            case "/api/account/update_session": return updateSession(u, p);
            case "/api/user/info": return userInfo(p);
            case "/api/user/info/set": return userInfoSet(u, p);
            case "/api/scenario/list": return scenarioList(u);
            case "/api/scenario/content": return scenarioContent(u, p);
            case "/api/scenario/create": return scenarioCreate(u, p);
            case "/api/scenario/del": return scenarioDelete(u, p);
            case "/api/scenario/option/set": return setOption(scenario(u, p.get("scenario_id"), 7), p);
            case "/api/trigger/list": return triggerList(u, p);
            case "/api/trigger/add": return triggerAdd(u, p);
            case "/api/trigger/del": return triggerDelete(u, p);
            case "/api/device/info": return deviceInfo(p);
            case "/api/device/bind": return deviceBind(u, p);
            case "/api/device/rpc/get": return rpc(u, p, false);
            case "/api/device/rpc/set": return rpc(u, p, true);
            case "/api/bind/option/set": return setOption(bind(u, p, 7), p);
            case "/api/bind/scenario/set": return bindScenario(u, p);
            case "/api/cloud/data/query": return cloudQuery(u, p);
            case "/api/cloud/data/add": return calibrate(u, p, "add");
            case "/api/cloud/data/set": return calibrate(u, p, "set");
            case "/api/cloud/data/clear": return calibrate(u, p, "clear");
            case "/api/cloud/file/query": return fileQuery(u, p, base);
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> validationCode(Map<String, String> p) {
        String dest = p.get("email_phone");
        int bad = checkDestination(dest);
        if (bad != OK) {
            return fail(bad);
        }
        for (Map<String, Object> t : tickets.values()) {
            if (dest.equals(t.get("dest")) && now() - (Long) t.get("time") < 60) {
                return fail(CODE_NOT_EXPIRED);
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, obj("dest", dest, "code", code, "time", now()));
        lastCodes.put(dest, code);
        System.out.println("backend stand-in: validation code for " + dest + ": " + code);
        return ok("ticket", ticket);
    }

    private static int checkDestination(String dest) {
        if (dest == null || dest.isEmpty()) {
            return NO_ID;
        }
        if (dest.contains("@")) {
            return dest.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? OK : INVALID_EMAIL;
        }
        return dest.matches("\\+?\\d{6,15}") ? OK : INVALID_PHONE;
    }

    /** Registers a new account; an email or phone that already has one is refused. */
    private Map<String, Object> register(Map<String, String> p) {
        String dest = p.get("email_phone"), password = p.get("password");
        int bad = checkDestination(dest);
        if (bad != OK) {
            return fail(bad);
        }
        Map<String, Object> t = tickets.get(p.get("ticket"));
        if (t == null || !dest.equals(t.get("dest")) || !t.get("code").equals(p.get("code"))) {
            return fail(BAD_CODE);
        }
        if (find(list(st.get("users")), "username", dest) != null) {
            return fail(dest.contains("@") ? EXIST_EMAIL : EXIST_PHONE);
        }
        if (password == null || password.length() < 6) {
            return fail(SHORT_PASS);
        }
        String name = p.get("displayname");
        Map<String, Object> u = obj("uid", newId(), "username", dest, "password", password,
                "displayname", name == null || name.isEmpty() ? dest : name, "guest", 0,
                "tokens", new ArrayList<Object>(), "baby_gender", 2, "signature", "", "remarks", "");
        list(st.get("users")).add(u);
        tickets.remove(p.get("ticket"));
        return session(u);
    }

    /** Signs in with an account name (or uid) and its password or one of its tokens. */
    private Map<String, Object> login(Map<String, String> p) {
        String name = p.get("username"), cred = p.get("password");
        Map<String, Object> u = find(list(st.get("users")), "username", name);
        if (u == null) {
            u = find(list(st.get("users")), "uid", name);
        }
        if (u == null) {
            return fail(NO_ACCOUNT);
        }
        if (cred == null || !(cred.equals(u.get("password")) || list(u.get("tokens")).contains(cred))) {
            return fail(WRONG_PASS);
        }
        return session(u);
    }

    private Map<String, Object> session(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        list(u.get("tokens")).add(token);
        return ok("uid", u.get("uid"), "token", token, "guest", u.get("guest"));
    }

    private Map<String, Object> user(Map<String, String> p) {
        Map<String, Object> u = find(list(st.get("users")), "uid", p.get("uid"));
        return u != null && list(u.get("tokens")).contains(p.get("token")) ? u : null;
    }

    private Map<String, Object> updateSession(Map<String, Object> u, Map<String, String> p) {
        for (String k : new String[] {"device_language", "ios_device_token", "device_type"}) {
            if (p.get(k) != null) {
                u.put(k, p.get(k));
            }
        }
        return ok();
    }

    private Map<String, Object> userInfo(Map<String, String> p) {
        String target = p.get("target_uid") != null ? p.get("target_uid") : p.get("uid");
        Map<String, Object> u = find(list(st.get("users")), "uid", target);
        if (u == null) {
            return fail(NO_ACCOUNT);
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>(u);
        info.remove("password");
        info.remove("tokens");
        info.put("state", target.equals(p.get("uid")) ? 4 : 3);
        return ok("info", info);
    }

    private Map<String, Object> userInfoSet(Map<String, Object> u, Map<String, String> p) {
        if (p.get("displayname") != null) {
            u.put("displayname", p.get("displayname"));
        }
        if (p.get("baby_birth") != null) {
            u.put("baby_birth", Double.parseDouble(p.get("baby_birth")));
        }
        if (p.get("baby_gender") != null) {
            u.put("baby_gender", Integer.parseInt(p.get("baby_gender")));
        }
        if (p.get("settings_notify") != null) {
            u.put("settings_notify", Integer.parseInt(p.get("settings_notify")));
        }
        return ok();
    }

    // ---------------------------------------------------------------- scenarios

    /** The scenario if the user's level on it reaches the given one (4 read, 7 write). */
    private Map<String, Object> scenario(Map<String, Object> u, String id, int level) {
        Map<String, Object> s = find(list(st.get("scenarios")), "id", id);
        Object have = s == null ? null : map(s.get("members")).get(u.get("uid"));
        return have != null && num(have).intValue() >= level ? s : null;
    }

    private Map<String, Object> scenarioOut(Map<String, Object> s, String fields) {
        Map<String, Object> out = obj("id", s.get("id"), "name", s.get("name"), "type_id", s.get("type_id"),
                "options", s.get("options"));
        if (fields == null || fields.contains("binds")) {
            List<Object> binds = new ArrayList<Object>();
            for (Object b : list(st.get("binds"))) {
                if (s.get("id").equals(map(b).get("scenario_id"))) {
                    binds.add(bindOut(map(b)));
                }
            }
            out.put("binds", binds);
        }
        if (fields == null || fields.contains("permissions")) {
            List<Object> perms = new ArrayList<Object>();
            for (Map.Entry<String, Object> m : map(s.get("members")).entrySet()) {
                Map<String, Object> member = find(list(st.get("users")), "uid", m.getKey());
                perms.add(obj("id", s.get("id") + "-" + m.getKey(), "permission", m.getValue(), "user",
                        obj("uid", m.getKey(), "displayname", member == null ? "" : member.get("displayname"))));
            }
            out.put("permissions", perms);
        }
        return out;
    }

    private Map<String, Object> bindOut(Map<String, Object> b) {
        Map<String, Object> d = device((String) b.get("node_id"));
        Map<String, Object> clouds = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> c : map(d.get("cloud_datas")).entrySet()) {
            Map<String, Object> cd = new LinkedHashMap<String, Object>(map(c.getValue()));
            cd.put("value", current(d, c.getKey()));
            clouds.put(c.getKey(), cd);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>(b);
        out.putAll(obj("online", d.get("online"), "node_flag", d.get("node_flag"), "appui", d.get("appui"),
                "cloud_datas", clouds));
        return out;
    }

    private Map<String, Object> scenarioList(Map<String, Object> u) {
        List<Object> out = new ArrayList<Object>();
        for (Object s : list(st.get("scenarios"))) {
            if (map(map(s).get("members")).containsKey(u.get("uid"))) {
                out.add(scenarioOut(map(s), null));
            }
        }
        return ok("scenarios", out);
    }

    private Map<String, Object> scenarioContent(Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> s = scenario(u, p.get("scenario_id"), 4);
        return s == null ? fail(OTHER) : ok("scenario", scenarioOut(s, p.get("fields")));
    }

    /** A new scenario goes after the one named by "after" (or last); its creator may write it. */
    private Map<String, Object> scenarioCreate(Map<String, Object> u, Map<String, String> p) {
        String name = p.get("name");
        if (name == null || name.isEmpty()) {
            return fail(OTHER);
        }
        List<Object> all = list(st.get("scenarios"));
        Map<String, Object> after = find(all, "id", p.get("after"));
        String id = newId();
        Map<String, Object> members = new LinkedHashMap<String, Object>();
        members.put((String) u.get("uid"), 7);
        all.add(after == null ? all.size() : all.indexOf(after) + 1,
                obj("id", id, "name", name, "type_id", "1", "options", new LinkedHashMap<String, Object>(),
                        "members", members));
        return ok("scenario_id", id);
    }

    private Map<String, Object> scenarioDelete(Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> s = scenario(u, p.get("scenario_id"), 7);
        if (s == null) {
            return fail(OTHER);
        }
        if (find(list(st.get("binds")), "scenario_id", s.get("id")) != null) {
            return fail(SCENARIO_NOT_EMPTY);
        }
        list(st.get("scenarios")).remove(s);
        return ok();
    }

    /** "name" renames the scenario or bind; any other key is kept among its options. */
    private Map<String, Object> setOption(Map<String, Object> item, Map<String, String> p) {
        String key = p.get("key"), value = p.get("value");
        if (item == null || key == null || value == null) {
            return fail(OTHER);
        }
        if (key.equals("name")) {
            item.put("name", value);
        } else {
            if (item.get("options") == null) {
                item.put("options", new LinkedHashMap<String, Object>());
            }
            map(item.get("options")).put(key, value);
        }
        return ok();
    }

    // ---------------------------------------------------------------- triggers

    private Map<String, Object> triggerList(Map<String, Object> u, Map<String, String> p) {
        if (scenario(u, p.get("scenario_id"), 4) == null) {
            return fail(OTHER);
        }
        List<Object> out = new ArrayList<Object>();
        for (Object t : list(st.get("triggers"))) {
            if (map(t).get("scenario_id").equals(p.get("scenario_id"))
                    && (p.get("bind_id") == null || map(t).get("bind_id").equals(p.get("bind_id")))) {
                out.add(t);
            }
        }
        return ok("datas", out);
    }

    /** The trigger is handed to the device at once when it is online (state 1), else it waits (0). */
    private Map<String, Object> triggerAdd(Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> b = bind(u, p, 7);
        if (b == null || p.get("type") == null) {
            return fail(OTHER);
        }
        Object params = p.get("params") == null ? new LinkedHashMap<String, Object>() : Json.parse(p.get("params"));
        String id = newId();
        list(st.get("triggers")).add(obj("id", id, "scenario_id", b.get("scenario_id"), "bind_id", b.get("bind_id"),
                "type", p.get("type"), "state", device((String) b.get("node_id")).get("online"), "executor", 0,
                "params", params));
        return ok("id", id);
    }

    private Map<String, Object> triggerDelete(Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> t = find(list(st.get("triggers")), "id", p.get("id"));
        if (t == null || scenario(u, (String) t.get("scenario_id"), 7) == null) {
            return fail(OTHER);
        }
        list(st.get("triggers")).remove(t);
        return ok();
    }

    // ---------------------------------------------------------------- devices and binds

    private Map<String, Object> device(String nodeId) {
        return nodeId == null ? null : (Map<String, Object>) map(st.get("devices")).get(nodeId);
    }

    /** The bind named by scenario_id and bind_id, if the user's level on its scenario suffices. */
    private Map<String, Object> bind(Map<String, Object> u, Map<String, String> p, int level) {
        Map<String, Object> b = find(list(st.get("binds")), "bind_id", p.get("bind_id"));
        if (b == null || (p.get("scenario_id") != null && !p.get("scenario_id").equals(b.get("scenario_id")))) {
            return null;
        }
        return scenario(u, (String) b.get("scenario_id"), level) == null ? null : b;
    }

    /** The device as a feed: its cloud data become "simple" functions with their current values. */
    private Map<String, Object> deviceInfo(Map<String, String> p) {
        String nodeId = p.get("node_id");
        Map<String, Object> d = device(nodeId);
        if (d == null) {
            return fail(NO_DEVICE);
        }
        if (!d.get("security").equals(p.get("security"))) {
            return fail(NOT_YOURS);
        }
        List<Object> functions = new ArrayList<Object>();
        for (Map.Entry<String, Object> c : map(d.get("cloud_datas")).entrySet()) {
            int type = num(map(c.getValue()).get("data_type")).intValue();
            Object v = map(current(d, c.getKey())).get("v0");
            Map<String, Object> f = obj("type", "simple", "tiid", c.getKey(),
                    "name", second(map(c.getValue()).get("name"), c.getKey()), "created_at", d.get("created_at"),
                    "subtype", type == 3 ? 2 : type == 5 ? 3 : type == 10001 ? 5 : 4);
            f.put(v instanceof Integer ? "int_value" : "double_value", v);
            functions.add(f);
        }
        boolean paired = find(list(st.get("binds")), "node_id", nodeId) != null;
        return ok("device", obj("id", nodeId, "name", d.get("default_name"), "default_name", d.get("default_name"),
                "type", d.get("type"), "subtype", d.get("subtype"), "online", d.get("online"), "paired", paired ? 1 : 0,
                "created_at", d.get("created_at"), "functions", functions));
    }

    private Map<String, Object> deviceBind(Map<String, Object> u, Map<String, String> p) {
        if (num(u.get("guest")).intValue() == 1) {
            return fail(GUEST);
        }
        Map<String, Object> s = scenario(u, p.get("scenario_id"), 7);
        String nodeId = p.get("node_id");
        Map<String, Object> d = device(nodeId);
        if (d == null) {
            return fail(NO_DEVICE);
        }
        if (!d.get("security").equals(p.get("security"))) {
            return fail(NOT_YOURS);
        }
        if (find(list(st.get("binds")), "node_id", nodeId) != null) {
            return fail(BOUND);
        }
        if (s == null) {
            return fail(OTHER);
        }
        String id = newId();
        list(st.get("binds")).add(obj("bind_id", id, "scenario_id", s.get("id"), "node_id", nodeId,
                "name", d.get("default_name")));
        return ok("bind_id", id);
    }

    /** Moves a bind, with its device's triggers, to another scenario the user may write. */
    private Map<String, Object> bindScenario(Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> b = bind(u, p, 7);
        Map<String, Object> target = scenario(u, p.get("target_scenario_id"), 7);
        if (b == null || target == null) {
            return fail(OTHER);
        }
        b.put("scenario_id", target.get("id"));
        for (Object t : list(st.get("triggers"))) {
            if (b.get("bind_id").equals(map(t).get("bind_id"))) {
                map(t).put("scenario_id", target.get("id"));
            }
        }
        return ok();
    }

    /** Reads (or writes, then reads) the values of one cloud data of an online device. */
    private Map<String, Object> rpc(Map<String, Object> u, Map<String, String> p, boolean set) {
        Map<String, Object> b = bind(u, p, set ? 7 : 4);
        Map<String, Object> d = b == null ? null : device((String) b.get("node_id"));
        String cid = p.get("cloud_id");
        if (d == null || cid == null || !map(d.get("cloud_datas")).containsKey(cid)) {
            return fail(OTHER);
        }
        if (num(d.get("online")).intValue() != 1) {
            return fail(RPC_TIMEOUT);
        }
        if (set) {
            List<Object> values = list(Json.parse(p.get("values")));
            if (values.isEmpty()) {
                return fail(OTHER);
            }
            readings(d, cid).add(row(now(), Double.parseDouble(String.valueOf(values.get(0)))));
        }
        return ok("values", current(d, cid));
    }

    // ---------------------------------------------------------------- cloud data

    private static List<Object> readings(Map<String, Object> d, String cid) {
        Map<String, Object> all = map(d.get("readings"));
        if (all.get(cid) == null) {
            all.put(cid, new ArrayList<Object>());
        }
        return list(all.get(cid));
    }

    /** A reading as the app shows it: raw * scale + offset when the cloud data is calibrated. */
    private static Number shown(Map<String, Object> cloud, Object raw) {
        double v = num(raw).doubleValue();
        int type = num(cloud.get("data_type")).intValue();
        if (type == 3 || type == 5) {
            return (int) Math.round(v);
        }
        Map<String, Object> cal = map(cloud.get("calibration"));
        return cal == null ? v : v * num(cal.get("scale")).doubleValue() + num(cal.get("offset")).doubleValue();
    }

    /** {"v0": latest shown reading}, or {} when there is none. */
    private static Map<String, Object> current(Map<String, Object> d, String cid) {
        List<Object> r = readings(d, cid);
        Map<String, Object> cloud = map(map(d.get("cloud_datas")).get(cid));
        return r.isEmpty() ? obj() : obj("v0", shown(cloud, list(r.get(r.size() - 1)).get(1)));
    }

    /**
     * "chart": one series per bind and cloud data, each reading held until the next, sampled at
     * the end of each period of the query (minute, hour, day, week or month); "events": the runs of
     * equal switch readings, newest first.
     */
    private Map<String, Object> cloudQuery(Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> s = scenario(u, p.get("scenario_id"), 4);
        if (s == null) {
            return fail(OTHER);
        }
        List<Object> cloudIds = p.get("cloud_ids") == null ? null : list(Json.parse(p.get("cloud_ids")));
        Integer dataType = p.get("data_type") == null ? null : Integer.valueOf(p.get("data_type"));
        String query = p.get("query") == null ? "" : p.get("query");
        long bucket = query.equals("minute") ? 60 : query.equals("day") ? 86400
                : query.equals("week") ? 7 * 86400 : query.equals("month") ? 30 * 86400 : 3600;
        int count = query.equals("minute") ? 30 : query.equals("day") ? 30 : 24;
        long now = now();
        SimpleDateFormat label = new SimpleDateFormat(bucket < 86400 ? "HH:mm" : "MM-dd");
        List<Object> times = new ArrayList<Object>(), series = new ArrayList<Object>();
        List<Object> events = new ArrayList<Object>();
        for (int i = count - 1; i >= 0; i--) {
            times.add(label.format(new Date((now - i * bucket) * 1000)));
        }
        for (Object o : list(st.get("binds"))) {
            Map<String, Object> b = map(o);
            if (!s.get("id").equals(b.get("scenario_id"))
                    || (p.get("bind_id") != null && !p.get("bind_id").equals(b.get("bind_id")))) {
                continue;
            }
            Map<String, Object> d = device((String) b.get("node_id"));
            for (Map.Entry<String, Object> c : map(d.get("cloud_datas")).entrySet()) {
                Map<String, Object> cloud = map(c.getValue());
                int type = num(cloud.get("data_type")).intValue();
                List<Object> r = readings(d, c.getKey());
                if ((cloudIds != null && !cloudIds.contains(c.getKey())) || (dataType != null && dataType != type)
                        || r.isEmpty()) {
                    continue;
                }
                String name = b.get("name") + " " + second(cloud.get("name"), c.getKey());
                if ("events".equals(p.get("kind"))) {
                    for (int i = 0; i < r.size(); i++) {
                        int j = i;
                        int v = shown(cloud, list(r.get(i)).get(1)).intValue();
                        while (j + 1 < r.size() && shown(cloud, list(r.get(j + 1)).get(1)).intValue() == v) {
                            j++;
                        }
                        List<Object> states = list(cloud.get("states"));
                        events.add(obj("time", (int) num(list(r.get(i)).get(0)).longValue(), "name", name,
                                "event", states != null && v >= 0 && v < states.size() ? states.get(v) : "" + v,
                                "count", j - i + 1));
                        i = j;
                    }
                    continue;
                }
                List<Object> data = new ArrayList<Object>(), thresholds = new ArrayList<Object>();
                for (int i = count - 1; i >= 0; i--) {
                    long end = now - i * bucket;
                    Object value = list(r.get(0)).get(1);
                    for (Object reading : r) {
                        if (num(list(reading).get(0)).longValue() <= end) {
                            value = list(reading).get(1);
                        }
                    }
                    data.add(num(shown(cloud, value)).doubleValue());
                }
                for (Object t : cloud.get("thresholds") == null ? thresholds : list(cloud.get("thresholds"))) {
                    Map<String, Object> m = map(t);
                    thresholds.add(obj("name", m.get("title"), "value", m.get("value"), "color", m.get("color")));
                }
                series.add(obj("name", name, "unit", cloud.get("unit") == null ? "" : cloud.get("unit"),
                        "bind_id", b.get("bind_id"), "cloud_id", c.getKey(),
                        "formatter", cloud.get("formatter") == null ? 0 : cloud.get("formatter"),
                        "color", cloud.get("color") == null ? "#FFFFFF" : cloud.get("color"),
                        "thresholds", thresholds, "data", data));
            }
        }
        events.sort((a, b) -> Integer.compare((Integer) map(b).get("time"), (Integer) map(a).get("time")));
        return ok("times", times, "series", series, "events", events);
    }

    /** set: a two-point calibration (offset, scale); add: shifts the offset; clear: drops it. */
    private Map<String, Object> calibrate(Map<String, Object> u, Map<String, String> p, String how) {
        Map<String, Object> b = bind(u, p, 7);
        Map<String, Object> d = b == null ? null : device((String) b.get("node_id"));
        String cid = p.get("cloud_id");
        if (d == null) {
            return fail(OTHER);
        }
        if (cid == null || cid.isEmpty() || !map(d.get("cloud_datas")).containsKey(cid)) {
            return fail(NOT_CALIBRATED);
        }
        Map<String, Object> cloud = map(map(d.get("cloud_datas")).get(cid));
        Map<String, Object> cal = map(cloud.get("calibration"));
        if (how.equals("set")) {
            cloud.put("calibration", obj("offset", Double.parseDouble(p.get("value1")),
                    "scale", Double.parseDouble(p.get("value2"))));
        } else if (how.equals("clear")) {
            cloud.remove("calibration");
        } else if (cal == null) {
            return fail(NOT_CALIBRATED);
        } else {
            cal.put("offset", num(cal.get("offset")).doubleValue() + Double.parseDouble(p.get("value1")));
        }
        return ok();
    }

    // ---------------------------------------------------------------- files

    /**
     * Newest first, from start_id on (itself included, as the app's timeline pages) when paging;
     * since (seconds) and count narrow the list.
     */
    private Map<String, Object> fileQuery(Map<String, Object> u, Map<String, String> p, String base) {
        Map<String, Object> s = scenario(u, p.get("scenario_id"), 4);
        if (s == null) {
            return fail(OTHER);
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Object o : list(st.get("binds"))) {
            Map<String, Object> b = map(o);
            if (s.get("id").equals(b.get("scenario_id"))
                    && (p.get("bind_id") == null || p.get("bind_id").equals(b.get("bind_id")))) {
                for (Object f : list(device((String) b.get("node_id")).get("files"))) {
                    if (p.get("path") == null || p.get("path").equals(map(f).get("cloud_id"))) {
                        found.add(map(f));
                    }
                }
            }
        }
        found.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        int from = 0;
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).get("id").equals(p.get("start_id"))) {
                from = i;
            }
        }
        double since = p.get("since") == null ? 0 : Double.parseDouble(p.get("since"));
        int count = p.get("count") == null ? 0 : Integer.parseInt(p.get("count"));
        List<Object> files = new ArrayList<Object>();
        for (Map<String, Object> f : found.subList(from, found.size())) {
            if ((Long) f.get("time") >= since && (count <= 0 || files.size() < count)) {
                files.add(obj("id", f.get("id"), "url", base + "/files/image?id=" + f.get("id"),
                        "path", f.get("cloud_id"), "time", (int) (long) (Long) f.get("time")));
            }
        }
        return ok("files", files);
    }

    /** The images (for a signed-in user) and the upgrade package. */
    private byte[] file(String path, Map<String, String> p) {
        if (path.startsWith("/files/upgrade/")) {
            return upgradePackage();
        }
        return path.equals("/files/image") && user(p) != null ? images.get(p.get("id")) : null;
    }

    private Map<String, Object> redirect(Map<String, String> p, String base) {
        String f = p.get("f") == null ? "" : p.get("f");
        if (f.equals("config") || f.equals("content")) {
            return map(st.get(f));
        }
        if (f.equals("upgrade")) {
            Map<String, Object> up = new LinkedHashMap<String, Object>(map(st.get("upgrade")));
            up.put("url", base + "/files/upgrade/" + up.remove("file"));
            return up;
        }
        return null;
    }

    /** Keeps the feedback form (both fields required) with the time it came. */
    private Map<String, Object> feedback(Map<String, String> p) {
        String contact = p.get("contact"), content = p.get("content");
        if (contact == null || contact.isEmpty() || content == null || content.isEmpty()) {
            return fail(OTHER);
        }
        if (st.get("feedbacks") == null) {
            st.put("feedbacks", new ArrayList<Object>());
        }
        list(st.get("feedbacks")).add(obj("contact", contact, "content", content, "time", now()));
        return ok();
    }

    private byte[] upgradePackage() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(map(st.get("upgrade")).get("version")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.setColor(color.darker());
        g.fillOval(20, 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** Wall-clock seconds; Instant, since Robolectric swaps System.currentTimeMillis for its own clock. */
    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private String newId() {
        int id = num(st.get("next_id")).intValue();
        st.put("next_id", id + 1);
        return String.valueOf(id);
    }

    private static Map<String, Object> find(List<Object> items, String key, Object value) {
        for (Object o : items) {
            if (value != null && value.equals(map(o).get(key))) {
                return map(o);
            }
        }
        return null;
    }

    private static String second(Object names, String fallback) {
        List<Object> l = list(names);
        return l != null && l.size() > 1 ? (String) l.get(1) : fallback;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("succ", OK);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> fail(int code) {
        return obj("succ", code);
    }

    private static List<Object> row(Object... items) {
        List<Object> l = new ArrayList<Object>();
        for (Object i : items) {
            l.add(i);
        }
        return l;
    }

    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static Number num(Object o) {
        return (Number) o;
    }
}
