// Stand-in for the app's backend API server: picture-and-text consultations.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** News StateQuestionsNew and StateQuestions, ConsultManage GetQuestionDetail, QuestionAddSingle, QuestionClose, ClinicManage/SubmitComplain; patient-side ask, add and rate. */
final class QuestionRoutes {

    /** Host of the upload URLs the app builds (it fetches them through the stand-in, on any host). */
    static final String UPLOAD_HOST = "http://www.consult.example";
    static final String PIC_DIR = "/user/upload/pic/";
    static final String VOICE_DIR = "/user/upload/voice/";

    private QuestionRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("News/StateQuestions", q -> q.get("type").isEmpty() ? DialRoutes.newComments(s, q) : stateQuestions(s, q));
        s.routes.put("News/StateQuestionsNew", q -> s.ok(q, ApiServer.obj("question_list", ApiServer.page(q, select(s, q, "questions", false, false)))));
        s.routes.put("ConsultManage/GetQuestionDetail", q -> detail(s, q));
        s.routes.put("ConsultManage/QuestionAddSingle", q -> reply(s, q));
        s.routes.put("ConsultManage/QuestionClose", q -> close(s, q));
        s.routes.put("ClinicManage/SubmitComplain", q -> complain(s, q));
        s.admin.put("ask_question", q -> ask(s, q));
        s.admin.put("add_question", q -> addToQuestion(s, q));
        s.admin.put("rate_question", q -> rate(s, q));
    }

    /** type 3: new questions needing a reply; type 2: closed questions. */
    static ApiServer.Resp stateQuestions(ApiServer s, ApiServer.Req q) {
        return s.ok(q, ApiServer.page(q, select(s, q, "questions", q.get("type").equals("2"), q.get("type").equals("3"))));
    }

    /** The doctor's questions or calls, closed or open ones, optionally only the new ones. */
    static List<JSONObject> select(ApiServer s, ApiServer.Req q, String table, boolean closed, boolean onlyNew) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : s.mine(q, table)) {
            if (row.getBooleanValue("closed") == closed && (!onlyNew || row.getBooleanValue("extra_is_new"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** The question's rating (CommentScore); type 1 (the rating screen) marks it read. */
    static JSONObject score(ApiServer s, JSONObject row, boolean read) {
        JSONObject c = s.state.find("comments", "question_id", row.getString("question_id"));
        if (c == null) {
            return ApiServer.obj("extra_is_commented", false, "comment_speed_grade", "", "comment_effect_grade", "",
                    "comment_attitude_grade", "", "comment_content", "");
        }
        if (read) {
            c.put("comment_is_read", true);
        }
        return ApiServer.obj("extra_is_commented", true, "comment_speed_grade", c.getString("comment_speed_grade"),
                "comment_effect_grade", c.getString("comment_effect_grade"), "comment_attitude_grade",
                c.getString("comment_attitude_grade"), "comment_content", c.getString("comment_content"));
    }

    static ApiServer.Resp detail(ApiServer s, ApiServer.Req q) {
        JSONObject row = s.mine(q, "questions", "question_id");
        if (row == null) {
            return s.fail(q, "问题不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("doctor", ApiServer.obj("doctor_id", q.doctor.doctor_id, "doctor_name", q.doctor.doctor_name,
                "doctor_photo", q.doctor.doctor_photo));
        info.put("question", ApiServer.obj("question_id", row.getString("question_id"), "doctor_photo", q.doctor.doctor_photo,
                "question_query_close", row.getBooleanValue("closed"), "order_question_status", row.getString("order_question_status")));
        info.put("user", s.state.find("patients", "user_id", row.getString("user_id")));
        info.put("comment", score(s, row, q.get("type").equals("1")));
        info.put("dialog", row.getJSONArray("dialog"));
        return s.ok(q, info);
    }

    /** A doctor's text (1), voice (2) or picture (3) reply; files are kept at the URLs the app builds. */
    static ApiServer.Resp reply(ApiServer s, ApiServer.Req q) throws IOException {
        JSONObject row = s.mine(q, "questions", "question_id");
        if (row == null || row.getBooleanValue("closed")) {
            return s.fail(q, row == null ? "问题不存在" : "该问题已关闭");
        }
        String type = q.get("extra_type");
        ApiState.Upload file = q.files.isEmpty() ? null : q.files.values().iterator().next();
        JSONObject d = ApiServer.obj("extra_doctor_reply", true, "extra_type", Integer.parseInt(type), "reply_created", ApiState.now(),
                "send", false, "success", true);
        if (type.equals("1") && !q.get("reply_content").trim().isEmpty()) {
            d.put("reply_content", q.get("reply_content"));
        } else if (type.equals("2") && file != null) {
            d.put("reply_voice", store(s, VOICE_DIR + base(q.get("reply_voice_name")) + ".mp3", file.data, false));
            d.put("reply_voicelong", Integer.parseInt(q.get("reply_voicelong")));
        } else if (type.equals("3") && file != null) {
            String name = base(q.get("reply_pic_name")) + (file.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            d.put("reply_pic", store(s, PIC_DIR + name, file.data, true));
            d.put("reply_smallpic", UPLOAD_HOST + PIC_DIR + "s_" + name);
        } else {
            return s.fail(q, "回复内容不能为空");
        }
        row.getJSONArray("dialog").add(d);
        row.put("order_question_status", "2");
        row.put("question_replied", d.getString("reply_created"));
        row.put("extra_is_new", false);
        return s.ok(q, d);
    }

    /** A file name's base: a bare name or a full URL, less its extension. */
    static String base(String name) {
        String b = name.substring(name.lastIndexOf('/') + 1);
        return b.contains(".") ? b.substring(0, b.lastIndexOf('.')) : b;
    }

    /** Stores a file at the path (pictures with an s_ thumbnail beside it) and gives its URL. */
    static String store(ApiServer s, String path, byte[] data, boolean picture) throws IOException {
        s.state.putFile(path, ApiServer.contentType(path), data);
        if (picture) {
            String small = path.substring(0, path.lastIndexOf('/') + 1) + "s_" + path.substring(path.lastIndexOf('/') + 1);
            s.state.putFile(small, ApiServer.contentType(path), thumbnail(data, path.endsWith(".png") ? "png" : "jpg"));
        }
        return UPLOAD_HOST + path;
    }

    /** The picture scaled down to at most 160 pixels wide (the bytes as they are if they are no picture ImageIO reads). */
    static byte[] thumbnail(byte[] data, String format) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            return data;
        }
        int w = Math.min(160, image.getWidth());
        int h = Math.max(1, image.getHeight() * w / image.getWidth());
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, format, out);
        return out.toByteArray();
    }

    /** The doctor ends the question: it leaves the open list for the closed one. */
    static ApiServer.Resp close(ApiServer s, ApiServer.Req q) {
        JSONObject row = s.mine(q, "questions", "question_id");
        if (row == null || row.getBooleanValue("closed")) {
            return s.fail(q, row == null ? "问题不存在" : "该问题已关闭");
        }
        row.put("closed", true);
        row.put("extra_is_new", false);
        row.put("extra_is_handling", false);
        row.put("extra_is_show_status_tag", true);
        row.put("extra_status_tag_name", "已结束");
        return s.ok(q, "");
    }

    /** complain_reason (JSON array of "1".."3"), complain_content, question_id; one of the two must say something. */
    static ApiServer.Resp complain(ApiServer s, ApiServer.Req q) {
        JSONObject row = s.mine(q, "questions", "question_id");
        JSONArray reasons = q.get("complain_reason").isEmpty() ? new JSONArray() : JSON.parseArray(q.get("complain_reason"));
        if (row == null) {
            return s.fail(q, "问题不存在");
        }
        if (reasons.isEmpty() && q.get("complain_content").trim().isEmpty()) {
            return s.fail(q, "请选择投诉原因或填写投诉内容");
        }
        s.state.rows("complaints").add(ApiServer.obj("complain_id", s.state.newId(), "doctor_id", q.doctor.doctor_id,
                "user_id", row.getString("user_id"), "question_id", row.getString("question_id"), "complain_reason", reasons,
                "complain_content", q.get("complain_content"), "complain_created", ApiState.now()));
        return s.ok(q, "");
    }

    // ---- patient side (admin routes) ----

    /** doctor (phone), mobile [, name, sex, age, title, content, price (default "0": free)]: a patient asks; a paid ask is income. */
    static ApiServer.Resp ask(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("doctor"));
        if (d == null || q.get("mobile").isEmpty() || q.get("content").isEmpty()) {
            return ApiServer.json(400, ApiServer.error("doctor (a registered phone), mobile and content are required"));
        }
        JSONObject p = s.state.patient(q.get("mobile"), q.get("name"), q.get("sex"), q.get("age"));
        s.state.link(d, p, "图文咨询", true);
        String price = q.get("price").isEmpty() ? "0" : q.get("price");
        boolean paid = Double.parseDouble(price) > 0;
        if (paid) {
            s.state.income(d, p, "1", price);
        }
        JSONObject row = new JSONObject(true);
        row.put("doctor_id", d.doctor_id);
        row.put("user_id", p.getString("user_id"));
        row.put("question_id", s.state.newId());
        for (String k : new String[] {"user_name", "user_age", "user_sex", "user_mobile"}) {
            row.put(k, p.getString(k));
        }
        row.put("question_title", q.get("title"));
        row.put("question_content", q.get("content"));
        row.put("question_created", ApiState.now());
        row.put("question_replied", "");
        row.put("order_question_status", "0");
        row.put("extra_is_new", true);
        row.put("extra_is_handling", true);
        row.put("extra_staff_close", false);
        row.put("extra_is_expire", false);
        row.put("extra_status_tag_name", "");
        row.put("extra_is_show_status_tag", false);
        row.put("tag_name", new JSONArray());
        row.put("movement_tags", new JSONArray().fluentAdd(ApiServer.obj("tag_text", paid ? "付费问诊" : "免费问诊",
                "bg_color", paid ? "#FF8800" : "#33AA33", "text_color", "#FFFFFF")));
        row.put("closed", false);
        row.put("price", price);
        row.put("dialog", new JSONArray().fluentAdd(ApiServer.obj("extra_doctor_reply", false, "extra_type", 1,
                "question_created", row.getString("question_created"), "question_content", q.get("content"), "send", false, "success", true)));
        s.state.rows("questions").add(row);
        return ApiServer.json(200, row);
    }

    /**
     * question_id and content, or a file (a file part, or the body named by file=NAME): a .mp3 with voicelong
     * is a voice note, else a picture. The patient adds to an open question.
     */
    static ApiServer.Resp addToQuestion(ApiServer s, ApiServer.Req q) throws IOException {
        JSONObject row = s.state.find("questions", "question_id", q.get("question_id"));
        if (row == null || row.getBooleanValue("closed")) {
            return ApiServer.json(row == null ? 404 : 409, ApiServer.error(row == null ? "no such question" : "the question is closed"));
        }
        ApiState.Upload file = !q.files.isEmpty() ? q.files.values().iterator().next()
                : q.get("file").isEmpty() ? null : new ApiState.Upload(q.get("file"), "", q.body);
        JSONObject d = ApiServer.obj("extra_doctor_reply", false, "question_created", ApiState.now(), "send", false, "success", true);
        String name = "question_" + s.state.newId();
        if (file != null && file.filename.toLowerCase().endsWith(".mp3")) {
            d.put("extra_type", 2);
            d.put("question_voice", store(s, VOICE_DIR + name + ".mp3", file.data, false));
            d.put("question_voicelong", Integer.parseInt(q.get("voicelong").isEmpty() ? "1" : q.get("voicelong")));
        } else if (file != null) {
            name += file.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
            d.put("extra_type", 3);
            d.put("question_pic", store(s, PIC_DIR + name, file.data, true));
            d.put("question_smallpic", UPLOAD_HOST + PIC_DIR + "s_" + name);
        } else if (!q.get("content").isEmpty()) {
            d.put("extra_type", 1);
            d.put("question_content", q.get("content"));
        } else {
            return ApiServer.json(400, ApiServer.error("content or a file is required"));
        }
        row.getJSONArray("dialog").add(d);
        row.put("extra_is_new", true);
        return ApiServer.json(200, d);
    }

    /** question_id, speed, effect, attitude (1-5) [, content]: the patient rates a closed question once; appends a comments row. */
    static ApiServer.Resp rate(ApiServer s, ApiServer.Req q) {
        JSONObject row = s.state.find("questions", "question_id", q.get("question_id"));
        if (row == null || !row.getBooleanValue("closed") || s.state.find("comments", "question_id", q.get("question_id")) != null) {
            return ApiServer.json(row == null ? 404 : 409, ApiServer.error(row == null ? "no such question" : "only a closed, unrated question can be rated"));
        }
        JSONObject c = DialRoutes.rating(s, q, row, Double.parseDouble(row.getString("price")) > 0 ? "2" : "1", "question_id");
        if (c == null) {
            return ApiServer.json(400, ApiServer.error("speed, effect and attitude are grades 1-5"));
        }
        row.put("order_question_status", "1");
        return ApiServer.json(200, c);
    }
}
