/*
 * Shows a screen for trying out flash blink timing, with two seekbars for the on and off durations
 * and a button that starts or stops a test flash. Each bar position p maps to (p + 1) * 50 ms, and
 * the bars start at the stored call on/off lengths. A test runs a FlashManager on its own Thread,
 * and moving a bar during a test pushes the new duration into it straight away. onDestroy stops
 * any test still held, and two banner ads are loaded when the screen is created.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.alert.FlashManager;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

public class TestTorch extends AppCompatActivity {
    /**
     * Doubles as the toggle state of the test button: non-null means a test was started from this
     * screen, null means idle.
     */
    private FlashManager flashManager;
    private SharePreferenceUtils sharePreferenceUtils;
    private MainActivity main;
    private View.OnClickListener onClickListener;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    private SeekBar sbOnLength;
    private SeekBar sbOffLength;
    private TextView tvOnLengthCount;
    private TextView tvOffLengthCount;
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_torch);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#04e69e")));
        this.sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(TestTorch.this, getString(R.string.app_id));
        AdView mAdView1 = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        // Toggles a test flash using the current on/off lengths (seekbar steps of 50 ms)
        this.onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.call_setting_bt_test) {
                    if (flashManager == null) {
                        tvTest.setText(getResources().getString(R.string.test_off));
                        // Bar position 0 gives 50 ms and position 3 gives 200 ms; the manager runs
                        // on a new thread so the blink loop does not block the UI thread.
                        flashManager = FlashManager.getInstance((sbOnLength.getProgress() + 1) * 50, (sbOffLength.getProgress() + 1) * 50, 0, false);
                        new Thread(flashManager).start();
                        return;
                    }
                    tvTest.setText(getResources().getString(R.string.test_on));
                    // The reference is cleared whether or not the manager was still running, so
                    // the next tap always builds a fresh manager with the current bar values.
                    if (flashManager.isRunning()) {
                        flashManager.stop();
                    }
                    flashManager = null;
                }
            }
        };
        this.onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (seekBar.getId()) {
                    case R.id.call_setting_offlength_seekbar:
                        // Updates a running test live; with no test, only the label changes.
                        if (flashManager != null) {
                            flashManager.setTime_off((progress + 1) * 50);
                        }
                        tvOffLengthCount.setText((progress + 1) * 50 + " ms");
                        return;
                    case R.id.call_setting_onlength_seekbar:
                        if (flashManager != null) {
                            flashManager.setTime_on((progress + 1) * 50);
                        }
                        tvOnLengthCount.setText((progress + 1) * 50 + " ms");
                        return;
                    default:
                        return;
                }
            }
        };
        this.tvOnLengthCount = (TextView) findViewById(R.id.call_setting_onlength_count);
        this.tvOffLengthCount = (TextView) findViewById(R.id.call_setting_offlength_count);
        this.tvTest = (TextView) findViewById(R.id.call_setting_bt_test);
        this.sbOnLength = (SeekBar) findViewById(R.id.call_setting_onlength_seekbar);
        this.sbOffLength = (SeekBar) findViewById(R.id.call_setting_offlength_seekbar);
        // Listeners are attached before setProgress below, so restoring the stored positions also
        // goes through onProgressChanged.
        this.sbOnLength.setOnSeekBarChangeListener(this.onSeekBarChangeListener);
        this.sbOffLength.setOnSeekBarChangeListener(this.onSeekBarChangeListener);
        this.tvTest.setOnClickListener(this.onClickListener);
        // Inverts the (p + 1) * 50 mapping: a stored 300 ms gives progress 5, which maps back to
        // 300 ms.
        this.sbOnLength.setProgress((getSharePreferenceUtils().getCallOnLength() / 50) - 1);
        this.sbOffLength.setProgress((getSharePreferenceUtils().getCallOffLength() / 50) - 1);
        // Labels are set directly because setProgress does not notify the listener when the
        // position is already equal to its current value.
        this.tvOnLengthCount.setText(getSharePreferenceUtils().getCallOnLength() + " ms");
        this.tvOffLengthCount.setText(getSharePreferenceUtils().getCallOffLength() + " ms");
    }

    /**
     * Leaving the screen stops a test flash that is still running.
     */
    @Override
    protected void onDestroy() {
        if (this.flashManager != null) {
            this.flashManager.stop();
        }
        super.onDestroy();
    }

    /**
     * Falls back to the singleton lookup when the field is not yet set, so the getter works even
     * before onCreate assigns it.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        return this.sharePreferenceUtils != null ? this.sharePreferenceUtils : SharePreferenceUtils.getInstance(this);
    }
}
