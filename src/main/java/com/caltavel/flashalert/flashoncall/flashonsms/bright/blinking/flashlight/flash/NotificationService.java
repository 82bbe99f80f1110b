/*
 * Listens for posted status-bar notifications and starts a flash sequence when the posting app is
 * on the saved app list and every saved condition holds. onBind loads the preference helper and
 * app list. Each onNotificationPosted then reads the app list, battery level, ringer mode and
 * do-not-disturb window before deciding. The handler relies on onBind having set
 * sharePreferenceUtils, because it reads the app list before that field is fetched again. The
 * static isActive flag is true from onCreate or onBind until onDestroy, so other code can check
 * whether the listener is running.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.alert.FlashManager;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfo;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    /**
     * Shared across the process; set true when the service is created or bound, and false when it
     * is destroyed.
     */
    public static boolean isActive;
    /**
     * TAG
     */
    private String TAG = this.getClass().getSimpleName();

    private Context context;

    /**
     * The flash manager
     */
    private FlashManager flashManager;

    /**
     * The AudioManager
     */
    private AudioManager audioManager;
    /**
     * The share preference utils
     */
    private SharePreferenceUtils sharePreferenceUtils;

    /**
     * Whether the user enabled flashing for the ringer mode in effect at the last notification;
     * recomputed on every post, and false for any mode the switch does not list.
     */
    private boolean isOnThisRingerMode;

    /**
     * Battery percentage read on the last notification, compared strictly against the saved
     * threshold.
     */
    private int battery;

    public ArrayList<ApplicationInfo> appList;
    private String appPackageName;
    private boolean isAppSelected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        isActive = true;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // get the App List from SharePreferences
        appList = sharePreferenceUtils.getAppList();
        // Reset on each post so a match from an earlier notification does not carry over; the loop
        // stops at the first package name equal to the posting app's.
        isAppSelected = false;
        for (ApplicationInfo app : appList) {
            if (app.getPackageName().equals(getStatusPackageName(sbn))) {
                isAppSelected = true;
                break;
            }
        }

        // get AudioManager instance
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // get Battery Level
        battery = getBatteryLevel(context);

        switch (audioManager.getRingerMode()) {

            case AudioManager.RINGER_MODE_NORMAL:
                if (sharePreferenceUtils.isNormalMode())
                    isOnThisRingerMode = true;
                else
                    isOnThisRingerMode = false;
                break;

            case AudioManager.RINGER_MODE_SILENT:
                if (sharePreferenceUtils.isSilentMode())
                    isOnThisRingerMode = true;
                else
                    isOnThisRingerMode = false;
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                if (sharePreferenceUtils.isVibrateMode())
                    isOnThisRingerMode = true;
                else
                    isOnThisRingerMode = false;
                break;

            default:
                isOnThisRingerMode = false;
                break;
        }

        // Every condition must hold: the flash feature is on, the battery is strictly above the
        // saved threshold (a threshold of 20 blocks at 20 and allows 21), the current ringer mode
        // is enabled, the app is selected, and do-not-disturb is either off or outside its window.
        if (sharePreferenceUtils.isFlashOnOff()) {
            if (battery > sharePreferenceUtils.getBattery()) {
                if (isOnThisRingerMode && (isAppSelected)) {
                    if (!sharePreferenceUtils.isDNDOnOff() || (sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND())) {
                        flashManager = FlashManager.getInstance(500, 500, 5, isOnThisRingerMode);
                        // Runs the flash manager on its own thread so this callback returns
                        // without waiting for the flashing.
                        new Thread(flashManager).start();
                    }
                }
            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is where the preference helper and app list are first loaded for notification
        // handling.
        isActive = true;
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        appList = sharePreferenceUtils.getAppList();
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    class NLServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing to later updates.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50 when the level or scale is unknown
        if(level == -1 || scale == -1) {
            return 50;
        }

        // Scales the level to a percentage, e.g. level 3 of scale 4 gives 75; the cast truncates,
        // so 199 of 200 gives 99.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    public int getTimeNow(){
        Calendar cal = Calendar.getInstance();
        // Encodes local time as HHMM, e.g. 21:05 becomes 2105, the form compared against the
        // stored DND start and stop values.
        return (cal.get(Calendar.HOUR_OF_DAY)*100) + (cal.get(Calendar.MINUTE));
    }

    private boolean isTimeNowDND(){
        int from = sharePreferenceUtils.getDNDStartTime();
        int to = sharePreferenceUtils.getDNDStopTime();
        int now = getTimeNow();
        boolean result = false;
        // When start is before stop the window is one span with both ends inclusive, e.g. 1300 to
        // 1500 covers 1300 through 1500.
        if (from < to) {
            if (now <= to && now >= from) {
                result = true;
            }
        } else if (from > to) {
            if (now >= from || now <= to) {
                result = true;
            }
        } else {
            // Equal start and stop match only that single minute.
            if (from == to && now == from) {
                result = true;
            }
        }
        return result;
    }

    private String getStatusPackageName(StatusBarNotification sbn) {
        return sbn.getPackageName();
    }


}
