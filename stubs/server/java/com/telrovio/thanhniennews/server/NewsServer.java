// Small working replacement for the app's news API server: serves sections, stories, comments,
// polls, weather, accounts and football data from its own seed data (news-seed.json), keeps
// what users post while it runs, and serves generated placeholder images. Run it alone with
// main(String[]) or start it in-process with NewsServer.start(port).
package com.telrovio.thanhniennews.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Every request reaches handle through a single context: handle parses the query and body into one
 * parameter map, calls route under the instance lock, then rewrites each "/files/" value in the
 * reply into an address on this server. The maps below are filled from the seed in the constructor
 * and are then read and changed by route and its helpers.
 */
public class NewsServer {

    /**
     * Port that main uses when it is given no argument.
     */
    public static final int DEFAULT_PORT = 18080;
    /**
     * Stories per page in storyPage, which serves section, location and search; home keeps at most
     * twice this many latest stories, that is 10.
     */
    static final int PAGE_SIZE = 5;
    /**
     * Top-level comments per page in comments().
     */
    static final int COMMENT_PAGE_SIZE = 5;
    /**
     * Replies per page, used both for the first reply page embedded in comments() and for
     * subComments().
     */
    static final int SUB_PAGE_SIZE = 3;
    /** A location farther than this from every city has no local weather. */
    static final double NEAR_KM = 50;

    private final HttpServer server;
    private final String base;
    private final File filesDir;
    /**
     * Start time in epoch seconds. Seeded story and comment dates, weather dates and match dates
     * are computed back or forward from it, so seeded content looks recent on every run.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private final JsonObject seed;
    /**
     * Holds top-level sections and their sub-sections under their section_id, in seed order.
     */
    private final Map<String, JsonObject> sections = new LinkedHashMap<>();
    /**
     * Maps each sub-section id to its top-level section id; top-level ids have no entry here.
     */
    private final Map<String, String> parentSection = new HashMap<>();
    /**
     * Story copies keyed by storyid in seed order; each copy also holds a computed storydate and a
     * likes counter.
     */
    private final Map<String, JsonObject> stories = new LinkedHashMap<>();
    private final Map<String, JsonObject> authors = new HashMap<>();
    /**
     * Deep copies, so vote counts change here and not in the seed; pollVotes maps a poll id to a
     * map of device id to chosen answer id.
     */
    private final Map<String, JsonObject> polls = new HashMap<>();
    private final Map<String, Map<String, String>> pollVotes = new HashMap<>();
    /**
     * Holds top-level comments and replies in one map, in insertion order; a reply carries
     * parent_id.
     */
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    /**
     * Maps an access token to its user object; one user can hold several tokens at once, since
     * each login adds one.
     */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Feedback and submitted stories, kept while the server runs. */
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> submissions = new ArrayList<>();
    /**
     * Shared counter for user, comment, feedback and submission ids and avatar file names, so ids
     * of different kinds never collide; the seeded users take the first ids from 1000.
     */
    private int nextId = 1000;

