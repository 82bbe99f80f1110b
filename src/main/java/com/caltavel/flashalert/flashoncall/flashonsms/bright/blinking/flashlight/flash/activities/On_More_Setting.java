/*
 * Shows and edits more flash-alert settings: a battery row, a do-not-disturb switch and its start
 * and end times, all read from and written to SharePreferenceUtils. onCreate binds views through
 * initView and then loads two banner ads. initView fills the labels from stored values and
 * attaches the DND switch listener before setting its state. It calls flash last, so the stored
 * flash on/off state decides which rows can be used. Row taps go through one click listener that
 * opens a battery dialog or a 24-hour time picker, and each picker saves its time as hour * 100 +
 * minute and updates its label.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

public class On_More_Setting extends AppCompatActivity {

    private RelativeLayout relativeBattery, relativeDNDStart, relativeDNDEnd;
    private LinearLayout linearDNDSetting;
    private TextView tvBattery, tvBatteryPercent;
    private TextView tvDNDStart, tvDNDStartTime, tvDNDEnd, tvDNDEndTime;
    private SwitchCompat ivDNDTitle;
    private SharePreferenceUtils sharePreferenceUtils;
    /**
     * Last battery dialog opened; kept so that tapping the battery row while it is showing opens
     * no second one.
     */
    private Dialog dialog;
    ImageView lang;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before initView runs, because initView reads preferences through this field
        // directly.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        setContentView(R.layout.activity_on__more__setting);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#04e69e")));
        initView();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

    }

    /**
     * Sets the percent label to the given text as is; unlike initView it appends no " %" suffix,
     * so callers pass the full text.
     */
    public void updateBattery(String text) {
        tvBatteryPercent.setText(text);
    }


    /**
     * Falls back to the shared instance while the field is still null, that is before onCreate has
     * set it.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        return sharePreferenceUtils != null ? sharePreferenceUtils : SharePreferenceUtils.getInstance(this);
    }


    public void initView() {
        relativeBattery = findViewById(R.id.rlBattery);
        relativeDNDStart = findViewById(R.id.rlDNDStart);
        relativeDNDEnd = findViewById(R.id.rlDNDEnd);
        linearDNDSetting = findViewById(R.id.llDNDSetting);
        tvBattery = findViewById(R.id.tvBattery);
        tvBatteryPercent = findViewById(R.id.tvBatteryPercent);
        tvDNDStart = findViewById(R.id.tvDNDStart);
        tvDNDEnd = findViewById(R.id.tvDNDEnd);
        tvDNDStartTime = findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = findViewById(R.id.tvDNDEndTime);
        ivDNDTitle = findViewById(R.id.ivDNDTitle);

        relativeBattery.setOnClickListener(onClickListener);
        relativeDNDStart.setOnClickListener(onClickListener);
        relativeDNDEnd.setOnClickListener(onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();
        sharePreferenceUtils.getTimes();

        // The battery value is shown as a whole number with a " %" suffix, e.g. 30 shows "30 %".
        tvBatteryPercent.setText(sharePreferenceUtils.getBattery() + " %");

        // get start time for DND, stored as hour * 100 + minute
        int startTimeInt = sharePreferenceUtils.getDNDStartTime();
        int startHour = startTimeInt / 100;
        int startMin = startTimeInt % 100;
        // Each part is padded to two digits: a stored 705 splits into 7 and 5 and shows "07:05".
        tvDNDStartTime.setText(String.format("%02d", startHour) + ":" + String.format("%02d", startMin));

        // set end time for DND
        int stopTimeInt = sharePreferenceUtils.getDNDStopTime();
        int stopHour = stopTimeInt / 100;
        int stopMin = stopTimeInt % 100;
        tvDNDEndTime.setText(String.format("%02d", stopHour) + ":" + String.format("%02d", stopMin));

        // The listener is attached before setChecked, so restoring a state that differs from the
        // layout's runs it, which writes the same value back and sets the DND rows' clickability
        // and colors; flash below then overrides those.
        ivDNDTitle.setOnCheckedChangeListener(onCheckedChangeListener);
        ivDNDTitle.setChecked(sharePreferenceUtils.isDNDOnOff());

        // Runs last so the flash state has the final say over which rows are usable.
        flash(sharePreferenceUtils.isFlashOnOff());

    }

    /**
     * Applies the flash on/off state to the DND switch and all three rows. With flash off every
     * row is unclickable; with flash on the battery row is clickable and the DND rows follow the
     * stored DND switch. DND text colors are then taken from that clickability, so flash on with
     * DND off gives a normal battery label but disabled-colored DND labels.
     */
    private void flash(boolean isFlash) {
        ivDNDTitle.setEnabled(isFlash);

        relativeBattery.setClickable(isFlash);
        relativeDNDStart.setClickable(isFlash);
        relativeDNDEnd.setClickable(isFlash);
        if (isFlash) {
            relativeDNDStart.setClickable(sharePreferenceUtils.isDNDOnOff());
            relativeDNDEnd.setClickable(sharePreferenceUtils.isDNDOnOff());
        }

        int colorEnable = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int colorDisable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        if (isFlash) {
            tvBattery.setTextColor(colorEnable);

            tvDNDStart.setTextColor(colorEnable);
            tvDNDEnd.setTextColor(colorEnable);
        } else {
            tvBattery.setTextColor(colorDisable);
            tvDNDStart.setTextColor(colorDisable);
            tvDNDEnd.setTextColor(colorDisable);
        }

        // disable DND when turn off DND
        if (relativeDNDStart.isClickable()) {
            tvDNDStart.setTextColor(colorEnable);
        } else {
            tvDNDStart.setTextColor(colorDisable);
        }

        // The end row follows the same rule; both rows always get the same clickability here, so
        // their colors match.
        if (relativeDNDEnd.isClickable()) {
            tvDNDEnd.setTextColor(colorEnable);
        } else {
            tvDNDEnd.setTextColor(colorDisable);
        }

    }

    /**
     * Saves the DND switch state and makes the start and end rows clickable, with normal text
     * color, only while DND is on. It does not look at the flash state; while flash is off,
     * flash() disables the switch so the user cannot toggle it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.ivDNDTitle:
                    if (isChecked) {
                        sharePreferenceUtils.setDNDOnOff(true);
                        relativeDNDStart.setClickable(true);
                        relativeDNDEnd.setClickable(true);
                        tvDNDStart.setTextColor(ContextCompat.getColor(On_More_Setting.this, R.color.lollipop_light_text_normal));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(On_More_Setting.this, R.color.lollipop_light_text_normal));
                    } else {

                        sharePreferenceUtils.setDNDOnOff(false);
                        relativeDNDStart.setClickable(false);
                        relativeDNDEnd.setClickable(false);
                        tvDNDStart.setTextColor(ContextCompat.getColor(On_More_Setting.this, R.color.lollipop_light_text_disable));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(On_More_Setting.this, R.color.lollipop_light_text_disable));
                    }

                    break;
            }
        }
    };

    /**
     * Handles taps on the three rows; rows made unclickable by flash() or the DND switch do not
     * deliver taps here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlBattery:
                    // Skips opening while the previous dialog is still showing, so repeated taps
                    // do not stack dialogs.
                    if (dialog != null && dialog.isShowing()) {

                    } else {
                        dialog = new BatterySettingDialog2(On_More_Setting.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlDNDStart:
                    // Stored as hour * 100 + minute, so 2230 presets the picker to hour 22 and
                    // minute 30.
                    int startTimeInt = sharePreferenceUtils.getDNDStartTime();
                    // The final true argument gives a 24-hour picker, so hourOfDay is 0 to 23 and
                    // the stored value stays between 0 and 2359.
                    TimePickerDialog dialogStart = new TimePickerDialog(On_More_Setting.this, new TimePickerDialog.OnTimeSetListener() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            // Encodes back into the same form, e.g. 6:05 saves 605.
                            sharePreferenceUtils.setDNDStartTime(
                                    hourOfDay * 100 + minute);
                            tvDNDStartTime.setText(String.format("%02d", hourOfDay) + ":" + String
                                    .format("%02d", minute));
                        }
                    }, startTimeInt / 100, startTimeInt % 100, true);
                    dialogStart.setTitle(getString(R.string.start_time));
                    dialogStart.show();
                    break;
                case R.id.rlDNDEnd:
                    int endTimeInt = sharePreferenceUtils.getDNDStopTime();
                    TimePickerDialog dialogEnd = new TimePickerDialog(On_More_Setting.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            // Same encoding as the start time; initView and the next picker preset
                            // read it back.
                            sharePreferenceUtils.setDNDStopTime(
                                    hourOfDay * 100 + minute);
                            tvDNDEndTime.setText(String.format("%02d", hourOfDay) + ":" + String
                                    .format("%02d", minute));
                        }
                    }, endTimeInt / 100, endTimeInt % 100, true);
                    dialogEnd.setTitle(getString(R.string.end_time));
                    dialogEnd.show();
                    break;
            }
        }
    };


}
