/*
 * Turns each page reply into list updates for ClosedPhoneInquiryActivity. A non-empty page either
 * starts a new list with a new adapter or is appended to the current one, and DragListView is then
 * told whether more pages may follow. An empty page ends both gestures and turns the loading view
 * into a no-data message. When the flag is false, the server's message is shown as a toast. A
 * transport failure calls loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.ClosedPhoneInquiryAdapter;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Pages closed phone inquiries into the list. The adapter wraps inquiries, and every later
 * page is appended to that same list object.
 */
class ClosedPhoneInquiryLoadCallback extends HttpCallback {
    final ClosedPhoneInquiryActivity activity;

    ClosedPhoneInquiryLoadCallback(ClosedPhoneInquiryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            String info = result.getInfo();
            this.activity.newInquiries = JSON.parseArray(info, PhoneInquiry.class);
            // A null parse result and an empty array both go to the else branch and are treated as
            // an empty page.
            if(this.activity.newInquiries != null && this.activity.newInquiries.size() > 0) {
                // A null adapter means the first page after a refresh, so the inquiries list is
                // replaced instead of extended.
                if(this.activity.adapter == null) {
                    this.activity.inquiries = this.activity.newInquiries;
                    this.activity.adapter = new ClosedPhoneInquiryAdapter(this.activity, this.activity.inquiries);
                    this.activity.listView.setAdapter(this.activity.adapter);
                    // The refresh gesture is ended only on this first-page path; appended pages
                    // leave it alone.
                    this.activity.listView.onRefreshComplete();
                } else {
                    // New rows are added to the same list object the adapter was built with, and
                    // the adapter is then notified. Assigning a new list to inquiries here would
                    // leave the adapter holding the old one.
                    this.activity.inquiries.addAll(this.activity.newInquiries);
                    this.activity.adapter.notifyDataSetChanged();
                }

                // fewer than a full page means there is nothing more to load
                if(this.activity.newInquiries.size() < 10) {
                    // For example, a page of 7 rows passes true, which stops load-more. A page of
                    // exactly 10 passes false, so one more request is allowed, and it may come
                    // back empty.
                    this.activity.listView.onLoadMoreComplete(true);
                } else {
                    this.activity.listView.onLoadMoreComplete(false);
                }

                this.activity.loadingView.setVisibility(View.GONE);
            } else {
                // The loading view is shown again only when no rows are on screen, so an empty
                // later page never hides the rows already loaded.
                if(this.activity.adapter == null) {
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                }

                // Both gestures are ended and load-more is marked as done, so the list stops
                // asking for more pages after an empty reply.
                this.activity.listView.onRefreshComplete();
                this.activity.listView.onLoadMoreComplete(true);
                // The loading view also serves as the empty state: its text becomes no_data and
                // its spinner is hidden.
                this.activity.loadingText.setText(R.string.no_data);
                this.activity.loadingProgress.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
            // Unlike a transport failure, a false flag does not call loadFailed.
            this.activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ClosedPhoneInquiryActivity.TAG, "错误信息:" + content);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadFailed();
    }
}
