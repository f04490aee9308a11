/*
 * Runs a contacts upload in the background. It builds the backup file, zips the .vcf into a
 * .vcf_final file, then submits request 8193 with the content type, the stored credentials and the
 * zip path. A zip error stops the job before any upload. An empty source file skips the upload and
 * sends 9009 to the progress handler the upload would have used.
 */
package com.jallaren.cloud.contact;

import android.os.Message;
import android.text.TextUtils;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.HttpHandler;
import com.jallaren.cc.net.transaction.UploadTransaction;
import com.jallaren.cc.net.transaction.XmlRequestBuilder;
import com.jallaren.cc.service.ControlService;

import java.io.File;
import java.io.FileInputStream;

class ContactBackupUploadTask implements Runnable
{
    /*
     * An external field
     */
    final ContactBackup owner;
    
    ContactBackupUploadTask(ContactBackup main)
    {
        owner = main;
    }
    
    public void run()
    {
        ContactFileUtils.buildBackupFile(owner.context, "private_data", "jallaren_network");

        // The zip is written next to the source as vcfPath plus .vcf_final, and this same path is
        // later sent as UploadFileName.
        String zipFilePath = owner.vcfPath + ".vcf_final";

        String uploadFileName = CommonHelper.zipFile(owner.vcfPath + ".vcf", zipFilePath);

        // zipFile returns an error text on failure: it goes to mainHandler as an arg1 37 error,
        // and nothing is uploaded.
        if (!TextUtils.isEmpty(uploadFileName))
        {
            Message msg = new Message();
            msg.arg1 = 37;
            msg.obj = uploadFileName;
            owner.mainHandler.sendMessage(msg);
        }
        else
        {
            // File.length also returns 0 for a file that does not exist, so a missing file takes
            // the no-upload branch as well.
            File file = owner.context.getFileStreamPath("jallaren_network.vcf");

            if (file != null && (file.length() != 0))
            {
                try
                {
                    FileInputStream fileinputstream = new FileInputStream(zipFilePath);
                    
                    // The value of available() becomes the total byte count of the progress
                    // message: what 0, arg1 31, arg2 totalByte.
                    int totalByte = fileinputstream.available(); // 总长度
                    fileinputstream.close();

                    owner.mainHandler.sendMessage(owner.mainHandler.obtainMessage(
                            0, 31,
                            totalByte, owner.context.getString(R.string.backuping_out_cotacts_to_jallaren)));
                }
                catch (Exception e)
                {
                    // A failure while reading the size is only printed; the upload still goes
                    // ahead.
                    e.printStackTrace();
                }

                // The static handlers shared with the network classes are pointed at mainHandler
                // before the request is built, so their messages reach this owner.
                HttpHandler.msgHandler = owner.mainHandler;

                UploadTransaction.sharedHandler = owner.mainHandler;

                new XmlRequestBuilder(owner.context, owner.mainHandler);
                
                /*
                 * Set upload type
                 */
                owner.requestParams.values.put("ContentType",
                        "CM_VCARD");

                owner.requestParams.values.put("Username", CommonHelper.getPreferenceString(owner.context,
                        "contact", "user"));

                String password = CommonHelper.getPreferenceString(
                        owner.context, "contact",
                        "password");

                owner.requestParams.values.put("Password", password);

                owner.requestParams.values.put("UploadFileName", zipFilePath);

                // Progress goes to ControlService.contactImporter when the backup runs
                // automatically, otherwise to the owner's exportTask.
                if (owner.isAutoBackup)
                {
                    owner.workerHandler = ControlService.contactImporter.progressHandler;
                }
                else
                {
                    owner.workerHandler = owner.exportTask.progressHandler;
                }

                owner.requestId = owner.networkClient.submit(8193,
                        owner.workerHandler, owner.requestParams, true);

                // A returned id of 8 is treated as a send failure and is reported to owner.handler
                // as message 6011, arg1 36, with the error text.
                if (owner.requestId == 8)
                {
                    Message message = owner.handler.obtainMessage(
                            6011, 36, 0,
                            owner.context.getString(R.string.SEND_RECEIVE_ERROR));

                     owner.handler.sendMessage(message);
                }
            }
            else
            {
                if (owner.isAutoBackup)
                {
                    ControlService.contactImporter.progressHandler.sendMessage(ControlService.contactImporter.progressHandler.obtainMessage(9009));
                }
                else
                {
                    owner.exportTask.progressHandler.sendMessage(owner.exportTask.progressHandler.obtainMessage(9009));
                }
            }
        }
    }
}
