/*
 * Wraps one inflated name row in a LinearLayout; tapping the row opens GoodsTabActivity to search
 * by that name, or shows a prompt toast when the name is null or empty.
 */
package com.syvovio.bigdata.mllife.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;

public class ContactItemLayout extends LinearLayout {
    public ContactItemLayout(final Context context, final String textName) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent, so its XML layout parameters are not applied;
        // addView below gives it this container's default parameters.
        LinearLayout oneLayout = (LinearLayout) inflater.inflate(
                R.layout.sms_person_item, null);
        TextView nametext = (TextView)oneLayout.findViewById(R.id.text_name);
        nametext.setText(textName);
        oneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (textName != null && !"".equals(textName) &&!"".equals(textName)) {
                    Intent intent = new Intent(context, GoodsTabActivity.class);
                    // The same name is passed as both the search keyword and the category name.
                    intent.putExtra("keyword", textName);
                    intent.putExtra("gc_name", textName);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        addView(oneLayout);
    }
}
