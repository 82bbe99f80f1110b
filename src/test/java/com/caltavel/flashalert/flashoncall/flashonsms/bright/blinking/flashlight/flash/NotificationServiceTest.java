/*
 * Drives NotificationService under Robolectric by posting a status-bar notification and watching
 * for up to 300 ms whether the back camera's flash mode turns to torch. Each test starts with one
 * chosen app and a battery at 80 percent, then changes one condition: an unchecked app, a battery
 * at the saved threshold, a ringer mode whose switch is off, or a clock moved into and out of the
 * DND window. The local clock is faked by shifting the default time zone, which tearDown puts
 * back.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash;

import static com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities.TorchTest.torchSeenOnWithin;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfo;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private static final String CHAT = "com.example.chat";

    private final Application application = RuntimeEnvironment.getApplication();
    private final SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(application);
    /**
     * Saved before any test shifts the zone, so tearDown can restore it.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private Camera.Parameters backCamera;
    private NotificationService service;

    @Before
    public void setUp() {
        preferences.setAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo(CHAT))));
        // 80 is above the default threshold of 20, so a flash is expected unless a test changes a
        // condition.
        setBattery(80);
        // Opened before any flash, so the test and the flash share the camera's parameters
        backCamera = Camera.open().getParameters();
        // create() then bind() runs the service's lifecycle before any notification is posted.
        service = Robolectric.buildService(NotificationService.class).create().bind().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    private void setBattery(int level) {
        // Sent sticky so code that queries the battery afterwards still sees it; with scale 100,
        // level 80 means 80 percent.
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Moves the default time zone so that the local clock reads hh:mm and 30 seconds. */
    private static void setClock(int hour, int minute) {
        long day = 24 * 3600_000L;
        // Offset of the wanted local time from current UTC time, wrapped into one day; e.g.
        // wanting 23:30:30 when UTC reads 21:00:00 gives 2 h 30 min 30 s. The extra 30 s keeps the
        // clock away from a minute boundary.
        long offset = Math.floorMod((hour * 60 + minute) * 60_000L + 30_000L - System.currentTimeMillis(), day);
        // Offsets above 12 h are used as negative ones, so the zone stays within plus or minus 12
        // h and fits the int cast; e.g. 20 h becomes -4 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    private boolean postFlashes(String packageName) throws InterruptedException {
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, new Notification(), Process.myUserHandle(), null, System.currentTimeMillis()));
        // 300 ms is the window for the first torch-on of a burst; false means no torch was seen in
        // that time.
        return torchSeenOnWithin(backCamera, 300);
    }

    @Test
    public void notificationFromCheckedAppTurnsTheTorchOn() throws InterruptedException {
        assertTrue(postFlashes(CHAT));
    }

    @Test
    public void noFlashForUncheckedAppOrBatteryAtThreshold() throws InterruptedException {
        assertFalse(postFlashes("com.example.other"));

        // Level equal to the saved threshold, so the test expects no flash at exactly the
        // threshold, not only below it.
        setBattery(preferences.getBattery());
        assertFalse(postFlashes(CHAT));
    }

    @Test
    public void noFlashInRingerModeWhoseSwitchIsOff() throws InterruptedException {
        ((AudioManager) application.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Vibrate mode with its switch off; the other modes keep their defaults.
        preferences.setVibrateMode(false);

        assertFalse(postFlashes(CHAT));
    }

    @Test
    public void noFlashInsideDndWindowWrappingMidnightOnlyOutsideIt() throws InterruptedException {
        preferences.setDNDOnOff(true);
        preferences.setDNDStartTime(2200);
        preferences.setDNDStopTime(600);

        // 23:30 lies after the 22:00 start and 05:00 before the 06:00 stop, so both sit inside the
        // window that wraps past midnight.
        setClock(23, 30);
        assertFalse(postFlashes(CHAT));
        setClock(5, 0);
        assertFalse(postFlashes(CHAT));

        // 06:01 is just past the stop, checking that the window ends there.
        setClock(6, 1);
        assertTrue(postFlashes(CHAT));
    }
}
