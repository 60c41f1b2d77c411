/*
 * Loads category, state, notification, newsletter, site and content lists from JSON, mapping
 * snake_case keys to the camelCase fields, filling missing content fields with defaults, indexing
 * content by nid and old nid, sorting it newest first and dropping notifications whose nid matches
 * no loaded content. Devices and users are handed numeric ids from two counters and held in
 * concurrent maps. PNG bytes are built on first request and cached per name, while WAV bytes are
 * rebuilt on each call.
 */
package contentserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The data set of the stand-in content server (JSON files of the data folder) plus what the
 * requests add while it runs: devices, users, feedback, notification settings and newsletter
 * sign-ups, all kept in memory. Publication times are the start time minus each entry's
 * age_minutes, so the content always looks recent. Also makes the placeholder images (PNG) and
 * audio clips (WAV).
 */
final class ContentStore {

    static final String ARTICLE = "article";
    static final String VIDEO = "video";
    static final String ALBUM = "album";

    static final class Category {
        int id;
        String name;
        int parent;
        boolean home;
    }

    static final class State {
        String id;
        String name;
    }

    static final class Post {
        int minutesAgo;
        boolean sticky;
        String title;
        String body;
        transient long time;
    }

    /** One article, live blog, video or photo album. */
    static final class Content {
        String nid;
        String oldNid;
        String type;
        int category;
        String state;
        int ageMinutes;
        String author;
        String title;
        String summary;
        List<String> body;
        List<String> tags;
        String podcast;
        String videoType;
        String videoId;
        String duration;
        List<String> captions;
        List<Post> posts;
        transient String kind;
        transient long time;
    }

    static final class Notification {
        String nid;
        int minutesAgo;
        transient long time;
    }

    static final class Newsletter {
        String listId;
        String type;
        String title;
        String frequency;
        String body;
        int category;
    }

    static final class User {
        int uid;
        String name = "";
        String email = "";
        String mobile = "";
        String dob = "";
        String gender = "";
        String state = "";
        String signinType = "";
        String deviceId = "";
        String fcmToken = "";
        List<String> preferences = new ArrayList<>();
    }

    final long startTime = System.currentTimeMillis();
    final List<Category> categories;
    final List<State> states;
    /** Every content entry, newest first. */
    final List<Content> contents = new ArrayList<>();
    final List<Notification> notifications;
    final List<Newsletter> newsletters;
    final JsonObject site;

    private final Map<Integer, Category> categoryById = new HashMap<>();
    private final Map<String, Content> contentByNid = new HashMap<>();
    private final Map<String, Content> contentByOldNid = new HashMap<>();

