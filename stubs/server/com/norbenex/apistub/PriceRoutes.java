// Stand-in for the app's backend API server: services, prices, phone hours and income.
package com.norbenex.apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** UserCenter/GetDoctorServiceStatus, ClinicManage PriceSet, DatePeriodConfig, ClinicIncome, IncomeDetail. */
final class PriceRoutes {

    /** Weekday keys of doctor_periods. */
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    /** Recommended picture-and-text and phone prices by job title code 0 (none) .. 4 (ApiState.JOBTITLES). */
    static final String[] RECOMMEND_QUESTION = {"18", "36", "30", "25", "18"};
    static final String[] RECOMMEND_DIAL = {"100", "200", "150", "120", "100"};
    /** Picture-and-text prices the app's wheel offers. */
    static final List<String> QUESTION_PRICES = Arrays.asList("8", "12", "18", "25", "30", "36");

    private PriceRoutes() {
    }

    static void add(ApiServer s) {
        s.routes.put("UserCenter/GetDoctorServiceStatus", q -> s.ok(q, ApiServer.obj(
                "doctor_question_service", q.doctor.doctor_question_service, "doctor_dial_service", q.doctor.doctor_dial_service)));
        s.routes.put("ClinicManage/PriceSet", q -> priceSet(s, q));
        s.routes.put("ClinicManage/DatePeriodConfig", q -> datePeriodConfig(s, q));
        s.routes.put("ClinicManage/ClinicIncome", q -> s.ok(q, ApiServer.page(q, months(s.mine(q, "incomes")))));
        s.routes.put("ClinicManage/IncomeDetail", q -> s.ok(q, ApiServer.page(q, monthRows(s.mine(q, "incomes"), q))));
    }

    /** The doctor's row of table "prices" (service on/off lives in ApiState.Doctor), made on first use: prices "0" (unset), no free questions, no hours. */
    static JSONObject settings(ApiServer s, ApiServer.Req q) {
        JSONObject periods = new JSONObject(true);
        for (String day : DAYS) {
            periods.put(day, new JSONArray());
        }
        return s.own(q, "prices", ApiServer.obj("doctor_question_price", "0", "doctor_free_times", 0,
                "doctor_dial_price", "0", "doctor_cycle_by_week", false, "doctor_periods", periods));
    }

    /** Saves picture-and-text (doctor_question_*) or phone (doctor_dial_*) settings; without them, loads all seven fields. */
    static ApiServer.Resp priceSet(ApiServer s, ApiServer.Req q) {
        ApiState.Doctor d = q.doctor;
        JSONObject row = settings(s, q);
        int title = Math.max(0, Arrays.asList(ApiState.JOBTITLES).indexOf(d.doctor_jobtitle));
        if (q.p.containsKey("doctor_question_service")) {
            String price = q.get("doctor_question_price");
            if (!QUESTION_PRICES.contains(price) || !q.get("doctor_free_times").matches("[0-3]")) {
                return s.fail(q, "图文问诊价格或免费次数不正确");
            }
            d.doctor_question_service = q.get("doctor_question_service").equals("1");
            row.put("doctor_question_price", price);
            row.put("doctor_free_times", Integer.parseInt(q.get("doctor_free_times")));
            return s.ok(q, "");
        }
        if (q.p.containsKey("doctor_dial_service")) {
            String price = q.get("doctor_dial_price");
            if (!price.matches("\\d+") || Integer.parseInt(price) < 30 || Integer.parseInt(price) > 300) {
                return s.fail(q, "电话咨询价格须在30至300元之间");
            }
            d.doctor_dial_service = q.get("doctor_dial_service").equals("1");
            row.put("doctor_dial_price", price);
            return s.ok(q, "");
        }
        return s.ok(q, ApiServer.obj("doctor_question_service", d.doctor_question_service,
                "doctor_question_price", row.getString("doctor_question_price"), "recommend_question_price", RECOMMEND_QUESTION[title],
                "doctor_free_times", row.getIntValue("doctor_free_times"), "doctor_dial_service", d.doctor_dial_service,
                "doctor_dial_price", row.getString("doctor_dial_price"), "recommend_dial_price", RECOMMEND_DIAL[title]));
    }

    /** Saves doctor_cycle_by_week ("1"/"0") and doctor_periods (JSON text of the seven days' slot labels); without them, loads. */
    static ApiServer.Resp datePeriodConfig(ApiServer s, ApiServer.Req q) {
        JSONObject row = settings(s, q);
        if (q.p.containsKey("doctor_periods")) {
            JSONObject periods;
            try {
                periods = JSON.parseObject(q.get("doctor_periods"));
            } catch (RuntimeException e) {
                periods = null;
            }
            if (periods == null || !periods.keySet().containsAll(Arrays.asList(DAYS))) {
                return s.fail(q, "时间段格式不正确");
            }
            JSONObject ordered = new JSONObject(true);
            for (String day : DAYS) {
                ordered.put(day, periods.getJSONArray(day));
            }
            row.put("doctor_cycle_by_week", q.get("doctor_cycle_by_week").equals("1"));
            row.put("doctor_periods", ordered);
            return s.ok(q, "");
        }
        return s.ok(q, ApiServer.obj("doctor_cycle_by_week", row.getBooleanValue("doctor_cycle_by_week"),
                "doctor_periods", row.getJSONObject("doctor_periods")));
    }

    /** One Profit row per month with income ("2026年", "12月", totals of type "1" and of the others), oldest month first. */
    static List<JSONObject> months(List<JSONObject> incomes) {
        Map<String, BigDecimal[]> totals = new TreeMap<>();
        for (JSONObject i : incomes) {
            BigDecimal[] t = totals.computeIfAbsent(i.getString("income_created").substring(0, 7),
                    k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
            int k = "1".equals(i.getString("income_type")) ? 0 : 1;
            t[k] = t[k].add(new BigDecimal(i.getString("income_money")));
        }
        List<JSONObject> rows = new ArrayList<>();
        totals.forEach((month, t) -> rows.add(ApiServer.obj("extra_year", month.substring(0, 4) + "年",
                "income_month_month", Integer.parseInt(month.substring(5)) + "月",
                "extra_total_question_income", t[0].toPlainString(), "extra_total_dial_income", t[1].toPlainString())));
        return rows;
    }

    /** The income records of the month named by `year` and `month` (digits taken from "2026年", "12月"), oldest first. */
    static List<JSONObject> monthRows(List<JSONObject> incomes, ApiServer.Req q) {
        String year = q.get("year").replaceAll("\\D", "");
        String month = q.get("month").replaceAll("\\D", "");
        String prefix = year + "-" + (month.length() == 1 ? "0" + month : month);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject i : incomes) {
            if (i.getString("income_created").startsWith(prefix)) {
                rows.add(i);
            }
        }
        rows.sort(Comparator.comparing(i -> i.getString("income_created")));
        return rows;
    }
}
