/*
 * Sends user feedback text to the server for the logged-in account. A tap on the submit view reads
 * the text box, rejects empty input with a toast and otherwise posts the login key and text. The
 * response handler shows success, a server error message or a generic failure toast.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeekBaskActivity extends BaseActivity {
    private TextView textFavritesEditButton;
    private EditText  more_feedback_content;
    private MyApp myApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_feekbask);
        myApp = (MyApp) getApplication();
        textFavritesEditButton = (TextView) findViewById(R.id.textFavritesEditButton);
        more_feedback_content = (EditText) findViewById(R.id.more_feedback_content);
        textFavritesEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback_content = more_feedback_content.getText().toString();
                // Only an empty string is rejected; text made only of spaces is still sent.
                if (!"".equals(feedback_content) && feedback_content != null){
                    sendFeekBask(feedback_content);
                }else
                   Toast.makeText(FeekBaskActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts two form fields, the stored login key as "key" and the text as "feedback". The result
     * is handled asynchronously in the callback.
     */
    public void sendFeekBask(String feedback_content){
        String url = "https://api.shop.example/mobile/v_5.7.2/index.php?act=member_feedback&op=feedback_add";
        HashMap<String, String> params = new HashMap<>();
        params.put("key",myApp.getLoginKey());
        params.put("feedback",feedback_content);
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200){
                    String json = data.getJson();
                    // A body of exactly "1" counts as success and closes the screen. The same body
                    // is still parsed as JSON below, and that parse failure is caught and printed.
                    if ("1".equals(json)){
                        Toast.makeText(FeekBaskActivity.this, "提交成功，谢谢您的建议!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    try{
                        JSONObject obj = new JSONObject(json);
                        // Any other JSON body with a non-null "error" field shows the server's
                        // message as a toast.
                        if(!obj.isNull("error"))
                            Toast.makeText(FeekBaskActivity.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // Any response code other than 200 gets a generic failure toast, whatever the
                    // body says.
                    Toast.makeText(FeekBaskActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
