package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ShopData.Goods;
import server.ShopData.Level;
import server.ShopData.Member;
import server.ShopData.PointLog;
import server.ShopData.Voucher;
import server.ShopData.VoucherTemplate;
import server.ShopServer.Req;

import static server.Endpoints.money;
import static server.Endpoints.nw;
import static server.Endpoints.nwError;
import static server.Endpoints.nwLoginExpired;
import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;

/**
 * The member area's endpoints: profile edits, experience, browse history, favourites, the wallet
 * (recharge orders, gift cards, the balance ledger), and vouchers.
 * Registered on the shared table through Endpoints' plain/aes, replies built with its helpers; the
 * area's state (per member) lives here, seeded from the "member" block of shop-data.json.
 */
final class MemberEndpoints {

    /** The "member" seed block's shape. */
    static final class Seed {
        List<GiftCard> gift_cards = new ArrayList<>();
        /** the member centre's vouchers to claim */
        List<VoucherTemplate> voucher_templates = new ArrayList<>();
        List<Template> spent_vouchers = new ArrayList<>();
        List<Entry> ledger = new ArrayList<>();
        Map<String, String> exp_rule = new LinkedHashMap<>();
        List<Entry> browse = new ArrayList<>();
        List<String> favorites = new ArrayList<>();
        /** p_id -> the promotion page's sections (as the home page's: image names, goods_ids) */
        Map<String, JsonArray> promotions = new LinkedHashMap<>();
    }

    static final class GiftCard {
        String pwd;
        String amount;
    }

    /** A voucher once used or expired (state "2" / "3"). */
    static final class Template {
        String voucher_t_id;
        String title;
        String price;
        String limit;
        int valid_days;
        String state;
    }

    /** A dated line: balance ledger or browse history. */
    static final class Entry {
        String type;
        String amount;
        String goods_id;
        String description;
        int days_ago;
        transient long add_time;
    }

    /** The member's own part of this area. */
    private static final class State {
        final List<Entry> ledger = new ArrayList<>();
        final List<Entry> browse = new ArrayList<>();
        final List<Template> spent = new ArrayList<>();
        final Map<String, String> rechargeOrders = new HashMap<>();
    }

    private static final Set<String> RECHARGE_TYPES = Set.of("recharge", "pure_recharge", "present_recharge");

    private final Endpoints e;
    private final Seed seed;
    private final Map<String, State> states = new HashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    /** member_id -> push token / imei */
    private final Map<String, String> pushTokens = new HashMap<>();
    private int nextPaySn = 1;

    MemberEndpoints(Endpoints e) {
        this.e = e;
        JsonObject block = e.data.seed.areas.get("member");
        this.seed = block == null ? new Seed() : new Gson().fromJson(block, Seed.class);
        e.data.addVoucherTemplates(seed.voucher_templates);

        e.aes("member_index", "edit", this::edit);
        e.plain("member_index", "uploadForAndriod", this::uploadAvatar);
        e.aes("index", "exppoints_rule", this::expRule);
        // a goods page that a signed-in member opens (the goods area's endpoint) goes into the browse history
        ShopServer.Route goodsPage = e.routes().get("goods/goods_detail_v1");
        if (goodsPage != null) {
            e.routes().put("goods/goods_detail_v1", new ShopServer.Route(goodsPage.aes, r -> {
                browsed(e.optionalMember(r), e.data.goods(r.param("goods_id", "")));
                return goodsPage.endpoint.handle(r);
            }));
        }
        e.aes("member_goodsbrowse", "list", this::browseList);
        e.aes("member_goodsbrowse", "del", this::browseClear);
        e.plain("member_favorites", "favorites_list", this::favoritesList);
        e.plain("index", "xgToken", this::pushToken);
        e.aes("member_online_rcb", "rcb_add", this::rechargeAdd);
        e.aes("member_online_rcb", "rechargecard_add", this::giftCard);
        e.aes("member_online_rcb", "record_list", this::rechargeRecords);
        e.plain("member_predeposit", "balance_change_list_android", this::ledger);
        e.plain("member_voucher", "voucher_list", this::voucherList);
        e.plain("member_points", "voucherExchange", this::voucherExchange);
        e.plain("promotion", "promotion_list_v1", this::promotion);
    }

