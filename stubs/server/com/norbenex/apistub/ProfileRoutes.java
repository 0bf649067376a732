// Stand-in for the app's backend API server: profile, clinic introduction, bank account and password.
package com.norbenex.apistub;

/** Issue 10: UserCenter ExamineVerify, SetDoctorInfo; ClinicManage DoctorInfo, AlertAccount; SetManage/AlterPassword. */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void add(ApiServer s) {
    }
}
