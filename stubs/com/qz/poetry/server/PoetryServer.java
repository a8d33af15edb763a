// Stand-in for the app's server (not served here: the made-up api.*.example hosts that Constant,
// IHome, IMusic, ISermon, LoginActivity, RegisterActivity and UserCenterActivity name). A small HTTP
// server on loopback answering those endpoints from stubs/poetry-server.json and from the state it
// keeps (accounts and their profiles, SMS codes, tokens, collections, praises, views, song sheets) in
// {"code","msg","data"} envelopes (200 ok, 400 refused, 401 bad token, 404 unknown), and serving the
// audio (silent WAV), cover (placeholder PNG), uploaded avatar and update APK files its answers name.
// start() starts it once, points the app at it (system property poetry.server, read by Api.SERVER)
// and returns its base URL; main() runs it alone. A new endpoint is one more on(path, route) in routes().
package com.qz.poetry.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PoetryServer {

    /** Every kind of item in the data file has this one shape. */
    static class Item {
        int id, type, parent, artist, org, preacher, category;
        String name, title, mobile, password, userName;
        List<String> songs;
    }

    static class Data {
        List<Item> albumTypes, artistTypes, radios, artists, albums, preachers, organizations, categories, sermonAlbums, users;
        Map<String, String> lyrics;
        List<String> hotKeys;
        Update update;
    }

    /** The newest app version (app/checkUpdate, as VersionBean reads it); its APK is served. */
    static class Update {
        int in_app_version_code;
        String version_code, version_desc, notes, app_path;
    }

    /** A song (id from 1) or a sermon track (id from 1001), with its album and artist or preacher. */
    static class Track {
        int id;
        String name, cover;
        Item album, artist;
    }

    /** An account; it answers as the app's UserInfo, the transient fields stay out. */
    static class User {
        int uid, sex;
        String token, usercode, userName, faceImg, birthday, province, city, district;
        transient String mobile, password, openid;
        transient Map<String, Set<Integer>> marks = new HashMap<>();

        /** "song", "album", "artist" (collections), "albumPraise", "artistPraise". */
        Set<Integer> marks(String kind) {
            return marks.computeIfAbsent(kind, k -> new LinkedHashSet<>());
        }
    }

    static class Sheet {
        int id, uid;
        String name;
        Set<Integer> tracks = new LinkedHashSet<>();
    }

    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public String token, contentType;
        public byte[] body;

        public String get(String key) {
            String value = p.get(key);
            return value == null ? "" : value.trim();
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User user() {
            return tokens.get(token);
        }
    }

    public interface Route {
        Object answer(Req r) throws Exception;
    }

    interface UserRoute {
        Object answer(Req r, User u) throws Exception;
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Gson GSON = new Gson();
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYt+MEAAQWAh+tdysDAAAAAElFTkSuQmCC");
    static Data d;
    static final List<Track> songs = new ArrayList<>(), sermons = new ArrayList<>();
    static final Map<Integer, Track> tracks = new HashMap<>();
    static final List<User> users = new ArrayList<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final List<Sheet> sheets = new ArrayList<>();
    static final Map<String, Integer> views = new HashMap<>();
    static final Set<String> covers = new HashSet<>();
    /** Uploaded avatars and the update APK, by file name under files/. */
    static final Map<String, byte[]> blobs = new HashMap<>();
    static final Random random = new Random();
    static String base;

    /** Starts the server once (data file: -Dpoetry.data, default stubs/poetry-server.json), points the app at it. */
    public static synchronized String start() {
        if (base == null) {
            try {
                load(new File(System.getProperty("poetry.data", "stubs/poetry-server.json")));
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", PoetryServer::handle);
                server.start();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("[poetry-server] " + base);
        }
        System.setProperty("poetry.server", base);
        return base;
    }

    public static void main(String[] args) {
        start();
    }

    /** The SMS code last issued to phone for type (1 register, 2 password reset), as the stand-in prints it. */
    public static synchronized String smsCode(String phone, int type) {
        return codes.get(phone + ":" + type);
    }

    static void load(File file) throws IOException {
        d = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Data.class);
        int id = 1;
        for (Item album : d.albums) {
            for (String name : album.songs) {
                track(songs, id++, name, album, find(d.artists, album.artist), "album");
            }
        }
        id = 1001;
        for (Item album : d.sermonAlbums) {
            for (String name : album.songs) {
                track(sermons, id++, name, album, find(d.preachers, album.preacher), "sermon");
            }
        }
        blobs.put("app/poetry-" + d.update.in_app_version_code + ".apk", apk(d.update));
        for (Item u : d.users) {
            newUser(u.mobile, u.password, u.userName);
        }
        routes();
    }

    static void track(List<Track> list, int id, String name, Item album, Item artist, String kind) {
        Track t = new Track();
        t.id = id;
        t.name = name;
        t.album = album;
        t.artist = artist;
        t.cover = kind + "-" + album.id + ".png";
        list.add(t);
        tracks.put(id, t);
    }

    static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = new Req();
            r.body = ex.getRequestBody().readAllBytes();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            form(ex.getRequestURI().getRawQuery(), r.p);
            if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
                form(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            r.token = r.p.containsKey("token") ? r.get("token") : ex.getRequestHeaders().getFirst("token");
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Route route = ROUTES.get(path);
            synchronized (PoetryServer.class) {
                out = path.startsWith("files/") ? file(path.substring(6)) : null;
                if (out != null) {
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/x-wav" : "application/octet-stream";
                } else {
                    if (route == null) {
                        status = 404;
                    }
                    out = GSON.toJson(route == null ? env(404, "接口不存在", null) : route.answer(r)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(env(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    static void on(String path, Route route) {
        ROUTES.put(path, route);
    }

    static void routes() {
        // IHome
        on("music/shelf", PoetryServer::shelf);
        on("music/recommend", PoetryServer::shelf);
        on("music/recommend2_0", r -> ok(page(each(d.albums, a -> album(a, r.user())), r, 15)));
        on("music/detail", r -> {
            Track t = tracks.get(r.num("id", 0));
            return t == null ? env(404, "音频不存在", null) : ok(map("lycText", d.lyrics.getOrDefault(t.name, ""),
                    "timeLen", String.format("%02d:%02d", seconds(t) / 60, seconds(t) % 60),
                    "fileSize", String.format("%.2fM", (44 + 8000 * seconds(t)) / 1048576.0)));
        });
        on("music/albumList", r -> ok(page(each(d.albums, a -> album(a, r.user())), r, 20)));
        on("music/albumMusicList", r -> ok(map("list", page(musics(filter(songs, t -> t.album.id == r.num("id", 0)), r.user()), r, 20))));
        on("music/musicList", r -> ok(page(musics(songs, r.user()), r, 20)));
        on("music/artistList", r -> ok(page(each(d.artists, a -> artist(a, r.user())), r, 20)));
        on("music/artistMusicList", r -> ok(map("list", page(musics(filter(songs, t -> t.artist.id == r.num("id", 0)), r.user()), r, 20))));
        on("search/key/type/3", r -> ok(d.hotKeys));
        on("search/music", r -> ok(page(musics(filter(songs, t -> matches(t.name, r)), r.user()), r, 20)));
        on("search/musicAlbum", r -> ok(page(each(filter(d.albums, a -> matches(a.name, r)), a -> album(a, r.user())), r, 20)));
        on("search/musicArtist", r -> ok(page(each(filter(d.artists, a -> matches(a.name, r)), a -> artist(a, r.user())), r, 20)));
        on("music/radio", r -> ok(page(each(d.radios, x -> map("id", x.id, "name", x.name)), r, 20)));
        on("music/albumTypeList", r -> ok(each(d.albumTypes, PoetryServer::albumType)));
        on("music/artistTypeList", r -> ok(each(d.artistTypes, x -> map("id", x.id, "name", x.name))));
        on("music/albumList2_0", r -> ok(page(each(filter(d.albums, a -> a.type == r.num("type", 0)), a -> album(a, r.user())), r, 20)));
        on("music/artistList2_0", r -> ok(page(each(filter(d.artists, a -> a.type == r.num("type", 0)), a -> artist(a, r.user())), r, 20)));
        on("music/albumInfo", r -> viewed("album", find(d.albums, r.num("id", 0)), a -> album(a, r.user())));
        on("music/artistInfo", r -> viewed("artist", find(d.artists, r.num("id", 0)), a -> artist(a, r.user())));
        // IMusic
        on("music/playlist", r -> ok(each(filter(sheets, s -> s.uid == r.num("uid", 0)),
                s -> map("id", s.id, "name", s.name, "totalSong", s.tracks.size()))));
        on("music/addPlaylist", auth((r, u) -> {
            String name = r.get("name");
            if (name.isEmpty() || !filter(sheets, s -> s.uid == u.uid && s.name.equals(name)).isEmpty()) {
                return env(400, name.isEmpty() ? "请输入歌单名称" : "歌单已存在", null);
            }
            Sheet sheet = new Sheet();
            sheet.id = sheets.isEmpty() ? 1 : sheets.get(sheets.size() - 1).id + 1;
            sheet.uid = u.uid;
            sheet.name = name;
            sheets.add(sheet);
            return env(200, "创建歌单成功", null);
        }));
        on("music/removePlaylist", auth((r, u) -> sheets.remove(sheet(u, r.num("id", 0)))
                ? env(200, "删除歌单成功", null) : env(404, "歌单不存在", null)));
        on("music/playlistMusic", auth((r, u) -> {
            Sheet sheet = sheet(u, r.num("id", 0));
            return sheet == null ? env(404, "歌单不存在", null)
                    : ok(page(musics(each(new ArrayList<>(sheet.tracks), tracks::get), u), r, 20));
        }));
        on("music/collectionMusic", auth((r, u) -> {
            Track t = tracks.get(r.num("music_id", 0));
            if (t == null) {
                return env(404, "音频不存在", null);
            }
            if (r.p.containsKey("playlist")) {
                Sheet sheet = sheet(u, r.num("playlist", 0));
                return sheet == null ? env(404, "歌单不存在", null) : mark(sheet.tracks, t.id, "已添加到歌单", "已从歌单移除");
            }
            return mark(u.marks("song"), t.id, "收藏成功", "已取消收藏");
        }));
        toggle("music/albumCollection", "album", d.albums, "收藏成功", "已取消收藏");
        toggle("music/artistCollection", "artist", d.artists, "收藏成功", "已取消收藏");
        toggle("music/albumPraise", "albumPraise", d.albums, "点赞成功", "已取消点赞");
        toggle("music/artistPraise", "artistPraise", d.artists, "点赞成功", "已取消点赞");
        on("music/myAlbum", r -> collected(r, "album", (id, u) -> album(find(d.albums, id), u)));
        on("music/myArtist", r -> collected(r, "artist", (id, u) -> artist(find(d.artists, id), u)));
        // ISermon
        on("preach_music/hot", r -> ok(page(musics(sermons, null), r, 20)));
        on("preach_music/preacher", r -> ok(page(each(d.preachers, p -> group("preacher", p, a -> a.preacher == p.id)), r, 20)));
        on("preach_music/organization", r -> ok(page(each(d.organizations, o -> group("org", o, a -> a.org == o.id)), r, 20)));
        on("preach_music/category", r -> ok(page(each(filter(d.categories, c -> c.parent == r.num("id", 0)),
                c -> group("category", c, a -> inCategory(a, c.id))), r, 20)));
        on("preach_music/organizationAlbum", r -> ok(page(each(filter(d.sermonAlbums, a -> a.org == r.num("id", 0)),
                a -> group("sermon", a, x -> x == a)), r, 20)));
        on("preach_music/preacherMusic", r -> ok(page(musics(filter(sermons, t -> t.album.preacher == r.num("id", 0)), null), r, 20)));
        on("preach_music/albumMusic", r -> ok(page(musics(filter(sermons, t -> t.album.id == r.num("id", 0)), null), r, 20)));
        on("preach_music/categoryMusic", r -> ok(page(musics(filter(sermons, t -> inCategory(t.album, r.num("id", 0))), null), r, 20)));
        // accounts
        on("user/code", r -> {
            String phone = r.get("phone");
            int type = r.num("type", 1);
            if (!phone.matches("1\\d{10}")) {
                return env(400, "手机号格式不正确", null);
            }
            if ((byMobile(phone) != null) == (type == 1)) {
                return env(400, type == 1 ? "该手机号已注册" : "该手机号未注册", null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone + ":" + type, code);
            System.out.println("[poetry-server] SMS code for " + phone + ": " + code);
            return env(200, "验证码已发送", null);
        });
        on("user/register", r -> {
            String phone = r.get("mobile");
            if (!codeMatches(phone, 1, r)) {
                return env(400, "验证码错误", null);
            }
            if (byMobile(phone) != null) {
                return env(400, "该手机号已注册", null);
            }
            return env(200, "注册成功", login(newUser(phone, r.get("password"), "用户" + phone.substring(7))));
        });
        on("user/findPassword", r -> {
            User u = byMobile(r.get("mobile"));
            if (u == null || !codeMatches(u.mobile, 2, r)) {
                return env(400, "验证码错误", null);
            }
            u.password = r.get("password");
            return env(200, "密码已重置，请登录", null);
        });
        on("user/login", r -> {
            User u = byMobile(r.get("mobile"));
            return u == null || !u.password.equals(r.get("password"))
                    ? env(400, "手机号或密码错误", null) : env(200, "登录成功", login(u));
        });
        on("user/wxLogin", r -> {
            String openid = r.get("openid");
            if (openid.isEmpty()) {
                return env(400, "微信授权失败", null);
            }
            List<User> known = filter(users, x -> openid.equals(x.openid));
            User u = known.isEmpty() ? newUser(null, null, r.get("user_name")) : known.get(0);
            if (known.isEmpty()) {
                u.openid = openid;
                u.faceImg = r.get("face_img");
                u.sex = r.num("sex", 0);
            }
            return env(200, "登录成功", login(u));
        });
        on("user/info", auth((r, u) -> env(200, "成功", u)));
        on("user/modifyUserInfo", auth((r, u) -> {
            String value = r.get("value");
            switch (r.get("name")) {
                case "user_name":
                    if (value.isEmpty()) {
                        return env(400, "用户名不能为空", null);
                    }
                    u.userName = value;
                    break;
                case "sex":
                    u.sex = r.num("value", u.sex);
                    break;
                case "birthday":
                    u.birthday = value;
                    break;
                case "location":
                    User at = GSON.fromJson(value, User.class);
                    u.province = at.province;
                    u.city = at.city;
                    u.district = at.district;
                    break;
                default:
                    return env(400, "不能修改该项", null);
            }
            return env(200, "修改成功", null);
        }));
        on("user/modifyUserFaceImg", auth((r, u) -> {
            // the multipart part "img": its bytes run from the blank line after its headers to the next boundary
            String body = r.body == null ? "" : new String(r.body, StandardCharsets.ISO_8859_1);
            int part = body.indexOf("name=\"img\""), from = body.indexOf("\r\n\r\n", part) + 4;
            int to = part < 0 ? -1 : body.indexOf("\r\n--" + r.contentType.replaceFirst(".*boundary=", ""), from);
            if (to < 0) {
                return env(400, "请选择图片", null);
            }
            String name = "face/" + u.uid + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
            blobs.put(name, body.substring(from, to).getBytes(StandardCharsets.ISO_8859_1));
            u.faceImg = base + "/files/" + name;
            return env(200, "上传头像成功", u.faceImg);
        }));
        // app
        on("app/checkUpdate", r -> {
            Map<?, ?> ask = GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
            if (ask == null || !"com.qz.poetry".equals(ask.get("package"))) {
                return env(404, "应用不存在", null);
            }
            d.update.app_path = base + "/files/app/poetry-" + d.update.in_app_version_code + ".apk";
            return ok(d.update);
        });
    }

    // ---- answers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The envelope; the text also goes under "message", where PlayerPresenter reads it. */
    static Map<String, Object> env(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "message", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return env(200, "成功", data);
    }

    static Route auth(UserRoute route) {
        return r -> r.user() == null ? env(401, "登录已失效，请重新登录", null) : route.answer(r, r.user());
    }

    static <T> List<T> page(List<T> all, Req r, int size) {
        size = Math.max(1, r.num("page_size", size));
        int from = Math.min(all.size(), Math.max(0, r.num("page", 0)) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T, R> List<R> each(List<T> list, Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    static Item find(List<Item> list, int id) {
        return list.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    static boolean matches(String name, Req r) {
        return !r.get("key").isEmpty() && name.contains(r.get("key"));
    }

    static String cover(String name) {
        covers.add(name);
        return base + "/files/cover/" + name;
    }

    static int seconds(Track t) {
        return 20 + t.id % 40;
    }

    static List<Map<String, Object>> musics(List<Track> list, User u) {
        return each(list, t -> map("id", t.id, "name", t.name, "artistName", t.artist.name, "albumName", t.album.name,
                "albumId", t.album.id, "cover", cover(t.cover), "playUrl", base + "/files/audio/" + t.id + ".wav",
                "downloadUrl", base + "/files/audio/" + t.id + ".wav", "collection", has(u, "song", t.id)));
    }

    static int has(User u, String kind, int id) {
        return u != null && u.marks(kind).contains(id) ? 1 : 0;
    }

    /** An album or an artist as AlbumInfo / Artist / Recommend read it. */
    static Map<String, Object> info(String kind, Item x, int totalSong, String artistName, User u) {
        return map("id", x.id, "name", x.name, "artistName", artistName, "cover", cover(kind + "-" + x.id + ".png"),
                "totalSong", totalSong, "praiseNum", String.valueOf(filter(users, o -> has(o, kind + "Praise", x.id) == 1).size()),
                "browseNum", String.valueOf(views.getOrDefault(kind + x.id, 0)),
                "collection", has(u, kind, x.id), "praise", has(u, kind + "Praise", x.id));
    }

    static Map<String, Object> album(Item a, User u) {
        return info("album", a, a.songs.size(), find(d.artists, a.artist).name, u);
    }

    static Map<String, Object> artist(Item a, User u) {
        return info("artist", a, filter(songs, t -> t.artist == a).size(), a.name, u);
    }

    static Map<String, Object> albumType(Item t) {
        return map("id", t.id, "title", t.title, "cover", cover("type-" + t.id + ".png"));
    }

    static Object shelf(Req r) {
        User u = r.user();
        return ok(map("type", map("name", "分类", "list", each(d.albumTypes, PoetryServer::albumType)),
                "artist", map("name", "歌手", "list", each(d.artists, a -> artist(a, u))),
                "recommend", map("name", "推荐", "list", page(each(d.albums, a -> album(a, u)), new Req(), 15))));
    }

    static Object viewed(String kind, Item x, Function<Item, Object> answer) {
        if (x == null) {
            return env(404, "内容不存在", null);
        }
        views.merge(kind + x.id, 1, Integer::sum);
        return ok(answer.apply(x));
    }

    /** Flips id in set; data 1 = now in it. */
    static Map<String, Object> mark(Set<Integer> set, int id, String on, String off) {
        boolean now = set.add(id) || !set.remove(id);
        Map<String, Object> m = env(200, now ? on : off, now ? 1 : 0);
        m.put("id", id);
        return m;
    }

    static void toggle(String path, String kind, List<Item> items, String on, String off) {
        on(path, auth((r, u) -> find(items, r.num("id", 0)) == null ? env(404, "内容不存在", null)
                : mark(u.marks(kind), r.num("id", 0), on, off)));
    }

    /** music/myAlbum, music/myArtist: by token, or (the older form) by uid. */
    static Object collected(Req r, String kind, BiFunction<Integer, User, Object> answer) {
        User u = r.user() != null ? r.user() : users.stream().filter(x -> x.uid == r.num("uid", -1)).findFirst().orElse(null);
        return u == null ? env(401, "登录已失效，请重新登录", null)
                : ok(page(each(new ArrayList<>(u.marks(kind)), id -> answer.apply(id, u)), r, 20));
    }

    static Sheet sheet(User u, int id) {
        return sheets.stream().filter(s -> s.id == id && s.uid == u.uid).findFirst().orElse(null);
    }

    static boolean inCategory(Item album, int category) {
        return album.category == category || find(d.categories, album.category).parent == category;
    }

    /** A preacher, organization, category or sermon album with its album and track counts. */
    static Map<String, Object> group(String kind, Item x, Predicate<Item> of) {
        List<Item> albums = filter(d.sermonAlbums, of);
        return map("id", x.id, "name", x.name, "cover", cover(kind + "-" + x.id + ".png"), "totalAlbum", albums.size(),
                "totalSong", albums.stream().mapToInt(a -> a.songs.size()).sum());
    }

    // ---- accounts

    static User byMobile(String mobile) {
        return users.stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    static User newUser(String mobile, String password, String name) {
        User u = new User();
        u.uid = users.size() + 1;
        u.usercode = "P" + (100000 + u.uid);
        u.mobile = mobile;
        u.password = password;
        u.userName = name;
        users.add(u);
        return u;
    }

    static boolean codeMatches(String phone, int type, Req r) {
        boolean ok = !r.get("code").isEmpty() && r.get("code").equals(codes.get(phone + ":" + type));
        if (ok) {
            codes.remove(phone + ":" + type);
        }
        return ok;
    }

    /** A new token for u (earlier ones, e.g. of other devices, keep working). */
    static User login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u;
    }

    // ---- files

    /** The update's APK: a zip naming the version it brings. */
    static byte[] apk(Update u) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((u.in_app_version_code + " " + u.version_code).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    static byte[] file(String name) {
        if (blobs.containsKey(name)) {
            return blobs.get(name);
        }
        if (name.startsWith("cover/")) {
            return covers.contains(name.substring(6)) ? PNG : null;
        }
        Track t = name.matches("audio/\\d+\\.wav") ? tracks.get(Integer.parseInt(name.replaceAll("\\D", ""))) : null;
        if (t == null) {
            return null;
        }
        int n = 8000 * seconds(t);
        ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        byte[] bytes = wav.array();
        Arrays.fill(bytes, 44, bytes.length, (byte) 128);
        return bytes;
    }
}
