// Stand-in for the short-drama module's drama server: answers /bookstore/ly/serial/* and /social/interaction/*
// from dramas.json and the request, keeps collects, likes and watch progress per user, and serves the
// placeholder covers. The setting drama.server.url (default http://127.0.0.1:8765) gives main its port.
package com.torbedor.iReader.drama.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torbedor.iReader.drama.server.Catalog.Drama;
import com.torbedor.iReader.drama.server.Catalog.Tag;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DramaServer {

    public static final String SETTING = "drama.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765";
    static final int CHANNEL_PAGE_SIZE = 6, RECOMMEND_PAGE_SIZE = 10, COLLECT_PAGE_SIZE = 12;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Catalog data = Catalog.load();
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> failures = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, byte[]> covers = new ConcurrentHashMap<>();
    // Per-user state, guarded by this. collects: user -> dramaId -> order of collecting.
    private final Map<String, Map<String, Long>> collects = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>(); // user -> "<dramaId>_<episodeNumber>"
    private final Map<String, Map<String, int[]>> watch = new HashMap<>(); // user -> dramaId -> {episode, seconds}
    private long clock;

    /** A failed request: answered HTTP 200 with this non-zero code. */
    private static final class Bad extends RuntimeException {
        final int code;

        Bad(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private DramaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "drama-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at this port (0 = a free port). */
    public static DramaServer start(int port) {
        try {
            return new DramaServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Forgets every user's collects, likes and watch progress. */
    public synchronized void reset() {
        collects.clear();
        likes.clear();
        watch.clear();
    }

    /** The next request whose path ends with this path answers HTTP 500. */
    public void failNext(String path) {
        failures.add(path);
    }

    public static void main(String[] args) throws Exception {
        int port = URI.create(System.getProperty(SETTING, DEFAULT_URL)).getPort();
        DramaServer server = start(port < 0 ? 80 : port);
        System.out.println("drama server stand-in at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            synchronized (failures) {
                for (String f : failures) {
                    if (path.endsWith(f)) {
                        failures.remove(f);
                        send(ex, 500, "text/plain", "failure asked for by failNext".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            if (path.matches("/cover/\\d{1,4}\\.png")) {
                int n = Integer.parseInt(path.substring(7, path.length() - 4));
                send(ex, 200, "image/png", covers.computeIfAbsent(n, k -> {
                    try {
                        return Catalog.coverPng(k);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }));
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/api/")) {
                Object answer = general(path, text);
                json(ex, answer == null ? 404 : 200, answer == null ? Map.of("code", 404) : answer);
                return;
            }
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(text));
            Object body;
            try {
                synchronized (this) {
                    body = route(path.replaceFirst("^.*/(bookstore/ly/serial|social/interaction)/", "$1/"), p);
                }
                if (body == null) {
                    json(ex, 404, Map.of("code", 404, "msg", "no such path: " + path));
                    return;
                }
            } catch (Bad b) {
                body = map("code", b.code, "msg", b.getMessage());
            }
            json(ex, 200, body);
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) out.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
        }
        return out;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- routes ----

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "bookstore/ly/serial/channel": return channel(p);
            case "bookstore/ly/serial/detail": return detail(p);
            case "bookstore/ly/serial/play_list": return playList(p);
            case "bookstore/ly/serial/recommend": return recommend(p);
            case "bookstore/ly/serial/collect_list": return collectList(p);
            case "bookstore/ly/serial/record_report": return recordReport(p);
            case "social/interaction/batch_collect": return collect(p, true);
            case "social/interaction/batch_uncollect": return collect(p, false);
            case "social/interaction/batch_like": return like(p, true);
            case "social/interaction/batch_unlike": return like(p, false);
            default: return null;
        }
    }

    /**
     * The general API (JSON in and out): feed stream pages of every drama's episodes by offset and pageSize,
     * and fresh play URLs of the video named by keyword. A bad request gets responseMetadata.error.
     */
    private Object general(String path, String body) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        Map<?, ?> req = body.isBlank() ? Map.of() : GSON.fromJson(body, Map.class);
        Map<String, Object> meta = map("action", action, "region", "local", "requestId", java.util.UUID.randomUUID().toString(),
                "service", "vod", "version", "2021-01-01");
        Object result;
        switch (path) {
            case "/api/general/v1/getFeedStreamWithPlayAuthToken":
            case "/api/general/v1/getFeedStreamWithVideoModel": {
                if (!(req.get("offset") instanceof Number) || !(req.get("pageSize") instanceof Number)) {
                    return map("responseMetadata", error(meta, "offset and pageSize are required"));
                }
                int offset = ((Number) req.get("offset")).intValue(), size = ((Number) req.get("pageSize")).intValue();
                List<Object> videos = new ArrayList<>();
                int i = 0;
                for (Drama d : data.dramas) {
                    for (int n = 1; n <= d.latest; n++, i++) {
                        if (i >= offset && videos.size() < size) {
                            videos.add(map("vid", d.vid(n), "caption", d.title + " 第" + n + "集", "duration", d.duration(n),
                                    "coverUrl", cover(d), "playUrl", track(d.vid(n), 720, "高清").get("url")));
                        }
                    }
                }
                result = videos;
                break;
            }
            case "/api/cdn/v1/refreshUrl": {
                String vid = req.get("keyword") instanceof String ? (String) req.get("keyword") : "";
                if (!vid.matches("v\\d+e\\d+")) return map("responseMetadata", error(meta, "keyword must name a vid"));
                result = map("vid", vid, "urls", List.of(track(vid, 480, "标清"), track(vid, 720, "高清")));
                break;
            }
            default:
                return null;
        }
        return map("responseMetadata", meta, "result", result);
    }

    private static Map<String, Object> error(Map<String, Object> meta, String message) {
        meta.put("error", map("code", "InvalidParameter", "message", message));
        return meta;
    }

    /** Header (no tagId): banner module + tag module with the first tag's page; with tagId: that tag's page. */
    private Object channel(Map<String, String> p) {
        // Only the drama channel has content; any other channel key is an empty channel.
        if (!"ch_drama".equals(need(p, "key"))) return ok(map("list", List.of(), "pageInfo", pageInfo(1, 1, 0)));
        String user = p.getOrDefault("usr", ""), tagId = p.getOrDefault("tagId", "");
        Tag tag = tagId.isEmpty() ? data.tags.get(0) : data.tag(tagId);
        if (tag == null) throw new Bad(2, "no such tag: " + tagId);
        int page = page(p), size = size(p, CHANNEL_PAGE_SIZE);
        List<Drama> all = data.ofTag(tag.id);
        List<Object> tagList = new ArrayList<>();
        for (Tag t : data.tags) tagList.add(map("id", t.id, "name", t.name, "isSelect", t == tag));
        List<Object> modules = new ArrayList<>();
        if (tagId.isEmpty()) {
            List<Object> banner = new ArrayList<>();
            for (String id : data.banner) banner.add(item(data.drama(id), user));
            modules.add(map("id", "banner", "styleName", "ly-style110", "title", "热播推荐", "isDisplayTitle", 0, "shortPlays", banner));
        }
        modules.add(map("id", "tags", "styleName", "ly-style111", "title", "全部短剧", "isDisplayTitle", 1,
                "tagList", tagList, "shortPlays", items(slice(all, page, size), user)));
        return ok(map("list", modules, "pageInfo", pageInfo(page, size, all.size())));
    }

    /** One drama, its current episode for the user, and up to 6 dramas sharing a tag with it. */
    private Object detail(Map<String, String> p) {
        String user = p.getOrDefault("usr", "");
        Drama d = drama(need(p, "id"));
        List<Drama> similar = new ArrayList<>();
        for (Drama o : data.dramas) {
            if (o != d && similar.size() < 6 && !Collections.disjoint(o.tags, d.tags)) similar.add(o);
        }
        return ok(map("dramaInfo", info(d, user), "episodeList", List.of(episode(d, current(d, user)[0], user)),
                "recommend", items(similar, user)));
    }

    /** The drama and its episodes startId..endId (1-based, inclusive, up to the latest episode). */
    private Object playList(Map<String, String> p) {
        String user = p.getOrDefault("usr", "");
        Drama d = drama(need(p, "id"));
        int from = Math.max(1, num(p, "startId")), to = Math.min(d.latest, num(p, "endId"));
        List<Object> eps = new ArrayList<>();
        for (int n = from; n <= to; n++) eps.add(episode(d, n, user));
        return ok(map("dramaInfo", info(d, user), "episodeList", eps));
    }

    private Object recommend(Map<String, String> p) {
        need(p, "page");
        int page = page(p), size = size(p, RECOMMEND_PAGE_SIZE);
        return ok(map("list", items(slice(data.dramas, page, size), p.getOrDefault("usr", "")),
                "pageInfo", pageInfo(page, size, data.dramas.size())));
    }

    /** The user's collected dramas, newest first. */
    private Object collectList(Map<String, String> p) {
        need(p, "page");
        String user = p.getOrDefault("usr", "");
        int page = page(p), size = size(p, COLLECT_PAGE_SIZE);
        Map<String, Long> mine = collects.getOrDefault(user, Map.of());
        List<Drama> list = new ArrayList<>();
        for (String id : mine.keySet()) list.add(data.drama(id));
        list.sort((a, b) -> Long.compare(mine.get(b.id), mine.get(a.id)));
        return ok(map("list", items(slice(list, page, size), user), "pageInfo", pageInfo(page, size, list.size())));
    }

    /** Stores the user's episode and progress (seconds) for a drama; serialId may be left out if episodeId (the vid) is given. */
    private Object recordReport(Map<String, String> p) {
        String serialId = p.getOrDefault("serialId", ""), vid = p.getOrDefault("episodeId", "");
        int fromVid = 0;
        if (vid.matches("v\\w+e\\d+")) {
            int e = vid.lastIndexOf('e');
            if (serialId.isEmpty()) serialId = vid.substring(1, e);
            fromVid = Integer.parseInt(vid.substring(e + 1));
        }
        if (serialId.isEmpty()) throw new Bad(1, vid.isEmpty() ? "missing serialId" : "bad episodeId: " + vid);
        Drama d = drama(serialId);
        int n = p.containsKey("episodeNumber") ? num(p, "episodeNumber") : 0, progress = num(p, "watchProgress");
        if (n < 1) n = fromVid;
        if (n < 1 || n > d.latest) throw new Bad(2, "no episode " + n + " in drama " + d.id);
        watch.computeIfAbsent(p.getOrDefault("usr", ""), k -> new HashMap<>()).put(d.id, new int[]{n, Math.max(0, progress)});
        return ok(null);
    }

    private Object collect(Map<String, String> p, boolean on) {
        groupType(p, "short_play");
        List<Drama> ds = new ArrayList<>();
        for (String id : ids(p)) ds.add(drama(id));
        Map<String, Long> mine = collects.computeIfAbsent(p.getOrDefault("user_name", ""), k -> new LinkedHashMap<>());
        for (Drama d : ds) {
            if (on) mine.putIfAbsent(d.id, ++clock);
            else mine.remove(d.id);
        }
        return ok(null);
    }

    private Object like(Map<String, String> p, boolean on) {
        groupType(p, "episode");
        List<String> keys = new ArrayList<>();
        for (String id : ids(p)) {
            int i = id.lastIndexOf('_');
            if (i < 1) throw new Bad(2, "bad group id: " + id);
            Drama d = drama(id.substring(0, i));
            int n = parseInt(id.substring(i + 1), id);
            if (n < 1 || n > d.latest) throw new Bad(2, "no episode " + n + " in drama " + d.id);
            keys.add(d.id + "_" + n);
        }
        Set<String> mine = likes.computeIfAbsent(p.getOrDefault("user_name", ""), k -> new HashSet<>());
        if (on) mine.addAll(keys);
        else mine.removeAll(keys);
        return ok(null);
    }

    // ---- answer pieces ----

    private Map<String, Object> info(Drama d, String user) {
        int users = 0;
        for (Map<String, Long> m : collects.values()) if (m.containsKey(d.id)) users++;
        int[] w = current(d, user);
        List<Object> category = new ArrayList<>(), content = new ArrayList<>();
        for (String t : d.tags) category.add(map("id", t, "name", data.tagName(t)));
        for (String c : d.content) content.add(map("id", data.contentId(c), "name", c));
        return map("dramaId", d.id, "dramaTitle", d.title, "description", d.desc, "coverUrl", cover(d),
                "totalEpisodeNumber", d.total, "latestEpisodeNumber", d.latest, "collects", d.collects + users,
                "collectState", collects.getOrDefault(user, Map.of()).containsKey(d.id) ? 1 : 0,
                "watchEpisodeNumber", w[0], "watchProgress", w[1], "tag", d.top,
                "categoryTag", category, "contentTag", content);
    }

    private Map<String, Object> episode(Drama d, int n, String user) {
        String key = d.id + "_" + n, vid = d.vid(n);
        int users = 0;
        for (Set<String> s : likes.values()) if (s.contains(key)) users++;
        List<Object> tracks = List.of(track(vid, 480, "标清"), track(vid, 720, "高清"));
        return map("vid", vid, "episodeNumber", n, "duration", d.duration(n), "coverUrl", cover(d),
                "likes", d.baseLikes(n) + users, "likeState", likes.getOrDefault(user, Set.of()).contains(key) ? 1 : 0,
                "tracks", tracks);
    }

    private Map<String, Object> track(String vid, int res, String desc) {
        return map("url", baseUrl() + "/video/" + vid + "_" + res + ".mp4", "quality", map("qualityRes", res, "qualityDesc", desc));
    }

    /** A list item: the drama and its current episode for the user. */
    private Map<String, Object> item(Drama d, String user) {
        return map("dramaInfo", info(d, user), "episodeList", List.of(episode(d, current(d, user)[0], user)));
    }

    private List<Object> items(List<Drama> ds, String user) {
        List<Object> out = new ArrayList<>();
        for (Drama d : ds) out.add(item(d, user));
        return out;
    }

    /** {episode, seconds} the user last reported for the drama, else {1, 0}. */
    private int[] current(Drama d, String user) {
        return watch.getOrDefault(user, Map.of()).getOrDefault(d.id, new int[]{1, 0});
    }

    private String cover(Drama d) {
        return baseUrl() + "/cover/" + d.cover + ".png";
    }

    private static Map<String, Object> pageInfo(int page, int size, int total) {
        return map("currentPage", page, "nextPage", page * size < total ? page + 1 : 0);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> ok(Map<String, Object> body) {
        return body == null ? map("code", 0, "msg", "ok") : map("code", 0, "msg", "ok", "body", body);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- request parameters ----

    private Drama drama(String id) {
        Drama d = data.drama(id);
        if (d == null) throw new Bad(2, "no such drama: " + id);
        return d;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Bad(1, "missing " + key);
        return v;
    }

    private static int num(Map<String, String> p, String key) {
        return parseInt(need(p, key), key);
    }

    private static int parseInt(String s, String what) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Bad(2, "bad " + what + ": " + s);
        }
    }

    private static int page(Map<String, String> p) {
        return p.containsKey("page") ? Math.max(1, num(p, "page")) : 1;
    }

    private static int size(Map<String, String> p, int def) {
        return p.containsKey("pageSize") ? Math.max(1, Math.min(100, num(p, "pageSize"))) : def;
    }

    private static List<String> ids(Map<String, String> p) {
        List<String> out = new ArrayList<>();
        for (String s : need(p, "group_ids").split(",")) if (!s.isBlank()) out.add(s.trim());
        if (out.isEmpty()) throw new Bad(1, "missing group_ids");
        return out;
    }

    private static void groupType(Map<String, String> p, String expected) {
        if (!expected.equals(need(p, "group_type"))) throw new Bad(2, "group_type must be " + expected);
    }
}
