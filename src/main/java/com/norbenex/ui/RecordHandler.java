/*
 * Acts on messages about voice recording. what 22 comes from RecordTimeoutTask when the recording
 * limit is reached and stops the recording. Most other codes are only logged under the name in
 * their log text; one also shows a toast that file creation failed. Unknown codes fall through
 * with nothing done.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.norbenex.R;
import com.norbenex.utils.ToastUtils;

/**
 * Handles messages from the voice recorder.
 */
class RecordHandler extends Handler {

    final GraphicInquiryDeatilActivity activity;

    RecordHandler(GraphicInquiryDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // recording time limit reached
            case 22: {
                ToastUtils.showToast(activity.appContext, "录音时间过长!最多60秒");
                // Clearing isPressed before toggleRecording gives the same flag state as a release
                // in RecordButtonTouchListener.
                activity.isPressed = false;
                // The press button is disabled while recording is toggled and the panel is reset,
                // then enabled again at the end while staying hidden.
                activity.pressButton.setEnabled(false);
                activity.toggleRecording();
                activity.voiceButton
                        .setBackgroundResource(R.drawable.jl_voiceicon_selector);
                activity.picSelectView.setVisibility(View.GONE);
                activity.pressButton.setVisibility(View.GONE);
                activity.pressButton.setEnabled(true);
                break;
            }
            case 4104: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_REC_STARTED");
                break;
            }
            case 4112: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_REC_STOPPED");
                break;
            }
            case 4113: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_REC_PAUSE");
                break;
            }
            case 4114: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_REC_RESTORE");
                break;
            }
            case 4115: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_ERROR_GET_MIN_BUFFERSIZE");
                break;
            }
            case 4116: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_ERROR_CREATE_FILE");
                ToastUtils.showToast(activity.appContext, "文件创建失败~");
                break;
            }
            case 4117: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_REC_STARTED");
                break;
            }
            case 4118: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_ERROR_AUDIO_RECORD");
                break;
            }
            case 4119: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_ERROR_AUDIO_ENCODE");
                break;
            }
            case 4120: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_ERROR_WRITE_FILE");
                break;
            }
            case 4121: {
                Log.d(GraphicInquiryDeatilActivity.TAG, "MSG_ERROR_CLOSE_FILE");
                break;
            }
            // msg.obj carries the current recording volume
            case 4128: {
                // obj must be an Integer: another type makes the cast throw ClassCastException,
                // and null throws NullPointerException on unboxing.
                int volume = (Integer) msg.obj;
                activity.updateAmplitudeIcon(volume);
                break;
            }

        }
    }
}
