package com.jallaren;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part: a phone's LocalActivityManager starts the activities of a tab screen (an
 * ActivityGroup) through the system's ActivityThread, which Robolectric does not run. This shadow
 * starts each one with Robolectric as a child of the group, once per id, and hands back its window.
 * A test or the start runner that reaches a tab screen names it in @Config(shadows).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager realManager;

	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws Exception {
		Activity activity = activities.get(id);
		if (activity == null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// Resumed but not made visible: its window is shown inside the group's tab content.
			activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
			Field group = LocalActivityManager.class.getDeclaredField("mParent");
			group.setAccessible(true);
			Field parent = Activity.class.getDeclaredField("mParent");
			parent.setAccessible(true);
			parent.set(activity, group.get(realManager));
			activities.put(id, activity);
		}
		currentId = id;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return activities.get(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}
}
