/*
 * Lists the phone's contacts with a search box and lets the user text any of them an invitation
 * built from the url and gam_share_title extras. onCreate reads the extras and loads contacts only
 * when the type extra is 1; any other value finishes the activity. listModleList stays the full
 * set. Each search builds a new filtered list from it and hands that to the adapter, which keeps
 * its own copy. Each row's button opens a messaging app addressed to that contact, with a body
 * made from name, title and url.
 */
package com.obtevo.homeui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.obtevo.base.ActivityHandle;
import com.obtevo.homeui.model.PhoneListModle;

import java.util.ArrayList;
import java.util.List;

public class GetPhoneList extends BaseActivity implements ActivityHandle {
    private RecyclerView mRecyclerView;
    private MyAdaper adaper;
    private EditText serchEditText;
    /**
     * The full contact list, filled once by queryContactPhoneNumber; filtering never changes it.
     */
    private List<PhoneListModle> listModleList = new ArrayList<>();
    private String keyWords = "";
    private String url = "", title = "";

    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_phone_list);
        // With the -99 default, a missing type extra also leads to finish().
        int type = getIntent().getIntExtra("type", -99);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("gam_share_title");
        if (type == 1) {
            queryContactPhoneNumber();
        } else {
            finish();
        }
        initView();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.imageBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetPhoneList.this.finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        RecyclerView.LayoutManager mager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mager);
        // The adapter copies the list at construction, and contacts are loaded before initView, so
        // the first display already holds every row.
        adaper = new MyAdaper(listModleList, LayoutInflater.from(this));
        mRecyclerView.setAdapter(adaper);
        serchEditText = (EditText) findViewById(R.id.serchEditText);
        // onTextChanged and afterTextChanged run the same filter, so each edit filters twice with
        // the same result.
        serchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyWords = s.toString();
                // An empty box restores the full list.
                if (keyWords != null && !keyWords.equals("")) {
                    check(keyWords);
                } else {
                    adaper.setList(listModleList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWords = s.toString();
                if (keyWords != null && !keyWords.equals("")) {
                    check(keyWords);
                } else {
                    adaper.setList(listModleList);
                }
            }
        });
    }

    /**
     * Case-sensitive substring match on name, nickname or phone, keeping load order; a null field
     * never matches. queryContactPhoneNumber never sets nickname, so loaded rows match only on
     * name or phone. Example: typing 138 keeps every contact whose number contains 138.
     */
    private void check(String s) {
        List<PhoneListModle> hasCheckedlistModleList = new ArrayList<>();
        for (int i = 0; i < listModleList.size(); i++) {
            if ((listModleList.get(i).getName() != null && listModleList.get(i).getName().contains(s))
                    || (listModleList.get(i).getNikeName() != null && listModleList.get(i).getNikeName().contains(s))
                    || (listModleList.get(i).getPhone() != null && listModleList.get(i).getPhone().contains(s))) {
                hasCheckedlistModleList.add(listModleList.get(i));
            }
        }
        adaper.setList(hasCheckedlistModleList);
    }

    /**
     * Holds its own list, so setList can be given a throwaway filtered list; setList replaces the
     * contents and redraws every row.
     */
    private class MyAdaper extends RecyclerView.Adapter<MyViewholder> {
        List<PhoneListModle> list = new ArrayList<>();
        LayoutInflater in;

        public MyAdaper(List<PhoneListModle> list, LayoutInflater in) {
            this.list.clear();
            this.list.addAll(list);
            this.in = in;
        }

        public void setList(List<PhoneListModle> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewholder(in.inflate(R.layout.phonelist_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewholder myViewholder, final int position) {
            // Only the first row shows the header, with the count of rows now listed; for example,
            // a filter that leaves 3 contacts shows 3. Both branches set each view's visibility
            // because holders are recycled between positions.
            if (position == 0) {
                myViewholder.topnotice.setVisibility(View.VISIBLE);
                myViewholder.topline.setVisibility(View.VISIBLE);
                myViewholder.bottomline.setVisibility(View.GONE);
                myViewholder.num.setText("已经帮你找到了" + list.size() + "位好友,");
            } else {
                myViewholder.topnotice.setVisibility(View.GONE);
                myViewholder.topline.setVisibility(View.VISIBLE);
                myViewholder.bottomline.setVisibility(View.GONE);
            }
            myViewholder.name.setText(list.get(position).getName());
            // The nickName view shows the phone number.
            myViewholder.nickName.setText(list.get(position).getPhone());
            myViewholder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a smsto: URI opens a messaging app addressed to this
                    // number, and sms_body pre-fills the text as name, title and then the address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + list.get(position).getPhone()));
                    intent.putExtra("sms_body", list.get(position).getName() + "," + title + "领取地址:" + url);
                    GetPhoneList.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class MyViewholder extends RecyclerView.ViewHolder {
        ImageView headimage;
        View topline;
        View bottomline;
        TextView nickName;
        TextView name;
        Button mButton;
        LinearLayout topnotice;
        TextView num;

        public MyViewholder(View itemView) {
            super(itemView);
            headimage = (ImageView) itemView.findViewById(R.id.head_img);
            topline = itemView.findViewById(R.id.topline);
            bottomline = itemView.findViewById(R.id.bottomline);
            nickName = (TextView) itemView.findViewById(R.id.nickName);
            name = (TextView) itemView.findViewById(R.id.name);
            mButton = (Button) itemView.findViewById(R.id.mButton);
            topnotice = (LinearLayout) itemView.findViewById(R.id.topnotice);
            num = (TextView) itemView.findViewById(R.id.humanNum);
        }
    }

    /**
     * Reads only the display name and number columns of the phone data table, with no filter or
     * sort, so a contact with two numbers yields two rows. A null cursor is reported in a toast
     * asking for contacts access. Any exception is only logged, and rows added before it stay in
     * the list.
     */
    private void queryContactPhoneNumber() {
        try {
            // 指定获取display_name和电话号码两列数据，display_name即为姓名。
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            //where指定了检索的条件，
            String selection = null;
            //指定了where中占位符的值。
            String[] selectionArgs = null;
            //指定了排序的规则。
            String sortOrder = null;
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                Toast.makeText(this, "请确手机已允许访问通讯录", Toast.LENGTH_SHORT).show();
            } else {
                // Walks the rows by index, looking up the two column indexes on every pass.
                for (int counter = 0; counter < cursor.getCount(); counter++) {
                    cursor.moveToPosition(counter);

                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    String name = cursor.getString(nameFieldColumnIndex);
                    String number = cursor.getString(numberFieldColumnIndex);
                    Log.d("GetPhoneList", "contact row " + counter);
                    PhoneListModle phoneListModle = new PhoneListModle();
                    phoneListModle.setName(name);
                    phoneListModle.setPhone(number);
                    listModleList.add(phoneListModle);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("GetPhoneList", "150行" + e.toString());
        }
    }
}
