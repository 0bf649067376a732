package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;

/**
 * Saves the periods for whichever weekday radio button is checked.
 */
class WeekTimeClickListener implements android.view.View.OnClickListener {
    final SetPhoneInquiryTimeActivity activity;

    WeekTimeClickListener(SetPhoneInquiryTimeActivity setphoneinquirytimeactivity)
    {
        activity = setphoneinquirytimeactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Set before the switch, so the flag is raised even when no known weekday button is
        // checked.
        activity.periodChanged = true;
        // Each weekday button id maps to that day's own period list.
        switch (activity.weekRadioGroup.getCheckedRadioButtonId())
        {
        default:
            return;

        case R.id.week_radio_btn_01:
            activity.savePeriods(activity.mondayPeriods);
            return;

        case R.id.week_radio_btn_02:
            activity.savePeriods(activity.tuesdayPeriods);
            return;

        case R.id.week_radio_btn_03:
            activity.savePeriods(activity.wednesdayPeriods);
            return;

        case R.id.week_radio_btn_04:
            activity.savePeriods(activity.thursdayPeriods);
            return;

        case R.id.week_radio_btn_05:
            activity.savePeriods(activity.fridayPeriods);
            return;

        case R.id.week_radio_btn_06:
            activity.savePeriods(activity.saturdayPeriods);
            return;

        case R.id.week_radio_btn_07:
            activity.savePeriods(activity.sundayPeriods);
            return;
        }
    }
}
