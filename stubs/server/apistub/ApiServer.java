// Stand-in for the app's API server (every API host): HTTP :80 and HTTPS :443 on 127.0.0.1, state in memory seeded from data.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's server. Every path answers a POST form with {"code":..,"msg":..,"data":..}; the host is ignored.
 * The TOKEN header names the account: unknown or expired -> -999; login/refreshToken honours a token it issued
 * (expired or not) with a new one, else -998. Lists page by "page" (10 a page). No account is VIP or paid at start.
 * account/detail answers the caller's own account; with "yunxinAccid" it adds that user's chat fields and the
 * call rights are the caller's rights to call that user (voice: diamonds >= cost, else redirect 2; video: VIP,
 * else redirect 1, and diamonds >= cost, else 2). A comment needs VIP (-105) and one chat coin, which it costs (-108).
 * Seeded accounts (tokens): 1001 小雨 (token-1001, anchor, sex 1, 1500 diamonds), 1002 阿杰 (token-1002, sex 2,
 * 8 viewers, 12 call records, no balance), 1003 安琪 (token-1003, anchor, 50 diamonds); 1004-1010 have no token.
 *
 * Test-side calls: start(), stop(), reset(); phoneCode(phone): the code last sent to that phone;
 * markPaid(payId) / markLatestPaid(): the payment is paid and its goods take effect (diamonds, coins or VIP days);
 * latestPayId(); expireToken(token); user(id) / userByToken(token): the live account (read or set any field,
 * e.g. isVip, diamondNum, coinNum); lastRequest(path): form fields, headers (upper case) and SCHEME (http or https)
 * of the last request to a path such as "account/detail".
 */
public final class ApiServer {
    private static final String IMG = "http://api.voicechat.example/img/";
    private static HttpServer http, https;
    private static JsonObject db;
    private static Map<String, Integer> tokens;
    private static Set<String> expired;
    private static Map<String, String> codes;
    private static final Map<String, Map<String, String>> last = new HashMap<>();

