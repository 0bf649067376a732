// Stand-in for the app's backend API server: registration, SMS codes, audit documents, password recovery and departments.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

/** UserCenter GetCode, Register1-3, GetDoctorCertificate, IsExist, RepasswordCode, Repassword, ServiceRules page; ConsultManage/GetAllDepartments; admin sms and approve. */
final class RegistrationRoutes {

    private RegistrationRoutes() {
    }

    /** Departments and their children, by name. */
    static final String[][] DEPARTMENTS = {
            {"内科", "心血管内科", "呼吸内科", "消化内科", "神经内科"},
            {"外科", "普外科", "骨科", "神经外科", "泌尿外科"},
            {"妇产科", "妇科", "产科"},
            {"儿科", "小儿内科", "新生儿科"},
            {"五官科", "眼科", "耳鼻喉科", "口腔科"},
    };
    /** Where uploaded audit images are served (any host reaches the stand-in). */
    static final String PIC_URL = "http://www.medapp.example";
    static final String PIC_PATH = "/user/upload/pic/";
    static final String RULES = "<h3>用户协议</h3><p>注册即表示您同意遵守本协议：如实提供执业资料，审核通过后方可为患者提供咨询服务。</p>";
    private static final Random RANDOM = new Random();

    static void add(ApiServer s) {
        s.routes.put("ConsultManage/GetAllDepartments", q -> s.ok(q, departments()));
        s.routes.put("UserCenter/GetCode", q -> s.state.findDoctor(q.get("username")) != null ? s.fail(q, "该手机号已注册")
                : sendCode(s, q, "register"));
        s.routes.put("UserCenter/Register1", q -> register1(s, q));
        s.routes.put("UserCenter/Register2", q -> register2(s, q));
        s.routes.put("UserCenter/Register3", q -> register3(s, q));
        s.routes.put("UserCenter/GetDoctorCertificate", q -> s.ok(q, certificate(s.state, q.doctor)));
        s.routes.put("UserCenter/IsExist", q -> s.ok(q, ApiServer.obj("is_exist", s.state.findDoctor(q.get("username")) != null)));
        s.routes.put("UserCenter/RepasswordCode", q -> s.state.findDoctor(q.get("username")) == null ? s.fail(q, "该手机号未注册")
                : sendCode(s, q, "repassword"));
        s.routes.put("UserCenter/Repassword", q -> repassword(s, q));
        s.routes.put("UserCenter/ServiceRules", q -> ApiServer.html(200, RULES));
        s.admin.put("sms", q -> lastCode(s.state, q.get("phone")));
        s.admin.put("approve", q -> approve(s.state, q));
    }

