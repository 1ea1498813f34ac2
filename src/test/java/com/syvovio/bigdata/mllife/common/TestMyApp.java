package com.syvovio.bigdata.mllife.common;

import com.android.volley.toolbox.Volley;
import com.obtevo.network.volley.HttpClient;

/**
 * The app as each test starts it. On a device every start is a new process; under Robolectric the
 * HttpClient singleton outlives a test, and a request whose answer a finished test dropped would
 * hold back later requests for the same URL in its Volley queue. So each test gets a new queue.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        HttpClient client = HttpClient.getInstance();
        if (client != null) {
            client.getmRequestQueue().stop();
            client.setmRequestQueue(Volley.newRequestQueue(this));
        }
        super.onCreate();
    }
}
