/*
 * Clear button for the current weekday's phone inquiry times. It first marks the periods as
 * changed. For the day checked in weekGroup, it then clears the on-screen session selection and
 * empties that day's period list. With no day checked, getCheckedRadioButtonId gives -1, and only
 * the changed flag is set.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;

class WeekTimeClearListener implements android.view.View.OnClickListener {
    final SetPhoneInquiryTimeActivity activity;

    WeekTimeClearListener(SetPhoneInquiryTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Set before the switch, so it is raised even when no day matches.
        activity.periodChanged = true;
        switch (activity.weekGroup.getCheckedRadioButtonId())
        {
        default:
            return;

        case R.id.week_radio_btn_01:
            activity.clearSessionSelection();
            activity.mondayPeriods.clear();
            return;

        case R.id.week_radio_btn_02:
            activity.clearSessionSelection();
            activity.tuesdayPeriods.clear();
            return;

        case R.id.week_radio_btn_03:
            activity.clearSessionSelection();
            activity.wednesdayPeriods.clear();
            return;

        case R.id.week_radio_btn_04:
            activity.clearSessionSelection();
            activity.thursdayPeriods.clear();
            return;

        case R.id.week_radio_btn_05:
            activity.clearSessionSelection();
            activity.fridayPeriods.clear();
            return;

        case R.id.week_radio_btn_06:
            activity.clearSessionSelection();
            activity.saturdayPeriods.clear();
            return;

        // Sunday breaks and empties sundayPeriods after the switch, the only case that reaches
        // that line.
        case R.id.week_radio_btn_07:
            activity.clearSessionSelection();
            break;
        }
        activity.sundayPeriods.clear();
    }
}