    /** [{department_id, department_name, children:[{department_id, department_name}]}]. */
    static JSONArray departments() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < DEPARTMENTS.length; i++) {
            JSONArray children = new JSONArray();
            for (int j = 1; j < DEPARTMENTS[i].length; j++) {
                children.add(ApiServer.obj("department_id", String.valueOf((i + 1) * 100 + j), "department_name", DEPARTMENTS[i][j]));
            }
            String id = String.valueOf(i + 1);
            list.add(ApiServer.obj("department_id", id, "department_name", DEPARTMENTS[i][0], "children", children));
        }
        return list;
    }

    /** A department's name by id (parent "i", child "i0j"), or "". */
    static String departmentName(String id) {
        for (Object o : departments()) {
            JSONObject d = (JSONObject) o;
            if (d.getString("department_id").equals(id)) {
                return d.getString("department_name");
            }
            for (Object c : d.getJSONArray("children")) {
                if (((JSONObject) c).getString("department_id").equals(id)) {
                    return ((JSONObject) c).getString("department_name");
                }
            }
        }
        return "";
    }

    /** Issues a 6-digit code for the username and purpose (table sms_codes; no SMS is sent: /admin/sms reads it). */
    static ApiServer.Resp sendCode(ApiServer s, ApiServer.Req q, String purpose) {
        s.state.rows("sms_codes").add(ApiServer.obj("phone", q.get("username"), "purpose", purpose,
                "code", String.valueOf(100000 + RANDOM.nextInt(900000)), "used", false, "created", ApiState.now()));
        return s.ok(q, "");
    }

    /** Uses up the newest unused code of the phone and purpose if it equals the one given. */
    static boolean checkCode(ApiState state, String phone, String purpose, String code) {
        List<JSONObject> rows = state.rows("sms_codes");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject row = rows.get(i);
            if (row.getString("phone").equals(phone) && row.getString("purpose").equals(purpose) && !row.getBooleanValue("used")) {
                if (!row.getString("code").equals(code)) {
                    return false;
                }
                row.put("used", true);
                return true;
            }
        }
        return false;
    }

    /** username, certify_code, password, invite_code: the account, status 1 (no profile or documents yet). */
    static ApiServer.Resp register1(ApiServer s, ApiServer.Req q) {
        String phone = q.get("username");
        if (!phone.matches("1\\d{10}") || q.get("password").isEmpty()) {
            return s.fail(q, "请输入正确的手机号和密码");
        }
        if (s.state.findDoctor(phone) != null) {
            return s.fail(q, "该手机号已注册");
        }
        if (!checkCode(s.state, phone, "register", q.get("certify_code"))) {
            return s.fail(q, "验证码错误");
        }
        ApiState.Doctor d = s.state.addDoctor(phone, q.get("password"), "", 1);
        s.state.rows("registrations").add(ApiServer.obj("doctor_id", d.doctor_id, "invite_code", q.get("invite_code"), "created", ApiState.now()));
        return s.ok(q, ApiServer.obj("doctor_id", d.doctor_id));
    }

    /** username, doctor_name, doctor_hospital, doctor_jobtitle (code 1-4), department_id or department_other: the profile. */
    static ApiServer.Resp register2(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("username"));
        if (d == null) {
            return s.fail(q, "该手机号未注册");
        }
        String department = q.get("department_id").isEmpty() ? q.get("department_other") : departmentName(q.get("department_id"));
        if (q.get("doctor_name").isEmpty() || q.get("doctor_hospital").isEmpty() || !q.get("doctor_jobtitle").matches("[1-4]")
                || department.isEmpty()) {
            return s.fail(q, "请填写完整的注册信息");
        }
        d.doctor_name = q.get("doctor_name");
        d.doctor_hospital = q.get("doctor_hospital");
        d.doctor_jobtitle = ApiState.JOBTITLES[Integer.parseInt(q.get("doctor_jobtitle"))];
        d.department_id = q.get("department_id");
        d.department_name = department;
        return s.ok(q, ApiServer.obj("extra_staff_tel1", s.state.staffTel));
    }

    /** username, file parts doctor_photo and/or doctor_certificate: stored and served back; the audit starts (status 5). */
    static ApiServer.Resp register3(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("username"));
        if (d == null) {
            return s.fail(q, "该手机号未注册");
        }
        ApiState.Upload photo = q.files.get("doctor_photo");
        ApiState.Upload certificate = q.files.get("doctor_certificate");
        if (photo == null && certificate == null) {
            return s.fail(q, "至少上传一张图片!");
        }
        JSONObject c = certificate(s.state, d);
        if (photo != null) {
            c.put("doctor_big_photo", store(s.state, d, "photo", photo));
            c.put("doctor_photo", c.getString("doctor_big_photo"));
            d.doctor_photo = c.getString("doctor_photo");
        }
        if (certificate != null) {
            c.put("doctor_certificate", store(s.state, d, "certificate", certificate));
            c.put("doctor_small_certificate", c.getString("doctor_certificate"));
        }
        d.extra_doctor_status = 5;
        d.doctor_status_reason = "";
        return s.ok(q, "");
    }

    /** Stores an upload under /user/upload/pic/ and answers its URL. */
    static String store(ApiState state, ApiState.Doctor d, String kind, ApiState.Upload u) {
        String name = u.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String path = PIC_PATH + "doctor_" + d.doctor_id + "_" + kind + "_" + state.newId() + name;
        state.putFile(path, ApiServer.contentType(path), u.data);
        return PIC_URL + path;
    }

    /** The doctor's audit images (table certificates, made on first use) with the customer-service phone. */
    static JSONObject certificate(ApiState state, ApiState.Doctor d) {
        JSONObject c = state.find("certificates", "doctor_id", d.doctor_id);
        if (c == null) {
            c = ApiServer.obj("doctor_id", d.doctor_id, "doctor_photo", "", "doctor_big_photo", "",
                    "doctor_certificate", "", "doctor_small_certificate", "");
            state.rows("certificates").add(c);
        }
        c.put("extra_staff_tel1", state.staffTel);
        return c;
    }

    /** username, password (new), repass_code. */
    static ApiServer.Resp repassword(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("username"));
        if (d == null) {
            return s.fail(q, "该手机号未注册");
        }
        if (q.get("password").isEmpty()) {
            return s.fail(q, "新密码不能为空");
        }
        if (!checkCode(s.state, d.doctor_username, "repassword", q.get("repass_code"))) {
            return s.fail(q, "验证码错误");
        }
        d.password = q.get("password");
        return s.ok(q, "");
    }

    /** phone: the last code issued to it {phone, purpose, code, used, created}. */
    static ApiServer.Resp lastCode(ApiState state, String phone) {
        List<JSONObject> rows = state.rows("sms_codes");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getString("phone").equals(phone)) {
                return ApiServer.json(200, rows.get(i));
            }
        }
        return ApiServer.json(404, ApiServer.error("no code for " + phone));
    }

    /** phone [, status 2 or 3 (approved, default 2) or 4 (refused, with reason)]: ends the audit. */
    static ApiServer.Resp approve(ApiState state, ApiServer.Req q) {
        ApiState.Doctor d = state.findDoctor(q.get("phone"));
        String status = q.get("status").isEmpty() ? "2" : q.get("status");
        if (d == null || !status.matches("[234]")) {
            return ApiServer.json(400, ApiServer.error("a registered phone and status 2, 3 or 4 are required"));
        }
        d.extra_doctor_status = Integer.parseInt(status);
        d.doctor_status_reason = d.extra_doctor_status == 4 ? q.get("reason") : "";
        d.doctor_audited_time = d.extra_doctor_status == 4 ? "" : ApiState.now();
        return ApiServer.json(200, ApiState.json(d));
    }
}
