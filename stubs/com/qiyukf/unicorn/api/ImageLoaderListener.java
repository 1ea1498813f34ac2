// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.ImageLoaderListener (chat; not served).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
