// Stand-in for the app's backend API server: system messages and clinic events.
package com.norbenex.apistub;

/** Issue 4: ClinicManage untreatmessage and getMessage page, Movement/GetAllMovements; admin message and event. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void add(ApiServer s) {
    }
}
