// Stand-in for the app's backend API server: system messages and clinic events.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/** ClinicManage untreatmessage and getMessage page, Movement/GetAllMovements; admin message and event. */
final class HomeRoutes {

    /** Host of the event pages (any host reaches the server). */
    static final String PAGES = "http://www.clinic.example";

    private HomeRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("ClinicManage/untreatmessage", q -> s.ok(q, ApiServer.page(q, s.mine(q, "messages"))));
        s.routes.put("ClinicManage/getMessage", q -> readMessage(s, q));
        s.routes.put("Movement/GetAllMovements", q -> s.ok(q, ApiServer.page(q, s.state.rows("movements"))));
        s.admin.put("message", q -> postMessage(s, q));
        s.admin.put("event", q -> postEvent(s, q));
    }

    /** The message's page; reading it marks it read. */
    static ApiServer.Resp readMessage(ApiServer s, ApiServer.Req q) {
        JSONObject m = s.mine(q, "messages", "message_id");
        if (m == null) {
            return ApiServer.html(404, "<p>消息不存在</p>");
        }
        m.put("message_is_read", true);
        return ApiServer.html(200, "<h3>" + m.getString("message_created") + "</h3><p>" + m.getString("message_content") + "</p>");
    }

    /** phone (the doctor), content: a system message to that doctor, unread. */
    static ApiServer.Resp postMessage(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("phone"));
        if (d == null || q.get("content").isEmpty()) {
            return ApiServer.json(400, ApiServer.error("a known phone and content are required"));
        }
        JSONObject m = ApiServer.obj("doctor_id", d.doctor_id, "message_id", s.state.newId(), "message_created", ApiState.now(),
                "message_content", q.get("content"), "message_is_read", false);
        s.state.rows("messages").add(m);
        return ApiServer.json(200, m);
    }

    /**
     * name, status (default "进行中"), joined (true: the doctor has joined, the app opens the quota page), thumbnail (image URL),
     * tel (number the pages link to): an event for every doctor, with intro and quota pages.
     */
    static ApiServer.Resp postEvent(ApiServer s, ApiServer.Req q) {
        if (q.get("name").isEmpty()) {
            return ApiServer.json(400, ApiServer.error("name is required"));
        }
        String id = s.state.newId();
        String tel = q.get("tel").isEmpty() ? s.state.staffTel : q.get("tel");
        String[] pages = {"intro", "quota"};
        JSONObject e = ApiServer.obj("movement_id", id, "movement_name", q.get("name"), "movement_title", q.get("name"),
                "movement_status", q.get("status").isEmpty() ? "进行中" : q.get("status"),
                "extra_is_join", Boolean.parseBoolean(q.get("joined")), "movement_thumbnail", q.get("thumbnail"));
        for (String page : pages) {
            String path = "/movement/" + id + "/" + page + ".html";
            String body = "<h3>" + q.get("name") + "</h3><p>" + page + "</p><a href=\"tel:" + tel + "\">" + tel + "</a>";
            s.state.putFile(path, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            e.put("movement_" + page + "_url", PAGES + path + "?movement_id=" + id);
        }
        s.state.rows("movements").add(e);
        return ApiServer.json(200, e);
    }
}
