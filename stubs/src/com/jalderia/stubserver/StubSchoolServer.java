// Stand-in for the school's server, for runs and tests: serves the app's API, its pictures and its APK from in-memory data.
package com.jalderia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The school's server for the teacher app: API under {@code /jalderia/MobileInterface/}, pictures
 * under {@code /pics/}, the APK under the path the version data names. Binds to 127.0.0.1 only.
 */
public final class StubSchoolServer {

    public static final String API_PATH = "/jalderia/MobileInterface/";
    public static final String PIC_PATH = "/pics/";
    public static final File DEFAULT_DATA = new File("stubs/data/school.json");

    private static final Pattern HEAD_PIC = Pattern.compile("MOBILE_HEADER_(SMALL|MID|BIG)_(.+)\\.jpg");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dataFile;
    private volatile SchoolData data;
    private final Map<String, byte[]> placeholders = new HashMap<String, byte[]>();
    private byte[] apk;

    private StubSchoolServer(HttpServer server, ExecutorService pool, File dataFile) throws IOException {
        this.server = server;
        this.pool = pool;
        this.dataFile = dataFile;
        this.data = new SchoolData(dataFile);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data file (null = {@link #DEFAULT_DATA}). */
    public static StubSchoolServer start(int port, File dataFile) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-school-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            final StubSchoolServer s = new StubSchoolServer(http, pool, dataFile == null ? DEFAULT_DATA : dataFile);
            http.createContext(API_PATH, new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    s.api(ex);
                }
            });
            http.createContext(PIC_PATH, new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    s.pic(ex);
                }
            });
            http.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    s.download(ex);
                }
            });
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + getPort() + API_PATH;
    }

    public String picBase() {
        return "http://127.0.0.1:" + getPort() + PIC_PATH;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Drops every change and loads the data file anew. */
    public void reset() {
        try {
            data = new SchoolData(dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The push binding recorded for a teacher by updateChannelInfoForMobileUser.do, or null. */
    public Map<String, String> pushBinding(String userId) {
        return data.pushBinding(userId);
    }

    /** Adds a text message from a non-teacher sender (e.g. a parent) to a session; returns its id. */
    public String postMessage(String sessionId, String senderId, String senderName, String text) {
        return data.postMessage(sessionId, senderId, senderName, text);
    }

    /** Publishes an app version, as the school would, until the next reset. */
    public void offerVersion(String version, boolean forceUpdated) {
        data.offerVersion(version, forceUpdated);
    }

    /** Usage: StubSchoolServer [port] [dataFile] */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File file = args.length > 1 ? new File(args[1]) : null;
        StubSchoolServer s = start(port, file);
        System.out.println("accessserver.api=" + s.apiBase());
        System.out.println("accessserver.pics=" + s.picBase());
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange ex) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring(API_PATH.length());
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            readParams(ex, p, files);
            Object reply = call(endpoint, p, files);
            if (reply instanceof String) {
                send(ex, 200, "text/plain;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (SchoolData.ApiError e) {
            error(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 500, "服务器错误: " + e);
        }
    }

    private Object call(String endpoint, Map<String, String> p, Map<String, byte[]> files) {
        if ("login.do".equals(endpoint)) {
            return data.login(p.get("account"), p.get("passwordMd5"));
        }
        if ("getAppLastVersion.do".equals(endpoint)) {
            return version(p);
        }
        SchoolData.Teacher me = data.byToken(p.get("token"));
        int pageNo = num(p.get("pageNo"), 0);
        int pageSize = num(p.get("pageSize"), 0);
        switch (endpoint) {
            case "getCourseList.do":
                return data.courseList(data.teacher(p.get("teacherId"), me), p.get("startDate"), p.get("endDate"), pageNo, pageSize);
            case "getMiniClassCourseList.do":
                return data.miniClassList(me, p.get("startDate"), p.get("endDate"), p.get("currentRoleId"), pageNo, pageSize);
            case "findCourseById.do":
                return data.findCourse(me, p.get("courseId"));
            case "submitCourseAttendance.do":
                return data.submitAttendance(me, p.get("courseId"), p.get("realHours"));
            case "submitCourseAttendancePic.do":
                return data.attendancePic(me, p.get("courseId"), files.get("attendancePic"));
            case "getSessionByCourseId.do":
                return data.sessionByCourse(me, p.get("courseId"));
            case "sendTextMsgFromUserIdForSessionId.do":
                data.sendMessage(data.teacher(required(p, "mobileUserId"), me), p.get("sessionId"), "TEXT", p.get("msgContent"), null);
                return "";
            case "sendDataMsgFromUserIdForSessionId.do":
                byte[] d = files.get("data");
                data.sendMessage(data.teacher(required(p, "mobileUserId"), me), p.get("sessionId"), p.get("datatype"), null,
                        d == null ? new byte[0] : d);
                return "";
            case "saveHeaderImgFile.do":
                data.saveHead(data.teacher(required(p, "mobileUserId"), me), files.get("image1"));
                return "";
            case "updateChannelInfoForMobileUser.do":
                return data.bindPush(data.teacher(p.get("id"), me), p.get("platFormChannelId"), p.get("platFormUserId"), p.get("mobileType"));
            case "getContactsForStudent.do":
                return data.contacts(data.teacher(p.get("studentId"), me));
            case "getCourseConsumeByStaffId.do":
                return data.courseConsume(data.teacher(p.get("teacherId"), me), p.get("productType"));
            case "getMiniClassConsumeList.do":
                return data.miniClassConsume(me, p.get("startDate"), p.get("endDate"), pageNo, pageSize);
            case "getAttendanceRecordVos.do":
                return data.attendanceRecords(me, pageNo, pageSize);
            case "getMessage.do":
                return data.messages(data.teacher(p.get("mobileUserId"), me), p.get("sessionType"), p.get("sessionId"), pageNo, pageSize,
                        p.get("order"));
            case "getTotalCountOfUserUnReadRecord.do":
                return data.unread(data.teacher(p.get("mobileUserId"), me), p.get("lastFetchTime"));
            case "hasMoreMessage.do":
                return data.hasMore(data.teacher(p.get("mobileUserId"), me), p.get("lastFetchTime"));
            case "getNoticeDetails.do":
                return data.noticeDetails(me, p.get("recordId"));
            default:
                throw new SchoolData.ApiError(404, "没有这个接口: " + endpoint);
        }
    }

    private Map<String, Object> version(Map<String, String> p) {
        SchoolData.AppVersion v = data.appVersion();
        String app = p.get("appName");
        String type = p.get("mobileType");
        if (v == null || (app != null && !app.equals(v.appName)) || (type != null && !type.equals(v.mobileType))) {
            throw new SchoolData.ApiError(400, "没有该应用的版本");
        }
        Map<String, Object> r = SchoolData.ok();
        r.put("version", v.version);
        r.put("description", v.description);
        r.put("forceUpdated", v.forceUpdated);
        r.put("downloadUrl", "http://127.0.0.1:" + getPort() + "/" + v.downloadPath);
        return r;
    }

    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Multipart.parse(type, body, p, files);
            } else if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
        }
    }

    private static void form(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) {
                p.put(k, v);
            }
        }
    }

    /** The sender a message or upload names: without it the server can't tell who sent it. */
    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new SchoolData.ApiError(400, "缺少参数: " + name);
        }
        return v;
    }

    private static int num(String v, int dflt) {
        try {
            return v == null || v.trim().isEmpty() ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new SchoolData.ApiError(400, "数字格式不正确: " + v);
        }
    }

    // ---------------------------------------------------------------- pictures and APK

    private void pic(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PIC_PATH.length());
        byte[] img = data.picture(name);
        if (img == null) {
            Matcher m = HEAD_PIC.matcher(name);
            if (m.matches()) {
                img = placeholder(m.group(2));
            }
        }
        if (img == null) {
            send(ex, 404, "text/plain;charset=UTF-8", new byte[0]);
        } else {
            send(ex, 200, "image/jpeg", img);
        }
    }

    /** A solid-colour 64x64 JPEG whose colour follows the id. */
    private synchronized byte[] placeholder(String id) throws IOException {
        byte[] b = placeholders.get(id);
        if (b == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            b = out.toByteArray();
            placeholders.put(id, b);
        }
        return b;
    }

    private void download(HttpExchange ex) throws IOException {
        SchoolData.AppVersion v = data.appVersion();
        if (v == null || !ex.getRequestURI().getPath().equals("/" + v.downloadPath)) {
            send(ex, 404, "text/plain;charset=UTF-8", new byte[0]);
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", apk(v));
    }

    private synchronized byte[] apk(SchoolData.AppVersion v) {
        if (apk == null) {
            // The download here is not an installable package: the stub builds at least 4096 bytes
            // of repeated text naming the app and version and serves that as the APK, where the
            // school's server hands the app the package file to install.
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 4096) {
                sb.append("stub APK of ").append(v.appName).append(' ').append(v.version).append('\n');
            }
            apk = sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        return apk;
    }

    // ---------------------------------------------------------------- I/O

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("success", false);
        r.put("resultMessage", message);
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
