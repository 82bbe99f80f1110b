/*
 * Checks the torch menu's two entries and the blinking test on TestTorch under Robolectric. With
 * both seek bars at 0, a tap on Test should start a blink that torchSeenOnWithin can see. A second
 * tap, or taking the activity through pause, stop and destroy, should end it. After each stop the
 * test waits, then samples for 400 ms to confirm that the torch stays off.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import static com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities.Screens.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {

    @Test
    public void menuEntriesOpenBlinkingFlashAndTorch() {
        Torch activity = Robolectric.buildActivity(Torch.class).setup().get();

        assertOpens(activity, R.id.settings, TestTorch.class);
        assertOpens(activity, R.id.torch, TorchActivity.class);
    }

    @Test
    public void testTapBlinksTheTorchUntilTheSecondTap() throws InterruptedException {
        TestTorch activity = Robolectric.buildActivity(TestTorch.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.call_setting_onlength_seekbar)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.call_setting_offlength_seekbar)).setProgress(0);
        TextView test = activity.findViewById(R.id.call_setting_bt_test);
        Camera.Parameters backCamera = Camera.open().getParameters();

        test.performClick();
        // The button label reads Stop while blinking and Test again after the second tap.
        assertEquals("Stop", test.getText().toString());
        assertTrue("torch never went on", torchSeenOnWithin(backCamera, 2000));

        test.performClick();
        assertEquals("Test", test.getText().toString());
        // Gives a cycle already under way time to finish before sampling.
        Thread.sleep(300);
        // A torch seen in the next 400 ms means blinking went on after the tap.
        assertTrue("torch still blinks after the second tap", !torchSeenOnWithin(backCamera, 400));
    }

    @Test
    public void leavingTheScreenStopsTheTestFlash() throws InterruptedException {
        ActivityController<TestTorch> controller = Robolectric.buildActivity(TestTorch.class).setup();
        ((SeekBar) controller.get().findViewById(R.id.call_setting_onlength_seekbar)).setProgress(0);
        ((SeekBar) controller.get().findViewById(R.id.call_setting_offlength_seekbar)).setProgress(0);
        Camera.Parameters backCamera = Camera.open().getParameters();
        controller.get().findViewById(R.id.call_setting_bt_test).performClick();
        assertTrue("torch never went on", torchSeenOnWithin(backCamera, 2000));

        // Drives the whole exit lifecycle, so a stop made in any of onPause, onStop or onDestroy
        // passes.
        controller.pause().stop().destroy();
        Thread.sleep(300);
        assertTrue("torch still blinks after leaving", !torchSeenOnWithin(backCamera, 400));
    }

    /**
     * Samples the back camera's flash mode; a 50/50 ms blink shows the torch within any 400 ms.
     * The test opens the camera before the flash does, so both share its parameters.
     */
    public static boolean torchSeenOnWithin(Camera.Parameters parameters, long millis) throws InterruptedException {
        // Wall-clock deadline; e.g. millis 400 gives about 80 samples taken 5 ms apart.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Constant first, so a null flash mode counts as off instead of throwing.
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }
}
