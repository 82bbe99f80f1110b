/*
 * Displays the activity_torch layout and adds no behaviour of its own.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;

public class TorchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch);
    }
}
