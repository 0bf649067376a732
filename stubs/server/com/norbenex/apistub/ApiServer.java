// Stand-in for the app's backend API server: routes /mobile/index.php?r=ApiDoctor/Android/<Module>/<Action>, admin routes, stored files.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static final String PREFIX = "ApiDoctor/Android/";
    static final String NEED_LOGIN = "请先登录";
    /** Routes that work without a session. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("UserCenter/Login", "UserCenter/GetCode",
            "UserCenter/Register1", "UserCenter/Register2", "UserCenter/Register3", "UserCenter/IsExist",
            "UserCenter/RepasswordCode", "UserCenter/Repassword", "ConsultManage/GetAllDepartments",
            "UserCenter/ServiceRules", "UserCenter/UserGuide", "UserCenter/ExceptionRecord", "UserCenter/StaticsIosInstall"));

    /** One request: merged fields (body over query), file parts, and the session's doctor if any. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, ApiState.Upload> files = new LinkedHashMap<>();
        public byte[] body;
        public String token;
        public ApiState.Doctor doctor;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    public static class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Route {
        Resp handle(Req q) throws Exception;
    }

    final ApiState state = new ApiState();
    /** API routes by "<Module>/<Action>". */
    final Map<String, Route> routes = new HashMap<>();
    /** Admin routes by the name after /admin/. */
    final Map<String, Route> admin = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    ApiServer() {
        routes.put("UserCenter/Login", this::login);
        routes.put("UserCenter/Logout", this::logout);
        routes.put("UserCenter/ExceptionRecord", this::exceptionRecord);
        routes.put("UserCenter/StaticsIosInstall", this::staticsInstall);
        routes.put("ConsultManage/UpdateNumber", this::updateNumber);

        admin.put("doctor", this::adminDoctor);
        admin.put("crashes", q -> json(200, state.crashReports()));
        admin.put("installs", q -> json(200, state.installs()));
        admin.put("version", this::adminVersion);
        admin.put("file", this::adminFile);
        RegistrationRoutes.add(this);
        HomeRoutes.add(this);
        QuestionRoutes.add(this);
        DialRoutes.add(this);
        PatientRoutes.add(this);
        CaseRoutes.add(this);
        PriceRoutes.add(this);
        ProfileRoutes.add(this);
        MoreRoutes.add(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public ApiState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- UserCenter ----

    Resp login(Req q) {
        if (q.get("username").isEmpty() || q.get("password").isEmpty()) {
            return fail(q, "请输入手机号和密码");
        }
        ApiState.Doctor d = state.findDoctor(q.get("username"));
        if (d == null) {
            return fail(q, "该手机号未注册");
        }
        if (!d.password.equals(q.get("password"))) {
            return fail(q, "密码错误");
        }
        q.token = state.newSession(d);
        q.doctor = d;
        JSONObject info = ApiState.json(d);
        info.put("session_token", q.token);
        info.put("extra_doctor_version", state.version);
        info.put("extra_staff_tel1", state.staffTel);
        Resp r = ok(q, info);
        r.headers.put("Set-Cookie", "PHPSESSID=" + q.token + "; path=/");
        return r;
    }

    Resp logout(Req q) {
        state.endSession(q.token);
        return ok(q, "");
    }

    Resp exceptionRecord(Req q) {
        return record(q, state.crashReports);
    }

    Resp staticsInstall(Req q) {
        return record(q, state.installs);
    }

    /** Keeps the fields the app sent (less r and session_token) with the time received. */
    Resp record(Req q, List<Map<String, String>> into) {
        Map<String, String> fields = new LinkedHashMap<>(q.p);
        fields.remove("r");
        fields.remove("session_token");
        fields.put("received", ApiState.now());
        into.add(fields);
        return ok(q, "");
    }

    // ---- ConsultManage ----

    Resp updateNumber(Req q) {
        ApiState.Doctor d = q.doctor;
        int toReply = state.count("questions", d, "extra_is_new", true);
        int newPatients = state.count("links", d, "verify_is_new", true);
        int dials = state.count("dials", d, "extra_is_new", true);
        JSONObject n = new JSONObject(true);
        n.put("extra_new_patient_count", String.valueOf(newPatients));
        n.put("extra_to_verify_patient_count", String.valueOf(state.count("links", d, "managed", false)));
        n.put("extra_to_reply_count", String.valueOf(toReply));
        n.put("extra_to_read_message_count", String.valueOf(state.count("messages", d, "message_is_read", false)));
        n.put("extra_dial_count", String.valueOf(dials));
        n.put("extra_new_grade_count", String.valueOf(state.count("comments", d, "comment_is_read", false)));
        n.put("extra_has_commit_profile", d.doctor_name.isEmpty() || d.doctor_hospital.isEmpty() ? "0" : "1");
        n.put("has_new_patient", newPatients > 0);
        n.put("has_new_dial", dials > 0);
        n.put("has_new_question", toReply > 0);
        n.put("extra_doctor_status", d.extra_doctor_status);
        n.put("doctor_status_reason", d.doctor_status_reason);
        n.put("movements", state.rows("movements"));
        return ok(q, n);
    }

    // ---- admin: /admin/<name>?params, plain JSON answers ----

    /** phone, password, name [, status 1-5 (default 2), hospital, department, department_id, title (code 1-4 or text), reason]. */
    Resp adminDoctor(Req q) {
        if (q.get("phone").isEmpty() || q.get("password").isEmpty()) {
            return json(400, error("phone and password are required"));
        }
        ApiState.Doctor d;
        try {
            d = state.addDoctor(q.get("phone"), q.get("password"), q.get("name"),
                    q.get("status").isEmpty() ? 2 : Integer.parseInt(q.get("status")));
        } catch (IllegalArgumentException e) {
            return json(409, error(e.getMessage()));
        }
        d.doctor_hospital = q.get("hospital");
        d.department_name = q.get("department");
        d.department_id = q.get("department_id");
        String title = q.get("title");
        d.doctor_jobtitle = title.matches("[1-4]") ? ApiState.JOBTITLES[Integer.parseInt(title)] : title;
        d.doctor_status_reason = q.get("reason");
        return json(200, ApiState.json(d));
    }

    /** v: the version Login reports; without v, just reads it. */
    Resp adminVersion(Req q) {
        if (!q.get("v").isEmpty()) {
            state.version = q.get("v");
        }
        return json(200, obj("version", state.version));
    }

    /** path: store the request body (or its first file part) to be served at that path. */
    Resp adminFile(Req q) {
        ApiState.Upload u = q.files.isEmpty() ? null : q.files.values().iterator().next();
        byte[] data = u != null ? u.data : q.body;
        if (q.get("path").isEmpty() || !q.get("path").startsWith("/")) {
            return json(400, error("path is required"));
        }
        state.putFile(q.get("path"), contentType(q.get("path")), data);
        return json(200, obj("path", q.get("path"), "length", data.length));
    }

    // ---- answers ----

    /** One page (page from 1, pagesize default 10) of a doctor's rows, newest first (rows are kept oldest first). */
    static List<JSONObject> page(Req q, List<JSONObject> rows) {
        int page = q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page"));
        int size = q.get("pagesize").isEmpty() ? 10 : Integer.parseInt(q.get("pagesize"));
        List<JSONObject> newest = new ArrayList<>(rows);
        Collections.reverse(newest);
        int from = Math.min((page - 1) * size, newest.size());
        return newest.subList(from, Math.min(from + size, newest.size()));
    }

    /** A doctor's rows of a table (field doctor_id), in stored order. */
    List<JSONObject> mine(Req q, String table) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : state.rows(table)) {
            if (q.doctor.doctor_id.equals(row.getString("doctor_id"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** The session doctor's row of a table whose field equals the request's parameter of the same name, or null. */
    JSONObject mine(Req q, String table, String field) {
        for (JSONObject row : mine(q, table)) {
            if (q.get(field).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** The session doctor's one row of a table, made from the defaults on first use. */
    JSONObject own(Req q, String table, JSONObject defaults) {
        List<JSONObject> rows = mine(q, table);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        defaults.put("doctor_id", q.doctor.doctor_id);
        state.rows(table).add(defaults);
        return defaults;
    }

    Resp ok(Req q, Object info) {
        return envelope(q, true, "操作成功", info);
    }

    Resp fail(Req q, String message) {
        return envelope(q, false, message, "");
    }

    /** {"result","message","info": JSON text or "","header":{"service_status":{...}}}. */
    Resp envelope(Req q, boolean result, String message, Object info) {
        JSONObject status = new JSONObject(true);
        status.put("doctor_question_service", q.doctor != null && q.doctor.doctor_question_service);
        status.put("doctor_dial_service", q.doctor != null && q.doctor.doctor_dial_service);
        JSONObject env = new JSONObject(true);
        env.put("result", result);
        env.put("message", message);
        env.put("info", info instanceof String ? info : JSON.toJSONString(info));
        env.put("header", new JSONObject().fluentPut("service_status", status));
        return json(200, env);
    }

    static Resp json(int status, Object o) {
        return new Resp(status, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain HTML page for the app's web views. */
    static Resp html(int status, String body) {
        return new Resp(status, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject error(String message) {
        return obj("error", message);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        if (p.endsWith(".apk") || p.endsWith("/download")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, error(String.valueOf(e)));
        }
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Resp dispatch(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI(); // absolute-form targets too: only path and query are used
        Req q = new Req(ex.getRequestMethod(), uri.getPath() == null ? "/" : uri.getPath());
        Map<String, String> query = parseForm(uri.getRawQuery());
        q.p.putAll(query);
        try (InputStream in = ex.getRequestBody()) {
            q.body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(q, type);
        } else if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            q.p.putAll(parseForm(new String(q.body, StandardCharsets.UTF_8)));
        }
        synchronized (state) {
            if (q.path.startsWith("/admin/")) {
                Route a = admin.get(q.path.substring("/admin/".length()));
                return a == null ? json(404, error("unknown admin route")) : a.handle(q);
            }
            String r = query.get("r");
            if (r == null) {
                ApiState.Upload f = state.file(q.path);
                return f == null ? new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                        : new Resp(200, f.contentType, f.data);
            }
            String key = r.startsWith(PREFIX) ? r.substring(PREFIX.length()) : r;
            Route route = routes.get(key);
            if (route == null) {
                return json(404, error("unknown route " + r));
            }
            for (String t : tokens(ex, q)) {
                if (state.session(t) != null) {
                    q.token = t;
                    q.doctor = state.session(t);
                    break;
                }
            }
            if (q.doctor == null && !OPEN.contains(key)) {
                return fail(q, NEED_LOGIN);
            }
            return route.handle(q);
        }
    }

    /** Session token candidates: session_token param, session_token header, PHPSESSID / session_token cookies. */
    private static List<String> tokens(HttpExchange ex, Req q) {
        List<String> list = new ArrayList<>();
        list.add(q.p.get("session_token"));
        list.add(ex.getRequestHeaders().getFirst("session_token"));
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && (kv[0].equals("PHPSESSID") || kv[0].equals("session_token"))) {
                        list.add(kv[1]);
                    }
                }
            }
        }
        list.removeIf(t -> t == null || t.isEmpty());
        return list;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Splits a multipart/form-data body: parts without a filename become fields, others file parts. */
    static void parseMultipart(Req q, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] body = q.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename == null) {
                    q.p.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    String ct = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            ct = line.substring("content-type:".length()).trim();
                        }
                    }
                    q.files.put(name, new ApiState.Upload(filename, ct, data));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    return part.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
