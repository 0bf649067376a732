// Stand-in for the app's backend API server: phone consultations and ratings.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** ConsultManage GetDialRecordsNew, GetDialRecords, GetDialCommentDetail, ClinicManage/ServeEvaluate, the comments of News/StateQuestions; patient-side book, cancel and rate a call. */
final class DialRoutes {

    /** comment_type code -> the display text ServeEvaluate sends (EvaluationItemClickListener matches these). */
    static final String[] COMMENT_TYPES = {"", "免费问诊", "图文问诊", "电话咨询"};

    private DialRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("ConsultManage/GetDialRecordsNew", q -> booked(s, q));
        s.routes.put("ConsultManage/GetDialRecords", q -> dialRecords(s, q));
        s.routes.put("ConsultManage/GetDialCommentDetail", q -> commentDetail(s, q));
        s.routes.put("ClinicManage/ServeEvaluate", q -> serveEvaluate(s, q));
        s.admin.put("book_call", q -> bookCall(s, q));
        s.admin.put("cancel_call", q -> cancelCall(s, q));
        s.admin.put("rate_call", q -> rateCall(s, q));
    }

    /** A page of the doctor's open (closed=false, onlyNew: not yet seen) or finished calls: open ones soonest first, finished ones latest first. */
    static List<JSONObject> calls(ApiServer s, ApiServer.Req q, boolean closed, boolean onlyNew) {
        List<JSONObject> list = QuestionRoutes.select(s, q, "dials", closed, onlyNew);
        Comparator<JSONObject> when = Comparator.comparing(r -> r.getString("extra_appointment_date") + " " + r.getString("extra_time_interval"));
        list.sort(closed ? when : when.reversed()); // page() serves this order reversed
        return ApiServer.page(q, list);
    }

    /** The phone tab: {"dial_list": booked calls}; the doctor has now seen them (the tab's bubble goes). */
    static ApiServer.Resp booked(ApiServer s, ApiServer.Req q) {
        List<JSONObject> list = calls(s, q, false, false);
        ApiServer.Resp r = s.ok(q, ApiServer.obj("dial_list", list));
        for (JSONObject row : list) {
            row.put("extra_is_new", false);
        }
        return r;
    }

    /** type 0: booked calls the doctor has not seen yet (NewPhoneInquiryActivity); type 1: finished or cancelled calls. */
    static ApiServer.Resp dialRecords(ApiServer s, ApiServer.Req q) {
        boolean closed = q.get("type").equals("1");
        return s.ok(q, calls(s, q, closed, !closed));
    }

    /** A call's rating: {extra_time_interval, comment (grades and content, "" until rated), user (with the doctor's tags)}; the comment is now read. */
    static ApiServer.Resp commentDetail(ApiServer s, ApiServer.Req q) {
        JSONObject dial = s.mine(q, "dials", "order_id");
        if (dial == null) {
            return s.fail(q, "该订单不存在");
        }
        JSONObject comment = ApiServer.obj("comment_speed_grade", "", "comment_effect_grade", "", "comment_attitude_grade", "", "comment_content", "");
        JSONObject rated = s.mine(q, "comments", "order_id");
        if (rated != null) {
            rated.put("comment_is_read", true);
            for (String k : comment.keySet()) {
                comment.put(k, rated.getString(k));
            }
        }
        JSONObject user = ApiServer.obj("user_name", dial.getString("user_name"), "user_age", dial.getString("user_age"),
                "user_sex", dial.getString("user_sex"), "tag_name", tags(s, q.doctor, dial.getString("user_id")));
        return s.ok(q, ApiServer.obj("extra_time_interval", dial.getString("extra_time_interval"), "comment", comment, "user", user));
    }

    /** Averages of all the doctor's ratings and a page of them, comment_type as display text. */
    static ApiServer.Resp serveEvaluate(ApiServer s, ApiServer.Req q) {
        List<JSONObject> mine = s.mine(q, "comments");
        String[] grades = {"total", "effect", "attitude", "speed"};
        JSONObject info = new JSONObject(true);
        for (String g : grades) {
            double sum = 0;
            for (JSONObject c : mine) {
                sum += c.getDoubleValue("comment_" + g + "_grade");
            }
            info.put("extra_" + (g.equals("total") ? "grade" : g) + "_average", String.format(Locale.ROOT, "%.1f", mine.isEmpty() ? 0 : sum / mine.size()));
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : ApiServer.page(q, mine)) {
            JSONObject row = (JSONObject) c.clone();
            row.put("comment_type", COMMENT_TYPES[Integer.parseInt(c.getString("comment_type"))]);
            list.add(row);
        }
        return s.ok(q, ApiServer.obj("grade_info", info, "comment_list", list));
    }

    /** News/StateQuestions without type: the doctor's unread ratings (NewCommentActivity), comment_type as code. */
    static ApiServer.Resp newComments(ApiServer s, ApiServer.Req q) {
        List<JSONObject> unread = new ArrayList<>();
        for (JSONObject c : s.mine(q, "comments")) {
            if (!c.getBooleanValue("comment_is_read")) {
                unread.add(c);
            }
        }
        return s.ok(q, ApiServer.page(q, unread));
    }

    /** A copy of the doctor's tags for a patient (their link's tag_name), [] without a link. */
    static JSONArray tags(ApiServer s, ApiState.Doctor d, String userId) {
        JSONArray tags = new JSONArray();
        JSONObject l = s.state.findLink(d, userId);
        if (l != null) {
            tags.addAll(l.getJSONArray("tag_name"));
        }
        return tags;
    }

    // ---- patient side (admin routes) ----

    /** doctor (the doctor's phone), mobile, date (yyyy-MM-dd), interval (e.g. 09:00-09:30) [, name, sex 男/女, age, price (default "0": free)]. */
    static ApiServer.Resp bookCall(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("doctor"));
        if (d == null || q.get("mobile").isEmpty() || q.get("date").isEmpty() || q.get("interval").isEmpty()) {
            return ApiServer.json(400, ApiServer.error("a known doctor (phone), mobile, date and interval are required"));
        }
        JSONObject p = s.state.patient(q.get("mobile"), q.get("name"), q.get("sex"), q.get("age"));
        s.state.link(d, p, "电话咨询", true);
        String price = q.get("price").isEmpty() ? "0" : q.get("price");
        JSONObject dial = ApiServer.obj("doctor_id", d.doctor_id, "user_id", p.getString("user_id"), "order_id", s.state.newId(),
                "user_name", p.getString("user_name"), "user_sex", p.getString("user_sex"), "user_age", p.getString("user_age"),
                "order_dial_status", "0", "extra_appointment_date", q.get("date"), "extra_time_interval", q.get("interval"),
                "extra_staff_close", "false", "extra_accomplish", false, "extra_status_tag_name", "", "extra_is_show_status_tag", false,
                "tag_name", tags(s, d, p.getString("user_id")), "extra_is_new", true, "price", price, "closed", false);
        s.state.rows("dials").add(dial);
        if (!price.equals("0")) {
            s.state.income(d, p, "2", price);
        }
        return ApiServer.json(200, dial);
    }

    /** order_id: the patient cancels a booked call; it moves to the finished list tagged 已取消. */
    static ApiServer.Resp cancelCall(ApiServer s, ApiServer.Req q) {
        JSONObject dial = s.state.find("dials", "order_id", q.get("order_id"));
        if (dial == null || dial.getBooleanValue("closed")) {
            return ApiServer.json(409, ApiServer.error("no booked call with this order_id"));
        }
        close(dial, "3", "已取消");
        return ApiServer.json(200, dial);
    }

    /** order_id, speed, effect, attitude (1-5) [, content]: the patient rates a call, which is then finished (已完成). */
    static ApiServer.Resp rateCall(ApiServer s, ApiServer.Req q) {
        JSONObject dial = s.state.find("dials", "order_id", q.get("order_id"));
        if (dial == null || dial.getString("order_dial_status").equals("3") || s.state.find("comments", "order_id", q.get("order_id")) != null) {
            return ApiServer.json(409, ApiServer.error("no call to rate with this order_id (unknown, cancelled or rated)"));
        }
        JSONObject comment = rating(s, q, dial, "3", "order_id");
        if (comment == null) {
            return ApiServer.json(400, ApiServer.error("speed, effect and attitude must be 1-5"));
        }
        close(dial, "1", "已完成");
        dial.put("extra_accomplish", true);
        return ApiServer.json(200, comment);
    }

    /**
     * A patient's unread rating (speed, effect, attitude 1-5 [, content]) of a question or call row, appended to "comments"
     * with its type ("1" free, "2" paid question, "3" call) and the row's id field; null when a grade is not 1-5.
     */
    static JSONObject rating(ApiServer s, ApiServer.Req q, JSONObject row, String type, String idField) {
        int sum = 0;
        for (String g : new String[] {"speed", "effect", "attitude"}) {
            if (!q.get(g).matches("[1-5]")) {
                return null;
            }
            sum += Integer.parseInt(q.get(g));
        }
        JSONObject p = s.state.find("patients", "user_id", row.getString("user_id"));
        JSONObject comment = ApiServer.obj("comment_id", s.state.newId(), "doctor_id", row.getString("doctor_id"), "user_id", p.getString("user_id"),
                "user_name", p.getString("user_name"), "user_mobile", p.getString("user_mobile"), "comment_type", type,
                idField, row.getString(idField), "comment_speed_grade", q.get("speed"), "comment_effect_grade", q.get("effect"),
                "comment_attitude_grade", q.get("attitude"), "comment_total_grade", String.valueOf(Math.round(sum / 3.0)),
                "comment_content", q.get("content"), "comment_created", ApiState.now(), "comment_is_read", false);
        s.state.rows("comments").add(comment);
        return comment;
    }

    static void close(JSONObject dial, String status, String tag) {
        dial.put("closed", true);
        dial.put("extra_is_new", false);
        dial.put("order_dial_status", status);
        dial.put("extra_status_tag_name", tag);
        dial.put("extra_is_show_status_tag", true);
    }
}
