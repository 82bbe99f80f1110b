/*
 * Call flash settings screen: stored mode flags and on/off lengths from SharePreferenceUtils are
 * shown on three switches and two seek bars, and each user change is written straight back.
 * Tapping a mode row toggles its switch, and the switch's change listener saves the flag, so row
 * taps and direct switch taps take the same path. Seek bar moves become millisecond lengths that
 * are saved, shown in a label and, when a FlashManager is set, passed to it. onCreate has to
 * assign sharePreferenceUtils before initView runs, because initView reads the field directly. The
 * stored flash on/off flag decides whether the mode controls can be used.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.alert.FlashManager;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

public class Call_Activity extends AppCompatActivity {
    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvTest;
    private SeekBar sbOnLength;
    private SeekBar sbOffLength;
    private TextView tvOnLengthCount;
    private TextView tvOffLengthCount;

    private RelativeLayout relativeNormal;
    private RelativeLayout relativeVibrate;
    private RelativeLayout relativeSilent;

    private TextView tvNormalMode;
    private TextView tvVibrateMode;
    private TextView tvSilentMode;

    private SwitchCompat ivNormalMode;
    private SwitchCompat ivVibrateMode;
    private SwitchCompat ivSilentMode;

    private SharePreferenceUtils sharePreferenceUtils;

    private FlashManager flashManager;
    private Call_Activity main;

    /**
     * Row clicks only flip the matching switch. setChecked then runs onCheckedChangeListener,
     * which saves the value, so this listener never writes preferences itself. A click from any
     * other view id does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlNormalMode:
                    if (ivNormalMode.isChecked()) {
                        ivNormalMode.setChecked(false);
                        return;
                    } else {
                        ivNormalMode.setChecked(true);
                        return;
                    }
                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked()) {
                        ivSilentMode.setChecked(false);
                        return;
                    } else {
                        ivSilentMode.setChecked(true);
                        return;
                    }
                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked()) {
                        ivVibrateMode.setChecked(false);
                        return;
                    } else {
                        ivVibrateMode.setChecked(true);
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Maps each switch id to its preference setter and stores isChecked unchanged. It also runs
     * during initView's restoring setChecked calls, and then writes each flag back with the value
     * it already had.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.ivNormalMode:
                    if (isChecked) {
                        sharePreferenceUtils.setNormalMode(true);
                        return;
                    } else {
                        sharePreferenceUtils.setNormalMode(false);
                        return;
                    }
                case R.id.ivSilentMode:
                    if (isChecked) {
                        sharePreferenceUtils.setSilentMode(true);
                        return;
                    } else {
                        sharePreferenceUtils.setSilentMode(false);
                        return;
                    }
                case R.id.ivVibrateMode:
                    if (isChecked) {
                        sharePreferenceUtils.setVibrateMode(true);
                        return;
                    } else {
                        sharePreferenceUtils.setVibrateMode(false);
                        return;
                    }
                default:
                    return;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.call_setting_offlength_seekbar:
                    // The flash manager is only updated when it is non-null, but the length is
                    // saved and the label below is updated either way.
                    if (flashManager != null) {
                        // Progress p maps to (p + 1) * 50 ms, so progress 0 gives 50 ms and
                        // progress 5 gives 300 ms. The + 1 keeps a stored length from ever being
                        // 0.
                        flashManager.setTime_off((progress + 1) * 50);
                    }
                    getSharePreferenceUtils().setCallOffLength((progress + 1) * 50);
                    tvOffLengthCount.setText((progress + 1) * 50 + " ms");
                    return;
                default:
                    return;
                // Handled like the off length but with the on-length setters. Java runs a matching
                // case no matter where it sits relative to default.
                case R.id.call_setting_onlength_seekbar:
                    if (flashManager != null) {
                        flashManager.setTime_on((progress + 1) * 50);
                    }
                    getSharePreferenceUtils().setCallOnLength((progress + 1) * 50);
                    tvOnLengthCount.setText((progress + 1) * 50 + " ms");
                    return;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Colours the action bar with a fixed hex colour.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#04e69e")));
        // Must come before initView, which calls methods on this field directly rather than
        // through getSharePreferenceUtils.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        // Ads are initialised with the app id before the two banners below each load their own
        // request.
        MobileAds.initialize(Call_Activity.this, getString(R.string.app_id));
        initView();
        AdView adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AdView adView1 = (AdView)findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        tvOnLengthCount = (TextView) findViewById(R.id.call_setting_onlength_count);
        tvOffLengthCount = (TextView) findViewById(R.id.call_setting_offlength_count);
        sbOnLength = (SeekBar) findViewById(R.id.call_setting_onlength_seekbar);
        sbOffLength = (SeekBar) findViewById(R.id.call_setting_offlength_seekbar);
        // Listeners are attached before setProgress below, so a restored progress also refreshes
        // the labels through onProgressChanged and writes the same length back.
        sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Lengths are stored in ms, the seek bars step in 50 ms units starting at 50 ms
        sbOnLength.setProgress((getSharePreferenceUtils().getCallOnLength() / 50) - 1);
        sbOffLength.setProgress((getSharePreferenceUtils().getCallOffLength() / 50) - 1);
        // Labels are set from the stored values directly. setProgress fires no callback when the
        // progress is unchanged, so the labels would otherwise keep their layout text.
        tvOnLengthCount.setText(getSharePreferenceUtils().getCallOnLength() + " ms");
        tvOffLengthCount.setText(getSharePreferenceUtils().getCallOffLength() + " ms");

    }

    /**
     * Returns the field when it is set. Otherwise it fetches the singleton each time without
     * caching it in the field. The seek bar listener and onCreate read preferences through this
     * getter.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        if (sharePreferenceUtils != null) {
            return sharePreferenceUtils;
        }
        return SharePreferenceUtils.getInstance(this);
    }

    /**
     * Binds the mode rows, labels and switches, attaches their listeners, restores the switch
     * states, and then applies the flash on/off state. That last step must come after
     * setOnClickListener, because setting a click listener makes a view clickable again.
     */
    public void initView() {
        relativeNormal = (RelativeLayout) findViewById(R.id.rlNormalMode);
        relativeVibrate = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        relativeSilent = (RelativeLayout) findViewById(R.id.rlSilentMode);
        tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
        tvVibrateMode = (TextView) findViewById(R.id.tvVibrateMode);
        tvSilentMode = (TextView) findViewById(R.id.tvSilentMode);
        ivNormalMode = (SwitchCompat) findViewById(R.id.ivNormalMode);
        ivVibrateMode = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        ivSilentMode = (SwitchCompat) findViewById(R.id.ivSilentMode);
        relativeNormal.setOnClickListener(this.onClickListener);
        relativeVibrate.setOnClickListener(this.onClickListener);
        relativeSilent.setOnClickListener(this.onClickListener);
        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();
        sharePreferenceUtils.getTimes();
        // The listeners are attached before setChecked below, so restoring the switches goes
        // through onCheckedChangeListener.
        ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivNormalMode.setChecked(this.sharePreferenceUtils.isNormalMode());
        ivVibrateMode.setChecked(this.sharePreferenceUtils.isVibrateMode());
        ivSilentMode.setChecked(this.sharePreferenceUtils.isSilentMode());

        // When the flash feature is stored as off, all three mode controls are disabled and greyed
        // out.
        boolean isFlashOnOff = sharePreferenceUtils.isFlashOnOff();
        flash(isFlashOnOff);
    }

    /**
     * Turns the mode controls on or off together. Disabling a switch blocks direct taps, and
     * making its row non-clickable stops onClickListener from toggling the switch for it.
     */
    private void flash(boolean mode) {
        ivNormalMode.setEnabled(mode);
        ivVibrateMode.setEnabled(mode);
        ivSilentMode.setEnabled(mode);
        relativeNormal.setClickable(mode);
        relativeVibrate.setClickable(mode);
        relativeSilent.setClickable(mode);
        // Both colours are resolved through ContextCompat so the lookup works across API levels.
        // Only one set is applied, depending on mode.
        int normal = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int disable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);
        if (mode) {
            tvNormalMode.setTextColor(normal);
            tvVibrateMode.setTextColor(normal);
            tvSilentMode.setTextColor(normal);
        } else {
            tvNormalMode.setTextColor(disable);
            tvVibrateMode.setTextColor(disable);
            tvSilentMode.setTextColor(disable);
        }
    }

    @Override
    protected void onResume() {
        // Only calls super, so the values read in onCreate are not reloaded when the screen comes
        // back to the foreground.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity. Every change has already been saved as it happened,
        // so the OK and Cancel fields play no part here.
        finish();
    }
}
