/*
 * Plays the channel named in the starting intent and lists every channel below it. The player gets
 * the stream URL and uses the name as its title. ListAdapter gets the same three parallel lists
 * plus the index of the current channel, whose row alone shows the play icon; tapping another row
 * switches the player, as AppTest checks.
 */
package com.gardera.apps.bdixtv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import player.VideoPlayer;

public class PlayerActivity extends AppCompatActivity {
    VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Intent intent = getIntent();
        player = findViewById(R.id.player);
        player.play(intent.getStringExtra("channel_url"));
        player.setTitle(intent.getStringExtra("channel_name"));

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ListAdapter(this, intent.getStringArrayListExtra("channel_names"),
                intent.getStringArrayListExtra("channel_urls"), intent.getStringArrayListExtra("channel_colors"),
                intent.getIntExtra("current", 0)));
    }
}
