/*
 * Stand-in for the app backend's database (members, boards, posts, comments, likes, scraps, short urls,
 * uploads and the seed's pictures, ad and push reports), kept in memory by StubServer and seeded from
 * seed.json beside this file.
 */
package com.daltezo.bible.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All state of the stand-in backend. Every access goes through StubServer under this object's lock. */
public class Store {
    /** Keys of a stored post that are kept for the server's own use and never sent as they are. */
    static final List<String> INTERNAL = List.of("good_by", "cards", "tags", "mb_id", "good_base");

    final JsonObject seed;
    final String appUrl, adminUrl;
    final JsonObject settings;
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    /** Scraps as "mb_id|bo_table|wr_id", in the order they were made. */
    final LinkedHashSet<String> scraps = new LinkedHashSet<>();
    final Map<String, String> shortByLong = new HashMap<>(), longByShort = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();
    /** Reports received by the admin backend (ADID, NOTIFICATION_CLICK) and comment reports, in order. */
    final List<JsonObject> reports = new ArrayList<>();
    int nextPostId = 1, nextCommentId = 1;

    Store(String seedText) {
        String app = JsonParser.parseString(seedText).getAsJsonObject().get("app_url").getAsString();
        seed = JsonParser.parseString(seedText.replace("${app}/", app).replace("${app}", app)).getAsJsonObject();
        appUrl = app;
        adminUrl = seed.get("admin_url").getAsString();
        settings = seed.getAsJsonObject("settings");
        for (JsonElement m : seed.getAsJsonArray("members")) members.put(s(m.getAsJsonObject(), "mb_id"), m.getAsJsonObject().deepCopy());
        for (JsonElement p : seed.getAsJsonArray("posts")) {
            JsonObject post = p.getAsJsonObject().deepCopy();
            if (!post.has("good_by")) post.add("good_by", new JsonArray());
            posts.add(post);
            nextPostId = Math.max(nextPostId, i(post, "wr_id") + 1);
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject in = c.getAsJsonObject();
            JsonObject parent = in.has("reply_to") ? commentById(i(in, "reply_to")) : null;
            addComment(s(in, "bo_table"), i(in, "wr_parent"), s(in, "mb_id"), s(in, "wr_content"), parent, "").addProperty("date", s(in, "date"));
        }
        for (JsonElement sc : seed.getAsJsonArray("scraps")) {
            JsonArray a = sc.getAsJsonArray();
            scraps.add(a.get(0).getAsString() + "|" + a.get(1).getAsString() + "|" + a.get(2).getAsInt());
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), read("pictures/" + f.getValue().getAsString()));
    }

    static Store load() {
        return new Store(new String(read("seed.json"), StandardCharsets.UTF_8));
    }

    /** A file beside seed.json (or seed.json itself), from the class path. */
    private static byte[] read(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("not on the class path");
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(name + " not found", e);
        }
    }

    // ---- small accessors for tests ----

    public JsonObject settings() { return settings; }
    public JsonObject member(String mbId) { return members.get(mbId); }
    public JsonObject post(String boTable, int wrId) { return findPost(boTable, String.valueOf(wrId)); }
    public List<JsonObject> comments(String boTable, int wrId) { JsonObject p = post(boTable, wrId); return p == null ? List.of() : commentsOf(p); }
    public int counter(String key) { return counters.getOrDefault(key, 0); }
    public byte[] file(String path) { return files.get(path); }
    public List<JsonObject> reports() { return reports; }

    // ---- helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return num(s(o, k)); }

    static int num(String v) {
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    /** A value the app sends for "nobody": missing, empty or the text "null". */
    static boolean none(String v) { return v == null || v.isEmpty() || v.equals("null"); }

    /** The app names a board "word" or "write_word"; both mean board word. */
    static String board(String raw) { return raw == null ? "" : raw.startsWith("write_") ? raw.substring(6) : raw; }

    static boolean toggle(JsonArray set, String v) {
        JsonPrimitive p = new JsonPrimitive(v);
        if (set.contains(p)) { set.remove(p); return false; }
        set.add(p);
        return true;
    }

    static boolean has(JsonArray set, String v) { return set != null && set.contains(new JsonPrimitive(v)); }

    JsonObject boardInfo(String bo) {
        for (JsonElement b : seed.getAsJsonArray("boards")) if (s(b.getAsJsonObject(), "menu_board").equals(bo)) return b.getAsJsonObject();
        return null;
    }

    /** Finds a post by board and id; ids are unique over all boards, so a board that doesn't match is not needed. */
    JsonObject findPost(String bo, String wr) {
        bo = board(bo);
        if (!wr.matches("\\d+") && bo.matches("\\d+")) { String t = bo; bo = board(wr); wr = t; }
        JsonObject byId = null;
        for (JsonObject p : posts) {
            if (!s(p, "wr_id").equals(wr.trim())) continue;
            if (s(p, "bo_table").equals(bo)) return p;
            byId = p;
        }
        return byId;
    }

    JsonObject requirePost(String bo, String wr) {
        JsonObject p = findPost(bo == null ? "" : bo, wr == null ? "" : wr);
        if (p == null) throw new StubServer.NotFound("존재하지 않는 게시물입니다.");
        return p;
    }

    String nick(String mbId) { JsonObject m = members.get(mbId); return m == null ? mbId : s(m, "mb_nick"); }

    String profileImg(String mbId) { return s(members.get(mbId), "mb_profile_img"); }

    boolean isAdmin(String mbId) { return Store.i(members.get(mbId), "mb_level") >= 10; }

    int goodCount(JsonObject p) { return i(p, "good_base") + p.getAsJsonArray("good_by").size(); }

    boolean scrapped(String mbId, JsonObject p) { return scraps.contains(mbId + "|" + s(p, "bo_table") + "|" + s(p, "wr_id")); }

    /** The piki cards' images and texts as the list strings the app passes on: "[a, b, c]". */
    static String listString(List<String> items) { return "[" + String.join(", ", items) + "]"; }

    JsonObject card(JsonObject p, String mbId) {
        JsonObject c = seed.getAsJsonObject("card_defaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!INTERNAL.contains(e.getKey())) c.add(e.getKey(), e.getValue());
        String bo = s(p, "bo_table"), author = s(p, "mb_id");
        JsonObject info = boardInfo(bo);
        c.addProperty("bo_name", bo);
        c.addProperty("botable_name", info == null ? bo : s(info, "menu_name"));
        c.addProperty("bo_name_title", info == null ? bo : s(info, "menu_name"));
        c.addProperty("wr_mb_id", author);
        c.addProperty("wr_name", nick(author));
        c.addProperty("owner_profile_img", profileImg(author));
        c.addProperty("wr_good", goodCount(p));
        c.addProperty("good_check", has(p.getAsJsonArray("good_by"), mbId) ? "1" : "0");
        c.addProperty("scrap_check", scrapped(mbId, p) ? "1" : "0");
        c.addProperty("share_count", i(p, "share_count"));
        c.addProperty("wr_comment", commentsOf(p).size());
        // ScrapModel's row type. The lists that show it (notices, My page's scraps) have one column, which type 3
        // fills (type 1 takes a third of the width, type 2 a half).
        c.addProperty("skinType", 3);
        List<String> imgs = new ArrayList<>(), texts = new ArrayList<>();
        if (p.has("cards")) {
            for (JsonElement e : p.getAsJsonArray("cards")) {
                imgs.add(s(e.getAsJsonObject(), "piki_full_backimg"));
                texts.add(s(e.getAsJsonObject(), "piki_title") + "|" + s(e.getAsJsonObject(), "piki_subtitle"));
            }
        } else {
            for (String k : new String[]{"wr_file_content", "wr_file_content2"}) if (!s(c, k).isEmpty()) imgs.add(s(c, k));
            texts.add(s(p, "wr_subject"));
        }
        c.addProperty("img_array", listString(imgs));
        c.addProperty("string_array", listString(texts));
        return c;
    }

    JsonObject postRow(JsonObject p, String mbId, String... keys) {
        JsonObject c = card(p, mbId), r = new JsonObject();
        for (String k : keys) r.add(k, c.get(k));
        return r;
    }

    JsonObject commentById(int id) {
        for (JsonObject c : comments) if (i(c, "wr_id") == id) return c;
        return null;
    }

    /** A comment of a post named by the two ids the app sends; either one may be the comment's own id. */
    JsonObject findComment(String a, String b) {
        JsonObject byId = null;
        for (JsonObject c : comments) {
            if (s(c, "wr_id").equals(a) && s(c, "wr_parent").equals(b)) return c;
            if (s(c, "wr_id").equals(b) && s(c, "wr_parent").equals(a)) return c;
            if (s(c, "wr_id").equals(a)) byId = c;
        }
        if (byId == null) throw new StubServer.NotFound("존재하지 않는 댓글입니다.");
        return byId;
    }

    /** Stores a comment, or a reply to parent, threaded as wr_comment (thread no.) and wr_comment_reply (A, AA, B...). */
    JsonObject addComment(String bo, int postId, String mbId, String text, JsonObject parent, String recFile) {
        JsonObject c = new JsonObject();
        c.addProperty("wr_id", nextCommentId++);
        c.addProperty("wr_parent", postId);
        c.addProperty("bo_table", bo);
        c.addProperty("mb_id", mbId);
        c.addProperty("wr_content", text);
        c.addProperty("date", now());
        c.addProperty("rec_file", recFile);
        c.add("good_by", new JsonArray());
        c.add("reports", new JsonArray());
        if (parent == null) {
            int thread = 0;
            for (JsonObject o : comments) if (i(o, "wr_parent") == postId) thread = Math.max(thread, i(o, "wr_comment"));
            c.addProperty("wr_comment", thread + 1);
            c.addProperty("wr_comment_reply", "");
            c.addProperty("as_re_mb", "");
            c.addProperty("as_re_name", "");
        } else {
            String base = s(parent, "wr_comment_reply");
            char next = 'A';
            for (JsonObject o : comments) {
                String r = s(o, "wr_comment_reply");
                if (i(o, "wr_parent") == postId && i(o, "wr_comment") == i(parent, "wr_comment") && r.length() == base.length() + 1 && r.startsWith(base))
                    next = (char) Math.max(next, r.charAt(base.length()) + 1);
            }
            c.addProperty("wr_comment", i(parent, "wr_comment"));
            c.addProperty("wr_comment_reply", base + next);
            c.addProperty("as_re_mb", s(parent, "mb_id"));
            c.addProperty("as_re_name", nick(s(parent, "mb_id")));
        }
        comments.add(c);
        return c;
    }

    List<JsonObject> commentsOf(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (i(c, "wr_parent") == i(p, "wr_id")) out.add(c);
        out.sort(Comparator.comparingInt((JsonObject c) -> i(c, "wr_comment")).thenComparing(c -> s(c, "wr_comment_reply")));
        return out;
    }

    /** A CommentResponse row: skin 1 a comment, 2 a reply, 3 a voice comment. */
    JsonObject commentOut(JsonObject c, String mbId) {
        JsonObject r = new JsonObject();
        String author = s(c, "mb_id");
        r.addProperty("skin", !s(c, "rec_file").isEmpty() ? 3 : s(c, "wr_comment_reply").isEmpty() ? 1 : 2);
        r.addProperty("bo_name", s(c, "bo_table"));
        for (String k : new String[]{"wr_id", "wr_parent", "wr_comment", "wr_comment_reply", "mb_id", "wr_content", "date", "rec_file", "as_re_mb", "as_re_name"})
            r.addProperty(k, s(c, k));
        r.addProperty("wr_name", c.has("wr_name") ? s(c, "wr_name") : nick(author));
        r.addProperty("mb_profile_img", profileImg(author));
        r.addProperty("wr_good", String.valueOf(c.getAsJsonArray("good_by").size()));
        r.addProperty("good_check", has(c.getAsJsonArray("good_by"), mbId) ? "1" : "0");
        r.addProperty("shingo", String.valueOf(c.getAsJsonArray("reports").size()));
        return r;
    }

    /** Keeps an uploaded file under path (e.g. /data/member/profile/abc.jpg) and answers its URL. */
    String saveFile(String path, byte[] data) {
        files.put(path, data);
        return appUrl + path.substring(1);
    }

    String shortUrl(String longUrl) {
        String code = shortByLong.get(longUrl);
        if (code == null) {
            code = Integer.toString(1000 + longByShort.size(), 36);
            shortByLong.put(longUrl, code);
            longByShort.put(code, longUrl);
        }
        return appUrl + "s/" + code;
    }

    int count(String key) {
        int n = counters.getOrDefault(key, 0) + 1;
        counters.put(key, n);
        return n;
    }
}