    private synchronized State state(Member m) {
        return states.computeIfAbsent(m.member_id, id -> {
            State s = new State();
            copy(seed.ledger, s.ledger);
            copy(seed.browse, s.browse);
            for (String goodsId : seed.favorites) {
                if (!m.favorites.contains(goodsId)) {
                    m.favorites.add(goodsId);
                }
            }
            s.spent.addAll(seed.spent_vouchers);
            return s;
        });
    }

    /** Copies seeded dated lines, dating them from now. */
    private static void copy(List<Entry> from, List<Entry> to) {
        long now = System.currentTimeMillis() / 1000;
        for (Entry en : from) {
            Entry c = new Gson().fromJson(new Gson().toJson(en), Entry.class);
            c.add_time = now - c.days_ago * 86400L - 60;
            to.add(c);
        }
    }

    private static String sexLabel(String code) {
        return "1".equals(code) ? "男" : "2".equals(code) ? "女" : "保密";
    }

    /** The sex as the app shows it (member_center&op=index). */
    static String sexOf(Member m) {
        return sexLabel(m.sex);
    }

    // ---- profile ----

    /** member_index&op=edit {column, value}: member_name (4-20 characters), member_sex (1/2/3), member_birthday (y-M-d). */
    private Object edit(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        String value = r.param("value", "").trim();
        synchronized (e.data) {
            switch (r.param("column", "")) {
                case "member_name":
                    if (value.length() < 4 || value.length() > 20) {
                        return nwError(400, "会员名为4-20个字符");
                    }
                    for (Member other : e.data.seed.members) {
                        if (other != m && other.member_name.equals(value)) {
                            return nwError(400, "该会员名已被使用");
                        }
                    }
                    m.member_name = value;
                    return nw(r);
                case "member_sex":
                    if (!Set.of("1", "2", "3").contains(value)) {
                        return nwError(400, "性别不正确");
                    }
                    m.sex = value;
                    return nw(r);
                case "member_birthday":
                    try {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
                        f.setLenient(false);
                        if (f.parse(value).after(new Date())) {
                            return nwError(400, "生日不正确");
                        }
                    } catch (java.text.ParseException ex) {
                        return nwError(400, "生日不正确");
                    }
                    m.birthday = value;
                    return nw(r);
                default:
                    return nwError(400, "不能修改该项");
            }
        }
    }

    /** member_index&op=uploadForAndriod {key, file pic}: the picture becomes the member's avatar -> datas {state "1", url}. */
    private Object uploadAvatar(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        byte[] pic = r.files.get("pic");
        if (pic == null || pic.length < 4 || (pic[0] & 0xff) != 0xff || (pic[1] & 0xff) != 0xd8) {
            return rdh(r, obj("state", "0", "error", "请上传JPEG图片"));
        }
        String name = "avatar_" + m.member_id + "_" + (System.currentTimeMillis() / 1000);
        e.data.uploads.put(name, pic);
        synchronized (e.data) {
            m.avatar = name;
        }
        return rdh(r, obj("state", "1", "url", e.data.imageUrl(name)));
    }

    // ---- experience ----

    /** index&op=exppoints_rule -> PrivilegeModel datas {member_grade[], exp_login, exp_comments, exp_orderrate, exp_ordermax}. */
    private Object expRule(Req r) {
        List<Object> grades = new ArrayList<>();
        for (Level l : e.data.seed.levels) {
            grades.add(obj("level", String.valueOf(l.level), "level_name", l.level_name, "level_name2", l.level_name,
                    "exppoints", String.valueOf(l.exppoints)));
        }
        Map<String, Object> datas = obj("member_grade", grades);
        datas.putAll(seed.exp_rule);
        return nw(r, "datas", datas);
    }

