/*
 * Stand-in for the fennera ad server (www.adserver.example): serves the ads it holds per unit code (ad
 * requests, the shortcut-ad list, the images in img/) and records each impression (VIEW), click (CLICK,
 * redirected to the ad's link) and charge report (CHARGE). It starts with the ads of seed.json beside this file;
 * a run may register more. It routes on the request path whatever the host, so the JVM can reach it as an HTTP
 * proxy (http.proxyHost / http.proxyPort) and absolute request URIs work.
 */
package com.fennera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {
    public static final String BASE = "http://www.adserver.example";
    private static final String API = BASE + "/servlet/API/ver3.0/JSON/sNo/";

    private final HttpServer server;
    private final Map<String, JsonObject> ads = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> baconLists = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> hits = new ConcurrentHashMap<>();

    public AdServer(int port) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            seed.getAsJsonObject("ads").entrySet().forEach(e -> putAd(e.getKey(), e.getValue().getAsJsonObject()));
            seed.getAsJsonObject("videos").entrySet().forEach(e -> putVideo(e.getKey(), e.getValue().getAsJsonObject()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** An image, product or banner ad for unit: the given fields as client[0].data[0], with a view key and a counted click link to purl. */
    public void putAd(String unit, JsonObject ad) {
        JsonObject data = ad.deepCopy();
        data.addProperty("s", unit);
        data.addProperty("increaseViewKey", UUID.randomUUID().toString());
        data.addProperty("drcUrl", API + unit + "/CLICK?url=" + encode(ad.get("purl").getAsString()));
        JsonObject client = new JsonObject();
        client.addProperty("length", 1);
        client.addProperty("target", "interstitial");
        client.addProperty("fenneraInfo", BASE + "/info");
        JsonArray list = new JsonArray();
        list.add(data);
        client.add("data", list);
        JsonArray clients = new JsonArray();
        clients.add(client);
        JsonObject response = new JsonObject();
        response.add("client", clients);
        ads.put(unit, response);
    }

    /** A video or HTML ad for unit (ad_type, play_url, html, drcUrl): flat, URL-encoded, with its charge URL cUrl. */
    public void putVideo(String unit, JsonObject ad) {
        JsonObject response = new JsonObject();
        for (Map.Entry<String, JsonElement> e : ad.entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            response.add(e.getKey(), p.isString() ? new JsonPrimitive(encode(p.getAsString())) : p);
        }
        response.addProperty("cUrl", encode(API + unit + "/CHARGE"));
        ads.put(unit, response);
    }

    /** A shortcut ad in unit's list of available URLs; site_title, site_code and site_desc1 are sent URL-encoded. */
    public void putBacon(String unit, JsonObject ad) {
        JsonObject data = ad.deepCopy();
        for (String key : new String[]{"site_title", "site_code", "site_desc1"}) {
            if (data.has(key)) data.addProperty(key, encode(data.get(key).getAsString()));
        }
        data.addProperty("s", unit);
        data.addProperty("increaseViewKey", UUID.randomUUID().toString());
        String siteUrl = ad.get("site_url").getAsString();
        data.addProperty("drc_link", API + unit + "/CLICK?url=" + encode(siteUrl) + "&slink=" + encode(siteUrl));
        baconLists.computeIfAbsent(unit, u -> new JsonArray()).add(data);
    }

    /** The URL of the placeholder image img/name (one solid colour). */
    public String image(String name) {
        return BASE + "/img/" + name;
    }

    /** The requests of kind (AD, VIEW, CLICK, CHARGE, BACON) received for unit, each as its query parameters. */
    public List<Map<String, String>> hits(String kind, String unit) {
        return hits.getOrDefault(kind + "/" + unit, Collections.emptyList());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        InputStream image = path.startsWith("/img/") ? AdServer.class.getResourceAsStream(path.substring(1)) : null;
        String[] parts = path.split("/");  // /servlet/API/{ver}/JSON/sNo/{unit}/{kind}
        if (image != null) {
            try (InputStream in = image) {
                send(ex, 200, "image/png", in.readAllBytes());
            }
        } else if (parts.length == 8 && parts[1].equals("servlet") && parts[5].equals("sNo")) {
            String unit = parts[6], kind = parts[7];
            hits.computeIfAbsent(kind + "/" + unit, k -> Collections.synchronizedList(new ArrayList<>())).add(query);
            switch (kind) {
                case "AD":
                    JsonObject ad = ads.get(unit);
                    sendJson(ex, ad != null ? ad.toString() : "{\"client\":[{\"length\":0,\"data\":[]}]}");
                    break;
                case "BACON":
                    sendJson(ex, baconLists.getOrDefault(unit, new JsonArray()).toString());
                    break;
                case "CLICK":
                    ex.getResponseHeaders().add("Location", query.get("url"));
                    send(ex, 302, "text/plain", new byte[0]);
                    break;
                default:  // VIEW, CHARGE
                    sendJson(ex, "{\"result\":\"ok\"}");
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