    private final Map<String, Integer> devices = new ConcurrentHashMap<>();
    private final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextDeviceUid = new AtomicInteger(50001);
    private final AtomicInteger nextUserUid = new AtomicInteger(1001);
    final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    final Map<String, JsonObject> notificationSettings = new ConcurrentHashMap<>();
    final List<Map<String, String>> subscriptions = new CopyOnWriteArrayList<>();

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    ContentStore(Path dataDir) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        categories = read(gson, dataDir.resolve("categories.json"), new TypeToken<List<Category>>() { }.getType());
        states = read(gson, dataDir.resolve("states.json"), new TypeToken<List<State>>() { }.getType());
        notifications = read(gson, dataDir.resolve("notifications.json"), new TypeToken<List<Notification>>() { }.getType());
        newsletters = read(gson, dataDir.resolve("newsletters.json"), new TypeToken<List<Newsletter>>() { }.getType());
        site = read(gson, dataDir.resolve("site.json"), JsonObject.class);
        Type contentList = new TypeToken<List<Content>>() { }.getType();
        addContents(read(gson, dataDir.resolve("articles.json"), contentList), ARTICLE);
        addContents(read(gson, dataDir.resolve("videos.json"), contentList), VIDEO);
        addContents(read(gson, dataDir.resolve("albums.json"), contentList), ALBUM);
        contents.sort(Comparator.comparingLong((Content c) -> c.time).reversed());
        for (Category category : categories) {
            categoryById.put(category.id, category);
        }
        for (Notification notification : notifications) {
            notification.time = startTime - notification.minutesAgo * 60_000L;
        }
        notifications.removeIf(n -> !contentByNid.containsKey(n.nid));
    }

    /**
     * The data folder: the system property contentserver.data, else stubs/server/data under the
     * working directory.
     */
    static Path defaultDataDir() {
        return Paths.get(System.getProperty("contentserver.data", "stubs/server/data"));
    }

    private static <T> T read(Gson gson, Path file, Type type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }

    private void addContents(List<Content> list, String kind) {
        for (Content content : list) {
            content.kind = kind;
            if (content.type == null) {
                content.type = VIDEO.equals(kind) ? "VIDEO" : ALBUM.equals(kind) ? "PHOTO" : "ARTICLE";
            }
            if (content.tags == null) {
                content.tags = new ArrayList<>();
            }
            if (content.body == null) {
                content.body = new ArrayList<>();
            }
            if (content.state == null) {
                content.state = "";
            }
            content.time = startTime - content.ageMinutes * 60_000L;
            if (content.posts != null) {
                for (Post post : content.posts) {
                    post.time = startTime - post.minutesAgo * 60_000L;
                }
            }
            contents.add(content);
            contentByNid.put(content.nid, content);
            contentByOldNid.put(content.oldNid, content);
        }
    }

    // ---- content queries ----

    Content content(String nid) {
        return nid == null ? null : contentByNid.get(nid);
    }

    Content contentByOldNid(String oldNid) {
        return oldNid == null ? null : contentByOldNid.get(oldNid);
    }

    List<Content> contents(String kind) {
        List<Content> list = new ArrayList<>();
        for (Content content : contents) {
            if (content.kind.equals(kind)) {
                list.add(content);
            }
        }
        return list;
    }

    Category category(int id) {
        return categoryById.get(id);
    }

    /** The category with that id or name (ignoring case), or null. */
    Category category(String idOrName) {
        String value = idOrName == null ? "" : idOrName.trim();
        for (Category category : categories) {
            if (String.valueOf(category.id).equals(value) || category.name.equalsIgnoreCase(value)) {
                return category;
            }
        }
        return null;
    }

    List<Category> topCategories() {
        List<Category> list = new ArrayList<>();
        for (Category category : categories) {
            if (category.parent == 0) {
                list.add(category);
            }
        }
        return list;
    }

    List<Category> children(int id) {
        List<Category> list = new ArrayList<>();
        for (Category category : categories) {
            if (category.parent == id) {
                list.add(category);
            }
        }
        return list;
    }

    /** True when the content is filed under the category or under one of its sub-categories. */
    boolean inCategory(Content content, int categoryId) {
        Category category = categoryById.get(content.category);
        return content.category == categoryId || (category != null && category.parent == categoryId);
    }

    String categoryName(Content content) {
        Category category = categoryById.get(content.category);
        return category == null ? "" : category.name;
    }

    // ---- devices and users ----

    int registerDevice(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return nextDeviceUid.getAndIncrement();
        }
        return devices.computeIfAbsent(deviceId, key -> nextDeviceUid.getAndIncrement());
    }

    User user(int uid) {
        return users.get(uid);
    }

    User findUser(String email, String mobile) {
        for (User user : users.values()) {
            if ((email != null && !email.isEmpty() && email.equalsIgnoreCase(user.email))
                    || (mobile != null && !mobile.isEmpty() && mobile.equals(user.mobile))) {
                return user;
            }
        }
        return null;
    }

    User createUser() {
        User user = new User();
        user.uid = nextUserUid.getAndIncrement();
        users.put(user.uid, user);
        return user;
    }

    // ---- media ----

    /** A plain 320x180 PNG whose colour is derived from the name, so items are told apart. */
    byte[] png(String name) {
        return images.computeIfAbsent(name, key -> {
            int hash = key.hashCode();
            int r = 60 + ((hash >> 16) & 0x7F);
            int g = 60 + ((hash >> 8) & 0x7F);
            int b = 60 + (hash & 0x7F);
            int width = 320;
            int height = 180;
            byte[] raw = new byte[(width * 3 + 1) * height];
            int i = 0;
            for (int y = 0; y < height; y++) {
                raw[i++] = 0;
                // A lighter band across the lower third.
                int shade = y > height * 2 / 3 ? 40 : 0;
                for (int x = 0; x < width; x++) {
                    raw[i++] = (byte) Math.min(255, r + shade);
                    raw[i++] = (byte) Math.min(255, g + shade);
                    raw[i++] = (byte) Math.min(255, b + shade);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!deflater.finished()) {
                idat.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
            byte[] header = new byte[13];
            putInt(header, 0, width);
            putInt(header, 4, height);
            header[8] = 8;
            header[9] = 2;
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    /** An 8 kHz, 8-bit mono WAV holding a soft tone of the given length and pitch. */
    static byte[] wav(double seconds, double frequency) {
        int rate = 8000;
        int samples = (int) (seconds * rate);
        byte[] wav = new byte[44 + samples];
        putAscii(wav, 0, "RIFF");
        putAscii(wav, 8, "WAVE");
        putAscii(wav, 12, "fmt ");
        putAscii(wav, 36, "data");
        putIntLe(wav, 4, 36 + samples);
        putIntLe(wav, 16, 16);
        wav[20] = 1;
        wav[22] = 1;
        putIntLe(wav, 24, rate);
        putIntLe(wav, 28, rate);
        wav[32] = 1;
        wav[34] = 8;
        putIntLe(wav, 40, samples);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1.0, Math.min(i, samples - i) / (rate * 0.05));
            wav[44 + i] = (byte) (128 + (int) (40 * fade * Math.sin(2 * Math.PI * frequency * i / rate)));
        }
        return wav;
    }

    private static void putAscii(byte[] bytes, int offset, String text) {
        System.arraycopy(text.getBytes(StandardCharsets.US_ASCII), 0, bytes, offset, text.length());
    }

    private static void putIntLe(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >>> 8);
        bytes[offset + 2] = (byte) (value >>> 16);
        bytes[offset + 3] = (byte) (value >>> 24);
    }
}
