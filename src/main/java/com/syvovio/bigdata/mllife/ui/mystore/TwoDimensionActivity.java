/*
 * Shows an image fetched from the shop host, the app name with its version, and a share button.
 * The image URL is the host plus a string-resource path. MyBackAsynaTask receives that URL
 * together with the image view, and the share sheet reuses the same URL as its picture.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.MyBackAsynaTask;

public class TwoDimensionActivity extends BaseActivity {

    private ImageView imageView;
    private TextView versionTextView;
    private Button btnShare;
    String imgUrl;
    private OnekeyShare oks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_dimension_layout);

        imageView=(ImageView)this.findViewById(R.id.detail_two_dimension);
        versionTextView = (TextView)this.findViewById(R.id.version);
        btnShare = (Button)this.findViewById(R.id.btnShare);

        imgUrl = "http://www.shop.example"+getString(R.string.system_two_dimension_address);
        MyBackAsynaTask asynaTask =new MyBackAsynaTask(imgUrl,imageView, TwoDimensionActivity.this);
        asynaTask.execute();

        MyApp myApp = (MyApp)getApplication();
        String version = myApp.getVersionName();
        String versionName =getString(R.string.app_name);
        // The version name is appended with no separator: app name X and version 1.2 give X1.2. A
        // null or empty version shows the app name alone.
        if(version != null && !"".equals(version)){
            versionName += version;
        }
        versionTextView.setText(versionName);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "美味商城";
                String text ="小伙伴们赶快下载美味商城APP，百万新人大礼包等你来领!";
                String url = getString(R.string.app_share_url);

                // One OnekeyShare is created on the first click and reused after that; each click
                // resets its title, text, links and image before showing it.
                if(oks == null){
                    oks = new OnekeyShare();
                }
                oks.setTitleUrl(url);
                oks.setUrl(url);
                oks.setTitle(title);
                oks.setImageUrl(imgUrl);
                oks.setText(text);

                oks.show(TwoDimensionActivity.this);
            }
        });
    }

}
