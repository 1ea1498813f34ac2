package com.obtevo.base;

import android.os.Bundle;

/**
 * 带标题的网页(用户协议、隐私政策、拼团详情等), 即 QuanziBaseActivity。
 * extras: url(必传), title, 以及拼团分享用的 goods_name、goods_price、original_price。
 */
public class WebActivity extends QuanziBaseActivity {
    protected String url;
    protected String goods_name;
    protected String goods_price;
    protected String original_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        goods_name = getIntent().getStringExtra("goods_name");
        goods_price = getIntent().getStringExtra("goods_price");
        original_price = getIntent().getStringExtra("original_price");
        super.onCreate(savedInstanceState);
    }
}
