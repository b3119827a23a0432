// Stands in for the app's backend (serv.php), Google's geocode/directions/places web services and the SMS gateway.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    public final JSONObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final File pics;
    private final HttpServer http;

    private Server(int port) throws Exception {
        File seed = new File(System.getProperty("standin.seed", "stubs/server/seed.json")).getAbsoluteFile();
        db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), UTF_8));
        pics = new File(seed.getParentFile(), "pics");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Server stand-in at http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "text/plain; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>() {
                @Override
                public String get(Object k) {
                    return containsKey(k) ? super.get(k) : "";
                }
            };
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            body(ex, p, files);
            File pic = new File(pics, path.substring(path.lastIndexOf('/') + 1));
            Object r;
            synchronized (db) {
                if (path.equals("/serv.php")) {
                    r = serv(p, files);
                } else if (path.startsWith("/maps/api/")) {
                    r = maps(path.substring(10), p);
                } else if (path.equals("/SMSbulk/webacc.aspx")) {
                    r = sms(p.get("Nums"), p.get("smstext"));
                } else if (path.matches("/pics/[^/]+") && pic.isFile()) {
                    r = Files.readAllBytes(pic.toPath());
                } else {
                    r = path.startsWith("/uploads/") ? uploads.get(path.substring(9)) : null;
                }
            }
            if (r instanceof JSONObject || r instanceof JSONArray) {
                type = "application/json; charset=utf-8";
            } else if (r instanceof byte[]) {
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                type = ext.matches("png|gif|webp") ? "image/" + ext : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
            } else if (r == null) {
                code = 404;
                r = "not found";
            }
            out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = e.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) throws Exception {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // multipart/form-data (a file part gives its file name in p and its bytes in files) or a urlencoded body
    private static void body(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        byte[] b = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = BOUNDARY.matcher(ct);
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/") || !m.find()) {
            form(new String(b, UTF_8).trim(), p);
            return;
        }
        String all = "\r\n" + new String(b, ISO_8859_1);
        String delim = "\r\n--" + m.group(1);
        for (int at = all.indexOf(delim), next; at >= 0; at = next) {
            int start = at + delim.length() + 2;
            int head = all.indexOf("\r\n\r\n", start);
            next = all.indexOf(delim, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String h = new String(all.substring(start, head).getBytes(ISO_8859_1), UTF_8);
            Matcher n = NAME.matcher(h);
            Matcher f = FILE.matcher(h);
            byte[] v = all.substring(head + 4, next).getBytes(ISO_8859_1);
            boolean file = f.find();
            if (n.find()) {
                p.put(n.group(1), file ? f.group(1) : new String(v, UTF_8));
                if (file) {
                    files.put(n.group(1), v);
                }
            }
        }
    }

    private Object serv(Map<String, String> p, Map<String, byte[]> files) throws Exception {
        try {
            return method(p.get("method"), p, files);
        } catch (NumberFormatException | JSONException e) {
            return "false";
        }
    }

    private Object method(String method, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        JSONObject o;
        JSONArray a = new JSONArray();
        switch (method) {
            case "settings":
                return new JSONObject().put("api_key", db.optString("api_key"));
            case "login":
                o = find("users", "mobile", p.get("mobile"));
                return o == null || p.get("pass").isEmpty() || !o.optString("pass").equals(p.get("pass")) ? "false" : pick(o, "id mobile email name pic balance");
            case "chk_exist_user":
                o = find("users", "mobile", p.get("mobile"));
                return o == null ? "false" : pick(o, "id mobile email name pic");
            case "signup":
                o = new JSONObject().put("id", nextId("users"));
                for (String k : "mobile pass name email".split(" ")) {
                    if (p.get(k).isEmpty()) {
                        return "false";
                    }
                    o.put(k, p.get(k));
                }
                if (find("users", "mobile", p.get("mobile")) != null) {
                    return "exist";
                }
                add("users", o.put("pic", "pics/user.png").put("balance", 0));
                return "true:" + o.get("id");
            case "forgetPass":
                o = find("users", "email", p.get("email"));
                if (o == null) {
                    return "false";
                }
                o.put("pass", String.format(Locale.US, "%06d", new Random().nextInt(1000000)));
                add("mails", new JSONObject().put("to", o.get("email")).put("text", "كلمة المرور الجديدة: " + o.get("pass")));
                return "true";
            case "chkCobon":
                o = find("coupons", "code", p.get("code"));
                return o == null || o.optBoolean("used") ? "false" : new JSONObject().put("discount", o.put("used", true).get("discount"));
            case "promoCode":
                o = find("coupons", "code", p.get("code"));
                return o == null ? "false" : pick(o, "code discount");
            case "update_balance":
                o = find("users", "id", p.get("uid"));
                return o == null ? "false" : done(o.put("balance", Double.parseDouble(p.get("balance"))));
            case "regid":
                o = find("users", "id", p.get("id"));
                return o == null ? "false" : done(o.put("regid", p.get("regid")));
            case "groups":
                return db.getJSONArray("groups");
            case "get_all_available_drivers":
                for (JSONObject d : drivers(p, Double.MAX_VALUE)) {
                    a.put(pick(d, "id name lat lng"));
                }
                return a.length() == 0 ? "false" : a;
            case "userinfo":
                o = find(p.get("utype").equals("user") ? "users" : "drivers", "id", p.get("id"));
                return o == null ? "false" : pick(o, "id name pic mobile car_model car_num lat lng alt active online");
            case "set_order":
                o = new JSONObject().put("id", nextId("orders")).put("driver_id", 0).put("phase", 0)
                        .put("scheduled", p.get("scheduled").equals("1") ? 1 : 0).put("schedule_date", p.get("schedule_date"))
                        .put("started_at", "").put("finished_at", "").put("rating", 0);
                for (String k : "u_id car_id pay odate odistance oprice created_at src dest slat slng dlat dlng".split(" ")) {
                    o.put(k, k.matches("u_id|car_id|oprice|slat|slng|dlat|dlng") ? num(p.get(k)) : p.get(k));
                }
                add("orders", o);
                return "true:" + o.get("id");
            case "search_drivers": {
                List<JSONObject> ds = drivers(p, 50000);
                o = find("orders", "id", p.get("oid"));
                if (ds.isEmpty()) {
                    return "false";
                }
                if (o != null) {
                    o.put("offered", ds.get(0).get("id"));
                }
                return pick(ds.get(0), "id");
            }
            case "get_unfinished_orders":
                for (JSONObject x : sorted("orders", -1)) {
                    if (x.optString("u_id").equals(p.get("id")) && x.optInt("driver_id") > 0 && x.optInt("phase") >= 1 && x.optInt("phase") <= 4) {
                        return pick(x, "id phase slat slng src dlat dlng dest oprice driver_id");
                    }
                }
                return "false";
            case "cancel_order":
                o = find("orders", "id", p.get("oid"));
                return o == null || !o.optString("u_id").equals(p.get("id")) ? "false" : done(o.put("phase", 6));
            case "rate_driver":
                o = find("orders", "id", p.get("oid"));
                if (o != null) {
                    o.put("phase", 5).put("rating", num(p.get("rating")));
                }
                o = find("drivers", "id", p.get("did"));
                if (o != null) {
                    o.append("ratings", new JSONObject().put("uid", p.get("uid")).put("oid", p.get("oid"))
                            .put("rating", num(p.get("rating"))).put("comment", p.get("comment")).put("date", p.get("date")));
                }
                return "true";
            case "getChat":
                for (JSONObject c : sorted("chats", 1)) {
                    if (c.optString("order_id").equals(p.get("order_id"))) {
                        a.put(pick(c, "id msg stype mtype"));
                    }
                }
                return a;
            case "sendMsg":
                o = new JSONObject().put("id", nextId("chats"));
                for (String k : "u_id d_id order_id msg mtype stype msg_date".split(" ")) {
                    o.put(k, p.get(k));
                }
                return done(add("chats", o));
            case "returnOnlyForUpload": {
                if (!files.containsKey("file")) {
                    return "false";
                }
                String ext = p.get("file").replaceFirst(".*?(\\.[A-Za-z0-9]+)?$", "$1").toLowerCase(Locale.ROOT);
                String name = "img" + (uploads.size() + 1) + (ext.isEmpty() ? ".jpg" : ext);
                uploads.put(name, files.get("file"));
                o = find("orders", "id", p.get("order_id"));
                if (o != null) {
                    add("chats", new JSONObject().put("id", nextId("chats")).put("u_id", p.get("id")).put("d_id", o.opt("driver_id"))
                            .put("order_id", p.get("order_id")).put("msg", "uploads/" + name).put("mtype", "img").put("stype", "user")
                            .put("msg_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
                }
                return "true:uploads/" + name;
            }
            case "forders":
            case "sorders":
            case "dsorders":
                boolean scheduled = !method.equals("forders");
                for (JSONObject x : sorted("orders", -1)) {
                    if (x.optString("u_id").equals(p.get("id")) && x.optInt("scheduled") == (scheduled ? 1 : 0) && (scheduled || x.optInt("phase") >= 4)) {
                        JSONObject data = new JSONObject();
                        for (String k : "id src dest odate oprice phase created_at odistance pay scheduled schedule_date started_at finished_at".split(" ")) {
                            data.put(k, k.equals("odistance") || !x.has(k) ? x.optString(k) : x.get(k));
                        }
                        JSONObject d = find("drivers", "id", x.optString("driver_id"));
                        JSONObject g = find("groups", "id", x.optString("car_id"));
                        a.put(new JSONObject().put("data", data).put("user", new JSONObject().put("name", d == null ? "" : d.get("name")))
                                .put("car", new JSONObject().put("name", g == null ? "" : g.get("name"))));
                    }
                }
                return new JSONObject().put("all", a);
            case "nots":
                for (JSONObject n : sorted("notices", -1)) {
                    if (n.optString("user_id").equals("0") || n.optString("user_id").equals(p.get("id"))) {
                        a.put(pick(n, "id name msg date pic type"));
                    }
                }
                return a;
            case "help":
            case "conds":
                return db.optString(method);
            default:
                return "false";
        }
    }

    // active and online drivers of p's group_id ("0" or empty: any) within maxM metres of p's lat, lng, nearest first
    private List<JSONObject> drivers(Map<String, String> p, double maxM) throws Exception {
        double lat = Double.parseDouble(p.get("lat"));
        double lng = Double.parseDouble(p.get("lng"));
        String g = p.get("group_id");
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject d : list("drivers")) {
            if (d.optInt("active") == 1 && d.optInt("online") == 1 && (g.matches("0?") || g.equals(d.optString("group_id")))
                    && dist(lat, lng, d.optDouble("lat"), d.optDouble("lng")) <= maxM) {
                r.add(d);
            }
        }
        r.sort(Comparator.comparingDouble(d -> dist(lat, lng, d.optDouble("lat"), d.optDouble("lng"))));
        return r;
    }

    /**
     * Answers four of Google's web-service paths from db's places table alone and never checks a
     * key parameter, whereas Google's services reply REQUEST_DENIED to a request without a valid
     * key.
     */
    private Object maps(String api, Map<String, String> p) throws Exception {
        JSONObject r = new JSONObject().put("status", "OK");
        JSONArray a = new JSONArray();
        double[] from = latLng(api.startsWith("geocode") ? p.get("latlng") : p.get("origin"));
        double[] to = latLng(p.get("destination"));
        switch (api) {
            case "geocode/json":
                if (from == null) {
                    return r.put("status", "INVALID_REQUEST").put("results", a);
                }
                // Gives one result: the address of the nearest place in db within 3000 metres,
                // where a later place at an equal distance wins, else "Unnamed Road". Google's
                // geocoder looks the point up in its own address data and can give several
                // results.
                String address = "Unnamed Road";
                double best = 3000;
                for (JSONObject pl : list("places")) {
                    double m = dist(from[0], from[1], pl.optDouble("lat"), pl.optDouble("lng"));
                    if (m <= best) {
                        best = m;
                        address = pl.optString("address");
                    }
                }
                return r.put("results", a.put(new JSONObject().put("formatted_address", address)));
            case "directions/json":
                if (from == null || to == null) {
                    return r.put("status", "INVALID_REQUEST").put("routes", a);
                }
                // Gives a straight great-circle trip instead of Google's road route, and any two
                // valid points get one, never ZERO_RESULTS. The distance is the haversine length,
                // the time assumes 30 km/h with at least 60 s, and the polyline holds only the two
                // end points. For example, 5000 m gives 5000 / 8.33 = 600 s, shown as "5.0 km" and
                // "10 mins"; 100 m gives 12 s, raised to 60 s, shown as "1 min".
                double m = dist(from[0], from[1], to[0], to[1]);
                long s = Math.max(60, Math.round(m / (30 / 3.6)));
                long min = Math.round(s / 60.0);
                JSONObject line = new JSONObject().put("points", polyline(from, to));
                JSONObject leg = new JSONObject()
                        .put("distance", new JSONObject().put("text", String.format(Locale.US, "%.1f km", m / 1000)).put("value", Math.round(m)))
                        .put("duration", new JSONObject().put("text", min + (min == 1 ? " min" : " mins")).put("value", s))
                        .put("steps", new JSONArray().put(new JSONObject().put("polyline", line)));
                return r.put("routes", a.put(new JSONObject().put("legs", new JSONArray().put(leg)).put("overview_polyline", line)));
            case "place/autocomplete/json":
                // Matches any place whose name or address contains the input, ignoring case, so a
                // missing or empty input lists every place, whereas Google's service answers
                // INVALID_REQUEST to a missing input.
                String in = p.get("input").toLowerCase(Locale.ROOT);
                for (JSONObject pl : list("places")) {
                    if (pl.optString("name").toLowerCase(Locale.ROOT).contains(in) || pl.optString("address").toLowerCase(Locale.ROOT).contains(in)) {
                        a.put(new JSONObject().put("place_id", pl.get("id")).put("description", pl.optString("address")));
                    }
                }
                return r.put("status", a.length() == 0 ? "ZERO_RESULTS" : "OK").put("predictions", a);
            case "place/details/json":
                // A missing place_id reads as empty, finds nothing and gives NOT_FOUND, whereas
                // Google answers INVALID_REQUEST.
                JSONObject pl = find("places", "id", p.get("place_id"));
                if (pl == null) {
                    return r.put("status", "NOT_FOUND");
                }
                JSONObject loc = new JSONObject().put("lat", pl.get("lat")).put("lng", pl.get("lng"));
                return r.put("result", new JSONObject().put("place_id", pl.get("id")).put("name", pl.get("name"))
                        .put("formatted_address", pl.get("address")).put("geometry", new JSONObject().put("location", loc)));
            // Any other path under /maps/api/, including the xml forms Google also serves, gives
            // null, which handle turns into a 404.
            default:
                return null;
        }
    }

    private String sms(String to, String text) throws Exception {
        if (!to.matches("\\+?\\d{8,15}")) {
            return "ERROR: invalid number";
        }
        add("sms", new JSONObject().put("to", to).put("text", text));
        return "OK";
    }

    private static double[] latLng(String s) {
        try {
            String[] v = s.split(",");
            return new double[] {Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Google's encoded polyline format
    static String polyline(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long[] last = new long[2];
        for (double[] pt : points) {
            for (int i = 0; i < 2; i++) {
                long e = Math.round(pt[i] * 1e5);
                long v = (e - last[i]) << 1;
                last[i] = e;
                for (v = v < 0 ? ~v : v; v >= 0x20; v >>= 5) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                sb.append((char) (v + 63));
            }
        }
        return sb.toString();
    }

    // haversine, in metres
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // a number when the text is one (ids and coordinates stay numbers in replies), else the text
    private static Object num(String s) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    private static String done(Object changed) {
        return "true";
    }

    private static JSONObject pick(JSONObject o, String keys) throws Exception {
        return new JSONObject(o, keys.split(" "));
    }

    private List<JSONObject> list(String table) throws Exception {
        JSONArray a = db.optJSONArray(table);
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            r.add(a.getJSONObject(i));
        }
        return r;
    }

    // by id, ascending (order 1) or descending (-1)
    private List<JSONObject> sorted(String table, int order) throws Exception {
        List<JSONObject> r = list(table);
        r.sort(Comparator.comparingInt(o -> order * o.optInt("id")));
        return r;
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        for (JSONObject o : list(table)) {
            if (!value.isEmpty() && o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private int nextId(String table) throws Exception {
        int max = 0;
        for (JSONObject o : list(table)) {
            max = Math.max(max, o.optInt("id"));
        }
        return max + 1;
    }

    private JSONObject add(String table, JSONObject o) throws Exception {
        if (!db.has(table)) {
            db.put(table, new JSONArray());
        }
        db.getJSONArray(table).put(o);
        return o;
    }
}
