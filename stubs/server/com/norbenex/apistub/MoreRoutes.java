// Stand-in for the app's backend API server: help, support, feedback and the app download.
package com.norbenex.apistub;

/** Issue 11: UserCenter UserGuide page, UserFeedback; SetManage/ServiceMessage; the app download. */
final class MoreRoutes {

    private MoreRoutes() {
    }

    static void add(ApiServer s) {
    }
}
