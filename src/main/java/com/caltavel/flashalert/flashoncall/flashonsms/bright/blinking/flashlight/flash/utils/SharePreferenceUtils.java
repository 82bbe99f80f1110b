/*
 * Wraps one SharedPreferences file in typed getters and setters, and each key is read with a fixed
 * default while nothing has been saved. Every setter writes through apply(), so later reads
 * through the same preferences object see the value at once while the disk write happens later.
 * getInstance hands out one shared object per application context, so the screens and the tests
 * read and write the same keys through it. The chosen apps are kept as a string set of package
 * names and converted to and from ApplicationInfo lists.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The user's settings, one instance over the app's SharedPreferences. Lengths are in ms, the
 * battery threshold in percent and the DND times as HHMM ints (22:30 is 2230).
 */
public class SharePreferenceUtils {

    /**
     * Kept between calls; getInstance replaces it whenever the caller's application context
     * differs from the one it was built with.
     */
    private static SharePreferenceUtils instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("flash_settings", Context.MODE_PRIVATE);
    }

    /**
     * The instance follows the application context, so a new application gets its own.
     */
    public static synchronized SharePreferenceUtils getInstance(Context context) {
        // Only the application context is stored, never the caller's, so an Activity passed in is
        // not held after it is destroyed; the check compares by identity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SharePreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isNormalMode() {
        // Defaults to true, as do vibrate, silent and flash_on_off, so all these switches start
        // on.
        return preferences.getBoolean("normal_mode", true);
    }

    public void setNormalMode(boolean normalMode) {
        preferences.edit().putBoolean("normal_mode", normalMode).apply();
    }

    public boolean isVibrateMode() {
        return preferences.getBoolean("vibrate_mode", true);
    }

    public void setVibrateMode(boolean vibrateMode) {
        preferences.edit().putBoolean("vibrate_mode", vibrateMode).apply();
    }

    public boolean isSilentMode() {
        return preferences.getBoolean("silent_mode", true);
    }

    public void setSilentMode(boolean silentMode) {
        preferences.edit().putBoolean("silent_mode", silentMode).apply();
    }

    public boolean isFlashOnOff() {
        return preferences.getBoolean("flash_on_off", true);
    }

    public int getBattery() {
        // Threshold in percent, 20 until the user saves another.
        return preferences.getInt("battery", 20);
    }

    public void setBattery(int battery) {
        preferences.edit().putInt("battery", battery).apply();
    }

    public boolean isDNDOnOff() {
        // DND starts off, so the window defaults below only matter once it is turned on.
        return preferences.getBoolean("dnd_on_off", false);
    }

    public void setDNDOnOff(boolean dndOnOff) {
        preferences.edit().putBoolean("dnd_on_off", dndOnOff).apply();
    }

    public int getDNDStartTime() {
        // The defaults give a 22:00 to 06:00 window that crosses midnight: start 2200 is larger
        // than stop 600.
        return preferences.getInt("dnd_start_time", 2200);
    }

    public void setDNDStartTime(int dndStartTime) {
        preferences.edit().putInt("dnd_start_time", dndStartTime).apply();
    }

    public int getDNDStopTime() {
        return preferences.getInt("dnd_stop_time", 600);
    }

    public void setDNDStopTime(int dndStopTime) {
        preferences.edit().putInt("dnd_stop_time", dndStopTime).apply();
    }

    public int getCallOnLength() {
        return preferences.getInt("call_on_length", 250);
    }

    public void setCallOnLength(int callOnLength) {
        preferences.edit().putInt("call_on_length", callOnLength).apply();
    }

    public int getCallOffLength() {
        return preferences.getInt("call_off_length", 250);
    }

    public void setCallOffLength(int callOffLength) {
        preferences.edit().putInt("call_off_length", callOffLength).apply();
    }

    public int getSMSOnLength() {
        // With nothing saved, a caller gets 250 ms on, 250 ms off and 5 cycles; these three keys
        // have getters only here.
        return preferences.getInt("sms_on_length", 250);
    }

    public int getSMSOffLength() {
        return preferences.getInt("sms_off_length", 250);
    }

    public int getTimes() {
        return preferences.getInt("times", 5);
    }

    public boolean isCall() {
        return preferences.getBoolean("call", false);
    }

    public void setCall(boolean call) {
        preferences.edit().putBoolean("call", call).apply();
    }

    public boolean isSMS() {
        return preferences.getBoolean("sms", false);
    }

    public void setSMS(boolean sms) {
        preferences.edit().putBoolean("sms", sms).apply();
    }

    /**
     * The apps whose notifications flash, saved as their package names.
     */
    public ArrayList<ApplicationInfo> getAppList() {
        ArrayList<ApplicationInfo> appList = new ArrayList<>();
        // A missing key yields an empty set, so the result is an empty list, not null; the order
        // follows set iteration, not the order saved.
        for (String packageName : preferences.getStringSet("app_list", new HashSet<String>())) {
            appList.add(new ApplicationInfo(packageName));
        }
        return appList;
    }

    public void setAppList(ArrayList<ApplicationInfo> appList) {
        // Duplicate package names collapse into one entry; an empty list saves an empty set, which
        // clears every chosen app.
        HashSet<String> packageNames = new HashSet<>();
        for (ApplicationInfo app : appList) {
            packageNames.add(app.getPackageName());
        }
        // A new HashSet is stored each time, not the set returned by getStringSet, which must not
        // be modified.
        preferences.edit().putStringSet("app_list", packageNames).apply();
    }
}
