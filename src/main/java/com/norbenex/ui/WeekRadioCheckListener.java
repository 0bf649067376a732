/*
 * Reacts to picking a weekday in SetPhoneInquiryTimeActivity's week radio group. Each of the seven
 * radio ids maps to that day's period list on the activity. That list is passed first to
 * applySelectedSessions and then to collectSelectedSessions. WeekTimeClickListener and
 * WeekTimeClearListener use the same id-to-list mapping, but they read the checked id from
 * weekGroup instead of from the event.
 */
package com.norbenex.ui;

import android.widget.RadioGroup;

import com.norbenex.R;

class WeekRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SetPhoneInquiryTimeActivity activity;

    WeekRadioCheckListener(SetPhoneInquiryTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // For every day, applySelectedSessions runs before collectSelectedSessions on the same list. An
        // unknown id does nothing.
        switch (checkedId)
        {
        default:
            return;

        // Example: checking week_radio_btn_03 passes wednesdayPeriods to both calls.
        case R.id.week_radio_btn_01:
            activity.applySelectedSessions(activity.mondayPeriods);
            activity.collectSelectedSessions(activity.mondayPeriods);
            return;

        case R.id.week_radio_btn_02:
            activity.applySelectedSessions(activity.tuesdayPeriods);
            activity.collectSelectedSessions(activity.tuesdayPeriods);
            return;

        case R.id.week_radio_btn_03:
            activity.applySelectedSessions(activity.wednesdayPeriods);
            activity.collectSelectedSessions(activity.wednesdayPeriods);
            return;

        case R.id.week_radio_btn_04:
            activity.applySelectedSessions(activity.thursdayPeriods);
            activity.collectSelectedSessions(activity.thursdayPeriods);
            return;

        case R.id.week_radio_btn_05:
            activity.applySelectedSessions(activity.fridayPeriods);
            activity.collectSelectedSessions(activity.fridayPeriods);
            return;

        case R.id.week_radio_btn_06:
            activity.applySelectedSessions(activity.saturdayPeriods);
            activity.collectSelectedSessions(activity.saturdayPeriods);
            return;

        // Sunday breaks instead of returning, so its collect call is the statement after the
        // switch, and only this case reaches that statement.
        case R.id.week_radio_btn_07:
            activity.applySelectedSessions(activity.sundayPeriods);
            break;
        }
        activity.collectSelectedSessions(activity.sundayPeriods);
    }
}
