/*
 * Shows the channel grid: the parallel lists of names, stream URLs and colours that the starting
 * intent carries go to GridAdapter, and then an interstitial ad is built and asked to load.
 */
package com.gardera.apps.bdixtv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    /**
     * Package-visible, so AppTest can put its own ad here and drive the show-then-play path.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new GridAdapter(this, intent.getStringArrayListExtra("channel_names"),
                intent.getStringArrayListExtra("channel_urls"), intent.getStringArrayListExtra("channel_colors")));

        mInterstitialAd = new InterstitialAd(this);
        requestNewInterstitial();
    }

    void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
