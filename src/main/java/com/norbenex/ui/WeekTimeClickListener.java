/*
 * Click handler for a session choice on the phone inquiry time screen. It marks the periods as
 * changed and, for the weekday checked in weekGroup, calls collectSelectedSessions with that day's
 * list. With no day checked, the id is -1, the default case runs, and only the flag changes.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;

class WeekTimeClickListener implements android.view.View.OnClickListener {
    final SetPhoneInquiryTimeActivity activity;

    WeekTimeClickListener(SetPhoneInquiryTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Unlike the radio listener, this handler does not call applySelectedSessions, so only
        // collect runs on each click.
        activity.periodChanged = true;
        switch (activity.weekGroup.getCheckedRadioButtonId())
        {
        default:
            return;

        case R.id.week_radio_btn_01:
            activity.collectSelectedSessions(activity.mondayPeriods);
            return;

        case R.id.week_radio_btn_02:
            activity.collectSelectedSessions(activity.tuesdayPeriods);
            return;

        case R.id.week_radio_btn_03:
            activity.collectSelectedSessions(activity.wednesdayPeriods);
            return;

        case R.id.week_radio_btn_04:
            activity.collectSelectedSessions(activity.thursdayPeriods);
            return;

        case R.id.week_radio_btn_05:
            activity.collectSelectedSessions(activity.fridayPeriods);
            return;

        case R.id.week_radio_btn_06:
            activity.collectSelectedSessions(activity.saturdayPeriods);
            return;

        case R.id.week_radio_btn_07:
            activity.collectSelectedSessions(activity.sundayPeriods);
            return;
        }
    }
}
