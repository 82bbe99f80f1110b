/*
 * assertOpens reads the next intent the shadow activity recorded, so each call consumes one
 * started screen and calls must come in the order of the taps.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/**
 * Test helper: taps a view and checks which screen it started.
 */
final class Screens {

    private Screens() {
    }

    static void assertOpens(Activity activity, int viewId, Class<? extends Activity> screen) {
        activity.findViewById(viewId).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
