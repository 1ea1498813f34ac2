/*
 * A full-screen dialog, built in code, that shows a recipient string and an editable message body,
 * and sends that body as SMS when the send button is pressed. The constructor only stores the
 * numbers, text and callback. onCreate builds the header buttons, a read-only number field and the
 * body editor. onClick performs the sending, reports each outcome to the callback and then
 * dismisses. Recipients are separated by semicolons, and each gets its own one-shot broadcast
 * PendingIntent carrying its number for the send-result receiver.
 */
package com.syvovio.topmobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ChSmsDialogView extends Dialog implements android.view.View.OnClickListener{
    private TextView numberTextView;
    private EditText smsEditText;
    private Button cancleButton,sendButton;
    /**
     * Semicolon-separated recipients, used as given for both display and sending.
     */
    private String sendPhoneNumber ="";
    private String sendInfo="";
    /**
     * Action of the broadcast that each send's PendingIntent fires once the system has a result.
     */
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    /**
     * Extra key under which each broadcast carries the recipient it reports on.
     */
    private String KEY_PHONENUM="phonenum";
    private SmsEventCallBack eventCallBack;
    private SmsManager smsManager;
    private Context mContext;
    /**
     * Rebuilt from sendPhoneNumber on every send click.
     */
    private String[]phoneLists;
    
    public ChSmsDialogView(Context context,String phonenum,String info,SmsEventCallBack smsEventCallBack) {
        // android.R.style.Theme makes the dialog fill the screen with the platform's default
        // theme.
        super(context,android.R.style.Theme);
        this.sendPhoneNumber = phonenum;
        this.sendInfo = info;
        this.eventCallBack = smsEventCallBack;
        this.smsManager = SmsManager.getDefault();
        this.mContext = context;
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the views is printed, and the dialog is then left without
        // content.
        try {
            RelativeLayout.LayoutParams root_par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            RelativeLayout rl_root=new RelativeLayout(getContext());
            rl_root.setLayoutParams(root_par);
            rl_root.setBackgroundColor(Color.parseColor("#fefefe"));
           
            // The header height is 100 raw pixels, not density-independent units.
            RelativeLayout.LayoutParams page_prm1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100);                                                              
            RelativeLayout rl_header = new RelativeLayout(getContext());
            // Id 100 lets the number field be placed below the header through the BELOW rule.
            rl_header.setId(100);
            rl_header.setBackgroundColor(Color.parseColor("#2b2b2b"));
            rl_root.addView(rl_header, page_prm1);
            
          //取消按钮
            RelativeLayout.LayoutParams btn_cancel_prm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            btn_cancel_prm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            btn_cancel_prm.addRule(RelativeLayout.ALIGN_BASELINE);
            btn_cancel_prm.setMargins(15, 10, 0, 0);
            cancleButton=new Button(getContext());
            cancleButton.setBackgroundColor(Color.parseColor("#454545"));
            cancleButton.setText("取消");
            cancleButton.setTextColor(Color.parseColor("#c0c0c0"));
            cancleButton.setTextSize(16);
            cancleButton.setPadding(10, 5, 10, 5);
            rl_header.addView(cancleButton, btn_cancel_prm);
            cancleButton.setOnClickListener(this);
            
          //发送按钮
            RelativeLayout.LayoutParams btn_send_prm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            btn_send_prm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btn_send_prm.addRule(RelativeLayout.ALIGN_BASELINE);
            btn_send_prm.setMargins(0, 10, 15, 0);
            sendButton=new Button(getContext());
            sendButton.setBackgroundColor(Color.parseColor("#454545"));
            sendButton.setText("发送");
            sendButton.setTextColor(Color.parseColor("#c0c0c0"));
            sendButton.setTextSize(16);
            sendButton.setPadding(10, 5, 10, 5);
            rl_header.addView(sendButton, btn_send_prm);
            sendButton.setOnClickListener(this);
            
          //标题
            RelativeLayout.LayoutParams btn_title_prm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            btn_title_prm.addRule(RelativeLayout.CENTER_IN_PARENT);
            btn_title_prm.addRule(RelativeLayout.ALIGN_BASELINE);
            // This view is the header title; numberTextView is then reassigned to the number
            // field, and the title stays in the header.
            numberTextView=new TextView(getContext());
            numberTextView.setText("短信");
            numberTextView.setTextColor(Color.parseColor("#ffffff"));
            numberTextView.setTextSize(16);
            rl_header.addView(numberTextView, btn_title_prm);
            
            //短信号码
            RelativeLayout.LayoutParams text_num_prm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            text_num_prm.addRule(RelativeLayout.CENTER_IN_PARENT);
            text_num_prm.addRule(RelativeLayout.ALIGN_BASELINE);
            text_num_prm.addRule(RelativeLayout.BELOW, 100);
            // Disabled and unfocusable, so the recipients are shown but cannot be edited; sending
            // reads the constructor value, not this field.
            numberTextView = new EditText(getContext());
            // Id 200 anchors the body editor below this field.
            numberTextView.setId(200);
            numberTextView.setTextSize(14.0f);
            numberTextView.setEnabled(false);
            numberTextView.setFocusable(false);
            rl_root.addView(numberTextView, text_num_prm);
            numberTextView.setText(sendPhoneNumber);
            
          //短信内容
            RelativeLayout.LayoutParams text_msg_prm = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            text_msg_prm.addRule(RelativeLayout.ALIGN_TOP);
            text_msg_prm.addRule(RelativeLayout.BELOW, 200);
            smsEditText = new EditText(getContext());
            smsEditText.setText(sendInfo);
            smsEditText.setTextSize(14.0f);
            smsEditText.setGravity(Gravity.TOP);
            rl_root.addView(smsEditText, text_msg_prm);

            setContentView(rl_root);
        }catch (Exception e) {
          e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only reports "cancle" to the callback and then falls through to dismiss.
        if(v==cancleButton){
            if(eventCallBack!=null){
                eventCallBack.onEventCallBack("cancle");
            }
        }else if(v==sendButton){
            // Returning here skips the dismiss at the end, so with no recipients the dialog stays
            // open.
            if (TextUtils.isEmpty(sendPhoneNumber)) {
               return;
            }
            // "123;456" gives two recipients. Trailing empty entries are dropped by split, but
            // "123;;456" keeps an empty one in the middle.
            phoneLists=sendPhoneNumber.split(";");
            for (int i = 0; i < phoneLists.length; i++) {
                try {
                        Intent itSend = new Intent(SENT_SMS_ACTION);
                        itSend.putExtra(KEY_PHONENUM, phoneLists[i]); 
                        
                        // The loop index as request code keeps each recipient's PendingIntent
                        // distinct. With a shared code, getBroadcast would return the existing
                        // PendingIntent, whose extras name the earlier number. FLAG_ONE_SHOT lets
                        // each PendingIntent be sent once.
                        PendingIntent mSendPi = PendingIntent.getBroadcast(mContext, i, itSend,PendingIntent.FLAG_ONE_SHOT);
                        // The body is read from the editor on each pass, so the user's edits are
                        // what gets sent.
                        String content =smsEditText.getText().toString();
                        // A text longer than one message goes out in parts.
                        if (SmsMessage.calculateLength(content, false)[0] > 1) {
                            ArrayList<String> parts = smsManager.divideMessage(content);
                            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                            // A single sent intent is listed for all the parts of this recipient's
                            // message.
                            sentIntents.add(mSendPi);
                            smsManager.sendMultipartTextMessage(phoneLists[i], null, parts, sentIntents, null);
                        } else {
                            // A body that fits one SMS goes out as a single message with its sent
                            // intent.
                            smsManager.sendTextMessage(phoneLists[i], null, content, mSendPi, null);
                        }
                        // "success" only means the send call returned. The real outcome arrives
                        // later through the SENT_SMS_ACTION broadcast.
                        eventCallBack.onEventCallBack("success");
                } catch (Exception e) {
                    // A failure for one recipient is reported with the exception's message, which
                    // may be null, and the loop moves on to the next number.
                    eventCallBack.onEventCallBack(e.getMessage());
                }
          
            }
        }
        // Reached after cancel, after the send loop, and for clicks from any other view.
        this.dismiss();
    }

    /**
     * Logs the outcome for the number carried in the broadcast: RESULT_OK counts as success, and
     * any other result code as failure.
     */
    class SMSSendResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneNum = intent.getStringExtra(KEY_PHONENUM);
            switch (getResultCode()) {
              case Activity.RESULT_OK:
                System.out.println("Send Message to " + phoneNum + " success!");
                break;
      
              default:
                System.err.println("Send Message to " + phoneNum + " fail!");
                break;
            }
          }
    }
    
    /**
     * Receives "cancle", or "success" once per recipient whose send call returned, or an exception
     * message for a recipient whose send threw.
     */
    public interface SmsEventCallBack{
        void onEventCallBack(String flag);
    }
}
