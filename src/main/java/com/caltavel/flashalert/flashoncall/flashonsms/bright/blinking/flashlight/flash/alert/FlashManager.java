package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.alert;

import android.hardware.Camera;

/**
 * One run of flash bursts on the back camera's torch: on for time_on ms, off for time_off ms,
 * times cycles, or until stop() when times is 0. Callers start it on a thread of their own.
 */
public class FlashManager implements Runnable {

    private volatile int time_on;
    private volatile int time_off;
    private final int times;
    private volatile boolean running = true;

    private FlashManager(int timeOn, int timeOff, int times) {
        this.time_on = timeOn;
        this.time_off = timeOff;
        this.times = times;
    }

    /**
     * A manager for one run. The last argument gates nothing.
     */
    public static FlashManager getInstance(int timeOn, int timeOff, int times, boolean isOnThisRingerMode) {
        return new FlashManager(timeOn, timeOff, times);
    }

    @Override
    public void run() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        try {
            for (int i = 0; running && (times == 0 || i < times); i++) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                Thread.sleep(time_on);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                Thread.sleep(time_off);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.release();
            running = false;
        }
    }

    /**
     * Ends the run after the current cycle.
     */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTime_on(int timeOn) {
        this.time_on = timeOn;
    }

    public void setTime_off(int timeOff) {
        this.time_off = timeOff;
    }
}
