/*
 * Settings screen for the store section. On creation it puts the app version into the update label
 * and starts HuancunTask, which measures the image cache folder off the UI thread and writes the
 * size into the clear-cache label. Taps are routed by view id in onClick: most cases open another
 * screen, while clear-cache runs MyAs to delete the cached files and then re-measures, and
 * check-update posts to the server and compares version numbers. The clear-cache label's text is
 * shared state, because onClick reads it back to decide whether there is anything to delete.
 */
package com.obtevo.features.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.FileHelper;
import com.syvovio.bigdata.mllife.common.SystemHelper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.mystore.IMGetUserListActivity;
import com.syvovio.bigdata.mllife.ui.mystore.PhoneValidActivity;
import com.syvovio.bigdata.mllife.ui.mystore.RegisteredActivity;
import com.syvovio.bigdata.mllife.ui.mystore.TwoDimensionActivity;
import com.syvovio.bigdata.mllife.ui.mystore.UpdateManager;
import com.obtevo.base.BaseActivity;
import com.obtevo.base.WebActivity;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * Shows the cache size formatted by HuancunTask; onClick compares its exact text against the
     * zero-size string, so both must use the same format.
     */
    private TextView clealCacheTxt;

    private TextView updateVersionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_store_setting_layout);
        closeProgress();
        clealCacheTxt = (TextView) this.findViewById(R.id.clear_cache_txt);
        updateVersionTxt = (TextView) this.findViewById(R.id.check_update_txt);
        String version = myApp.getVersionName();
        // Only a non-empty version is wrapped as "check update (version)"; a null or empty value
        // is set on the label unchanged.
        if (version != null && !"".equals(version)) {
            version = "检查更新(" + version + ")";
        }
        updateVersionTxt.setText(version);
        // The size is computed in the background, so the label keeps its layout text until
        // onPostExecute fills it in.
        HuancunTask huancunTask = new HuancunTask();
        huancunTask.execute();

    }

    /**
     * Navigation cases only build an intent, and the single startActivity at the end launches it;
     * the cache and update cases leave intent null and act in place.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_protocol_txt:// 用户协议
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://www.mall.example/m/tmpl/service/article.html?article_id=8");
                intent.putExtra("title", "用户协议");
                break;
            case R.id.user_yinsi_txt://隐私政策
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://www.mall.example/m/tmpl/service/article.html?article_id=68");
                intent.putExtra("title", "隐私政策");
                break;
            case R.id.login_pwd_reset_txt:// 登陆密码重置
                intent = new Intent(this, RegisteredActivity.class);
                // The login-password and pay-password cases open the same screen and differ only
                // in which extra key they add, each with an empty value.
                intent.putExtra(RegisteredActivity.CHANGEPWD, "");
                break;
            case R.id.mobile_reset_txt:// 手机重置
                intent = new Intent(this, PhoneValidActivity.class);
                break;
            case R.id.pay_reset_txt:// 支付密码重置
                intent = new Intent(this, RegisteredActivity.class);
                intent.putExtra(RegisteredActivity.CHANGEPAYWD, "");
                break;
            case R.id.two_code_txt:// 二维码扫描
                intent = new Intent(this, TwoDimensionActivity.class);
                break;
            case R.id.clear_cache_txt:// 清除缓存
                //清除客服缓存
                Unicorn.clearCache();

                // The label is compared with the resource string formatted with "0.00", the text
                // HuancunTask produces for a zero size; any size that rounds to 0.00, such as
                // 0.004, also counts as empty.
                if (getString(R.string.mystore_huancun_text1, "0.00").equals(clealCacheTxt.getText().toString())) {
                    showToast("没有缓存,无需清除");
                    // Leaves the switch with intent still null, so no screen is started.
                    break;
                }
                MyAs myAs = new MyAs();
                myAs.execute();
                break;
            case R.id.check_update_txt:// 版本更新
                versionUpdate();
                break;
            case R.id.recent_contract_txt://最近联系人
                intent = new Intent(this, IMGetUserListActivity.class);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }



    /**
     * 删除文件夹下的所有文件
     */
    public void delAllFile(String filePath) {
        // Returns without doing anything when the path is missing, is not a directory, or cannot
        // be listed (list() returns null).
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        String[] tempList = file.list();
        if (tempList == null) {
            return;
        }
        File temp;
        // Only files are deleted; each subdirectory is recursed into so its nested files go too,
        // but the folders themselves are kept.
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when the given path already ends with one.
            if (filePath.endsWith(File.separator)) {
                temp = new File(filePath + tempList[i]);
            } else {
                temp = new File(filePath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(filePath + "/" + tempList[i]);
            }
        }
    }

    /**
     * 版本更新
     */
    public void versionUpdate() {
        // The progress indicator is shown before the request and closed first thing in the
        // callback, on both the success and the failure path.
        showProgress();
        // The request carries no parameters.
        HashMap<String, String> mapData = new HashMap<String, String>();
        RemoteDataHandler.asyncPost2(null,
                "http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=apk_versionV2", mapData,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        closeProgress();
                        // Only code 200 is parsed; any other code shows the load-failure toast.
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            try {
                                JSONObject obj = new JSONObject(json);
                                String objJson = obj.getString("version");
                                String urlJSON = obj.getString("url");
                                int isUpdate = obj.getInt("is_update");
                                int remoteVersionNO = obj.getInt("version_no");
                                int LocalVersionNO = SystemHelper.getAppVersionCode(SettingActivity.this);
                                // Equal or higher local code means no update: local 57 with remote
                                // 57 shows "already latest", while remote 58 hands url, message,
                                // version name and is_update to UpdateManager.
                                if (LocalVersionNO == remoteVersionNO || LocalVersionNO > remoteVersionNO) {
                                    showToast("已经是最新版本");
                                } else {

                                    UpdateManager mUpdateManager = new UpdateManager(
                                            SettingActivity.this, urlJSON);
                                    mUpdateManager.checkUpdateInfo(obj.getString("mobile_update_msg"), objJson, isUpdate);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(SettingActivity.this.getString(R.string.datas_loading_fail_prompt));
                            }
                        } else {
                            showToast(SettingActivity.this.getString(R.string.datas_loading_fail_prompt));
                        }
                    }
                });

    }

    /**
     * Measures the image cache folder in the background and writes the formatted size into the
     * clear-cache label on the UI thread.
     */
    private class HuancunTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... params) {

            //获取该文件夹大小
            return FileHelper.getDirSize(new File(Constants.CACHE_DIR_IMAGE));
        }

        @Override
        protected void onPostExecute(Double result) {
            // Formats to two decimals, e.g. 1.5 becomes "1.50" and 0 becomes "0.00", the value
            // onClick tests for.
            DecimalFormat df = new DecimalFormat("0.00");
            clealCacheTxt.setText(getString(R.string.mystore_huancun_text1, df.format(result)));

        }

    }

    /**
     * Deletes the image cache in the background behind a modal spinner, then starts a fresh size
     * measurement.
     */
    private class MyAs extends AsyncTask<String, Void, String> {
        /**
         * Created with the task so that onPreExecute shows, and onPostExecute dismisses, the same
         * dialog instance.
         */
        ProgressDialog dialog = new ProgressDialog(SettingActivity.this);

        @Override
        protected String doInBackground(String... params) {
            //这里执行删除操作
            delAllFile(Constants.CACHE_DIR_IMAGE);
            try {
                // Holds the spinner on screen for at least 1.5 s even when the deletion finishes
                // at once.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "1";

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // A new task instance is needed because an AsyncTask can be executed only once; the
            // refreshed label then reads 0.00 when the folder is empty, so the next tap gets the
            // "no cache" toast.
            HuancunTask huancunTask = new HuancunTask();
            huancunTask.execute();
            showToast("清除完毕");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 设置对话框标题
            dialog.setTitle("提示");
            dialog.setMessage("正在删除...");
            // 显示对话框
            dialog.show();

        }

    }

}
