/*
 * Answers the app's protocol actions from a JSON data file plus state kept only while it runs.
 * handle sends file and ad-image paths to file(); every other path goes through readParams and
 * answer. answer runs under the server's lock, so the maps of codes, unread counts, bindings and
 * ring status change for one request at a time. Answers start from ok() or fail(), so each carries
 * a retcode, and an unknown action gets 404.
 */
package com.iflytek.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend server, which cannot be had. One JDK HttpServer on 127.0.0.1 that
 * answers the protocol requests of com.iflytek.http.** from server-data.json (beside this file) and
 * the state it keeps while it runs: unread counts, push bindings, ring status, issued sign-in codes.
 * Requests are POSTs of a JSON object to /ACTION (GET query parameters work too); answers carry
 * retcode "0000" on success. Files under /files/ come from this folder; /ad/img/* answers the ad
 * placeholder for the ad SDK stand-ins. Charging orders always answer unpaid. Sign-in codes are
 * printed on the console and accepted once.
 * Start: java com.iflytek.stubserver.StubServer --port 18088 [--data path/to/server-data.json]
 */
public final class StubServer {
    private static final String DIR = "stubs/com/iflytek/stubserver";
    private final HttpServer server;
    private final JSONObject data;
    private final File dir;
    private final Random random = new Random();
    private final Map<String, String> picCodes = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** the latest code sent of each kind ("piccode", "checkcode"), as printed on the console */
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private final Map<String, JSONObject> unread = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> bindings = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> ringStatus = new HashMap<String, JSONObject>();

