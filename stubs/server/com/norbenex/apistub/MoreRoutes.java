// Stand-in for the app's backend API server: help, support, feedback and the app download.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSONObject;

/** UserCenter UserGuide page, UserFeedback; SetManage/ServiceMessage. The app download is the file stored at /download (admin/file). */
final class MoreRoutes {

    /** Customer-service e-mail (extra_staff_email). */
    static final String STAFF_EMAIL = "service@norbenex.example";

    private MoreRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("UserCenter/UserGuide", q -> ApiServer.html(200, "<h3>使用帮助</h3><p>1. 登录后在首页查看新的咨询和患者。</p>"
                + "<p>2. 在图文咨询和电话咨询中回复患者，在诊所管理中设置价格和时间。</p>"));
        s.routes.put("SetManage/ServiceMessage", q -> s.ok(q, ApiServer.obj("extra_staff_tel1", s.state.staffTel,
                "extra_staff_email", STAFF_EMAIL)));
        s.routes.put("UserCenter/UserFeedback", q -> feedback(s, q));
    }

    /** Keeps the feedback (table "feedbacks"); an empty text is refused. */
    static ApiServer.Resp feedback(ApiServer s, ApiServer.Req q) {
        if (q.get("feedback_content").trim().isEmpty()) {
            return s.fail(q, "请输入反馈内容");
        }
        JSONObject row = ApiServer.obj("doctor_id", q.doctor.doctor_id,
                "feedback_mode", q.get("feedback_mode"), "feedback_email", q.get("feedback_email"),
                "feedback_content", q.get("feedback_content"), "feedback_created", ApiState.now());
        s.state.rows("feedbacks").add(row);
        return s.ok(q, "");
    }
}
