package com.jallaren;

import com.motorola.telephony.SecondaryTelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part on the dual-SIM device: its framework answers getSystemService("phone2") with
 * the manager of the second line. TestHost.playDualSimDevice sets that manager; until then, as on
 * any other phone, "phone2" is unknown. Every other service comes from Robolectric's ContextImpl.
 * A test or the start runner that plays the device names it in @Config(shadows).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowSecondLine extends ShadowContextImpl {
	static SecondaryTelephonyManager secondLine;

	@Resetter
	public static void reset() {
		ShadowContextImpl.reset();
		secondLine = null;
	}

	@Implementation
	@Override
	protected Object getSystemService(String name) {
		if ("phone2".equals(name) && secondLine != null) {
			return secondLine;
		}
		return super.getSystemService(name);
	}
}
