package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.OrdersEndpoints.OrderGoods;
import server.OrdersEndpoints.VrOrder;
import server.ShopData.Goods;
import server.ShopData.Member;
import server.ShopServer.Req;

import static server.Endpoints.money;
import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;

/**
 * Virtual goods (a service voucher, a card top-up): buying them (member_vr_buy), their orders with the codes that the
 * store takes (member_vr_order, kept with OrdersEndpoints' virtual orders), and refunds of unused codes (member_vr_refund).
 */
final class VirtualEndpoints {

    /** A code of a virtual order: vr_state 0 unused, 1 used, 2 expired; vr_indate in seconds. */
    static final class Code {
        String vr_code;
        String vr_state = "0";
        long vr_indate;
    }

    /** A refund asked for: the codes given back, the amount, the buyer's message; admin_state 1 waiting, 2 agreed, 3 refused. */
    static final class VrRefund {
        String refund_id;
        String refund_sn;
        BigDecimal amount;
        String buyer_message;
        int admin_state = 1;
        final List<String> codes = new ArrayList<>();
    }

    /** The "virtual" block of shop-data.json: the pick-up points (dlyp_id, dlyp_address_name) where a goods' codes are taken. */
    static final class Seed {
        Map<String, List<Map<String, String>>> pickup_points = new LinkedHashMap<>();
    }

    private static final int LOCK_SECONDS = 1800;

    private final Endpoints e;
    private final Seed seed;
    private int nextOrderId = 5001;
    private int nextRefundId = 1;
    private long nextCode = 1;

    VirtualEndpoints(Endpoints e) {
        this.e = e;
        JsonObject block = e.data.seed.areas.get("virtual");
        seed = block == null ? new Seed() : new Gson().fromJson(block, Seed.class);
        e.orders.virtual = this;
        for (VrOrder o : e.orders.vrOrders) {
            Member m = memberOf(o.member_id);
            o.buyer_phone = m == null ? "" : m.mobile;
            if (OrdersEndpoints.PAID.equals(o.state)) {
                o.pd_amount = o.amount();
                giveCodes(o);
            }
        }
        e.plain("member_buy", "check_quick_buy", this::checkQuickBuy);
        e.plain("member_vr_buy", "buy_step1", this::buyStep1);
        e.plain("member_vr_buy", "check_buy_step", this::checkBuyStep);
        e.plain("member_vr_buy", "buy_step3_v2", this::buyStep3);
        e.plain("member_vr_order", "show_order", this::showOrder);
        e.plain("member_vr_order", "order_cancel", this::cancel);
        e.plain("member_vr_order", "change_state", r -> e.orders.delete(r, this::order));
        e.plain("member_vr_refund", "refund_apply", this::refundApply);
        e.plain("member_vr_refund", "add_refund", this::addRefund);
        e.plain("member_vr_refund", "refund_progress", this::refundProgress);
    }

