/*
 * Tests NetRequestUtils.netRequest against two servers. One is a JDK HttpServer on a free local
 * port whose reply each test sets; the other is the ApiServer stub, used for the token-refresh
 * path. Each outcome lands in a Result through a NetResultCallback, and Await runs the main looper
 * until a field fills, because the callbacks are delivered there. The local handler records the
 * last exchange and its form body, and it can be held open so that a call can be cancelled while
 * it is still in flight. SPStaticUtils is cleared before and after each test.
 */
package com.sylavex.lib.okgoutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class NetRequestUtilsTest {
    /**
     * The headers that go into the signature, together with the form fields; SIGN itself is not
     * among them.
     */
    private static final String[] HEADERS = {"PLATFORM", "PLATFORMVERSION", "APPCODE", "VERSION", "CHANNELCODE", "TOKEN", "IMEI", "T", "DEVICEID", "BUNDLEID"};
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String url;
    /**
     * These four are shared between the test thread and the HttpServer's handler threads, hence
     * volatile.
     */
    private volatile String reply;
    private volatile HttpExchange last;
    private volatile String lastForm;
    /**
     * While true, the handler spins after recording the request, which keeps the call open until
     * the test releases it.
     */
    private volatile boolean holding;

    static class Result {
        /**
         * Set on the callback thread; a null field means that callback has not run.
         */
        volatile String data, code, msg;
    }

    @Before
    public void startServer() throws Exception {
        SPStaticUtils.clear();
        // Port 0 lets the system pick a free port, which is read back when building url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is stored before last is set. Once a waiting test sees last non-null,
            // lastForm therefore already holds that same request's form.
            lastForm = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            last = ex;
            while (holding) Thread.onSpinWait();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/test";
    }

    @After
    public void stopServer() {
        server.stop(0);
        SPStaticUtils.clear(); // the store outlives the test
    }

    private Result request(String to, Map<String, String> params) {
        Result r = new Result();
        // app is the context the request is tagged with; cancelNetRequest(app) relies on this.
        NetRequestUtils.netRequest(app, params, to, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                r.data = data;
            }

            @Override
            public void onFail(String code, String msg) {
                r.code = code;
                r.msg = msg;
            }
        });
        // Returns at once. The fields fill only when a callback runs, so callers must wait with
        // Await.
        return r;
    }

    private Result answer(String json) {
        reply = json;
        // Clearing last means the wait below ends only when this request reaches the server. It
        // does not wait for the callback.
        last = null;
        Result r = request(url, null);
        Await.until(() -> last != null);
        return r;
    }

    private Intent nextStarted() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to this helper yields
        // the next start.
        Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void expiredTokenIsRefreshedStoredAndTheRequestRepeated() {
        ApiServer.start();
        ApiServer.reset();
        UserInfoManager.setUserToken("token-1001");
        ApiServer.expireToken("token-1001");
        // With the token expired, netRequest must refresh it, store the new token and NIM token,
        // and repeat the call. The asserts below check each of these steps.
        Result r = request("https://api.voicechat.example/v1/account/detail", null);
        Await.until(() -> r.data != null);
        String fresh = UserInfoManager.getUserToken();
        assertNotEquals("token-1001", fresh);
        assertEquals(1001, ApiServer.userByToken(fresh).get("id").getAsInt());
        assertEquals(ApiServer.user(1001).get("yunxinToken").getAsString(), UserInfoManager.getUserNimToken());
        assertEquals(fresh, ApiServer.lastRequest("account/detail").get("TOKEN"));
        // The refresh call keeps the https scheme of the request that triggered it.
        assertEquals("https", ApiServer.lastRequest("login/refreshToken").get("SCHEME"));
        assertEquals("小雨", DataAnalysisUtil.jsonToBean(r.data, UserAccountInfo.class).getName());

        UserInfoManager.setUserToken("token-unknown"); // the refresh is refused: sign in again
        Result refused = request("https://api.voicechat.example/v1/account/detail", null);
        // A refused refresh opens InitialActivity and never reaches onSuccess.
        assertEquals(app.getPackageName() + ".InitialActivity", nextStarted().getAction());
        assertNull(refused.data);
    }

    @Test
    public void signsHeadersAndFormWithThePrivateKey() throws Exception {
        UserInfoManager.setUserToken("tok-1");
        UserInfoManager.setUserImei("imei-1");
        reply = "{\"code\":0,\"msg\":\"\",\"data\":{}}";
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        // A space, non-ASCII text and an & check that the form survives URL encoding; the loop
        // below decodes it back.
        params.put("content", "你好 a&b");
        Result r = request(url, params);
        Await.until(() -> r.data != null);

        // TreeMap orders keys by String.compareTo, so uppercase headers come before the lowercase
        // form keys. The string becomes "APPCODE=…&BUNDLEID=…&…&VERSION=…&content=你好
        // a&b&page=2&privatekey=YOUR_PRIVATE_KEY", with values left unencoded.
        Map<String, String> signed = new TreeMap<>();
        for (String h : HEADERS) signed.put(h, last.getRequestHeaders().getFirst(h));
        assertEquals("tok-1", signed.get("TOKEN"));
        assertEquals("imei-1", signed.get("IMEI"));
        assertEquals("android", signed.get("PLATFORM"));
        // The T header carries the timestamp that UserInfoManager holds.
        assertEquals(UserInfoManager.getCurTimeStamp(), signed.get("T"));
        Map<String, String> form = new HashMap<>();
        for (String pair : lastForm.split("&")) {
            // A limit of 2 keeps a value that contains '=' in one piece.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(params, form);
        signed.putAll(form);
        signed.put("privatekey", "YOUR_PRIVATE_KEY");
        String joined = signed.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) reads the digest as a positive number, and %032x pads it with zeros, so
        // a digest whose first byte is below 0x10 still gives 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), last.getRequestHeaders().getFirst("SIGN"));
    }

    @Test
    public void codeZeroHandsDataOnAsJson() {
        String data = "{\"list\":[{\"id\":1,\"name\":\"a\"}],\"total\":1,\"ok\":true}";
        Result r = answer("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
        Await.until(() -> r.data != null);
        // Compared as parsed JSON, so key order and spacing in the passed-on text do not matter.
        assertEquals(JsonParser.parseString(data), JsonParser.parseString(r.data));
    }

    @Test
    public void failureCodesReachOnFail() {
        // Each of these codes reaches onFail with the server's code and msg passed through
        // unchanged.
        for (int code : new int[]{-100, -104, -105, -108}) {
            Result r = answer("{\"code\":" + code + ",\"msg\":\"m" + code + "\",\"data\":null}");
            Await.until(() -> r.code != null);
            assertEquals(String.valueOf(code), r.code);
            assertEquals("m" + code, r.msg);
        }
    }

    @Test
    public void signedOutCodesStartTheInitialScreen() {
        // These codes open InitialActivity instead of calling back; neither r.code nor r.data is
        // ever set.
        for (int code : new int[]{-998, -101, -102}) {
            Result r = answer("{\"code\":" + code + ",\"msg\":\"\",\"data\":null}");
            Intent started = nextStarted();
            assertEquals(app.getPackageName() + ".InitialActivity", started.getAction());
            // Starting an activity from the application context, not from an Activity, requires
            // NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The action resolves through the manifest to this activity class.
            assertEquals("com.project.haocai.voicechat.module.initial.InitialActivity",
                    app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
            assertNull(r.code);
            assertNull(r.data);
        }
        reply = "{\"code\":-101,\"msg\":\"\",\"data\":null}";
        // With no context and no callback, the signed-out code still opens InitialActivity.
        NetRequestUtils.netRequest(null, null, url, null); // a request made with no context
        assertEquals(app.getPackageName() + ".InitialActivity", nextStarted().getAction());
    }

    @Test
    public void requestsAreCancelledByTheContextTheyWereMadeWith() {
        holding = true;
        // answer returns once the server has the request, and because holding is true the call is
        // still in flight when it is cancelled.
        Result r = answer("{\"code\":0,\"msg\":\"\",\"data\":{}}");
        NetRequestUtils.cancelNetRequest(app);
        holding = false;
        // Waits for OkHttp's dispatcher to drain, then idles the main looper so that any callback
        // already posted would have run before the null checks.
        Await.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(r.data);
        assertNull(r.code);
    }

    @Test
    public void connectionFailureCallsOnFail99999() throws Exception {
        int port;
        // Binding and then closing the socket leaves a free port with nothing listening, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Result r = request("http://127.0.0.1:" + port + "/v1/test", null);
        Await.until(() -> r.code != null);
        // A connection failure reaches onFail as code "99999" with an empty msg.
        assertEquals("99999", r.code);
        assertEquals("", r.msg);
    }
}
