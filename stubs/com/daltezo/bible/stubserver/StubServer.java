/*
 * Stand-in for the app's two backends, which can't be had: the content backend (/api_builder2/index.php?cmd=...
 * on AppUrl, http://app.backend.example/) and the admin backend (http://admin.backend.example/api_dev/...).
 * It answers every command of com.daltezo.bible.api.WizService from the data in Store (seeded from seed.json),
 * storing what it is sent, and serves the files it holds under /data/ (uploads, and the seed's pictures from
 * pictures/ beside seed.json; any other file is a 404), short urls (/s/...) and post pages (/view_app/...,
 * /bbs/board.php). The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) or
 * directly; it routes on path and query whatever the host.
 */
package com.daltezo.bible.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** A request's parameters: query, form fields and multipart string parts (JSON-quoted or not), and its files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String get(String k) { String v = p.get(k); return v == null ? "" : v; }
    }

    /** Answered as HTTP 404 with {"result":"false","msg":...}. */
    static final class NotFound extends RuntimeException {
        NotFound(String msg) { super(msg); }
    }

    /** Answered as HTTP 200 with the text of a failed query, as the PHP backend prints it: not JSON. */
    static final class QueryError extends RuntimeException {
        QueryError(String msg) { super(msg); }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Function<Req, JsonElement>> app = new HashMap<>(), admin = new HashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        // This binds only to the loopback address, so unlike the remote backends it can be reached
        // only from this machine.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        http.createContext("/", this::handle);
        commands();
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port, Store.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The server's state, for tests: lock on it while reading. */
    public Store store() { return store; }

    // ---------------------------------------------------------------- commands

    /** A ScrapModel row's keys: the rows of My page's scraps and of the notices. */
    private static final String[] SCRAP_ROW = {"skinType", "wr_subject", "wr_file_content", "bo_name", "wr_id", "bo_name_title", "target", "date"};

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else o.addProperty((String) kv[k], String.valueOf(v));
        }
        return o;
    }

    private static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private JsonObject member(String mbId) {
        JsonObject m = Store.none(mbId) ? null : store.members.get(mbId);
        if (m == null) throw new NotFound("회원 정보가 없습니다.");
        return m;
    }

    private JsonObject memberInfo(Req r) {
        JsonObject m = member(r.get("mb_id"));
        return obj("mb_id", Store.s(m, "mb_id"), "mb_name", Store.s(m, "mb_nick"), "mb_nick", Store.s(m, "mb_nick"),
                "mb_profile_img", Store.s(m, "mb_profile_img"), "mb_level", Store.s(m, "mb_level"),
                "mb_memo", Store.s(m, "mb_memo"), "mb_mode", Store.s(m, "mb_mode"));
    }

    private JsonObject newMember(String id, String mode, String nick, String pw) {
        JsonObject m = obj("mb_id", id, "mb_password", pw, "mb_nick", nick, "mb_mode", mode, "mb_level", "2",
                "mb_memo", "", "mb_profile_img", "", "token", Store.token(), "mb_datetime", Store.now());
        store.members.put(id, m);
        return m;
    }

    private JsonArray searchPosts(String q, String field) {
        List<JsonObject> out = new ArrayList<>();
        if (!q.trim().isEmpty()) {
            for (JsonObject p : store.posts) {
                String hay = field.equals("tags") ? Store.s(p, "tags") : Store.s(p, field).replaceAll("<[^>]*>", "");
                if (hay.toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT)))
                    out.add(store.postRow(p, "", "bo_name", "bo_name_title", "wr_id", "wr_subject", "wr_content", "wr_file_content",
                            "wr_file_content2", "wr_name", "date", "target", "skin", "skinType", "wr_link1", "img_array", "string_array", "bo_table"));
            }
        }
        Collections.reverse(out);
        return arr(out);
    }

    private JsonObject toggleGood(JsonObject target, String mbId) {
        if (Store.none(mbId)) return obj("result", "false", "msg", "로그인이 필요합니다.");
        boolean on = Store.toggle(target.getAsJsonArray("good_by"), mbId);
        return obj("result", "true", "good_check", on ? "1" : "0", "wr_good", store.goodCount(target), "msg", on ? "좋아요를 눌렀습니다." : "좋아요를 취소했습니다.");
    }

    private JsonObject ad(String slot) {
        JsonArray list = store.seed.getAsJsonObject("ctad").getAsJsonArray(slot);
        int n = store.count("ctad|" + slot);
        return list.get((n - 1) % list.size()).getAsJsonObject().deepCopy();
    }

    private JsonObject upload(Req r, String dir, String id) {
        byte[] data = r.files.get("image");
        if (data == null || Store.none(id)) return obj("success", false, "msg", "파일이 없습니다.");
        String name = id.replaceAll("[^A-Za-z0-9_.@-]", "_");
        if (!name.matches(".*\\.(jpg|jpeg|png|gif)$")) name += ".jpg";
        return obj("success", true, "url", store.saveFile(dir + name, data));
    }

    private JsonObject writeComment(Req r, String bo, String wr, String mbId, String text, String recFile) {
        JsonObject p = store.requirePost(bo, wr);
        if (Store.none(mbId) || !store.members.containsKey(mbId)) return obj("result", "false", "msg", "로그인이 필요합니다.");
        if (text.trim().isEmpty() && recFile.isEmpty()) return obj("result", "false", "msg", "댓글 내용을 입력해주세요.");
        JsonObject c = store.addComment(Store.s(p, "bo_table"), Store.i(p, "wr_id"), mbId, text.trim(), null, recFile);
        return obj("result", "true", "wr_id", Store.i(c, "wr_id"), "msg", "댓글이 등록되었습니다.");
    }

    private void commands() {
        Map<String, Function<Req, JsonElement>> a = app;
        // settings, menus, texts
        a.put("GET_APP_STANDARD", r -> store.settings.deepCopy());
        a.put("GET_MENU_INFO_NEW", r -> store.seed.getAsJsonArray("menus").deepCopy());
        a.put("GET_SUB_MENU_INFO_NEW", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement b : store.seed.getAsJsonArray("boards")) {
                JsonObject o = b.getAsJsonObject();
                if (Store.s(o, "group_id").equals(r.get("group_id")))
                    out.add(obj("menu_name", Store.s(o, "menu_name"), "menu_board", Store.s(o, "menu_board"), "comm_mode", Store.s(o, "comm_mode"), "skin", Store.s(o, "skin")));
            }
            return arr(out);
        });
        a.put("PRIVACY01", r -> obj("privacy", Store.s(store.seed, "privacy01")));
        a.put("PRIVACY02", r -> obj("privacy", Store.s(store.seed, "privacy02")));

        // members
        a.put("LOGIN_NEW", r -> {
            JsonObject m = store.members.get(r.get("mb_id"));
            if (m == null || Store.s(m, "mb_password").isEmpty() || !Store.s(m, "mb_password").equals(r.get("mb_password")))
                return obj("status", false, "token", "", "mb_nick", "", "msg", "아이디와 비밀번호를 다시 확인해주세요.");
            m.addProperty("token", Store.token());
            return obj("status", true, "token", Store.s(m, "token"), "mb_id", Store.s(m, "mb_id"), "mb_nick", Store.s(m, "mb_nick"));
        });
        a.put("GUEST_LOGIN", r -> {
            int n = store.count("guest");
            while (store.members.containsKey("guest_" + n)) n = store.count("guest");
            JsonObject m = newMember("guest_" + n, "guest", "guest_" + n, "");
            return obj("statusCode", 1, "token", Store.s(m, "token"), "mb_id", Store.s(m, "mb_id"));
        });
        a.put("CHECK_ID_EXIST_KAKAO_NEW", r -> obj("result", String.valueOf(store.members.containsKey(r.get("mb_id")))));
        a.put("CHECK_ID_EXIST_NEW", r -> obj("result", String.valueOf(store.members.containsKey(r.get("mb_id")))));
        a.put("CHECK_NICK_EXIST_NEW", r -> {
            boolean taken = false;
            for (JsonObject m : store.members.values()) taken |= Store.s(m, "mb_nick").equals(r.get("mb_nick").trim());
            return obj("result", String.valueOf(taken));
        });
        a.put("REGISTER_B2_EMAIL_NEW", r -> {
            String id = r.get("mb_email").trim(), nick = r.get("mb_nick").trim();
            if (Store.none(id) || nick.isEmpty()) return obj("statusCode", 0, "statusMessage", "아이디와 닉네임을 입력해주세요.", "token", "");
            // A member known under this id and mode (a returning sign-in member) sets up the profile again: it is updated.
            JsonObject known = store.members.get(id);
            if (known != null && !Store.s(known, "mb_mode").equals(r.get("mb_mode")))
                return obj("statusCode", 0, "statusMessage", "이미 가입된 아이디입니다.", "token", "");
            for (JsonObject m : store.members.values())
                if (m != known && Store.s(m, "mb_nick").equals(nick)) return obj("statusCode", 0, "statusMessage", "중복된 닉네임이 존재합니다", "token", "");
            JsonObject m = known != null ? known : newMember(id, r.get("mb_mode"), nick, Store.none(r.get("mb_password")) ? "" : r.get("mb_password"));
            m.addProperty("mb_nick", nick);
            m.addProperty("mb_memo", r.get("mb_etc_info"));
            m.addProperty("mb_code", r.get("mb_code"));
            String path = "/data/member/profile/" + id.replaceAll("[^A-Za-z0-9_.@-]", "_") + ".jpg";
            m.addProperty("mb_profile_img", store.files.containsKey(path) ? store.appUrl + path.substring(1) : Store.none(r.get("mb_img")) ? "" : r.get("mb_img"));
            return obj("statusCode", 1, "statusMessage", known != null ? "프로필이 수정되었습니다." : "회원가입이 완료되었습니다.", "token", Store.s(m, "token"), "mb_id", id);
        });
        a.put("UPLOADIMAGE_NEW", r -> {
            JsonObject res = upload(r, "/data/member/profile/", r.get("id"));
            JsonObject m = store.members.get(r.get("id"));
            if (m != null && res.get("success").getAsBoolean()) m.addProperty("mb_profile_img", Store.s(res, "url"));
            return res;
        });
        a.put("MODIFY_PROFILE_IMAGE_NEW", r -> {
            JsonObject m = member(r.get("mb_id"));
            String path = "/data/member/profile/" + Store.s(m, "mb_id").replaceAll("[^A-Za-z0-9_.@-]", "_") + ".jpg";
            if (!store.files.containsKey(path)) return obj("result", 0, "msg", "업로드된 사진이 없습니다.");
            m.addProperty("mb_profile_img", store.appUrl + path.substring(1));
            return obj("result", 1, "msg", "프로필 사진이 변경되었습니다.", "mb_profile_img", Store.s(m, "mb_profile_img"));
        });
        a.put("MEMBER_PROFILE_MODIFY_NEW", r -> {
            JsonObject m = store.members.get(r.get("mb_id"));
            if (m == null) return obj("result", 0, "msg", "회원 정보가 없습니다.");
            m.addProperty("mb_memo", r.get("comment"));
            return obj("result", 1, "msg", "수정되었습니다.");
        });
        a.put("GET_MEMBER_INFO_NEW", this::memberInfo);
        a.put("GET_MEMBER_INFO", this::memberInfo);
        a.put("WIDTHRAW_NEW", r -> {
            String id = Store.s(member(r.get("mb_id")), "mb_id");
            store.members.remove(id);
            store.scraps.removeIf(k -> k.startsWith(id + "|"));
            return obj("result", "true", "msg", "회원 탈퇴가 완료되었습니다.");
        });

        // boards and posts
        a.put("GET_BOARD_NEW", r -> {
            String bo = Store.board(r.get("bo_table"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : store.posts) if (Store.s(p, "bo_table").equals(bo)) list.add(p);
            list.sort((x, y) -> Store.i(y, "wr_id") - Store.i(x, "wr_id"));
            if (r.get("admin").equals("true")) Collections.reverse(list);
            int rows = Store.i(store.seed, "page_rows"), page = Math.max(1, Store.num(r.get("bo_page")));
            int total = (list.size() + rows - 1) / rows;
            List<JsonObject> out = new ArrayList<>();
            for (int k = (page - 1) * rows; k < Math.min(list.size(), page * rows); k++) {
                JsonObject c = store.card(list.get(k), r.get("mb_id"));
                c.addProperty("total_page", total);
                c.addProperty("index", k);
                out.add(c);
            }
            return arr(out);
        });
        a.put("GET_CONTENT_DETAIL_NEW", r -> {
            // A "page" push target names no board and no post: the backend's query has no table to read. A post that
            // isn't there (a link to a deleted post) fails the same way: the backend prints its error, not JSON.
            if (r.get("bo_name").isEmpty() && r.get("wr_id").isEmpty()) throw new QueryError("Table 'write_' doesn't exist");
            JsonObject p = store.findPost(r.get("bo_name"), r.get("wr_id"));
            if (p == null) throw new QueryError("존재하지 않는 게시물입니다.");
            p.addProperty("wr_hit", Store.i(p, "wr_hit") + 1);
            return store.card(p, r.get("mb_id"));
        });
        a.put("GET_CONTENT_DETAIL_REFRASH", r -> store.card(store.requirePost(r.get("bo_name"), r.get("wr_id")), r.get("mb_id")));
        a.put("COMM_DETAIL", r -> store.card(store.requirePost(r.get("bo_name"), r.get("wr_id")), ""));
        a.put("GET_WIDGET_CONTENTS_CALL_NEW", r -> {
            String bo = Store.board(r.get("bo_name"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : store.posts) if (Store.s(p, "bo_table").equals(bo) || store.boardInfo(bo) == null) list.add(p);
            String sort = r.get("sort");
            if (sort.startsWith("hit")) list.sort((x, y) -> Store.i(y, "wr_hit") - Store.i(x, "wr_hit"));
            else if (sort.startsWith("good")) list.sort((x, y) -> store.goodCount(y) - store.goodCount(x));
            else if (sort.startsWith("rand")) Collections.shuffle(list);
            else list.sort((x, y) -> Store.i(y, "wr_id") - Store.i(x, "wr_id"));
            int count = Store.num(r.get("count"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list.subList(0, Math.min(list.size(), count > 0 ? count : 4))) {
                JsonObject row = store.postRow(p, "", "skin", "wr_subject", "wr_file_content", "pic", "wr_id", "bo_table", "target",
                        "img_array", "string_array", "wr_file_content2", "wr_link1", "wr_hit", "wr_good", "date", "wr_name");
                if (r.get("skin").matches("\\d+")) row.addProperty("skin", Integer.parseInt(r.get("skin")));
                out.add(row);
            }
            return arr(out);
        });
        a.put("GET_CONTENT_WIDGET2", r -> {
            JsonObject w = store.seed.getAsJsonObject("widgets");
            JsonArray list = w.has(r.get("name")) ? w.getAsJsonArray(r.get("name")) : w.getAsJsonArray("skin02");
            JsonArray out = new JsonArray();
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                for (int k = 1; k <= 20; k++) {
                    String key = String.format("option_%02d", k);
                    if (!o.has(key)) o.addProperty(key, k >= 17 ? "0" : "");
                }
                out.add(o);
            }
            return out;
        });
        a.put("GET_POST_WRITE", r -> {
            String bo = Store.board(r.get("bo_name")), mb = r.get("mb_id");
            if (store.boardInfo(bo) == null) throw new NotFound("존재하지 않는 게시판입니다.");
            if (Store.none(mb) || !store.members.containsKey(mb)) return obj("result", "false", "msg", "로그인이 필요합니다.");
            if (r.get("subject").trim().isEmpty()) return obj("result", "false", "msg", "제목을 입력해주세요.");
            Matcher img = Pattern.compile("<img[^>]+src=[\"']([^\"']+)").matcher(r.get("content"));
            String first = img.find() ? img.group(1) : "";
            JsonObject p = obj("bo_table", bo, "wr_id", store.nextPostId++, "target", "01", "skin", 1, "mb_id", mb, "date", Store.now(),
                    "wr_hit", 0, "wr_subject", r.get("subject").trim(), "sub_title", "", "tags", "", "wr_content", r.get("content"),
                    "wr_file_content", first, "pic", first, "good_by", new JsonArray());
            store.posts.add(p);
            return obj("result", "true", "wr_id", Store.i(p, "wr_id"), "msg", "글이 등록되었습니다.");
        });
        a.put("WRITE_UPLOADIMAGE", r -> upload(r, "/data/editor/", r.get("id")));
        a.put("POSTS_URL_WRITE_M", r -> {
            JsonObject p = store.requirePost(r.get("bo_name"), r.get("wr_id"));
            if (!Store.s(p, "mb_id").equals(r.get("mb_id")) && !store.isAdmin(r.get("mb_id")))
                return obj("result", "false", "msg", "본인 글만 수정할 수 있습니다.");
            if (!r.get("subject").trim().isEmpty()) p.addProperty("wr_subject", r.get("subject").trim());
            p.addProperty("wr_content", r.get("content"));
            return obj("result", "true", "wr_id", Store.i(p, "wr_id"), "msg", "글이 수정되었습니다.");
        });
        a.put("COMM_DELETE", r -> {
            JsonObject p = store.requirePost(r.get("board"), r.get("wr_id"));
            store.posts.remove(p);
            store.comments.removeIf(c -> Store.i(c, "wr_parent") == Store.i(p, "wr_id"));
            store.scraps.removeIf(k -> k.endsWith("|" + Store.s(p, "bo_table") + "|" + Store.s(p, "wr_id")));
            return obj("result", "true", "msg", "글이 삭제되었습니다.");
        });
        a.put("SHARE_COUNT_UP", r -> {
            JsonObject p = store.requirePost(r.get("board"), r.get("wr_id"));
            p.addProperty("share_count", Store.i(p, "share_count") + 1);
            return obj("result", "true", "share_count", Store.i(p, "share_count"));
        });
        a.put("GOOD_CHECK_NEW", r -> toggleGood(store.requirePost(r.get("board"), r.get("wr_id")), r.get("mb_id")));
        a.put("SCRAP_CHECK_NEW", r -> {
            JsonObject p = store.requirePost(r.get("board"), r.get("wr_id"));
            String mb = r.get("mb_id"), key = mb + "|" + Store.s(p, "bo_table") + "|" + Store.s(p, "wr_id");
            if (Store.none(mb)) return obj("result", "false", "msg", "로그인이 필요합니다.");
            boolean on = store.scraps.remove(key) ? false : store.scraps.add(key);
            return obj("result", "true", "scrap_check", on ? "1" : "0", "msg", on ? "스크랩되었습니다." : "스크랩이 취소되었습니다.");
        });
        a.put("GET_MEMBER_SCRAP", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String k : store.scraps) {
                String[] f = k.split("\\|");
                JsonObject p = f[0].equals(r.get("mb_id")) ? store.findPost(f[1], f[2]) : null;
                if (p == null) continue;
                String skin = r.get("skin");
                if (skin.matches("0[1-5]") && !Store.s(p, "target").equals(skin)) continue;
                out.add(store.postRow(p, r.get("mb_id"), SCRAP_ROW));
            }
            Collections.reverse(out);
            return arr(out);
        });
        a.put("GET_NOTICE", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.posts)
                if (Store.s(p, "bo_table").equals(Store.s(store.seed, "notice_board")))
                    out.add(store.postRow(p, "", SCRAP_ROW));
            Collections.reverse(out);
            return arr(out);
        });
        a.put("POST_SEARCH_NEW_01", r -> searchPosts(r.get("search"), "wr_subject"));
        a.put("POST_SEARCH_NEW_02", r -> searchPosts(r.get("search"), "tags"));
        a.put("POST_SEARCH_NEW_03", r -> searchPosts(r.get("search"), "wr_content"));
        a.put("POSTS_URL_PIKI_DETAIL", r -> {
            JsonObject p = store.requirePost(r.get("bo_name"), r.get("wr_id"));
            return obj("wr_subject", Store.s(p, "wr_subject"), "subtitle", Store.s(p, "sub_title"), "piki_file2", Store.s(p, "wr_file_content2"));
        });
        a.put("POSTS_URL_PIKI_INFO", r -> {
            JsonObject p = store.requirePost(r.get("bo_name"), r.get("wr_id"));
            JsonArray cards = p.has("cards") ? p.getAsJsonArray("cards").deepCopy() : new JsonArray();
            JsonObject c = store.card(p, "");
            return obj("wr_id", Store.i(p, "wr_id"), "wr_subject", Store.s(p, "wr_subject"), "subtitle", Store.s(p, "sub_title"),
                    "piki_file2", Store.s(p, "wr_file_content2"), "total", cards.size(), "items", cards,
                    "img_array", Store.s(c, "img_array"), "string_array", Store.s(c, "string_array"));
        });

        // ads and short urls
        a.put("GET_MAIN_CTAD", r -> ad("main"));
        a.put("GET_DET_TOP_CTAD", r -> ad("det_top"));
        a.put("GET_DET_BOT_CTAD", r -> ad("det_bot"));
        a.put("SHORTURL_NEW", r -> {
            if (r.get("ori_url").isEmpty()) return obj("result", "false", "s_url", "");
            return obj("result", "true", "s_url", store.shortUrl(r.get("ori_url")), "ori_url", r.get("ori_url"));
        });

        // comments
        a.put("GET_COMMENTS_NEW", this::commentList);
        a.put("GET_COMMENTS_ACTIVITY_NEW", this::commentList);
        a.put("POST_COMMENT_NEW", r -> writeComment(r, r.get("bo_name"), r.get("wr_id"), r.get("mb_id"), r.get("comment"), ""));
        a.put("POST_COMMENT_REC2", r -> {
            byte[] data = r.files.get("image");
            if (data == null || data.length == 0) return obj("result", "false", "msg", "녹음 파일이 없습니다.");
            String name = Store.none(r.get("rec_file")) ? "rec_" + store.count("rec") + ".mp3" : r.get("rec_file").replaceAll("[^A-Za-z0-9_.-]", "_");
            String url = store.saveFile("/data/rec/" + name, data);
            return writeComment(r, r.get("bo_name"), r.get("wr_id"), r.get("mb_id"), r.get("comment"), url);
        });
        a.put("POST_COMMENT_RE_NEW", r -> {
            JsonObject parent = store.findComment(r.get("wr_id"), r.get("wr_parent"));
            String mb = r.get("mb_id");
            if (Store.none(mb) || !store.members.containsKey(mb)) return obj("result", "false", "msg", "로그인이 필요합니다.");
            if (r.get("comment").trim().isEmpty()) return obj("result", "false", "msg", "댓글 내용을 입력해주세요.");
            JsonObject c = store.addComment(Store.s(parent, "bo_table"), Store.i(parent, "wr_parent"), mb, r.get("comment").trim(), parent, "");
            return obj("result", "true", "wr_id", Store.i(c, "wr_id"), "msg", "답글이 등록되었습니다.");
        });
        a.put("POST_COMMENT_MODIFY_NEW", r -> {
            JsonObject c = store.findComment(r.get("wr_id"), r.get("wr_parent"));
            if (!Store.s(c, "mb_id").equals(r.get("mb_id")) && !store.isAdmin(r.get("mb_id")))
                return obj("result", "false", "msg", "본인 댓글만 수정할 수 있습니다.");
            if (r.get("comment").trim().isEmpty()) return obj("result", "false", "msg", "댓글 내용을 입력해주세요.");
            c.addProperty("wr_content", r.get("comment").trim());
            return obj("result", "true", "msg", "댓글이 수정되었습니다.");
        });
        a.put("COMMENT_DELETE_NEW", r -> {
            JsonObject c = store.findComment(r.get("wr_id"), r.get("wr_parent"));
            String reply = Store.s(c, "wr_comment_reply");
            store.comments.removeIf(o -> Store.i(o, "wr_parent") == Store.i(c, "wr_parent") && Store.i(o, "wr_comment") == Store.i(c, "wr_comment")
                    && Store.s(o, "wr_comment_reply").startsWith(reply));
            return obj("result", "true", "result_msg", "댓글이 삭제되었습니다.");
        });
        a.put("GOOD_CHECK_COMMENT_NEW", r -> toggleGood(store.findComment(r.get("wr_id"), r.get("board")), r.get("mb_id")));
        a.put("POST_COMMENT_SHINGO_NEW", r -> {
            JsonObject c = store.findComment(r.get("wr_id"), r.get("wr_parent"));
            String mb = r.get("mb_id");
            for (JsonElement e : c.getAsJsonArray("reports"))
                if (Store.s(e.getAsJsonObject(), "mb_id").equals(mb)) return obj("result", "false", "msg", "이미 신고하신 댓글입니다.");
            JsonObject rep = obj("type", "COMMENT_REPORT", "comment_id", Store.i(c, "wr_id"), "mb_id", mb, "flag", r.get("flag"), "date", Store.now());
            c.getAsJsonArray("reports").add(rep);
            store.reports.add(rep);
            return obj("result", "true", "msg", "신고가 접수되었습니다.");
        });

        // the admin tools' commands (fake comments and counts)
        a.put("posts_comments_get_fake", r -> {
            JsonArray f = store.seed.getAsJsonArray("fake_comments");
            return obj("result", "true", "comment", f.get((store.count("fake_comment") - 1) % f.size()).getAsString());
        });
        a.put("custom_id", r -> {
            String id;
            do id = "user" + (1000 + store.count("custom_id")); while (store.members.containsKey(id));
            return obj("result", "true", "mb_id", id);
        });
        a.put("set_comment_fake", r -> {
            JsonObject p = store.requirePost(r.get("bo_name"), r.get("wr_id"));
            JsonObject c = store.addComment(Store.s(p, "bo_table"), Store.i(p, "wr_id"), r.get("mb_id"), r.get("wr_comment"), null, "");
            c.addProperty("wr_name", r.get("mb_id"));
            return obj("result", "true", "wr_id", Store.i(c, "wr_id"));
        });
        a.put("set_info_fake", r -> {
            JsonObject p = store.requirePost(r.get("bo_name"), r.get("wr_id"));
            if (r.get("w_count").matches("\\d+")) p.addProperty("wr_hit", Integer.parseInt(r.get("w_count")));
            if (r.get("w_good").matches("\\d+")) p.addProperty("good_base", Integer.parseInt(r.get("w_good")));
            if (r.get("w_share").matches("\\d+")) p.addProperty("share_count", Integer.parseInt(r.get("w_share")));
            return obj("result", "true");
        });

        // admin backend
        admin.put("getAppValidations", r -> {
            JsonObject appInfo = store.seed.getAsJsonObject("apps").getAsJsonObject(r.get("packageName"));
            if (appInfo == null) return obj("result", "false", "statusMessage", "등록되지 않은 앱입니다.", "app_url", "");
            String base = store.adminUrl + "api_dev/";
            return obj("result", "true", "app_name", Store.s(appInfo, "app_name"), "app_url", store.appUrl, "AppUrl", store.appUrl,
                    "ADID", base + "?cmd=ADID", "NOTIFICATION_CLICK", base + "?cmd=NOTIFICATION_CLICK", "RECRUIT", base + "?cmd=RECRUIT",
                    "AD_CLICK_CHECK", base + "index.php?cmd=AD_CLICK_CHECK", "ADMOB_CLICK_CHECK", base + "index.php?cmd=ADMOB_CLICK_CHECK");
        });
        admin.put("ADID", r -> {
            boolean known = false;
            for (JsonObject o : store.reports) known |= Store.s(o, "type").equals("ADID") && Store.s(o, "adid").equals(r.get("adid"));
            if (!known) store.reports.add(obj("type", "ADID", "app_name", r.get("app_name"), "package", r.get("package"), "adid", r.get("adid"), "date", Store.now()));
            return obj("result", "true", "statusMessage", known ? "이미 등록된 기기입니다." : "기기가 등록되었습니다.");
        });
        admin.put("NOTIFICATION_CLICK", r -> {
            store.reports.add(obj("type", "NOTIFICATION_CLICK", "app_name", r.get("app_name"), "package", r.get("package"), "adid", r.get("adid"),
                    "title", r.get("title"), "detail", r.get("detail"), "target_url", r.get("target_url"), "date", Store.now()));
            return obj("result", "true", "statusMessage", "알림 열람 " + store.count("NOTIFICATION_CLICK|" + r.get("target_url")) + "회");
        });
        admin.put("RECRUIT", r -> obj("result", "true", "package", r.get("package"), "items", store.seed.getAsJsonArray("recruit").deepCopy()));
        admin.put("AD_CLICK_CHECK", r -> obj("status", "true", "statusMessage", "count " + store.count(
                "AD_CLICK_CHECK|" + r.get("packageName") + "|" + r.get("ad_id") + "|" + r.get("type") + "|" + r.get("status"))));
        admin.put("ADMOB_CLICK_CHECK", r -> obj("status", "true", "statusMessage", "count " + store.count(
                "ADMOB_CLICK_CHECK|" + r.get("packageName") + "|" + r.get("type"))));
    }

    private JsonElement commentList(Req r) {
        JsonObject p = store.findPost(r.get("board"), r.get("wr_id"));
        List<JsonObject> out = new ArrayList<>();
        if (p != null) for (JsonObject c : store.commentsOf(p)) out.add(store.commentOut(c, r.get("mb_id")));
        return arr(out);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = (uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath()).replaceAll("/{2,}", "/");
            Req r = new Req();
            query(uri.getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length > 1 && (type.startsWith("multipart/") || (body[0] == '-' && body[1] == '-'))) multipart(body, type, r);
            else if (type.startsWith("application/x-www-form-urlencoded")) query(new String(body, StandardCharsets.UTF_8), r.p);

            if (path.startsWith("/api_builder2/") || path.startsWith("/api_dev/")) {
                Function<Req, JsonElement> h = (path.startsWith("/api_dev/") ? admin : app).get(r.get("cmd"));
                if (h == null) throw new NotFound("unknown cmd: " + r.get("cmd"));
                JsonElement out;
                synchronized (store) { out = h.apply(r); }
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/data/")) {
                byte[] f;
                synchronized (store) { f = store.files.get(path); }
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (f != null) send(ex, 200, name.endsWith(".png") ? "image/png" : name.matches(".*\\.(mp3|m4a|mp4|3gp|aac)$") ? "audio/mpeg" : "image/jpeg", f);
                else throw new NotFound("no file " + path);
            } else if (path.startsWith("/s/")) {
                String target;
                synchronized (store) { target = store.longByShort.get(path.substring(3)); }
                if (target == null) throw new NotFound("unknown short url");
                ex.getResponseHeaders().set("Location", target);
                send(ex, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/view_app/") || path.equals("/bbs/board.php")) {
                String[] seg = path.split("/");
                String bo = path.equals("/bbs/board.php") ? r.get("bo_table") : seg.length > 2 ? seg[2] : "";
                String wr = path.equals("/bbs/board.php") ? r.get("wr_id") : seg.length > 3 ? seg[3] : "";
                String html;
                synchronized (store) {
                    JsonObject p = store.requirePost(bo, wr);
                    html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                            + Store.s(p, "wr_subject").replace("|", " ") + "</title></head><body><h2>" + Store.s(p, "wr_subject").replace("|", "<br>")
                            + "</h2><p>" + Store.s(p, "sub_title") + "</p>" + Store.s(p, "wr_content") + "</body></html>";
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                throw new NotFound("no page " + path);
            }
        } catch (QueryError e) {
            send(ex, 200, "text/html; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (NotFound e) {
            send(ex, 404, "application/json; charset=utf-8", obj("result", "false", "msg", e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", obj("result", "false", "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static void query(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body on its boundary: string parts into r.p (a JSON-quoted "abc" is unquoted), file parts into r.files. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        String boundary;
        if (bm.find()) boundary = bm.group(1);
        else { int eol = indexOf(body, "\r\n".getBytes(), 0); boundary = new String(body, 2, Math.max(0, eol - 2), StandardCharsets.ISO_8859_1); }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            if (headEnd < 0 || headEnd > next) { pos = next; continue; }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            if (head.contains("filename=") || head.toLowerCase(Locale.ROOT).contains("content-type: image") || head.toLowerCase(Locale.ROOT).contains("content-type: audio")) {
                r.files.put(name, content);
            } else {
                String v = new String(content, StandardCharsets.UTF_8);
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    try { v = JsonParser.parseString(v).getAsString(); } catch (RuntimeException e) { v = v.substring(1, v.length() - 1); }
                }
                r.p.put(name, v);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }
}
