/*
 * Web page activity that puts a share icon on the title bar. Tapping it opens a one-key share
 * sheet whose title, text and links are built from the inherited goods_price, original_price,
 * goods_name and url fields, plus the goods_img intent extra for the image.
 */
package com.obtevo.features.goods;

import android.os.Bundle;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.WebActivity;
import com.obtevo.fragment.TitleFragment;

public class PingTuanDetailActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleFragment.setOpImg(R.drawable.icon_share_black);
        titleFragment.setRightOpListener(new TitleFragment.RightOpListener() {
            @Override
            public void onClick() {
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(goods_price + "元+" + goods_name);
                // The same url serves as both the title link and the shared link.
                oks.setTitleUrl(url);
                oks.setText("我已" + goods_price + "元团原价" + original_price + "元+" + goods_name + ",速来围观");
                oks.setImageUrl(getIntent().getStringExtra("goods_img"));
                oks.setUrl(url);
                oks.show(PingTuanDetailActivity.this);
            }
        });
    }
}
