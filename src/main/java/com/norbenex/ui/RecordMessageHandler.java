/*
 * Handles status messages for AddCaseRecordActivity. Most recorder codes only write a debug log,
 * and the file-creation error code also shows a toast. Code 3, sent by RecordTimerTask on each
 * run, redraws the elapsed time from recordSeconds. Code 4128 passes its Integer payload to
 * updateVolumeIcon.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;

/**
 * 添加问病历->消息回调事件
 */
class RecordMessageHandler extends Handler {
    final AddCaseRecordActivity activity;

    RecordMessageHandler(AddCaseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4104:// 录音开始
                Log.d(AddCaseRecordActivity.TAG, "MSG_REC_STARTED");
                break;
            case 4112:// 录音结束
                Log.d(AddCaseRecordActivity.TAG, "MSG_REC_STOPPED");
                break;

            case 4116:// 创建文件发生错误
                Log.d(AddCaseRecordActivity.TAG, "MSG_ERROR_CREATE_FILE");
                ToastUtils.showToast(this.activity.appContext, "文件创建失败~");
                break;
            case 4115:// 获取最小缓冲区的大小发生错误
                Log.d(AddCaseRecordActivity.TAG, "MSG_ERROR_GET_MIN_BUFFERSIZE");
                break;
            case 4120:// 写入文件发生错误
                Log.d(AddCaseRecordActivity.TAG, "MSG_ERROR_WRITE_FILE");
                break;

            case 4117:
                Log.d(AddCaseRecordActivity.TAG, "MSG_REC_STARTED");
                break;
            case 4118:
                Log.d(AddCaseRecordActivity.TAG, "MSG_ERROR_AUDIO_RECORD");
                break;
            case 4119:
                Log.d(AddCaseRecordActivity.TAG, "MSG_ERROR_AUDIO_ENCODE");
                break;
            case 4121:
                Log.d(AddCaseRecordActivity.TAG, "MSG_ERROR_CLOSE_FILE");
                break;
            case 4113://暂停录制
                Log.d(AddCaseRecordActivity.TAG, "MSG_REC_PAUSE");
                break;
            case 4114://恢复录制
                Log.d(AddCaseRecordActivity.TAG, "MSG_REC_RESTORE");
                break;
            // TimerTask.run executes on the Timer's own thread, so the time text is set here, on
            // the handler's looper thread, instead of in the task.
            case 3:
                this.activity.timeText.setText(VersionUtils.formatTime(this.activity.recordSeconds));
                break;

            case 4128:// 更新音量图标
                // The payload must be a non-null Integer, because it is unboxed before the call.
                int state = (Integer) message.obj;
                this.activity.updateVolumeIcon(state);
                break;
            // Codes not listed above are ignored.
            default:
                break;
        }
    }
}
