/*
 * A dialog preference whose click action depends on the mode given at construction: 1 opens a
 * single-choice scene dialog built from stored scenes, 2 starts the intent set through setIntent,
 * 3 opens a single-choice SMS filter rule dialog, and any other value, including the default 0,
 * does nothing. Both dialogs preselect the index saved in preferences and hand choices to
 * listeners built with this preference.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.preference.DialogPreference;

import com.jallaren.ApnHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.SceneDao;

import java.util.ArrayList;
import java.util.List;

public class SceneModePreference extends DialogPreference {
	Context context;
	Preferences preferences;
	Handler handler;
	private SceneDao sceneDb;
	private Intent intent;
	private int mode;

	public SceneModePreference(Context context) {
		super(context, null);
		this.context = context;
		this.sceneDb = new SceneDao();
		this.preferences = new Preferences();
		mode = 0;
	}

	public SceneModePreference(Context context, int mode) {
		super(context, null);
		this.context = context;
		this.sceneDb = new SceneDao();
		this.preferences = new Preferences();
		this.mode = mode;
	}

	/**
	 * Each row's mode indexes default_scene_mode directly, so stored modes must be valid indices
	 * into it. Returns an empty list when there are no rows. The cursor is always closed.
	 */
	private List loadScenes() {
		Cursor cursor = this.sceneDb.queryScenes();
		String[] names = context.getResources().getStringArray(
				R.array.default_scene_mode);
		List scenes = new ArrayList();
		if (cursor != null && cursor.getCount() > 0) {
			// moveToFirst is needed before the do-while because the first getInt reads the current
			// row.
			cursor.moveToFirst();
			do {
				int mode = cursor.getInt(cursor.getColumnIndex("mode"));
				String name = names[mode];
				scenes.add(new SceneEntry(this, mode, name));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		return scenes;
	}

	public AlertDialog createSceneDialog() {
		// The saved scene mode is used as the checked position, so it must equal the scene's
		// position in the loaded list.
		int mode = this.preferences.getSceneMode();
		return new AlertDialog.Builder(context)
				.setTitle(R.string.scene)
				.setSingleChoiceItems(
						new SceneListAdapter(this, context,
								loadScenes()), mode, new SceneModeListener(
								this))
				.setNegativeButton(R.string.cancel,
						new DialogDismissListener(this)).create();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public AlertDialog createSmsFilterDialog() {
		// When neither isOne check holds, filerRules stays null and the adapter falls back to an
		// empty item list.
		int mode = this.preferences.getSmsFilterMode();
		String[] filerRules = null;
		if (ApnHelper.isOne(1)) {
			filerRules = context.getResources().getStringArray(R.array.sms_filter_rule);
		} else if (ApnHelper.isOne(2)) {
			filerRules = context.getResources().getStringArray(R.array.sms_filter_rule_en);
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(
				R.string.set_sms_filter).setSingleChoiceItems(
				new SmsFilterRuleAdapter(this, context, filerRules), mode,
				new SmsFilterModeListener(this)).create();
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context
				.getString(R.string.cancel), new DialogCloseListener(this));
		return dialog;
	}

	@Override
	protected void onClick() {
		switch (this.mode) {
		case 1:
			createSceneDialog().show();
			break;
		case 2:
			context.startActivity(intent);
			break;
		case 3:
			createSmsFilterDialog().show();
			break;
		default:
		}
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

}
