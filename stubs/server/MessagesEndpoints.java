package server;

import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;
import static server.Endpoints.nw;
import static server.Endpoints.nwLoginExpired;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ShopData.Member;
import server.ShopData.Message;
import server.ShopServer.Req;

/**
 * The messages area's endpoints: message categories and their messages (member_message), the chat
 * between members (member_chat, and the chat server that pushes it to the app's chat page) and feedback
 * (member_feedback). A member's messages are the shared Member.messages (message_new counts them); chats,
 * deleted categories and feedback are kept here.
 */
final class MessagesEndpoints {

    /** A message category, as the seed's "types" list holds it (m_type "1" = the chat list). */
    static final class Type {
        String id;
        String name;
        String icon;
        String m_type;
    }

    /** One chat message between two members. */
    static final class Chat {
        int m_id;
        String f_id;
        String t_id;
        String t_msg;
        String msg_type = "0";
        long time;
        boolean read;
    }

    /** The seed's chats: time given as minutes before the server's start. */
    static final class SeedChat {
        String f_id;
        String t_id;
        String t_msg;
        int minutes_ago;
        boolean read;
    }

    /** One feedback a member sent. */
    static final class Feedback {
        final String member_id;
        final String text;
        final long time;

        Feedback(String memberId, String text, long time) {
            this.member_id = memberId;
            this.text = text;
            this.time = time;
        }
    }

    private final Endpoints e;
    private final List<Type> types = new ArrayList<>();
    private final List<Chat> chats = new ArrayList<>();
    /** member_id -> ids of the categories the member deleted */
    private final Map<String, Set<String>> deletedTypes = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** the customer service's conversations: the userId of the page's userExtends -> the messages sent, in order */
    final Map<String, List<String>> serviceChats = new HashMap<>();
    private int nextChatId = 1;

    MessagesEndpoints(Endpoints e) {
        this.e = e;
        JsonObject seed = e.data.seed.areas.get("messages");
        Gson gson = new Gson();
        if (seed != null) {
            if (seed.has("images")) {
                for (Map.Entry<String, JsonElement> en : seed.getAsJsonObject("images").entrySet()) {
                    e.data.seed.images.putIfAbsent(en.getKey(), gson.fromJson(en.getValue(), ShopData.Image.class));
                }
            }
            if (seed.has("types")) {
                types.addAll(Arrays.asList(gson.fromJson(seed.get("types"), Type[].class)));
            }
            if (seed.has("chats")) {
                for (SeedChat s : gson.fromJson(seed.get("chats"), SeedChat[].class)) {
                    Chat c = new Chat();
                    c.m_id = nextChatId++;
                    c.f_id = s.f_id;
                    c.t_id = s.t_id;
                    c.t_msg = s.t_msg;
                    c.time = e.data.startTime * 1000 - s.minutes_ago * 60000L;
                    c.read = s.read;
                    chats.add(c);
                }
            }
        }
        int id = 1;
        for (Member m : e.data.seed.members) {
            for (Message msg : m.messages) {
                msg.message_id = id++;
                msg.time = e.data.startTime - msg.days_ago * 86400L;
            }
        }

        e.aes("member_message", "message_type_list", this::typeList);     // NetWork
        e.plain("member_message", "message_del", this::deleteTypes);       // RemoteDataHandler
        e.plain("member_message", "message_list", this::messageList);      // HttpRequestCH (encoded, plain reply)
        e.plain("member_message", "message_show", this::messageShow);      // HttpRequestCH GET
        e.plain("member_chat", "get_info", this::memberInfo);
        e.plain("member_chat", "send_msg", this::sendMessage);
        e.plain("member_chat", "ImgUploadForChat", this::sendImage);          // multipart
        e.plain("member_chat", "get_chat_log_mobile", this::chatLog);
        // the chat server (the app's hidden page assets/im/im.html), at the address that get_node_info names
        e.plain("member_chat", "get_node_info", this::nodeInfo);
        String node = java.net.URI.create(e.data.seed.chat_node_url).getPath();
        e.page(node + "/get_msg", this::nodeMessages);
        e.page(node + "/send_msg", this::nodeSend);
        e.page(node + "/del_msg", this::nodeDelete);
        e.plain("member_feedback", "feedback_add", this::addFeedback);
        // the outside customer service that CustomerActivity's page posts to (kefu.wx45.com:8443, see ShopServer)
        e.page("/im/text/YOUR_APP_ID.html", this::customerService);
    }

