// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.UnreadCountChangeListener (chat; not served).
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
