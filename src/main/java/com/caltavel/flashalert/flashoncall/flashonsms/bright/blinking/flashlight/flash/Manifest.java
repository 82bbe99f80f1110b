/*
 * Permission name strings kept as constants, so code can refer to the flashlight and message
 * permissions without retyping them.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash;

public final class Manifest {

	public static final class permission {

		public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
		public static final String C2D_MESSAGE = "com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.permission.C2D_MESSAGE";
	}
	
}