    private Member memberById(String id) {
        for (Member m : e.data.seed.members) {
            if (m.member_id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private Map<String, Object> chatJson(Chat c) {
        Member from = memberById(c.f_id);
        Member to = memberById(c.t_id);
        return obj("m_id", String.valueOf(c.m_id), "f_id", c.f_id, "f_name", from == null ? "" : from.member_name,
                "t_id", c.t_id, "t_name", to == null ? "" : to.member_name, "t_msg", c.t_msg,
                "add_time", format(c.time), "user", from == null ? "" : e.data.imageUrl(from.avatar),
                "msg_type", c.msg_type);
    }

    private static boolean between(Chat c, String a, String b) {
        return (c.f_id.equals(a) && c.t_id.equals(b)) || (c.f_id.equals(b) && c.t_id.equals(a));
    }

    // ---- categories and messages ----

    /** member_message&op=message_type_list -> MessageType datas[{id, name, icon, m_type, unread_count, last_message}]. */
    private Object typeList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        List<Object> list = new ArrayList<>();
        synchronized (e.data) {
            Set<String> deleted = deletedTypes.getOrDefault(m.member_id, new HashSet<>());
            for (Type t : types) {
                if (deleted.contains(t.id)) {
                    continue;
                }
                int unread = 0;
                long lastTime = -1;
                String lastBody = null;
                if ("1".equals(t.m_type)) {
                    for (Chat c : chats) {
                        if (c.t_id.equals(m.member_id) && !c.read) {
                            unread++;
                        }
                        if ((c.t_id.equals(m.member_id) || c.f_id.equals(m.member_id)) && c.time / 1000 >= lastTime) {
                            lastTime = c.time / 1000;
                            lastBody = c.t_msg;
                        }
                    }
                } else {
                    for (Message msg : m.messages) {
                        if (t.id.equals(msg.message_type)) {
                            unread += msg.read ? 0 : 1;
                            if (msg.time >= lastTime) {
                                lastTime = msg.time;
                                lastBody = msg.body;
                            }
                        }
                    }
                }
                list.add(obj("id", t.id, "name", t.name, "icon", e.data.imageUrl(t.icon), "m_type", t.m_type,
                        "unread_count", unread, "last_message", lastBody == null ? null
                                : obj("message_time", String.valueOf(lastTime), "message_body", lastBody)));
            }
        }
        return nw(r, "datas", list);
    }

    /** member_message&op=message_del {message_type: ids, comma-separated}: the categories and their messages go; datas "1". */
    private Object deleteTypes(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String ids = r.param("message_type", "");
        if (ids.isEmpty()) {
            return rdhError(r, "请选择要删除的消息");
        }
        synchronized (e.data) {
            Set<String> deleted = deletedTypes.computeIfAbsent(m.member_id, k -> new HashSet<>());
            for (String id : ids.split(",")) {
                deleted.add(id.trim());
            }
            m.messages.removeIf(msg -> deleted.contains(msg.message_type));
        }
        return rdh(r, "1");
    }

    /** member_message&op=message_list {message_type, curpage, page} -> MessageData {datas{message_list}, hasmore}, newest first. */
    private Object messageList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return obj("code", 400, "msg", "请登录", "login", "0", "datas", obj("message_list", null));
        }
        String type = r.param("message_type", "");
        List<Message> all = new ArrayList<>();
        synchronized (e.data) {
            for (Message msg : m.messages) {
                if (msg.message_type.equals(type)) {
                    all.add(msg);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.time, a.time));
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        List<Object> list = new ArrayList<>();
        for (Message msg : all.subList(from, to)) {
            list.add(obj("message_id", String.valueOf(msg.message_id), "from_member_id", "0",
                    "to_member_id", m.member_id, "message_body", msg.body, "message_time", String.valueOf(msg.time),
                    "message_open", msg.read ? "1" : "0", "message_type", msg.message_type,
                    "from_member_name", "系统", "to_member_name", m.member_name));
        }
        return obj("code", 200, "msg", "", "hasmore", to < all.size(), "page_total",
                String.valueOf((all.size() + size - 1) / size), "datas", obj("message_list", list));
    }

    /** member_message&op=message_show {message_id}: the message is read. */
    private Object messageShow(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            for (Message msg : m.messages) {
                if (String.valueOf(msg.message_id).equals(r.param("message_id"))) {
                    msg.read = true;
                    return rdh(r, obj("message_id", String.valueOf(msg.message_id), "message_body", msg.body));
                }
            }
        }
        return rdhError(r, "消息不存在");
    }

