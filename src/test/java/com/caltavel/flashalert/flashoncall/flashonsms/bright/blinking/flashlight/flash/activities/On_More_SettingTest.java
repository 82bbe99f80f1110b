/*
 * Builds On_More_Setting and drives its dialogs. The battery tests tap the battery row, set the
 * dialog's seek bar and press ok or cancel, then compare the saved threshold and the row's label.
 * The DND test turns the switch on, opens the start-time picker and picks 07:05. It then checks
 * that the time is saved as an HHMM int and shown with two-digit fields.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class On_More_SettingTest {

    /**
     * JUnit makes a new test instance for each test method, so these field initializers give each
     * test a fresh screen.
     */
    private final On_More_Setting activity = Robolectric.buildActivity(On_More_Setting.class).setup().get();
    private final SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(activity);
    private final TextView batteryLabel = activity.findViewById(R.id.tvBatteryPercent);

    private Dialog openBatteryDialog(int progress) {
        activity.findViewById(R.id.rlBattery).performClick();
        // The latest dialog is the one the tap just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.battery_setting_onlength_seekbar)).setProgress(progress);
        return dialog;
    }

    @Test
    public void batteryDialogOkSavesAndUpdatesTheLabel() {
        Dialog dialog = openBatteryDialog(8);
        dialog.findViewById(R.id.battery_setting_bt_ok).performClick();

        // Progress 8 saves 40, which fits 5 percent per step.
        assertEquals(40, preferences.getBattery());
        assertEquals("40 %", batteryLabel.getText().toString());
    }

    @Test
    public void batteryDialogCancelKeepsTheSavedLevel() {
        int saved = preferences.getBattery();
        Dialog dialog = openBatteryDialog(2);
        dialog.findViewById(R.id.battery_setting_bt_cancel).performClick();

        assertEquals(saved, preferences.getBattery());
        // The label keeps showing the saved level, e.g. 20 % when nothing was saved before.
        assertEquals(saved + " %", batteryLabel.getText().toString());
    }

    @Test
    public void dndSwitchSavesAndPickedStartTimeIsSavedAsHhmm() {
        ((SwitchCompat) activity.findViewById(R.id.ivDNDTitle)).setChecked(true);
        assertTrue(preferences.isDNDOnOff());
        // The start row is expected to take taps once DND is on.
        assertTrue(activity.findViewById(R.id.rlDNDStart).isClickable());

        activity.findViewById(R.id.rlDNDStart).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 7:05 is saved as 7 × 100 + 5 = 705, losing the leading zero, and shown as 07:05.
        assertEquals(705, preferences.getDNDStartTime());
        assertEquals("07:05", ((TextView) activity.findViewById(R.id.tvDNDStartTime)).getText().toString());
    }
}
