/*
 * Opens help articles in WebActivity. Each listed text view carries its article id in its tag, and
 * a click passes a URL built from that id, with the view's text as the title.
 */
package com.obtevo.features.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.WebActivity;

public class HelpActivity extends BaseActivity {
    private String title;
    private String art_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_store_help_layout);
    }


    /**
     * All seven help entries are handled the same way. For any other view id the switch changes
     * nothing, so the intent reuses the id and title from the previous click, or null if there was
     * none.
     */
    public void onClick(View v){
        Intent intent = new Intent(this, WebActivity.class);
        switch (v.getId()){
            case R.id.buy_process_txt:
            case R.id.member_rule_txt:
            case R.id.user_protocol_txt:
            case R.id.user_yinsi_txt:
            case R.id.about_card_txt:
            case R.id.after_sales_txt:
            case R.id.two_code_txt:
                // the article id is stored in the view's tag
                art_id = v.getTag().toString();
                title = ((TextView)v).getText().toString();
                break;
            default:
                break;
        }
        // The article id is appended as a query parameter to a fixed article page address.
        intent.putExtra("url","http://www.shop.example/m/tmpl/service/article.html?article_id="+art_id);
        intent.putExtra("title",title);
        startActivity(intent);
    }

}