    private Member memberOf(String memberId) {
        for (Member m : e.data.seed.members) {
            if (m.member_id.equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    /** The goods detail's virtual fields: the codes' last day (seconds), the buy limit, refunds of expired codes. */
    static void describe(ShopData data, Goods g, Map<String, Object> info) {
        if ("1".equals(g.is_virtual)) {
            info.put("virtual_indate", String.valueOf(data.startTime + g.virtual_days * 86400L));
            info.put("virtual_limit", String.valueOf(g.virtual_limit));
            info.put("virtual_invalid_refundtiny", "1");
        }
    }

    /** One code per goods bought, valid for the goods' days from now. */
    private void giveCodes(VrOrder o) {
        long indate = System.currentTimeMillis() / 1000 + o.goods.virtual_days * 86400L;
        for (int i = 0; i < o.num; i++) {
            Code c = new Code();
            c.vr_code = String.format("%s%06d", o.order_id, nextCode++);
            c.vr_indate = indate;
            o.codes.add(c);
        }
    }

    private List<Map<String, String>> pickupPoints(Goods g) {
        return seed.pickup_points.getOrDefault(g.goods_id, new ArrayList<>());
    }

    /** Why the member can't buy the quantity of the goods, or null: virtual goods, in stock, within the member's limit. */
    private String buyError(Member m, Goods g, int quantity) {
        if (g == null || !"1".equals(g.is_virtual)) {
            return "该商品不是虚拟商品";
        }
        if (quantity < 1) {
            return "购买数量错误";
        }
        if (quantity > g.storage) {
            return "库存不足";
        }
        int bought = 0;
        for (VrOrder o : e.orders.vrOrders) {
            if (o.member_id.equals(m.member_id) && o.goods == g && !OrdersEndpoints.CANCELLED.equals(o.state)) {
                bought += o.num;
            }
        }
        if (g.virtual_limit > 0 && bought + quantity > g.virtual_limit) {
            return "该商品每人最多购买" + g.virtual_limit + "件";
        }
        return null;
    }

    /** member_buy&op=check_quick_buy {goods_id "id|num", is_virtual}: buy-now of a virtual goods may go on -> datas "1" or {error}. */
    private Object checkQuickBuy(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String[] idNum = r.param("goods_id", "").split("\\|");
        int quantity = idNum.length > 1 ? Integer.parseInt(idNum[1]) : 1;
        synchronized (e.data) {
            String error = buyError(m, e.data.goods(idNum[0]), quantity);
            return error == null ? rdh(r, "1") : rdhError(r, error);
        }
    }

    /**
     * member_vr_buy&op=buy_step1 {cart_id: the goods id, quantity} -> datas {goods_info, member_info (balance, pay password
     * set), store_info, voucher_t_id, delivery_list: the store's pick-up points} or {error}.
     */
    private Object buyStep1(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        Goods g = e.data.goods(r.param("cart_id", ""));
        int quantity = r.intParam("quantity", 1);
        synchronized (e.data) {
            String error = buyError(m, g, quantity);
            if (error != null) {
                return rdhError(r, error);
            }
        }
        String image = e.data.imageUrl(g.image);
        return rdh(r, obj("goods_info", obj("goods_id", g.goods_id, "goods_name", g.goods_name,
                        "goods_price", money(g.payPrice()), "quantity", String.valueOf(quantity),
                        "goods_total", money(g.payPrice().multiply(BigDecimal.valueOf(quantity))),
                        "goods_image_url", image, "icon_image_url", "", "is_bind_coupons", "0"),
                "member_info", obj("ifpaypwd", m.pay_password == null ? "0" : "1", "available_rc_balance", "0",
                        "userbalance", m.balance, "credit", "0"),
                "store_info", obj("store_id", g.store_id, "store_name", e.data.store(g.store_id).store_name),
                "voucher_t_id", "false", "delivery_list", pickupPoints(g)));
    }

    /** The checks of a submitted order (goods, quantity, the buyer's phone, the pick-up point): why it can't be made, or null. */
    private String orderError(Req r, Member m, Goods g, int quantity) {
        String error = buyError(m, g, quantity);
        if (error != null) {
            return error;
        }
        if (!r.param("buyer_phone", "").matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        List<Map<String, String>> points = pickupPoints(g);
        if (!points.isEmpty() && pickupName(g, r.param("dlyp_id", "")) == null) {
            return "请选择自提点";
        }
        return null;
    }

    private String pickupName(Goods g, String dlypId) {
        for (Map<String, String> p : pickupPoints(g)) {
            if (p.get("dlyp_id").equals(dlypId)) {
                return p.get("dlyp_address_name");
            }
        }
        return null;
    }

    /** member_vr_buy&op=check_buy_step: the order could be made as submitted -> datas {} or {error}. */
    private Object checkBuyStep(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            String error = orderError(r, m, e.data.goods(r.param("goods_id", "")), r.intParam("quantity", 1));
            return error == null ? rdh(r, obj()) : rdhError(r, error);
        }
    }

    /**
     * member_vr_buy&op=buy_step3_v2 {goods_id, quantity, buyer_phone, dlyp_id, balance_pay, password}: makes the member's
     * virtual order, takes it out of stock, and with balance_pay=1 and the pay password pays what the balance covers; once
     * paid the order has its codes -> datas {order_sn, order_id, cost (left to pay online), order_lock_time} or {error}.
     */
    private Object buyStep3(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        boolean balancePay = "1".equals(r.param("balance_pay"));
        if (balancePay) {
            String error = CartEndpoints.passwordError(m, r.param("password", ""));
            if (error != null) {
                return rdhError(r, error);
            }
        }
        Goods g = e.data.goods(r.param("goods_id", ""));
        int quantity = r.intParam("quantity", 1);
        VrOrder o = new VrOrder();
        synchronized (e.data) {
            String error = orderError(r, m, g, quantity);
            if (error != null) {
                return rdhError(r, error);
            }
            o.order_id = String.valueOf(nextOrderId++);
            o.order_sn = "8000" + (e.data.startTime % 100000) + o.order_id;
            o.member_id = m.member_id;
            o.goods = g;
            o.num = quantity;
            o.state = OrdersEndpoints.UNPAID;
            o.add_time = System.currentTimeMillis() / 1000;
            o.buyer_phone = r.param("buyer_phone");
            String point = pickupName(g, r.param("dlyp_id", ""));
            o.dlyp_address_name = point == null ? "" : point;
            g.storage -= quantity;
            BigDecimal balance = new BigDecimal(m.balance);
            if (balancePay && balance.signum() > 0) {
                o.pd_amount = balance.min(o.amount());
                m.balance = money(balance.subtract(o.pd_amount));
                if (o.pd_amount.compareTo(o.amount()) == 0) {
                    o.state = OrdersEndpoints.PAID;
                    giveCodes(o);
                }
            }
            e.orders.vrOrders.add(o);
        }
        return rdh(r, obj("order_sn", o.order_sn, "order_id", o.order_id,
                "cost", money(o.amount().subtract(o.pd_amount)), "order_lock_time", LOCK_SECONDS));
    }

    /** The member's virtual order (not deleted), or null. */
    private VrOrder order(Member m, String orderId) {
        for (VrOrder o : e.orders.vrOrders) {
            if (o.member_id.equals(m.member_id) && o.order_id.equals(orderId) && !o.deleted) {
                return o;
            }
        }
        return null;
    }

    private static String stateDesc(VrOrder o) {
        if (o.refund != null && o.refund.admin_state == 1) {
            return "退款处理中";
        }
        switch (o.state) {
            case OrdersEndpoints.UNPAID:
                return "待付款";
            case OrdersEndpoints.PAID:
                return "已付款";
            case OrdersEndpoints.DONE:
                return "交易完成";
            default:
                return "已取消";
        }
    }

    private List<Object> codesOf(VrOrder o) {
        List<Object> list = new ArrayList<>();
        for (Code c : o.codes) {
            list.add(obj("vr_code", c.vr_code, "vr_state", c.vr_state, "vr_indate", String.valueOf(c.vr_indate),
                    "vr_code_desc", "0".equals(c.vr_state) ? "未使用" : "1".equals(c.vr_state) ? "已使用" : "已过期",
                    "vr_usetime", null));
        }
        return list;
    }

    /** member_vr_order&op=show_order {order_id} -> datas: the order, its pick-up point and codes (VirtualOrderDetails) or {error}. */
    private Object showOrder(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            VrOrder o = order(m, r.param("order_id", ""));
            if (o == null) {
                return rdhError(r, "订单不存在");
            }
            Goods g = o.goods;
            ShopData.Store s = e.data.store(g.store_id);
            GoodsEndpoints.StorePage service = e.goods.page(g.store_id);
            return rdh(r, obj("order_id", o.order_id, "order_sn", o.order_sn, "buyer_phone", o.buyer_phone,
                    "order_amount", money(o.amount()), "goods_price", money(g.payPrice()), "goods_num", String.valueOf(o.num),
                    "order_state", o.state, "state_desc", stateDesc(o), "image_url", e.data.imageUrl(g.image),
                    "icon_image_url", "", "goods_id", g.goods_id, "goods_name", g.goods_name,
                    "add_time", String.valueOf(o.add_time), "store_id", g.store_id,
                    "store_name", s.store_name, "dlyp_address_name", o.dlyp_address_name,
                    "store_member_id", service.member_id, "store_member_name", service.member_name,
                    "is_other_service", s.is_other_service, "other_service_id", s.other_service_id,
                    "is_voucher", "0", "extend_vr_order_code", codesOf(o)));
        }
    }

    /**
     * member_vr_order&op=order_cancel {order_id, reason_id}: an unpaid order is cancelled; the balance it was paid from
     * and its goods go back, as an ordinary order's do -> datas "1" or {error}.
     */
    private Object cancel(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            VrOrder o = order(m, r.param("order_id", ""));
            if (o == null || !OrdersEndpoints.UNPAID.equals(o.state)) {
                return rdhError(r, "该订单不能取消");
            }
            o.state = OrdersEndpoints.CANCELLED;
            OrdersEndpoints.giveBack(m, o.pd_amount, List.of(new OrderGoods("1", o.goods, o.num, o.goods.payPrice())));
            o.pd_amount = BigDecimal.ZERO;
        }
        return rdh(r, "1");
    }

    /** A paid order's codes that may be refunded: unused and not in a refund waiting for its answer. */
    private List<Code> refundable(VrOrder o) {
        List<Code> list = new ArrayList<>();
        if (OrdersEndpoints.PAID.equals(o.state) && (o.refund == null || o.refund.admin_state == 3)) {
            for (Code c : o.codes) {
                if ("0".equals(c.vr_state)) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /** member_vr_refund&op=refund_apply {order_id} -> datas {goods_name, goods_image, goods_price, goods_num, code_list} or {error}. */
    private Object refundApply(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            VrOrder o = order(m, r.param("order_id", ""));
            List<Code> codes = o == null ? new ArrayList<>() : refundable(o);
            if (codes.isEmpty()) {
                return rdhError(r, "该订单不能退款");
            }
            List<Object> list = new ArrayList<>();
            for (Code c : codes) {
                list.add(obj("vr_code", c.vr_code));
            }
            return rdh(r, obj("goods_name", o.goods.goods_name, "goods_image", e.data.imageUrl(o.goods.image),
                    "goods_price", money(o.goods.payPrice()), "goods_num", String.valueOf(o.num), "code_list", list));
        }
    }

    /**
     * member_vr_refund&op=add_refund {order_id, json {"datas":[{vr_code}]}, refund_amount, buyer_message}: a refund of the
     * chosen unused codes, up to their price, waits for the shop's answer -> datas "1" or {error}.
     */
    private Object addRefund(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<String> chosen = new ArrayList<>();
        BigDecimal amount;
        try {
            for (JsonElement c : JsonParser.parseString(r.param("json", "{}")).getAsJsonObject().getAsJsonArray("datas")) {
                chosen.add(c.getAsJsonObject().get("vr_code").getAsString());
            }
            amount = new BigDecimal(r.param("refund_amount", ""));
        } catch (RuntimeException ex) {
            return rdhError(r, "参数错误");
        }
        synchronized (e.data) {
            VrOrder o = order(m, r.param("order_id", ""));
            if (o == null) {
                return rdhError(r, "订单不存在");
            }
            List<String> codes = new ArrayList<>();
            for (Code c : refundable(o)) {
                codes.add(c.vr_code);
            }
            if (chosen.isEmpty() || !codes.containsAll(chosen)) {
                return rdhError(r, "请选择可退款的兑换码");
            }
            BigDecimal max = o.goods.payPrice().multiply(BigDecimal.valueOf(chosen.size()));
            if (amount.signum() <= 0 || amount.compareTo(max) > 0) {
                return rdhError(r, "退款金额应在0到" + money(max) + "元之间");
            }
            VrRefund f = new VrRefund();
            f.refund_id = String.valueOf(nextRefundId++);
            f.refund_sn = "VR" + (e.data.startTime % 100000) + f.refund_id;
            f.amount = amount;
            f.buyer_message = r.param("buyer_message", "");
            f.codes.addAll(chosen);
            o.refund = f;
        }
        return rdh(r, "1");
    }

    /** member_vr_refund&op=refund_progress {refund_id} -> datas {refund_sn, refund_amount, buyer_message, admin_state, admin_message, code_sn} or {error}. */
    private Object refundProgress(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            for (VrOrder o : e.orders.vrOrders) {
                VrRefund f = o.refund;
                if (o.member_id.equals(m.member_id) && f != null && f.refund_id.equals(r.param("refund_id"))) {
                    return rdh(r, obj("refund_sn", f.refund_sn, "refund_amount", money(f.amount),
                            "buyer_message", f.buyer_message, "admin_state", String.valueOf(f.admin_state),
                            "admin_message", "", "code_sn", f.codes));
                }
            }
        }
        return rdhError(r, "退款记录不存在");
    }

    /**
     * The member's virtual orders as the order list's groups (one order each, order_type "1"), for its tab: -1 all,
     * 0 unpaid, 1 paid, 5 after-sales (a refund can be asked for), 6 refunds asked for.
     */
    List<Map<String, Object>> orderGroups(Member m, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (VrOrder o : e.orders.vrOrders) {
            boolean paid = OrdersEndpoints.PAID.equals(o.state);
            boolean unpaid = OrdersEndpoints.UNPAID.equals(o.state);
            boolean in = type == -1 || type == 0 && unpaid || type == 1 && paid && o.refund == null
                    || type == 5 && !refundable(o).isEmpty() || type == 6 && o.refund != null;
            if (!o.member_id.equals(m.member_id) || o.deleted || !in) {
                continue;
            }
            Goods g = o.goods;
            String image = e.data.imageUrl(g.image);
            List<Object> codes = new ArrayList<>();
            for (Code c : o.codes) {
                codes.add(obj("vr_code", c.vr_code, "vr_state", c.vr_state));
            }
            Map<String, Object> item = obj("order_id", o.order_id, "order_sn", o.order_sn, "order_type", "1",
                    "order_state", o.state, "state_desc", stateDesc(o), "order_amount", money(o.amount()),
                    "order_actual_price", money(o.amount()), "shipping_fee", "0.00", "freeforfirst", "0",
                    "order_goods_num", String.valueOf(o.num), "evaluation_state", "0", "if_cancel", String.valueOf(unpaid),
                    "if_receive", "false", "if_lock", "false",
                    "if_finnished", 0, "is_normal", "1", "is_picking", "0", "is_arrived", "0", "is_vr_order", "1",
                    "is_delay", "0", "is_exchange", "0", "is_voucher", "0",
                    "refund_id", o.refund == null ? "" : o.refund.refund_id, "refund_return_type", "1",
                    "seller_state", o.refund == null ? "" : String.valueOf(o.refund.admin_state),
                    "extend_store", obj("store_id", g.store_id, "store_name", e.data.store(g.store_id).store_name),
                    "extend_order_goods", List.of(obj("rec_id", "1", "order_id", o.order_id, "goods_id", g.goods_id,
                            "goods_name", g.goods_name, "goods_price", money(g.payPrice()), "goods_num", String.valueOf(o.num),
                            "goods_pay_price", money(g.payPrice()), "original_price", g.price, "goods_image_url", image,
                            "image_url", image, "icon_image_url", "", "share_goods_image", image, "goods_type", "1",
                            "is_presell", "0", "is_normal", "1", "refund", "0", "vr_invalid_refund", "1")),
                    "code_list", codes);
            long left = o.add_time + LOCK_SECONDS - System.currentTimeMillis() / 1000;
            list.add(obj("pay_sn", o.order_sn, "pay_amount", unpaid ? money(o.amount().subtract(o.pd_amount)) : "",
                    "add_time", String.valueOf(o.add_time), "is_vr_order", "1", "freeforfirst", "0", "credit_debt", "0",
                    "order_lock_time", unpaid ? Math.max(0, left) : -1, "order_list", List.of(item)));
        }
        return list;
    }
}
