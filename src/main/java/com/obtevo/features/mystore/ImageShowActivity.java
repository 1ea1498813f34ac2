/*
 * Shows a single image under a title. The intent's "data" extra is the image URL, loaded through
 * PicassoLoader, and its "title" extra sets the title fragment's text.
 */
package com.obtevo.features.mystore;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.utils.PicassoLoader;

public class ImageShowActivity extends BaseActivity {
    private ImageView backImageBtn,contentImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sales_layout);
        titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
        backImageBtn=(ImageView)findViewById(R.id.imageBack);
        contentImageView=(ImageView)findViewById(R.id.content_image);
        String imgUrl=getIntent().getStringExtra("data");
        String title=getIntent().getStringExtra("title");
        titleFragment.setTitleTxt(title);
        // An empty or missing URL skips loading and leaves the image view as the layout defines
        // it.
        if(!TextUtils.isEmpty(imgUrl)){
            PicassoLoader.ImageLoder(this,imgUrl,contentImageView);
        }
    }

}
