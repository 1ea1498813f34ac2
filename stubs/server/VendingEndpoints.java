package server;

import static server.Endpoints.money;
import static server.Endpoints.nw;
import static server.Endpoints.nwError;
import static server.Endpoints.nwLoginExpired;
import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.ShopData.Member;
import server.ShopServer.Req;
import server.ShopServer.Route;

/**
 * The vending area's endpoints: vending machines (list, collect, goods), the open-and-pay flow of a machine
 * (member_vend: the stand-in plays the shop server that commands the machines), juice cups and prize draws.
 * The machines, juice machines and draws come from the seed's "vending" block.
 */
final class VendingEndpoints {

    static final class Machine {
        String id;
        String device_no;
        String device_imei;
        String device_name;
        String city_id;
        String store_id;
        String position;
        List<GoodsClass> classes = new ArrayList<>();
        /** the goods a shopper takes out while the door is open */
        List<String> taken = new ArrayList<>();
    }

    static final class GoodsClass {
        String gc_id;
        String gc_name;
        List<VmGoods> goods = new ArrayList<>();
    }

    static final class VmGoods {
        String goods_id;
        String goods_name;
        String goods_price;
        String goods_image;
        int storage;
        String voucher_char = "";
    }

    static final class JuiceMachine {
        String device_imei;
        String unit_price;
        String store_id;
        /** the cup's goods name and image, as the member's order lists it */
        String goods_name;
        String goods_image;
    }

    static final class Reward {
        String reward_id;
        String reward_type;
        String reward_alias_name;
        String reward_desc;
        String points_limit;
        String none_sort;
        String bg_image;
        String image;
        List<Grade> grades = new ArrayList<>();
    }

    static final class Grade {
        String reward_slave_id;
        String reward_sort;
        String reward_grade_name;
        String reward_type_code;
        String voucher_t_price;
        /** a voucher prize's spending threshold and days it stays valid */
        String voucher_limit;
        int valid_days;
        String points;
        int weight;
    }

    /** A machine's transaction: each poll of the machine's state moves it on one step. */
    static final class Transaction {
        final Member member;
        final Machine machine;
        int step;
        /** the door closed again: the machine is free for the next member */
        boolean ended;
        OrdersEndpoints.Order order;

        Transaction(Member member, Machine machine) {
            this.member = member;
            this.machine = machine;
        }
    }

    /** A prize won in a draw ("我的奖品"); state "0" to claim, "2" claimed. */
    static final class Win {
        int reward_log_id;
        Member member;
        Grade grade;
        String code;
        String state = "0";
        long time;
    }

    /** An employee who may exchange the employees' award once. */
    static final class Employee {
        String employee_number;
        String card_number;
    }

    private final Endpoints e;
    private final List<Employee> employees = new ArrayList<>();
    private String awardNotice = "";
    /** member_id of the members who exchanged the employees' award, and the employee numbers used */
    private final Set<String> awardMembers = new HashSet<>();
    private final Set<String> awardEmployees = new HashSet<>();
    private final List<Machine> machines = new ArrayList<>();
    private final List<JuiceMachine> juiceMachines = new ArrayList<>();
    private final List<Reward> rewards = new ArrayList<>();
    /** member_id -> ids of the machines the member collected */
    private final Map<String, Set<String>> collected = new HashMap<>();
    /** members who signed the password-free payment agreement, by sign_user_id_key */
    private final Set<String> signed = new HashSet<>();
    /** device_imei -> the machine's running (or last) transaction */
    private final Map<String, Transaction> transactions = new HashMap<>();
    /** the vending and juice orders (the members' orders, kept with the orders area's), by pay_sn and order_id */
    private final Map<String, OrdersEndpoints.Order> ordersBySn = new HashMap<>();
    private final Map<String, OrdersEndpoints.Order> orders = new HashMap<>();
    private final List<Win> wins = new ArrayList<>();
    private final Random random = new Random();
    private int nextWinId = 1;

