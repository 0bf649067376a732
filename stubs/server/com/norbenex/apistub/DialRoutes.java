// Stand-in for the app's backend API server: phone consultations and ratings.
package com.norbenex.apistub;

/** Issue 6: ConsultManage GetDialRecordsNew, GetDialRecords, GetDialCommentDetail, ClinicManage/ServeEvaluate, the comments of News/StateQuestions; patient-side book, cancel and rate a call. */
final class DialRoutes {

    private DialRoutes() {
    }

    static void add(ApiServer s) {
    }

    /** News/StateQuestions without type: new comments (NewCommentActivity). */
    static ApiServer.Resp newComments(ApiServer s, ApiServer.Req q) {
        return s.fail(q, "not yet");
    }
}
