/*
 * Opens MainActivity under Robolectric and checks its three entries and its app list. The row test
 * installs a fake app labelled Chat in the shadow package manager and finds its row by name. It
 * taps the row, reads the row's check image and checks the saved app list. It then reopens the
 * screen to see the check restored from preferences, and taps again to clear it.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities.Screens.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfoToShow;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        // setup() runs create, start, resume and visible, so the list is laid out and its rows can
        // be read.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherEntriesOpenTheirScreens() {
        MainActivity activity = open();

        assertOpens(activity, R.id.main_settings, SettingActivity.class);
        assertOpens(activity, R.id.main_more_settings, On_More_Setting.class);
        assertOpens(activity, R.id.main_torch, Torch.class);
    }

    @Test
    public void rowTapsCheckAndUncheckAnAppAndSaveIt() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        // Installed before the activity opens, since onCreate reads the installed apps only there.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chat);
        SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication());

        MainActivity activity = open();
        ListView list = activity.findViewById(R.id.main_app_list);
        int row = rowOf(list, "Chat");
        // Nothing is saved yet, so the row starts unchecked.
        assertFalse(isChecked(list, row));

        // A null view is passed because the item listener only uses the position.
        list.performItemClick(null, row, row);
        assertTrue(isChecked(list, row));
        assertEquals(1, preferences.getAppList().size());
        assertEquals("com.example.chat", preferences.getAppList().get(0).getPackageName());

        // Reuses row, relying on the reopened list holding the same apps in the same order.
        ListView reopened = open().findViewById(R.id.main_app_list);
        assertTrue(isChecked(reopened, row));

        reopened.performItemClick(null, row, row);
        assertFalse(isChecked(reopened, row));
        // Unchecking the only chosen app leaves an empty saved set.
        assertTrue(preferences.getAppList().isEmpty());
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((ApplicationInfoToShow) list.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        // Fails the test with the missing name instead of returning an index that reads a wrong
        // row.
        throw new AssertionError(name + " is not listed");
    }

    /** Reads the check mark that the shown row draws. */
    private static boolean isChecked(ListView list, int row) {
        // Runs pending main-looper work so the rows are laid out again after notifyDataSetChanged
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Child views exist only for shown rows, so the adapter position is shifted by the first
        // visible position.
        ImageView checkBox = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.row_app_layout_iv_cb);
        return shadowOf(checkBox.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_box_white_24dp;
    }
}