    VendingEndpoints(Endpoints e) {
        this.e = e;
        JsonObject seed = e.data.seed.areas.get("vending");
        Gson gson = new Gson();
        if (seed != null) {
            if (seed.has("images")) {
                for (Map.Entry<String, JsonElement> en : seed.getAsJsonObject("images").entrySet()) {
                    e.data.seed.images.putIfAbsent(en.getKey(), gson.fromJson(en.getValue(), ShopData.Image.class));
                }
            }
            if (seed.has("machines")) {
                machines.addAll(Arrays.asList(gson.fromJson(seed.get("machines"), Machine[].class)));
            }
            if (seed.has("juice_machines")) {
                juiceMachines.addAll(Arrays.asList(gson.fromJson(seed.get("juice_machines"), JuiceMachine[].class)));
            }
            if (seed.has("employees")) {
                employees.addAll(Arrays.asList(gson.fromJson(seed.get("employees"), Employee[].class)));
            }
            if (seed.has("award_notice")) {
                awardNotice = seed.get("award_notice").getAsString();
            }
            if (seed.has("rewards")) {
                rewards.addAll(Arrays.asList(gson.fromJson(seed.get("rewards"), Reward[].class)));
            }
        }

        e.plain("member_vending_machine", "vending_machine_list", this::machineList);   // RemoteDataHandler
        e.plain("member_vending_machine", "add_collect", this::collect);
        e.aes("member_vending_machine", "view_machine_goods_class", this::goodsClasses);  // NetWork
        e.aes("member_vending_machine", "view_machine_goods", this::machineGoods);
        e.plain("member_vending_machine", "goods_detail", this::goodsDetail);

        e.aes("member_vend", "user_sign", this::userSign);
        e.plain("member_vend", "alipay_sign_notify", this::alipaySignNotify);  // the payment service's notice, not the app's
        e.aes("member_vend", "device_info", this::deviceInfo);
        e.aes("member_vend", "scan_open", this::scanOpen);
        e.aes("member_vend", "rotation_device_state", this::deviceState);
        e.aes("member_vend", "show_order", this::showOrder);
        Route orderPayment = e.routes().get("member_order/payment_order_time");
        e.aes("member_order", "payment_order_time", r -> paymentTime(r, orderPayment));

        e.plain("member_juice_buy", "buy_step_one", this::juiceStepOne);
        e.plain("member_juice_buy", "buy_step_two", this::juiceStepTwo);

        e.aes("member_reward", "get_reward_menu", this::rewardMenu);
        e.aes("member_reward", "index", this::rewardIndex);
        e.aes("member_reward", "takeOut", this::takeOut);
        e.aes("member_reward", "winning_log", this::winningLog);
        e.aes("member_reward", "reward_share", this::rewardShare);
        e.aes("member_reward", "get_award", this::getAward);

        e.plain("member_award", "check_exchange_award", this::checkAward);   // HttpRequestCH (encoded, plain reply)
        e.plain("member_award", "convert_award", this::convertAward);
        e.plain("index", "getawardnotice", this::awardNotice);
    }

    private Machine machineById(String id) {
        for (Machine m : machines) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Machine machineByImei(String imei) {
        for (Machine m : machines) {
            if (m.device_imei.equals(imei)) {
                return m;
            }
        }
        return null;
    }

    private VmGoods goods(Machine m, String goodsId) {
        for (GoodsClass c : m.classes) {
            for (VmGoods g : c.goods) {
                if (g.goods_id.equals(goodsId)) {
                    return g;
                }
            }
        }
        return null;
    }

    private static String signKey(Member m) {
        return "vend-sign-" + m.member_id;
    }

    private static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    // ---- machines ----

    /** member_vending_machine&op=vending_machine_list {city_id, is_collect} -> datas [machine] or {error}. */
    private Object machineList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        boolean onlyCollected = "1".equals(r.param("is_collect"));
        String city = r.cityId();
        List<Object> list = new ArrayList<>();
        synchronized (e.data) {
            Set<String> mine = collected.getOrDefault(m.member_id, new HashSet<>());
            for (Machine vm : machines) {
                if (onlyCollected ? !mine.contains(vm.id) : city != null && !city.isEmpty() && !city.equals(vm.city_id)) {
                    continue;
                }
                list.add(obj("id", vm.id, "device_no", vm.device_no, "device_name", vm.device_name,
                        "decive_city_id", vm.city_id, "online_state", "1", "device_state", "1", "store_id", vm.store_id,
                        "is_lock", "0", "is_collect", mine.contains(vm.id) ? 1 : 0));
            }
        }
        return rdh(r, list);
    }

