/*
 * Stand-in for the ad banner of the settings screens, which came from a library the tree does not
 * hold. It shows nothing and takes the calls.
 */
package com.jallaren.mm;

import android.app.Activity;

public class AdBannerController {

	public AdBannerController(Activity activity) {
	}

	public void refresh() {
	}
}
