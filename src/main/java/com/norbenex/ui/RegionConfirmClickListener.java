/*
 * Writes the chosen bank location into UpdateMyAccountActivity by joining the province name with
 * the name under the second wheel, then flags the form as modified and closes the popup. The
 * provinceLoading flag, set by CityLoadListener after a province change, decides whether that
 * second name comes from cities or from districts. Both lists are indexed by cityWheel.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.model.StringPair;
import com.norbenex.widgets.WheelView;

import java.util.List;

/**
 * 完善账号资料->地区弹窗确定按钮点击事件
 */
class RegionConfirmClickListener implements View.OnClickListener {
    final UpdateMyAccountActivity activity;
    private final List provinces;
    private final WheelView provinceWheel;
    private final List cities;
    private final WheelView cityWheel;
    private final List districts;

    RegionConfirmClickListener(UpdateMyAccountActivity activity, List provinces, WheelView provinceWheel,
                               List cities, WheelView cityWheel, List districts) {
        this.activity = activity;
        this.provinces = provinces;
        this.provinceWheel = provinceWheel;
        this.cities = cities;
        this.cityWheel = cityWheel;
        this.districts = districts;
    }

    @Override
    public void onClick(View v) {
        this.activity.modified = true;
        // Names are joined with no separator: a province named "A" and a city named "B" give "AB".
        if (this.activity.provinceLoading) {
            this.activity.bankLocationEdit
                    .setText(((StringPair) this.provinces
                            .get(this.provinceWheel
                                    .getCurrentItem()))
                            .getFirst()
                            + ((StringPair) this.cities
                            .get(this.cityWheel
                                    .getCurrentItem()))
                            .getFirst());
        } else {
            // Until the province wheel has changed, the second wheel's position is looked up in
            // districts.
            this.activity.bankLocationEdit
                    .setText(((StringPair) this.provinces
                            .get(this.provinceWheel
                                    .getCurrentItem()))
                            .getFirst()
                            + ((StringPair) this.districts
                            .get(this.cityWheel
                                    .getCurrentItem()))
                            .getFirst());
        }
        this.activity.popupWindow.dismiss();
    }
}
