package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ShopData.Goods;
import server.ShopData.Member;
import server.ShopServer.Req;

import static server.Endpoints.money;
import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;

/** The orders area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class OrdersEndpoints {

    /** order_state values as the app reads them */
    static final String CANCELLED = "0";
    static final String UNPAID = "10";
    static final String PAID = "20";
    static final String SHIPPED = "30";
    static final String DONE = "40";

    /** One goods line of an order. */
    static final class OrderGoods {
        final String rec_id;
        final Goods goods;
        final int num;
        final BigDecimal price;
        /** the member's return of this goods, or null */
        Refund refund;

        OrderGoods(String recId, Goods goods, int num, BigDecimal price) {
            this.rec_id = recId;
            this.goods = goods;
            this.num = num;
            this.price = price;
        }
    }

    /** What the shop's orders and the virtual ones have alike for deleting: their state and the member's delete. */
    abstract static class Kept {
        String state;
        boolean deleted;
    }

    /** An order: one store's goods of a checkout; the orders of one checkout share the pay_sn. */
    static final class Order extends Kept {
        String order_id;
        String order_sn;
        /** "0" goods ordered from the shop, "4" a vending machine's or a juice machine's (the vending area makes them) */
        String order_type = "0";
        String pay_sn;
        String member_id;
        String store_id;
        String store_name;
        final List<OrderGoods> goods = new ArrayList<>();
        BigDecimal goods_amount = BigDecimal.ZERO;
        BigDecimal shipping_fee = BigDecimal.ZERO;
        BigDecimal voucher_price = BigDecimal.ZERO;
        /** the member's voucher used, or null */
        ShopData.Voucher voucher;
        /** paid from the member's balance */
        BigDecimal pd_amount = BigDecimal.ZERO;
        {
            state = UNPAID;
        }
        long add_time;
        long payment_time;
        String payment_name = "";
        String sendtimed = "";
        /** the delivery address (true_name, mob_phone, area_info, address) */
        java.util.Map<String, String> address;
        /** seconds an unpaid order stays open */
        int lock_seconds = 1800;
        /** 0 not evaluated, 1 evaluated, 2 evaluated again */
        int evaluation_state;
        String cancel_reason;
        String express_name = "";
        String shipping_code = "";
        List<String> deliver_info = new ArrayList<>();
        /** the member's refund request for the whole order, or null */
        Refund refund;
        /** goods_id -> the member's evaluations of it (first, then the follow-up) */
        final Map<String, List<Map<String, String>>> evaluations = new LinkedHashMap<>();

        /** what the order costs: goods + freight - voucher */
        BigDecimal amount() {
            return goods_amount.add(shipping_fee).subtract(voucher_price).max(BigDecimal.ZERO);
        }

        /** what is still to be paid online */
        BigDecimal due() {
            return amount().subtract(pd_amount).max(BigDecimal.ZERO);
        }
    }

    /** A refund request: the amount, the buyer's reason and message, the photos sent with it, and the seller's answer. */
    static final class Refund {
        String refund_id;
        String refund_sn;
        BigDecimal amount;
        /** goods returned (a return of one goods; 0 for the whole order's refund) */
        int goods_num;
        String reason_info = "";
        String buyer_message;
        /** 1 waiting for the seller, 2 agreed, 3 refused */
        int seller_state = 1;
        long add_time;
        final List<String> pics = new ArrayList<>();
    }

    private static final String[][] REFUND_REASONS = {{"1", "不想买了"}, {"2", "商品信息拍错"}, {"3", "地址/电话填错了"}, {"4", "其他"}};

    private final Endpoints e;
    private final List<Order> orders = new ArrayList<>();
    private int nextRefundId = 1;
    private int nextOrderId = 1001;

    /** The "orders" block of shop-data.json: orders a member already has, in each state. */
    static final class Seed {
        List<SeedOrder> orders = new ArrayList<>();
    }

    static final class SeedOrder {
        String member_id;
        String state;
        int days_ago;
        List<ShopData.CartLine> goods = new ArrayList<>();
        String express_name = "";
        String shipping_code = "";
        List<String> deliver_info = new ArrayList<>();
        /** the member's voucher that the order used, or null */
        ShopData.Voucher voucher;
    }

    OrdersEndpoints(Endpoints e) {
        this.e = e;
        JsonObject block = e.data.seed.areas.get("orders");
        Seed seed = block == null ? null : new Gson().fromJson(block, Seed.class);
        if (seed != null) {
            int paySn = 1;
            for (SeedOrder so : seed.orders) {
                Order o = new Order();
                int rec = 1;
                for (ShopData.CartLine line : so.goods) {
                    Goods g = e.data.goods(line.goods_id);
                    o.goods.add(new OrderGoods(String.valueOf(rec++), g, line.num, g.payPrice()));
                    o.goods_amount = o.goods_amount.add(g.payPrice().multiply(BigDecimal.valueOf(line.num)));
                }
                ShopData.Store s = e.data.store(o.goods.get(0).goods.store_id);
                o.store_id = s.store_id;
                o.store_name = s.store_name;
                o.pay_sn = "7000" + (paySn++);
                o.state = so.state;
                o.express_name = so.express_name;
                o.shipping_code = so.shipping_code;
                o.deliver_info = so.deliver_info;
                if (so.voucher != null) {
                    o.voucher = so.voucher;
                    o.voucher.end_time = e.data.startTime + so.voucher.valid_days * 86400L;
                    o.voucher_price = new BigDecimal(so.voucher.price);
                }
                for (Member m : e.data.seed.members) {
                    if (m.member_id.equals(so.member_id)) {
                        add(m, o);
                    }
                }
                o.add_time -= so.days_ago * 86400L;
                o.payment_time = UNPAID.equals(o.state) || CANCELLED.equals(o.state) ? 0 : o.add_time + 60;
                o.payment_name = o.payment_time > 0 ? "余额支付" : "";
                o.pd_amount = o.payment_time > 0 ? o.amount() : BigDecimal.ZERO;
            }
        }
        e.plain("member_order", "order_list", this::orderList);
        e.plain("member_order", "order_cancel", this::cancel);
        e.plain("member_order", "order_receive_v2", this::receive);
        e.plain("member_order", "change_state", r -> delete(r, this::order));
        e.aes("member_order", "payment_order_time", this::paymentTime);
        e.plain("member_order", "show_order", this::showOrder);
        e.plain("member_order", "search_deliver", this::searchDeliver);
        e.aes("member_order", "order_deliver_state", this::deliverState);
        e.plain("member_evaluate", "add", this::evaluate);
        e.plain("member_cart", "cart_add_repeat", this::buyAgain);
        e.plain("member_evaluate", "swfupload", this::uploadPhoto);
        e.plain("member_refund", "refund_reason", this::refundReasons);
        e.plain("member_refund", "add_refund_all", this::refundOrder);
        e.plain("member_refund", "view", this::refundView);
        e.plain("member_refund", "refund_goods_list", this::refundGoodsList);
        e.plain("member_refund", "add_refund", this::returnGoods);
        e.plain("member_return", "view", this::refundView);
        // virtual orders
        VrSeed vrSeed = block == null ? null : new Gson().fromJson(block, VrSeed.class);
        if (vrSeed != null) {
            for (SeedVrOrder so : vrSeed.vr_orders) {
                VrOrder o = new VrOrder();
                o.order_id = String.valueOf(nextOrderId++);
                o.order_sn = "8000" + (e.data.startTime % 100000) + o.order_id;
                o.member_id = so.member_id;
                o.goods = e.data.goods(so.goods_id);
                o.num = so.num;
                o.state = so.state;
                o.add_time = System.currentTimeMillis() / 1000 - so.days_ago * 86400L;
                vrOrders.add(o);
            }
        }
        e.plain("member_vr_order", "order_list", this::vrOrderList);
    }

    /** Stores a new order of the member, numbering it; returns it. */
    synchronized Order add(Member m, Order o) {
        o.order_id = String.valueOf(nextOrderId++);
        o.order_sn = "9000" + (e.data.startTime % 100000) + o.order_id;
        o.member_id = m.member_id;
        o.add_time = System.currentTimeMillis() / 1000;
        orders.add(o);
        return o;
    }

    /** The member's orders paid with the given pay_sn. */
    synchronized List<Order> byPaySn(Member m, String paySn) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.member_id.equals(m.member_id) && o.pay_sn.equals(paySn)) {
                list.add(o);
            }
        }
        return list;
    }

    // ---- the member's orders ----

    private static final String[] STATE_DESC = {CANCELLED, "已取消", UNPAID, "待付款", PAID, "待发货", SHIPPED, "待收货", DONE, "交易完成"};

    private static String stateDesc(String state) {
        for (int i = 0; i < STATE_DESC.length; i += 2) {
            if (STATE_DESC[i].equals(state)) {
                return STATE_DESC[i + 1];
            }
        }
        return "";
    }

    /** Seconds left to pay an unpaid order (0 once the time is up). */
    private static int lockLeft(Order o) {
        long left = o.add_time + o.lock_seconds - System.currentTimeMillis() / 1000;
        return (int) Math.max(0, left);
    }

    /** Unpaid orders whose time to pay ran out are cancelled, and the balance and vouchers they used go back. */
    private void expire(Member m) {
        synchronized (e.data) {
            for (Order o : orders) {
                if (o.member_id.equals(m.member_id) && UNPAID.equals(o.state) && lockLeft(o) == 0) {
                    cancelOrder(m, o, "支付超时");
                }
            }
        }
    }

    /** A cancelled order gives back the balance and the voucher it used. */
    private void cancelOrder(Member m, Order o, String reason) {
        o.state = CANCELLED;
        o.cancel_reason = reason;
        if (o.voucher != null) {
            m.vouchers.add(o.voucher);
            o.voucher = null;
        }
        giveBack(m, o.pd_amount, o.goods);
        o.pd_amount = BigDecimal.ZERO;
    }

    /** What a cancelled order took goes back: the balance it was paid from to the member, its goods to stock. */
    static void giveBack(Member m, BigDecimal pdAmount, List<OrderGoods> goods) {
        m.balance = money(new BigDecimal(m.balance).add(pdAmount));
        for (OrderGoods g : goods) {
            g.goods.storage += g.num;
        }
    }

    /** The member's order by order_id (not deleted), or null. */
    private Order order(Member m, String orderId) {
        for (Order o : orders) {
            if (o.member_id.equals(m.member_id) && o.order_id.equals(orderId) && !o.deleted) {
                return o;
            }
        }
        return null;
    }

    private static boolean shippedOrDone(Order o) {
        return SHIPPED.equals(o.state) || DONE.equals(o.state);
    }

    /** A goods can be returned once its order is shipped, unless the whole order is refunded or the goods' return stands. */
    private static boolean returnable(Order o, OrderGoods g) {
        return shippedOrDone(o) && o.refund == null && (g.refund == null || g.refund.seller_state == 3);
    }

    private List<Object> goodsOf(Order o) {
        List<Object> list = new ArrayList<>();
        for (OrderGoods g : o.goods) {
            String image = e.data.imageUrl(g.goods.image);
            Map<String, Object> item = obj("rec_id", g.rec_id, "order_id", o.order_id, "goods_id", g.goods.goods_id,
                    "goods_name", g.goods.goods_name, "goods_price", money(g.price), "goods_num", String.valueOf(g.num),
                    "goods_pay_price", money(g.price), "original_price", g.goods.price, "goods_image_url", image,
                    "image_url", image, "icon_image_url", "", "share_goods_image", image, "goods_type", "1",
                    "is_presell", "0", "is_normal", "1", "refund", returnable(o, g) ? "1" : "0");
            // the goods' return (no refund_id: none yet); if_log 1 once the buyer has sent the goods back
            if (g.refund != null) {
                item.put("refund_list", obj("refund_id", g.refund.refund_id, "seller_state", String.valueOf(g.refund.seller_state),
                        "refund_state", "1", "if_log", 0));
            } else if (shippedOrDone(o)) {
                item.put("refund_list", obj());
            }
            list.add(item);
        }
        return list;
    }

    /** An order as OrderList3 reads it. */
    private Map<String, Object> listItem(Order o) {
        int goodsNum = 0;
        for (OrderGoods g : o.goods) {
            goodsNum += g.num;
        }
        boolean done = DONE.equals(o.state);
        return obj("order_id", o.order_id, "order_sn", o.order_sn, "order_type", o.order_type, "order_state", o.state,
                "state_desc", done && o.evaluation_state == 0 ? "待评价" : stateDesc(o.state),
                "order_amount", money(o.amount()), "order_actual_price", money(o.amount()),
                "shipping_fee", money(o.shipping_fee), "freeforfirst", "0", "order_goods_num", String.valueOf(goodsNum),
                "evaluation_state", String.valueOf(Math.min(o.evaluation_state, 1)),
                "if_cancel", String.valueOf(UNPAID.equals(o.state)), "if_receive", String.valueOf(SHIPPED.equals(o.state)),
                "if_lock", String.valueOf(o.refund != null && o.refund.seller_state == 1), "if_finnished", done && o.evaluation_state == 2 ? 1 : 0,
                "is_normal", "1", "is_picking", "0", "is_arrived", "0", "is_vr_order", "0", "is_delay", "0",
                "is_exchange", "0", "is_voucher", o.voucher_price.signum() > 0 ? "1" : "0",
                // a paid order not yet shipped can be refunded: "0" until a refund is asked for, then its id
                "refund_id", o.refund != null ? o.refund.refund_id : PAID.equals(o.state) ? "0" : "",
                // after-sales: 1 the order takes refunds (paid: the whole order) and returns (shipped: each goods)
                "refund_return_type", PAID.equals(o.state) || shippedOrDone(o) ? "1" : "2",
                "seller_state", o.refund == null ? "" : String.valueOf(o.refund.seller_state),
                "extend_store", obj("store_id", o.store_id, "store_name", o.store_name), "extend_order_goods", goodsOf(o));
    }

    /** Which list tab an order shows in: -1 all, 0 unpaid, 1 paid and not yet received, 3 to evaluate, 5/6 after-sales. */
    private static boolean inTab(Order o, int type) {
        switch (type) {
            case 0:
                return UNPAID.equals(o.state);
            case 1:
                return PAID.equals(o.state) || SHIPPED.equals(o.state);
            case 3:
                return DONE.equals(o.state) && o.evaluation_state == 0;
            case 5: // after-sales: a refund or a return can be asked for
                return PAID.equals(o.state) || o.goods.stream().anyMatch(g -> returnable(o, g));
            case 6: // after-sales: refunds and returns asked for
                return o.refund != null || o.goods.stream().anyMatch(g -> g.refund != null);
            default:
                return true;
        }
    }

    /** member_order&op=order_list {type, curpage, page} -> datas {order_group_list[{pay_sn, pay_amount, order_lock_time, order_list}]}, hasmore. */
    private Object orderList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        expire(m);
        int type = r.intParam("type", -1);
        Map<String, List<Order>> groups = new LinkedHashMap<>();
        synchronized (e.data) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.member_id.equals(m.member_id) && !o.deleted && inTab(o, type)) {
                    groups.computeIfAbsent(o.pay_sn, k -> new ArrayList<>()).add(o);
                }
            }
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (List<Order> group : groups.values()) {
            BigDecimal due = BigDecimal.ZERO;
            List<Object> items = new ArrayList<>();
            for (Order o : group) {
                items.add(listItem(o));
                if (UNPAID.equals(o.state)) {
                    due = due.add(o.due());
                }
            }
            Order first = group.get(0);
            boolean unpaid = UNPAID.equals(first.state);
            all.add(obj("pay_sn", first.pay_sn, "pay_amount", unpaid ? money(due) : "", "add_time", String.valueOf(first.add_time),
                    "is_vr_order", "0", "freeforfirst", "0", "credit_debt", "0",
                    "order_lock_time", unpaid ? lockLeft(first) : -1, "order_list", items));
        }
        // the virtual orders among them, newest first
        synchronized (e.data) {
            all.addAll(virtual.orderGroups(m, type));
        }
        all.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("add_time")), Long.parseLong((String) a.get("add_time"))));
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        // no orders: "", as the list screens test it for empty
        Map<String, Object> reply = rdh(r, obj("order_group_list", from == to ? "" : new ArrayList<>(all.subList(from, to))));
        reply.put("hasmore", to < all.size());
        reply.put("page_now", page);
        return reply;
    }

    /** How many of the member's orders a list tab holds (my store's badges). */
    int count(Member m, int type) {
        expire(m);
        int n = 0;
        synchronized (e.data) {
            for (Order o : orders) {
                if (o.member_id.equals(m.member_id) && !o.deleted && inTab(o, type)) {
                    n++;
                }
            }
            n += virtual.orderGroups(m, type).size();
        }
        return n;
    }

    /** member_order&op=order_cancel {order_id, reason_id}: an unpaid order is cancelled -> datas "1" or {error}. */
    private Object cancel(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null || !UNPAID.equals(o.state)) {
                return rdhError(r, "该订单不能取消");
            }
            cancelOrder(m, o, r.param("reason_id", ""));
        }
        return rdh(r, "1");
    }

    /** member_order&op=order_receive_v2 {order_id}: a shipped order is received -> datas "1" or {error}. */
    private Object receive(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null || !SHIPPED.equals(o.state)) {
                return rdhError(r, "该订单不能确认收货");
            }
            o.state = DONE;
        }
        return rdh(r, "1");
    }

    /**
     * member_order or member_vr_order &op=change_state {order_id, state_type=order_delete}: a cancelled or finished order
     * of the member (as find finds it) leaves the lists.
     */
    Object delete(Req r, java.util.function.BiFunction<Member, String, ? extends Kept> find) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        if (!"order_delete".equals(r.param("state_type"))) {
            return rdhError(r, "参数错误");
        }
        synchronized (e.data) {
            Kept o = find.apply(m, r.param("order_id", ""));
            if (o == null || !(CANCELLED.equals(o.state) || DONE.equals(o.state))) {
                return rdhError(r, "该订单不能删除");
            }
            o.deleted = true;
        }
        return rdh(r, "1");
    }

    /** member_order&op=payment_order_time {pay_sn} -> OrderLockTime {pay_sn, pay_amount, order_lock_time, order_type}. */
    private Object paymentTime(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        expire(m);
        List<Order> list = byPaySn(m, r.param("pay_sn", ""));
        BigDecimal due = BigDecimal.ZERO;
        int lock = 0;
        for (Order o : list) {
            if (UNPAID.equals(o.state)) {
                due = due.add(o.due());
                lock = lockLeft(o);
            }
        }
        if (due.signum() == 0) {
            return Endpoints.nwError(400, "订单已取消或已支付");
        }
        return Endpoints.nw(r, "pay_sn", r.param("pay_sn"), "pay_amount", money(due), "pay_credit_debt", "0",
                "is_vr_order", "0", "order_lock_time", lock, "order_type", "0");
    }

    /** member_order&op=show_order {order_id} -> datas: the order's detail (OrderDetailData). */
    private Object showOrder(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        expire(m);
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null) {
                return rdhError(r, "订单不存在");
            }
            Map<String, String> a = o.address == null ? new LinkedHashMap<>() : o.address;
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ShopData.Store s = e.data.store(o.store_id);
            GoodsEndpoints.StorePage service = e.goods.page(o.store_id);
            return rdh(r, obj("order_id", o.order_id, "order_sn", o.order_sn, "order_type", o.order_type,
                    "order_amount", money(o.amount()), "goods_total", money(o.goods_amount),
                    "shipping_fee", money(o.shipping_fee), "voucher_price", money(o.voucher_price), "mansong_amount", "0",
                    "order_state", o.state, "state_desc", listItem(o).get("state_desc"), "is_exchange", "0",
                    "freeforfirst", "0", "add_time", f.format(new java.util.Date(o.add_time * 1000)),
                    "payment_time", o.payment_time == 0 ? "" : f.format(new java.util.Date(o.payment_time * 1000)),
                    "payment_name", o.payment_name, "sendtimed", o.sendtimed, "store_id", o.store_id,
                    "store_name", o.store_name, "store_member_id", service.member_id, "store_member_name", service.member_name,
                    "is_other_service", s.is_other_service, "other_service_id", s.other_service_id,
                    "less_more_repair_desc", "", "delivery_code", "", "dlyo_pickup_code", "",
                    "order_send_voucher_desc", "", "is_normal", "1", "packet_sn", "", "packet_desc", "",
                    "packet_hover_url", "", "share_title", "", "share_content", "", "share_main_img", "",
                    "refund_id", o.refund == null ? "0" : o.refund.refund_id,
                    "reciver_info", obj("re_true_name", a.getOrDefault("true_name", ""),
                            "re_address", a.getOrDefault("area_info", "") + a.getOrDefault("address", ""),
                            "re_phone", a.getOrDefault("mob_phone", ""), "reciver_name", a.getOrDefault("true_name", ""),
                            "dlyp", "", "tel_phone", a.getOrDefault("mob_phone", ""),
                            "address", a.getOrDefault("area_info", "") + a.getOrDefault("address", ""),
                            "container", "", "deliver_service_name", o.express_name),
                    "extend_order_goods", goodsOf(o)));
        }
    }

    /** member_order&op=search_deliver {order_id} -> datas {express_name, shipping_code, deliver_info[]} or {error}. */
    private Object searchDeliver(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null || o.shipping_code.isEmpty()) {
                return rdhError(r, "暂无物流信息");
            }
            return rdh(r, obj("express_name", o.express_name, "shipping_code", o.shipping_code,
                    "deliver_info", o.deliver_info));
        }
    }

    /** member_cart&op=cart_add_repeat {order_id}: the order's goods go into the cart again -> datas {} or {error}. */
    private Object buyAgain(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<OrderGoods> goods;
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null) {
                return rdhError(r, "订单不存在");
            }
            goods = new ArrayList<>(o.goods);
        }
        for (OrderGoods g : goods) {
            String error = e.data.addToCart(ShopData.memberOwner(m), g.goods.goods_id, g.num);
            if (error != null) {
                return rdhError(r, g.goods.goods_name + error);
            }
        }
        return rdh(r, obj());
    }

    /** member_order&op=order_deliver_state {order_id} -> datas {payment_time, shipping_time, finnshed_time, evaluation_time} ("0" = not yet). */
    private Object deliverState(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null) {
                return Endpoints.nwError(400, "订单不存在");
            }
            boolean shipped = SHIPPED.equals(o.state) || DONE.equals(o.state);
            return Endpoints.nw(r, "datas", obj("evaluation_time", o.evaluation_state > 0 ? String.valueOf(o.payment_time + 3 * 86400L) : "0",
                    "finnshed_time", DONE.equals(o.state) ? String.valueOf(o.payment_time + 2 * 86400L) : "0",
                    "shipping_time", shipped ? String.valueOf(o.payment_time + 3600) : "0",
                    "payment_time", String.valueOf(o.payment_time)));
        }
    }

    /**
     * member_evaluate&op=add {order_id, again_evaluate, anony, goods_<id>_score_, goods_<id>_comment_, evaluate_image_<id>,
     * store_deliverycredit, store_servicecredit}: a finished order's goods are evaluated (then once more) -> datas text or {error}.
     */
    private Object evaluate(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        boolean again = "1".equals(r.param("again_evaluate"));
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null || !DONE.equals(o.state) || o.evaluation_state != (again ? 1 : 0)) {
                return rdhError(r, "该订单不能评价");
            }
            if (!again && (r.param("store_deliverycredit") == null || r.param("store_servicecredit") == null)) {
                return rdhError(r, "请为店铺服务评分");
            }
            for (OrderGoods g : o.goods) {
                String comment = r.param("goods_" + g.goods.goods_id + "_comment_", "").trim();
                if (comment.isEmpty()) {
                    return rdhError(r, "请填写" + g.goods.goods_name + "的评价内容");
                }
            }
            for (OrderGoods g : o.goods) {
                String id = g.goods.goods_id;
                o.evaluations.computeIfAbsent(id, k -> new ArrayList<>()).add(new LinkedHashMap<>(Map.of(
                        "score", r.param("goods_" + id + "_score_", "5"),
                        "comment", r.param("goods_" + id + "_comment_", "").trim(),
                        "images", r.param("evaluate_image_" + id, ""),
                        "anony", r.param("anony", "0"))));
            }
            o.evaluation_state = again ? 2 : 1;
        }
        return rdh(r, again ? "追加评价成功" : "评价成功");
    }

    /** member_evaluate&op=swfupload (multipart file): the photo is kept -> datas {state "true", file_name} or {state, message}. */
    private Object uploadPhoto(Req r) {
        if (e.member(r) == null) {
            return rdhError(r, "请重新登录");
        }
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return rdh(r, obj("state", "false", "message", "请选择图片"));
        }
        String name = "evaluate_" + System.nanoTime() + ".jpg";
        e.data.uploads.put(name, file);
        return rdh(r, obj("state", "true", "file_name", name));
    }

    // ---- refunds ----

    /** member_refund&op=refund_reason -> datas {reason_list[{reason_id, reason_info}]}. */
    private Object refundReasons(Req r) {
        if (e.member(r) == null) {
            return rdhError(r, "请重新登录");
        }
        List<Object> list = new ArrayList<>();
        for (String[] reason : REFUND_REASONS) {
            list.add(obj("reason_id", reason[0], "reason_info", reason[1]));
        }
        return rdh(r, obj("reason_list", list));
    }

    /**
     * member_refund&op=add_refund_all (multipart) {order_id, buyer_message, refund_amount, refund_pic1..3}: a refund
     * of a paid, not yet shipped order is asked for; the photos are kept -> datas "1" or {error}.
     */
    private Object refundOrder(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请重新登录");
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            if (o == null || !PAID.equals(o.state) || (o.refund != null && o.refund.seller_state != 3)) {
                return rdhError(r, "该订单不能申请退款");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("refund_amount", ""));
            } catch (NumberFormatException ex) {
                return rdhError(r, "退款金额不正确");
            }
            if (amount.signum() <= 0 || amount.compareTo(o.amount()) > 0) {
                return rdhError(r, "退款金额不能超过" + money(o.amount()) + "元");
            }
            String message = r.param("buyer_message", "").trim();
            if (message.isEmpty()) {
                return rdhError(r, "请填写退款说明");
            }
            o.refund = newRefund(r, o, amount, message);
        }
        return rdh(r, "1");
    }

    /** A new refund of the order (the request's photos kept), numbered. */
    private Refund newRefund(Req r, Order o, BigDecimal amount, String message) {
        Refund refund = new Refund();
        refund.refund_id = String.valueOf(nextRefundId++);
        refund.refund_sn = "6000" + o.order_sn;
        refund.amount = amount;
        refund.buyer_message = message;
        refund.add_time = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 3; i++) {
            byte[] pic = r.files.get("refund_pic" + i);
            if (pic != null) {
                String name = "refund_" + refund.refund_id + "_" + i + ".jpg";
                e.data.uploads.put(name, pic);
                refund.pics.add(name);
            }
        }
        return refund;
    }

    /** The order's goods by rec_id, or null (also without the order). */
    private OrderGoods orderGoods(Order o, String recId) {
        for (OrderGoods g : o == null ? new ArrayList<OrderGoods>() : o.goods) {
            if (g.rec_id.equals(recId)) {
                return g;
            }
        }
        return null;
    }

    /** member_refund&op=refund_goods_list {order_id, goods_id (the rec_id)} -> datas {refund_goods_list[the goods, what it may refund]} or {error}. */
    private Object refundGoodsList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请重新登录");
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            OrderGoods g = orderGoods(o, r.param("goods_id", ""));
            if (g == null || !returnable(o, g)) {
                return rdhError(r, "该商品不能退货");
            }
            return rdh(r, obj("refund_goods_list", List.of(obj("goods_id", g.goods.goods_id, "goods_name", g.goods.goods_name,
                    "goods_price", money(g.price), "goods_num", String.valueOf(g.num),
                    "refund_amount", money(g.price.multiply(BigDecimal.valueOf(g.num))), "order_state", o.state,
                    "goods_image", e.data.imageUrl(g.goods.image)))));
        }
    }

    /**
     * member_refund&op=add_refund (multipart) {order_id, rec_id, reason_id, goods_num, refund_amount, buyer_message,
     * refund_pic1..3}: a return of one goods of a shipped order is asked for -> datas "1" or {error}.
     */
    private Object returnGoods(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请重新登录");
        }
        synchronized (e.data) {
            Order o = order(m, r.param("order_id", ""));
            OrderGoods g = orderGoods(o, r.param("rec_id", ""));
            if (g == null || !returnable(o, g)) {
                return rdhError(r, "该商品不能退货");
            }
            int num;
            BigDecimal amount;
            try {
                num = Integer.parseInt(r.param("goods_num", ""));
                amount = new BigDecimal(r.param("refund_amount", ""));
            } catch (NumberFormatException ex) {
                return rdhError(r, "退货数量或金额不正确");
            }
            if (num <= 0 || num > g.num) {
                return rdhError(r, "退货数量不能大于" + g.num);
            }
            BigDecimal most = g.price.multiply(BigDecimal.valueOf(num));
            if (amount.signum() <= 0 || amount.compareTo(most) > 0) {
                return rdhError(r, "退款金额不能超过" + money(most) + "元");
            }
            String message = r.param("buyer_message", "").trim();
            if (message.isEmpty()) {
                return rdhError(r, "请填写退货说明");
            }
            Refund refund = newRefund(r, o, amount, message);
            refund.refund_sn = refund.refund_sn + g.rec_id;
            refund.goods_num = num;
            for (String[] reason : REFUND_REASONS) {
                if (reason[0].equals(r.param("reason_id"))) {
                    refund.reason_info = reason[1];
                }
            }
            g.refund = refund;
        }
        return rdh(r, "1");
    }

    /**
     * member_refund&op=view / member_return&op=view {refund_id} -> datas {refund (return: return, return_e_name){...},
     * pic_list[]}: the progress of a refund or of a goods' return.
     */
    private Object refundView(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请重新登录");
        }
        boolean isReturn = "member_return".equals(r.query.get("act"));
        synchronized (e.data) {
            for (Order o : orders) {
                List<Refund> refunds = new ArrayList<>();
                if (!isReturn && o.refund != null) {
                    refunds.add(o.refund);
                }
                for (OrderGoods g : o.goods) {
                    if (isReturn && g.refund != null) {
                        refunds.add(g.refund);
                    }
                }
                for (Refund f : refunds) {
                    if (!o.member_id.equals(m.member_id) || !f.refund_id.equals(r.param("refund_id"))) {
                        continue;
                    }
                    List<Object> pics = new ArrayList<>();
                    for (String p : f.pics) {
                        pics.add("http://www.shop.example/upload/" + p);
                    }
                    // title_seller_state "1" once the seller has answered
                    Map<String, Object> view = obj("order_id", o.order_id, "refund_sn", f.refund_sn,
                            "refund_amount", money(f.amount), "goods_num", String.valueOf(f.goods_num),
                            "seller_state", String.valueOf(f.seller_state),
                            "refund_state", "1", "buyer_message", f.buyer_message, "seller_message", "",
                            "admin_message", "", "reason_info", f.reason_info,
                            "title_seller_state", f.seller_state > 1 ? "1" : "0", "title_ship_state", "0",
                            "title_admin_state", "", "invoice_no", "", "admin_time", "", "seller_time", "");
                    return isReturn ? rdh(r, obj("return", view, "return_e_name", null, "pic_list", pics))
                            : rdh(r, obj("refund", view, "pic_list", pics));
                }
            }
        }
        return rdhError(r, "退款记录不存在");
    }

    // ---- virtual orders ----

    /** The "orders" block's vr_orders: virtual goods orders a member already has. */
    static final class VrSeed {
        List<SeedVrOrder> vr_orders = new ArrayList<>();
    }

    static final class SeedVrOrder {
        String member_id;
        String state;
        int days_ago;
        String goods_id;
        int num;
    }

    /** A virtual goods order: one goods, its codes used in the store. */
    static final class VrOrder extends Kept {
        String order_id;
        String order_sn;
        String member_id;
        Goods goods;
        int num;
        long add_time;
        String buyer_phone = "";
        /** the pick-up point chosen ("" = none) */
        String dlyp_address_name = "";
        /** paid from the member's balance */
        BigDecimal pd_amount = BigDecimal.ZERO;
        /** given once the order is paid */
        final List<VirtualEndpoints.Code> codes = new ArrayList<>();
        /** the member's refund request, or null */
        VirtualEndpoints.VrRefund refund;

        BigDecimal amount() {
            return goods.payPrice().multiply(BigDecimal.valueOf(num));
        }
    }

    final List<VrOrder> vrOrders = new ArrayList<>();
    /** buying virtual goods and their refunds; its orders show in the order list too */
    VirtualEndpoints virtual;

    /** Which tab a virtual order shows in: 10 unpaid, 20 paid, 50 refund (paid: a refund can be asked for, or was), 1 all. */
    private static boolean inVrTab(VrOrder o, int type) {
        switch (type) {
            case 10:
                return UNPAID.equals(o.state);
            case 20:
                return PAID.equals(o.state) && o.refund == null;
            case 50:
                return PAID.equals(o.state);
            default:
                return true;
        }
    }

    /** member_vr_order&op=order_list {type, curpage, page} -> datas {order_list[VirtualList]}, hasmore. */
    private Object vrOrderList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        int type = r.intParam("type", 1);
        List<VrOrder> all = new ArrayList<>();
        synchronized (e.data) {
            for (int i = vrOrders.size() - 1; i >= 0; i--) {
                VrOrder o = vrOrders.get(i);
                if (o.member_id.equals(m.member_id) && !o.deleted && inVrTab(o, type)) {
                    all.add(o);
                }
            }
        }
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        List<Object> list = new ArrayList<>();
        for (VrOrder o : all.subList(from, to)) {
            list.add(obj("order_id", o.order_id, "order_sn", o.order_sn, "store_name", e.data.store(o.goods.store_id).store_name,
                    "add_time", String.valueOf(o.add_time), "order_amount", money(o.amount()), "order_state", o.state,
                    "pd_amount", money(o.pd_amount), "rcb_amount", "0.00",
                    "refund_id", o.refund == null ? "" : o.refund.refund_id,
                    "admin_state", o.refund == null ? "" : String.valueOf(o.refund.admin_state), "evaluation_state", "0",
                    "use_state", "0", "goods_id", o.goods.goods_id, "goods_name", o.goods.goods_name,
                    "goods_num", String.valueOf(o.num), "goods_price", money(o.goods.payPrice()),
                    "goods_image_url", e.data.imageUrl(o.goods.image), "icon_image_url", ""));
        }
        Map<String, Object> reply = rdh(r, obj("order_list", list));
        reply.put("hasmore", to < all.size());
        reply.put("page_now", page);
        return reply;
    }
}
