// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.UnicornImageLoader (chat; not served):
// the image loader the app hands to Unicorn.init.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