    private NewsServer(int port) throws IOException {
        // Binds to the loopback address only; with port 0 the system picks a port, and base is
        // built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Fresh temporary directory per server for uploaded stories and avatars; file() reads from
        // it.
        filesDir = Files.createTempDirectory("news-server-files").toFile();
        try (InputStream in = NewsServer.class.getResourceAsStream("/news-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            sections.put(str(s, "section_id"), s);
            // Sub-sections go into the same map so that lookups by id accept them too; only one
            // level of nesting is read.
            if (s.has("subsection")) {
                for (JsonElement sub : s.getAsJsonArray("subsection")) {
                    sections.put(str(sub.getAsJsonObject(), "section_id"), sub.getAsJsonObject());
                    parentSection.put(str(sub.getAsJsonObject(), "section_id"), str(s, "section_id"));
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("stories")) {
            // The copy keeps the seed unchanged when storydate and likes are added; for example
            // hours_ago 3 gives storydate now minus 10800.
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("storydate", now - s.get("hours_ago").getAsLong() * 3600);
            s.addProperty("likes", 0);
            stories.put(str(s, "storyid"), s);
        }
        for (JsonElement e : seed.getAsJsonArray("authors")) authors.put(str(e.getAsJsonObject(), "author_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("polls")) {
            polls.put(str(e.getAsJsonObject(), "poll_id"), e.getAsJsonObject().deepCopy());
            pollVotes.put(str(e.getAsJsonObject(), "poll_id"), new HashMap<>());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            // For example minutes_ago 90 gives comment_date now minus 5400.
            c.addProperty("comment_date", now - c.get("minutes_ago").getAsLong() * 60);
            comments.put(str(c, "comment_id"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("cities")) cities.put(str(e.getAsJsonObject(), "city_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // Seeded passwords are stored hashed, in the same form that register and login use.
            newUser(str(u, "email"), str(u, "name")).addProperty("password", hash(str(u, "password")));
        }
        // One context takes every path; the real dispatch is the switch in route.
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 and the given port (0 picks a free one). */
    public static NewsServer start(int port) throws IOException {
        // The context is registered in the constructor, so it exists before start accepts
        // requests.
        NewsServer s = new NewsServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        // A delay of 0 closes the server without waiting for exchanges in progress.
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File filesDir() {
        return filesDir;
    }

    /** The feedback kept so far. */
    public List<JsonObject> feedback() {
        return feedback;
    }

    /** The submitted stories kept so far; their files are in filesDir(). */
    public List<JsonObject> submissions() {
        return submissions;
    }

    public static void main(String[] args) throws IOException {
        // The optional first argument must be an integer port.
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("News server at " + s.base + " (uploaded files in " + s.filesDir + ")");
    }

    /** A 4xx or 5xx answer with a message. */
    static class Fail extends RuntimeException {
        /**
         * HTTP status that handle sends with the FAIL body.
         */
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            // Drops the leading slash, so a request for /story?story_id=5 routes on "story".
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                body = file(path.substring(6));
                // The content type is chosen by extension only; anything not ending in .png is
                // sent as raw bytes.
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                // Query parameters are read first and body fields second, into the same map, so a
                // body field overwrites a query parameter of the same name.
                parseParams(ex.getRequestURI().getRawQuery(), p);
                readBody(ex, p, files);
                JsonObject reply;
                // route and its helpers change the shared maps and nextId with no other locking,
                // so one route call runs at a time; parsing and serialising stay outside the lock.
                synchronized (this) {
                    reply = route(path, p, files);
                }
                // absolute changes the reply in place before it is turned into UTF-8 JSON.
                body = absolute(reply).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            JsonObject o = new JsonObject();
            o.addProperty("result", "FAIL");
            o.addProperty("message", f.getMessage());
            body = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = "{\"result\":\"FAIL\",\"message\":\"server error\"}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // The body is complete by now, so its exact length is sent in the headers.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "sections": {
                // A deep copy because absolute() rewrites the reply in place and must not touch
                // the seed.
                JsonObject o = data(seed.getAsJsonArray("sections").deepCopy());
                o.add("all_topic_id", seed.get("all_topic_id"));
                return o;
            }
            case "cities": {
                JsonArray a = new JsonArray();
                // Only id and name are listed; coordinates and weather stay on the server.
                for (JsonObject c : cities.values()) a.add(obj("city_id", str(c, "city_id"), "city_name", str(c, "city_name")));
                return data(a);
            }
            case "home": return home();
            case "section": return section(need(p, "section_id"), page(p));
            case "story": return data(detail(story(need(p, "story_id"))));
            case "comments": return comments(p);
            case "subcomments": return subComments(p);
            case "likecomment": {
                JsonObject c = comment(need(p, "comment_id"));
                // No login or per-user check, so every call adds one like.
                c.addProperty("like_comment", c.get("like_comment").getAsInt() + 1);
                return data(obj("comment_id", str(c, "comment_id"), "like_comment", c.get("like_comment").getAsInt()));
            }
            case "comment": return postComment(p);
            case "likestory": {
                JsonObject s = story(need(p, "story_id"));
                s.addProperty("likes", s.get("likes").getAsInt() + 1);
                // like_story goes out as a string, matching item().
                return data(obj("storyid", str(s, "storyid"), "like_story", str(s, "likes")));
            }
            // device_id is optional; opt treats a blank value as missing, and then answer_id comes
            // back empty.
            case "poll": return data(poll(need(p, "poll_id"), opt(p, "device_id")));
            case "vote": return vote(p);
            // Today only; weather3days returns every day the city has.
            case "weather": return data(weatherDay(city(need(p, "city_id")), 0));
            case "weather3days": return weather3days(p);
            case "location": {
                // Looking up the city first makes an unknown id a 404 instead of an empty page.
                String cityId = str(city(need(p, "city_id")), "city_id");
                return storyPage(s -> cityId.equals(str(s, "city_id")), page(p));
            }
            case "search": {
                // Both the keyword and the texts pass through plain(), and HTML tags are stripped
                // from the content first, so markup never matches.
                String keyword = plain(need(p, "keyword"));
                return storyPage(s -> plain(str(s, "storytitle")).contains(keyword)
                        || plain(str(s, "htmlcontent").replaceAll("<[^>]*>", "")).contains(keyword), page(p));
            }
            case "author": {
                JsonObject a = author(need(p, "author_id"));
                // a is a copy from author(), so adding the unpaged list of this author's stories
                // leaves the stored author unchanged.
                a.add("list_post", items(s -> str(a, "author_id").equals(str(s, "author_id"))));
                return data(a);
            }
            case "login": {
                JsonObject u = userByEmail(need(p, "email"));
                // An unknown e-mail and a wrong password give the same reply.
                if (u == null || !hash(need(p, "password")).equals(str(u, "password")))
                    throw new Fail(400, "wrong e-mail or password");
                return data(userJson(u, newToken(u)));
            }
            case "loginsocial":
            case "registersocial": return social(p);
            case "register": {
                // need checks the password before the e-mail, so a request missing both reports
                // the password first.
                String password = hash(need(p, "password"));
                if (userByEmail(need(p, "email")) != null) throw new Fail(400, "e-mail already registered");
                // The e-mail is known to be present here, since need already checked it on the
                // line above.
                JsonObject u = newUser(p.get("email"), need(p, "name"));
                u.addProperty("password", password);
                // The avatar comes as a Base64 form field; without one the generated default
                // avatar stays.
                saveAvatar(u, p.get("avatar"));
                return data(userJson(u, newToken(u)));
            }
            case "logout": {
                // Rejects a missing or unknown token with 401 before removing it; only this one
                // token is dropped.
                user(p);
                tokens.remove(p.get("access_token"));
                return success(new JsonObject());
            }
            case "resetpassword": {
                JsonObject u = userByEmail(need(p, "email"));
                if (u == null) throw new Fail(400, "unknown e-mail");
                // An 8-character random password, printed to standard output because the server
                // sends no mail.
                String password = UUID.randomUUID().toString().substring(0, 8);
                u.addProperty("password", hash(password));
                System.out.println("News server: new password for " + str(u, "email") + ": " + password);
                return success(new JsonObject());
            }
            case "profile": {
                JsonObject u = user(p);
                if (p.get("name") != null) u.addProperty("name", p.get("name"));
                // Each given list replaces the stored one as a whole; ids that are not sections
                // are stored but dropped by menu() in the reply.
                if (p.get("list_menu") != null) u.add("list_menu", idList(p.get("list_menu")));
                if (p.get("list_pns") != null) u.add("list_pns", idList(p.get("list_pns")));
                return data(userJson(u, p.get("access_token")));
            }
            case "profilepassword": {
                JsonObject u = user(p);
                // The password changes only when new_password is sent, and then old_password must
                // be present and match.
                if (p.get("new_password") != null) {
                    if (!hash(need(p, "old_password")).equals(str(u, "password")))
                        throw new Fail(400, "wrong old password");
                    u.addProperty("password", hash(p.get("new_password")));
                }
                // An empty name is ignored here, while profile stores any name it is given.
                if (p.get("name") != null && !p.get("name").isEmpty()) u.addProperty("name", p.get("name"));
                saveAvatar(u, p.get("avatar"));
                return data(userJson(u, p.get("access_token")));
            }
            case "feedback": {
                JsonObject u = user(p);
                // obj() skips null values, so a missing email or rate is left out of the record.
                JsonObject f = obj("feedback_id", "" + nextId++, "user_id", str(u, "user_id"), "email", p.get("email"),
                        "content", need(p, "content"), "rate", p.get("rate"));
                feedback.add(f);
                return success(f);
            }
            case "poststory": {
                JsonObject u = user(p);
                JsonObject s = obj("submission_id", "" + nextId++, "user_id", str(u, "user_id"), "name", p.get("name"),
                        "title", need(p, "title"), "content", need(p, "content"));
                // Each uploaded field is written under a name made from the submission id, the
                // field name and the sent file name, and write() replaces unusual characters; the
                // record keeps its "/files/" path under the field name.
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    String name = write("upload_" + str(s, "submission_id") + "_" + f.getKey() + "_" + p.get(f.getKey() + ".filename"), f.getValue());
                    s.addProperty(f.getKey(), "/files/" + name);
                }
                submissions.add(s);
                return success(s);
            }
            case "leagues": {
                JsonArray a = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("leagues")) {
                    JsonObject l = e.getAsJsonObject();
                    // Only the listing fields; schedules, results and tables are served by soccer.
                    a.add(obj("ID", str(l, "ID"), "Name", str(l, "Name"), "show_top", str(l, "show_top")));
                }
                return data(a);
            }
            case "soccer": return soccer();
            default: throw new Fail(404, "no such call: " + path);
        }
    }

    // ---- stories ----

    private JsonObject home() {
        JsonObject d = new JsonObject();
        // Hot and breaking are chosen by whether the key exists, whatever its value.
        d.add("list_post_hot", items(s -> s.has("hot")));
        d.add("list_post_break", items(s -> s.has("breaking")));
        // top() maps a sub-section to its parent, so stories in sub-sections of the video section
        // are included.
        d.add("list_post_video", items(s -> "video".equals(str(sections.get(top(str(s, "sectionid"))), "slug"))));
        JsonArray latest = items(s -> !s.has("hot"));
        while (latest.size() > 2 * PAGE_SIZE) latest.remove(latest.size() - 1);
        d.add("list_post", latest);
        return data(d);
    }

    /** Stories of a section and its sub-sections; the hot ones come apart on page 1. */
    private JsonObject section(String sectionId, int page) {
        if (!sections.containsKey(sectionId)) throw new Fail(404, "no such section");
        // Matches stories in the section itself or in one of its sub-sections; for a sub-section
        // id only its own stories match, because sub-sections have no children.
        Predicate<JsonObject> in = s -> sectionId.equals(str(s, "sectionid")) || sectionId.equals(parentSection.get(str(s, "sectionid")));
        JsonObject o = storyPage(in.and(s -> !s.has("hot")), page);
        JsonObject d = o.getAsJsonObject("data");
        // Renames stories to list_post and drops total_result, so a section reply keeps only
        // list_post, total_page and page from storyPage.
        d.add("list_post", d.remove("stories"));
        d.remove("total_result");
        // The hot stories of the section come unpaged, and only with the first page.
        if (page == 1) d.add("list_post_hot", items(in.and(s -> s.has("hot"))));
        return o;
    }

    private JsonObject storyPage(Predicate<JsonObject> filter, int page) {
        // Every match is built first and then sliced; a page past the end gives an empty list but
        // the same total_page.
        JsonArray all = items(filter);
        JsonObject d = new JsonObject();
        d.add("stories", slice(all, page, PAGE_SIZE));
        d.addProperty("total_result", "" + all.size());
        d.addProperty("total_page", pages(all.size(), PAGE_SIZE));
        d.addProperty("page", page);
        return data(d);
    }

    /** Matching stories as list items, newest first. */
    private JsonArray items(Predicate<JsonObject> filter) {
        JsonArray a = new JsonArray();
        // Sorting on the negated date puts the newest first; the sort is stable, so stories with
        // the same date keep their seed order.
        stories.values().stream().filter(filter).sorted(Comparator.comparingLong(s -> -s.get("storydate").getAsLong()))
                .forEach(s -> a.add(item(s)));
        return a;
    }

    private JsonObject item(JsonObject s) {
        // The story's own section, which may be a sub-section, supplies the section fields.
        JsonObject sec = sections.get(str(s, "sectionid"));
        String id = str(s, "storyid");
        int videos = s.has("videos") ? s.getAsJsonArray("videos").size() : 0;
        // Counts every comment of the story, replies included, by scanning all comments; that
        // count is sent as like_comment.
        long commentCount = comments.values().stream().filter(c -> id.equals(str(c, "storyid"))).count();
        // Image addresses are derived from the story id; file() generates a PNG for any such name
        // that was not uploaded.
        return obj("storyid", id, "storydate", "" + s.get("storydate").getAsLong(), "storytitle", str(s, "storytitle"),
                "featured_image", "/files/story_" + id + ".png", "thumbnail", "/files/story_" + id + "_thumb.png",
                "sectionid", str(sec, "section_id"), "sectiontitle", str(sec, "title"), "sectionslug", str(sec, "slug"),
                "like_comment", "" + commentCount, "like_story", str(s, "likes"),
                "has_video", videos > 0 ? "1" : "0", "count_video", "" + videos);
    }

    private JsonObject detail(JsonObject s) {
        String id = str(s, "storyid");
        JsonObject d = item(s);
        d.addProperty("htmlcontent", str(s, "htmlcontent"));
        // The share page name is derived from the id; file() serves only uploaded files and .png
        // names.
        d.addProperty("share_url", "/files/story_" + id + ".html");
        if (s.has("poll_id")) d.addProperty("poll_id", str(s, "poll_id"));
        JsonArray images = new JsonArray();
        JsonArray videos = new JsonArray();
        // n numbers images and videos in one sequence, so with 2 images the first video uses
        // story_<id>_3.png and story_<id>_3.mp4.
        int n = 0;
        // A story without images or videos gets empty arrays.
        for (JsonElement e : s.has("images") ? s.getAsJsonArray("images") : new JsonArray()) {
            n++;
            images.add(obj("id", id + "_" + n, "type", "image", "url", "/files/story_" + id + "_" + n + ".png",
                    "caption", str(e.getAsJsonObject(), "caption")));
        }
        for (JsonElement e : s.has("videos") ? s.getAsJsonArray("videos") : new JsonArray()) {
            n++;
            videos.add(obj("video_thumb", "/files/story_" + id + "_" + n + ".png", "video_url", "/files/story_" + id + "_" + n + ".mp4",
                    "type", "video", "caption", str(e.getAsJsonObject(), "caption")));
        }
        d.add("images", images);
        d.add("videos", videos);
        // A story whose author is not in the seed makes the whole request fail with 404.
        JsonObject a = author(str(s, "author_id"));
        d.add("author", a);
        String top = top(str(s, "sectionid"));
        // Other stories under the same top-level section, newest first, cut to 4.
        JsonArray related = items(o -> !id.equals(str(o, "storyid")) && top.equals(top(str(o, "sectionid"))));
        while (related.size() > 4) related.remove(related.size() - 1);
        d.add("related_posts", related);
        return d;
    }

    private String top(String sectionId) {
        // Top-level and unknown ids map to themselves.
        return parentSection.getOrDefault(sectionId, sectionId);
    }

    private JsonObject story(String id) {
        JsonObject s = stories.get(id);
        if (s == null) throw new Fail(404, "no such story");
        return s;
    }

    private JsonObject author(String id) {
        JsonObject a = authors.get(id);
        if (a == null) throw new Fail(404, "no such author");
        // A copy, so callers can add fields without changing the stored author.
        a = a.deepCopy();
        a.addProperty("featured_image", "/files/author_" + id + ".png");
        return a;
    }

    // ---- comments ----

    private JsonObject comments(Map<String, String> p) {
        // An unknown story gives 404 before order is checked.
        String storyId = str(story(need(p, "story_id")), "storyid");
        String order = need(p, "order");
        Comparator<JsonObject> newest = Comparator.comparingLong(c -> -c.get("comment_date").getAsLong());
        Comparator<JsonObject> sort;
        if (order.equals("last")) sort = newest;
        else if (order.equals("top")) sort = Comparator.<JsonObject>comparingInt(c -> -c.get("like_comment").getAsInt()).thenComparing(newest);
        else throw new Fail(400, "order is last or top");
        List<JsonObject> list = comments.values().stream()
                .filter(c -> storyId.equals(str(c, "storyid")) && !c.has("parent_id")).sorted(sort).collect(Collectors.toList());
        int page = page(p);
        JsonArray a = new JsonArray();
        // Page 2 covers indices 5 to 9; a page past the end gives an empty list.
        for (int i = (page - 1) * COMMENT_PAGE_SIZE; i < Math.min(list.size(), page * COMMENT_PAGE_SIZE); i++) {
            JsonObject c = commentJson(list.get(i));
            List<JsonObject> replies = replies(str(c, "comment_id"));
            // Each top comment embeds its first reply page (up to 3, oldest first) and the reply
            // page count, which is at least 1 even with no replies.
            JsonObject sub = obj("total_page", "" + pages(replies.size(), SUB_PAGE_SIZE), "page_index", "1");
            sub.add("list_sub", commentPage(replies, 1));
            c.add("sub_comment", sub);
            a.add(c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_page", pages(list.size(), COMMENT_PAGE_SIZE));
        d.add("comments", a);
        return data(d);
    }

    /** Replies of a comment, or of its parent when the id is a reply: oldest first, paged. */
    private JsonObject subComments(Map<String, String> p) {
        JsonObject c = comment(need(p, "comment_id"));
        // A reply id resolves to its parent, so any comment of a thread gives the same list.
        List<JsonObject> replies = replies(c.has("parent_id") ? str(c, "parent_id") : str(c, "comment_id"));
        JsonObject d = new JsonObject();
        d.addProperty("total_page", pages(replies.size(), SUB_PAGE_SIZE));
        d.addProperty("page_index", "" + page(p));
        d.add("comments", commentPage(replies, page(p)));
        return data(d);
    }

    private List<JsonObject> replies(String parentId) {
        // Oldest first, the opposite of the top-level "last" order.
        return comments.values().stream().filter(c -> parentId.equals(str(c, "parent_id")))
                .sorted(Comparator.comparingLong(c -> c.get("comment_date").getAsLong())).collect(Collectors.toList());
    }

    private JsonArray commentPage(List<JsonObject> list, int page) {
        JsonArray a = new JsonArray();
        // Same index range as slice(), over a List with SUB_PAGE_SIZE.
        for (int i = (page - 1) * SUB_PAGE_SIZE; i < Math.min(list.size(), page * SUB_PAGE_SIZE); i++) a.add(commentJson(list.get(i)));
        return a;
    }

    private JsonObject commentJson(JsonObject c) {
        return obj("comment_id", str(c, "comment_id"), "comment_author", str(c, "comment_author"),
                "comment_content", str(c, "comment_content"), "comment_date", "" + c.get("comment_date").getAsLong(),
                "like_comment", "" + c.get("like_comment").getAsInt(),
                "avatar", c.has("avatar") ? str(c, "avatar") : "/files/avatar_c" + str(c, "comment_id") + ".png");
    }

    private JsonObject comment(String id) {
        JsonObject c = comments.get(id);
        if (c == null) throw new Fail(404, "no such comment");
        return c;
    }

    /** A reply to a reply joins the thread of the top comment. */
    private JsonObject postComment(Map<String, String> p) {
        // A login is required; the name and avatar are copied now, so later profile changes do not
        // reach old comments.
        JsonObject u = user(p);
        String storyId = str(story(need(p, "story_id")), "storyid");
        JsonObject c = obj("comment_id", "" + nextId++, "storyid", storyId, "comment_author", str(u, "name"),
                "comment_content", need(p, "content"), "avatar", str(u, "avatar"));
        if (p.get("parent_id") != null) {
            JsonObject parent = comment(p.get("parent_id"));
            if (!storyId.equals(str(parent, "storyid"))) throw new Fail(400, "comment of another story");
            // If the parent is itself a reply, its own parent is used, so threads stay one level
            // deep: a reply to a reply of comment 12 gets parent_id 12.
            c.addProperty("parent_id", parent.has("parent_id") ? str(parent, "parent_id") : str(parent, "comment_id"));
        }
        // Real current time, not the server start time used for seeded comments.
        c.addProperty("comment_date", System.currentTimeMillis() / 1000);
        c.addProperty("like_comment", 0);
        comments.put(str(c, "comment_id"), c);
        return data(commentJson(c));
    }

    // ---- polls ----

    /** answer_id is the answer this device chose, "" before it votes. */
    private JsonObject poll(String pollId, String deviceId) {
        JsonObject poll = polls.get(pollId);
        if (poll == null) throw new Fail(404, "no such poll");
        int total = 0;
        // The total is counted first so each percentage can be computed in one pass.
        for (JsonElement e : poll.getAsJsonArray("answers")) total += e.getAsJsonObject().get("vote").getAsInt();
        JsonArray answers = new JsonArray();
        for (JsonElement e : poll.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            int vote = a.get("vote").getAsInt();
            answers.add(obj("answer_id", str(a, "answer_id"), "content", str(a, "content"), "vote", "" + vote,
                    "percentage", "" + (total > 0 ? vote * 100 / total : 0)));
        }
        String chosen = deviceId != null ? pollVotes.get(pollId).getOrDefault(deviceId, "") : "";
        JsonObject o = obj("poll_id", pollId, "content", str(poll, "content"), "vote", "" + total, "answer_id", chosen);
        o.add("answers", answers);
        return o;
    }

    private JsonObject vote(Map<String, String> p) {
        String pollId = need(p, "poll_id");
        String answerId = need(p, "answer_id");
        String deviceId = opt(p, "device_id");
        // Called only for its 404 on an unknown poll; its reply is discarded.
        poll(pollId, null);
        // A device id can vote once per poll; requests without one are not limited.
        if (deviceId != null && pollVotes.get(pollId).containsKey(deviceId)) throw new Fail(400, "this device has voted");
        for (JsonElement e : polls.get(pollId).getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (answerId.equals(str(a, "answer_id"))) {
                a.addProperty("vote", a.get("vote").getAsInt() + 1);
                // The device is recorded only after a matching answer is counted; an unknown
                // answer gives 404 and records nothing.
                if (deviceId != null) pollVotes.get(pollId).put(deviceId, answerId);
                return data(obj("poll_id", pollId, "answer_id", answerId, "vote", str(a, "vote")));
            }
        }
        throw new Fail(404, "no such answer");
    }

    // ---- weather ----

    private JsonObject city(String id) {
        JsonObject c = cities.get(id);
        if (c == null) throw new Fail(404, "no such city");
        return c;
    }

    /** Day 0 is today; the date is midnight of that day in Vietnam, in seconds. */
    private JsonObject weatherDay(JsonObject city, int day) {
        // The day must be an index inside the city's weather array.
        JsonObject w = city.getAsJsonArray("weather").get(day).getAsJsonObject();
        // Shifts to UTC+7, rounds down to a whole day and shifts back. For now = 10 * 86400 + 20 *
        // 3600 (20:00 UTC) this gives 11 * 86400 - 25200, which is midnight of day 11 in Vietnam.
        long midnight = (now + 7 * 3600) / 86400 * 86400 - 7 * 3600;
        return obj("city_id", str(city, "city_id"), "city_name", str(city, "city_name"),
                "temp_min", str(w, "temp_min"), "temp_max", str(w, "temp_max"),
                "icon_url", "/files/weather_" + str(w, "icon") + ".png", "date", "" + (midnight + day * 86400L));
    }

    /** By city id, or by lat/lng: the nearest city within NEAR_KM. */
    private JsonObject weather3days(Map<String, String> p) {
        JsonObject city;
        if (p.get("city_id") != null) {
            city = city(p.get("city_id"));
        } else {
            // Non-numeric coordinates give 400 through number().
            double lat = number(need(p, "lat")), lng = number(need(p, "lng"));
            city = null;
            // Starting the best distance at NEAR_KM means only cities within 50 km qualify; with
            // <=, a later city at an equal distance wins.
            double best = NEAR_KM;
            for (JsonObject c : cities.values()) {
                double km = km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
                if (km <= best) {
                    best = km;
                    city = c;
                }
            }
            if (city == null) throw new Fail(400, "no city near this location");
        }
        JsonArray a = new JsonArray();
        // One entry per day that the city has weather for.
        for (int day = 0; day < city.getAsJsonArray("weather").size(); day++) a.add(weatherDay(city, day));
        return data(a);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine great-circle distance on a sphere of radius 6371 km.
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- football ----

    private JsonObject soccer() {
        // Dates are formatted as day/month/year in Vietnam time.
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        fmt.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        JsonArray schedules = new JsonArray(), scores = new JsonArray(), ranks = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("leagues")) {
            JsonObject l = e.getAsJsonObject();
            for (JsonElement d : l.getAsJsonArray("schedule")) {
                JsonObject o = obj("serie_name", str(l, "Name"),
                        "date", fmt.format(new Date((now + d.getAsJsonObject().get("days_ahead").getAsLong() * 86400) * 1000)));
                o.add("schedule", d.getAsJsonObject().get("matches"));
                schedules.add(o);
            }
            for (JsonElement d : l.getAsJsonArray("results")) {
                JsonObject o = obj("serie_name", str(l, "Name"),
                        "date", fmt.format(new Date((now - d.getAsJsonObject().get("days_ago").getAsLong() * 86400) * 1000)));
                o.add("results", d.getAsJsonObject().get("matches"));
                scores.add(o);
            }
            // One leaderboard entry per league, copied from the seed.
            JsonObject r = obj("serie_name", str(l, "Name"));
            r.add("leaderboard", l.get("leaderboard"));
            ranks.add(r);
        }
        JsonObject sport = new JsonObject();
        sport.add("national_schedules", schedules);
        sport.add("final_scores", scores);
        sport.add("final_rank", ranks);
        JsonObject d = new JsonObject();
        d.add("sport_schedule", sport);
        return data(d);
    }

    // ---- users ----

    private JsonObject newUser(String email, String name) {
        // A new user gets the next id, push notifications on, and a generated avatar named after
        // that id.
        JsonObject u = obj("user_id", "" + nextId++, "email", email, "name", name, "receivable_pns", "true");
        u.addProperty("avatar", "/files/avatar_u" + str(u, "user_id") + ".png");
        JsonArray all = new JsonArray();
        // Both lists start with every top-level section id; sub-sections are not included.
        for (JsonElement e : seed.getAsJsonArray("sections")) all.add(str(e.getAsJsonObject(), "section_id"));
        u.add("list_menu", all);
        // A separate copy, so changing one list never changes the other.
        u.add("list_pns", all.deepCopy());
        users.add(u);
        return u;
    }

    private JsonObject userByEmail(String email) {
        // Case-insensitive, first match wins; users stored without an e-mail never match.
        for (JsonObject u : users) if (email.equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    /** The user of a valid access_token; 401 otherwise. */
    private JsonObject user(Map<String, String> p) {
        // A missing or unknown token gives 401.
        JsonObject u = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
        if (u == null) throw new Fail(401, "not logged in");
        return u;
    }

    private String newToken(JsonObject u) {
        byte[] b = new byte[16];
        // 16 random bytes in URL-safe Base64 without padding make a 22-character token.
        new SecureRandom().nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, u);
        return token;
    }

    /** Finds the account of this provider and social id, or makes one. */
    private JsonObject social(Map<String, String> p) {
        String provider = need(p, "provider"), socialId = need(p, "social_id");
        JsonObject u = null;
        // The last matching account wins; loginsocial and registersocial behave the same.
        for (JsonObject o : users) if (provider.equals(str(o, "provider")) && socialId.equals(str(o, "social_id"))) u = o;
        if (u == null) {
            // Without a name the account is named from the provider and social id, for example
            // "google 123".
            u = newUser(p.get("email"), p.get("name") != null ? p.get("name") : provider + " " + socialId);
            u.addProperty("provider", provider);
            u.addProperty("social_id", socialId);
        }
        // A given avatar is stored as sent, replacing the stored one on every social login.
        if (p.get("avatar") != null) u.addProperty("avatar", p.get("avatar"));
        return data(userJson(u, newToken(u)));
    }

    private void saveAvatar(JsonObject u, String base64) {
        if (base64 == null) return;
        // The MIME decoder accepts line breaks in the Base64; nextId in the name gives each upload
        // a new file, always with a .jpg extension.
        String name = write("avatar_u" + str(u, "user_id") + "_" + nextId++ + ".jpg", Base64.getMimeDecoder().decode(base64));
        u.addProperty("avatar", "/files/" + name);
    }

    private JsonObject userJson(JsonObject u, String token) {
        JsonObject o = obj("user_id", str(u, "user_id"), "name", str(u, "name"), "avatar", str(u, "avatar"),
                "accessToken", token, "receivable_pns", str(u, "receivable_pns"));
        // Ids are turned into section id and title pairs; ids of unknown sections are dropped.
        o.add("list_menu", menu(u.getAsJsonArray("list_menu")));
        o.add("list_pns", menu(u.getAsJsonArray("list_pns")));
        return o;
    }

    private JsonArray menu(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject s = sections.get(id.getAsString());
            if (s != null) a.add(obj("sectionid", str(s, "section_id"), "sectiontitle", str(s, "title")));
        }
        return a;
    }

    /** "[1,2]" to a list of ids. */
    private static JsonArray idList(String text) {
        JsonArray a = new JsonArray();
        // Brackets are removed anywhere and blank items skipped, so "[1, 2]" gives "1" and "2",
        // and "[]" gives an empty list.
        for (String id : text.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) a.add(id.trim());
        }
        return a;
    }

    private static String hash(String password) {
        try {
            // Base64 of the SHA-256 of the UTF-8 bytes; equal passwords give equal strings, which
            // is what login and password changes compare.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files ----

    /** An uploaded file, else a generated one-colour PNG for any *.png name. */
    private byte[] file(String name) throws IOException {
        File f = new File(filesDir, name);
        // Reads from disk only a name directly inside filesDir; names containing "/" skip straight
        // to the PNG or 404 cases.
        if (!name.contains("/") && f.isFile()) return Files.readAllBytes(f.toPath());
        // The colour depends only on the name, and each channel is ORed with 0x40 after masking
        // with 0xbf, so each lies from 0x40 to 0xff and the image is never near black.
        if (name.endsWith(".png")) return png(160, 90, 0x404040 | (name.hashCode() & 0xbfbfbf));
        throw new Fail(404, "no such file");
    }

    /** Keeps the bytes under a safe form of the name, which it returns. */
    private String write(String name, byte[] bytes) {
        // Characters other than letters, digits, dot, underscore and hyphen become "_", so "my
        // photo.jpg" becomes "my_photo.jpg"; an existing file of that name is overwritten.
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(new File(filesDir, name).toPath(), bytes);
            return name;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        // Each scanline is one filter byte followed by w RGB triples; 160 by 90 gives 481 * 90 =
        // 43290 bytes, and the filter bytes stay 0 from array initialisation.
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed 8-byte PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height as big-endian 4-byte values with only the low 16 bits set, then bit
        // depth 8, colour type 2 (RGB), default compression and filter, no interlace.
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Writes length, type, data and a CRC32 over type and data, with the numbers big-endian as PNG
     * requires.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- requests and replies ----

    private static void parseParams(String raw, Map<String, String> p) {
        // A missing or empty query gives no parameters.
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                // A pair without "=" maps its name to ""; a repeated name keeps the last value;
                // URLDecoder turns "+" into a space.
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new Fail(400, "bad parameter");
            }
        }
    }

    /** Form fields of a url-encoded or multipart body; multipart files go to files by name. */
    private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        // The whole body is read into memory before any parsing.
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Without a Content-Type or with an empty body nothing is added.
        if (type == null || bos.size() == 0) return;
        // Every content type other than multipart is parsed as url-encoded fields.
        if (!type.startsWith("multipart/form-data")) {
            parseParams(bos.toString("UTF-8"), p);
            return;
        }
        // Everything after "boundary=" in the header is taken as the boundary.
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char and back, so binary file content survives being
        // split as a string.
        String raw = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
        // Splitting on the delimiter leaves the preamble and the closing "--" piece without a
        // blank line, and those are skipped.
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            // Drops the CRLF that comes before the next delimiter.
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = between(headers, "name=\"");
            String filename = between(headers, "filename=\"");
            if (filename != null) {
                files.put(name, content);
                // The file name bytes are re-read as UTF-8, as are text fields, so non-ASCII names
                // and values come through.
                p.put(name + ".filename", new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        // The text after start up to the next quote; null when start does not occur.
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        // A missing or whitespace-only value gives 400 naming the parameter.
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "missing " + name);
        return v;
    }

    /** A blank value counts as absent. */
    private static String opt(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null || v.trim().isEmpty() ? null : v;
    }

    private static int page(Map<String, String> p) {
        // Parsed as a double and truncated, so "2.9" gives page 2; a missing page means 1, and
        // values below 1 give 400.
        int page = p.get("page") == null ? 1 : (int) number(p.get("page"));
        if (page < 1) throw new Fail(400, "bad page");
        return page;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + text);
        }
    }

    private static int pages(int count, int size) {
        // Ceiling division with a minimum of 1: with size 5, counts 0 and 5 give 1 and 6 gives 2.
        return Math.max(1, (count + size - 1) / size);
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray a = new JsonArray();
        // Page 2 of size 5 covers indices 5 to 9; a page past the end gives an empty array.
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) a.add(all.get(i));
        return a;
    }

    /** Lower case without accents, so "ha noi" finds "Hà Nội". */
    private static String plain(String text) {
        // "đ" has no decomposition, so it is replaced by hand after lower-casing (which also turns
        // "Đ" into "đ"); NFD splits other accents into combining marks, which are then removed.
        return Normalizer.normalize(text.toLowerCase(Locale.ROOT).replace('đ', 'd'), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or a JSON null gives null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            // Numbers stay JSON numbers, null values are left out, and anything else is stored as
            // its string form.
            if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
            else if (v != null) o.addProperty((String) pairs[i], v.toString());
        }
        return o;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        // Most routes return only this wrapper; success() also sets result to SUCCESS.
        o.add("data", data);
        return o;
    }

    private static JsonObject success(JsonObject data) {
        JsonObject o = data(data);
        o.addProperty("result", "SUCCESS");
        return o;
    }

    /** Turns every "/files/..." value into an address on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            // Objects and arrays are rewritten in place, entry by entry.
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            // For example "/files/story_5.png" becomes base followed by "files/story_5.png".
            return new JsonPrimitive(base + e.getAsString().substring(1));
        }
        return e;
    }
}
