/*
 * Fills the channel list on the player screen: each row is inflated from list_item, given its
 * channel name and a fill colour from the parallel colour list. A loading indicator shows only on
 * the row whose index equals current. That index starts as the value the caller passes in and
 * moves when a row is tapped. A tap plays the chosen URL in PlayerActivity's player and updates
 * its title.
 */
package com.gardera.apps.bdixtv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

class ListAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<String> channel_names;
    private ArrayList<String> channel_urls;
    private ArrayList<String> channel_colors;


    /**
     * Row whose indicator is visible; the constructor value lets the list open with the already
     * playing channel marked.
     */
    private int current;

    ListAdapter(Context context, ArrayList<String> channel_names, ArrayList<String> channel_urls, ArrayList<String> channel_colors,int current)
    {
        this.context = context;
        this.channel_names = channel_names;
        this.channel_urls = channel_urls;
        this.channel_colors = channel_colors;
        this.current = current;

    }


    @Override
    public int getCount() {
        return channel_names.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so each returned row is
        // built from scratch.
        View single_row = inflater.inflate(R.layout.list_item, null,true);


        TextView textView = single_row.findViewById(R.id.channel_name);
        AVLoadingIndicatorView avi = single_row.findViewById(R.id.playicon);

        textView.setText(channel_names.get(position));


        GradientDrawable gdDefault = new GradientDrawable();
        // Needs a colour string that Color.parseColor accepts, or it throws.
        gdDefault.setColor(Color.parseColor(channel_colors.get( position )));
        gdDefault.setCornerRadius(15);
        gdDefault.setStroke(2, Color.RED);
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN) {
            single_row.setBackgroundDrawable(gdDefault);
        } else {
            single_row.setBackground(gdDefault);
        }


        // With current = 2, only row 2 shows the indicator; every other row hides it, including
        // rows that showed it before.
        if(position==current)
        {
            avi.show();
        }
        else {
            avi.hide();
        }


        single_row.setOnClickListener(new MyOnClickListener( position ));


        return single_row;
    }

    private class MyOnClickListener implements View.OnClickListener {

        private final int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {

            AVLoadingIndicatorView avi = v.findViewById(R.id.playicon);
            // Animates the tapped row's indicator straight away; notifyDataSetChanged then
            // rebuilds all rows, and only the new current row keeps it visible.
            avi.smoothToShow();
            current = position;

            notifyDataSetChanged();

            ((PlayerActivity)context).player.play(channel_urls.get(position));
            ((PlayerActivity)context).player.setTitle(channel_names.get(position));

        }
    }
}
