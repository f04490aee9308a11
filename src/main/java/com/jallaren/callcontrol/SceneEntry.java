/*
 * Pairs an accept mode number with a display name, tied to the owning SceneModePreference.
 */
package com.jallaren.callcontrol;

public class SceneEntry {

	final SceneModePreference scene;
	int acceptMode;
	String name;

	public SceneEntry(SceneModePreference scene, int acceptMode, String name) {
		this.scene = scene;
		this.acceptMode = acceptMode;
		this.name = name;
	}
}
