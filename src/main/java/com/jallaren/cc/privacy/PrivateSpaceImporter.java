/*
 * Moves SMS and call-log entries into the private space, either one entry by id or a list of
 * numbers. With no password in ContactDb or in preferences, the request goes to PrivateSetGuide.
 * Entries whose number is already private are imported directly: a single entry inline, and a list
 * through an ImportSmsThread given this object. The rest go to KeyBoard at step 10, with ids or
 * numbers in extras. Progress is reported to the caller's Handler with codes 1303 and 1301.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jallaren.CallLogManager;
import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;

import java.util.ArrayList;

/**
 * used to hide SMS/call log entries.
 *
 */
public class PrivateSpaceImporter {
	
	Handler handler;

	SmsDB smsDb;
	/**
	 * Holds the CallLogDao singleton used for call-log imports despite its name.
	 */
	CallLogDao contactDb;

	private Context context;
	/**
	 * Set only in the branches that start ImportSmsThread; the method's local list of the same
	 * name shadows it until then.
	 */
	ArrayList privateList;
	boolean allPrivate = false;
	public int failedCount;
	public int importedCount;

    /**
     * Sent after importOne imports an already-private entry on the calling thread.
     */
    private int doneMessageWhat = 1303;

	public PrivateSpaceImporter(Context _context, Handler _handler) {
		this.context = _context;
		this.handler = _handler;
		smsDb = SmsDB.getInstance();
		contactDb = CallLogDao.getInstance();
	}

	/**
	 * Builds the KeyBoard intent for one entry: step 10, flag 12, the id widened to long and the
	 * type.
	 */
	private void launchKeyBoard(Context _context, long smsId, int type) {
		Intent intent = new Intent();

		intent.setClass(_context, KeyBoard.class);
		intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 10);
		intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED,
				12);
		intent.putExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM, (long) smsId);
		intent.putExtra(KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG, type);
		_context.startActivity(intent);
	}
	
	/**
	 * Type 0 treats the id as an SMS id and type 1 as a call-log id. Other types do nothing once a
	 * password exists, but without one the guide starts whatever the type.
	 */
	public void importOne(long smsId, int type, Context _context) {
		Preferences preferences = new Preferences();
		final ContactDb db = ContactDb.getInstance();
		CallLogManager calllogManager = new CallLogManager(_context);
		SmsRepository smsManager = new SmsRepository(_context);
		
		// A password in either ContactDb or the private_password preference is enough to skip the
		// guide.
		if(!db.hasPassword() && !preferences.containskey("private_password")) {
			Intent intent = new Intent();
			intent.setClass(_context, PrivateSetGuide.class);
			intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 12);
			intent.putExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM, smsId);
			LogUtil.debug("smsId=" + smsId);
			intent.putExtra(KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG, type);
			_context.startActivity(intent);
		} else {
			if(type == 0) {
				// The long id is narrowed to int for the lookups, so values outside int range
				// wrap.
				int _smsId = (int) smsId;
				String address = smsManager.getAddress(_smsId);
				
				// An already-private number is imported synchronously and 1303 is sent; otherwise
				// KeyBoard takes the entry.
				if(db.isPrivateNumber(address)) {
					smsDb.importOnePrivateSms(address, _smsId);
					handler.sendEmptyMessage(doneMessageWhat);
				} else {
					this.launchKeyBoard(_context, smsId, type);
				}
			} else if (type == 1) {
				int _callId = (int) smsId;
				String address = calllogManager.getNumberAt(_callId);
				
				if(db.isPrivateNumber(address)) {
					contactDb.importFromCallLogs(address, _callId);
					handler.sendEmptyMessage(doneMessageWhat);
				} else {
					this.launchKeyBoard(_context, smsId, type);
				}
			}
		}
	}

	/**
	 * Every element is cast to String and classed as private or public by number.
	 */
	public void importList(ArrayList selectionList, Context _context) {
		Preferences preferences = new Preferences();
		final ContactDb db = ContactDb.getInstance();
		ArrayList privateList = new ArrayList();
		ArrayList pubList = new ArrayList();
		
		// Without any password, the whole selection goes to PrivateSetGuide and nothing is
		// classified.
		if(!db.hasPassword() 
				&& !preferences.containskey("private_password")) {
			Intent intent = new Intent();
			intent.setClass(_context, PrivateSetGuide.class);
			intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 12);
			intent.putStringArrayListExtra(
					KeyBoard.EXTRA_CONTACT_NUMS, selectionList);
			_context.startActivity(intent);
		} else {
			for (int i = 0; i < selectionList.size(); i++) {
				if (db
						.isPrivateNumber(((String) selectionList.get(i)).toString())) {
					privateList.add(selectionList.get(i));
				} else {
					pubList.add(selectionList.get(i));
				}
			}
	
			// All numbers private, including an empty selection: the field takes the list, 1301 is
			// sent, and the thread imports everything.
			if (pubList.size() == 0) {
				this.privateList = privateList;
				allPrivate = true;
				
				if(allPrivate) {
					handler.sendEmptyMessage(1301);
				} 
				
				// The fields are assigned before start, so the thread, which receives this object,
				// sees their values.
				new ImportSmsThread(this).start();
			}
			else if (privateList.size() == 0) {
				// No number is private: KeyBoard gets the full selection and nothing is imported
				// here.
				Intent intent = new Intent();
				intent.setClass(_context, KeyBoard.class);
				intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 10);
				intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED,
						12);
				intent.putStringArrayListExtra(
						KeyBoard.EXTRA_CONTACT_NUMS, selectionList);
				_context.startActivity(intent);
	
			} else {
				// Mixed selection: private numbers import in the background, no 1301 is sent, and
				// KeyBoard starts at once with only the public numbers.
				this.privateList = privateList;
				allPrivate = false;
				
				new ImportSmsThread(this).start();
	
				Intent intent = new Intent();
				
				intent.setClass(_context, KeyBoard.class);
				intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 10);
				intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED,
						12);
				intent.putStringArrayListExtra(
						KeyBoard.EXTRA_CONTACT_NUMS, pubList);
				_context.startActivity(intent);
	
			}
		}
	}
}
