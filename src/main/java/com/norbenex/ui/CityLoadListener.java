/*
 * Reloads the city wheel whenever the province wheel changes. It opens the area database through a
 * new AreaDbHelper stored on the activity and queries the city rows whose pcode matches the
 * selected province. Each GBK-encoded name blob is decoded into a StringPair of name and code, and
 * the city wheel is rebound starting at item 0. The cities list is cleared and refilled in place,
 * so anything else holding that same list sees the new contents.
 */
package com.norbenex.ui;

import android.database.Cursor;

import com.norbenex.adapter.NameWheelAdapter;
import com.norbenex.listener.WheelScrollListener;
import com.norbenex.model.AreaDbHelper;
import com.norbenex.model.StringPair;
import com.norbenex.widgets.WheelView;

import java.util.List;

/**
 * 完善账号资料->省份滚轮变化后从数据库加载城市列表
 */
class CityLoadListener implements WheelScrollListener {
    final UpdateMyAccountActivity activity;
    private final List cities;
    private final List provinces;
    private final WheelView cityWheel;

    CityLoadListener(UpdateMyAccountActivity activity, List cities,
                     List provinces, WheelView cityWheel) {
        this.activity = activity;
        this.cities = cities;
        this.provinces = provinces;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.cities.clear();
        // Setting provinceLoading makes RegionConfirmClickListener read the second name from
        // cities instead of districts.
        this.activity.provinceLoading = true;
        try {
            this.activity.dbHelper = new AreaDbHelper(this.activity);
            this.activity.dbHelper.openDatabase();
            this.activity.database = this.activity.dbHelper.getDatabase();
            String sql = "select * from city where pcode=?";
            // A province's code is the second element of its StringPair; the first element is the
            // display name.
            String provinceCode = String.valueOf(((StringPair) this.provinces.get(newValue))
                    .getSecond());
            Cursor cursor = this.activity.database.rawQuery(sql, new String[]{provinceCode});
            cursor.moveToFirst();
            // The loop stops on the last row without reading it, so the lines after the loop add
            // that row. For three rows, the loop adds rows one and two and row three is added
            // below.
            while (!cursor.isLast()) {
                String id = cursor.getString(cursor.getColumnIndex("code"));
                // Column 2 holds the name as bytes, which are decoded explicitly as GBK rather
                // than with the platform default.
                byte[] data = cursor.getBlob(2);
                String name = new String(data, "gbk");
                StringPair pair = new StringPair();
                pair.setFirst(name);
                pair.setSecond(id);
                this.cities.add(pair);
                cursor.moveToNext();
            }
            String id = cursor.getString(cursor.getColumnIndex("code"));
            byte[] data = cursor.getBlob(2);
            String name = new String(data, "gbk");
            StringPair pair = new StringPair();
            pair.setFirst(name);
            pair.setSecond(id);
            this.cities.add(pair);
        } catch (Exception e) {
        }
        this.activity.dbHelper.close();
        this.activity.database.close();

        this.cityWheel.setAdapter(new NameWheelAdapter(this.cities));

        // Resetting to item 0 keeps the city selection within the newly loaded list.
        this.cityWheel.setCurrentItem(0);
    }
}
