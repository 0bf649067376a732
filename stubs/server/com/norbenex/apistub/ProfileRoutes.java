// Stand-in for the app's backend API server: profile, clinic introduction, bank account and password.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSONObject;

/** UserCenter ExamineVerify, SetDoctorInfo; ClinicManage DoctorInfo, AlertAccount; SetManage/AlterPassword; admin profile. */
final class ProfileRoutes {

    /** Bank account fields (table "accounts", one row per doctor_id); the ID card number is the doctor's doctor_identification. */
    static final String[] ACCOUNT = {"doctor_bank_name", "doctor_bank_city", "doctor_bank_location", "doctor_bank_card_owner",
            "doctor_bank_card_num", "doctor_military_id"};

    private ProfileRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("UserCenter/ExamineVerify", q -> s.ok(q, ApiState.json(q.doctor)));
        s.routes.put("UserCenter/SetDoctorInfo", q -> setDoctorInfo(s, q));
        s.routes.put("ClinicManage/DoctorInfo", q -> introduction(s, q));
        s.routes.put("ClinicManage/AlertAccount", q -> account(s, q));
        s.routes.put("SetManage/AlterPassword", q -> alterPassword(s, q));
        s.admin.put("profile", q -> adminProfile(s, q));
    }

    /** doctor_name, doctor_hospital, doctor_jobtitle (code 1-4, kept when absent), department_id or department_other. */
    static ApiServer.Resp setDoctorInfo(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = q.doctor;
        if (q.get("doctor_name").isEmpty() || q.get("doctor_hospital").isEmpty()) {
            return s.fail(q, "请填写姓名和医院");
        }
        d.doctor_name = q.get("doctor_name");
        d.doctor_hospital = q.get("doctor_hospital");
        if (q.get("doctor_jobtitle").matches("[1-4]")) {
            d.doctor_jobtitle = ApiState.JOBTITLES[Integer.parseInt(q.get("doctor_jobtitle"))];
        }
        d.department_id = q.get("department_id");
        d.department_name = d.department_id.isEmpty() ? q.get("department_other") : RegistrationRoutes.departmentName(d.department_id);
        return s.ok(q, ApiState.json(d));
    }

    /** Load: {doctor_introduction, doctor_goodat} ("" when never saved). Save: both fields, non-empty. */
    static ApiServer.Resp introduction(ApiServer s, ApiServer.Req q) {
        JSONObject row = s.own(q, "introductions", ApiServer.obj("doctor_introduction", "", "doctor_goodat", ""));
        if (q.p.containsKey("doctor_introduction") || q.p.containsKey("doctor_goodat")) {
            if (q.get("doctor_introduction").isEmpty() || q.get("doctor_goodat").isEmpty()) {
                return s.fail(q, "执业经验和擅长不能为空");
            }
            row.put("doctor_introduction", q.get("doctor_introduction"));
            row.put("doctor_goodat", q.get("doctor_goodat"));
            return s.ok(q, "");
        }
        return s.ok(q, ApiServer.obj("doctor_introduction", row.get("doctor_introduction"), "doctor_goodat", row.get("doctor_goodat")));
    }

    /** Load: the MyAccount fields ("" when unset). Save (with doctor_bank_card_num): the fields and one of identification / military id. */
    static ApiServer.Resp account(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = q.doctor;
        JSONObject row = s.own(q, "accounts", empty(ACCOUNT));
        if (q.p.containsKey("doctor_bank_card_num")) {
            if (q.get("doctor_bank_card_num").isEmpty() || q.get("doctor_bank_card_owner").isEmpty()) {
                return s.fail(q, "请填写开户人和银行卡号");
            }
            for (String field : ACCOUNT) {
                row.put(field, q.get(field));
            }
            d.doctor_identification = q.get("doctor_identification");
            return s.ok(q, "");
        }
        JSONObject info = new JSONObject(true);
        for (String field : ACCOUNT) {
            info.put(field, row.get(field));
        }
        info.put("doctor_identification", d.doctor_identification);
        return s.ok(q, info);
    }

    /** old_password must be the doctor's; new_password becomes it. */
    static ApiServer.Resp alterPassword(ApiServer s, ApiServer.Req q) {
        if (!q.doctor.password.equals(q.get("old_password"))) {
            return s.fail(q, "原密码错误");
        }
        if (q.get("new_password").isEmpty()) {
            return s.fail(q, "新密码不能为空");
        }
        q.doctor.password = q.get("new_password");
        return s.ok(q, "");
    }

    /** The fields, each "". */
    static JSONObject empty(String... fields) {
        JSONObject row = new JSONObject(true);
        for (String field : fields) {
            row.put(field, "");
        }
        return row;
    }

    /** phone: the doctor's public data with the password, clinic introduction and bank account as stored. */
    static ApiServer.Resp adminProfile(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = s.state.findDoctor(q.get("phone"));
        if (d == null) {
            return ApiServer.json(404, ApiServer.error("no doctor with that phone"));
        }
        JSONObject out = ApiState.json(d);
        out.put("password", d.password);
        out.put("introduction", s.state.find("introductions", "doctor_id", d.doctor_id));
        out.put("account", s.state.find("accounts", "doctor_id", d.doctor_id));
        return ApiServer.json(200, out);
    }
}
