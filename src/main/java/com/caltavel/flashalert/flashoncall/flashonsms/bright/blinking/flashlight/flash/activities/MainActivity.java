package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;

/**
 * The launcher: its entries open the settings, the more settings and the torch menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_settings).setOnClickListener(onClickListener);
        findViewById(R.id.main_more_settings).setOnClickListener(onClickListener);
        findViewById(R.id.main_torch).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_settings:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    break;
                case R.id.main_more_settings:
                    startActivity(new Intent(MainActivity.this, On_More_Setting.class));
                    break;
                case R.id.main_torch:
                    startActivity(new Intent(MainActivity.this, Torch.class));
                    break;
            }
        }
    };
}
