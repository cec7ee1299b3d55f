/*
 * Stand-in for the game's servers (not the real ones): one process-local server on this machine
 * answering every address the code names. The hosts file next to this folder points the names at
 * 127.0.0.1; https is served with server.p12, which the JVM also trusts. Each reply is computed from
 * the request, in the shape that the app's parsers read. Its settings are public statics that the
 * launcher's "server" command or a test sets.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer implements HttpHandler {

    /** versionCode of the newest APK; the app's own is 1, so 1 means no update. */
    public static volatile int newestVersion;
    public static volatile boolean forcedUpdate;
    /** Pay types offered by the pay-type list, in order. */
    public static volatile int[] payTypes;
    /** When set, JSON replies lose their "data" part, as a faulty server's would. */
    public static volatile boolean malformed;
    /** When set, every request is answered 503, as by a server that is down. */
    public static volatile boolean down;
    /** Every request, as "METHOD host/path?query", for tests. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();

    private static final AtomicInteger orders = new AtomicInteger(1000);
    private static boolean started;

    /** Starts the server once, and puts every setting back to its default. */
    public static synchronized void start() throws Exception {
        newestVersion = 1;
        forcedUpdate = malformed = down = false;
        payTypes = new int[] {6, 9, 24, 50, -50, 53};
        requests.clear();
        if (started) {
            return;
        }
        GameServer handler = new GameServer();
        InetAddress local = InetAddress.getLoopbackAddress();
        for (int port : new int[] {80, 8000}) {
            serve(HttpServer.create(new InetSocketAddress(local, port), 0), handler);
        }
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(https, handler);
        started = true;
    }

    private static void serve(HttpServer server, GameServer handler) {
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            requests.add(exchange.getRequestMethod() + " " + host + exchange.getRequestURI());
            Map<String, String> p = params(exchange);
            byte[] body;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (down) {
                body = "down".getBytes(StandardCharsets.UTF_8);
                code = 503;
            } else if (path.startsWith("/files/")) {
                body = file(path.substring(7));
                type = "application/octet-stream";
            } else if (path.startsWith("/web/")) {
                body = page(path).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JSONObject reply = reply(path, p);
                code = reply == null ? 404 : 200;
                body = (reply == null ? "not found" : reply.toString()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(code, -1);
            } else {
                exchange.sendResponseHeaders(code, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static JSONObject reply(String path, Map<String, String> p) throws Exception {
        JSONObject r = new JSONObject();
        JSONObject data = new JSONObject();
        String price = p.getOrDefault("price", "");
        boolean priced = price.matches("[1-9][0-9]*(\\.[0-9]+)?");
        String orderId = "E" + orders.incrementAndGet();
        switch (path) {
            case "/api": // register of a WeChat user
                if (p.getOrDefault("tuid", "").isEmpty()) {
                    return r.put("status", "1").put("msg", "no tuid");
                }
                String uid = "u" + md5(p.get("tuid").getBytes(StandardCharsets.UTF_8)).substring(0, 8);
                data.put("autoid", orders.get()).put("uid", uid).put("uname", "wx_" + p.get("tnick"))
                        .put("thead", p.get("thead")).put("tsex", p.get("tsex"))
                        .put("pwd", md5((uid + p.get("sp")).getBytes(StandardCharsets.UTF_8)).substring(0, 8));
                return withData(r.put("status", "0"), data);
            case "/pophp/update/update.php":
                int current = Integer.parseInt(p.getOrDefault("versionCode", "0"));
                if (newestVersion <= current) {
                    return r.put("upstate", "0").put("url", "").put("md5code", "").put("des", "").put("title", "");
                }
                String apk = p.get("packageName") + "-" + newestVersion + ".apk";
                return r.put("upstate", forcedUpdate ? "1" : "2").put("title", "版本 " + newestVersion)
                        .put("url", "https://update.example/files/" + apk).put("md5code", md5(file(apk)))
                        .put("des", "版本 " + newestVersion + "|修复若干问题");
            case "/home/paytypes":
                JSONArray list = new JSONArray();
                for (int t : payTypes) {
                    JSONObject type = new JSONObject().put("paytype", t).put("payName", payName(t));
                    for (String tier : new String[] {"6", "18", "30", "68", "128", "328"}) {
                        type.put("paycode" + tier, t + "_" + tier);
                    }
                    list.put(type);
                }
                data.put("paynum", payTypes.length).put("paycode", list);
                return withData(r.put("status", 0), data);
            case "/WeChat/addorders":
                if (!priced) {
                    return r.put("status", 2);
                }
                String nonce = md5((orderId + price).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
                data.put("appid", p.get("wxappid")).put("partnerid", p.get("wxcpid")).put("prepayid", "wx" + orderId)
                        .put("noncestr", nonce).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("package", "Sign=WXPay")
                        .put("sign", md5((p.get("wxappid") + orderId + nonce).getBytes(StandardCharsets.UTF_8)));
                return withData(r.put("status", 0), data);
            case "/home/addorders":
                return !priced ? r.put("status", 2).put("info", "bad price")
                        : r.put("status", 0).put("info", "ok").put("paymode", p.get("paytype")).put("orderid", orderId);
            case "/xqt/addorders":
                return r.put("xqtPay.mhtOrderNo", orderId).put("XqtPay.payChannelType", "13")
                        .put("XqtPay.consumerId", p.get("uid")).put("XqtPay.mhtOrderName", p.get("unlockid"))
                        .put("XqtPay.mhtOrderDetail", p.get("unlockid") + " x1").put("XqtPay.mhtOrderAmt", price)
                        .put("XqtPay.notifyUrl", "https://pay.backend.example/xqt/notify")
                        .put("XqtPay.superid", p.get("qdid"))
                        .put("XqtPay.sign", md5((orderId + price).getBytes(StandardCharsets.UTF_8)));
            case "/JiaduPay/addorders":
                if (!priced) {
                    return r.put("status", 2).put("paytype", p.get("paytype"));
                }
                data.put("orderInfo", "out_trade_no=" + orderId + "&total_amount=" + price).put("resp_state", "00");
                return r.put("status", 0).put("paytype", p.get("paytype")).put("info", data);
            case "/sp/getNewUserFROmDisanfang.e":
                return r.put("code", "0000").put("userId", md5((p.get("appId") + p.get("imei")).getBytes(StandardCharsets.UTF_8)));
            case "/sp/wxpay.e":
            case "/sp/alipay.e":
                if (!p.getOrDefault("money", "").matches("[0-9]+")) {
                    return r.put("code", "1004"); // the pay service's "parameter error"
                }
                String sign = md5((p.get("appId") + orderId + p.get("money")).getBytes(StandardCharsets.UTF_8));
                r.put("code", "0000").put("orderNo", orderId);
                if (path.equals("/sp/alipay.e")) {
                    return r.put("orderInfo", "out_trade_no=" + orderId + "&total_fee=" + p.get("money") + "&sign=" + sign);
                }
                return r.put("appid", p.get("appId")).put("partnerid", p.get("partnerId")).put("prepayid", "wx" + orderId)
                        .put("noncestr", sign.substring(0, 16)).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("package", "Sign=WXPay").put("sign", sign);
            default:
                return null;
        }
    }

    private static JSONObject withData(JSONObject reply, JSONObject data) throws Exception {
        return malformed ? reply : reply.put("data", data);
    }

    private static String payName(int type) {
        switch (type) {
            case 6: return "支付宝";
            case 7: return "银联";
            case 9: return "微信支付";
            case 24: return "星期天支付";
            case 50: return "微信(掌支付)";
            case -50: return "支付宝(掌支付)";
            case 53: return "支付宝(佳都)";
            case -53: return "微信(佳都)";
            default: return "游戏卡";
        }
    }

    private static String page(String path) {
        return "<html><head><title>" + path + "</title></head><body><h1>活动公告</h1>"
                + "<a href=\"/files/gift.apk\">下载</a></body></html>";
    }

    /** A file's bytes, made from its name, so that its MD5 is known and stable. */
    public static byte[] file(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] block = digest("SHA-256", name.getBytes(StandardCharsets.UTF_8));
        while (out.size() < 200 * 1024) {
            out.write(block, 0, block.length);
            block = digest("SHA-256", block);
        }
        return out.toByteArray();
    }

    public static String md5(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String form : new String[] {query, body}) {
            if (form == null) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
