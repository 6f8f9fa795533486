/*
 * Replacement of the app's own backend, which can't be had here: users and sign-in, the VIP
 * recharge cards, the purchase ticker, orders and auto-renew signing, over the JDK's HttpServer on
 * 127.0.0.1 with its data in memory. Sign-in is a sign-in service: it answers with a plain stand-in
 * account. Payment is a billing service: an order stays unpaid until markPaid is called (only a
 * test does that); the buyer's VIP type and expiry then follow from the card. Each user's
 * favourite places are kept too. The cloud apps are listed with the cloud-phone provider's device and
 * account (see paas.PaasServer); a session's user is recorded and unbound.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private static final long DAY = 24L * 3600 * 1000;

    /** A purchase of the ticker. */
    public static class Promotion {
        final long time;
        final int type;
        final String account;

        Promotion(long time, int type, String account) {
            this.time = time;
            this.type = type;
            this.account = account;
        }
    }

    /** An order (or a signing) for one card by one user. */
    public static class Order {
        public final String orderNo;
        public final String kind;
        public final String channel;
        public final Map<String, Object> card;
        public final Map<String, Object> user;
        public boolean paid;

        Order(String orderNo, String kind, String channel, Map<String, Object> card, Map<String, Object> user) {
            this.orderNo = orderNo;
            this.kind = kind;
            this.channel = channel;
            this.card = card;
            this.user = user;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<Map<String, Object>> cards = new ArrayList<>();
    private final List<Promotion> promotions = new ArrayList<>();
    private final Map<String, Map<String, Object>> usersByToken = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<Map<String, Object>, List<JsonObject>> collects = new IdentityHashMap<>();
    private long nextCollectId = 1;
    private Map<String, Object> account;
    private final List<Map<String, Object>> cloudApps = new ArrayList<>();
    private final Map<String, String> cloudUsers = new HashMap<>();

    public BackendServer(int port) throws IOException {
        addCard("1", 1, "VIP月卡", 18.0, 30.0, "", "一个月VIP", "", "");
        addCard("2", 2, "VIP年卡", 98.0, 360.0, "超值", "十二个月VIP", "", "");
        addCard("3", 3, "SVIP终身卡", 198.0, 598.0, "", "终身SVIP", "", "");
        addCard("4", 4, "体验卡", 1.0, 6.0, "", "一天VIP", "", "");
        addCard("10", 10, "连续包月", 15.0, 30.0, "首月", "自动续费",
                "到期按15元/月自动续费，可随时取消", "开通后每月到期前自动扣费15元，可在支付宝中随时解约。");
        long now = System.currentTimeMillis();
        promotions.add(new Promotion(now - 3 * 60 * 1000, 1, "138****2046"));
        promotions.add(new Promotion(now - 2 * 3600 * 1000, 2, "186****7315"));
        promotions.add(new Promotion(now - 26 * 3600 * 1000, 3, "159****0821"));

        addCloudApp("云应用一", "AC32010230001", "ak_wz_cloud", "as_wz_cloud_secret", "dk_wz_01");
        addCloudApp("云应用二", "AC32010230002", "ak_wz_cloud", "as_wz_cloud_secret", "dk_wz_01");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing side: records the order as paid and extends its buyer's VIP. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        order.paid = true;
        int type = ((Number) order.card.get("type")).intValue();
        long from = Math.max(System.currentTimeMillis(), ((Number) order.user.get("vipExpireTime")).longValue());
        long days = type == 2 ? 365 : type == 3 ? 36500 : type == 4 ? 1 : 30;
        order.user.put("vipType", String.valueOf(type));
        order.user.put("vipExpireTime", from + days * DAY);
        promotions.add(0, new Promotion(System.currentTimeMillis(), type, mask((String) order.user.get("phone"))));
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The cloud apps, each on its provider device (padCode) with the provider account that reaches it. */
    public synchronized List<Map<String, Object>> cloudApps() {
        return new ArrayList<>(cloudApps);
    }

    /** padCode to the uuid of the user on it. */
    public synchronized Map<String, String> cloudUsers() {
        return new HashMap<>(cloudUsers);
    }

    private void addCloudApp(String name, String padCode, String appKey, String appSecret, String desKey) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("name", name);
        app.put("padCode", padCode);
        app.put("appKey", appKey);
        app.put("appSecret", appSecret);
        app.put("desKey", desKey);
        cloudApps.add(app);
    }

    private Object cloudPhone(String path, JsonObject body) {
        String padCode = body == null || !body.has("padCode") ? "" : body.get("padCode").getAsString();
        String uuid = body == null || !body.has("uuid") ? "" : body.get("uuid").getAsString();
        boolean known = false;
        for (Map<String, Object> app : cloudApps) {
            known |= app.get("padCode").equals(padCode);
        }
        if (!known || uuid.isEmpty()) {
            return answer(1004, "云机不存在", null);
        }
        if ("/cloud/uuid".equals(path)) {
            cloudUsers.put(padCode, uuid);
        } else {
            cloudUsers.remove(padCode);
        }
        return ok(null);
    }

    private void addCard(String id, int type, String name, double price, double originalPrice, String badge,
                         String desc, String signShowMsg, String promptMsg) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", id);
        card.put("type", type);
        card.put("name", name);
        card.put("price", price);
        card.put("originalPrice", originalPrice);
        card.put("badge", badge);
        card.put("desc", desc);
        card.put("signShowMsg", signShowMsg);
        card.put("promptMsg", promptMsg);
        cards.add(card);
    }

    private static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        synchronized (this) {
            JsonObject body = "POST".equals(exchange.getRequestMethod())
                    ? gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                    : null;
            answer = route(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("token"), body);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, String token, JsonObject body) {
        if ("/user/login".equals(path)) {
            return ok(login());
        }
        if ("/user/feedback".equals(path)) {
            if (body == null || !body.has("content") || body.get("content").getAsString().isEmpty()) {
                return answer(1003, "反馈内容为空", null);
            }
            feedback.add(body);
            return ok(null);
        }
        if ("/cloud/apps".equals(path)) {
            return ok(cloudApps);
        }
        if ("/cloud/uuid".equals(path) || "/cloud/unbind".equals(path)) {
            return cloudPhone(path, body);
        }
        Map<String, Object> user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return answer(401, "登录失效，请重新登录", null);
        }
        switch (path) {
            case "/user/info":
                return ok(withToken(user, token));
            case "/vip/cards":
                return ok(cards);
            case "/vip/promotions":
                return ok(promotionsAnswer());
            case "/order/alipay":
            case "/order/wechat":
            case "/order/signing":
                return order(path.substring("/order/".length()), user, body);
            case "/collect/state":
            case "/collect/add":
            case "/collect/delete":
            case "/collect/list":
                return collect(path.substring("/collect/".length()), collects.computeIfAbsent(user, u -> new ArrayList<>()), body);
            default:
                return answer(404, "no such call: " + path, null);
        }
    }

    /** One stand-in account; every sign-in gives it a new token. */
    private Map<String, Object> login() {
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("account", "u10001");
            account.put("nickname", "体验用户");
            account.put("phone", "13800000001");
            account.put("vipType", "0");
            account.put("vipExpireTime", 0L);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, account);
        return withToken(account, token);
    }

    private Map<String, Object> withToken(Map<String, Object> user, String token) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.put("token", token);
        return copy;
    }

    private List<Map<String, Object>> promotionsAnswer() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Promotion p : promotions) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("time", p.time);
            item.put("type", p.type);
            item.put("account", p.account);
            list.add(item);
        }
        return list;
    }

    private Object order(String kind, Map<String, Object> user, JsonObject body) {
        String shoppingId = body == null || !body.has("shoppingId") ? null : body.get("shoppingId").getAsString();
        Map<String, Object> card = null;
        for (Map<String, Object> c : cards) {
            if (c.get("id").equals(shoppingId)) {
                card = c;
            }
        }
        if (card == null) {
            return answer(1001, "商品不存在", null);
        }
        boolean renewing = ((Number) card.get("type")).intValue() == 10;
        if (renewing != "signing".equals(kind)) {
            return answer(1002, renewing ? "该商品需签约自动续费" : "该商品不支持自动续费", null);
        }
        String orderNo = "WZ" + System.currentTimeMillis() + orders.size();
        String channel = body.has("channel") ? body.get("channel").getAsString() : "";
        orders.put(orderNo, new Order(orderNo, kind, channel, card, user));
        String amount = String.valueOf(card.get("price"));
        if ("wechat".equals(kind)) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", "wx_app");
            pay.put("partnerid", "partner");
            pay.put("prepayid", orderNo);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", Integer.toHexString((orderNo + amount).hashCode()));
            return ok(pay);
        }
        String method = "signing".equals(kind) ? "alipay.user.agreement.page.sign" : "alipay.trade.app.pay";
        return ok("method=" + method + "&out_trade_no=" + orderNo + "&total_amount=" + amount
                + "&subject=" + card.get("name") + "&channel=" + channel);
    }

    /** A favourite place is the app's location bean; the same coordinates are the same place. */
    private Object collect(String action, List<JsonObject> places, JsonObject place) {
        switch (action) {
            case "add":
                JsonObject added = place.deepCopy();
                added.addProperty("id", nextCollectId++);
                places.add(added);
                return ok(added);
            case "delete":
                long id = place.has("id") ? place.get("id").getAsLong() : 0;
                return places.removeIf(p -> p.get("id").getAsLong() == id) ? ok(null) : answer(1004, "收藏不存在", null);
            case "state":
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("collect", places.stream().anyMatch(p -> p.get("latitude").equals(place.get("latitude"))
                        && p.get("longitude").equals(place.get("longitude"))));
                return ok(state);
            default:
                String address = place.has("addressTxt") ? place.get("addressTxt").getAsString() : "";
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : places) {
                    if (address.isEmpty() || p.has("addressTxt") && address.equals(p.get("addressTxt").getAsString())) {
                        found.add(p);
                    }
                }
                return ok(found);
        }
    }

    private static Map<String, Object> ok(Object data) {
        return answer(0, "ok", data);
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }
}
