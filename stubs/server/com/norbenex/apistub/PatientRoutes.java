// Stand-in for the app's backend API server: patients, their history, tags and link requests.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** ClinicManage PatientManageNew, GetConsultRecords; ConsultManage ConfirmedPatient, ConfirmedPatientList, AffirmPatient, AddPatientTag, SetVerifyInfoReaded; patient-side link. */
final class PatientRoutes {

    /** verify_link_type of a link made through the doctor's link code with an application; it waits to be accepted. */
    static final String BY_CODE = "通过申请关联";
    /** verify_link_type of a link made with the doctor's phone number; the patient is the doctor's at once. */
    static final String BY_PHONE = "通过手机号关联";
    static final int MAX_TAGS = 5;
    static final int MAX_TAG_LENGTH = 15;

    private PatientRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("ClinicManage/PatientManageNew", q -> s.ok(q, patients(s, q, true)));
        s.routes.put("ConsultManage/ConfirmedPatient", q -> s.ok(q, patients(s, q, false)));
        s.routes.put("ClinicManage/GetConsultRecords", q -> consultRecords(s, q));
        s.routes.put("ConsultManage/ConfirmedPatientList", q -> application(s, q));
        s.routes.put("ConsultManage/AffirmPatient", q -> affirm(s, q));
        s.routes.put("ConsultManage/AddPatientTag", q -> addTags(s, q));
        s.routes.put("ConsultManage/SetVerifyInfoReaded", q -> markRead(s, q));
        s.admin.put("link", q -> adminLink(s, q));
    }

    /** One page of the doctor's patients as Patient objects: managed ones only, or every link (new ones and those seen). */
    static List<JSONObject> patients(ApiServer s, ApiServer.Req q, boolean managedOnly) {
        List<JSONObject> links = new ArrayList<>();
        for (JSONObject l : s.mine(q, "links")) {
            if (!managedOnly || l.getBooleanValue("managed")) {
                links.add(l);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : ApiServer.page(q, links)) {
            JSONObject p = new JSONObject(true);
            p.putAll(s.state.find("patients", "user_id", l.getString("user_id")));
            p.put("verify_link_type", l.getString("verify_link_type"));
            p.put("verify_is_new", l.getBooleanValue("verify_is_new"));
            p.put("tag_name", l.getJSONArray("tag_name"));
            List<JSONObject> questions = history(s, q, "questions", l.getString("user_id"));
            int free = 0;
            for (JSONObject question : questions) {
                free += "0".equals(question.getString("price")) ? 1 : 0;
            }
            p.put("doctor_question_count", String.valueOf(questions.size()));
            p.put("doctor_dial_count", String.valueOf(history(s, q, "dials", l.getString("user_id")).size()));
            p.put("quota_free_times", String.valueOf(free));
            list.add(p);
        }
        return list;
    }

    /** The doctor's rows of a table (questions or dials) with one patient, in stored order. */
    static List<JSONObject> history(ApiServer s, ApiServer.Req q, String table, String userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.mine(q, table)) {
            if (userId.equals(row.getString("user_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** type question: the patient's questions to this doctor; type dial: the patient's calls; newest first. */
    static ApiServer.Resp consultRecords(ApiServer s, ApiServer.Req q) {
        String table = q.get("type").equals("question") ? "questions" : q.get("type").equals("dial") ? "dials" : null;
        if (table == null) {
            return s.fail(q, "类型错误");
        }
        return s.ok(q, ApiServer.page(q, history(s, q, table, q.get("patient_id"))));
    }

    /** The session doctor's link to patient_id, or null. */
    static JSONObject link(ApiServer s, ApiServer.Req q) {
        return s.state.findLink(q.doctor, q.get("patient_id"));
    }

    /** The application of a patient who asked to link: name, report, description and tags (PatientDeaitl). */
    static ApiServer.Resp application(ApiServer s, ApiServer.Req q) {
        JSONObject l = link(s, q);
        if (l == null) {
            return s.fail(q, "该患者不存在");
        }
        return s.ok(q, ApiServer.obj("user_name", s.state.find("patients", "user_id", l.getString("user_id")).getString("user_name"),
                "verify_report", l.getString("verify_report") == null ? "" : l.getString("verify_report"),
                "verify_description", l.getString("verify_description") == null ? "" : l.getString("verify_description"),
                "tag_name", l.getJSONArray("tag_name")));
    }

    /** tag_name as a JSON text array within the limits, or null. */
    static JSONArray tags(ApiServer.Req q) {
        JSONArray tags;
        try {
            tags = JSON.parseArray(q.get("tag_name").isEmpty() ? "[]" : q.get("tag_name"));
        } catch (RuntimeException e) {
            return null;
        }
        if (tags.size() > MAX_TAGS) {
            return null;
        }
        for (int i = 0; i < tags.size(); i++) {
            String t = tags.getString(i);
            if (t == null || t.trim().isEmpty() || t.length() > MAX_TAG_LENGTH) {
                return null;
            }
        }
        return tags;
    }

    /** type confirm: the patient becomes the doctor's, with the tags; type ignore: the request is dropped. */
    static ApiServer.Resp affirm(ApiServer s, ApiServer.Req q) {
        JSONObject l = link(s, q);
        JSONArray tags = tags(q);
        if (l == null || !l.getBooleanValue("verify_is_new")) {
            return s.fail(q, "该申请已处理");
        }
        if (q.get("type").equals("ignore")) {
            s.state.rows("links").remove(l);
            return s.ok(q, "");
        }
        if (!q.get("type").equals("confirm")) {
            return s.fail(q, "类型错误");
        }
        if (tags == null) {
            return s.fail(q, "最多5个标签,每个不超过15个字");
        }
        l.put("managed", true);
        l.put("verify_is_new", false);
        l.put("tag_name", tags);
        return s.ok(q, "");
    }

    /** Replaces the patient's tags. */
    static ApiServer.Resp addTags(ApiServer s, ApiServer.Req q) {
        JSONObject l = link(s, q);
        JSONArray tags = tags(q);
        if (l == null) {
            return s.fail(q, "该患者不存在");
        }
        if (tags == null) {
            return s.fail(q, "最多5个标签,每个不超过15个字");
        }
        l.put("tag_name", tags);
        return s.ok(q, "");
    }

    static ApiServer.Resp markRead(ApiServer s, ApiServer.Req q) {
        JSONObject l = link(s, q);
        if (l == null) {
            return s.fail(q, "该患者不存在");
        }
        l.put("verify_is_new", false);
        return s.ok(q, "");
    }

    /**
     * Patient side: mobile [, name, sex, age] links to the doctor whose phone is given (at once), or whose link code is given
     * with an application (description [, report]), which waits for the doctor to accept or ignore it.
     */
    static ApiServer.Resp adminLink(ApiServer s, ApiServer.Req q) {
        boolean byCode = !q.get("code").isEmpty();
        ApiState.Doctor d = byCode ? s.state.findDoctorByLinkCode(q.get("code")) : s.state.findDoctor(q.get("phone"));
        if (q.get("mobile").isEmpty() || d == null) {
            return ApiServer.json(400, ApiServer.error("mobile and a doctor's phone or link code are required"));
        }
        JSONObject p = s.state.patient(q.get("mobile"), q.get("name"), q.get("sex"), q.get("age"));
        JSONObject l = s.state.link(d, p, byCode ? BY_CODE : BY_PHONE, !byCode);
        if (byCode) {
            l.put("verify_description", q.get("description"));
            l.put("verify_report", q.get("report"));
        }
        return ApiServer.json(200, l);
    }
}