    // ---- browse history and favourites ----

    /** member_goodsbrowse&op=list {curpage, page} -> BrowserHistoryModel datas[] (goods with browsetime_day), newest first. */
    private Object browseList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        List<Entry> all;
        synchronized (this) {
            all = new ArrayList<>(state(m).browse);
        }
        all.sort((a, b) -> Long.compare(b.add_time, a.add_time));
        List<Object> rows = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        boolean more = page(all, r, rows, en -> {
            Goods g = e.data.goods(en.goods_id);
            return g == null ? null : obj("goods_id", g.goods_id, "goods_name", g.goods_name,
                    "goods_promotion_price", money(g.payPrice()), "goods_price", g.price,
                    "goods_image", e.data.imageUrl(g.image), "browsetime_day", day.format(new Date(en.add_time * 1000)));
        });
        return nw(r, "hasmore", more, "page_now", r.intParam("curpage", 1), "datas", rows);
    }

    /** The member has looked at the goods now: its one line in the history moves to the top. */
    private synchronized void browsed(Member m, Goods g) {
        if (m == null || g == null) {
            return;
        }
        List<Entry> history = state(m).browse;
        history.removeIf(en -> g.goods_id.equals(en.goods_id));
        Entry en = new Entry();
        en.goods_id = g.goods_id;
        en.add_time = System.currentTimeMillis() / 1000;
        history.add(en);
    }

    /** member_goodsbrowse&op=del: clears the member's history. */
    private Object browseClear(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        synchronized (this) {
            state(m).browse.clear();
        }
        return nw(r);
    }

    /** member_favorites&op=favorites_list {curpage, page} -> datas {favorites_list[]}, hasmore. */
    private Object favoritesList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<String> all;
        synchronized (e.data) {
            state(m);
            all = new ArrayList<>(m.favorites);
        }
        List<Object> rows = new ArrayList<>();
        boolean more = page(all, r, rows, id -> {
            Goods g = e.data.goods(id);
            return g == null ? null : obj("fav_id", g.goods_id, "goods_id", g.goods_id, "goods_name", g.goods_name,
                    "goods_price", money(g.payPrice()), "goods_image_url", e.data.imageUrl(g.image));
        });
        Map<String, Object> reply = rdh(r, obj("favorites_list", rows));
        reply.put("hasmore", more);
        return reply;
    }

    /** index&op=xgToken {xg_token, imei, member_id}: the member's device token is kept (the app ignores the reply). */
    private Object pushToken(Req r) {
        String token = r.param("xg_token", "");
        if (token.isEmpty()) {
            return rdhError(r, "xg_token为空");
        }
        synchronized (this) {
            pushTokens.put(r.param("member_id", ""), token + "/" + r.param("imei", ""));
        }
        return rdh(r, "1");
    }

    // ---- wallet ----

    /** member_online_rcb&op=rcb_add {id | other_amount} -> {pay_sn, pay_amount, is_paypwd}: an unpaid recharge order. */
    private Object rechargeAdd(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        String amount = null;
        String id = r.param("id", "");
        if (!id.isEmpty()) {
            for (com.google.gson.JsonElement o : e.data.seed.recharge_options) {
                JsonObject opt = o.getAsJsonObject();
                if (id.equals(opt.get("id").getAsString())) {
                    amount = opt.has("discount_price") ? opt.get("discount_price").getAsString() : opt.get("prime_cost").getAsString();
                }
            }
        } else {
            try {
                BigDecimal v = new BigDecimal(r.param("other_amount", ""));
                amount = v.signum() > 0 ? money(v) : null;
            } catch (NumberFormatException ex) {
                amount = null;
            }
        }
        if (amount == null) {
            return nwError(400, "充值金额不正确");
        }
        String paySn;
        synchronized (this) {
            paySn = "R" + (System.currentTimeMillis() / 1000) + (nextPaySn++);
            state(m).rechargeOrders.put(paySn, amount);
        }
        return nw(r, "pay_sn", paySn, "pay_amount", amount, "is_paypwd", m.pay_password == null ? 0 : 1);
    }

    /** member_online_rcb&op=rechargecard_add {rc_c_pwd: AES(pwd), token}: a gift card tops up the balance once. */
    private Object giftCard(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        if (r.param("token", "").isEmpty()) {
            return nwError(400, "令牌无效，请重试");
        }
        String pwd = Codec.aesDecrypt(r.param("rc_c_pwd", ""));
        synchronized (this) {
            for (GiftCard c : seed.gift_cards) {
                if (c.pwd.equals(pwd)) {
                    if (!usedCards.add(c.pwd)) {
                        return nwError(400, "该礼品卡已被使用");
                    }
                    credit(m, "recharge", new BigDecimal(c.amount), "礼品卡充值");
                    return nw(r, "msg", "充值成功，" + money(new BigDecimal(c.amount)) + "元已存入余额");
                }
            }
        }
        return nwError(400, "礼品卡密码错误");
    }

    /** Adds an amount to the member's balance and writes the ledger line. */
    private void credit(Member m, String type, BigDecimal amount, String description) {
        synchronized (e.data) {
            m.balance = money(new BigDecimal(m.balance).add(amount));
        }
        Entry en = new Entry();
        en.type = type;
        en.amount = money(amount);
        en.description = description;
        en.add_time = System.currentTimeMillis() / 1000;
        state(m).ledger.add(en);
    }

    /** The ledger newest first, each line with the balance after it. */
    private List<Map<String, Object>> ledgerRows(Member m) {
        List<Entry> lines;
        synchronized (this) {
            lines = new ArrayList<>(state(m).ledger);
        }
        BigDecimal total = new BigDecimal(m.balance);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0; i--) {
            Entry en = lines.get(i);
            rows.add(obj("type", en.type, "available_amount", en.amount, "freeze_amount", "0.00",
                    "total_balance", money(total), "add_time", String.valueOf(en.add_time),
                    "description", en.description, "member_id", m.member_id));
            total = total.subtract(new BigDecimal(en.amount));
        }
        return rows;
    }

    /** member_online_rcb&op=record_list {curpage, page} -> {record_list[{record_title, record_data[]}]}, hasmore: recharges by month. */
    private Object rechargeRecords(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        List<Map<String, Object>> recharges = new ArrayList<>();
        for (Map<String, Object> row : ledgerRows(m)) {
            if (RECHARGE_TYPES.contains(row.get("type"))) {
                recharges.add(row);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean more = page(recharges, r, rows, row -> row);
        // record_title: the month's first second (unix seconds), which the app turns into the month's name
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong((String) row.get("add_time")) * 1000);
            c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
            months.computeIfAbsent(String.valueOf(c.getTimeInMillis() / 1000), k -> new ArrayList<>()).add(row);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> en : months.entrySet()) {
            list.add(obj("record_title", en.getKey(), "record_data", en.getValue()));
        }
        return nw(r, "hasmore", more, "page_now", r.intParam("curpage", 1), "record_list", list);
    }

    /** member_predeposit&op=balance_change_list_android {pageIndex (0 = first), pageSize} -> datas {current_total_amount, list[]}, hasmore. */
    private Object ledger(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<Map<String, Object>> all = ledgerRows(m);
        int size = Math.max(1, r.intParam("pageSize", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("pageIndex", 1));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        Map<String, Object> reply = rdh(r, obj("current_total_amount", m.balance, "list", all.subList(from, to)));
        reply.put("hasmore", to < all.size());
        return reply;
    }

    // ---- vouchers ----

    private Map<String, Object> voucherRow(String id, String title, String price, String limit, int points,
                                           long start, long end) {
        return obj("voucher_id", id, "voucher_t_id", id, "voucher_title", title, "voucher_price", price,
                "voucher_limit", limit, "voucher_points", String.valueOf(points), "voucher_type", "1",
                "voucher_store_id", "0", "voucher_storename", "购食汇自营", "store_name", "购食汇自营",
                "voucher_start_date", String.valueOf(start), "voucher_end_date", String.valueOf(end),
                "bind_data_type", "0", "limit_num", "1", "no_support_goods", 0);
    }

    /** member_voucher&op=voucher_list {voucher_state: 1 unused, 5/6 to claim, 2 used, 3 expired; curpage, page} -> datas {voucher_list}. */
    private Object voucherList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        long now = System.currentTimeMillis() / 1000;
        String state = r.param("voucher_state", "1");
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (e.data) {
            if ("5".equals(state) || "6".equals(state)) {
                Set<String> held = new HashSet<>();
                for (Voucher v : m.vouchers) {
                    held.add(v.voucher_t_id);
                }
                for (VoucherTemplate t : seed.voucher_templates) {
                    if (!held.contains(t.voucher_t_id)) {
                        all.add(voucherRow(t.voucher_t_id, t.title, t.price, t.limit, t.points, now,
                                now + t.valid_days * 86400L));
                    }
                }
            } else {
                for (Voucher v : m.vouchers) {
                    if ("1".equals(state) ? v.end_time > now : "3".equals(state) && v.end_time <= now) {
                        all.add(voucherRow(v.voucher_t_id, v.title, v.price, v.limit, 0, e.data.startTime - 86400L, v.end_time));
                    }
                }
                for (Template t : state(m).spent) {
                    if (state.equals(t.state)) {
                        all.add(voucherRow(t.voucher_t_id, t.title, t.price, t.limit, 0, now - 40 * 86400L,
                                now - t.valid_days * 86400L));
                    }
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        boolean more = page(all, r, rows, v -> v);
        Map<String, Object> reply = rdh(r, obj("voucher_list", rows));
        reply.put("hasmore", more);
        return reply;
    }

    /**
     * member_points&op=voucherExchange {vid}: claims any area's voucher (goods page, activity zone, member
     * centre, promotion page), paying its points, at most limit_num each -> datas {code:"1", can: "3" when
     * the member may claim no more, else "1"} or {error}; the voucher goes into the member's vouchers.
     */
    private Object voucherExchange(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (e.data) {
            VoucherTemplate t = e.data.voucherTemplates.get(r.param("vid", ""));
            if (t == null) {
                return rdhError(r, "代金券不存在");
            }
            if (e.data.vouchersHeld(m, t.voucher_t_id) >= t.limit_num) {
                return rdhError(r, "您已领取过该代金券");
            }
            if (t.points > e.data.points(m)) {
                return rdhError(r, "积分不足");
            }
            if (t.points > 0) {
                PointLog p = new PointLog();
                p.points = -t.points;
                p.stage = "exchange";
                p.desc = "兑换优惠券" + t.title;
                p.add_time = System.currentTimeMillis() / 1000;
                p.id = m.points_log.size() + 1;
                m.points_log.add(p);
            }
            e.data.giveVoucher(m, t);
            return rdh(r, obj("code", "1", "can", e.data.vouchersHeld(m, t.voucher_t_id) >= t.limit_num ? "3" : "1"));
        }
    }

    // ---- promotion page ----

    /** promotion&op=promotion_list_v1 {p_id, city_id} -> datas: the promotion page's sections, as the home page's. */
    private Object promotion(Req r) {
        JsonArray p = seed.promotions.get(r.param("p_id", ""));
        if (p == null) {
            return rdhError(r, "活动不存在");
        }
        return rdh(r, e.expand(p));
    }

    // ---- helpers ----

    /** One page of a list (curpage from 1, page = size) mapped to rows (null rows left out); returns hasmore. */
    private static <T> boolean page(List<T> all, Req r, List<? super Map<String, Object>> rows,
                                    java.util.function.Function<T, Map<String, Object>> row) {
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        for (T t : all.subList(from, to)) {
            Map<String, Object> m = row.apply(t);
            if (m != null) {
                rows.add(m);
            }
        }
        return to < all.size();
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
