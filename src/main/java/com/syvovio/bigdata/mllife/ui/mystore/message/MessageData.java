/*
 * Holds the parsed reply of the member message list request. datas wraps a list of message records
 * whose reply fields all arrive as strings. Each record also carries two local UI flags, edit and
 * checked, which are not filled from the reply and start false.
 */
package com.syvovio.bigdata.mllife.ui.mystore.message;

import com.syvovio.bigdata.mllife.utils.parent.JsonParentCH;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageData extends JsonParentCH {
    public Datas datas;

    public static class Datas implements Serializable {
        /**
         * May be null when a reply has no messages; MyMessageActivity.success checks for that
         * before copying.
         */
        public ArrayList<Message_list> message_list;

        public static class Message_list implements Serializable {
            public String from_member_id;
            public String to_member_id;
            public String message_id;
            public String del_member_id;
            public String message_parent_id;
            public String message_body;
            public String message_time;
            public String message_update_time;
            /**
             * Set to "1" locally once the open request succeeds, so the redrawn row shows the new
             * value.
             */
            public String message_open;
            /**
             * Compared with "1" when a message is opened, choosing msg_system instead of msg_list
             * as the drop type.
             */
            public String message_type;
            public String message_state;
            public String message_ismore;
            public String read_member_id;
            public String from_member_name;
            public String to_member_name;

            public boolean isEdit() {
                return edit;
            }

            public void setEdit(boolean edit) {
                this.edit = edit;
            }

            private boolean edit = false;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            private boolean checked = false;

        }
    }
}
