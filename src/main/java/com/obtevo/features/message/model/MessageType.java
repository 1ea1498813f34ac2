package com.obtevo.features.message.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * 消息分类列表 act=member_message&op=message_type_list
 * {"code":200,"datas":[{"id":"1","name":"..","icon":"..","m_type":"0","unread_count":2,
 * "last_message":{"message_time":"1500000000","message_body":".."}}]}
 */
public class MessageType extends Response {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /** 分类id, "3" 为客服消息 */
        private String id;
        private String name;
        private String icon;
        /** "1" 为即时聊天 */
        private String m_type;
        private int unread_count;
        private LastMessage last_message;
        /** 界面状态: 编辑模式下是否选中 */
        private transient boolean checked;
        /** 界面状态: 是否处于编辑模式 */
        private transient boolean edit;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getM_type() {
            return m_type;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        public LastMessage getLast_message() {
            return last_message;
        }

        public void setLast_message(LastMessage last_message) {
            this.last_message = last_message;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }
    }

    /** 最后一条消息 */
    public static class LastMessage {
        /** 秒级时间戳 */
        private String message_time;
        private String message_body;

        public String getMessage_time() {
            return message_time;
        }

        public void setMessage_time(String message_time) {
            this.message_time = message_time;
        }

        public String getMessage_body() {
            return message_body;
        }

        public void setMessage_body(String message_body) {
            this.message_body = message_body;
        }
    }
}
