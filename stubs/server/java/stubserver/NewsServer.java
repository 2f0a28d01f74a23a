/*
 * Stand-in for the app's HTTP servers (news, SSO, app store and update hosts), which cannot be
 * reached here. One JDK HttpServer on loopback, reached as an HTTP proxy (http.proxyHost and
 * http.proxyPort), so the app's URLs stay as they are; it routes by path whatever the host.
 * Seeded from seed.json beside it; accounts, favourites, subscriptions and channels are kept in
 * memory. SMS codes are printed to the log. Every account is an ordinary member; only test code
 * may make one VIP (makeVip). The free-experience trial always refuses.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class NewsServer {
    static final String HOST = "http://app.news.example";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject seed;
    private final long startTime = System.currentTimeMillis();
    private final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> icons = new HashMap<>();
    private final List<Fav> favs = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<int[]> likes = new ArrayList<>();
    private int nextVcid = 1000;
    private int nextFavId = 1;
    private JsonObject release;
    private volatile boolean down;

    public static class User {
        public int vcid;
        public String username, password, nickname = "0", imgPath = "0", vcmemberinfo = "0", lastLogin, prevLogin, vcdid;
        final Map<String, Long> tickets = new HashMap<>();
        public List<Integer> categories;
        public List<String> apps = new ArrayList<>();
    }

    static class Fav {
        int nid, vcid;
        Integer newsId;
        String title, url, icon, origin, createdAt;
    }

    public NewsServer(int port) throws IOException {
        seed = new JsonParser().parse(new InputStreamReader(NewsServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        release = seed.getAsJsonObject("release").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            createUser(u.get("username").getAsString(), u.get("password").getAsString());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port and points the JVM's HTTP proxy at it. */
    public static NewsServer start() throws IOException {
        NewsServer server = new NewsServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Membership is a billing matter: only test code makes an account VIP. */
    public void makeVip(String username) {
        users.get(username).vcmemberinfo = "1";
    }

    /** Test code takes the server down: every request then gets 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void setForceUpdate(boolean force) {
        release.addProperty("forceflag", force ? "1" : "0");
    }

    public void setReleaseVersion(int nversion) {
        release.addProperty("nversion", nversion);
    }

    public User user(String username) {
        return users.get(username);
    }

    /** The SMS code last sent to phone for a purpose (1 register, 3 reset), as the log shows it. */
    public String smsCode(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** The urls of an account's favourites. */
    public List<String> favourites(String username) {
        List<String> urls = new ArrayList<>();
        for (Fav f : favs) {
            if (f.vcid == users.get(username).vcid) {
                urls.add(f.url);
            }
        }
        return urls;
    }

    /** The news ids an account likes. */
    public List<Integer> likes(String username) {
        List<Integer> ids = new ArrayList<>();
        for (int[] like : likes) {
            if (like[0] == users.get(username).vcid) {
                ids.add(like[1]);
            }
        }
        return ids;
    }

    public List<String> feedback() {
        return feedback;
    }

    private static void log(String msg) {
        System.out.println("[server] " + msg);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> q = parseQuery(rawQuery);
            byte[] body = readAll(ex.getRequestBody());
            log(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (down) {
                send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = route(path, rawQuery == null ? "" : rawQuery, q, ex.getRequestHeaders().getFirst("Content-Type"), body);
            if (result instanceof byte[]) {
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", (byte[]) result);
            } else if (result instanceof Page) {
                send(ex, 200, "text/html; charset=UTF-8", ((Page) result).html.getBytes(StandardCharsets.UTF_8));
            } else if (result == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), decode(pair.substring(i + 1)));
                }
            }
        }
        return q;
    }

    /** Values sent unencoded (title, url, ...): each runs up to the next expected "&key=". */
    private static Map<String, String> parseOrdered(String raw, String... keys) {
        Map<String, String> q = new HashMap<>();
        for (int k = 0; k < keys.length; k++) {
            int start = raw.indexOf(keys[k] + "=");
            if (start < 0) {
                continue;
            }
            start += keys[k].length() + 1;
            int end = raw.length();
            for (int j = k + 1; j < keys.length; j++) {
                int next = raw.indexOf("&" + keys[j] + "=", start);
                if (next >= 0) {
                    end = next;
                    break;
                }
            }
            q.put(keys[k], decode(raw.substring(start, end)));
        }
        return q;
    }

    static class Page {
        final String html;

        Page(String title, String body) {
            html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        }
    }

    // ---------------------------------------------------------------- routing

    private Object route(String path, String rawQuery, Map<String, String> q, String contentType, byte[] body) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/sso/icons/")) {
            return icons.get(name);
        }
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return png(name.hashCode());
        }
        if (name.endsWith(".apk")) {
            return ("stand-in apk " + name).getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/article/")) {
            return article(Integer.parseInt(name.replace(".html", "")));
        }
        if (path.startsWith("/app/")) {
            return new Page("应用", "<p>应用 " + name.replace(".html", "") + " 的介绍页。</p>");
        }
        if (name.startsWith("do") && !name.contains("!") && name.contains("_") && name.endsWith(".htm")) {
            String[] t = name.substring(0, name.length() - 4).split("_");
            return operation(t[0] + "_" + t[1], Arrays.copyOfRange(t, 2, t.length), rawQuery, q);
        }
        switch (name) {
            case "dosso!userLogin_new.htm":
            case "dosso!userLogin.htm":
                return login(q.get("userName"), q.get("password"), q.get("suffix"));
            case "dosso!changePassword.htm":
                return changePassword(q);
            case "dosso!updateNickName.htm":
                return updateNickName(q);
            case "dosso!obtainValCodeOther.htm":
                return obtainCode(q.get("userName"), q.get("valCodeType"));
            case "dosso!resetPassword.htm":
                return resetPassword(q.get("userName"), q.get("valCode"), q.get("password"));
            case "dosso!register.htm":
                return register(q.get("userName"), q.get("valCode"), q.get("password"));
            case "dosso!cancelMember.htm":
                return cancelMember(userById(q.get("userId")));
            case "dosso!timeoutCheck.htm":
                return timeoutCheck(q.get("ticket"), userById(q.get("userId")));
            case "submitAdvice.action":
                feedback.add(q.get("adviceContent"));
                return result("result", "success");
            case "sso_register.action":
                return Pages.registerOld();
            case "sso_up_register.action":
                return Pages.upgrade();
            case "sso_memberInfo.action":
                return Pages.memberInfo(userById(q.get("userId")));
            case "dosso!checkFreeCustomer.action":
                return checkFreeCustomer(q.get("callNum"));
            case "dosso!checkFreeCustomerValcode.action":
                return result("resultCode", "0", "resultDesc", "验证码错误或已过期");
            case "user_uploadAvatar.action":
                return uploadAvatar(q.get("vcid"), contentType, body);
            case "user_appNew.action":
                return userApps(q.get("vcid"));
            case "user_appAllNew.action":
                return allApps(q.get("vcid"));
            case "user_updateCustomerAppdata.action":
                return updateApps(q.get("vcid"), q.get("appid"), q.get("operate"));
            case "sso_register_new.action":
                return Pages.register();
            case "sso_resetpwd.action":
                return Pages.resetPassword();
            case "user_exclusive.htm":
                return Pages.vip(userById(q.get("userId")));
            case "user_help_news.html":
                return new Page("帮助", "<p>浏览新闻：在首页切换频道，点击新闻阅读全文。</p><p>收藏：在文章页点击收藏。</p>");
            case "user_privacy_news.html":
                return new Page("隐私政策", "<p>我们只保存您的账号、收藏和订阅信息，用于为您提供服务。</p>");
            default:
                return null;
        }
    }

    private Object operation(String op, String[] p, String rawQuery, Map<String, String> q) {
        int n = p.length;
        switch (op) {
            case "doReNews_class":
            case "donews_class":
                return categories(null, false);
            case "doReNews_getsubclass":
            case "donews_getsubclass":
                return categories(userById(p[n - 1]), true);
            case "doReNews_dingyue":
            case "donews_dingyue":
                return saveCategories(p);
            case "doReNews_typelist2":
            case "donews_typelist2":
                return page(newsOfCategory(Integer.parseInt(p[n - 4])), p[n - 3], p[n - 2], p[n - 1]);
            case "doReNews_hot":
                return page(hotNews(), "0", p[n - 2], p[n - 1]);
            case "donews_hot":
                return sections();
            case "donews_hotmorelist":
                return page(newsOfCategory(Integer.parseInt(p[n - 3])), "0", p[n - 2], p[n - 1]);
            case "donews_listofadv":
                return page(newsOfAd(Integer.parseInt(p[n - 3])), "0", p[n - 2], p[n - 1]);
            case "doReNews_search2":
            case "donews_search2":
                return page(search(keyword(p)), p[n - 3], p[n - 2], p[n - 1]);
            case "doReNews_adv":
            case "donews_adv":
                return ads();
            case "doReNews_lovelist":
            case "donews_lovelist":
                return favList(userById(p[n - 3]), Integer.parseInt(p[n - 2]), Integer.parseInt(p[n - 1]));
            case "donews_zanlist":
                return likeList(userById(p[n - 3]), Integer.parseInt(p[n - 2]), Integer.parseInt(p[n - 1]));
            case "donews_operlove":
                return operFavByNews(p[n - 3], userById(p[n - 2]), p[n - 1]);
            case "donews_operzan":
                return operLike(p[n - 3], userById(p[n - 2]), p[n - 1]);
            case "donews_lovezanstatu":
                return status(userById(p[n - 2]), Integer.parseInt(p[n - 1]));
            case "doapprecommend_advlist":
                return appAds();
            case "doapprecommend_applist":
            case "doapprecommend_applist2":
                return appList(null);
            case "doapprecommend_applistbyadvid":
                return appList(Integer.parseInt(p[n - 2]));
            case "doapprecommend_findappbyid":
                return Arrays.asList(appDetail(Integer.parseInt(p[n - 1])));
            case "doReNews_operlove":
                return operFav(p[n - 2], userById(p[n - 1]), rawQuery, q);
            case "doReNews_checklove":
                return checkFav(userById(p[n - 1]), parseOrdered(rawQuery, "title", "url").get("url"));
            case "docheckUpdate_checkupdate2":
                return updateInfo();
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- data helpers

    static Map<String, Object> result(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    User userById(String vcid) {
        for (User u : users.values()) {
            if (String.valueOf(u.vcid).equals(vcid)) {
                return u;
            }
        }
        return null;
    }

    private User createUser(String username, String password) {
        User u = new User();
        u.vcid = nextVcid++;
        u.username = username;
        u.password = password;
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            if (e.getAsJsonObject().get("isDefault").getAsBoolean()) {
                u.apps.add(e.getAsJsonObject().get("appid").getAsString());
            }
        }
        users.put(username, u);
        return u;
    }

    private List<JsonObject> allNews() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject news(int id) {
        for (JsonObject n : allNews()) {
            if (n.get("id").getAsInt() == id) {
                return n;
            }
        }
        return null;
    }

    static String articleUrl(int id) {
        return HOST + "/article/" + id + ".html";
    }

    /** The news item as both app generations read it (HotMoreJson fields plus pubdate). */
    private Map<String, Object> newsItem(JsonObject n, User user) {
        int id = n.get("id").getAsInt();
        int collect = 0;
        boolean mine = false;
        for (Fav f : favs) {
            if (f.newsId != null && f.newsId == id) {
                collect++;
                mine |= user != null && f.vcid == user.vcid;
            }
        }
        int nice = 0;
        boolean liked = false;
        for (int[] like : likes) {
            if (like[1] == id) {
                nice++;
                liked |= user != null && like[0] == user.vcid;
            }
        }
        String date = format(startTime - n.get("minutesAgo").getAsLong() * 60000);
        return result("id", id, "title", n.get("title").getAsString(), "introduction", n.get("introduction").getAsString(),
                "content", articleUrl(id), "url", articleUrl(id),
                "listimgurl", n.get("image").getAsBoolean() ? HOST + "/images/news/" + id + ".png" : "",
                "sourcetext", n.get("sourcetext").getAsString(), "sdate", date, "pubdate", date,
                "clicknum", 0, "collectnum", collect, "nicenum", nice, "stick", n.get("stick").getAsString(),
                "s001", String.valueOf(mine), "s002", String.valueOf(liked));
    }

    private List<JsonObject> newsOfCategory(int nid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : allNews()) {
            if (n.get("category").getAsInt() == nid) {
                list.add(n);
            }
        }
        return list;
    }

    private List<JsonObject> hotNews() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : allNews()) {
            if (n.get("recommended").getAsBoolean()) {
                list.add(n);
            }
        }
        list.sort((a, b) -> b.get("stick").getAsString().compareTo(a.get("stick").getAsString()) != 0
                ? b.get("stick").getAsString().compareTo(a.get("stick").getAsString())
                : Long.compare(a.get("minutesAgo").getAsLong(), b.get("minutesAgo").getAsLong()));
        return list;
    }

    private static String keyword(String[] p) {
        // appkey 82000, then the keyword (may contain '_'), then uid, page and size
        int start = Arrays.asList(p).indexOf("82000") + 1;
        return decode(String.join("_", Arrays.copyOfRange(p, start, p.length - 3)));
    }

    private List<JsonObject> search(String key) {
        List<JsonObject> list = new ArrayList<>();
        String k = key.toLowerCase(Locale.ROOT);
        for (JsonObject n : allNews()) {
            String text = (n.get("title").getAsString() + n.get("introduction").getAsString() + n.get("body").getAsString()
                    + n.get("sourcetext").getAsString()).toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && text.contains(k)) {
                list.add(n);
            }
        }
        return list;
    }

    private List<Map<String, Object>> page(List<JsonObject> list, String uid, String page, String size) {
        User user = userById(uid);
        int s = Integer.parseInt(size);
        int from = Math.min(list.size(), Integer.parseInt(page) * s);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject n : list.subList(from, Math.min(list.size(), from + s))) {
            out.add(newsItem(n, user));
        }
        return out;
    }

    private Page article(int id) {
        JsonObject n = news(id);
        if (n == null) {
            return null;
        }
        return new Page(n.get("title").getAsString(), "<p>" + n.get("sourcetext").getAsString() + "</p><p>"
                + n.get("body").getAsString() + "</p>");
    }

    // ---------------------------------------------------------------- categories

    /** All categories (user null), or a user's ordered choice; defaults for guests and users who never chose. */
    private List<Map<String, Object>> categories(User user, boolean chosen) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            all.add(e.getAsJsonObject());
        }
        if (chosen && user != null && user.categories != null) {
            for (int nid : user.categories) {
                for (JsonObject c : all) {
                    if (c.get("nid").getAsInt() == nid) {
                        out.add(result("nid", nid, "vcname", c.get("vcname").getAsString()));
                    }
                }
            }
            return out;
        }
        for (JsonObject c : all) {
            if (!chosen || c.get("isDefault").getAsBoolean()) {
                out.add(result("nid", c.get("nid").getAsInt(), "vcname", c.get("vcname").getAsString()));
            }
        }
        return out;
    }

    /** p = appkey, uid and, when anything is chosen, the comma-joined nids ("-1" for none). */
    private Object saveCategories(String[] p) {
        int i = Arrays.asList(p).indexOf("82000");
        User user = userById(p[i + 1]);
        if (user == null) {
            return "fail";
        }
        user.categories = new ArrayList<>();
        if (i + 2 < p.length) {
            for (String nid : p[i + 2].split(",")) {
                int n = Integer.parseInt(nid);
                boolean known = false;
                for (JsonElement e : seed.getAsJsonArray("categories")) {
                    known |= e.getAsJsonObject().get("nid").getAsInt() == n;
                }
                if (known && !user.categories.contains(n)) {
                    user.categories.add(n);
                }
            }
        }
        return "success";
    }

    // ---------------------------------------------------------------- ads, apps, update

    private List<Map<String, Object>> ads() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            String image = HOST + "/images/ad/" + a.get("nid").getAsInt() + ".png";
            out.add(result("nid", a.get("nid").getAsInt(), "nseqno", a.get("nseqno").getAsInt(),
                    "vccol01", articleUrl(a.get("newsId").getAsInt()), "vcimage", image, "vcimgurl", image,
                    "vcmemo", a.get("title").getAsString(), "vcname", a.get("title").getAsString()));
        }
        return out;
    }

    private Map<String, Object> app(JsonObject a, User user) {
        String appid = a.get("appid").getAsString();
        return result("appid", appid, "name", a.get("name").getAsString(), "icon", HOST + "/images/app/" + appid + ".png",
                "url", HOST + "/app/" + appid + ".html", "status", user != null && user.apps.contains(appid) ? "9" : "2");
    }

    private Object userApps(String vcid) {
        User user = userById(vcid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (user != null ? user.apps.contains(a.get("appid").getAsString()) : a.get("isDefault").getAsBoolean()) {
                out.add(app(a, user));
            }
        }
        return result("resultCode", "0", "resultDesc", out);
    }

    private Object allApps(String vcid) {
        User user = userById(vcid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            out.add(app(e.getAsJsonObject(), user));
        }
        return out;
    }

    private Object updateApps(String vcid, String appid, String operate) {
        User user = userById(vcid);
        if (user == null || appid == null) {
            return result("vcret", "0", "vcmsg", "用户不存在", "para", "");
        }
        user.apps.remove(appid);
        if ("0".equals(operate)) {
            user.apps.add(appid);
        }
        return result("vcret", "1", "vcmsg", "操作成功", "para", "");
    }

    private Object updateInfo() {
        JsonObject r = release.deepCopy();
        r.addProperty("vcapkdownpath", "http://update.news.example/apk/newsapp_" + r.get("nversion").getAsInt() + ".apk");
        return r;
    }

    // ---------------------------------------------------------------- favourites

    private Object favList(User user, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (user == null) {
            return out;
        }
        List<Fav> mine = new ArrayList<>();
        for (int i = favs.size() - 1; i >= 0; i--) {
            if (favs.get(i).vcid == user.vcid) {
                mine.add(favs.get(i));
            }
        }
        int from = Math.min(mine.size(), page * size);
        for (Fav f : mine.subList(from, Math.min(mine.size(), from + size))) {
            Map<String, Object> item = f.newsId != null ? newsItem(news(f.newsId), user) : result("id", -f.nid, "title", f.title, "content", f.url);
            item.putAll(result("nid", f.nid, "vccol01", f.title, "vccol02", f.url, "vccol03", f.icon == null || f.icon.isEmpty() ? "0" : f.icon,
                    "vccol04", f.origin, "vccollecttime", f.createdAt, "s001", "true"));
            out.add(item);
        }
        return out;
    }

    private Integer newsIdOf(String url) {
        if (url != null && url.startsWith(HOST + "/article/")) {
            return Integer.valueOf(url.substring(url.lastIndexOf('/') + 1).replace(".html", ""));
        }
        return null;
    }

    private Object operFav(String op, User user, String rawQuery, Map<String, String> q) {
        if (user == null) {
            return result("vcmessage", "false", "result", "fail", "vcmsg", "请先登录");
        }
        if ("3".equals(op)) {
            List<String> ids = Arrays.asList(q.getOrDefault("nids", "").split(","));
            favs.removeIf(f -> f.vcid == user.vcid && ids.contains(String.valueOf(f.nid)));
            return result("vcmessage", "true", "result", "success");
        }
        Map<String, String> p = parseOrdered(rawQuery, "title", "url", "icon", "origin", "collectway");
        String url = p.get("url");
        if ("1".equals(op)) {
            if (findFav(user, url) == null) {
                Fav f = new Fav();
                f.nid = nextFavId++;
                f.vcid = user.vcid;
                f.url = url;
                f.newsId = newsIdOf(url);
                f.title = p.get("title");
                f.icon = p.get("icon");
                f.origin = p.get("origin");
                f.createdAt = now();
                favs.add(f);
            }
        } else {
            favs.removeIf(f -> f.vcid == user.vcid && f.url.equals(url));
        }
        return result("vcmessage", "true", "result", "success");
    }

    private Fav findFav(User user, String url) {
        for (Fav f : favs) {
            if (f.vcid == user.vcid && f.url.equals(url)) {
                return f;
            }
        }
        return null;
    }

    private Object checkFav(User user, String url) {
        return result("vcmessage", String.valueOf(user != null && findFav(user, url) != null));
    }

    // ---------------------------------------------------------------- first-generation lists

    /** The recommended news as sections, one per category: its top three items. */
    private List<Map<String, Object>> sections() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject n : newsOfCategory(c.get("nid").getAsInt())) {
                if (n.get("recommended").getAsBoolean() && items.size() < 3) {
                    Map<String, Object> item = newsItem(n, null);
                    items.add(result("nresid", item.get("id"), "vcmemo", item.get("title"), "vccol01", item.get("content"),
                            "vccol02", item.get("sourcetext"), "vccol03", String.valueOf(item.get("collectnum")),
                            "vcimage", item.get("listimgurl"), "nproctype", item.get("nicenum")));
                }
            }
            if (!items.isEmpty()) {
                out.add(result("vcid", String.valueOf(c.get("nid").getAsInt()), "vcname", c.get("vcname").getAsString(), "zzwxWap002s", items));
            }
        }
        return out;
    }

    private List<JsonObject> newsOfAd(int advid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("nid").getAsInt() == advid) {
                list.add(news(e.getAsJsonObject().get("newsId").getAsInt()));
            }
        }
        return list;
    }

    private Object likeList(User user, int page, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<int[]> mine = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (user != null && likes.get(i)[0] == user.vcid) {
                mine.add(likes.get(i));
            }
        }
        int from = Math.min(mine.size(), page * size);
        for (int[] like : mine.subList(from, Math.min(mine.size(), from + size))) {
            out.add(newsItem(news(like[1]), user));
        }
        return out;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    /** op 1 favourites the news item resid; op 2 removes the listed items (a negative id is favourite -id). */
    private Object operFavByNews(String op, User user, String resids) {
        if (user == null) {
            return result("vcmessage", "false", "result", "fail", "vcmsg", "请先登录");
        }
        List<Integer> ids = ids(resids);
        if ("1".equals(op)) {
            JsonObject n = news(ids.get(0));
            if (n != null && findFav(user, articleUrl(ids.get(0))) == null) {
                Fav f = new Fav();
                f.nid = nextFavId++;
                f.vcid = user.vcid;
                f.newsId = ids.get(0);
                f.url = articleUrl(f.newsId);
                f.title = n.get("title").getAsString();
                f.icon = n.get("image").getAsBoolean() ? HOST + "/images/news/" + f.newsId + ".png" : "0";
                f.origin = n.get("sourcetext").getAsString();
                f.createdAt = now();
                favs.add(f);
            }
        } else {
            favs.removeIf(f -> f.vcid == user.vcid && (ids.contains(f.newsId) || ids.contains(-f.nid)));
        }
        return result("vcmessage", "true", "result", "success");
    }

    private Object operLike(String op, User user, String resids) {
        if (user == null) {
            return result("vcmessage", "false", "result", "fail", "vcmsg", "请先登录");
        }
        List<Integer> ids = ids(resids);
        likes.removeIf(like -> like[0] == user.vcid && ids.contains(like[1]));
        if ("1".equals(op)) {
            likes.add(new int[]{user.vcid, ids.get(0)});
        }
        return result("vcmessage", "true", "result", "success");
    }

    private Object status(User user, int newsId) {
        Map<String, Object> item = newsItem(news(newsId), user);
        return result("zanstatu", Boolean.parseBoolean((String) item.get("s002")), "lovestatu", Boolean.parseBoolean((String) item.get("s001")));
    }

    // ---------------------------------------------------------------- recommended apps

    private JsonObject recommendApp(int nid) {
        for (JsonElement e : seed.getAsJsonArray("recommendApps")) {
            if (e.getAsJsonObject().get("nid").getAsInt() == nid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String appImage(int nid, String kind) {
        return "http://v4.app.portal.example/images/" + kind + "/" + nid + ".png";
    }

    private Object appAds() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("appAds")) {
            JsonObject a = e.getAsJsonObject();
            int nid = a.get("nid").getAsInt();
            out.add(result("nid", nid, "nseqno", a.get("nseqno").getAsInt(), "vccol01", "http://v4.app.portal.example/app/" + nid + ".html",
                    "vcname", a.get("title").getAsString(), "vcimgurl", appImage(nid, "ad")));
        }
        return out;
    }

    /** All recommended apps, or those an app-area ad (advid) links to. */
    private Object appList(Integer advid) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Integer> only = null;
        for (JsonElement e : seed.getAsJsonArray("appAds")) {
            if (advid != null && e.getAsJsonObject().get("nid").getAsInt() == advid) {
                only = new ArrayList<>();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("apps")) {
                    only.add(id.getAsInt());
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("recommendApps")) {
            JsonObject a = e.getAsJsonObject();
            int nid = a.get("nid").getAsInt();
            if (advid == null || (only != null && only.contains(nid))) {
                out.add(result("nid", nid, "vcname", a.get("name").getAsString(), "vcimgurl", appImage(nid, "icon"),
                        "vcrating", a.get("rating").getAsString(), "vcresurl", a.get("type").getAsString()));
            }
        }
        return out;
    }

    private Object appDetail(int nid) {
        JsonObject a = recommendApp(nid);
        if (a == null) {
            return null;
        }
        return result("nid", nid, "vcname", a.get("name").getAsString(), "vcmemo", a.get("description").getAsString(),
                "vcimagepath", appImage(nid, "icon"), "vctdfilepath", "http://v4.app.portal.example/apk/app_" + nid + ".apk",
                "nflower", Integer.parseInt(a.get("rating").getAsString()), "vctype", a.get("type").getAsString(),
                "vcversion", a.get("version").getAsString(), "vccol01", a.get("size").getAsString(), "dupdatetime", format(startTime),
                "vccol02", appImage(nid, "shot1"), "vccol03", appImage(nid, "shot2"), "vccol04", appImage(nid, "shot3"), "vccol15", "");
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> userJson(User u, String ticket) {
        return result("vcret", "1", "vcmsg", "登录成功", "vcid", String.valueOf(u.vcid), "username", u.username, "userName", u.username,
                "nickname", u.nickname, "imgPath", u.imgPath, "vcmemberinfo", u.vcmemberinfo, "ticket", ticket,
                "timeout", format(u.tickets.get(ticket)), "preLoginTime", u.prevLogin, "area", "JX", "operator", "10010", "vcdid", u.vcdid);
    }

    private Object login(String username, String password, String suffix) {
        User u = username == null ? null : users.get(username);
        if (u == null) {
            return result("vcret", "0", "vcmsg", "用户不存在");
        }
        if (!u.password.equals(password)) {
            return result("vcret", "0", "vcmsg", "用户名或密码错误");
        }
        u.prevLogin = u.lastLogin != null ? u.lastLogin : now();
        u.lastLogin = now();
        u.vcdid = suffix;
        String ticket = UUID.randomUUID().toString();
        u.tickets.put(ticket, System.currentTimeMillis() + 2 * 3600_000L);
        return userJson(u, ticket);
    }

    /** A valid ticket is extended and reports the membership; any other one has expired. */
    private Object timeoutCheck(String ticket, User u) {
        Long expires = u == null ? null : u.tickets.get(ticket);
        if (expires == null || expires < System.currentTimeMillis()) {
            return result("vcret", "0", "vcmsg", "登录已过期");
        }
        u.tickets.put(ticket, System.currentTimeMillis() + 2 * 3600_000L);
        return result("vcret", "1", "vcmsg", "{\"userType\":\"" + u.vcmemberinfo + "\"}", "timeout", format(u.tickets.get(ticket)));
    }

    /** Test code ends an account's sessions as the ticket timeout would. */
    public void expireTickets(String username) {
        users.get(username).tickets.clear();
    }

    private Object changePassword(Map<String, String> q) {
        User u = userById(q.containsKey("vcid") ? q.get("vcid") : q.get("userId"));
        if (u == null || (q.get("userName") != null && !q.get("userName").equals(u.username))) {
            return result("vcret", "0", "vcmsg", "用户不存在", "para", "");
        }
        if (!u.password.equals(q.get("valCode"))) {
            return result("vcret", "0", "vcmsg", "原密码错误", "para", "");
        }
        u.password = q.get("password");
        u.tickets.clear();
        return result("vcret", "1", "vcmsg", "修改成功", "para", "");
    }

    private Object updateNickName(Map<String, String> q) {
        User u = userById(q.get("vcid"));
        if (u == null) {
            return result("resultCode", "000001", "resultDesc", "用户不存在");
        }
        u.nickname = q.get("nickname");
        return result("resultCode", "000000", "resultDesc", "修改成功");
    }

    private Object cancelMember(User u) {
        if (u == null) {
            return result("vcret", "0", "vcmsg", "用户不存在");
        }
        u.vcmemberinfo = "0";
        return result("vcret", "1", "vcmsg", "退订成功");
    }

    private Object obtainCode(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result("vcret", "0", "vcmsg", "手机号码格式不正确");
        }
        if ("3".equals(type) != users.containsKey(phone)) {
            return result("vcret", "0", "vcmsg", "3".equals(type) ? "该用户不存在" : "该号码已注册");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone + "/" + type, code);
        log("SMS code for " + phone + ": " + code);
        return result("vcret", "1", "vcmsg", "验证码已发送");
    }

    private boolean useCode(String phone, String type, String code) {
        return code != null && code.equals(codes.remove(phone + "/" + type));
    }

    private Object register(String phone, String code, String password) {
        if (!useCode(phone, "1", code)) {
            return result("vcret", "0", "vcmsg", "验证码错误或已过期");
        }
        if (password == null || password.length() < 6) {
            return result("vcret", "0", "vcmsg", "密码不能少于6位");
        }
        createUser(phone, password);
        return result("vcret", "1", "vcmsg", "注册成功");
    }

    private Object resetPassword(String phone, String code, String password) {
        if (!useCode(phone, "3", code)) {
            return result("vcret", "0", "vcmsg", "验证码错误或已过期");
        }
        User u = users.get(phone);
        u.password = password;
        u.tickets.clear();
        return result("vcret", "1", "vcmsg", "密码重置成功");
    }

    private Object checkFreeCustomer(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result("resultCode", "2", "resultDesc", "手机号码格式不正确", "data", null);
        }
        if (users.containsKey(phone)) {
            return result("resultCode", "12", "resultDesc", "该号码已注册，请登录", "data", null);
        }
        return result("resultCode", "11", "resultDesc", "免费体验暂未开放，请注册", "data", null);
    }

    private Object uploadAvatar(String vcid, String contentType, byte[] body) {
        User u = userById(vcid);
        byte[] image = multipartFile(contentType, body);
        if (u == null || image == null) {
            return result("vcret", "0", "vcmsg", "上传失败", "para", "");
        }
        String file = u.vcid + "_" + System.currentTimeMillis() + ".jpg";
        icons.put(file, image);
        u.imgPath = "http://203.0.113.10:4402/sso/icons/" + file;
        return result("vcret", "1", "vcmsg", "修改成功", "para", u.imgPath);
    }

    /** The bytes of the multipart part named "image". */
    private static byte[] multipartFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"image\"");
        if (part < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        return Arrays.copyOfRange(body, start, end);
    }

    // ---------------------------------------------------------------- images

    /** A real 64x48 PNG of one colour chosen by the seed. */
    static byte[] png(int seedValue) {
        int w = 64, h = 48;
        int rgb = 0x404040 | (seedValue & 0xBFBFBF);
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
