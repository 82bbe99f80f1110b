// Stand-in: showing a full-screen ad only serves the ad network, which is not rebuilt here.
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils;

public class AdmobUtils {

    public static void showAdsFull() {
    }
}