    private StubServer(int port, File dataFile) throws IOException {
        dir = dataFile.getParentFile();
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: a free one) with the data file of the working tree or the given path. */
    public static StubServer start(int port, String dataPath) throws IOException {
        return new StubServer(port, new File(dataPath != null ? dataPath : DIR + "/server-data.json"));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The latest code of the kind ("piccode" or "checkcode") that this server sent, or null. */
    public String sentCode(String kind) {
        return sentCodes.get(kind);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 18088;
        String dataPath = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[i + 1]);
            else if ("--data".equals(args[i])) dataPath = args[i + 1];
        }
        StubServer s = start(port, dataPath);
        System.out.println("[stub] listening on " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/") || path.startsWith("ad/img/")) {
                // ad stand-ins ask for /ad/img/<unit>_<n>.png: all get the ad placeholder
                byte[] body = file(path.startsWith("ad/") ? data.getString("adImageFile") : path.substring(6));
                System.out.println("[stub] GET /" + path + " -> " + (body != null ? body.length + " bytes" : "404"));
                send(ex, body != null ? 200 : 404, body != null ? body : new byte[0],
                        path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
                                : "application/octet-stream");
                return;
            }
            JSONObject p = readParams(ex);
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, p);
            }
            String text = answer != null ? answer.toJSONString() : "";
            System.out.println("[stub] /" + path + " " + p.toJSONString() + " -> "
                    + (answer != null ? text : "404"));
            send(ex, answer != null ? 200 : 404, text.getBytes("UTF-8"), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private JSONObject answer(String action, JSONObject p) throws IOException {
        switch (action) {
            case "q_keywords":
                return ok().fluentPut("keywords", byModule("keywords", p));
            case "q_searchtips":
                return ok().fluentPut("tips", byModule("searchtips", p));
            case "q_unread_msgtype_count": {
                String uid = p.getString("userid");
                if (empty(uid)) return fail("1001", "缺少用户");
                JSONObject counts = userUnread(uid);
                JSONArray categories = new JSONArray();
                for (String type : p.getString("types").split(",")) {
                    categories.add(new JSONObject().fluentPut("mType", type)
                            .fluentPut("mUnreadCount", counts.getIntValue(type)));
                }
                return ok().fluentPut("categories", categories);
            }
            case "q_askringaboutme": {
                String uid = p.getString("userid");
                if (empty(uid)) return fail("1001", "缺少用户");
                JSONArray asks = data.getJSONObject("asks").getJSONArray(uid);
                return ok().fluentPut("myAsks", asks != null ? asks : new JSONArray());
            }
            case "add_userchannel": {
                if (empty(p.getString("buserid")) || empty(p.getString("channelid"))) return fail("1001", "缺少推送id");
                bindings.put(String.valueOf(p.getString("userid")), p);
                return ok();
            }
            case "q_ranktop":
                return rankTop(p);
            case "q_configs": {
                JSONObject all = data.getJSONObject("configs");
                JSONObject cfg = (JSONObject) all.getJSONObject("default").clone();
                JSONObject byChannel = all.getJSONObject(String.valueOf(p.getString("cn")));
                if (byChannel != null) cfg.putAll(byChannel);
                return ok().fluentPutAll(cfg);
            }
            case "q_splashimages": {
                JSONArray images = new JSONArray();
                for (Object o : data.getJSONArray("splash")) {
                    JSONObject item = (JSONObject) ((JSONObject) o).clone();
                    item.put("mImageUrl", getBaseUrl() + "files/" + item.remove("file"));
                    if (item.getString("mLinkUrl").startsWith("/")) {
                        item.put("mLinkUrl", getBaseUrl() + item.getString("mLinkUrl").substring(1));
                    }
                    images.add(item);
                }
                return ok().fluentPut("images", images);
            }
            case "check_version": {
                JSONObject ver = data.getJSONObject("version");
                String v = p.getString("v");
                // needUpdate is 1 below min, 2 below latest, otherwise 0; a missing v compares as
                // all zeros, so it is below any min that has a non-zero part.
                String need = compare(v, ver.getString("min")) < 0 ? "1"
                        : compare(v, ver.getString("latest")) < 0 ? "2" : "0";
                return ok().fluentPut("needUpdate", need).fluentPut("updateVersion", ver.getString("latest"))
                        .fluentPut("updateInfo", "0".equals(need) ? "" : ver.getString("info"))
                        .fluentPut("downloadUrl", "0".equals(need) ? "" : getBaseUrl() + "files/" + ver.getString("file"));
            }
            case "q_user_ring_status":
                return phone(p) == null ? fail("1004", "手机号码不正确") : ok().fluentPutAll(status(phone(p)));
            case "q_opinfo": {
                if (phone(p) == null) return fail("1004", "手机号码不正确");
                JSONObject ops = data.getJSONObject("opinfo");
                JSONObject opt = ops.getJSONObject(phone(p).substring(0, 3));
                return ok().fluentPut("opt", opt != null ? opt : ops.getJSONObject("default"));
            }
            case "open_ring":
                if (phone(p) == null) return fail("1004", "手机号码不正确");
                status(phone(p)).put("mRingStatus", "1");
                return ok().fluentPut("retdesc", "彩铃业务已开通");
            case "set_ring": {
                if (phone(p) == null) return fail("1004", "手机号码不正确");
                JSONObject st = status(phone(p));
                if (!"1".equals(st.getString("mRingStatus"))) return fail("3002", "彩铃业务未开通");
                JSONArray rings = st.getJSONArray("rings");
                String ring = p.getString("ringid");
                if (empty(ring)) return fail("1001", "缺少铃声");
                if (!rings.contains(ring)) {
                    // A ring already in the library doesn't count toward ringLimit; only a new one
                    // can hit the limit.
                    if (rings.size() >= data.getIntValue("ringLimit")) return fail("6001", "个人铃音库已满");
                    rings.add(ring);
                }
                st.put("current", ring);
                return ok().fluentPut("retdesc", "设置成功");
            }
            case "order_charge":
            case "order_set_ring":
                return phone(p) == null ? fail("1004", "手机号码不正确") : fail("3001", "订单未支付");
            case "get_piccode": {
                if (phone(p) == null) return fail("1004", "手机号码不正确");
                // A new request replaces the phone's earlier code, so only the latest printed code
                // is accepted.
                picCodes.put(phone(p), code(4));
                sentCodes.put("piccode", picCodes.get(phone(p)));
                System.out.println("[stub] picture code for " + phone(p) + ": " + picCodes.get(phone(p)));
                return ok().fluentPut("image", file(data.getString("picCodeFile")));
            }
            case "get_checkcode":
                if (phone(p) == null) return fail("1004", "手机号码不正确");
                smsCodes.put(phone(p), code(6));
                sentCodes.put("checkcode", smsCodes.get(phone(p)));
                System.out.println("[stub] check code for " + phone(p) + ": " + smsCodes.get(phone(p)));
                return ok();
            case "login": {
                String phone = phone(p);
                if (phone == null) return fail("1004", "手机号码不正确");
                String pic = picCodes.get(phone);
                // The picture code is checked only if one was issued for this phone, but the SMS
                // code is always required; after one successful login both are removed.
                if (pic != null && !pic.equals(p.getString("piccode"))) return fail("1003", "图片验证码错误");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.getString("checkcode"))) return fail("1002", "验证码错误");
                picCodes.remove(phone);
                smsCodes.remove(phone);
                String uid = data.getJSONObject("users").getString(phone);
                // A phone not listed under users gets a made-up id: "u" followed by the number.
                return ok().fluentPut("mUserId", uid != null ? uid : "u" + phone);
            }
            case "q_ringshow_columns":
                return ok().fluentPut("mList", data.getJSONArray("ringshowColumns"));
            default:
                return null;
        }
    }

    /** A file of this folder, or null. */
    private byte[] file(String name) throws IOException {
        // Slashes are stripped, so only files directly in this folder are found: "img/a.png" looks
        // for "imga.png".
        File f = new File(dir, name.replace("/", ""));
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private JSONObject rankTop(JSONObject p) {
        JSONArray all = data.getJSONArray("ranktops");
        if (all == null) return fail("8701", "该分类暂无资源");
        int index = Math.max(1, p.getIntValue("pageindex"));
        int size = Math.max(1, p.getIntValue("pagesize"));
        // the page id names the list snapshot and where the next page starts, so a next page
        // continues right after the last one whatever page size it asks for
        String snapshot = "rt" + Integer.toHexString(all.toJSONString().hashCode());
        String asked = p.getString("pageid");
        int from = (index - 1) * size;
        if (asked != null) {
            // For example, a first page of size 10 returns pageId "rt…_10", so the next request
            // starts at item 10. A page id from older data is refused with 0002.
            if (!asked.startsWith(snapshot + "_")) return fail("0002", "列表已更新，请刷新");
            from = Integer.parseInt(asked.substring(snapshot.length() + 1));
        }
        int to = Math.min(all.size(), from + size);
        JSONArray tops = new JSONArray();
        for (int i = from; i < to; i++) {
            JSONObject top = (JSONObject) all.getJSONObject(i).clone();
            top.put("pic", getBaseUrl() + "files/" + top.getString("pic"));
            tops.add(top);
        }
        return ok().fluentPut("tops", tops).fluentPut("pageIndex", index).fluentPut("pageId", snapshot + "_" + to)
                .fluentPut("more", to < all.size()).fluentPut("showCache", from >= all.size());
    }

    private JSONArray byModule(String key, JSONObject p) {
        JSONObject lists = data.getJSONObject(key);
        JSONArray list = lists.getJSONArray(String.valueOf(p.getString("module")));
        return list != null ? list : lists.getJSONArray("default");
    }

    private JSONObject userUnread(String uid) {
        JSONObject counts = unread.get(uid);
        if (counts == null) {
            JSONObject initial = data.getJSONObject("unread").getJSONObject(uid);
            counts = initial != null ? (JSONObject) initial.clone() : new JSONObject();
            unread.put(uid, counts);
        }
        return counts;
    }

    private JSONObject status(String phone) {
        JSONObject st = ringStatus.get(phone);
        if (st == null) {
            JSONObject all = data.getJSONObject("ringstatus");
            JSONObject initial = all.getJSONObject(phone);
            st = (JSONObject) (initial != null ? initial : all.getJSONObject("default")).clone();
            st.put("rings", new JSONArray());
            ringStatus.put(phone, st);
        }
        return st;
    }

    /** A well-formed mobile number, or null. */
    private static String phone(JSONObject p) {
        String phone = p.getString("phone");
        return phone != null && phone.matches("1\\d{10}") ? phone : null;
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Compares dotted versions numerically; a missing version counts as oldest. */
    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // For example, "2.1" against "2.1.3": the third parts give 0 - 3 = -3, so "2.1" is
            // older.
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok() {
        // JSONObject(true) keeps insertion order, so retcode comes first; fail overwrites it in
        // place.
        return new JSONObject(true).fluentPut("retcode", "0000");
    }

    private static JSONObject fail(String code, String desc) {
        return ok().fluentPut("retcode", code).fluentPut("retdesc", desc);
    }

    private static JSONObject readParams(HttpExchange ex) throws IOException {
        JSONObject p = new JSONObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        String body = out.toString("UTF-8").trim();
        // Body fields are put after the query ones, so a key found in both takes the body's value.
        if (body.startsWith("{")) p.putAll(JSON.parseObject(body));
        return p;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, so an empty answer sends headers
        // only.
        ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
