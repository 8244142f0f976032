/*
 * Stand-in for the game's SDK sign-in and billing server (outside code). An in-memory HTTP server on
 * 127.0.0.1 that answers the requests the SDK client sends, routed by path and `do`, computed from the
 * request and the accounts, sessions and orders it holds. Billing creates orders but reports each one
 * unpaid until a test calls markPaid.
 */
package com.eltator.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Year;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public class SdkStubServer {

    private static final class Account {
        int uid;
        String uname, pwd, phone = "", idcard = "";
        boolean cancelled;
    }

    private static final class Order {
        String id;
        boolean paid;
    }

    /** 服务端为示例游戏保存的 app key（与清单 ELTATOR_APP_KEY 一致），用于校验下单签名 */
    private static final String APP_KEY = "sampleappkey1001";

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private static final List<String> OWN_CHANNELS = List.of("1", "67", "68");
    private final Map<String, String> overrides = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private String heartAnswer;

    private SdkStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        String idx = "/index.php|";
        routes.put(idx + "init_before", p -> ok("data", m(
                "userOnceDetail", m("winSwitch", 0, "title", "用户协议与隐私政策", "content", "请阅读并同意用户协议与隐私政策"),
                "saveDetail", m("winSwitch", 0, "title", "权限说明", "content", "存储权限用于保存账号信息"),
                "logOutDetail", m("gameTitle", "特别提示", "gameText", "账号注销为不可撤销操作，请谨慎操作", "commitText", "注销申请已提交，15天内登录可撤销", "type", 2))));
        routes.put(idx + "init", p -> ok("treatySwitch", 0, "check", 0, "passportCheck", 0, "regHidden", 0, "onceLoginStatus", 0));
        routes.put(idx + "retPayType", p -> ok("data", List.of(m("type", "alipay", "name", "支付宝"), m("type", "wxpay", "name", "微信支付"))));
        routes.put(idx + "reg", this::reg);
        routes.put(idx + "login", this::login);
        routes.put(idx + "unlogin", p -> {
            Account a = accounts.get(p.getOrDefault("user_name", ""));
            sessions.values().removeIf(s -> s == a);
            return ok("msg", "注销成功");
        });
        routes.put(idx + "once_login", this::onceLogin);
        routes.put(idx + "send_code", this::sendCode);
        routes.put(idx + "phone_login", p -> checkCode(p.get("phone"), p.get("code")) ? session(phoneAccount(p.get("phone"))) : fail("验证码错误"));
        routes.put(idx + "device_auth", p -> checkCode(p.get("uname"), p.get("code")) ? ok("msg", "认证成功") : fail("验证码错误"));
        routes.put(idx + "realname", this::realname);
        routes.put(idx + "cancel_submit", p -> {
            Account a = sessionAccount(p);
            if (a == null) {
                return fail("登录已失效，请重新登录");
            }
            a.cancelled = true;
            return ok("msg", "注销申请已提交");
        });
        routes.put(idx + "accountUp", p -> ok("state", 0));
        routes.put(idx + "version_check", p -> ok("version_code", toInt(p.get("version_code")), "url", "", "force", 0));
        routes.put(idx + "activate", p -> ok());
        routes.put(idx + "bindphone_switch", p -> ok("show", 0));
        routes.put(idx + "pay_url", p -> orders.containsKey(p.get("order_id"))
                ? ok("url", url() + "/pay/cashier?order_id=" + p.get("order_id") + "&pay_type=" + p.getOrDefault("pay_type", ""))
                : fail("订单不存在"));
        routes.put(idx + "pay_status", p -> {
            Order o = orders.get(p.get("order_id"));
            return o == null ? fail("订单不存在") : ok("status", o.paid ? "success" : "NOTPAY");
        });
        routes.put("/pay/cashier|", p -> "<html><body><h3>收银台</h3><p>订单 " + p.get("order_id") + " 未支付</p></body></html>");
        routes.put("/datas.php|news", p -> ok("show", 0));
        routes.put("/user/getToken|", this::getToken);
        routes.put("/pay/getOrderID|", this::getOrderId);
        routes.put("/domain.php|backup_domain", p -> ok("data", List.of(url())));
        // the SDK's own channels (1, 67, 68) use its own login and pay platform ("1"); others their channel's ("0")
        routes.put("/state.php|login", p -> ok("platform", OWN_CHANNELS.contains(p.get("platform")) ? "1" : "0"));
        routes.put("/state.php|pay", routes.get("/state.php|login"));
        routes.put("/sdk/event_trace|", p -> ok());
        routes.put("/sdk/heart|", p -> heartAnswer == null ? "{}" : JsonParser.parseString(heartAnswer));
        routes.put("/config_android2019/android_config_unity2019_encrypt.json|", p -> new byte[]{0x3c, 0x1f, (byte) 0x8b, 0x52, 0x07, (byte) 0xe4, 0x6d, 0x11});
    }

    public static SdkStubServer start(int port) throws IOException {
        SdkStubServer s = new SdkStubServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    public synchronized String lastCode(String phoneOrUname) {
        return codes.get(phoneOrUname);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized void addAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        accounts.put(uname, a);
    }

    public synchronized void setHeartAnswer(String json) {
        heartAnswer = json;
    }

    /** json null: answer as the server does again */
    public synchronized void override(String path, String doName, String json) {
        String key = path + "|" + (doName == null ? "" : doName);
        if (json == null) {
            overrides.remove(key);
        } else {
            overrides.put(key, json);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
        String key = path + "|" + p.getOrDefault("do", "");
        Function<Map<String, String>, Object> route = routes.get(key);
        if (route == null && p.containsKey("do")) {
            route = routes.get("/index.php|" + p.get("do"));
        }
        Object answer = overrides.containsKey(key) ? JsonParser.parseString(overrides.get(key))
                : route != null ? route.apply(p) : fail("unknown request " + key);
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : type;
        } else {
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(route == null && !overrides.containsKey(key) ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object reg(Map<String, String> p) {
        String uname = p.getOrDefault("uname", "");
        String pwd = p.getOrDefault("pwd", "");
        if (uname.isEmpty() || pwd.isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (accounts.containsKey(uname)) {
            return fail("账号已存在");
        }
        addAccount(uname, pwd);
        return session(accounts.get(uname));
    }

    private Object login(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("uname", ""));
        if (a == null) {
            return fail("账号不存在");
        }
        String pwd = p.getOrDefault("pwd", "");
        boolean match = "2".equals(p.get("type")) ? md5(a.pwd).equals(pwd) : a.pwd.equals(pwd);
        return match ? session(a) : fail("账号或密码错误");
    }

    /** 运营商一键登录：token = Base64url(手机号)，authcode = md5(process_id + ":" + 手机号) */
    private Object onceLogin(Map<String, String> p) {
        String phone;
        try {
            phone = new String(Base64.getUrlDecoder().decode(p.getOrDefault("token", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return fail("一键登录校验失败");
        }
        if (!phone.matches("1\\d{10}") || !md5(p.getOrDefault("process_id", "") + ":" + phone).equals(p.get("authcode"))) {
            return fail("一键登录校验失败");
        }
        return session(phoneAccount(phone));
    }

    private Object sendCode(Map<String, String> p) {
        String key = p.getOrDefault("phone", "").isEmpty() ? p.getOrDefault("uname", "") : p.get("phone");
        if (key.isEmpty()) {
            return fail("请输入手机号");
        }
        codes.put(key, String.format("%06d", random.nextInt(1000000)));
        return ok("msg", "验证码已发送");
    }

    private boolean checkCode(String key, String code) {
        return key != null && code != null && code.equals(codes.get(key));
    }

    private Object realname(Map<String, String> p) {
        Account a = sessionAccount(p);
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        if (p.getOrDefault("truename", "").trim().isEmpty() || !p.getOrDefault("idcard", "").matches("\\d{17}[\\dXx]")) {
            return fail("请输入正确的姓名和身份证号");
        }
        a.idcard = p.get("idcard");
        return ok("msg", "实名认证成功");
    }

    private Object getToken(Map<String, String> p) {
        JsonObject ext;
        try {
            ext = JsonParser.parseString(p.getOrDefault("extension", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        String sid = ext.has("sessionid") ? ext.get("sessionid").getAsString() : "";
        if (sid.isEmpty() && !"1".equals(p.get("channelID")) && ext.has("openid")) {
            // 第三方渠道：渠道SDK已完成登录，按 openid 取（或建）渠道账号
            String openid = ext.get("openid").getAsString();
            if (!accounts.containsKey(openid)) {
                addAccount(openid, UUID.randomUUID().toString().substring(0, 8));
            }
            sid = (String) session(accounts.get(openid)).get("sessionid");
        }
        Account a = sessions.get(sid);
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        return ok("data", m("userID", a.uid, "sdkUserID", "" + a.uid, "username", a.uname, "sdkUserName", a.uname, "token", sid, "suc", true));
    }

    private Object getOrderId(Map<String, String> p) {
        String uid = p.getOrDefault("userID", "");
        if (accounts.values().stream().noneMatch(a -> ("" + a.uid).equals(uid))) {
            return fail("用户不存在");
        }
        String signText = "userID=" + uid + "productID=" + p.get("productID") + "productName=" + p.get("productName")
                + "productDesc=" + p.get("productDesc") + "money=" + p.get("money") + "roleID=" + p.get("roleID")
                + "roleLevel=" + p.get("roleLevel") + "serverID=" + p.get("serverID") + "extension=" + p.get("extension") + APP_KEY;
        if (!md5(signText).equals(p.get("sign"))) {
            return fail("签名错误");
        }
        Order o = new Order();
        o.id = "TW" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        orders.put(o.id, o);
        return ok("data", m("orderID", o.id, "extension", URLDecoder.decode(p.getOrDefault("extension", ""), StandardCharsets.UTF_8)));
    }

    private Account sessionAccount(Map<String, String> p) {
        Account a = sessions.get(p.getOrDefault("phpsessid", ""));
        return a != null && ("" + a.uid).equals(p.get("uid")) ? a : null;
    }

    private Account phoneAccount(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        addAccount(phone, UUID.randomUUID().toString().substring(0, 8));
        Account a = accounts.get(phone);
        a.phone = phone;
        return a;
    }

    private Map<String, Object> session(Account a) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a);
        boolean reset = a.cancelled;
        a.cancelled = false;
        boolean verified = !a.idcard.isEmpty();
        int age = verified ? Year.now().getValue() - Integer.parseInt(a.idcard.substring(6, 10)) : 0;
        return ok("msg", "登录成功", "uid", "" + a.uid, "uname", a.uname, "pwd", md5(a.pwd), "sessionid", sid,
                "fcm", verified ? "1" : "0", "age", age, "bindPhone", a.phone, "is_verify", verified ? 1 : 0,
                "cancel_reset_login", reset ? 1 : 0, "cancel_reset_msg", reset ? "您的账号注销申请已撤销" : "", "playero", "",
                "deviceAuthConfig", m("openAuthIMei", false, "authType", "code", "authText", ""));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = m("ret", 1, "msg", "");
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        return m("ret", 0, "msg", msg);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
