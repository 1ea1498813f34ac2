// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq of the old WeChat SDK (not served).
// A request the app hands to IWXAPI.sendReq; the stand-in never sends it anywhere.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Writes the request's common fields into a bundle. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putString("transaction", transaction);
        bundle.putString("openId", openId);
    }

    /** Reads the request's common fields from a bundle written by toBundle. */
    public void fromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        transaction = bundle.getString("transaction");
        openId = bundle.getString("openId");
    }
}
