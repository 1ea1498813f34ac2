/*
 * A Handler tied to the looper of the thread that creates it. It casts each message's obj to a
 * Bundle and hands the Bundle, together with its owner, to one of three static methods of o chosen
 * by the message's what code.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class p extends Handler {
    final o a;

    p(final o owner) {
        super();
        this.a = owner;
    }

    @Override
    public void handleMessage(final Message message) {
        // The cast runs before the switch. Any message whose obj is not a Bundle therefore throws
        // ClassCastException, even when its code is not handled.
        final Bundle bundle = (Bundle)message.obj;
        switch (message.what) {
            case 101: {
                o.access$9600(this.a, bundle);
                break;
            }
            case 102: {
                o.access$10000(this.a, bundle);
                break;
            }
            case 103: {
                o.access$10600(this.a, bundle);
                break;
            }
            // Codes other than 101, 102 and 103 are ignored.
            default:
                break;
        }
    }
}
