/*
 * Shows a full-screen notice while the network is down. On creation it registers itself as
 * NetStatus's single callback, and NetStatus finishes it through netOk once connectivity returns.
 * The callback is cleared on destroy, and pressing back asks for confirmation before leaving.
 */
package com.syvovio.bigdata.mllife.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.syvovio.bigdata.mllife.MainActivity;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;

public class NetActivity extends BaseActivity implements Netstatuscall {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_broken);
        // While callactivity is non-null, NetStatus will not start another copy of this screen.
        NetStatus.setCallactivity(this);

    }

    @Override
    public void netOk() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If it stayed set, later outages would skip opening this screen, and the next netOk would
        // go to this destroyed activity.
        NetStatus.setCallactivity(null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            final ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.setTitle("提示");
            dlg.setMessage("确定要退出程序吗？");
            dlg.setPositiveButton("确认", new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    MyApp.isExite = true;
                    Intent intent = new Intent().setClass(NetActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
            dlg.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                }
            });
            dlg.show();

        }
        return false;
    }
}
