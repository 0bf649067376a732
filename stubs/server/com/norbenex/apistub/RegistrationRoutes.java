// Stand-in for the app's backend API server: registration, SMS codes, audit documents, password recovery and departments.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSONArray;

/** Issue 3: UserCenter GetCode, Register1-3, GetDoctorCertificate, IsExist, RepasswordCode, Repassword, ServiceRules page; ConsultManage/GetAllDepartments; admin sms and approve. */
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

    static void add(ApiServer s) {
        s.routes.put("ConsultManage/GetAllDepartments", q -> s.ok(q, departments()));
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
}
