/*
 * Exports the blocked and allowed call lists from ContactDb into a file of group and contact tags
 * on a background thread, and reports progress and the outcome as Message objects. run builds one
 * range and one preloaded builder per non-empty list through initGroups. It then takes
 * exportGroups when any list has rows, or exportFromTempFile when both are empty, and closes the
 * stream afterwards. Rows are buffered and flushed in batches through writeText, which records any
 * failure in writeFailed for sendResult to report. cancel may be called from another thread; the
 * row loop checks its flag before each row and stops with a cancel message.
 */
package com.jallaren.cloud.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.ContactDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlackWhiteListExportThread extends Thread {
    /**
     * Fixed fragments placed before the name and before the number in each contact tag written by
     * appendContact and appendBlackContact.
     */
    private static final String CONTACT_XML = "<contact name=\"";
    private static final String TEL = "\" tel=\"";
    private int groupCount;
    private int blackCount;
    private int whiteCount;

    /**
     * Sum of the blocked and allowed counts. Zero sends run down the temp-file path; otherwise it
     * is the progress maximum and the result's arg2.
     */
    private int totalCount;
    private FileOutputStream outputStream;
    private File outputFile;
    private Context context;
    private volatile boolean cancelRequested;
    /**
     * Rows buffered per group before a flush; the flush happens once the counter goes past this
     * value, on the 201st row.
     */
    private static final int PROLONG_SIZE = 200;
    /**
     * One IndexRange per non-empty list. The code reads range.start as the list type, 11 or 32,
     * and keys groupBuilders by it.
     */
    private List groups;
    private ContactDb contactDb;
    /**
     * Maps a list type to a StringBuilder that holds that group's opening tag.
     */
    private Map groupBuilders;
    private Handler uiHandler;
    private Handler resultHandler;

    /**
     * Rows written across all groups, sent as arg2 of each per-row progress message.
     */
    private int exportedCount;
    // Set when the file could not be opened or a write failed; sendResult then reports the error.
    private boolean writeFailed;

    public BlackWhiteListExportThread(Context context, File outputFile, Handler uiHandler, Handler resultHandler) {
        this.outputFile = outputFile;
        this.context = context;
        this.uiHandler = uiHandler;
        this.resultHandler = resultHandler;
        this.exportedCount = 0;
        this.contactDb = ContactDb.getInstance();
    }

    /**
     * Writes nothing when the stream was never opened; that and a failed write mark the export
     * failed. getBytes() uses the platform default charset.
     */
    private void writeText(String text) {
        try {
            if (outputStream != null) {
                outputStream.write(text.getBytes());
            } else {
                writeFailed = true;
            }
        } catch (Exception e) {
            writeFailed = true;
        }
    }

    /**
     * Appends a contact element with one tel element per phone number stored for contactId.
     * Numbers are not escaped, and a null cursor appends nothing.
     */
    private void appendPhoneNumbers(StringBuilder sb, int contactId, Context context) {
        ContentResolver resolver = context.getContentResolver();
        String filter = "contact_id = " + contactId;
        Cursor cur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, filter, null, null);
        if (cur != null) {
            sb.append("<contact>\r\n");
            while (cur.moveToNext()) {
                String phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                sb.append("<tel>");
                sb.append(phone);
                sb.append("</tel>\r\n");
            }
            sb.append("</contact>\r\n");
            cur.close();
        }
    }

    /**
     * Columns 3 and 4 of the queryGroup cursor become the name and tel attributes, escaped, so a
     * name of A&B is written as A&amp;B.
     */
    private void appendContact(StringBuilder sb, Cursor cur) {
        sb.append(CONTACT_XML);
        sb.append(escapeXml(cur.getString(3)));
        sb.append(TEL);
        sb.append(escapeXml(cur.getString(4)));
        sb.append("\"/>\r\n");
    }

    /**
     * The ampersand is replaced first so the entities made by the later replacements are not
     * escaped again: "<a>" becomes "&lt;a&gt;". Null is returned as is, and appending a null
     * String writes the text null.
     */
    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Type 11 is counted as the Blocked List and 32 as the Allowed List; an empty list adds
     * neither a range nor a builder. With 5 blocked and 0 allowed, groups holds one range and
     * totalCount is 5. totalCount is added to, so it relies on starting at 0.
     */
    private void initGroups(List groups, Map groupBuilders) {
        IndexRange range;
        blackCount = contactDb.countContacts(11);
        if (blackCount > 0) {
            range = new IndexRange(this, 11, blackCount, "Blocked List");
            groups.add(range);
            totalCount += blackCount;
            groupBuilders.put(range.start, new StringBuilder("<group name=\"Blocked List\">\r\n"));
        }

        whiteCount = contactDb.countContacts(32);
        if (whiteCount > 0) {
            range = new IndexRange(this, 32, whiteCount, "Allowed List");
            groups.add(range);
            totalCount += whiteCount;
            groupBuilders.put(range.start, new StringBuilder("<group name=\"Allowed List\">\r\n"));
        }
    }

    private void exportGroups() {

        // Deletes and recreates the file, so each export starts from an empty file.
        prepareOutputFile();

        // Start message: what 0, arg1 8, arg2 the total row count, obj the progress text.
        Message m = uiHandler.obtainMessage(0, 8, totalCount,
                context.getString(R.string.giving_out_blackwrite_contacts));
        uiHandler.sendMessage(m);

        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            IndexRange range = (IndexRange) iterator.next();
            if (range.end > 0) {

                int groupType = range.start;
                // The stored builder is copied, so its opening tag stays as it was.
                String builderStr = ((StringBuilder) groupBuilders.get(groupType)).toString();
                StringBuilder builder = new StringBuilder(builderStr);

                Cursor cursor = contactDb.queryGroup(groupType);
                // A null cursor writes nothing for this group, not even its opening tag.
                if (cursor != null) {
                    // This local shadows the field and counts the rows buffered since the last
                    // flush.
                    int totalCount = 0;
                    while (cursor.moveToNext()) {

                        // On cancel the cursor is closed, the cancel message is sent and
                        // sendResult is skipped. run still closes the stream, so a partial file
                        // remains.
                        if (cancelRequested) {
                            cursor.close();
                            notifyCancelled();
                            return;
                        }

                        // Rows of list 11 carry a type attribute; rows of list 32 do not.
                        if (groupType == 32) {
                            appendContact(builder, cursor);
                        } else if (groupType == 11) {
                            appendBlackContact(builder, cursor);
                        } else {
                            appendPhoneNumbers(builder, cursor.getInt(4), context);
                        }

                        exportedCount++;
                        Message m2 = uiHandler.obtainMessage(0, 6009, exportedCount,
                                context.getString(R.string.giving_out_blackwrite_contacts));
                        uiHandler.sendMessage(m2);

                        // flush the buffered XML to the file in batches
                        totalCount++;
                        // With 450 rows the builder is written at rows 201 and 402, and the last
                        // 48 rows go out with the closing tag.
                        if (totalCount > PROLONG_SIZE) {
                            writeText(builder.toString());
                            builder = new StringBuilder();
                            totalCount = 0;
                        }
                    }

                    builder.append("</group>\r\n");
                    cursor.close();

                    writeText(builder.toString());
                }
            } else {
                // For a range whose end is not positive, only the opening and closing tags are
                // written.
                int groupType = range.start;
                String builderStr = ((StringBuilder) groupBuilders.get(groupType)).append("</group>\r\n").toString();
                writeText(builderStr);
            }
        }
        sendResult();
    }

    /**
     * Same as appendContact plus a type attribute from column 5, where 0 is written as 3: a row of
     * type 0 gives type="3", while type 2 stays 2.
     */
    private void appendBlackContact(StringBuilder sb, Cursor cur) {
        sb.append(CONTACT_XML);
        sb.append(escapeXml(cur.getString(3)));
        sb.append(TEL);
        sb.append(escapeXml(cur.getString(4)));
        sb.append("\" type=\"");
        int type = cur.getInt(5);
        if (type == 0) {
            sb.append(3);
        } else {
            sb.append(type);
        }
        sb.append("\"/>\r\n");
    }

    /**
     * Cancel result: what 19, arg1 35, and no text.
     */
    private void notifyCancelled() {
        Message msg = new Message();
        msg.what = 19;
        msg.arg1 = 35;

        uiHandler.sendMessage(msg);
    }

    /**
     * The failure result: what=19, arg1=36, with the text in obj.
     */
    private void notifyFailed(int textId) {
        Message msg = new Message();
        msg.what = 19;
        msg.arg1 = 36;
        msg.obj = context.getString(textId);

        uiHandler.sendMessage(msg);
    }

    /**
     * Writes the group tags if the temporary contact file has content,
     * otherwise reports that there is no exportable contact.
     */
    private void exportFromTempFile() {
        // The temp file sits on the SD card when the output path contains sdCardPath, and in the
        // app's private files otherwise.
        File tempFile;
        if(outputFile.getPath().indexOf(ContactFileUtils.sdCardPath)!=-1){
            tempFile = new File(ContactFileUtils.sdCardPath + "/jallaren_contact.vcf.tmp");
        }else{
            tempFile = context.getFileStreamPath("jallaren_network");
        }
        boolean hasContact = ContactFileUtils.fileHasContent(tempFile);
        if (hasContact) {
            // This path runs only when totalCount is 0, so groups is empty and the written text is
            // empty; the output file is just created. An existing output file is left untouched.
            if(!this.outputFileExists()){
                this.prepareOutputFile();
                StringBuilder builder = new StringBuilder("");
                for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
                    IndexRange range = (IndexRange) iterator.next();
                    int groupType = range.start;
                    String builderStr = ((StringBuilder) groupBuilders.get(groupType)).append("</group>\r\n").toString();
                    builder.append(builderStr);
                }
                writeText(builder.toString());
            }
            sendResult();
        } else {
            // Without content, only the failure message is sent and the output file is not
            // touched.
            notifyFailed(R.string.text_error_no_exportable_contact);
        }
    }

    /**
     * If creation or opening fails, outputStream stays null and every later writeText call fails
     * the export.
     */
    private void prepareOutputFile() {
        if (outputFile.exists()) {
            outputFile.delete();
        }

        try {
            outputFile.createNewFile();
            outputStream = new FileOutputStream(outputFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean outputFileExists() {
        return outputFile.exists();
    }

    /**
     * uiHandler gets what=26, arg1=14 and arg2=totalCount, with the per-list counts in the bundle.
     * resultHandler separately gets arg1=20. After a failed write, uiHandler gets the error
     * (what=19, arg1=36) instead.
     */
    private void sendResult() {
        if (writeFailed) {
            notifyFailed(R.string.text_fail_create_file);
            return;
        }

        Message msg = new Message();
        msg.what = 26;
        msg.arg2 = totalCount;

        msg.arg1 = 14;
        Bundle data = new Bundle();
        data.putInt("groupContactCount", groupCount);
        data.putInt("blackListCount", blackCount);
        data.putInt("whiteListCount", whiteCount);

        LogUtil.debug("data=" + data);

        msg.setData(data);

        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }

        Message msg2 = new Message();
        msg2.arg1 = 20;

        LogUtil.debug("nHandler=" + resultHandler);
        resultHandler.sendMessage(msg2);
    }

    /**
     * Meant to be called from another thread. volatile makes the flag visible to the row loop in
     * exportGroups, the only place it is read.
     */
    public void cancel() {
        cancelRequested = true;
    }

    @Override
    public void run() {

        // Fresh containers each run, filled by initGroups.
        groups = new ArrayList();
        groupBuilders = new HashMap();

        initGroups(groups, groupBuilders);

        if (totalCount == 0) {
            exportFromTempFile();
        } else {
            exportGroups();
        }

        // The stream is closed after either path, a cancelled export included. Setting it to null
        // makes any later writeText call mark a failure.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        outputStream = null;
    }

}
