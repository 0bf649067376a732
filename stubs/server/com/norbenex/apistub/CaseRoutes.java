// Stand-in for the app's backend API server: case records and their attachments.
package com.norbenex.apistub;

/** Issue 8: Case CaseList, GetCase, SaveCase, SaveCaseAbatch. */
final class CaseRoutes {

    private CaseRoutes() {
    }

    static void add(ApiServer s) {
    }
}
