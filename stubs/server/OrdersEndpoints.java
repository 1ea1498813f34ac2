package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.ShopData.Goods;
import server.ShopData.Member;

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

        OrderGoods(String recId, Goods goods, int num) {
            this.rec_id = recId;
            this.goods = goods;
            this.num = num;
            this.price = goods.payPrice();
        }
    }

    /** An order: one store's goods of a checkout; the orders of one checkout share the pay_sn. */
    static final class Order {
        String order_id;
        String order_sn;
        String pay_sn;
        String member_id;
        String store_id;
        String store_name;
        final List<OrderGoods> goods = new ArrayList<>();
        BigDecimal goods_amount = BigDecimal.ZERO;
        BigDecimal shipping_fee = BigDecimal.ZERO;
        BigDecimal voucher_price = BigDecimal.ZERO;
        /** the member's voucher used, or null */
        String voucher_t_id;
        /** paid from the member's balance */
        BigDecimal pd_amount = BigDecimal.ZERO;
        String state = UNPAID;
        long add_time;
        long payment_time;
        String payment_name = "";
        String sendtimed = "";
        /** the delivery address (true_name, mob_phone, area_info, address) */
        java.util.Map<String, String> address;

        /** what the order costs: goods + freight - voucher */
        BigDecimal amount() {
            return goods_amount.add(shipping_fee).subtract(voucher_price).max(BigDecimal.ZERO);
        }

        /** what is still to be paid online */
        BigDecimal due() {
            return amount().subtract(pd_amount).max(BigDecimal.ZERO);
        }
    }

    private final Endpoints e;
    private final List<Order> orders = new ArrayList<>();
    private int nextOrderId = 1001;

    OrdersEndpoints(Endpoints e) {
        this.e = e;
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
}
