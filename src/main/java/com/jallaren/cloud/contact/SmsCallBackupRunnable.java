/*
 * Runnable that merges the SMS and call-log data files into one file and uploads it through the
 * owner's network client. It merges first, then points ContactBackup.cachedFile at the bind file.
 * It uploads only when the merged file exists and is non-empty; otherwise it reports an error with
 * the request code. The upload headers are written into the shared client values just before
 * submit.
 */
package com.jallaren.cloud.contact;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.transaction.BackupStatusTransaction;
import com.jallaren.cc.net.transaction.XmlRequestBuilder;

import java.io.File;

/**
 * 短信和通话记录备份类
 *
 */
class SmsCallBackupRunnable implements Runnable {

    final ContactTransferHandler holder;

    final int requestCode;

    SmsCallBackupRunnable(ContactTransferHandler mngr, int mode) {
        this.holder = mngr;
        this.requestCode = mode;
    }

    @Override
    public void run() {
        // The length check below decides whether to upload.
        ContactFileUtils.mergeSmsCallData(holder.owner.context, "sms_data",
                "calllog_data");// 合并短信，通话记录为临时文件 smsandcall_data
        new BackupStatusTransaction(holder.owner.errorHandler);
        // 新建上传接口请求对象
        new XmlRequestBuilder(holder.owner.context, holder.owner.errorHandler);
        // 新建绑定数据
        ContactBackup.cachedFile = holder.owner.context.getFileStreamPath("smsandcall_data.bind");
        File exportFile = holder.owner.context.getFileStreamPath("smsandcall_data");

        // A missing or empty merged file means there is nothing to send, so the requestCode given
        // at construction is reported through sendError.
        if (exportFile == null || exportFile.length() == 0) {// 文件没有找到
            holder.owner.sendError(requestCode);
        } else {
            // 先设置文件传输协议头
            holder.owner.networkClient.values.put("ContentType", "CM_VCARD");// 上传格式为VCards格式
            holder.owner.networkClient.values.put("Username", CommonHelper.getPreferenceString(holder.owner.context, "contact", "user"));
            holder.owner.networkClient.values.put("Password", CommonHelper.getPreferenceString(holder.owner.context, "contact", "password"));

            if (holder.owner.networkResponse != null) {
                // With a null networkResponse nothing is sent and no error is reported.
                long taskId = holder.owner.networkResponse.submit(8201, holder.owner.progressHandler, holder.owner.networkClient, false);
                // A returned id of 8 is treated as a network failure. It is sent to the UI handler
                // as what 6011, arg1 36, with the send/receive error text.
                if (taskId == 8L) {
                    // 网络错误
                    holder.owner.uiHandler.sendMessage(holder.owner.uiHandler.obtainMessage(6011, 36, 0,
                            holder.owner.context.getString(R.string.SEND_RECEIVE_ERROR)));
                }
            }
        }
    }
}