    /** member_vending_machine&op=add_collect {device_id}: collects, or uncollects a collected machine -> datas text. */
    private Object collect(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        Machine vm = machineById(r.param("device_id", ""));
        if (vm == null) {
            return rdhError(r, "售卖机不存在");
        }
        synchronized (e.data) {
            Set<String> mine = collected.computeIfAbsent(m.member_id, k -> new HashSet<>());
            if (mine.remove(vm.id)) {
                return rdh(r, "已取消收藏");
            }
            mine.add(vm.id);
            return rdh(r, "已收藏");
        }
    }

    /** member_vending_machine&op=view_machine_goods_class {device_id} -> VmGrideItemModle datas [{gc_id, gc_name}]. */
    private Object goodsClasses(Req r) {
        Machine vm = machineById(r.param("device_id", ""));
        List<Object> list = new ArrayList<>();
        if (vm != null) {
            for (GoodsClass c : vm.classes) {
                list.add(obj("gc_id", c.gc_id, "gc_name", c.gc_name));
            }
        }
        return nw(r, "datas", list);
    }

    /** member_vending_machine&op=view_machine_goods {device_id, gc_id} -> VmGrideGoodsItemModle datas [goods]. */
    private Object machineGoods(Req r) {
        Machine vm = machineById(r.param("device_id", ""));
        List<Object> list = new ArrayList<>();
        if (vm != null) {
            for (GoodsClass c : vm.classes) {
                if (c.gc_id.equals(r.param("gc_id"))) {
                    for (VmGoods g : c.goods) {
                        list.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_price", g.goods_price,
                                "goods_image", e.data.imageUrl(g.goods_image)));
                    }
                }
            }
        }
        return nw(r, "datas", list);
    }

    /** member_vending_machine&op=goods_detail {goods_id, device_id} -> datas {goods_name, goods_image, storage, voucher_char, goods_price}. */
    private Object goodsDetail(Req r) {
        Machine vm = machineById(r.param("device_id", ""));
        VmGoods g = vm == null ? null : goods(vm, r.param("goods_id", ""));
        if (g == null) {
            return rdhError(r, "商品不存在");
        }
        synchronized (e.data) {
            return rdh(r, obj("goods_name", g.goods_name, "goods_image", e.data.imageUrl(g.goods_image),
                    "storage", String.valueOf(g.storage), "voucher_char", g.voucher_char, "goods_price", g.goods_price));
        }
    }

    // ---- open and pay ----

    /** member_vend&op=user_sign {device_imei} -> datas {signed, sign_user_id_key, scheme{alipay}, error}. */
    private Object userSign(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nw(r, "datas", obj("error", "请登录"));
        }
        if (machineByImei(r.param("device_imei", "")) == null) {
            return nw(r, "datas", obj("error", "设备不存在"));
        }
        String key = signKey(m);
        synchronized (e.data) {
            return nw(r, "datas", obj("signed", signed.contains(key) ? 1 : 0, "sign_user_id_key", key,
                    "scheme", obj("alipay", "alipays://platformapi/startapp?appId=60000157&sign_user_id_key=" + key),
                    "error", null));
        }
    }

    /** The payment service tells the shop that a member signed the password-free agreement (sign_user_id_key). */
    private Object alipaySignNotify(Req r) {
        synchronized (e.data) {
            signed.add(r.param("sign_user_id_key", ""));
        }
        return "success";
    }

    /** member_vend&op=device_info {device_imei} -> datas {error, device_name, ...}. */
    private Object deviceInfo(Req r) {
        Machine vm = machineByImei(r.param("device_imei", ""));
        if (vm == null) {
            return nw(r, "datas", obj("error", "设备不存在"));
        }
        return nw(r, "datas", obj("error", null, "id", vm.id, "device_no", vm.device_no, "device_name", vm.device_name,
                "decive_city_id", vm.city_id, "device_position", vm.position, "online_state", "1", "device_state", "1",
                "store_id", vm.store_id, "door_state", "1", "lock_state", "0", "power_state", "1"));
    }

    /** member_vend&op=scan_open {device_imei, sign_user_id_key}: the machine's lock opens for a signed member. */
    private Object scanOpen(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Machine vm = machineByImei(r.param("device_imei", ""));
        synchronized (e.data) {
            if (vm == null) {
                return nw(r, "datas", obj("open_door", -99, "msg", "", "error", "设备不存在"));
            }
            if (!signKey(m).equals(r.param("sign_user_id_key")) || !signed.contains(signKey(m))) {
                return nw(r, "datas", obj("open_door", -99, "msg", "请先开通免密支付", "error", ""));
            }
            Transaction t = transactions.get(vm.device_imei);
            if (t != null && !t.ended && t.member != m) {
                return nw(r, "datas", obj("open_door", 0, "msg", "售卖机正在使用中，请稍后再试", "error", ""));
            }
            transactions.put(vm.device_imei, new Transaction(m, vm));
            return nw(r, "datas", obj("open_door", 1, "msg", "", "error", ""));
        }
    }

    /**
     * member_vend&op=rotation_device_state {device_imei}: the machine as polled. Unlocking, the lock open with the
     * door still shut, the door opened and closed again; then the transaction ends and the goods taken out make the
     * order (order_id 0 when nothing was taken).
     */
    private Object deviceState(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        String imei = r.param("device_imei", "");
        synchronized (e.data) {
            Transaction t = transactions.get(imei);
            if (t == null || t.member != m) {
                return nw(r, "datas", obj("device_imei", imei, "lock_state", 0, "door_state", 1, "transaction_state", 0,
                        "order_id", 0, "error", "没有进行中的交易"));
            }
            int step = t.step++;
            if (step == 0) {
                return state(r, imei, 1, 0, 0, 0);
            } else if (step == 1) {
                return state(r, imei, 1, 1, 0, 0);
            } else if (step == 2) {
                return state(r, imei, 1, 1, 1, 0);
            }
            if (!t.ended && !t.machine.taken.isEmpty()) {
                List<OrdersEndpoints.OrderGoods> lines = new ArrayList<>();
                for (String id : t.machine.taken) {
                    VmGoods g = goods(t.machine, id);
                    g.storage--;
                    lines.add(new OrdersEndpoints.OrderGoods(String.valueOf(lines.size() + 1),
                            catalogueGoods(g.goods_id, g.goods_name, g.goods_image, g.goods_price, t.machine.store_id), 1,
                            new BigDecimal(g.goods_price)));
                }
                t.order = newOrder(m, t.machine.store_id, lines);
            }
            t.ended = true;
            return state(r, imei, 0, 1, 1, t.order == null ? 0 : Integer.parseInt(t.order.order_id));
        }
    }

    private static Object state(Req r, String imei, int transaction, int lock, int door, int orderId) {
        return nw(r, "datas", obj("device_imei", imei, "lock_state", lock, "door_state", door,
                "transaction_state", transaction, "order_id", orderId, "error", ""));
    }

    /** A machine's goods as an order line reads it. */
    private static ShopData.Goods catalogueGoods(String id, String name, String image, String price, String storeId) {
        ShopData.Goods g = new ShopData.Goods();
        g.goods_id = id;
        g.goods_name = name;
        g.image = image;
        g.price = price;
        g.store_id = storeId;
        return g;
    }

    /**
     * A new order of the member, listed with the member's orders: the balance pays what it can; paid in full it is done
     * (machine goods are not evaluated), else the rest waits for payment for 15 minutes.
     */
    private OrdersEndpoints.Order newOrder(Member m, String storeId, List<OrdersEndpoints.OrderGoods> lines) {
        OrdersEndpoints.Order o = new OrdersEndpoints.Order();
        ShopData.Store store = e.data.store(storeId);
        o.store_id = storeId;
        o.store_name = store == null ? "" : store.store_name;
        o.order_type = "4";
        o.goods.addAll(lines);
        for (OrdersEndpoints.OrderGoods g : lines) {
            o.goods_amount = o.goods_amount.add(g.price.multiply(BigDecimal.valueOf(g.num)));
        }
        o.pay_sn = "8" + System.currentTimeMillis() + ordersBySn.size();
        o.lock_seconds = 900;
        e.orders.add(m, o);
        BigDecimal balance = new BigDecimal(m.balance);
        o.pd_amount = balance.min(o.amount()).max(BigDecimal.ZERO);
        m.balance = money(balance.subtract(o.pd_amount));
        if (o.due().signum() == 0) {
            o.state = OrdersEndpoints.DONE;
            o.evaluation_state = 1;
            o.payment_time = o.add_time;
            o.payment_name = "余额支付";
        }
        orders.put(o.order_id, o);
        ordersBySn.put(o.pay_sn, o);
        return o;
    }

    /** member_vend&op=show_order {order_id} -> datas {error, order_state, voucher_price, balance_pay, user_sign_pay, order_amount, pay_sn}. */
    private Object showOrder(Req r) {
        synchronized (e.data) {
            OrdersEndpoints.Order o = orders.get(r.param("order_id", ""));
            if (o == null || o.member_id == null || e.optionalMember(r) == null
                    || !o.member_id.equals(e.optionalMember(r).member_id)) {
                return nw(r, "datas", obj("error", "订单不存在"));
            }
            return nw(r, "datas", obj("error", "", "order_state", o.state, "voucher_price", money(o.voucher_price),
                    "balance_pay", money(o.pd_amount), "user_sign_pay", money(o.due()), "order_amount", money(o.amount()),
                    "pay_sn", o.pay_sn));
        }
    }

    /** member_order&op=payment_order_time {pay_sn} -> OrderLockTime for a vending order; other orders go on to the orders' endpoint. */
    private Object paymentTime(Req r, Route orders) {
        OrdersEndpoints.Order o;
        synchronized (e.data) {
            o = ordersBySn.get(r.param("pay_sn", ""));
        }
        if (o == null) {
            return orders != null ? orders.endpoint.handle(r) : nwError(400, "订单不存在");
        }
        Member m = e.member(r);
        if (m == null || !m.member_id.equals(o.member_id)) {
            return nwLoginExpired();
        }
        long left = o.add_time + o.lock_seconds - System.currentTimeMillis() / 1000;
        if (!OrdersEndpoints.UNPAID.equals(o.state) || left <= 0) {
            return nwError(400, "订单已取消或已支付");
        }
        return nw(r, "order_type", "4", "pay_sn", o.pay_sn, "pay_amount", money(o.due()),
                "pay_credit_debt", "0", "is_vr_order", "0", "order_lock_time", left);
    }

    // ---- juice ----

    private JuiceMachine juiceMachine(String imei) {
        for (JuiceMachine j : juiceMachines) {
            if (j.device_imei.equals(imei)) {
                return j;
            }
        }
        return null;
    }

    /** member_juice_buy&op=buy_step_one {device_imei} -> datas {unit_price} or {error}. */
    private Object juiceStepOne(Req r) {
        if (e.member(r) == null) {
            return rdhError(r, "请登录");
        }
        JuiceMachine j = juiceMachine(r.param("device_imei", ""));
        return j == null ? rdhError(r, "无效的果汁机") : rdh(r, obj("unit_price", j.unit_price));
    }

    /**
     * member_juice_buy&op=buy_step_two {device_imei, cups} (or {pay_sn}: a machine's payment code, that order again)
     * -> datas {is_success "1": paid from the balance, payed_amount} or {is_success "0", wait_pay_amount, order_id,
     * pay_sn, system_time, end_time}, or {error}.
     */
    private Object juiceStepTwo(Req r) {
        String paySn = r.param("pay_sn", "");
        if (!paySn.isEmpty()) {
            synchronized (e.data) {
                OrdersEndpoints.Order o = ordersBySn.get(paySn);
                return o == null ? rdhError(r, "支付单不存在") : juiceOrder(r, o);
            }
        }
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        JuiceMachine j = juiceMachine(r.param("device_imei", ""));
        int cups = r.intParam("cups", 0);
        if (j == null) {
            return rdhError(r, "无效的果汁机");
        }
        if (cups < 1 || cups > 6) {
            return rdhError(r, "杯数不正确");
        }
        synchronized (e.data) {
            ShopData.Goods cup = catalogueGoods(j.device_imei, j.goods_name, j.goods_image, j.unit_price, j.store_id);
            return juiceOrder(r, newOrder(m, j.store_id, List.of(new OrdersEndpoints.OrderGoods("1", cup, cups, new BigDecimal(j.unit_price)))));
        }
    }

    private static Object juiceOrder(Req r, OrdersEndpoints.Order o) {
        if (o.due().signum() == 0) {
            return rdh(r, obj("is_success", "1", "payed_amount", money(o.pd_amount)));
        }
        return rdh(r, obj("is_success", "0", "payed_amount", money(o.pd_amount), "wait_pay_amount", money(o.due()),
                "order_id", o.order_id, "pay_sn", o.pay_sn, "system_time", o.add_time,
                "end_time", o.add_time + o.lock_seconds));
    }

    // ---- prize draws ----

    private Reward reward(String id) {
        for (Reward w : rewards) {
            if (w.reward_id.equals(id)) {
                return w;
            }
        }
        return null;
    }

    private Grade none(Reward w) {
        for (Grade g : w.grades) {
            if (g.reward_sort.equals(w.none_sort)) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> winJson(Win w) {
        return obj("create_time", format(w.time), "member_name", w.member.member_name, "reward_code", w.code,
                "reward_grade_name", w.grade.reward_grade_name, "reward_image", "",
                "reward_log_id", String.valueOf(w.reward_log_id), "reward_slave_id", w.grade.reward_slave_id,
                "reward_type_code", w.grade.reward_type_code, "state", w.state,
                "voucher_t_price", w.grade.voucher_t_price, "points", w.grade.points, "code", w.code,
                "goods_id", "", "is_virtual", "0");
    }

    /** member_reward&op=get_reward_menu -> {reward_list[{reward_type, reward_id, reward_alias_name}]}. */
    private Object rewardMenu(Req r) {
        List<Object> list = new ArrayList<>();
        for (Reward w : rewards) {
            list.add(obj("reward_type", w.reward_type, "reward_id", w.reward_id, "reward_alias_name", w.reward_alias_name));
        }
        return nw(r, "reward_list", list);
    }

    /** member_reward&op=index {reward_id} -> PrizeModel: the wheel, the member's chances and the latest winners. */
    private Object rewardIndex(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Reward w = reward(r.param("reward_id", ""));
        if (w == null) {
            return nwError(400, "抽奖活动不存在");
        }
        Grade none = none(w);
        List<Object> log = new ArrayList<>();
        synchronized (e.data) {
            for (int i = wins.size() - 1; i >= 0 && log.size() < 20; i--) {
                Win win = wins.get(i);
                log.add(obj("create_time", format(win.time), "member_name", win.member.member_name,
                        "reward_grade_name", win.grade.reward_grade_name, "reward_slave_id", win.grade.reward_slave_id));
            }
            return nw(r, "prize_number", String.valueOf(w.grades.size()), "reward_alias_name", w.reward_alias_name,
                    "reward_chance_id", w.reward_id, "reward_id", w.reward_id, "reward_state", "1",
                    "reward_grade_none", obj("reward_sort", none.reward_sort, "reward_slave_id", none.reward_slave_id),
                    "member_reward_count", String.valueOf(m.reward_chances),
                    "points_data", obj("points_limit", w.points_limit, "points_member", String.valueOf(e.data.points(m))),
                    "reward_images", obj("reward_bg_image", e.data.imageUrl(w.bg_image), "reward_image", e.data.imageUrl(w.image)),
                    "reward_log", log, "reward_desc", w.reward_desc, "reward_share_data", null);
        }
    }

    /** member_reward&op=takeOut {reward_type 1, reward_chance_id}: uses a chance, draws a prize by its weight, records it. */
    private Object takeOut(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Reward w = reward(r.param("1".equals(r.param("reward_type")) ? "reward_chance_id" : "reward_id", ""));
        if (w == null || !w.reward_type.equals(r.param("reward_type"))) {
            return nwError(400, "抽奖活动不存在");
        }
        synchronized (e.data) {
            if (m.reward_chances < 1) {
                return nwError(400, "没有抽奖机会了");
            }
            m.reward_chances--;
            int total = 0;
            for (Grade g : w.grades) {
                total += g.weight;
            }
            int pick = random.nextInt(total);
            Grade won = w.grades.get(0);
            for (Grade g : w.grades) {
                if (pick < g.weight) {
                    won = g;
                    break;
                }
                pick -= g.weight;
            }
            credit(m, w, won);
            Win win = new Win();
            win.reward_log_id = nextWinId++;
            win.member = m;
            win.grade = won;
            win.code = String.format("JP%06d", win.reward_log_id);
            win.time = System.currentTimeMillis() / 1000;
            wins.add(win);
            return nw(r, "is_valid", "1", "reward_sort", won.reward_sort, "reward_log_id", String.valueOf(win.reward_log_id),
                    "reward_grade_name", won.reward_grade_name, "reward_share", "0", "reward_code", win.code,
                    "reward_no", win.code, "reward_storage_id", won.reward_slave_id,
                    "reward_type_code", won.reward_type_code, "reward_share_data", null);
        }
    }

    /** A prize of points or a voucher goes into the member's account as it is drawn. */
    private void credit(Member m, Reward w, Grade g) {
        if ("jifen".equals(g.reward_type_code)) {
            ShopData.PointLog p = new ShopData.PointLog();
            p.points = Integer.parseInt(g.points);
            p.stage = "reward";
            p.desc = w.reward_alias_name + "抽中" + g.reward_grade_name;
            p.add_time = System.currentTimeMillis() / 1000;
            p.id = m.points_log.size() + 1;
            m.points_log.add(p);
        } else if ("youhuiquan".equals(g.reward_type_code)) {
            ShopData.VoucherTemplate t = new ShopData.VoucherTemplate();
            t.voucher_t_id = "R" + g.reward_slave_id;
            t.title = g.reward_grade_name;
            t.price = g.voucher_t_price;
            t.limit = g.voucher_limit;
            t.valid_days = g.valid_days;
            e.data.giveVoucher(m, t);
        }
    }

    private Win win(Member m, String id) {
        for (Win w : wins) {
            if (w.member == m && String.valueOf(w.reward_log_id).equals(id)) {
                return w;
            }
        }
        return null;
    }

    /** member_reward&op=winning_log {curpage, page} -> PrizeWinModel {datas[record], hasmore}: my prizes, newest first. */
    private Object winningLog(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        List<Win> mine = new ArrayList<>();
        synchronized (e.data) {
            for (int i = wins.size() - 1; i >= 0; i--) {
                if (wins.get(i).member == m) {
                    mine.add(wins.get(i));
                }
            }
            int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
            int page = Math.max(1, r.intParam("curpage", 1));
            int from = Math.min((page - 1) * size, mine.size());
            int to = Math.min(from + size, mine.size());
            List<Object> list = new ArrayList<>();
            for (Win w : mine.subList(from, to)) {
                list.add(winJson(w));
            }
            return nw(r, "hasmore", to < mine.size(), "datas", list);
        }
    }

    /** member_reward&op=reward_share {reward_log_id} -> PrizeShareModel {data: the record}. */
    private Object rewardShare(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        synchronized (e.data) {
            Win w = win(m, r.param("reward_log_id", ""));
            return w == null ? nwError(400, "奖品不存在") : nw(r, "data", winJson(w));
        }
    }

    /** member_reward&op=get_award {reward_log_id}: the prize is claimed. */
    private Object getAward(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        synchronized (e.data) {
            Win w = win(m, r.param("reward_log_id", ""));
            if (w == null) {
                return nwError(400, "奖品不存在");
            }
            if (!"0".equals(w.state)) {
                return nwError(400, "奖品已领取");
            }
            w.state = "2";
            return nw(r, "msg", "领取成功");
        }
    }

    // ---- the employees' award (home_prize) ----

    /** member_award&op=check_exchange_award -> CheckPrizeData {is_exchange "1" when the member exchanged it, msg}. */
    private Object checkAward(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return obj("code", 400, "msg", "请登录", "login", "0");
        }
        synchronized (e.data) {
            boolean done = awardMembers.contains(m.member_id);
            return obj("code", 200, "msg", done ? "您已兑换过奖品" : "", "is_exchange", done ? "1" : "0");
        }
    }

    /** member_award&op=convert_award {employee_number, card_number} -> PrizeData: code 200, or the reason with btn_msg. */
    private Object convertAward(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return obj("code", 400, "msg", "请登录", "btn_msg", "去登录", "login", "0");
        }
        String number = r.param("employee_number", "");
        String card = r.param("card_number", "");
        synchronized (e.data) {
            if (awardMembers.contains(m.member_id) || awardEmployees.contains(number)) {
                return obj("code", 400, "msg", "奖品已兑换，不能重复兑换", "btn_msg", "知道了");
            }
            for (Employee em : employees) {
                if (em.employee_number.equals(number) && em.card_number.equalsIgnoreCase(card)) {
                    awardMembers.add(m.member_id);
                    awardEmployees.add(number);
                    return obj("code", 200, "msg", "兑换成功", "btn_msg", "大吉大利");
                }
            }
        }
        return obj("code", 400, "msg", "工号或身份证号不正确", "btn_msg", "重新填写");
    }

    /** index&op=getawardnotice -> {msg: the notice}. */
    private Object awardNotice(Req r) {
        return obj("code", 200, "msg", awardNotice);
    }
}
