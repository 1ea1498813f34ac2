/*
 * Stand-in for the Huawei HMS update SDK's download/update handler class (com.huawei.hms.update.e.o), which
 * no registry here serves. Only the members that p (its Handler) calls: each hands the message's Bundle to o,
 * which keeps the latest state of the update for the code that reads it.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;

public class o {

    /** the last Bundle per message kind: 101, 102, 103 */
    final Bundle[] states = new Bundle[3];

    static void access$9600(o owner, Bundle bundle) {
        owner.states[0] = bundle;
    }

    static void access$10000(o owner, Bundle bundle) {
        owner.states[1] = bundle;
    }

    static void access$10600(o owner, Bundle bundle) {
        owner.states[2] = bundle;
    }
}
