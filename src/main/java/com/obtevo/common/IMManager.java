/*
 * Routes a request to chat with a customer-service account after login and id checks. It opens the
 * in-app chat screen, hands off to an external chat app by URL, or, when the IM link is not yet
 * up, waits for it. The wait stores the target id, name and header model in fields, shows a
 * cancellable progress dialog, broadcasts LOAD_URL and starts a once-a-second Handler poll. That
 * poll reopens the chat when getConnect() returns "1", and clearCache() drops the stored state
 * afterwards.
 */
package com.obtevo.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.ui.mystore.IMSendMsgActivity;
import com.syvovio.bigdata.mllife.ui.mystore.LoginActivity;
import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.EventBus;

public class IMManager {
    static volatile IMManager defaultInstance;

    private MsgHeadModel msgHeadModel;
    private Context mContext;
    private String t_id;
    private String t_name;
    private Dialog progressDialog;
    /**
     * Countdown of remaining polls, set to 60 when a wait starts; 0 means timed out and -1 means
     * the user cancelled the dialog.
     */
    private int timeCount =0;

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two racing threads
     * from building two instances.
     */
    public static IMManager getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new IMManager();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Expects mContext to be set already, builds the dialog once and reuses it until clearCache()
     * nulls it. Cancelling sets timeCount to -1, so the next queued tick clears the cache instead
     * of polling.
     */
    private void showProgressDialog(){

        if (progressDialog == null){
            progressDialog = new Dialog(mContext, R.style.waiting_progress_dialog);
            progressDialog.setContentView(R.layout.waiting_process_dialog);
            progressDialog.setCancelable(true);
            progressDialog.setTitle(null);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tv_msg = (TextView)progressDialog.getWindow().getDecorView().findViewById(R.id.id_tv_loadingmsg);
            tv_msg.setText("连接中...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    timeCount = -1;

                }
            });
        }


        progressDialog.show();
    }


    public void openIM(Context ctx, String t_id, String t_name) {
        openIM(ctx, t_id, t_name,null);
    }

    /**
     * Checks run in order and the first match wins: not logged in, empty t_id, empty t_name, t_id
     * equal to the user's own member id, then the full validity test.
     */
    public void openIM(Context ctx, String t_id, String t_name, MsgHeadModel msgHeadModel){
        Log.e("打开IM----》", "打开IM");
        MyApp myApp = MyApp.getIntance();
        if (!myApp.isLogin()) {
            Toast.makeText(ctx, "您还未登录,请先登录",Toast.LENGTH_LONG).show();
            LoginActivity.go(ctx);
        } else if (StringUtil.isEmpty(t_id)) {
            Toast.makeText(ctx,"客服账号异常",Toast.LENGTH_LONG).show();
        } else if(StringUtil.isEmpty(t_name)){
            // An empty name routes to an external chat app: t_id goes into its chat URL, opened
            // with ACTION_VIEW, or a toast asks the user to install the app.
            if(CommonTool.checkApkExist("com.tencent.mobileqq")) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + t_id + "&version=1&src_type=web&web_src=oicqzone.com";
                ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
                clearCache();
            }else{
                Toast.makeText(ctx,"当前客服账号是QQ，请先安装QQ",Toast.LENGTH_LONG).show();
            }
        } else if (myApp.getMember_id().equals(t_id)) {
            Toast.makeText(ctx, ctx.getString(R.string.im_can_not_and_me_message_prompt), Toast.LENGTH_SHORT).show();
        } else if (!t_id.equals("0") && !t_id.equals("") && t_id != null && !t_id.equals("null") && !t_name.equals("") && t_name != null && !t_name.equals("null")) {
            // "1" means the IM link is up, so the chat screen opens at once, carrying the header
            // model only when one was given.
            if (myApp.getConnect().equals("1")) {
                Intent intent = new Intent(ctx, IMSendMsgActivity.class);
                intent.putExtra("t_id", t_id);
                intent.putExtra("t_name", t_name);
                if(msgHeadModel != null){
                    intent.putExtra("msg_head",msgHeadModel);
                }
                ctx.startActivity(intent);
                clearCache();
            } else {
                // Before waiting, the arguments are stored for the retry; removeMessages(1) drops
                // any poll left from an earlier call so only one countdown runs.
                if (myApp.isMainInit()) {

                    mContext = ctx;
                    this.t_id = t_id;
                    this.t_name = t_name;
                    this.msgHeadModel = msgHeadModel;
                    showProgressDialog();
                    myApp.setOngOingID("-1");
                    Intent intent = new Intent("LOAD_URL");
                    ctx.sendBroadcast(intent);

                    // The count falls from 60 to 0 over 60 ticks of 1000 ms, and the 61st tick,
                    // about 61 s after this call, sees 0 and gives up.
                    timeCount = 60;
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 1000);

                } else {
                    clearCache();
                    Intent intent = new Intent(ctx, MainActivity.class);
                    ctx.startActivity(intent);
                }
            }
        }
    }

    /**
     * Nulling the dialog makes the next wait build a fresh one on the new context.
     */
    private void clearCache(){
        mContext = null;
        t_id = null;
        t_name = null;
        msgHeadModel = null;
        progressDialog = null;
    }


    // Polls once a second until the IM connection is up or the countdown runs out
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Polling continues only while the dialog is visible; a tick that finds it hidden
            // schedules nothing further. On connect, openIM is called again with the stored
            // arguments so it can reach the connected branch.
            if(timeCount > 0){
                timeCount--;
                if (progressDialog.isShowing()){
                    if ("1".equals(MyApp.getIntance().getConnect())){
                        progressDialog.dismiss();
                        openIM(mContext,t_id,t_name,msgHeadModel);
                    }else {
                        mHandler.sendEmptyMessageDelayed(1,1000);
                    }
                }
            }else if(timeCount == 0){
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "IM连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                clearCache();
            }else{
                clearCache();
            }
        }
    };

}
