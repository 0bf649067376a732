// Stand-in for the app's backend API server: patients, their history, tags and link requests.
package com.norbenex.apistub;

/** Issue 7: ClinicManage PatientManageNew, GetConsultRecords; ConsultManage ConfirmedPatient, ConfirmedPatientList, AffirmPatient, AddPatientTag, SetVerifyInfoReaded; patient-side link. */
final class PatientRoutes {

    private PatientRoutes() {
    }

    static void add(ApiServer s) {
    }
}
