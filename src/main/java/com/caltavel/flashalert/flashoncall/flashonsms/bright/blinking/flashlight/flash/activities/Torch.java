/*
 * Serves as a menu screen whose two image buttons open either the timing test screen or the torch
 * screen. An interstitial ad is requested on creation, and each tap shows it if one is ready. In
 * that case navigation waits until the ad is closed. If no ad is ready, navigation happens at once
 * and a new ad is requested. Two banner ads are also loaded.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.AdmobUtils;

public class Torch extends AppCompatActivity {

    ImageView settings;
    ImageView torch;
    /**
     * Shared by both click handlers; each tap that shows the ad replaces its listener, so the
     * listener reflects the most recent tap.
     */
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch2);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#04e69e")));

        settings = findViewById(R.id.settings);
        torch = findViewById(R.id.torch);


        MobileAds.initialize(Torch.this, getString(R.string.app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // This first listener only acts on loads: it calls AdmobUtils.showAdsFull each time an ad
        // finishes loading, until a tap replaces it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdmobUtils.showAdsFull();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When an ad is ready, the screen change is moved into onAdClosed, so the user
                // sees the next screen only after dismissing the ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Requests the next ad before navigating so a later tap may find one
                            // loaded.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(Torch.this, TestTorch.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // No ad is ready: a new one is requested and the user goes on to the next
                    // screen without waiting.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(Torch.this, TestTorch.class);
                    startActivity(intent);
                }

            }
        });
        // Follows the same ad-then-navigate pattern as the settings button, but opens
        // TorchActivity.
        torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent intent = new Intent(Torch.this, TorchActivity.class);
                            startActivity(intent);
                        }

                    });

                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(Torch.this, TorchActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
