/*
 * Opens a ShareSDK one-key share panel for a voucher and reports the outcome through
 * Util.shareResult, tagged with the voucher id and an optional cell item. The constructor first
 * makes sure a logo PNG exists in the cache directory, because share() passes that file path as
 * the share image. Outcomes arrive in two ways: as a numeric code through shareResult, or as
 * EventBus string events mapped to codes. setCellItem must be called before share() if the cell
 * item's target URL should replace the default link.
 */
package com.obtevo.features.voucher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.sharesdk.onekeyshare.IOnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.utils.StringUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoucherShare implements IOnekeyShare {

    private Context ctx;

    private String voucher_id;

    private String logoPath = Constants.CACHE_DIR + "/app_logo.png";

    private OnekeyShare oks;

    private CellItem cellItem;

    public VoucherShare(Context ctx, String voucher_id) {
        oks = new OnekeyShare();
        this.ctx = ctx;
        this.voucher_id = voucher_id;
        checkAppLogo();
    }

    @Override
    public void share() {

        String title = "美食铺";
        String text = "我在美食铺领取了一张优惠券，小伙伴们一起来围观吧！";
        String url = ctx.getString(R.string.app_share_url);

        // The cell item's share URL replaces the app-wide share URL only when the item is set and
        // the URL is non-empty. The same URL is used as both the title link and the content link.
        if ((cellItem != null) && !StringUtil.isEmpty(cellItem.getShare_target_url()))
            url = cellItem.getShare_target_url();

        oks.setTitleUrl(url);
        oks.setUrl(url);

        oks.setTitle(title);
        oks.setImagePath(logoPath);
        oks.setText(text);
        oks.setShare(this);
        oks.show(ctx);

    }

    /**
     * The three callback strings map to codes 1, 2 and 3; any other string is ignored. This runs
     * on the main thread and only for events posted to a bus this object is registered with.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataSynEvent(String s) {
        if (s.equals("SHARESDK_CALLBACK_OK")) {
            Util.shareResult(ctx, 1, voucher_id, cellItem);
        } else if (s.equals("SHARESDK_CALLBACK_CANCEL")) {
            Util.shareResult(ctx, 2, voucher_id, cellItem);
        } else if (s.equals("SHARESDK_CALLBACK_REFUSE")) {
            Util.shareResult(ctx, 3, voucher_id, cellItem);
        }
    }

    /**
     * Must be set before share() for its URL to be used; it is also read whenever a result is
     * reported.
     */
    public void setCellItem(CellItem cellItem) {
        this.cellItem = cellItem;
    }

    @Override
    public void shareResult(int result) {
        Log.e("分享结果--->", "" + result);
        Util.shareResult(ctx, result, voucher_id, cellItem);
    }

    public void checkAppLogo() {

        // The launcher drawable is written only when the file is missing, so later instances reuse
        // the existing PNG. PNG is lossless, so the quality value of 100 has no effect.
        File file = new File(logoPath);
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.food_launcher);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(logoPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
            } finally {
                // Flushing and closing happen in finally, so the stream is released whether or not
                // compress succeeded.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {

                }
            }
        }
    }

}
