/*
 * Settings screen that chooses which ringer modes (normal, vibrate, silent) allow flashing and
 * sets the flash on and off lengths. Every change is saved at once through SharePreferenceUtils.
 * Tapping a mode row flips its switch, and the switch's checked-change listener writes the new
 * value, so both paths end in the same save. The two seek bars map progress p to (p + 1) * 50 ms
 * and store the results as the call on and off lengths. The mode controls are enabled only while
 * the saved flash feature is on.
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

public class Activity_SMS extends AppCompatActivity {

    private RelativeLayout relativeNormal, relativeVibrate, relativeSilent;
    private TextView tvNormalMode, tvVibrateMode, tvSilentMode;
    private SwitchCompat ivNormalMode, ivVibrateMode, ivSilentMode;
    private Call_Activity main;
    private FlashManager flashManager;

    private TextView tvOnLengthCount, tvOffLengthCount, tvCancel, tvOk, tvTest;
    private SeekBar sbOnLength, sbOffLength;

    private SharePreferenceUtils sharePreferenceUtils;

    /**
     * Row taps only toggle the matching switch; the save happens in onCheckedChangeListener when
     * the switch state actually changes.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()  {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.rlNormalMode:
                    if (ivNormalMode.isChecked())
                    {
                        ivNormalMode.setChecked(false);
                        break;
                    }
                    ivNormalMode.setChecked(true);
                    break;
                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked())
                    {
                        ivSilentMode.setChecked(false);
                        break;
                    }
                    ivSilentMode.setChecked(true);
                    break;
                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked())
                    {
                        ivVibrateMode.setChecked(false);
                        break;
                    }
                    ivVibrateMode.setChecked(true);
                    break;
            }
        }
    };

    /**
     * Writes each switch's new state to the matching ringer-mode preference, which
     * NotificationService reads to decide whether to flash in that mode.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            switch (buttonView.getId())
            {
                case R.id.ivNormalMode:
                    if (isChecked) {
                        sharePreferenceUtils.setNormalMode(true);
                    }
                    else {
                        sharePreferenceUtils.setNormalMode(false);
                    }
                    break;
                case R.id.ivVibrateMode:
                    if (isChecked) {
                        sharePreferenceUtils.setVibrateMode(true);
                    }
                    else {
                        sharePreferenceUtils.setVibrateMode(false);
                    }
                    break;
                case R.id.ivSilentMode:
                    if (isChecked) {
                        sharePreferenceUtils.setSilentMode(true);
                    }
                    else {
                        sharePreferenceUtils.setSilentMode(false);
                    }
                    break;
            }
        }
    };

    /**
     * Created in onCreate and shared by both seek bars; the bar's id selects which length is
     * changed.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__sms);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#04e69e")));

        // Must be set before initView, which reads the mode flags and the flash switch through
        // this field directly.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        initView();
        // Each banner view loads its own AdRequest built with default options.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        MobileAds.initialize(this, getString(R.string.app_id));

        AdView adViewList = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adViewList.loadAd(adRequest1);

        onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){

            // Progress p maps to (p + 1) * 50 ms, so progress 0 is 50 ms and progress 9 is 500 ms;
            // the offset keeps the length above zero.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (seekBar.getId())
                {
                    case R.id.call_setting_onlength_seekbar:
                        // New times are pushed to flashManager only when one exists. The length
                        // is saved and the label updates either way.
                        if (flashManager != null) {
                            flashManager.setTime_on((progress + 1) * 50);
                        }
                        // Saved under the call on length, with the label and saved value both
                        // using the same (progress + 1) * 50 figure.
                        getSharePreferenceUtils().setCallOnLength((progress + 1) * 50);
                        tvOnLengthCount.setText((progress + 1) * 50 + " ms");
                        break;
                    case R.id.call_setting_offlength_seekbar:
                        if (flashManager != null) {
                            flashManager.setTime_off((progress + 1) * 50);
                        }
                        // Saved under the call off length, using the same mapping as the on
                        // length.
                        getSharePreferenceUtils().setCallOffLength((progress + 1) * 50);
                        tvOffLengthCount.setText((progress + 1) * 50 + " ms");
                        break;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        };
        tvOnLengthCount = (TextView) findViewById(R.id.call_setting_onlength_count);
        tvOffLengthCount = (TextView) findViewById(R.id.call_setting_offlength_count);
        sbOnLength = (SeekBar) findViewById(R.id.call_setting_onlength_seekbar);
        sbOffLength = (SeekBar) findViewById(R.id.call_setting_offlength_seekbar);
        // Listeners are attached before the initial setProgress calls, so those calls go through
        // onProgressChanged too.
        sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // Inverse of the mapping in onProgressChanged: a stored 500 becomes progress 9, and
        // integer division also turns 520 into 9. When this changes the bar's progress, the
        // listener saves (p + 1) * 50 back, e.g. 500 for a stored 520.
        sbOnLength.setProgress(getSharePreferenceUtils().getCallOnLength() / 50 - 1);
        sbOffLength.setProgress(getSharePreferenceUtils().getCallOffLength() / 50 - 1);
        // Reads the stored lengths again after setProgress, so the labels show the value as saved
        // after any rounding by the listener.
        tvOnLengthCount.setText(getSharePreferenceUtils().getCallOnLength() + " ms");
        tvOffLengthCount.setText(getSharePreferenceUtils().getCallOffLength() + " ms");

    }


    /**
     * Returns the field when set, otherwise fetches an instance through getInstance, so callers
     * still get a helper before onCreate has assigned it.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        if (this.sharePreferenceUtils != null) {
            return this.sharePreferenceUtils;
        }
        return SharePreferenceUtils.getInstance(this);
    }

    /**
     * Looks up the mode rows, labels and switches and wires their listeners before applying the
     * saved state.
     */
    public void initView() {
        this.relativeNormal = (RelativeLayout) findViewById(R.id.rlNormalMode);
        this.relativeVibrate = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        this.relativeSilent = (RelativeLayout) findViewById(R.id.rlSilentMode);

        this.tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
        this.tvVibrateMode = (TextView) findViewById(R.id.tvVibrateMode);
        this.tvSilentMode = (TextView) findViewById(R.id.tvSilentMode);

        this.ivNormalMode = (SwitchCompat) findViewById(R.id.ivNormalMode);
        this.ivVibrateMode = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        this.ivSilentMode = (SwitchCompat) findViewById(R.id.ivSilentMode);

        this.relativeNormal.setOnClickListener(onClickListener);
        this.relativeVibrate.setOnClickListener(onClickListener);
        this.relativeSilent.setOnClickListener(onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();
        sharePreferenceUtils.getTimes();

        // Listeners are attached before setChecked, so any switch whose state changes here writes
        // the same saved value back.
        this.ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
        this.ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        this.ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);

        this.ivNormalMode.setChecked(sharePreferenceUtils.isNormalMode());
        this.ivVibrateMode.setChecked(sharePreferenceUtils.isVibrateMode());
        this.ivSilentMode.setChecked(sharePreferenceUtils.isSilentMode());

        // Disables the mode controls and greys their labels when the saved flash feature is off.
        flash(sharePreferenceUtils.isFlashOnOff());
    }

    /**
     * Enables or disables the switches and their rows together, so a disabled mode cannot be
     * toggled by tapping its row either, and picks the label colour to match.
     */
    private void flash(boolean isSelected) {
        this.ivNormalMode.setEnabled(isSelected);
        this.ivVibrateMode.setEnabled(isSelected);
        this.ivSilentMode.setEnabled(isSelected);
        this.relativeNormal.setClickable(isSelected);
        this.relativeVibrate.setClickable(isSelected);
        this.relativeSilent.setClickable(isSelected);
        int textEnable = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int textDisable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        if (isSelected) {
            this.tvNormalMode.setTextColor(textEnable);
            this.tvVibrateMode.setTextColor(textEnable);
            this.tvSilentMode.setTextColor(textEnable);

        } else {
            this.tvNormalMode.setTextColor(textDisable);
            this.tvVibrateMode.setTextColor(textDisable);
            this.tvSilentMode.setTextColor(textDisable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
