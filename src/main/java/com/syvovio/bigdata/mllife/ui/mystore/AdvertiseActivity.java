/*
 * Shows a full-screen portrait startup advertisement with a seconds countdown, then opens
 * MainActivity and finishes. The image path and an optional JSON notice arrive as intent extras,
 * and the notice's bind_type and bind_value make the image tappable. A Runnable on mHandler lowers
 * the count once per second while resumed and posts it as a message. The handler either updates
 * the label or, at zero, moves on, and the skip area forces that zero message at once. Resources
 * are forced back to a font scale of 1 so the system font size does not change the layout.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.homeui.utils.PicassoLoader;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

import org.json.JSONObject;

/**
 * <b>功能描述：</b>开机广告<br>
 */
public class AdvertiseActivity extends Activity implements View.OnClickListener{
    private ImageView mImageView;
    private LinearLayout mLinearLayout;
    private TextView mTextView;
    /**
     * Seconds left, seeded from the layout's initial label text, so that text must be a plain
     * integer or onCreate throws.
     */
    private int timeCount = 0;
    /**
     * True between onResume and onPause. It keeps onResume from repeating setup while already
     * resumed and stops the tick from counting down while paused.
     */
    private boolean isResume = false;
    private Runnable mRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.advertise_layout);
        mImageView = (ImageView) findViewById(R.id.advertise_imageview);
        mTextView = (TextView)findViewById(R.id.txt_advertise_time);
        mLinearLayout=(LinearLayout)findViewById(R.id.llay_advertise_jump);
        mLinearLayout.setOnClickListener(this);

        timeCount = Integer.parseInt(mTextView.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isResume){
            return;
        }

        isResume = true;

        String imgUri = "file://" + getIntent().getStringExtra("img_uri");
        // Any cached copy stored under the generator's name for this URI is deleted first, so the
        // image is loaded fresh.
        File file = new File(Constants.CACHE_DIR_IMAGE + "/" + new HashCodeFileNameGenerator()
                .generate(imgUri));

        if (file.isFile() && file.exists()) {
            file.delete();
        }

        PicassoLoader.ImageLoder(this, imgUri, mImageView);

        final String noticeData = getIntent().getStringExtra("notice_data");
        // Without a notice the image does nothing when tapped. A notice that fails to parse is
        // only logged.
        if (noticeData != null && !noticeData.isEmpty()) {

            Log.e("广告2----》", "------》" + noticeData);

            try {
                JSONObject obj = new JSONObject(noticeData);
                final CellItem cellItem = new CellItem();
                cellItem.setType(obj.optString("bind_type"));
                cellItem.setData(obj.optString("bind_value"));

                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("广告3----》", "------》" + noticeData);
                        Util.startActivity(AdvertiseActivity.this, cellItem);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With a label of "3", ticks at 1 s, 2 s and 3 s send 2, 1 and 0. The 0 starts
        // MainActivity and, not being above 0, is not rescheduled. A negative count returns
        // without sending a message.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isResume) {
                    timeCount--;
                }

                if (timeCount >= 0) {
                    sendUpdateTimeMsg();
                } else {
                    return;
                }

                if (timeCount > 0) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

        // Kept so onPause can cancel this tick. A later onResume builds and posts a new one.
        mRunnable = runnable;
        mHandler.postDelayed(runnable, 1000);
    }

    @Override
    public void onClick(View v) {
        // stop the countdown so the main screen is opened only once
        mHandler.removeCallbacksAndMessages(null);
        // Zeroing the count and sending it at once takes the handler's launch branch immediately.
        timeCount = 0;
        sendUpdateTimeMsg();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any count above 0 updates the label. A count of 0 or below launches the main screen
            // and closes this one.
            if (msg.what > 0) {
                mTextView.setText("" + msg.what);
            } else {
                startActivity(new Intent(AdvertiseActivity.this, MainActivity.class));
                finish();
            }
        }
    };

    private void sendUpdateTimeMsg() {
        Message msg = mHandler.obtainMessage();
        msg.what = timeCount;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        // Pauses the countdown. timeCount keeps its value, so the next onResume reruns setup and
        // continues counting from it.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies its font-scale reset before the superclass handles the
        // change.
        if (newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Replaces the whole configuration with defaults, whose fontScale is 1, so text sizes
        // ignore the system font setting. Once the scale is 1 the check skips the reset.
        if (res.getConfiguration().fontScale != 1){
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig,res.getDisplayMetrics());
        }
        return res;
    }
}
