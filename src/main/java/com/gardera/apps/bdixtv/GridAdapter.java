/*
 * Builds the channel grid that MainActivity shows: each cell is a Button whose text and fill
 * colour come from three parallel lists at the same index, so the three lists must stay the same
 * length. The field current marks the one tapped cell, and getView paints that cell black. A tap
 * records the index, redraws the grid and builds an Intent for PlayerActivity that carries all
 * three lists plus the chosen channel. PlayerActivity starts at once, or after the interstitial ad
 * held by MainActivity closes if that ad is loaded.
 */
package com.gardera.apps.bdixtv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

class GridAdapter extends BaseAdapter {
    private Context context;

    /**
     * Parallel to channel_urls and channel_colors: entry i of each describes the same channel, and
     * getCount reads only this list's size.
     */
    private ArrayList<String> channel_names;
    private ArrayList<String> channel_urls;
    private ArrayList<String> channel_colors;

    /**
     * Index of the highlighted cell; -1 matches no position, so no cell is black until the first
     * tap.
     */
    private int current = -1;

    GridAdapter(Context context, ArrayList<String> channel_names, ArrayList<String> channel_urls, ArrayList<String> channel_colors)
    {
        this.context = context;
        this.channel_names = channel_names;
        this.channel_urls = channel_urls;
        this.channel_colors = channel_colors;
    }



    @Override
    public int getCount() {
        return channel_names.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers must use the position with the lists directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Button btn;
        // A recycled Button is restyled in full below, so no look from its old position carries
        // over.
        if (convertView == null) {
            btn = new Button(context);
        } else {
            btn = (Button) convertView;
        }

        btn.setText(channel_names.get(position));
        btn.setTypeface(btn.getTypeface(), Typeface.BOLD);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        btn.setAllCaps(true);
        btn.setTextColor(Color.WHITE);

        // With current = 3, cell 3 is filled black and every other cell gets its own list colour;
        // both branches keep the same corners and red border.
        if(current == position)
        {

            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(Color. BLACK);
            gdDefault.setCornerRadius(15);
            gdDefault.setStroke(2, Color.RED);
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN) {
                btn.setBackgroundDrawable(gdDefault);
            } else {
                btn.setBackground(gdDefault);
            }

        }
        else {
            GradientDrawable gdDefault = new GradientDrawable();
            // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
            // it throws IllegalArgumentException.
            gdDefault.setColor(Color.parseColor(channel_colors.get( position )));
            gdDefault.setCornerRadius(15);
            gdDefault.setStroke(2, Color.RED);
            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN) {
                btn.setBackgroundDrawable(gdDefault);
            } else {
                btn.setBackground(gdDefault);
            }
        }
        // The position doubles as the view id.
        btn.setId( position );
        // A new listener is attached on every bind, so a recycled Button always reports the
        // position it now shows.
        btn.setOnClickListener(new MyOnClickListener( position ));
        return btn;
    }

    private class MyOnClickListener implements View.OnClickListener {

        private final int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {

            // Paints the tapped view black at once, before the redraw below does the same through
            // getView.
            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(Color. BLACK);
            gdDefault.setCornerRadius(15);
            gdDefault.setStroke(2, Color.RED);
            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackgroundDrawable(gdDefault);
            } else {
                v.setBackground(gdDefault);
            }

            // Moving current makes the next getView pass repaint the previously tapped cell in its
            // list colour.
            current = position;

            notifyDataSetChanged();


            // Passes the whole channel set as well as the chosen one, so the player screen can
            // rebuild its own list.
            final Intent intent = new Intent(context, PlayerActivity.class);
            intent.putStringArrayListExtra("channel_names", channel_names);
            intent.putStringArrayListExtra("channel_urls", channel_urls);
            intent.putStringArrayListExtra("channel_colors", channel_colors);
            intent.putExtra("channel_name",channel_names.get(position));
            intent.putExtra("channel_url",channel_urls.get(position));
            intent.putExtra("current",position);
            // The context must be a MainActivity, or these casts throw ClassCastException.
            if (((MainActivity)context).mInterstitialAd.isLoaded()) {
                ((MainActivity)context).mInterstitialAd.show();
            } else {
                context.startActivity(intent);
            }
            ((MainActivity)context).mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ((MainActivity)context).requestNewInterstitial();
                    // When an ad was shown, the player is started here only after the ad is
                    // dismissed, and a new ad is requested first.
                    context.startActivity(intent);
                }
            });
        }
    }


}
