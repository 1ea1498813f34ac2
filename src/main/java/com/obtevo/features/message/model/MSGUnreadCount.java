package com.obtevo.features.message.model;

import com.obtevo.network.Response;

/**
 * 未读消息数 act=member_message&op=message_new
 * {"code":200,"datas":{"message_new":"3"}}
 */
public class MSGUnreadCount extends Response {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /** 未读消息数(数字字符串) */
        private String message_new;

        public String getMessage_new() {
            return message_new;
        }

        public void setMessage_new(String message_new) {
            this.message_new = message_new;
        }
    }
}