    // ---- chat ----

    /** The member's chat partners for member_chat&op=get_user_list's "list": u_id -> IMUserList, latest first. */
    Map<String, Object> chatPartners(Member m) {
        Map<String, Chat> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        synchronized (e.data) {
            for (Chat c : chats) {
                String other = c.f_id.equals(m.member_id) ? c.t_id : c.t_id.equals(m.member_id) ? c.f_id : null;
                if (other == null) {
                    continue;
                }
                Chat l = last.get(other);
                if (l == null || c.time >= l.time) {
                    last.put(other, c);
                }
                if (c.t_id.equals(m.member_id) && !c.read) {
                    unread.merge(other, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Chat>> rows = new ArrayList<>(last.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue().time, a.getValue().time));
        Map<String, Object> list = new LinkedHashMap<>();
        for (Map.Entry<String, Chat> row : rows) {
            Member u = memberById(row.getKey());
            list.put(row.getKey(), obj("u_id", row.getKey(), "u_name", u == null ? "" : u.member_name,
                    "avatar", u == null ? "" : e.data.imageUrl(u.avatar), "store_name", "",
                    "msg_one_info", row.getValue().t_msg, "time", format(row.getValue().time),
                    "new_message_num", unread.getOrDefault(row.getKey(), 0)));
        }
        return list;
    }

    /** member_chat&op=get_info {u_id} -> datas {member_info} of the other member, or {error}. */
    private Object memberInfo(Req r) {
        if (e.member(r) == null) {
            return rdhError(r, "请登录");
        }
        Member u = memberById(r.param("u_id", ""));
        if (u == null) {
            return rdhError(r, "用户不存在");
        }
        return rdh(r, obj("member_info", obj("member_id", u.member_id, "member_name", u.member_name,
                "member_avatar", e.data.imageUrl(u.avatar), "grade_id", "0", "store_id", "", "store_name", "",
                "seller_name", "")));
    }

    /** member_chat&op=send_msg {t_id, t_msg} -> datas {msg}: stored for both members, or {error}. */
    private Object sendMessage(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String text = r.param("t_msg", "").trim();
        if (text.isEmpty()) {
            return rdhError(r, "消息内容不能为空");
        }
        Member to = memberById(r.param("t_id", ""));
        if (to == null || to == m) {
            return rdhError(r, "接收人不存在");
        }
        Chat c = new Chat();
        synchronized (e.data) {
            c.m_id = nextChatId++;
            c.f_id = m.member_id;
            c.t_id = to.member_id;
            c.t_msg = text;
            c.time = System.currentTimeMillis();
            chats.add(c);
        }
        return rdh(r, obj("msg", chatJson(c)));
    }

    /** member_chat&op=ImgUploadForChat {t_id, file} -> datas {msg}: the picture is kept, its message stored for both members. */
    private Object sendImage(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return rdhError(r, "请选择图片");
        }
        Member to = memberById(r.param("t_id", ""));
        if (to == null || to == m) {
            return rdhError(r, "接收人不存在");
        }
        Chat c = new Chat();
        c.t_msg = e.data.saveUpload(file, "jpg");
        c.msg_type = "1";
        synchronized (e.data) {
            c.m_id = nextChatId++;
            c.f_id = m.member_id;
            c.t_id = to.member_id;
            c.time = System.currentTimeMillis();
            chats.add(c);
        }
        return rdh(r, obj("msg", chatJson(c)));
    }

    /**
     * member_chat&op=get_chat_log_mobile {t_id, curpage, page} -> datas {list}: the chat with t_id, page 1 the
     * newest, each page oldest first; hasmore while older ones remain. The messages shown to the member are read.
     */
    private Object chatLog(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String other = r.param("t_id", "");
        List<Chat> all = new ArrayList<>();
        synchronized (e.data) {
            for (Chat c : chats) {
                if (between(c, m.member_id, other)) {
                    all.add(c);
                }
            }
            int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
            int page = Math.max(1, r.intParam("curpage", 1));
            int to = Math.max(0, all.size() - (page - 1) * size);
            int from = Math.max(0, to - size);
            List<Object> list = new ArrayList<>();
            for (Chat c : all.subList(from, to)) {
                if (c.t_id.equals(m.member_id)) {
                    c.read = true;
                }
                list.add(chatJson(c));
            }
            Map<String, Object> reply = rdh(r, obj("list", list));
            reply.put("hasmore", from > 0);
            return reply;
        }
    }

    // ---- the chat server ----

    /** member_chat&op=get_node_info -> datas {node_chat, node_site_url}: where the chat page connects. */
    private Object nodeInfo(Req r) {
        return rdh(r, obj("node_chat", true, "node_site_url", e.data.seed.chat_node_url));
    }

    /**
     * node/get_msg {u_id, after} -> the unread messages to u_id newer than after, keyed by m_id ({} when none).
     * Without after (the page connecting) it answers at once; with it, it holds the request up to 20 seconds
     * until a message is pushed (node/send_msg).
     */
    private Object nodeMessages(Req r) {
        String uid = r.param("u_id", "");
        boolean hold = r.param("after") != null;
        int after = r.intParam("after", 0);
        long until = System.currentTimeMillis() + 20000;
        synchronized (e.data) {
            while (true) {
                Map<String, Object> list = new LinkedHashMap<>();
                for (Chat c : chats) {
                    if (c.t_id.equals(uid) && !c.read && c.m_id > after) {
                        list.put(String.valueOf(c.m_id), chatJson(c));
                    }
                }
                long left = until - System.currentTimeMillis();
                if (!list.isEmpty() || !hold || left <= 0) {
                    return list;
                }
                try {
                    e.data.wait(left);
                } catch (InterruptedException ex) {
                    return list;
                }
            }
        }
    }

    /** node/send_msg {msg: the stored message as send_msg gave it} -> datas "1": pushed to its receiver's page. */
    private Object nodeSend(Req r) {
        Map<String, String> msg = ShopServer.jsonToMap(r.param("msg"));
        synchronized (e.data) {
            for (Chat c : chats) {
                if (msg != null && String.valueOf(c.m_id).equals(msg.get("m_id")) && c.f_id.equals(msg.get("f_id"))) {
                    e.data.notifyAll();
                    return rdh(r, "1");
                }
            }
        }
        return rdhError(r, "消息不存在");
    }

    /** node/del_msg {u_id, f_id, max_id} -> datas: how many of f_id's messages to u_id up to max_id it marked read. */
    private Object nodeDelete(Req r) {
        String uid = r.param("u_id", "");
        String fid = r.param("f_id", "");
        int max = r.intParam("max_id", 0);
        int n = 0;
        synchronized (e.data) {
            for (Chat c : chats) {
                if (c.t_id.equals(uid) && c.f_id.equals(fid) && c.m_id <= max && !c.read) {
                    c.read = true;
                    n++;
                }
            }
        }
        return rdh(r, n);
    }

    // ---- feedback ----

    /** member_feedback&op=feedback_add {feedback} -> datas "1", or {error} for an empty one. */
    private Object addFeedback(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String text = r.param("feedback", "").trim();
        if (text.isEmpty()) {
            return rdhError(r, "反馈内容不能为空");
        }
        synchronized (e.data) {
            feedback.add(new Feedback(m.member_id, text, System.currentTimeMillis()));
        }
        return rdh(r, "1");
    }

    // ---- customer service ----

    /**
     * The customer-service page's form {message, zwMessage, userExtends ({userId:"..",name:"..",...})}: a message that
     * is not empty is kept in that user's conversation -> the page with 返回, the conversation and the form to send again.
     */
    private Object customerService(Req r) {
        String user = r.param("userExtends", "");
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("userId:\\s*\"([^\"]*)\"").matcher(user);
        String userId = id.find() ? id.group(1) : "";
        String message = r.param("message", "").trim();
        List<String> items = new ArrayList<>();
        synchronized (e.data) {
            List<String> chat = serviceChats.computeIfAbsent(userId, k -> new ArrayList<>());
            if (!message.isEmpty()) {
                chat.add(message);
            }
            for (String m : chat) {
                items.add("<p>我：" + WebEndpoints.esc(m) + "</p>");
            }
        }
        String form = "<form method=\"post\"><input type=\"hidden\" name=\"userExtends\" value=\"" + WebEndpoints.esc(user)
                + "\"><input type=\"hidden\" name=\"zwMessage\" value=\"" + WebEndpoints.esc(r.param("zwMessage", ""))
                + "\"><textarea id=\"message\" name=\"message\"></textarea><button type=\"submit\">发送</button></form>";
        // as the app's customer.html: #zw_goback, which the app hooks to close the screen, and #message, which it fills
        return WebEndpoints.page("在线客服", "<a id=\"zw_goback\">返回</a>"
                + (items.isEmpty() ? "<p>请输入您要咨询的问题</p>" : String.join("", items)) + form);
    }
}
