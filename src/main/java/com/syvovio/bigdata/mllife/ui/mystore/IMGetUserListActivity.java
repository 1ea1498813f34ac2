/*
 * Builds the chat list screen. The first row is always a customer-service entry made from the
 * Unicorn SDK's last message and unread count. The rows after it are conversation partners fetched
 * from the server on every resume. Tapping the service row opens CustomerActivity, and tapping any
 * other row opens a chat through IMManager. A broadcast receiver for "get_user_list" counts
 * incoming messages per sender id and hands the counts to the adapter. The shared userList is
 * cleared and rebuilt on each successful fetch, and the app-wide ongoing id is "-2" while this
 * screen lives and "0" after it is destroyed.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.ImGetUserListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.IMMsgList;
import com.syvovio.bigdata.mllife.model.IMUserList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.type.CustomerActivity;
import com.obtevo.common.IMManager;
import com.obtevo.utils.StringUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat list
 */
public class IMGetUserListActivity extends BaseActivity {
    private ListView listViewGetUserList;
    private ImGetUserListViewAdapter adapter;
    private MyApp myApp;
    /**
     * The same list object is given to the adapter, so clearing and refilling it here changes what
     * the list shows once notifyDataSetChanged is called.
     */
    ArrayList<IMUserList> userList = new ArrayList<IMUserList>();
    /**
     * Running count of received messages per f_id, filled only by getNewMessageNumber and not
     * cleared anywhere in this class, so counts add up for as long as the activity lives.
     */
    private HashMap<String, Integer> message_num = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_get_user_list);
        myApp = (MyApp) getApplication();
        listViewGetUserList = (ListView) findViewById(R.id.listViewGetUserList);
        adapter = new ImGetUserListViewAdapter(this);
        // The service row is added before the adapter gets the list, so it is at index 0 from the
        // first draw; onResume then replaces the whole list with a server fetch.
        iniQIYU();
        initQIYUMessage();
        adapter.setDatas(userList);
        listViewGetUserList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // "-2" marks the chat list as open; onDestroy puts back "0".
        myApp.setOngOingID("-2"); //To determine whether the current Activity
        registerBoradcastReceiver();
        listViewGetUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter returning IMUserList items.
                IMUserList bean = (IMUserList) listViewGetUserList.getItemAtPosition(position);
                // The service row is recognised only by the "goushihui" store name set in
                // initQIYUMessage; the constant is on the left so a null store name falls through
                // to the else branch.
                if ("goushihui".equals(bean.getStore_name())) {
                    Intent intent = new Intent(IMGetUserListActivity.this, CustomerActivity.class);
                    String zwMessage = "";
                    // Hand-built JSON-like text: keys are unquoted, vipGrade is fixed at "1", and
                    // member values are inserted as they are. zwMessage is passed empty.
                    String userExtends = "{userId:\"" + myApp.getMember_id() + "\",name:\"" + myApp.getLoginName() + "\",vipGrade:\"1\",phone:\"" + myApp.getMember_mobile() + "\",headPic:\"" + myApp.getMember_avatar() + "\"}";
                    intent.putExtra("zwMessage", zwMessage);
                    intent.putExtra("userExtends", userExtends);
                    startActivity(intent);
                } else {
                    // Server rows open a chat keyed by the partner's u_id, with u_name passed as
                    // the display name.
                    IMManager.getDefault().openIM(IMGetUserListActivity.this, bean.getU_id(), bean.getU_name());
                }

            }
        });
    }

    /**
     * Loading the latest message data of intelligent customer service
     */
    private void initQIYUMessage() {
        UnicornMessage unicornMessage = null;
        unicornMessage = Unicorn.queryLastMessage();
        IMUserList bean = new IMUserList();
        bean.setStore_name("goushihui");
        bean.setU_name("购食汇客服");
        // The unread count is set before the null check, so the row shows a count even when the
        // SDK has no last message.
        bean.setNew_message_num(Unicorn.getUnreadCount());
        if (unicornMessage != null) {
            try {
                bean.setNew_message_num(Unicorn.getUnreadCount());
                bean.setMsg_one_info(unicornMessage.getContent());
                // The message time is treated as epoch milliseconds and shown in "yyyy-MM-dd
                // HH:mm:ss" form in the device's time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                bean.setTime(format.format(new Date(unicornMessage.getTime())));
            } catch (Exception e) {
                // If reading content or time fails, the row keeps only its unread count and is
                // still added below.
                Log.e("出异常了--》", e.getMessage());
            }
        }
        // Appends without checking for an existing service row, so callers must clear userList
        // first, as info_get_user_list does.
        userList.add(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume refreshes the list after returning from a chat.
        info_get_user_list(myApp.getLoginKey());
    }

    /**
     * Posts the login key. On code 200, "list" is a JSON object whose values are per-user JSON,
     * and each value becomes one row after the service row. A non-200 response leaves the current
     * list untouched.
     */
    public void info_get_user_list(String key) {
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=get_user_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        RemoteDataHandler.asyncPost2(this, url, params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject obj = new JSONObject(json);
                                String uList = obj.getString("list");
                                // "list" is read as a string and parsed again as an object keyed
                                // by id, not as an array; rows follow the order its keys iterator
                                // yields.
                                JSONObject arr = new JSONObject(uList);
                                String ID = null;
                                String itemJson = null;
                                IMUserList bean = null;
                                Iterator<?> itName = arr.keys();
                                // The list is cleared only after the response has parsed this far.
                                // If a later entry fails to parse, the list holds the service row
                                // plus the entries read so far, and the adapter is not notified.
                                userList.clear();
                                initQIYUMessage();
                                while (itName.hasNext()) {
                                    ID = itName.next().toString();
                                    itemJson = arr.getString(ID);
                                    bean = IMUserList.newInstanceList(itemJson);
                                    userList.add(bean);
                                }
                                adapter.setDatas(userList);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Takes a JSON object of messages keyed by id and adds one to message_num for each message's
     * f_id. For example, two messages from f_id "7" and one from "9" add 2 and 1 to those counts.
     * On a parse error, the counts gathered so far are kept and still pushed to the adapter.
     */
    public void getNewMessageNumber(String message) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(message);
            String ID = null;
            String itemJson = null;
            IMMsgList bean = null;
            Iterator<?> itName = obj.keys();
            while (itName.hasNext()) {
                ID = itName.next().toString();
                itemJson = obj.getString(ID);
                bean = IMMsgList.newInstanceList(itemJson);
                if (message_num.containsKey(bean.getF_id())) {
                    // The Integer is unboxed and incremented, then stored back under the same
                    // f_id.
                    int count = message_num.get(bean.getF_id());
                    message_num.put(bean.getF_id(), ++count);
                } else
                    message_num.put(bean.getF_id(), 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setMessage_num(message_num);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        myApp.setOngOingID("0");
    }


    /**
     * Runs on the main thread for each "get_user_list" broadcast and reads the "msg" extra as the
     * message JSON.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ArrayList<IMMsgList> lists = new ArrayList<IMMsgList>();
            // The filter only admits "get_user_list", so action is non-null here.
            if (action.equals("get_user_list")) {
                String msg = intent.getStringExtra("msg");
                // Empty payloads and an empty JSON object are skipped, so the adapter is not
                // refreshed for them.
                if (!StringUtil.isEmpty(msg) && !"{}".equals(msg))
                    getNewMessageNumber(msg);
            }
        }

    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("get_user_list");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * Connection visitor, entry into the QIYU customer service dialogue
     */
    private void connectService(String stroName) {
        // Any exception while configuring or opening the Unicorn service is caught at the end and
        // shown as a toast asking the user to reopen the page.
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            YSFOptions options = new YSFOptions();
            // Default notification and power configs are given; only the right-hand avatar and a
            // centred title are customised before the options are applied.
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.savePowerConfig = new SavePowerConfig();
            options.uiCustomization = new UICustomization();
            options.uiCustomization.rightAvatar = myApp.getMember_avatar();
            options.uiCustomization.titleCenter = true;
            Unicorn.updateOptions(options);
            {
                userInfo.userId = myApp.getMember_id();
                userInfo.authToken = "auth-token-from-user-server";
            }
            // User profile sent to Unicorn as an array of key/value objects. The entries that
            // carry an index and label are the account and sex fields.
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject j1 = new JSONObject();
                j1.put("key", "real_name");
                j1.put("value", MyApp.getIntance().getLoginName());
                JSONObject j2 = new JSONObject();
                j2.put("key", "mobile_phone");
                j2.put("value", MyApp.getIntance().getMember_mobile());
                JSONObject j3 = new JSONObject();
                j3.put("key", "email");
                j3.put("value", "");
                JSONObject j4 = new JSONObject();
                j4.put("key", "avatar");
                j4.put("value", myApp.getMember_avatar());
                JSONObject j5 = new JSONObject();
                j5.put("index", 0);
                j5.put("key", "account");
                j5.put("label", "账号");
                // The account shows the login name, or the mobile number when the login name is
                // empty. A null login name throws here and ends in the outer catch.
                if (myApp.getLoginName().isEmpty()) {
                    j5.put("value", myApp.getMember_mobile());
                } else {
                    j5.put("value", myApp.getLoginName());
                }
                JSONObject j6 = new JSONObject();
                j6.put("index", 1);
                j6.put("key", "sex");
                j6.put("label", "性别");
                j6.put("value", "");
                jsonArray.put(j1);
                jsonArray.put(j2);
                jsonArray.put(j3);
                jsonArray.put(j4);
                jsonArray.put(j5);
                jsonArray.put(j6);
                Log.e("---IfoodNative--->", "" + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userInfo.data = jsonArray.toString();
            Unicorn.setUserInfo(userInfo);
            // stroName serves both as the consult source title and as the conversation title
            // passed to openServiceActivity.
            ConsultSource source = new ConsultSource("", stroName, "");
            Unicorn.openServiceActivity(IMGetUserListActivity.this, stroName /** Conversation title */, source);
        } catch (Exception e) {
            Toast.makeText(IMGetUserListActivity.this, "客服系统未初始化成功,请重新进入该页面", Toast.LENGTH_SHORT).show();
        }
    }
}
