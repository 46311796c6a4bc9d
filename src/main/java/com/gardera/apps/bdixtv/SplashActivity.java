/*
 * Loads the channel list before the main screen opens. onCreate calls validateCheck, which calls
 * getData only when a network is active. Otherwise it hides the spinner and shows a retry button
 * that runs the check again. getData fetches a JSON array; on success showGrid turns it into three
 * parallel lists and hands them to MainActivity, and on error the same spinner and retry flow
 * repeats the request. The splash finishes once MainActivity is started.
 */
package com.gardera.apps.bdixtv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private AVLoadingIndicatorView avi;
    /**
     * Source of the channel array; each element is an object with the three keys below.
     */
    public static final String DATA_URL = "http://api.channels.example/getdata.php?per=1";
    public static final String TAG_CHANNEL_NAME = "channel_name";
    public static final String TAG_CHANNEL_URL = "channel_url";
    public static final String TAG_CHANNEL_COLOR = "channel_color";


    /**
     * Appended to only by showGrid; index i of all three lists belongs to one channel.
     */
    ArrayList<String> channel_names = new ArrayList<String>();
    ArrayList<String> channel_urls = new ArrayList<String>();
    ArrayList<String> channel_colors = new ArrayList<String>();
    /**
     * Created on first use and then reused, so retries add to the same queue instead of building a
     * new one each time.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        validateCheck();

    }



    private void getData(){
        //Creating a json array request
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(DATA_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //Calling method to parse json array
                        showGrid(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley delivers this on the main thread, so the views can be changed
                        // directly.
                        avi = findViewById(R.id.avi);
                        avi.smoothToHide();
                        final Button btn = findViewById(R.id.retry);
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hides the button before retrying so it can't be tapped twice; it
                                // shows again only if the new request fails too.
                                btn.setVisibility(View.GONE);
                                avi.smoothToShow();
                                getData();
                            }
                        });
                    }
                });

        //Creating a request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(jsonArrayRequest);
    }

    private void showGrid(JSONArray jsonArray){
        for(int i = 0; i<jsonArray.length(); i++){

            JSONObject obj = null;
            try {
                obj = jsonArray.getJSONObject(i);

                // All three reads run before any add, so an object missing a key is skipped whole
                // and the lists stay aligned: with three objects where the second lacks
                // channel_color, the lists get two entries, built from the first and third
                // objects.
                String url = obj.getString(TAG_CHANNEL_URL), color = obj.getString(TAG_CHANNEL_COLOR);
                channel_names.add( obj.getString(TAG_CHANNEL_NAME) );
                channel_urls.add( url);
                channel_colors.add( color);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Runs even when every entry failed, so MainActivity may receive empty lists.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putStringArrayListExtra("channel_names", channel_names);
        intent.putStringArrayListExtra("channel_urls", channel_urls);
        intent.putStringArrayListExtra("channel_colors", channel_colors);
        startActivity(intent);
        // Removes the splash from the back stack, so Back from MainActivity doesn't return here.
        finish();

    }

    private void validateCheck() {

        // Checking for internet connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null NetworkInfo means no active network; a network that is still connecting counts as
        // connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if(isConnected)
        {
            getData();
        }
        else
        {

            avi = findViewById(R.id.avi);
            avi.smoothToHide();
            Toast.makeText(this, "No Internet Connection! Connect & Retry", Toast.LENGTH_SHORT).show();

            final Button btn = findViewById(R.id.retry);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn.setVisibility(View.GONE);
                    avi.smoothToShow();
                    // Retries the connectivity check rather than the request, so getData runs only
                    // once a network is active.
                    validateCheck();
                }
            });


        }

    }
}
