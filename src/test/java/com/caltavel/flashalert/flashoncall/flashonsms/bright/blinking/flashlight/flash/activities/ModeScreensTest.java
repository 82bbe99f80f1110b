/*
 * Runs the same two checks against Call_Activity and Activity_SMS through helpers that take the
 * screen, since both screens use the same view ids. The switch check starts from the saved
 * defaults and taps each row once, comparing each saved flag with its value before the tap. It
 * ends by turning normal mode back on. The length check sets seek bar positions, builds a second
 * instance of the screen and reads both the positions and the ms labels from it.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The call and SMS screens: a row tap flips its mode switch and saves it, and the on and off
 * lengths chosen on the seek bars are there again when the screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    private void rowTapsFlipAndSave(Activity activity) {
        // Gets the same wrapper the screen writes to, since both contexts belong to one
        // application.
        SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(activity);
        SwitchCompat normal = activity.findViewById(R.id.ivNormalMode);
        boolean vibrate = preferences.isVibrateMode();
        boolean silent = preferences.isSilentMode();
        // Normal mode's saved default is true, so the switch starts checked.
        assertTrue(normal.isChecked());

        activity.findViewById(R.id.rlNormalMode).performClick();
        assertFalse(normal.isChecked());
        assertFalse(preferences.isNormalMode());

        activity.findViewById(R.id.rlVibrateMode).performClick();
        // Compared with the value read before the tap, so the check holds whatever the vibrate and
        // silent switches started at.
        assertEquals(!vibrate, preferences.isVibrateMode());
        activity.findViewById(R.id.rlSilentMode).performClick();
        assertEquals(!silent, preferences.isSilentMode());

        // A second tap on the same row turns normal mode back on.
        activity.findViewById(R.id.rlNormalMode).performClick();
        assertTrue(preferences.isNormalMode());
    }

    private void lengthsSurviveReopen(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((SeekBar) activity.findViewById(R.id.call_setting_onlength_seekbar)).setProgress(1);
        ((SeekBar) activity.findViewById(R.id.call_setting_offlength_seekbar)).setProgress(7);

        Activity reopened = Robolectric.buildActivity(screen).setup().get();
        assertEquals(1, ((SeekBar) reopened.findViewById(R.id.call_setting_onlength_seekbar)).getProgress());
        assertEquals(7, ((SeekBar) reopened.findViewById(R.id.call_setting_offlength_seekbar)).getProgress());
        // Progress 1 shows 100 ms and progress 7 shows 400 ms, which fits 50 ms per step over a 50
        // ms base: 50 + 1 × 50 = 100 and 50 + 7 × 50 = 400.
        assertEquals("100 ms", ((TextView) reopened.findViewById(R.id.call_setting_onlength_count)).getText().toString());
        assertEquals("400 ms", ((TextView) reopened.findViewById(R.id.call_setting_offlength_count)).getText().toString());
    }

    @Test
    public void callScreenRowTapsFlipAndSaveModes() {
        rowTapsFlipAndSave(Robolectric.buildActivity(Call_Activity.class).setup().get());
    }

    @Test
    public void smsScreenRowTapsFlipAndSaveModes() {
        rowTapsFlipAndSave(Robolectric.buildActivity(Activity_SMS.class).setup().get());
    }

    @Test
    public void callScreenLengthsAreSaved() {
        lengthsSurviveReopen(Call_Activity.class);
    }

    @Test
    public void smsScreenLengthsAreSaved() {
        lengthsSurviveReopen(Activity_SMS.class);
    }
}
