/*
 * Dialog that picks a battery percentage threshold in steps of 5 and saves it through the host
 * On_More_Setting screen. Seek bar progress times 5 is the percentage, shown live in the label. OK
 * saves it and passes the label text to the host's updateBattery, while Cancel closes without
 * saving.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;

class BatterySettingDialog2 extends Dialog {

    /**
     * Host screen, used to read and save the threshold and to refresh its battery label.
     */
    On_More_Setting flashonsms;

    private TextView tvBatteryPercent, tvCancel, tvOk;
    private SeekBar sbBattery;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.battery_setting_bt_ok:
                    // Progress times 5 is the percentage, e.g. progress 4 saves 20;
                    // NotificationService flashes only when the battery is strictly above this
                    // value.
                    flashonsms.getSharePreferenceUtils().setBattery(sbBattery.getProgress() * 5);
                    flashonsms.updateBattery(sbBattery.getProgress() * 5 + " %");
                    dismiss();
                case R.id.battery_setting_bt_cancel:
                    dismiss();
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.battery_setting_onlength_seekbar:
                    // Live preview only; nothing is saved until OK is pressed.
                    tvBatteryPercent.setText(progress * 5 + " %");
                default:
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public BatterySettingDialog2(On_More_Setting context,  int theme) {
        super(context, theme);
        this.flashonsms = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // Touching outside the dialog closes it without saving.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_battery_setting);
        tvBatteryPercent = (TextView) findViewById(R.id.battery_setting_onlength_count);
        tvOk = (TextView) findViewById(R.id.battery_setting_bt_ok);
        tvCancel = (TextView) findViewById(R.id.battery_setting_bt_cancel);
        sbBattery = (SeekBar) findViewById(R.id.battery_setting_onlength_seekbar);
        sbBattery.setOnSeekBarChangeListener(onSeekBarChangeListener);
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        // The stored percentage divided by 5 gives the progress, e.g. 23 becomes 4; the listener
        // is already attached, so the label first shows 20 %.
        sbBattery.setProgress(context.getSharePreferenceUtils().getBattery() / 5);
        // Set after setProgress so the label shows the exact stored value, e.g. 23 %, rather than
        // the rounded bar position.
        tvBatteryPercent.setText(context.getSharePreferenceUtils().getBattery() + " %");
    }
}
