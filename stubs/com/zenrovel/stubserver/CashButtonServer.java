/*
 * Stand-in for the cash-button SDK's server (com.zenrovel.sdk.cashbutton: ApiBanking, ApiVerification,
 * ApiContact, the notice and terms pages) and for its popup ad source. It keeps the member's cash, the
 * accounts the banks know, the transfers, the SMS codes it "sends" until they are confirmed and
 * the inquiries, and answers each call from that state. Every API answer is an envelope {code, message, data}.
 * Requests are routed on the path whatever the host, also when they come as absolute URIs through the
 * JVM's HTTP proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=the port start() returns).
 */
package com.zenrovel.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CashButtonServer {
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** bank code -> {name, isCurrent} */
    private final Map<String, Object[]> banks = new LinkedHashMap<>();
    /** "bankCode:accountNumber" -> holder's name */
    private final Map<String, String> accounts = new HashMap<>();
    private int balance;
    private final List<JsonObject> transfers = new ArrayList<>();
    /** mobile number -> the last code sent to it by SMS */
    private final Map<String, String> sentCodes = new HashMap<>();
    private final List<JsonObject> inquiries = new ArrayList<>();
    private final List<JsonObject> popupAds = new ArrayList<>();
    private int nextPopupAd;
    /** page path -> html */
    private final Map<String, String> pages = new HashMap<>();

    /** The member's cash on the server is the run's -Dstub.cashbutton.balance, 20000 if none is given. */
    public CashButtonServer() {
        balance = Integer.getInteger("stub.cashbutton.balance", 20000);
        bank("004", "국민은행", 0);
        bank("088", "신한은행", 0);
        bank("020", "우리은행", 0);
        bank("081", "하나은행", 0);
        bank("090", "카카오뱅크", 0);
        bank("011", "농협은행", 1);
        accounts.put("088:110123456789", "김하늘");
        accounts.put("004:12345678901234", "이바다");
        JsonObject ad = new JsonObject();
        ad.addProperty("placement", "CASHBUTTON");
        ad.addProperty("title", "캐시버튼 제휴 혜택 보러 가기");
        ad.addProperty("landingUrl", "https://www.example.com/");
        ad.addProperty("excludeNetwork", false);
        popupAds.add(ad);
        pages.put("/notice/cdbf64cd8ec54e0095de9b705ce5fe27",
                "<h3>배터리 최적화 해제 안내</h3><p>설정에서 앱의 배터리 최적화를 해제해 주세요.</p>");
        pages.put("/terms/privacy", "<h3>개인정보 수집 및 이용</h3><p>문의 처리를 위해 광고 ID와 문의 내용을 수집합니다.</p>");
    }

    private void bank(String code, String name, int isCurrent) {
        banks.put(code, new Object[] {name, isCurrent});
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int balance() {
        return balance;
    }

    public synchronized List<JsonObject> transfers() {
        return new ArrayList<>(transfers);
    }

    /** The code last sent by SMS to mobileNumber, or null. */
    public synchronized String sentCode(String mobileNumber) {
        return sentCodes.get(mobileNumber);
    }

    public synchronized List<JsonObject> inquiries() {
        return new ArrayList<>(inquiries);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (pages.containsKey(path)) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(path));
            return;
        }
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject envelope;
        switch (path) {
            case "/banking/banks": envelope = banks(); break;
            case "/banking/real-name": envelope = realName(body); break;
            case "/banking/transfer": envelope = transfer(body); break;
            case "/verification": envelope = sendCode(body); break;
            case "/verification/code": envelope = checkCode(body); break;
            case "/contact/inquiry": envelope = inquiry(body); break;
            case "/advertise/popup": envelope = popupAd(query == null ? "" : query.replace("placement=", "")); break;
            default: send(exchange, 404, "text/plain", "not found"); return;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope));
    }

    private JsonObject banks() {
        JsonArray list = new JsonArray();
        banks.forEach((code, bank) -> {
            JsonObject item = new JsonObject();
            item.addProperty("code", code);
            item.addProperty("name", (String) bank[0]);
            item.addProperty("imageUrl", "");
            item.addProperty("isCurrent", (Integer) bank[1]);
            list.add(item);
        });
        JsonObject data = new JsonObject();
        data.add("bankList", list);
        return ok(data);
    }

    private JsonObject realName(JsonObject body) {
        String bankCode = text(body, "bankCode");
        String accountNumber = text(body, "accountNumber");
        String holder = accounts.get(bankCode + ":" + accountNumber);
        if (holder == null) return fail(404, "계좌를 찾을 수 없습니다. 은행과 계좌번호를 확인해 주세요.");
        JsonObject data = new JsonObject();
        data.addProperty("bankCode", bankCode);
        data.addProperty("accountNumber", accountNumber);
        data.addProperty("accountName", holder);
        return ok(data);
    }

    private JsonObject transfer(JsonObject body) {
        String holder = accounts.get(text(body, "bankCode") + ":" + text(body, "accountNumber"));
        if (holder == null || !holder.equals(text(body, "accountName"))) return fail(404, "계좌를 찾을 수 없습니다.");
        int won = body.get("won").getAsInt();
        int cash = body.get("cash").getAsInt();
        if (won <= 0 || cash < won) return fail(400, "출금 금액이 올바르지 않습니다.");
        if (cash > balance) return fail(402, "캐시가 부족합니다.");
        balance -= cash;
        transfers.add(body);
        JsonObject data = new JsonObject();
        data.addProperty("balance", balance);
        return ok(data);
    }

    private JsonObject sendCode(JsonObject body) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sentCodes.put(text(body, "mobileNumber"), code);
        return ok(new JsonObject());
    }

    private JsonObject checkCode(JsonObject body) {
        String mobileNumber = text(body, "mobileNumber");
        String code = sentCodes.get(mobileNumber);
        if (code == null || !code.equals(text(body, "code"))) return fail(400, "인증번호가 맞지 않습니다.");
        sentCodes.remove(mobileNumber);
        return ok(new JsonObject());
    }

    private JsonObject inquiry(JsonObject body) {
        inquiries.add(body);
        return ok(new JsonObject());
    }

    /** The placement's ads in turn; none stored is no fill. */
    private JsonObject popupAd(String placement) {
        List<JsonObject> fill = new ArrayList<>();
        for (JsonObject ad : popupAds) if (placement.equals(text(ad, "placement"))) fill.add(ad);
        if (fill.isEmpty()) return fail(204, "no fill");
        return ok(fill.get(nextPopupAd++ % fill.size()));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("message", "");
        envelope.add("data", data);
        return envelope;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
