// Stand-in for the QiYu customer-service SDK's com.qiyukf.unicorn.api.msg.UnicornMessage (chat; not served).
package com.qiyukf.unicorn.api.msg;

public class UnicornMessage {
    private final String content;
    private final long time;

    public UnicornMessage(String content, long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
