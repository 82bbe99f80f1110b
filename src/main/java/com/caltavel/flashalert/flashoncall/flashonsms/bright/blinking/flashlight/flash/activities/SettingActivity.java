/*
 * Settings screen for turning call and SMS flashing on or off and choosing a battery percentage in
 * 5 % steps, with each change saved at once to SharePreferenceUtils. onCreate sets up an
 * interstitial ad, binds the call and SMS buttons, runs initView for the switches, then wires and
 * positions the battery seek bar. Each of the two buttons opens its screen, Call_Activity or
 * Activity_SMS, either right away or after a loaded interstitial is closed. Turning SMS on checks
 * the system's enabled notification listeners and, if this package is not among them, shows a
 * dialog that leads to the listener settings.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.AdmobUtils;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

public class SettingActivity extends AppCompatActivity {

    private RelativeLayout relativeVibrate, relativeCallOnOff, relativeSmsOnOff, relativeDNDStart, relativeDNDEnd, relativeAppSetting;
    private LinearLayout linearDNDSetting;
    private TextView tvBattery, tvBatteryPercent, tvAppSetting;
    private SeekBar sbBattery;
    private TextView tvCallOnOff, tvCallOnOff_2nd, tvSmsOnOff, tvSmsOnOff_2nd;
    private SwitchCompat ivCallOnOff, ivSMSOnOff, ivFlashOnOff;
    private SharePreferenceUtils sharePreferenceUtils;
    private Dialog dialog;
    /**
     * Request code compared in onActivityResult; any other code takes the toast branch there.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    private TextView tvNormalMode, tvSilentMode, tvVibrateMode;
    private RelativeLayout relativeNormal, relativeSilent;
    private View.OnClickListener onClickListener;

    ImageView btn_call, btn_sms, btn_torch;
    InterstitialAd interstitialAd;

    On_More_Setting flashonsms;
    private TextView tvCancel, tvOk;
    private RelativeLayout relativeBattery;
    /**
     * Seek bar progress counts steps of 5 percent, e.g. progress 8 shows "40 %" and saves 40.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Runs for user drags and for setProgress calls alike, so the stored battery value is
        // rewritten whenever the bar moves for any reason.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.battery_setting_onlength_seekbar:
                    // each seekbar step is 5 %
                    sharePreferenceUtils.setBattery(progress * 5);
                    // Label and stored value come from the same product, so they always agree,
                    // e.g. progress 20 gives 100.
                    tvBatteryPercent.setText((progress * 5) + " %");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private On_More_Setting mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#04e69e")));
        // Must be set before initView, which reads the call and SMS states through this field.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        // Initializes the Mobile Ads SDK with the app id from resources before the interstitial is
        // created and loaded.
        MobileAds.initialize(this, getString(R.string.app_id));
        // One interstitial is shared by both buttons; the request is sent now so an ad may be
        // ready by the first tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // This first listener calls AdmobUtils.showAdsFull() whenever a load finishes; the failure
        // and close callbacks do nothing.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                AdmobUtils.showAdsFull();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        });
        btn_call = findViewById(R.id.btn_call);
        btn_sms = findViewById(R.id.btn_sms);

        initView();
        // The listener is attached before setProgress(), so the listener writes the value back and
        // sets the label, which is then overwritten on the next line.
        sbBattery.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Integer division drops the remainder. A stored 42 puts the bar on step 8, so 40 is saved
        // and shown.
        sbBattery.setProgress(getSharePreferenceUtils().getBattery() / 5);
        tvBatteryPercent.setText(getSharePreferenceUtils().getBattery() + " %");
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, Call_Activity opens only after the ad is closed; otherwise it
                // opens at once. Either way a new ad request is sent for the next tap.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // setAdListener replaces the listener set in onCreate, so from here on
                    // finished loads no longer reach its onAdLoaded callback.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // A fresh request is needed because an interstitial that has been
                            // shown cannot be shown again.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(SettingActivity.this, Call_Activity.class);
                            startActivity(intent);
                        }

                    });
                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(SettingActivity.this, Call_Activity.class);
                    startActivity(intent);
                }
            }
        });
        // Same flow as the call button, opening Activity_SMS instead and also replacing the shared
        // ad listener.
        btn_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(SettingActivity.this, Activity_SMS.class);
                            startActivity(intent);
                        }

                    });
                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(SettingActivity.this, Activity_SMS.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Returns the field, or the shared instance when onCreate has not yet set it.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        return sharePreferenceUtils != null ? sharePreferenceUtils : SharePreferenceUtils.getInstance(this);
    }


    /**
     * Binds the seek bar, its label and the two switches. The switches take their stored states
     * before their listener is attached, so restoring them writes nothing back and cannot bring up
     * the SMS permission prompt.
     */
    public void initView() {

        tvBatteryPercent = findViewById(R.id.battery_setting_onlength_count);
        sbBattery = findViewById(R.id.battery_setting_onlength_seekbar);
        ivCallOnOff = findViewById(R.id.ivCallOnOff);
        ivSMSOnOff = findViewById(R.id.ivSMSOnOff);
        ivCallOnOff.setChecked(sharePreferenceUtils.isCall());
        ivSMSOnOff.setChecked(sharePreferenceUtils.isSMS());

        ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets the battery row's clickability and both switches' enabled state from isFlash; with
     * flash on, the call and SMS rows are clickable only when their feature is stored as on, and
     * the battery label takes the normal or disabled color to match.
     */
    private void flash(boolean isFlash) {
        relativeBattery.setClickable(isFlash);
        ivCallOnOff.setEnabled(isFlash);
        ivSMSOnOff.setEnabled(isFlash);

        if (isFlash) {
            relativeCallOnOff.setClickable(sharePreferenceUtils.isCall());
            relativeSmsOnOff.setClickable(sharePreferenceUtils.isSMS());
        }

        int colorEnable = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int colorDisable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        if (isFlash) {
            tvBattery.setTextColor(colorEnable);
        } else {
            tvBattery.setTextColor(colorDisable);
        }

    }



    /**
     * Writes each switch's new state straight to preferences; only turning SMS on does more, by
     * checking notification listener access.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.ivCallOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setCall(true);
                    } else {
                        sharePreferenceUtils.setCall(false);
                    }
                    break;
                case R.id.ivSMSOnOff:
                    if (isChecked) {
                        // SMS flashing needs this app to be an enabled notification listener
                        String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                        // The setting is a single string of enabled listener components. A
                        // substring match on the package name counts as enabled, and a null string
                        // means none.
                        // The SMS flag is saved either way, so it matches the switch. Without
                        // listener access, the prompt asks for it.
                        sharePreferenceUtils.setSMS(true);
                        if (!(enabledListeners != null && enabledListeners.contains(getApplicationContext().getPackageName()))) {
                            checkPermission();
                        }

                    } else {
                        sharePreferenceUtils.setSMS(false);
                    }
                    break;
            }
        }
    };


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the overlay permission request, the prompt is shown again if drawing over
        // other apps is still not allowed; Settings.canDrawOverlays needs API 23, which the target
        // annotation marks.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                checkPermission();
            }
        } else {
            // Every other request code ends here, whatever resultCode holds.
            Toast.makeText(this, "All Permission Granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prompts for notification listener access, which SMS flashing needs. The button opens the
     * notification listener settings.
     */
    public void checkPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, android.R.style.Theme_Material_Dialog_Alert);
        builder.setTitle("Allow Accessibility")
                .setIcon(R.drawable.ic_flash_on_white_24dp)
                .setMessage("Please Enable 'Flash on Call and Sms'\nin accessibility to enable Flash on Notification")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent accessibilityIntent = new Intent(
                                        Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                                startActivity(accessibilityIntent);

                            }
                        });

        // The dialog cannot be dismissed with back or an outside tap; its single button is the
        // only way out, and it always opens the listener settings.
        builder.setCancelable(false);
        builder.show();
    }




}
