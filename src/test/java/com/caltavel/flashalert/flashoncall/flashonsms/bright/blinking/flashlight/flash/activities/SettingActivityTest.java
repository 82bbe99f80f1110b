/*
 * Builds SettingActivity under Robolectric and checks its switches, battery seek bar and buttons.
 * Switch changes are made with setChecked and read back both from SharePreferenceUtils and from a
 * second instance of the screen. Notification-listener access is faked by writing the
 * enabled_notification_listeners secure setting. Without that setting, turning SMS on is expected
 * to show a prompt dialog and still save the switch.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities.Screens.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private SharePreferenceUtils preferences() {
        return SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchesSaveAndShowTheSavedStateWhenReopened() {
        // Component name in package/.Class form for this app's NotificationService, the form the
        // secure setting uses to list enabled listeners.
        String listener = RuntimeEnvironment.getApplication().getPackageName() + "/.NotificationService";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", listener);
        SettingActivity activity = open();

        ((SwitchCompat) activity.findViewById(R.id.ivCallOnOff)).setChecked(true);
        ((SwitchCompat) activity.findViewById(R.id.ivSMSOnOff)).setChecked(true);
        assertTrue(preferences().isCall());
        assertTrue(preferences().isSMS());

        // A second instance reads the saved state, checking that the switches are restored and not
        // only saved.
        SettingActivity reopened = open();
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.ivCallOnOff)).isChecked());
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.ivSMSOnOff)).isChecked());
        ((SwitchCompat) reopened.findViewById(R.id.ivCallOnOff)).setChecked(false);
        assertFalse(preferences().isCall());
    }

    @Test
    public void smsSwitchWithoutListenerAccessPromptsAndSavesTheSwitch() {
        // Overlay drawing is granted, so only listener access is missing.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity activity = open();
        // No dialog before the tap, so the one found afterwards comes from the switch.
        assertNull(ShadowDialog.getLatestDialog());

        ((SwitchCompat) activity.findViewById(R.id.ivSMSOnOff)).setChecked(true);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertTrue(preferences().isSMS());
    }

    @Test
    public void batterySeekBarSavesTheThreshold() {
        ((SeekBar) open().findViewById(R.id.battery_setting_onlength_seekbar)).setProgress(8);
        // Progress 8 saves 40, the same mapping as the battery dialog on the more-settings screen.
        assertEquals(40, preferences().getBattery());

        // A new instance shows the saved value, here 40 %.
        TextView label = open().findViewById(R.id.battery_setting_onlength_count);
        assertEquals("40 %", label.getText().toString());
    }

    @Test
    public void buttonsOpenCallAndSmsScreens() {
        SettingActivity activity = open();

        assertOpens(activity, R.id.btn_call, Call_Activity.class);
        assertOpens(activity, R.id.btn_sms, Activity_SMS.class);
    }
}
