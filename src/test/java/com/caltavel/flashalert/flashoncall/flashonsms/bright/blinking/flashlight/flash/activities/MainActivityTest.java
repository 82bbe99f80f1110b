package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities.Screens.assertOpens;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherEntriesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertOpens(activity, R.id.main_settings, SettingActivity.class);
        assertOpens(activity, R.id.main_more_settings, On_More_Setting.class);
        assertOpens(activity, R.id.main_torch, Torch.class);
    }
}
