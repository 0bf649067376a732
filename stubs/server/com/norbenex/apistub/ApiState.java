// Stand-in for the app's backend API server: its in-memory state (accounts, sessions, records, stored files).
package com.norbenex.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** All server state; every public method locks the object, and the server runs each route under the same lock. */
public class ApiState {

    /** Job titles by request code 1..4; responses carry the text. */
    public static final String[] JOBTITLES = {"", "主任医师", "副主任医师", "主治医师", "住院医师"};
    /** Audit status texts by extra_doctor_status 1..5. */
    public static final String[] STATUS_TEXTS = {"", "未提交审核资料", "审核通过", "审核通过", "审核未通过", "审核中"};

    /** A doctor account; public fields are its JSON (names as the app's Doctor entity reads them). */
    public static class Doctor {
        public String doctor_id = "";
        public String doctor_username = "";
        public String doctor_mobile = "";
        @JSONField(serialize = false)
        public String password = "";
        public String doctor_name = "";
        public String doctor_photo = "";
        public String doctor_jobtitle = "";
        public String doctor_hospital = "";
        public String department_id = "";
        public String department_name = "";
        public String doctor_identification = "";
        public String doctor_link_code = "";
        public int extra_doctor_status = 1;
        public String doctor_status_reason = "";
        public String doctor_audited_time = "";
        public boolean doctor_question_service;
        public boolean doctor_dial_service;

        public String getDoctor_status() {
            return STATUS_TEXTS[extra_doctor_status];
        }
    }

    /** A file part of a request, or a stored file. */
    public static class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        public Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Version reported as extra_doctor_version; must equal the app's versionName. */
    public String version = System.getProperty("norbenex.app.version", "1.0");
    /** Customer-service phone (extra_staff_tel1). */
    public String staffTel = "400-800-1234";

    final Map<String, Doctor> doctors = new LinkedHashMap<>(); // by doctor_id
    final Map<String, String> sessions = new HashMap<>(); // token -> doctor_id
    final List<Map<String, String>> crashReports = new ArrayList<>();
    final List<Map<String, String>> installs = new ArrayList<>();
    /** Other records (questions, links, messages, dials, comments, movements, ...) as JSON rows by table name. */
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>(); // by URL path
    private final Random random = new Random();
    private int nextId = 1;

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized Doctor addDoctor(String phone, String password, String name, int status) {
        if (findDoctor(phone) != null) {
            throw new IllegalArgumentException("该手机号已注册");
        }
        Doctor d = new Doctor();
        d.doctor_id = newId();
        d.doctor_username = d.doctor_mobile = phone;
        d.password = password;
        d.doctor_name = name == null ? "" : name;
        d.extra_doctor_status = status;
        if (status == 2 || status == 3) {
            d.doctor_audited_time = now();
        }
        do {
            d.doctor_link_code = String.valueOf(100000 + random.nextInt(900000));
        } while (findDoctorByLinkCode(d.doctor_link_code) != null);
        doctors.put(d.doctor_id, d);
        return d;
    }

    public synchronized Doctor findDoctor(String username) {
        for (Doctor d : doctors.values()) {
            if (d.doctor_username.equals(username) || d.doctor_mobile.equals(username)) {
                return d;
            }
        }
        return null;
    }

    public synchronized Doctor findDoctorByLinkCode(String code) {
        for (Doctor d : doctors.values()) {
            if (d.doctor_link_code.equals(code)) {
                return d;
            }
        }
        return null;
    }

    public synchronized String newSession(Doctor d) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, d.doctor_id);
        return token;
    }

    /** The doctor of a session token, or null. */
    public synchronized Doctor session(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : doctors.get(id);
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    public synchronized List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows of a table belonging to a doctor whose boolean field has the given value. */
    public synchronized int count(String table, Doctor d, String field, boolean value) {
        int n = 0;
        for (JSONObject row : rows(table)) {
            if (d.doctor_id.equals(row.getString("doctor_id")) && row.getBooleanValue(field) == value) {
                n++;
            }
        }
        return n;
    }

    /** The first row of a table whose field equals the value, or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        for (JSONObject row : rows(table)) {
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** A patient account (table "patients") found by mobile, made on first use: user_id, user_username, user_name, user_mobile, user_sex, user_age. */
    public synchronized JSONObject patient(String mobile, String name, String sex, String age) {
        JSONObject p = find("patients", "user_mobile", mobile);
        if (p == null) {
            p = new JSONObject(true);
            p.put("user_id", newId());
            p.put("user_username", mobile);
            p.put("user_mobile", mobile);
            p.put("user_name", name == null ? "" : name);
            p.put("user_sex", sex == null ? "" : sex);
            p.put("user_age", age == null ? "" : age);
            rows("patients").add(p);
        }
        return p;
    }

    /** A doctor's link to a patient (table "links"), made on first use with this type; managed links are the doctor's patients. */
    public synchronized JSONObject link(Doctor d, JSONObject patient, String type, boolean managed) {
        JSONObject found = findLink(d, patient.getString("user_id"));
        if (found != null) {
            return found;
        }
        JSONObject l = new JSONObject(true);
        l.put("doctor_id", d.doctor_id);
        l.put("user_id", patient.getString("user_id"));
        l.put("verify_link_type", type);
        l.put("verify_is_new", true);
        l.put("managed", managed);
        l.put("tag_name", new JSONArray());
        l.put("verify_created", now());
        rows("links").add(l);
        return l;
    }

    /** A doctor's link to a patient by user_id, or null. */
    public synchronized JSONObject findLink(Doctor d, String userId) {
        for (JSONObject row : rows("links")) {
            if (d.doctor_id.equals(row.getString("doctor_id")) && userId.equals(row.getString("user_id"))) {
                return row;
            }
        }
        return null;
    }

    /** An income record (table "incomes") of a paid consultation; type "1" picture-and-text, "2" phone. */
    public synchronized JSONObject income(Doctor d, JSONObject patient, String type, String money) {
        JSONObject i = new JSONObject(true);
        i.put("income_id", newId());
        i.put("doctor_id", d.doctor_id);
        i.put("user_id", patient.getString("user_id"));
        i.put("user_name", patient.getString("user_name"));
        i.put("user_mobile", patient.getString("user_mobile"));
        i.put("income_type", type);
        i.put("income_money", money);
        i.put("income_created", now());
        rows("incomes").add(i);
        return i;
    }

    public synchronized void putFile(String path, String contentType, byte[] data) {
        files.put(path, new Upload(path.substring(path.lastIndexOf('/') + 1), contentType, data));
    }

    public synchronized Upload file(String path) {
        return files.get(path);
    }

    public synchronized List<Map<String, String>> crashReports() {
        return new ArrayList<>(crashReports);
    }

    public synchronized List<Map<String, String>> installs() {
        return new ArrayList<>(installs);
    }

    /** A doctor's public JSON. */
    public static JSONObject json(Doctor d) {
        return (JSONObject) JSON.toJSON(d);
    }
}
