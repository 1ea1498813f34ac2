// Stand-in for Luban's top.zibin.luban.OnCompressListener (Luban is not served): the compression callbacks, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
