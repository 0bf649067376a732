// Stand-in for the app's backend API server: picture-and-text consultations.
package com.norbenex.apistub;

/** Issue 5: News StateQuestionsNew and StateQuestions, ConsultManage GetQuestionDetail, QuestionAddSingle, QuestionClose, ClinicManage/SubmitComplain; patient-side ask, add and rate. */
final class QuestionRoutes {

    private QuestionRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("News/StateQuestions", q -> q.get("type").isEmpty() ? DialRoutes.newComments(s, q) : stateQuestions(s, q));
    }

    /** type 3: new questions needing a reply; type 2: closed questions. */
    static ApiServer.Resp stateQuestions(ApiServer s, ApiServer.Req q) {
        return s.fail(q, "not yet");
    }
}