    private static final class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void start() {
        if (http != null) return;
        if (db == null) reset();
        try {
            char[] pw = "changeit".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(System.getProperty("stub.keystore")), pw), pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https = s;
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer x : new HttpServer[]{http, https}) {
                x.createContext("/", ApiServer::serve);
                x.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in cannot start", e);
        }
    }

    /** Stops both servers (the app then sees a network failure); start() brings them back. */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = https = null;
    }

    public static synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Paths.get("stubs/server/apistub/data.json"));
            db = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens = new HashMap<>();
        expired = new HashSet<>();
        codes = new HashMap<>();
        last.clear();
        db.add("payments", new JsonArray());
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            fill(u);
            if (u.has("token")) tokens.put(str(u, "token"), num(u, "id"));
        }
        for (JsonElement e : db.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("type")) a.addProperty("type", "image");
            if (!a.has("chargeType")) a.addProperty("chargeType", "free");
            if (!a.has("images")) a.add("images", new JsonArray());
        }
    }

    public static synchronized String phoneCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized void expireToken(String token) {
        expired.add(token);
    }

    public static synchronized JsonObject user(int id) {
        return find("users", "id", id + "");
    }

    public static synchronized JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    public static synchronized Map<String, String> lastRequest(String path) {
        return last.get(path);
    }

    public static synchronized String latestPayId() {
        JsonArray p = db.getAsJsonArray("payments");
        return p.size() == 0 ? null : str(p.get(p.size() - 1).getAsJsonObject(), "id");
    }

    public static synchronized String markLatestPaid() {
        String id = latestPayId();
        markPaid(id);
        return id;
    }

    public static synchronized void markPaid(String payId) {
        JsonObject pay = find("payments", "id", payId);
        if (pay.get("paid").getAsBoolean()) return;
        pay.addProperty("paid", true);
        JsonObject g = find("goods", "id", str(pay, "goodsId")), u = user(num(pay, "uid"));
        int n = num(g, "num");
        switch (str(g, "type")) {
            case "diamond":
                u.addProperty("diamondNum", num(u, "diamondNum") + n);
                history(u, "钻石充值", "+" + n);
                break;
            case "coin":
                u.addProperty("coinNum", num(u, "coinNum") + n);
                break;
            default: // vip: n days from today or from the current end
                Calendar c = Calendar.getInstance();
                String end = str(u, "vipLimitTime");
                if (num(u, "isVip") == 1 && end.compareTo(day(c.getTime())) > 0) c.setTime(parse(end));
                c.add(Calendar.DAY_OF_MONTH, n);
                u.addProperty("isVip", 1);
                u.addProperty("vipLimitTime", day(c.getTime()));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(path.hashCode() | 0x404040);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, c.getRGB());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            out = b.toByteArray();
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> f = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> f.put(k.toUpperCase(), v.get(0)));
            f.put("SCHEME", ex instanceof HttpsExchange ? "https" : "http");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            for (String kv : (body + "&" + (q == null ? "" : q)).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            String p = path.replaceFirst("^/v1/", "");
            JsonObject env = new JsonObject();
            synchronized (ApiServer.class) {
                last.put(p, f);
                try {
                    JsonElement data = route(p, f);
                    if (data == null) status = 404;
                    env.addProperty("code", 0);
                    env.addProperty("msg", "");
                    env.add("data", data);
                } catch (Err e) {
                    env.addProperty("code", e.code);
                    env.addProperty("msg", e.getMessage());
                    env.add("data", new JsonObject());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                }
            }
            out = env.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonElement route(String p, Map<String, String> f) {
        String token = f.get("TOKEN");
        switch (p) {
            case "init/getInitData": {
                JsonObject d = db.getAsJsonObject("init").deepCopy();
                d.addProperty("IMEI", String.format("86%013d", Math.abs((long) f.getOrDefault("DEVICEID", "").hashCode())));
                JsonObject u = userByToken(token);
                d.addProperty("isAnchor", u == null ? 0 : num(u, "isAnchor"));
                return d;
            }
            case "login/sendPhoneCode": {
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) throw new Err(-100, "请输入正确的手机号");
                codes.put(phone, String.format("%04d", new Random().nextInt(10000)));
                return new JsonObject();
            }
            case "login/submit":
                return login(f);
            case "login/refreshToken": {
                Integer id = token == null ? null : tokens.remove(token);
                if (id == null) throw new Err(-998, "登录已失效，请重新登录");
                expired.remove(token);
                JsonObject d = new JsonObject();
                d.addProperty("token", issue(id));
                d.addProperty("yunxinToken", str(user(id), "yunxinToken"));
                return d;
            }
        }
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null || expired.contains(token)) throw new Err(-999, "登录已过期");
        JsonObject me = user(uid);
        JsonObject app = db.getAsJsonObject("appData");
        switch (p) {
            case "user/submitLocationInfo":
                me.addProperty("long", f.get("long"));
                me.addProperty("lat", f.get("lat"));
                return new JsonObject();
            case "init/getBadWordData":
                return db.get("badWords");
            case "user/syncAppStatus":
                me.addProperty("appStatus", f.get("status"));
                return new JsonObject();
            case "user/baseInfo": {
                JsonObject d = pick(me, "id", "name", "avatar", "sex");
                d.addProperty("phoneAuth", str(me, "phone").isEmpty() ? "0" : "1");
                d.addProperty("viewNum", me.getAsJsonArray("viewers").size() + "");
                d.add("diamondWithdrawRate", app.get("diamondWithdrawRate"));
                return d;
            }
            case "account/detail":
                return account(me, f.get("yunxinAccid"), app);
            case "goods/getList": {
                JsonArray d = new JsonArray();
                for (JsonElement g : db.getAsJsonArray("goods"))
                    if (str(g.getAsJsonObject(), "type").equals(f.get("type")))
                        d.add(pick(g.getAsJsonObject(), "id", "name", "price", "isDefault"));
                return d;
            }
            case "ext/getAppData":
                return pick(app, "textChatCost", "viewQqOrWxCost", "viewPhoneCost");
            case "pay/alipayPay":
            case "pay/wxpayPay":
                return pay(me, f, p.equals("pay/alipayPay"));
            case "pay/alipaySyncNotice":
            case "pay/wxpaySyncNotice": {
                String id = f.getOrDefault("payId", "");
                JsonObject pay = null;
                for (JsonElement e : db.getAsJsonArray("payments")) {
                    JsonObject x = e.getAsJsonObject();
                    // Alipay's notice carries the goods id: it names the caller's latest Alipay order of those goods
                    if (num(x, "uid") == uid && (str(x, "id").equals(id)
                            || p.startsWith("pay/alipay") && str(x, "way").equals("alipay") && str(x, "goodsId").equals(id)))
                        pay = x;
                }
                if (pay == null) throw new Err(-100, "订单不存在");
                if (!pay.get("paid").getAsBoolean()) throw new Err(-100, "支付未完成");
                return new JsonObject();
            }
            case "action/getList": {
                String ta = f.getOrDefault("taId", ""), type = f.getOrDefault("type", "all");
                String charge = f.containsKey("chargeType") ? f.get("chargeType")
                        : !f.containsKey("isPrivate") ? "all" : "1".equals(f.get("isPrivate")) ? "private" : "free";
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("actions")) {
                    JsonObject a = e.getAsJsonObject();
                    if ((ta.isEmpty() || str(a, "uid").equals(ta)) && (type.equals("all") || str(a, "type").equals(type))
                            && (charge.equals("all") || str(a, "chargeType").equals(charge)))
                        all.add(0, dynamic(a, uid));
                }
                return page(all, f);
            }
            case "action/submit": {
                String title = f.getOrDefault("title", "").trim();
                if (title.isEmpty()) throw new Err(-100, "请输入动态内容");
                if (num(me, "isVip") != 1) throw new Err(-105, "请购买VIP，解锁动态发布功能");
                JsonObject a = new JsonObject();
                a.addProperty("id", next("actions"));
                a.addProperty("uid", uid);
                a.addProperty("title", title);
                a.add("images", new JsonArray());
                a.addProperty("type", "image");
                a.addProperty("chargeType", "free");
                a.addProperty("createdTime", now());
                a.add("zans", new JsonArray());
                db.getAsJsonArray("actions").add(a);
                return new JsonObject();
            }
            case "action/zanSubmit": {
                JsonObject a = action(f);
                JsonArray zans = a.getAsJsonArray("zans");
                zans.remove(me.get("id"));
                if ("1".equals(f.get("status"))) zans.add(uid);
                return new JsonObject();
            }
            case "action/getCommentList": {
                String aid = str(action(f), "id");
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "actionId").equals(aid)) {
                        JsonObject d = pick(c, "content");
                        d.add("uname", user(num(c, "uid")).get("name"));
                        all.add(0, d);
                    }
                }
                return page(all, f);
            }
            case "action/commentSubmit": {
                JsonObject a = action(f);
                String content = f.getOrDefault("content", "").trim();
                int cost = num(app, "textChatCost");
                if (content.isEmpty()) throw new Err(-100, "评论内容不能为空");
                if (num(me, "isVip") != 1) throw new Err(-105, "开通VIP才能发表评论");
                if (num(me, "coinNum") < cost) throw new Err(-108, "聊币不足，请先充值聊币");
                me.addProperty("coinNum", num(me, "coinNum") - cost);
                JsonObject c = new JsonObject();
                c.add("actionId", a.get("id"));
                c.addProperty("uid", uid);
                c.addProperty("content", content);
                db.getAsJsonArray("comments").add(c);
                return new JsonObject();
            }
            case "user/getLevelDetail": {
                JsonArray lv = db.getAsJsonArray("levels");
                int exp = num(me, "experienceNum"), level = 0, lower = 0, n = db.getAsJsonArray("users").size();
                while (level < lv.size() && lv.get(level).getAsInt() <= exp) level++;
                for (JsonElement e : db.getAsJsonArray("users")) if (num(e.getAsJsonObject(), "experienceNum") < exp) lower++;
                JsonObject d = new JsonObject();
                d.addProperty("level", level);
                d.addProperty("maxLevel", lv.size());
                d.addProperty("experienceNum", exp);
                d.addProperty("upDiff", level < lv.size() ? lv.get(level).getAsInt() - exp : 0);
                d.addProperty("beat", lower * 100 / Math.max(1, n - 1) + "%");
                return d;
            }
            case "user/getRelatedUserList": { // type 1: I like, 2: like me, 3: I saw, 4: saw me
                String type = f.getOrDefault("type", "4");
                List<JsonElement> all = new ArrayList<>();
                if (type.equals("1") || type.equals("4"))
                    for (JsonElement id : me.getAsJsonArray(type.equals("1") ? "likes" : "viewers")) all.add(0, related(user(id.getAsInt()), me));
                else
                    for (JsonElement e : db.getAsJsonArray("users"))
                        if (e.getAsJsonObject().getAsJsonArray(type.equals("2") ? "likes" : "viewers").contains(me.get("id")))
                            all.add(related(e.getAsJsonObject(), me));
                return page(all, f);
            }
            case "ta/like": {
                JsonObject ta = find("users", "id", f.get("id"));
                if (ta == null) throw new Err(-100, "用户不存在");
                me.getAsJsonArray("likes").remove(ta.get("id"));
                if ("1".equals(f.get("status"))) me.getAsJsonArray("likes").add(ta.get("id"));
                return new JsonObject();
            }
            case "ta/detail": {
                JsonObject ta = f.containsKey("id") ? find("users", "id", f.get("id")) : find("users", "yunxinAccid", f.get("yunxinAccid"));
                if (ta == null) throw new Err(-100, "用户不存在");
                if (num(ta, "id") != uid) {
                    ta.getAsJsonArray("viewers").remove(me.get("id"));
                    ta.getAsJsonArray("viewers").add(uid);
                }
                return pick(ta, "id", "name", "avatar", "sex", "age", "sign", "yunxinAccid", "photos");
            }
            case "ta/getTaList": { // everyone else
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (num(u, "id") != uid) all.add(pick(u, "id", "name", "avatar", "sex", "age", "yunxinAccid"));
                }
                return page(all, f);
            }
            case "ta/getRecList": { // users with a voice intro in an order fixed by randomNum, links at their "pos"
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.has("voiceDescInfo") && num(u, "id") != uid) {
                        JsonObject d = pick(u, "name", "avatar", "yunxinAccid", "voiceDescInfo");
                        d.addProperty("dataType", 0);
                        all.add(d);
                    }
                }
                Collections.shuffle(all, new Random(f.getOrDefault("randomNum", "").hashCode()));
                for (JsonElement e : db.getAsJsonArray("recAds")) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    d.addProperty("dataType", 1);
                    all.add(Math.min(d.remove("pos").getAsInt(), all.size()), d);
                }
                return page(all, f);
            }
            case "banner/getList": {
                JsonArray d = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("banners"))
                    if (!f.containsKey("key") || str(e.getAsJsonObject(), "key").equals(f.get("key")))
                        d.add(pick(e.getAsJsonObject(), "title", "image", "url"));
                return d;
            }
            case "voiceChat/getHistoryList": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("calls")) {
                    JsonArray c = e.getAsJsonArray();
                    int from = c.get(0).getAsInt(), to = c.get(1).getAsInt();
                    if (from != uid && to != uid) continue;
                    JsonObject o = user(from == uid ? to : from), d = pick(o, "name", "avatar", "sex", "yunxinAccid");
                    d.add("uid", o.get("id"));
                    d.add("audioVideo", c.get(2));
                    all.add(0, d);
                }
                return page(all, f);
            }
            case "popup/submitSign": {
                if (day(new Date()).equals(str(me, "signDate"))) throw new Err(-100, "今天已经签到过了");
                JsonArray give = db.getAsJsonArray("signDiamonds");
                int days = num(me, "signedDays") % give.size(), n = give.get(days).getAsInt();
                me.addProperty("signedDays", days + 1);
                me.addProperty("signDate", day(new Date()));
                me.addProperty("diamondNum", num(me, "diamondNum") + n);
                history(me, "签到奖励", "+" + n);
                return new JsonObject();
            }
            case "anchor/getWithdrawLimit": {
                JsonObject d = new JsonObject();
                d.addProperty("money", String.format("%.2f", num(me, "diamondNum") * dbl(app, "diamondWithdrawRate")));
                d.addProperty("minMoney", str(app, "minWithdrawMoney"));
                return d;
            }
            case "anchor/withdrawApply": {
                double money, rate = dbl(app, "diamondWithdrawRate");
                try {
                    money = Double.parseDouble(f.getOrDefault("money", ""));
                } catch (NumberFormatException e) {
                    throw new Err(-100, "请输入正确的金额");
                }
                int cost = (int) Math.ceil(money / rate - 1e-9);
                if (num(me, "isAnchor") != 1) throw new Err(-100, "只有主播可以提现");
                if (money < dbl(app, "minWithdrawMoney")) throw new Err(-100, "最低提现" + str(app, "minWithdrawMoney") + "元");
                if (cost > num(me, "diamondNum")) throw new Err(-100, "可提现金额不足");
                me.addProperty("diamondNum", num(me, "diamondNum") - cost);
                history(me, "提现", "-" + cost);
                JsonObject w = new JsonObject();
                w.addProperty("title", "提现申请（审核中）");
                w.addProperty("amount", String.format("%.2f", money));
                w.addProperty("createdTime", now());
                me.getAsJsonArray("withdrawals").add(w);
                return new JsonObject();
            }
            case "anchor/getWithdrawHistory":
            case "account/getDiamondChangeHistory": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : me.getAsJsonArray(p.startsWith("anchor") ? "withdrawals" : "history")) all.add(0, e.deepCopy());
                return page(all, f);
            }
        }
        return null;
    }

    private static JsonObject login(Map<String, String> f) {
        String type = f.getOrDefault("loginType", ""), sex = f.get("sexType");
        JsonObject u;
        if (type.equals("2")) {
            String phone = f.get("phone"), code = f.get("code");
            if (code == null || code.isEmpty()) throw new Err(-100, "请输入验证码");
            if (!code.equals(codes.get(phone))) throw new Err(-100, "验证码错误");
            codes.remove(phone);
            u = find("users", "phone", phone);
            if (u == null) (u = create("用户")).addProperty("phone", phone);
        } else if (type.equals("0") || type.equals("1")) {
            String device = f.getOrDefault("DEVICEID", "");
            u = find("users", "device", device);
            if (u == null) (u = create(type.equals("0") ? "游客" : "用户")).addProperty("device", device);
        } else {
            throw new Err(-100, "不支持的登录方式");
        }
        if (num(u, "sex") == 0 && ("1".equals(sex) || "2".equals(sex))) u.addProperty("sex", Integer.parseInt(sex));
        JsonObject d = pick(u, "id", "name", "sex", "avatar", "phone", "yunxinAccid", "yunxinToken");
        d.addProperty("token", issue(num(u, "id")));
        d.addProperty("isFullBaseInfo", num(u, "sex") != 0);
        return d;
    }

    private static JsonObject account(JsonObject me, String accid, JsonObject app) {
        JsonObject ta = accid == null || accid.isEmpty() ? null : find("users", "yunxinAccid", accid);
        if (ta == null && accid != null && !accid.isEmpty()) throw new Err(-100, "用户不存在");
        JsonObject d = pick(me, "name", "isVip", "vipLimitTime", "isAnchor", "diamondNum");
        JsonObject c = ta == null ? app : ta;
        int diamonds = num(me, "diamondNum"), voice = num(c, "voiceChatCost"), video = num(c, "videoChatCost");
        right(d, "voiceChatRight", diamonds < voice ? "钻石不足，语音聊天每分钟需要" + voice + "钻石" : null, 2);
        if (num(me, "isVip") != 1) right(d, "videoChatRight", "开通VIP才能发起视频聊天", 1);
        else right(d, "videoChatRight", diamonds < video ? "钻石不足，视频聊天每分钟需要" + video + "钻石" : null, 2);
        if (ta != null) {
            d.add("chatName", ta.get("name"));
            d.add("chatAvatar", ta.get("avatar"));
            d.add("chatVideo", ta.has("chatVideo") ? ta.get("chatVideo").deepCopy() : new JsonObject());
        }
        return d;
    }

    private static JsonObject pay(JsonObject me, Map<String, String> f, boolean alipay) {
        JsonObject g = find("goods", "id", f.get("goodsId"));
        if (g == null) throw new Err(-100, "商品不存在");
        JsonObject pay = new JsonObject();
        // The sign is a Java string hash of order id and price, not the key-based signature that
        // Alipay and WeChat Pay check, so neither service would accept these orders.
        String id = "P" + (1001 + db.getAsJsonArray("payments").size()), sign = Integer.toHexString((id + str(g, "price")).hashCode());
        pay.addProperty("id", id);
        pay.add("uid", me.get("id"));
        pay.add("goodsId", g.get("id"));
        pay.addProperty("way", alipay ? "alipay" : "wxpay");
        pay.addProperty("paid", false);
        db.getAsJsonArray("payments").add(pay);
        JsonObject d = new JsonObject();
        if (alipay) {
            // Order fields sit at top level here, and biz_content, charset, sign_type, timestamp
            // and version are absent, unlike the order string Alipay's app payment expects.
            d.addProperty("payString", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + id
                    + "&total_amount=" + str(g, "price") + "&subject=" + str(g, "name") + "&sign=" + sign);
            return d;
        }
        JsonObject params = new JsonObject();
        params.add("appid", db.get("wxAppId"));
        params.addProperty("partnerid", "1900000109");
        // The prepay id is made locally from the order id; in WeChat Pay it is issued by WeChat's
        // own order API.
        params.addProperty("prepayid", "wx" + id);
        params.addProperty("newPackage", "Sign=WXPay");
        params.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.addProperty("timestamp", System.currentTimeMillis() / 1000 + "");
        params.addProperty("sign", sign);
        d.addProperty("type", "app");
        d.addProperty("payId", id);
        d.add("params", params);
        return d;
    }

    private static JsonObject dynamic(JsonObject a, int me) {
        JsonObject d = pick(a, "id", "uid", "title", "images", "createdTime"), u = user(num(a, "uid"));
        d.add("uname", u.get("name"));
        for (String k : new String[]{"avatar", "sex", "yunxinAccid"}) d.add(k, u.get(k));
        d.addProperty("zanNum", a.getAsJsonArray("zans").size() + "");
        d.addProperty("isZan", a.getAsJsonArray("zans").contains(new Gson().toJsonTree(me)) ? "1" : "0");
        return d;
    }

    private static JsonObject related(JsonObject u, JsonObject me) {
        JsonObject d = pick(u, "id", "name", "avatar", "sex", "yunxinAccid");
        d.addProperty("isLike", me.getAsJsonArray("likes").contains(u.get("id")));
        return d;
    }

    private static JsonObject action(Map<String, String> f) {
        JsonObject a = find("actions", "id", f.get("actionId"));
        if (a == null) throw new Err(-100, "动态不存在");
        return a;
    }

    private static void right(JsonObject d, String key, String msg, int redirect) {
        d.addProperty(key, msg == null);
        d.addProperty(key + "Msg", msg == null ? "" : msg);
        d.addProperty(key + "Redirect", msg == null ? 0 : redirect);
    }

    private static void history(JsonObject u, String title, String amount) {
        JsonObject h = new JsonObject();
        h.addProperty("title", title);
        h.addProperty("amount", amount);
        h.addProperty("createdTime", now());
        u.getAsJsonArray("history").add(h);
    }

    private static JsonObject create(String prefix) {
        JsonObject u = new JsonObject();
        int id = next("users");
        u.addProperty("id", id);
        u.addProperty("name", prefix + id);
        u.addProperty("sex", 0);
        fill(u);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private static String issue(int uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    private static void fill(JsonObject u) {
        int id = num(u, "id");
        JsonObject app = db.getAsJsonObject("appData");
        Object[] defaults = {"yunxinAccid", "nim" + id, "yunxinToken", "nimtoken" + id, "avatar", IMG + "u" + id + ".png",
            "age", 0, "phone", "", "sign", "", "isVip", 0, "vipLimitTime", "", "isAnchor", 0, "diamondNum", 0,
            "coinNum", 0, "experienceNum", 0, "signedDays", 0, "signDate", "", "voiceChatCost", num(app, "voiceChatCost"),
            "videoChatCost", num(app, "videoChatCost"), "likes", new JsonArray(), "viewers", new JsonArray(),
            "history", new JsonArray(), "withdrawals", new JsonArray()};
        for (int i = 0; i < defaults.length; i += 2)
            if (!u.has((String) defaults[i])) u.add((String) defaults[i], new Gson().toJsonTree(defaults[i + 1]));
    }

    private static JsonArray page(List<JsonElement> all, Map<String, String> f) {
        int size = db.get("pageSize").getAsInt(), page = Math.max(1, Integer.parseInt(f.getOrDefault("page", "1")));
        JsonArray d = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) d.add(all.get(i));
        return d;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(list))
            if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static int next(String list) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(list)) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject d = new JsonObject();
        for (String k : keys) if (src.has(k)) d.add(k, src.get(k).deepCopy());
        return d;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static double dbl(JsonObject o, String k) {
        return Double.parseDouble(str(o, k));
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
