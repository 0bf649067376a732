// Stand-in for the app's backend API server: services, prices, phone hours and income.
package com.norbenex.apistub;

/** Issue 9: UserCenter/GetDoctorServiceStatus, ClinicManage PriceSet, DatePeriodConfig, ClinicIncome, IncomeDetail. */
final class PriceRoutes {

    private PriceRoutes() {
    }

    static void add(ApiServer s) {
    }
}
