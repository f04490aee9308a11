/*
 * Dispatches PrivacyConversation's messages by code and makes the matching view changes and
 * toasts. Codes 7 and 1 frame a load: 7 shows the animated loading view over an emptied list, and
 * 1 hides it, reloads, and picks the empty view, a tip popup or an import toast. Codes 2, 4, 5, 11
 * and 100 reload after data changes, and 5 and 11 also close dialogs and report counts. Code 301
 * copies a pending private call into callLogDao, and 2100 shows tips.
 */
package com.jallaren.cc.privacy;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;

class PrivacyConversationHandler extends Handler {
    final PrivacyConversation conversation;
    
    PrivacyConversationHandler (PrivacyConversation privacyConversation) {
        this.conversation = privacyConversation;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                conversation.loadView.setVisibility(View.GONE);
                conversation.reloadMessages();
                // With an empty list, the no-history view replaces the list and the bottom bar.
                // The no-record text appears only when the filter switch is on.
                if (conversation.smsList.size() == 0) {
                    conversation.noHistoryView.setVisibility(View.VISIBLE);
                    conversation.loadView.setVisibility(View.GONE);
                    conversation.listView.setVisibility(View.GONE);
                    conversation.bottomBar.setVisibility(View.GONE);
                    View no_record_msg = conversation.findViewById(R.id.no_record_msg);
                    if (conversation.showOpenTip && !conversation.preferences.getPrivateSmsFilterSwitch()) {
                        no_record_msg.setVisibility(View.GONE);
                        // The offset argument height + (height >> 1) + 20 gives 40 + 20 + 20 = 80
                        // for a 40-pixel icon. The non-empty branch adds 30 instead of 20.
                        conversation.popupWindow = PrivacyKeypadAdapter.showPopupRight(conversation,
                                conversation.privacySpaceIcon.getHeight() + 15, conversation.privacySpaceIcon,
                                conversation.privacySpaceIcon.getLeft() - 30,
                                conversation.privacySpaceIcon.getHeight() + (conversation.privacySpaceIcon.getHeight() >> 1) + 20,
                                R.string.open_private_1, conversation.topClickListener);
                    }
                    else {
                        if (conversation.preferences.getPrivateSmsFilterSwitch()) {
                            no_record_msg.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // With a non-empty list, the same popup shows open_private_2 filled with arg1
                    // and arg2. If the filter is already on, a toast reports those two values as
                    // the import result instead.
                    if (conversation.showOpenTip && !conversation.preferences.getPrivateSmsFilterSwitch()) {
                        conversation.popupWindow = PrivacyKeypadAdapter.showPopupRight(conversation,
                                conversation.privacySpaceIcon.getHeight() + 15, conversation.privacySpaceIcon,
                                conversation.privacySpaceIcon.getLeft() - 30,
                                conversation.privacySpaceIcon.getHeight()
                                + (conversation.privacySpaceIcon.getHeight() >> 1) + 30,
                                conversation.getString(R.string.open_private_2,
                                msg.arg1, msg.arg2), conversation.topClickListener);

                    }
                    else {
                        if (conversation.preferences.getPrivateSmsFilterSwitch()) {
                            Toast.makeText(conversation, conversation.getString(R.string.private_import_suc,
                                    msg.arg1, msg.arg2), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 2:
                conversation.reloadMessages();
                break;

            case 4:
                conversation.reloadMessages();
                break;
                
            // Code 5 ends a restore: dialog 7 is removed and the restore progress dialog is
            // closed. obj must be an Integer count for the toast, or the cast throws
            // ClassCastException.
            case 5:
                conversation.reloadMessages();
                conversation.removeDialog(7);
                conversation.resProgressDialog.dismiss();
                Toast.makeText(
                        conversation,
                        conversation.getString(R.string.resotore_suc,
                                ((Integer) msg.obj)), Toast.LENGTH_SHORT)
                        .show();
                break;
                
            // Code 7 starts a load: the list is shown with a null adapter so old rows disappear,
            // the bottom bar is hidden, and the load_anim background is started.
            case 7:
                conversation.frameView.setVisibility(View.VISIBLE);
                conversation.loadView.setVisibility(View.VISIBLE);
                conversation.loadingImage = (ImageView) conversation.findViewById(R.id.load_img);
                conversation.loadingImage.setBackgroundDrawable(conversation.getResources().getDrawable(
                        R.drawable.load_anim));
                // The cast requires load_anim to produce an Animatable drawable.
                Animatable anim = (Animatable) conversation.loadingImage.getBackground();
                conversation.listView.setVisibility(View.VISIBLE);
                conversation.listView.setAdapter(null);
                conversation.bottomBar.setVisibility(View.GONE);
                anim.start();
                break;
                
            // Code 11 follows a delete: dialog 4 is removed before the reload, and the toast
            // formats arg1 and arg2 into del_suc.
            case 11:
                conversation.removeDialog(4);
                conversation.reloadMessages();
                Toast.makeText(conversation, conversation.getString(R.string.del_suc, msg.arg1, msg.arg2),
                        Toast.LENGTH_SHORT).show();
                break;
                
            case 100:
                // The handler is taken off both smsDb and callLogDao while reloadMessages runs,
                // then registered with both again.
                conversation.smsDb.unRegisterObserver(this);
                conversation.callLogDao.unRegisterObserver(this);
                conversation.reloadMessages();
                conversation.smsDb.registerObserver(this);
                conversation.callLogDao.registerObserver(this);
                break;
                
            // Code 301 expects the call-log row id in arg1 and the number as a String in obj.
            case 301:
                ControlService.resetCallState();
                // The static flag is cleared before any work, so only the first 301 after it is
                // set copies a call. A null or empty cursor still consumes the flag and copies
                // nothing.
                if (PrivacyConversation.pendingPrivateCall) {
                    PrivacyConversation.pendingPrivateCall = false;
                    
                    // telAlertAlready is set only while it is still false and the filter switch is
                    // off.
                    if (!conversation.preferences.getTelAlertAlready() && !conversation.preferences.getPrivateSmsFilterSwitch()) {
                        conversation.preferences.setTelAlertAlready(true);
                    }
                    
                    int nPrivacyId = msg.arg1;
                    String number = (String) msg.obj;

                    Cursor cursor = conversation.callLogManager.queryById(nPrivacyId);

                    if (cursor != null) {
                        if (cursor.getCount() == 0) {
                            cursor.close();
                            return;
                        }
                        cursor.moveToFirst();

                        int type = cursor.getInt(cursor.getColumnIndex("type"));

                        // The copy takes its name from contactsHelper, and the row's type and
                        // duration, with the row's date column stored as time.
                        CallRecord record = new CallRecord();
                        record.phoneNumber = number;
                        record.name = conversation.contactsHelper.findNameByNumber(number);

                        ContentValues values = new ContentValues();
                        values.put("name", record.name);
                        values.put("phonenumber", record.phoneNumber);
                        values.put("type", type);
                        values.put("duration", cursor.getInt((cursor.getColumnIndex("duration"))));
                        values.put("time", cursor.getLong((cursor.getColumnIndex("date"))));

                        // The card value is the SIM card name that the call manager gives for this
                        // row id, or "0" when there is none.
                        SimCard card = CallManagerFactory.getCallManager().getCallLogSimCard(nPrivacyId);
                        String strSimId;
                        if (card != null) {
                            strSimId = card.getName();
                        } else {
                            strSimId = "0";
                        }
                        values.put("card", strSimId);

                        // Type 3 rows are inserted unread (read 0); every other type is inserted
                        // as read (read 1).
                        if (type == 3) {
                            values.put("read", 0);
                        } else {
                            values.put("read", 1);
                        }
                        conversation.callLogDao.insertCallLog(values);

                        // with the filter switch on, drop the entry from the system call log
                        if (conversation.preferences.getPrivateSmsFilterSwitch()) {
                            // On this path the missed-calls notification is also cancelled, and
                            // the contact with the looked-up name is starred.
                            CommonHelper.cancelMissedCallsNotification();
                            conversation.callLogManager.deleteById((long) nPrivacyId);
                            conversation.contactsHelper.setStarredByName(record.name);
                        }
                        // The cursor is closed on both paths that reach it: the empty-cursor
                        // return and after the copy.
                        cursor.close();
                    }
                }
                break;
                
            case 2100:
                conversation.showTips();
                break;

            default:
                break;
        }
    }
}
