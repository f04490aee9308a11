/*
 * Dispatches messages to the detail activity on this handler's thread. Each what code maps to a
 * reload, a progress update, a scroll, or a finish with a toast, and unknown codes fall to default
 * and are ignored.
 */
package com.jallaren.cc.intercepted;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class DetailHandler extends Handler {

    final InterceptRecordDetail detail;

    DetailHandler(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                detail.insertSignature();
                break;
            case 22:
            // Codes 22 and 100 both just reload the record list.
            case 100:
                detail.reloadRecords();
                break;
            case 24: {
                detail.dismissProgress();
                // obj carries the number whose records were cleared. A null obj picks the
                // clear-all text and formats it with an empty string.
                String phoneNumber = msg.obj == null ? "" : msg.obj.toString();
                // The activity finishes before the toast is built, and the toast uses appContext
                // rather than this activity.
                detail.finish();

                int msgId = msg.obj == null ? R.string.clear_all_intercept_records_success
                        : R.string.clear_all_intercept_records_of_the_number_success;
                String content = detail.appContext.getString(msgId, phoneNumber);
                Toast.makeText(detail.appContext, content, Toast.LENGTH_SHORT).show();
            }
            break;
            case 25:
                // arg2 is compared with hashTrue, which picks the restored text, and with
                // hashFalse, which picks the restored-and-whitelisted text.
                int flag = msg.arg2;
                detail.dismissProgress();
                detail.reloadRecords();
                int tipResId = 0;
                if (detail.hashTrue == flag) {
                    tipResId = R.string.restore_block_sms_success;
                } else if (detail.hashFalse == flag) {
                    tipResId = R.string.restore_and_add_white_success;
                }
                try {
                    Toast.makeText(detail.appContext, tipResId, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case 26:
                // arg1 is the percentage formatted into the progress text. The text is kept in
                // lastNumber and set on progressDialog, and the return has the same effect as a
                // break here.
                detail.lastNumber = detail.getString(
                        R.string.recover_spam_sms_progress_dialog_content_percent, msg.arg1);
                detail.progressDialog.setMessage(detail.lastNumber);
                return;
            case 2100:
                // Code 2100 is posted by DetailSizeListener after a layout change.
                detail.scrollToBottom();
                break;
            case 10000: {
                detail.reloadRecords();
                // Code 10000 follows a deletion. It reloads, registers the database observer
                // again, and then toasts success.
                detail.registerDbObserver();
                String content = detail.appContext.getString(R.string.delete_interception_record_success);
                Toast.makeText(detail.appContext, content, Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
    }
}
