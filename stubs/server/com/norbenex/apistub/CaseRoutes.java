// Stand-in for the app's backend API server: case records and their attachments.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Case CaseList, GetCase, SaveCase, SaveCaseAbatch; admin cases. */
final class CaseRoutes {

    /** Case sex codes (index) as GetCase sends them; CaseList sends the text. */
    static final String[] SEXES = {"女", "男"};
    /** Attachment fields kept; the app's local-only ones (position, needUpload, uploadFile) are dropped. */
    static final String[] ATTACHMENT_FIELDS = {"case_explain_id", "type", "filename", "content", "pic_type",
            "big_pic_url", "small_pic_url", "voice_url", "voicelong"};

    private CaseRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("Case/CaseList", q -> s.ok(q, list(s, q)));
        s.routes.put("Case/GetCase", q -> {
            JSONObject c = find(s, q, q.get("case_id"), q.get("user_id"));
            return s.ok(q, c == null ? "" : c);
        });
        s.routes.put("Case/SaveCase", q -> s.ok(q, save(s, q, JSON.parseObject(JSON.toJSONString(q.p)))));
        s.routes.put("Case/SaveCaseAbatch", q -> {
            JSONArray items = JSON.parseArray(q.get("case_list"));
            if (items == null) {
                return s.fail(q, "没有要上传的病历");
            }
            for (int i = 0; i < items.size(); i++) {
                save(s, q, items.getJSONObject(i));
            }
            q.p.put("page", "1");
            return s.ok(q, list(s, q));
        });
        // phone (optional): the cases of that doctor, else all, as stored.
        s.admin.put("cases", q -> {
            ApiState.Doctor d = s.state.findDoctor(q.get("phone"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : s.state.rows("cases")) {
                if (d == null || d.doctor_id.equals(row.getString("doctor_id"))) {
                    rows.add(row);
                }
            }
            return ApiServer.json(200, rows);
        });
    }

    /** One page of the doctor's cases, sex as text. */
    static List<JSONObject> list(ApiServer s, ApiServer.Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : ApiServer.page(q, s.mine(q, "cases"))) {
            JSONObject c = (JSONObject) row.clone();
            String sex = c.getString("user_sex");
            c.put("user_sex", sex.matches("[01]") ? SEXES[Integer.parseInt(sex)] : "");
            out.add(c);
        }
        return out;
    }

    /** The doctor's case by id, else the latest one of the patient, else null. */
    static JSONObject find(ApiServer s, ApiServer.Req q, String caseId, String userId) {
        JSONObject found = null;
        for (JSONObject row : s.mine(q, "cases")) {
            if (!caseId.isEmpty() ? caseId.equals(row.getString("case_id"))
                    : !userId.isEmpty() && userId.equals(row.getString("user_id"))) {
                found = row;
            }
        }
        return found;
    }

    /** Creates or updates a case from the fields the app sends; attachment files come as parts named by filename. */
    static JSONObject save(ApiServer s, ApiServer.Req q, JSONObject f) {
        JSONObject c = find(s, q, str(f, "case_id"), "");
        if (c == null) {
            c = new JSONObject(true);
            c.put("doctor_id", q.doctor.doctor_id);
            c.put("case_id", s.state.newId());
            c.put("case_created", ApiState.now());
            s.state.rows("cases").add(c);
        }
        c.put("user_id", str(f, "user_id"));
        c.put("user_name", str(f, "user_name"));
        c.put("user_sex", str(f, "user_sex").matches("[01]") ? str(f, "user_sex") : "");
        c.put("user_age", str(f, "user_age"));
        c.put("department_id", str(f, "department_id"));
        c.put("department_name", RegistrationRoutes.departmentName(str(f, "department_id")));
        c.put("case_intro", str(f, "case_intro"));
        JSONArray tags = array(f, "case_tags");
        c.put("case_tags", tags == null ? new JSONArray() : tags);
        JSONArray explain = array(f, "case_explain");
        JSONArray attachments = new JSONArray();
        boolean pic = false;
        boolean voice = false;
        for (int i = 0; explain != null && i < explain.size(); i++) {
            JSONObject a = explain.getJSONObject(i);
            JSONObject kept = new JSONObject(true);
            for (String k : ATTACHMENT_FIELDS) {
                kept.put(k, str(a, k));
            }
            if (kept.getString("case_explain_id").isEmpty()) {
                kept.put("case_explain_id", s.state.newId());
            }
            ApiState.Upload file = q.files.get(kept.getString("filename"));
            if ("voice".equals(kept.getString("type"))) {
                voice = true;
                store(s, kept.getString("voice_url"), file);
            } else {
                pic = true;
                store(s, kept.getString("big_pic_url"), file);
                store(s, kept.getString("small_pic_url"), file);
            }
            attachments.add(kept);
        }
        c.put("case_explain", attachments);
        c.put("has_pic", pic);
        c.put("has_voice", voice);
        return c;
    }

    /** Serves an uploaded file at its URL's path. */
    static void store(ApiServer s, String url, ApiState.Upload file) {
        if (file != null && !url.isEmpty()) {
            String path = URI.create(url).getPath();
            s.state.putFile(path, ApiServer.contentType(path), file.data);
        }
    }

    /** A field that is a JSON array, or JSON text of one ("null" and "" give null). */
    static JSONArray array(JSONObject f, String key) {
        Object v = f.get(key);
        return v instanceof JSONArray ? (JSONArray) v : v == null ? null : JSON.parseArray(v.toString());
    }

    static String str(Map<String, Object> f, String key) {
        Object v = f.get(key);
        return v == null ? "" : v.toString();
    }
}
