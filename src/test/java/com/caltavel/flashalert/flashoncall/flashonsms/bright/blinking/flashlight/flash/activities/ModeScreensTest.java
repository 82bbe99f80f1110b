package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The call and SMS screens: a row tap flips its mode switch and saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    private void rowTapsFlipAndSave(Activity activity) {
        SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(activity);
        SwitchCompat normal = activity.findViewById(R.id.ivNormalMode);
        boolean vibrate = preferences.isVibrateMode();
        boolean silent = preferences.isSilentMode();
        assertTrue(normal.isChecked());

        activity.findViewById(R.id.rlNormalMode).performClick();
        assertFalse(normal.isChecked());
        assertFalse(preferences.isNormalMode());

        activity.findViewById(R.id.rlVibrateMode).performClick();
        assertEquals(!vibrate, preferences.isVibrateMode());
        activity.findViewById(R.id.rlSilentMode).performClick();
        assertEquals(!silent, preferences.isSilentMode());

        activity.findViewById(R.id.rlNormalMode).performClick();
        assertTrue(preferences.isNormalMode());
    }

    @Test
    public void callScreenRowTapsFlipAndSaveModes() {
        rowTapsFlipAndSave(Robolectric.buildActivity(Call_Activity.class).setup().get());
    }

    @Test
    public void smsScreenRowTapsFlipAndSaveModes() {
        rowTapsFlipAndSave(Robolectric.buildActivity(Activity_SMS.class).setup().get());
    }
}
