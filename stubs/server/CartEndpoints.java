package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.OrdersEndpoints.Order;
import server.OrdersEndpoints.OrderGoods;
import server.ShopData.CartItem;
import server.ShopData.Goods;
import server.ShopData.Member;
import server.ShopData.Store;
import server.ShopData.Voucher;
import server.ShopData.VoucherTemplate;
import server.ShopServer.Req;

import static server.Endpoints.money;
import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;

/** The cart area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class CartEndpoints {

    /** The "cart" block of shop-data.json. */
    static final class Seed {
        /** member_id -> pay password */
        /** store_id -> free_price (free delivery from this goods total), freight */
        Map<String, Map<String, String>> freight = new HashMap<>();
        /** the delivery times offered at checkout */
        List<String> send_times = new ArrayList<>();
        /** seconds an unpaid order stays open */
        int pay_lock_seconds = 1800;
        /** vouchers offered for points in the activity zone (claimed through the member area's voucherExchange) */
        List<VoucherTemplate> points_vouchers = new ArrayList<>();
        /** exchange code -> the voucher it gives (activity zone, 优惠码) */
        Map<String, VoucherTemplate> exchange_codes = new HashMap<>();
    }

    /** A code the member has exchanged, with the voucher it gave. */
    private static final class Exchanged {
        final String code;
        final Voucher voucher;

        Exchanged(String code, Voucher voucher) {
            this.code = code;
            this.voucher = voucher;
        }
    }

    /** One line being bought: goods, quantity, price and the cart line it comes from (null = bought at once). */
    private static final class Line {
        final Goods goods;
        final int num;
        final String cart_id;
        final BigDecimal price;

        Line(Goods goods, int num, String cartId, BigDecimal price) {
            this.goods = goods;
            this.num = num;
            this.cart_id = cartId;
            this.price = price;
        }
    }

    private final Endpoints e;
    private final Seed seed;
    /** member_id -> goods ids in the member's favourites */
    private int nextPaySn = 1;
    /** member_id -> the codes the member has exchanged, in order */
    private final Map<String, List<Exchanged>> exchanged = new HashMap<>();

    CartEndpoints(Endpoints e) {
        this.e = e;
        JsonObject block = e.data.seed.areas.get("cart");
        Seed s = block == null ? null : new Gson().fromJson(block, Seed.class);
        this.seed = s == null ? new Seed() : s;
        e.data.addVoucherTemplates(seed.points_vouchers);

        for (String act : new String[]{"member_cart", "member_cart_temp"}) {
            e.plain(act, "cart_edit_select_v2", this::cartSelect);
            e.plain(act, "cart_batchAdd", this::cartBatchAdd);
        }
        e.plain("member_favorites", "favorites_adds", this::favoritesAdd);
        e.plain("member_buy", "buy_step1", this::buyStep1);
        e.plain("member_buy", "check_addrinfo", this::checkAddress);
        e.plain("member_buy", "change_address", this::changeAddress);
        e.plain("member_buy", "check_buy_step", this::checkBuyStep);
        e.plain("member_buy", "check_password", this::checkPassword);
        e.plain("member_buy", "buy_step2", this::buyStep2);
        e.aes("member_payment", "app_sign", this::appSign);
        // activity zone
        e.plain("member_voucher", "points_exchange_voucher_list", this::pointsVoucherList);
        e.plain("member_exchange", "exchange_list", this::exchangeList);
        e.plain("member_exchange", "exchange", this::exchange);
        // invoices
        JsonObject cart = e.data.seed.areas.get("cart");
        if (cart != null && cart.has("invoice_contents")) {
            for (JsonElement c : cart.getAsJsonArray("invoice_contents")) {
                invoiceContents.add(c.getAsString());
            }
        }
        e.plain("member_invoice", "invoice_list", this::invoiceList);
        e.plain("member_invoice", "invoice_content_list", this::invoiceContentList);
        e.plain("member_invoice", "invoice_add", this::invoiceAdd);
        e.plain("member_invoice", "invoice_del", this::invoiceDel);
    }

    /** The cart's owner: the member (member_cart, key) or the device (member_cart_temp, mobile_id); null = not signed in. */
    private String cartOwner(Req r) {
        if ("member_cart_temp".equals(r.query.get("act"))) {
            return ShopData.guestOwner(r.param("mobile_id", ""));
        }
        Member m = e.member(r);
        return m == null ? null : ShopData.memberOwner(m);
    }

    private static JsonArray jsonArray(Req r, String key) {
        JsonObject json = JsonParser.parseString(r.param("json", "{}")).getAsJsonObject();
        return json.has(key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : new JsonArray();
    }

    // ---- cart ----

    /** cart_edit_select_v2 json={"datas":[{cart_id, is_selected}]} -> datas "操作成功". */
    private Object cartSelect(Req r) {
        String owner = cartOwner(r);
        if (owner == null) {
            return rdhError(r, "请登录");
        }
        Map<String, Boolean> selected = new HashMap<>();
        try {
            for (JsonElement el : jsonArray(r, "datas")) {
                JsonObject o = el.getAsJsonObject();
                selected.put(o.get("cart_id").getAsString(), "1".equals(o.get("is_selected").getAsString()));
            }
        } catch (RuntimeException ex) {
            return rdhError(r, "参数错误");
        }
        synchronized (e.data) {
            for (CartItem item : e.data.cart(owner)) {
                Boolean s = selected.get(item.cart_id);
                if (s != null) {
                    item.selected = s;
                }
            }
        }
        return rdh(r, "操作成功");
    }

    /** cart_batchAdd json={"datas":[{goods_id, cart_id, quantity, city_id}]} (the guest cart merged at sign-in) -> datas {errormsg[]}. */
    private Object cartBatchAdd(Req r) {
        String owner = cartOwner(r);
        if (owner == null) {
            return rdhError(r, "请登录");
        }
        List<String> errors = new ArrayList<>();
        try {
            for (JsonElement el : jsonArray(r, "datas")) {
                JsonObject o = el.getAsJsonObject();
                String goodsId = o.get("goods_id").getAsString();
                String error = e.data.addToCart(owner, goodsId, Integer.parseInt(o.get("quantity").getAsString()));
                if (error != null) {
                    Goods g = e.data.goods(goodsId);
                    errors.add((g == null ? goodsId : g.goods_name) + error);
                }
            }
        } catch (RuntimeException ex) {
            return rdhError(r, "参数错误");
        }
        return rdh(r, obj("errormsg", errors));
    }

    /** member_favorites&op=favorites_adds json={"good_ids":[..]} -> datas "1". */
    private Object favoritesAdd(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement id : jsonArray(r, "good_ids")) {
                if (e.data.goods(id.getAsString()) == null) {
                    return rdhError(r, "商品不存在");
                }
                ids.add(id.getAsString());
            }
        } catch (RuntimeException ex) {
            return rdhError(r, "参数错误");
        }
        synchronized (e.data) {
            for (String id : ids) {
                if (!m.favorites.contains(id)) {
                    m.favorites.add(id);
                }
            }
        }
        return rdh(r, "1");
    }

    // ---- checkout ----

    /**
     * The lines of cart_id: "cart_id|quantity,..." from the member's cart (ifcart=1), else "goods_id|quantity"
     * bought at once (at the goods area's buy-now price). Throws with the reason when a line can't be bought.
     */
    private List<Line> lines(Req r, Member m) {
        List<Line> lines = new ArrayList<>();
        boolean fromCart = "1".equals(r.param("ifcart"));
        List<CartItem> cart = e.data.cart(ShopData.memberOwner(m));
        for (String part : r.param("cart_id", "").split(",")) {
            String[] idNum = part.split("\\|");
            if (idNum.length != 2) {
                continue;
            }
            int num;
            try {
                num = Integer.parseInt(idNum[1].trim());
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("购买数量不正确");
            }
            Line line = null;
            if (fromCart) {
                for (CartItem item : cart) {
                    if (item.cart_id.equals(idNum[0])) {
                        line = new Line(item.goods, num, item.cart_id, item.goods.payPrice());
                    }
                }
            } else {
                Goods g = e.data.goods(idNum[0]);
                line = g == null ? null : new Line(g, num, null, e.goods.buyNowPrice(r, g, num));
            }
            if (line == null) {
                throw new IllegalArgumentException("商品已失效，请返回购物车重新结算");
            }
            if (num <= 0) {
                throw new IllegalArgumentException("购买数量不正确");
            }
            if (num > line.goods.storage) {
                throw new IllegalArgumentException(line.goods.goods_name + "库存不足");
            }
            lines.add(line);
        }
        if (lines.isEmpty()) {
            throw new IllegalArgumentException("请选择要购买的商品");
        }
        return lines;
    }

    private static Map<String, List<Line>> byStore(List<Line> lines) {
        Map<String, List<Line>> stores = new LinkedHashMap<>();
        for (Line l : lines) {
            stores.computeIfAbsent(l.goods.store_id, k -> new ArrayList<>()).add(l);
        }
        return stores;
    }

    private static BigDecimal total(List<Line> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : lines) {
            sum = sum.add(l.price.multiply(BigDecimal.valueOf(l.num)));
        }
        return sum;
    }

    /** The store's freight for a goods total: free from its free_price on. */
    BigDecimal freight(String storeId, BigDecimal goodsTotal) {
        Map<String, String> f = seed.freight.get(storeId);
        if (f == null) {
            return BigDecimal.ZERO;
        }
        String free = f.get("free_price");
        if (free != null && goodsTotal.compareTo(new BigDecimal(free)) >= 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(f.getOrDefault("freight", "0"));
    }

    /** The member's vouchers usable on a store's goods total (not expired, limit reached). */
    private List<Voucher> usableVouchers(Member m, BigDecimal goodsTotal) {
        long now = System.currentTimeMillis() / 1000;
        List<Voucher> list = new ArrayList<>();
        synchronized (e.data) {
            for (Voucher v : m.vouchers) {
                if (v.end_time > now && goodsTotal.compareTo(new BigDecimal(v.limit)) >= 0) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    /** The member's address of that id, as an order keeps it (a copy), or null when the member has none such. */
    private Map<String, String> address(Member m, String addressId) {
        AddressEndpoints.Address a = e.addresses.find(m, addressId);
        if (a == null) {
            return null;
        }
        Map<String, String> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> en : AddressEndpoints.json(a).entrySet()) {
            copy.put(en.getKey(), String.valueOf(en.getValue()));
        }
        return copy;
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(seconds * 1000));
    }

    /**
     * member_buy&op=buy_step1 {cart_id, ifcart[, spell_activity_id, spell_id]} (from the cart, or bought at once from
     * a goods) -> datas: the confirmation (stores, goods, vouchers, address, balance).
     */
    private Object buyStep1(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<Line> lines;
        try {
            lines = lines(r, m);
        } catch (IllegalArgumentException ex) {
            return rdhError(r, ex.getMessage());
        }
        Map<String, Object> stores = new LinkedHashMap<>();
        BigDecimal sum = BigDecimal.ZERO;
        // freight_hash: the goods total of each store bought, "store_id:total,...", which change_address prices
        StringBuilder freightHash = new StringBuilder();
        for (Map.Entry<String, List<Line>> en : byStore(lines).entrySet()) {
            Store s = e.data.store(en.getKey());
            String storeName = s == null ? "" : s.store_name;
            BigDecimal storeTotal = total(en.getValue());
            sum = sum.add(storeTotal);
            freightHash.append(freightHash.length() == 0 ? "" : ",").append(en.getKey()).append(':').append(money(storeTotal));
            List<Object> goods = new ArrayList<>();
            for (Line l : en.getValue()) {
                goods.add(obj("cart_id", l.cart_id == null ? l.goods.goods_id : l.cart_id, "goods_id", l.goods.goods_id,
                        "goods_name", l.goods.goods_name, "goods_price", money(l.price),
                        "goods_num", String.valueOf(l.num),
                        "goods_total", money(l.price.multiply(BigDecimal.valueOf(l.num))),
                        "goods_image_url", e.data.imageUrl(l.goods.image), "icon_image_url", "",
                        "goods_storage", String.valueOf(l.goods.storage), "bl_id", "0"));
            }
            List<Object> vouchers = new ArrayList<>();
            long soon = System.currentTimeMillis() / 1000 + 3 * 86400L;
            // voucher_select: the vouchers chosen on the confirmation screen, "store_id|voucher_t_id|voucher_id,..."
            String chosen = "," + r.param("voucher_select", "") + ",";
            for (Voucher v : usableVouchers(m, storeTotal)) {
                vouchers.add(obj("voucher_id", v.voucher_t_id, "voucher_t_id", v.voucher_t_id, "voucher_title", v.title,
                        "voucher_price", v.price, "voucher_limit", v.limit,
                        "voucher_start_date", date(e.data.startTime), "voucher_end_date", date(v.end_time),
                        "store_id", en.getKey(), "store_name", storeName, "end_tag", v.end_time <= soon ? "快过期" : "",
                        "prime_tag", "", "for_app_tag", "",
                        "is_select", chosen.contains("," + en.getKey() + "|" + v.voucher_t_id + "|") ? "1" : "0"));
            }
            Map<String, String> f = seed.freight.get(en.getKey());
            stores.put(en.getKey(), obj("store_name", storeName, "nonormal_num", "0",
                    "free_price", f == null ? "" : f.get("free_price"), "store_goods_total", money(storeTotal),
                    "store_freight_info", s == null ? "" : s.freight_info, "goods_list", goods,
                    "store_voucher_list", vouchers, "store_mansong_rule_list", ""));
        }
        AddressEndpoints.Address home = e.addresses.defaultOf(m);
        Object address = home == null ? "" : AddressEndpoints.json(home);
        String paypwd = m.pay_password;
        String balance;
        synchronized (e.data) {
            balance = m.balance;
        }
        return rdh(r, obj("store_cart_list", stores, "freight_hash", freightHash.toString(), "own_freight_hash", "own_freight",
                "vat_hash", "vat", "freight_total_hash", "", "address_info", address, "ifshow_offpay", "0",
                "available_predeposit", balance, "available_rc_balance", "0", "last_dlyp_info", "",
                "freeforfirst", "0", "is_city_allStoraged", "1", "pure_avaliable_card", "0", "present_card", "0",
                "userbalance", balance, "credit", "0", "member_paypwd", paypwd == null ? "false" : "true",
                "discount_sum", 0, "xianshi_discount_sum", 0, "mansong_discount_sum", 0, "sum", money(sum)));
    }

    /** member_buy&op=check_addrinfo {address_id} -> datas {status 2, time_list, default_time} (delivery times) or {error}. */
    private Object checkAddress(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String first = seed.send_times.isEmpty() ? "" : seed.send_times.get(0);
        return rdh(r, obj("status", 2, "time_list", ShopServer.GSON.toJson(seed.send_times), "default_time", first));
    }

    /** member_buy&op=change_address {freight_hash of buy_step1, address_id} -> datas {content{store_id: freight}, offpay_hash, ...}. */
    private Object changeAddress(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        // the freight follows the goods of each store that the member is buying, as buy_step1 summed them
        Map<String, Object> content = new LinkedHashMap<>();
        try {
            for (String part : r.param("freight_hash", "").split(",")) {
                String[] storeTotal = part.split(":");
                if (storeTotal.length == 2) {
                    content.put(storeTotal[0], money(freight(storeTotal[0], new BigDecimal(storeTotal[1]))));
                }
            }
        } catch (NumberFormatException ex) {
            return rdhError(r, "参数错误");
        }
        return rdh(r, obj("content", content, "offpay_hash", "offpay", "offpay_hash_batch", "offpay_batch",
                "freeforfirst", "0"));
    }

    /**
     * The orders of a submitted checkout, one per store, with freight and the chosen vouchers
     * ("t_id|store_id|price|id,..."); throws with the reason when the checkout can't be made.
     */
    private List<Order> makeOrders(Req r, Member m, List<Line> lines) {
        Map<String, Voucher> chosen = new HashMap<>();
        for (String v : r.param("voucher", "").split(",")) {
            String[] p = v.split("\\|");
            if (p.length < 2 || "0".equals(p[0]) || p[0].isEmpty()) {
                continue;
            }
            Voucher found = null;
            synchronized (e.data) {
                for (Voucher mv : m.vouchers) {
                    if (mv.voucher_t_id.equals(p[0])) {
                        found = mv;
                    }
                }
            }
            if (found == null) {
                throw new IllegalArgumentException("代金券不可用");
            }
            chosen.put(p[1], found);
        }
        Map<String, String> address = address(m, r.param("address_id", ""));
        if (address == null) {
            throw new IllegalArgumentException("请选择收货地址");
        }
        List<Order> list = new ArrayList<>();
        for (Map.Entry<String, List<Line>> en : byStore(lines).entrySet()) {
            Order o = new Order();
            Store s = e.data.store(en.getKey());
            o.store_id = en.getKey();
            o.store_name = s == null ? "" : s.store_name;
            int rec = 1;
            for (Line l : en.getValue()) {
                o.goods.add(new OrderGoods(String.valueOf(rec++), l.goods, l.num, l.price));
            }
            o.goods_amount = total(en.getValue());
            o.shipping_fee = freight(en.getKey(), o.goods_amount);
            Voucher v = chosen.remove(en.getKey());
            if (v != null) {
                if (!usableVouchers(m, o.goods_amount).contains(v)) {
                    throw new IllegalArgumentException("代金券" + v.title + "不满足使用条件");
                }
                o.voucher_price = new BigDecimal(v.price);
                o.voucher = v;
            }
            o.address = address;
            o.sendtimed = r.param("sendtimed", "");
            o.lock_seconds = seed.pay_lock_seconds;
            list.add(o);
        }
        if (!chosen.isEmpty()) {
            throw new IllegalArgumentException("代金券不可用");
        }
        return list;
    }

    /** member_buy&op=check_buy_step (buy_step2's params) -> datas {} or {error}. */
    private Object checkBuyStep(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        try {
            makeOrders(r, m, lines(r, m));
        } catch (IllegalArgumentException ex) {
            return rdhError(r, ex.getMessage());
        }
        return rdh(r, obj());
    }

    /** The pay password check: null when the AES-encrypted password matches, else the reason. */
    static String passwordError(Member m, String encrypted) {
        String stored = m.pay_password;
        if (stored == null) {
            return "支付密码未设置！";
        }
        return stored.equals(Codec.aesDecrypt(encrypted)) ? null : "支付密码错误";
    }

    /** member_buy&op=check_password {password (AES)} -> datas "1" or {error}. */
    private Object checkPassword(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String error = passwordError(m, r.param("password", ""));
        return error == null ? rdh(r, "1") : rdhError(r, error);
    }

    /**
     * member_buy&op=buy_step2: makes the orders from the lines (one per store, freight and vouchers applied),
     * takes them out of the cart and out of stock, uses the vouchers, and with pd_pay=1 and the pay password
     * pays what the balance covers -> datas {pay_sn, order_id, order_lock_time, cost (left to pay online)} or {error}.
     */
    private Object buyStep2(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        boolean balancePay = "1".equals(r.param("pd_pay"));
        if (balancePay) {
            String error = passwordError(m, r.param("password", ""));
            if (error != null) {
                return rdhError(r, error);
            }
        }
        List<Order> made;
        String paySn;
        BigDecimal cost = BigDecimal.ZERO;
        synchronized (e.data) {
            List<Line> lines;
            try {
                lines = lines(r, m);
                made = makeOrders(r, m, lines);
            } catch (IllegalArgumentException ex) {
                return rdhError(r, ex.getMessage());
            }
            paySn = "8000" + (e.data.startTime % 100000) + (nextPaySn++);
            List<String> cartIds = new ArrayList<>();
            for (Line l : lines) {
                l.goods.storage -= l.num;
                if (l.cart_id != null) {
                    cartIds.add(l.cart_id);
                }
            }
            e.data.removeLines(ShopData.memberOwner(m), cartIds);
            BigDecimal balance = new BigDecimal(m.balance);
            for (Order o : made) {
                o.pay_sn = paySn;
                m.vouchers.remove(o.voucher);
                if (balancePay && balance.signum() > 0) {
                    o.pd_amount = balance.min(o.amount());
                    balance = balance.subtract(o.pd_amount);
                    if (o.due().signum() == 0) {
                        o.state = OrdersEndpoints.PAID;
                        o.payment_time = System.currentTimeMillis() / 1000;
                        o.payment_name = "余额支付";
                        e.goods.joinSpell(r, m, o.goods.get(0).goods);
                    }
                }
                e.orders.add(m, o);
                cost = cost.add(o.due());
            }
            m.balance = money(balance);
        }
        return rdh(r, obj("pay_sn", paySn, "order_id", made.get(0).order_id,
                "order_lock_time", seed.pay_lock_seconds, "cost", money(cost)));
    }

    /** member_payment&op=app_sign {pay_sn, payment_code, total_fee} -> datas {pay_order_param} for the pay SDK. */
    private Object appSign(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        List<Order> list = e.orders.byPaySn(m, r.param("pay_sn", ""));
        if (list.isEmpty()) {
            return Endpoints.nwError(400, "订单不存在");
        }
        BigDecimal due = BigDecimal.ZERO;
        for (Order o : list) {
            due = due.add(o.due());
        }
        String param = "ORDERSEQ=" + r.param("pay_sn") + "&ORDERAMOUNT=" + money(due) + "&PAYMENT=" + r.param("payment_code", "");
        return Endpoints.nw(r, "datas", obj("pay_order_param", param));
    }

    // ---- activity zone ----

    /** member_voucher&op=points_exchange_voucher_list -> datas {status "1", msg, voucher_list[]} (fields voucher_t_*): those the member hasn't got. */
    private Object pointsVoucherList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<Object> list = new ArrayList<>();
        synchronized (e.data) {
            for (VoucherTemplate p : seed.points_vouchers) {
                if (e.data.vouchersHeld(m, p.voucher_t_id) > 0) {
                    continue;
                }
                Store s = e.data.store("1");
                list.add(obj("voucher_t_id", p.voucher_t_id, "voucher_t_title", p.title, "voucher_t_price", p.price,
                        "voucher_t_limit", p.limit, "voucher_t_points", String.valueOf(p.points),
                        "voucher_t_store_id", "0", "voucher_t_storename", s == null ? "" : s.store_name,
                        "voucher_t_type", "0", "bind_data_type", "0", "no_support_goods", 0,
                        "voucher_t_start_date", String.valueOf(e.data.startTime),
                        "voucher_t_end_date", String.valueOf(e.data.startTime + p.valid_days * 86400L)));
            }
        }
        return rdh(r, obj("status", list.isEmpty() ? "0" : "1", "msg", list.isEmpty() ? "暂无可兑换的优惠券" : "",
                "voucher_list", list));
    }

    /** member_exchange&op=exchange_list -> datas {gift_list[]}: the vouchers the member got for exchange codes. */
    private Object exchangeList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        synchronized (e.data) {
            for (Exchanged x : exchanged.getOrDefault(m.member_id, new ArrayList<>())) {
                String state = !m.vouchers.contains(x.voucher) ? "2" : x.voucher.end_time <= now ? "3" : "1";
                list.add(obj("voucher_id", x.voucher.voucher_t_id, "voucher_title", x.voucher.title, "voucher_state", state,
                        "code", x.code, "exchange_invite", "0", "goods_id", "", "goods_name", "", "goods_image", "",
                        "voucher_img_url", ""));
            }
        }
        Map<String, Object> reply = rdh(r, obj("gift_list", list));
        reply.put("hasmore", false);
        return reply;
    }

    /** member_exchange&op=exchange {code} -> datas "1" (the code's voucher given) or {error}. */
    private Object exchange(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String code = r.param("code", "").trim();
        VoucherTemplate p = seed.exchange_codes.get(code);
        if (p == null) {
            return rdhError(r, "兑换码无效");
        }
        synchronized (e.data) {
            for (List<Exchanged> done : exchanged.values()) {
                for (Exchanged x : done) {
                    if (x.code.equals(code)) {
                        return rdhError(r, "该兑换码已被使用");
                    }
                }
            }
            exchanged.computeIfAbsent(m.member_id, k -> new ArrayList<>()).add(new Exchanged(code, e.data.giveVoucher(m, p)));
        }
        return rdh(r, "1");
    }

    // ---- invoices ----

    /** the invoice contents a member can choose (the "cart" block's invoice_contents) */
    private final List<String> invoiceContents = new ArrayList<>();
    /** member_id -> the member's saved invoices: inv_id, inv_title, inv_content */
    private final Map<String, List<Map<String, Object>>> invoices = new HashMap<>();
    private int nextInvId = 1;

    /** member_invoice&op=invoice_list -> datas {invoice_list[{inv_id, inv_title, inv_content}]}. */
    private Object invoiceList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            return rdh(r, obj("invoice_list", new ArrayList<>(invoices.getOrDefault(m.member_id, new ArrayList<>()))));
        }
    }

    /** member_invoice&op=invoice_content_list -> datas {invoice_content_list[names]}. */
    private Object invoiceContentList(Req r) {
        if (e.member(r) == null) {
            return rdhError(r, "请登录");
        }
        return rdh(r, obj("invoice_content_list", invoiceContents));
    }

    /** member_invoice&op=invoice_add {inv_title_select person|company, inv_title (company), inv_content} -> datas {inv_id} or {error}. */
    private Object invoiceAdd(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String select = r.param("inv_title_select", "");
        String title = "company".equals(select) ? r.param("inv_title", "").trim() : "个人";
        String content = r.param("inv_content", "").trim();
        if (!"person".equals(select) && !"company".equals(select)) {
            return rdhError(r, "请选择发票抬头类型");
        }
        if (title.isEmpty()) {
            return rdhError(r, "请填写单位名称");
        }
        if (!invoiceContents.contains(content)) {
            return rdhError(r, "请选择发票内容");
        }
        synchronized (e.data) {
            String id = String.valueOf(nextInvId++);
            invoices.computeIfAbsent(m.member_id, k -> new ArrayList<>()).add(obj("inv_id", id, "inv_title", title, "inv_content", content));
            return rdh(r, obj("inv_id", id));
        }
    }

    /** member_invoice&op=invoice_del {inv_id} -> datas "1" or {error}. */
    private Object invoiceDel(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        String id = r.param("inv_id", "");
        synchronized (e.data) {
            List<Map<String, Object>> list = invoices.getOrDefault(m.member_id, new ArrayList<>());
            if (!list.removeIf(inv -> id.equals(inv.get("inv_id")))) {
                return rdhError(r, "发票不存在");
            }
        }
        return rdh(r, "1");
    }
}
