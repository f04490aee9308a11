package com.jallaren.cloud.contact;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.transaction.BackupStatusTransaction;
import com.jallaren.cc.net.transaction.XmlRequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 短信和通话记录备份类
 *
 */
class SmsCallBackupRunnable implements Runnable {

    final ContactTransferHandler holder;

    /**
     * Passed to sendError when the merged file is missing or empty.
     */
    final int requestCode;

    SmsCallBackupRunnable(ContactTransferHandler mngr, int mode) {
        this.holder = mngr;
        this.requestCode = mode;
    }

    @Override
    public void run() {
        try {
            // A FileNotFoundException is only printed here; the length check below decides whether
            // to upload.
            ContactFileUtils.mergeSmsCallData(holder.owner.context, "sms_data",
                    "calllog_data");// 合并短信，通话记录为临时文件 smsandcall_data
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        new BackupStatusTransaction(holder.owner.transactionListener);
        // 新建上传接口请求对象
        new XmlRequestBuilder(holder.owner.context, holder.owner.transactionListener);
        // 新建绑定数据
        ContactBackup.cachedFile = holder.owner.context.getFileStreamPath("smsandcall_data.bind");
        File exportFile = holder.owner.context.getFileStreamPath("smsandcall_data");

        // A missing or empty merged file reports an error with requestCode and sends no request.
        if (exportFile == null || exportFile.length() == 0) {// 文件没有找到
            holder.owner.sendError(requestCode);
        } else {
            // 先设置文件传输协议头
            holder.owner.requestParams.values.put("ContentType", "CM_VCARD");// 上传格式为VCards格式
            holder.owner.requestParams.values.put("Username", CommonHelper.getPreferenceString(holder.owner.context, "contact", "user"));
            holder.owner.requestParams.values.put("Password", CommonHelper.getPreferenceString(holder.owner.context, "contact", "password"));

            if (holder.owner.requestBuilder != null) {
                // With a null requestBuilder nothing is sent and no error is reported.
                long taskId = holder.owner.requestBuilder.sendRequest(8201, holder.owner.responseHandler, holder.owner.requestParams, false);
                // A returned id of 8 is treated as a network error and reported to uiHandler as
                // 6011 with arg1 36.
                if (taskId == 8L) {
                    // 网络错误
                    holder.owner.uiHandler.sendMessage(holder.owner.uiHandler.obtainMessage(6011, 36, 0,
                            holder.owner.context.getString(R.string.SEND_RECEIVE_ERROR)));
                }
            }
        }
    }
}
