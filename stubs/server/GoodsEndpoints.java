package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ShopData.CartItem;
import server.ShopData.Goods;
import server.ShopData.Member;
import server.ShopData.Store;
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
 * The goods area's endpoints: categories below the first level, goods lists and search, the goods
 * detail (two halves that the app merges), specs, evaluations, favourites, arrival notices, store
 * vouchers, bundles, the hourly sale (zd_groupbuy) and the store pages. Registered on the shared
 * table through Endpoints' plain/aes, replies built with its helpers; seed data from the "goods"
 * block of shop-data.json.
 */
final class GoodsEndpoints {

    // ---- the "goods" seed block's shape ----

    static final class Seed {
        List<GoodsClass> classes = new ArrayList<>();
        /** goods_id -> image names (the first is the goods' own image when absent) */
        Map<String, List<String>> images = new LinkedHashMap<>();
        List<SpecFamily> specs = new ArrayList<>();
        List<Evaluation> evaluations = new ArrayList<>();
        /** the stores' vouchers (claimed through the member area's voucherExchange) */
        List<VoucherTemplate> vouchers = new ArrayList<>();
        List<Bundle> bundles = new ArrayList<>();
        Map<String, StorePage> stores = new LinkedHashMap<>();
        Sale sale;
        List<Spell> spells = new ArrayList<>();
    }

    /** A group buy (拼团, spell_type 2): a group price for members who open or join a group of success_group people. */
    static final class Spell {
        String spell_activity_id;
        String goods_id;
        String spell_price;
        int success_group;
        int limit_quantity;
        /** days from the server's start until the activity ends */
        int days;
        List<SpellGroup> groups = new ArrayList<>();
        transient long end_time;
    }

    /** An open group waiting for remain_num more people. */
    static final class SpellGroup {
        String spell_id;
        String spell_sn;
        String member;
        int remain_num;
        int remain_hours;
        transient long end_time;
        /** the members who joined it with a paid order */
        List<String> joined = new ArrayList<>();
    }

    static final class GoodsClass {
        String gc_id;
        String parent;
        String gc_name;
        String thumb;
        List<String> goods_ids = new ArrayList<>();
    }

    /** Goods that differ by one spec: spec value id -> goods_id. */
    static final class SpecFamily {
        String sp_id;
        String sp_name;
        Map<String, String> values = new LinkedHashMap<>();
        Map<String, String> goods = new LinkedHashMap<>();
    }

    static final class Evaluation {
        String goods_id;
        String member;
        int scores;
        String content;
        List<String> images = new ArrayList<>();
        int days_ago;
        String explain;
        transient int id;
        transient long add_time;
    }

    static final class Bundle {
        String bl_id;
        String name;
        String price;
        List<String> goods_ids = new ArrayList<>();
    }

    static final class StorePage {
        String label;
        String banner;
        String member_id = "";
        String member_name = "";
        List<String> promotion_goods = new ArrayList<>();
        List<String> new_goods = new ArrayList<>();
    }

    /** The hourly sale: slots starting at hours from the server's start, each with its goods. */
    static final class Sale {
        String special_id;
        List<Slot> slots = new ArrayList<>();
    }

    static final class Slot {
        /** a slot lasts a day: the sale screen counts its end as its start + 24 h (PromotionActivity) */
        static final long SECONDS = 24 * 3600L;
        int start_hours;
        List<SaleGoods> goods = new ArrayList<>();
        transient long start_time;
    }

    static final class SaleGoods {
        String promotion_id;
        String goods_id;
        String price;
        int stock;
        int sold;
        /** most each member may buy (0 = no limit) */
        int upper_limit;
    }

    private final Endpoints e;
    private final ShopData data;
    private final Seed seed;
    /** Endpoints' class_index: the first level (the shared categories) */
    private final ShopServer.Route firstLevel;
    /** member_id -> alarm clocks "promotion_id|goods_id" */
    private final Map<String, Set<String>> alarms = new LinkedHashMap<>();
    /** arrival notices: goods_id -> mobiles to tell */
    private final Map<String, Set<String>> arrivalNotices = new LinkedHashMap<>();

    GoodsEndpoints(Endpoints e) {
        this.e = e;
        this.data = e.data;
        JsonObject block = data.seed.areas.get("goods");
        Seed s = block == null ? null : new Gson().fromJson(block, Seed.class);
        this.seed = s == null ? new Seed() : s;
        int id = 1;
        for (Evaluation ev : seed.evaluations) {
            ev.id = id++;
            ev.add_time = data.startTime - ev.days_ago * 86400L;
        }
        for (Spell sp : seed.spells) {
            sp.end_time = data.startTime + sp.days * 86400L;
            for (SpellGroup sg : sp.groups) {
                sg.end_time = data.startTime + sg.remain_hours * 3600L;
            }
        }
        data.addVoucherTemplates(seed.vouchers);
        if (seed.sale != null) {
            long hour = data.startTime - data.startTime % 3600;
            for (Slot slot : seed.sale.slots) {
                slot.start_time = hour + slot.start_hours * 3600L;
            }
        }

        firstLevel = e.routes().get("goods_class/class_index");
        e.aes("goods_class", "class_index", this::classIndex);
        e.plain("goods_class", "", this::storeClasses);
        e.plain("goods", "goods_detail_v1", this::detailFirstHalf);
        e.plain("goods", "goods_detail_v1_2", this::detailSecondHalf);
        e.plain("goods", "bomb_box_evaluate", this::recentEvaluations);
        e.plain("goods", "evaluate", this::evaluations);
        e.aes("goods", "goods_list", this::goodsList);
        e.plain("goods", "getVoucherInGoodsDetail", this::storeVouchers);
        e.plain("member_favorites", "favorites_add", this::favoriteAdd);
        e.plain("member_favorites", "favorites_del", this::favoriteDelete);
        e.plain("member_index", "arrival_notice_city_submit", this::arrivalNotice);
        e.plain("member_evaluate", "evaluate_list", this::myEvaluations);
        e.aes("member_cart", "cart_add_bunding", this::bundleAdd);
        e.aes("member_cart_temp", "cart_add_bunding", this::bundleAdd);
        e.aes("store_index", "index", this::storeIndex);
        e.aes("zd_groupbuy", "index", this::saleIndex);
        e.aes("zd_groupbuy", "addAlarmClock", this::alarmAdd);
        e.aes("zd_groupbuy", "delAlarmClock", this::alarmDelete);
        e.aes("zd_groupbuy", "getAlarmClock", this::alarmList);
    }

    // ---- categories ----

    /** The classes below the given one (first level: the shared categories). */
    List<GoodsClass> children(String gcId) {
        List<GoodsClass> list = new ArrayList<>();
        for (GoodsClass c : seed.classes) {
            if (c.parent.equals(gcId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** A class as the categories read it: gc_pattern "1" when classes stand below it (its title then lists its own goods). */
    Map<String, Object> classItem(GoodsClass c) {
        return obj("gc_id", c.gc_id, "gc_name", c.gc_name, "gc_thumb", data.imageUrl(c.thumb),
                "gc_pattern", children(c.gc_id).isEmpty() ? "0" : "1");
    }

    /** goods_class&op=class_index [gc_id] -> GoodsTypeModel: without gc_id the first level, else the classes below gc_id. */
    private Object classIndex(Req r) {
        String gcId = r.param("gc_id");
        if (gcId == null) {
            return firstLevel.endpoint.handle(r);
        }
        List<Object> list = new ArrayList<>();
        for (GoodsClass c : children(gcId)) {
            list.add(classItem(c));
        }
        return nw(r, "class_list", list, "recommended_classes", new ArrayList<>());
    }

    /** goods_class {gc_id, store_id} (TypeNextActivity) -> datas {class_list} or class_list "0" when none below. */
    private Object storeClasses(Req r) {
        String gcId = r.param("gc_id", "null");
        List<Object> list = new ArrayList<>();
        if ("null".equals(gcId)) {
            for (ShopData.Category c : data.seed.categories) {
                if (!goodsOfClass(c.gc_id, r.param("store_id")).isEmpty()) {
                    list.add(obj("gc_id", c.gc_id, "gc_name", c.gc_name));
                }
            }
        } else {
            for (GoodsClass c : children(gcId)) {
                if (!goodsOfClass(c.gc_id, r.param("store_id")).isEmpty()) {
                    list.add(classItem(c));
                }
            }
        }
        return rdh(r, obj("class_list", list.isEmpty() ? "0" : list));
    }

    /** The goods of a class and of the classes below it, of one store when store_id is given. */
    List<Goods> goodsOfClass(String gcId, String storeId) {
        Set<Goods> set = new LinkedHashSet<>(data.goodsOfCategory(gcId));
        for (GoodsClass c : seed.classes) {
            if (c.gc_id.equals(gcId)) {
                for (String id : c.goods_ids) {
                    Goods g = data.goods(id);
                    if (g != null) {
                        set.add(g);
                    }
                }
            }
        }
        for (GoodsClass c : children(gcId)) {
            set.addAll(goodsOfClass(c.gc_id, null));
        }
        List<Goods> list = new ArrayList<>();
        for (Goods g : set) {
            if (storeId == null || storeId.isEmpty() || "null".equals(storeId) || g.store_id.equals(storeId)) {
                list.add(g);
            }
        }
        return list;
    }

    // ---- goods lists ----

    /**
     * goods&op=goods_list: RemoteDataHandler (GoodsListViewActivity: keyword | gc_id | promotion_id, order,
     * store_id, curpage, page) -> datas {goods_list}, hasmore; NetWork (ShopGoodsListActivity: store_id,
     * store_type 0 all / 1 popular / 2 new) -> {hasmore, datas{goods_list}}.
     */
    private Object goodsList(Req r) {
        List<Goods> all = new ArrayList<>();
        String storeId = r.param("store_id");
        String keyword = r.param("keyword", "");
        String gcId = r.param("gc_id", "");
        String promotionId = r.param("promotion_id", "");
        if (!keyword.isEmpty()) {
            for (Goods g : data.allGoods()) {
                if (g.goods_name.contains(keyword) || g.goods_jingle.contains(keyword)) {
                    all.add(g);
                }
            }
        } else if (!gcId.isEmpty()) {
            all.addAll(goodsOfClass(gcId, null));
        } else if (!promotionId.isEmpty()) {
            // no full-reduction or time-limited discount promotions are seeded: their lists are empty
        } else {
            all.addAll(data.allGoods());
        }
        if (storeId != null && !storeId.isEmpty()) {
            all.removeIf(g -> !g.store_id.equals(storeId));
        }
        String order = r.param("order", "");
        String storeType = r.param("store_type", "0");
        if ("1".equals(order) || "1".equals(storeType)) {
            all.sort(Comparator.comparingInt((Goods g) -> g.salenum).reversed());
        } else if ("2".equals(storeType)) {
            StorePage page = seed.stores.get(storeId);
            List<Goods> fresh = new ArrayList<>();
            for (Goods g : all) {
                if (page != null && page.new_goods.contains(g.goods_id)) {
                    fresh.add(g);
                }
            }
            all = fresh;
        } else if ("2".equals(order) || "3".equals(order)) {
            Comparator<Goods> byPrice = Comparator.comparing(Goods::payPrice);
            all.sort("2".equals(order) ? byPrice : byPrice.reversed());
        }
        Member m = e.optionalMember(r);
        List<CartItem> cart = m == null ? new ArrayList<>() : data.cart(ShopData.memberOwner(m));
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        List<Object> list = new ArrayList<>();
        for (Goods g : all.subList(from, to)) {
            list.add(listItem(g, cart));
        }
        boolean hasmore = to < all.size();
        if (r.encoded) {
            return nw(r, "hasmore", hasmore, "datas", obj("goods_list", list));
        }
        Map<String, Object> reply = rdh(r, obj("goods_list", list));
        reply.put("hasmore", hasmore);
        reply.put("page_now", page);
        return reply;
    }

    /** A goods row as GoodsList reads it, with the buyer's cart line. */
    private Map<String, Object> listItem(Goods g, List<CartItem> cart) {
        CartItem line = null;
        for (CartItem item : cart) {
            if (item.goods == g) {
                line = item;
            }
        }
        return obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_jingle", g.goods_jingle,
                "goods_price", g.price, "goods_promotion_price", money(g.payPrice()),
                "goods_image_url", data.imageUrl(g.image), "icon_image_url", "",
                "goods_salenum", String.valueOf(g.salenum), "evaluation_count", String.valueOf(evaluationsOf(g.goods_id).size()),
                "evaluation_good_star", "5", "is_virtual", g.is_virtual, "is_presell", "0", "is_new_user_pri", "0",
                "goods_storage", g.storage, "cart_id", line == null ? "" : line.cart_id,
                "cart_num", line == null ? "0" : String.valueOf(line.num), "promotions", new ArrayList<>());
    }

    private Map<String, Object> goodsItem(Goods g) {
        String image = data.imageUrl(g.image);
        return obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_image", image,
                "goods_image_url", image, "icon_image_url", "", "goods_price", g.price,
                "goods_promotion_price", money(g.payPrice()), "is_presell", 0, "is_virtual", Integer.parseInt(g.is_virtual));
    }

    // ---- goods detail ----

    /** goods_detail_v1 {goods_id, city_id, key}: the goods itself, its store, specs and evaluations. */
    private Object detailFirstHalf(Req r) {
        Goods g = data.goods(r.param("goods_id", ""));
        if (g == null) {
            return rdhError(r, "商品不存在");
        }
        Member m = e.optionalMember(r);
        List<String> images = new ArrayList<>();
        for (String name : seed.images.getOrDefault(g.goods_id, List.of(g.image))) {
            images.add(data.imageUrl(name));
        }
        Map<String, Object> info = obj("goods_id", g.goods_id, "goods_name", g.goods_name,
                "goods_jingle", g.goods_jingle, "goods_price", g.price, "goods_promotion_price", money(g.payPrice()),
                "promotion_price", "", "goods_stock", String.valueOf(g.storage), "goods_salenum", String.valueOf(g.salenum),
                "is_virtual", g.is_virtual, "is_presell", "0", "is_normal", "1", "is_collected", collected(m, g) ? 1 : 0,
                "goods_url", "", "share_goods_image", data.imageUrl(g.image), "mobile_body", "",
                "evaluation_count", String.valueOf(evaluationsOf(g.goods_id).size()),
                "last_three_evaluate", lastThree(g.goods_id));
        VirtualEndpoints.describe(data, g, info);
        Slot slot = saleSlotOf(g);
        if (slot != null) {
            SaleGoods sg = saleGoods(slot, g);
            info.put("promotion_type", "groupbuy");
            info.put("promotion_price", sg.price);
            info.put("is_zd_groupbuy", "1");
            info.put("groupbuy_count", String.valueOf(sg.sold));
            info.put("groupbuy_stock", String.valueOf(sg.stock));
        }
        Map<String, Object> specList = new LinkedHashMap<>();
        SpecFamily family = familyOf(g);
        if (family != null) {
            String own = null;
            for (Map.Entry<String, String> en : family.goods.entrySet()) {
                specList.put(en.getKey(), en.getValue());
                if (en.getValue().equals(g.goods_id)) {
                    own = en.getKey();
                }
            }
            info.put("goods_spec", new Gson().toJson(obj(own, family.values.get(own))));
            info.put("spec_name", new Gson().toJson(obj(family.sp_id, family.sp_name)));
            info.put("spec_value", new Gson().toJson(obj(family.sp_id, new Gson().toJson(family.values))));
        }
        Store s = data.store(g.store_id);
        StorePage page = seed.stores.get(g.store_id);
        int count = goodsOfStore(g.store_id).size();
        Map<String, Object> store = obj("store_id", g.store_id, "store_name", s == null ? "" : s.store_name,
                "store_label", page == null ? "" : data.imageUrl(page.label), "goods_count", String.valueOf(count),
                "hot_count", String.valueOf(count), "new_count", String.valueOf(page == null ? 0 : page.new_goods.size()),
                "member_id", page == null ? "" : page.member_id, "member_name", page == null ? "" : page.member_name,
                "is_other_service", s == null ? "0" : s.is_other_service, "other_service_id", s == null ? "" : s.other_service_id);
        return rdh(r, obj("goods_info", info, "goods_image", String.join(",", images), "icon_image_url", "",
                "store_info", store, "spec_list", specList, "system_time", System.currentTimeMillis() / 1000));
    }

    /** goods_detail_v1_2: the goods' promotions: vouchers, bundles, recommended goods, free freight. */
    private Object detailSecondHalf(Req r) {
        Goods g = data.goods(r.param("goods_id", ""));
        if (g == null) {
            return rdhError(r, "商品不存在");
        }
        List<String> titles = new ArrayList<>();
        for (VoucherTemplate v : seed.vouchers) {
            if (v.store_id.equals(g.store_id)) {
                titles.add(v.title);
            }
        }
        List<Object> bundles = new ArrayList<>();
        for (Bundle b : seed.bundles) {
            if (b.goods_ids.contains(g.goods_id)) {
                bundles.add(bundleItem(b));
            }
        }
        List<Object> commend = new ArrayList<>();
        for (Goods c : data.commendGoods()) {
            if (c != g) {
                commend.add(goodsItem(c));
            }
        }
        Store s = data.store(g.store_id);
        // what the sale on the page takes off the goods' price (the old price shown beside it)
        Slot slot = saleSlotOf(g);
        BigDecimal saved = new BigDecimal(g.price)
                .subtract(slot == null ? g.payPrice() : new BigDecimal(saleGoods(slot, g).price));
        return rdh(r, obj("goods_info", obj("down_price", money(saved), "goods_service", s == null ? "" : s.freight_info),
                "voucher_char", String.join("|", titles), "bundling", bundles, "goods_commend_list", commend,
                "mansong_info", "", "gift_array", "", "groupbuy", groupbuy(g), "free_freight", s == null ? null : s.freight_info,
                "groupspell", groupspell(g)));
    }

    Spell spellOf(String goodsId) {
        for (Spell sp : seed.spells) {
            if (sp.goods_id.equals(goodsId) && sp.end_time > System.currentTimeMillis() / 1000) {
                return sp;
            }
        }
        return null;
    }

    /**
     * A paid order bought at the group price (member_buy buy_step2 with spell_activity_id): the member joins the group
     * of spell_id, which then needs one fewer, or without spell_id opens a new group of the goods for a day.
     */
    void joinSpell(Req r, Member m, Goods g) {
        Spell sp = spellOf(g.goods_id);
        if (sp == null || !sp.spell_activity_id.equals(r.param("spell_activity_id", ""))) {
            return;
        }
        String spellId = r.param("spell_id", "");
        if (!spellId.isEmpty()) {
            SpellGroup joined = group(sp, spellId);
            if (joined != null && joined.remain_num > 0) {
                joined.remain_num--;
                joined.joined.add(m.member_name);
            }
            return;
        }
        int id = 0;
        for (Spell s : seed.spells) {
            for (SpellGroup sg : s.groups) {
                id = Math.max(id, Integer.parseInt(sg.spell_id));
            }
        }
        SpellGroup sg = new SpellGroup();
        sg.spell_id = String.valueOf(id + 1);
        sg.spell_sn = String.format("PT%04d", id + 1);
        sg.member = m.member_name;
        sg.remain_num = sp.success_group - 1;
        sg.end_time = System.currentTimeMillis() / 1000 + 86400L;
        sp.groups.add(sg);
    }

    /** The group buy's group of that spell_id, or null. */
    private static SpellGroup group(Spell sp, String spellId) {
        return sp.groups.stream().filter(x -> x.spell_id.equals(spellId)).findFirst().orElse(null);
    }

    /** The goods' group buy with its open groups, or "" when none. */
    Object groupspell(Goods g) {
        Spell sp = spellOf(g.goods_id);
        if (sp == null) {
            return "";
        }
        long now = System.currentTimeMillis() / 1000;
        List<Object> open = new ArrayList<>();
        for (SpellGroup sg : sp.groups) {
            if (sg.end_time > now && sg.remain_num > 0) {
                open.add(obj("member_name", sg.member, "remain_num", String.valueOf(sg.remain_num),
                        "remain_time", String.valueOf(sg.end_time - now), "spell_id", sg.spell_id, "spell_sn", sg.spell_sn));
            }
        }
        return obj("spell_type", "2", "spell_price", sp.spell_price, "spell_activity_id", sp.spell_activity_id,
                "spell_freight", money(e.cart.freight(g.store_id, new BigDecimal(sp.spell_price))),
                "success_group", String.valueOf(sp.success_group), "has_buy_num", "0",
                "limit_quantity", String.valueOf(sp.limit_quantity), "leave_group_num", 5, "is_new_user", "0",
                "end_time", sp.end_time, "remain_time", String.valueOf(sp.end_time - now), "spell_list", open);
    }

    /** The goods' hourly-sale state: buy-now (counting down to the end) or not-start (to the start); "" when not on sale. */
    private Object groupbuy(Goods g) {
        Slot slot = saleSlotOf(g);
        if (slot == null) {
            return "";
        }
        SaleGoods sg = saleGoods(slot, g);
        long now = System.currentTimeMillis() / 1000;
        boolean on = now >= slot.start_time;
        return obj("state_flag", on ? "buy-now" : "not-start",
                "count_down", String.valueOf(on ? slot.start_time + Slot.SECONDS - now : slot.start_time - now),
                "upper_limit", String.valueOf(sg.upper_limit), "sale_empty", sg.sold >= sg.stock ? "1" : "0",
                "is_new_user_pri", "0");
    }

    /** The slot on now, else the next one, that sells the goods; null when none. */
    private Slot saleSlotOf(Goods g) {
        if (seed.sale == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        Slot next = null;
        for (Slot slot : seed.sale.slots) {
            if (saleGoods(slot, g) == null || now >= slot.start_time + Slot.SECONDS) {
                continue;
            }
            if (now >= slot.start_time) {
                return slot;
            }
            if (next == null || slot.start_time < next.start_time) {
                next = slot;
            }
        }
        return next;
    }

    private static SaleGoods saleGoods(Slot slot, Goods g) {
        for (SaleGoods sg : slot.goods) {
            if (sg.goods_id.equals(g.goods_id)) {
                return sg;
            }
        }
        return null;
    }

    /**
     * The price of goods bought at once (member_buy buy_step1/buy_step2 with ifcart=0, answered by the
     * checkout area): the hourly sale's price within its limit, the group price (spell_activity_id, and
     * spell_id to join an open group that the member is not in) within its limit, else the goods' own. Throws with the
     * reason when refused.
     */
    BigDecimal buyNowPrice(Req r, Goods g, int quantity) {
        Slot slot = saleSlotOf(g);
        SaleGoods sg = slot == null || slot.start_time > System.currentTimeMillis() / 1000 ? null : saleGoods(slot, g);
        if (sg != null && sg.upper_limit > 0 && quantity > sg.upper_limit) {
            throw new IllegalArgumentException("该商品每人限购" + sg.upper_limit + "件");
        }
        BigDecimal price = sg != null ? new BigDecimal(sg.price) : g.payPrice();
        String spellActivity = r.param("spell_activity_id", "");
        if (!spellActivity.isEmpty()) {
            Spell sp = spellOf(g.goods_id);
            if (sp == null || !sp.spell_activity_id.equals(spellActivity)) {
                throw new IllegalArgumentException("拼团活动已结束");
            }
            if (sp.limit_quantity > 0 && quantity > sp.limit_quantity) {
                throw new IllegalArgumentException("该商品每人限购" + sp.limit_quantity + "件");
            }
            String spellId = r.param("spell_id", "");
            if (!spellId.isEmpty()) {
                SpellGroup group = group(sp, spellId);
                if (group == null || group.remain_num <= 0 || group.end_time <= System.currentTimeMillis() / 1000) {
                    throw new IllegalArgumentException("该团已结束");
                }
                Member m = e.optionalMember(r);
                if (m != null && (group.member.equals(m.member_name) || group.joined.contains(m.member_name))) {
                    throw new IllegalArgumentException("您已在该团中");
                }
            }
            price = new BigDecimal(sp.spell_price);
        }
        return price;
    }

    private Map<String, Object> bundleItem(Bundle b) {
        List<Object> items = new ArrayList<>();
        BigDecimal cost = BigDecimal.ZERO;
        for (String id : b.goods_ids) {
            Goods g = data.goods(id);
            cost = cost.add(g.payPrice());
            items.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "image", data.imageUrl(g.image),
                    "price", money(g.payPrice()), "shop_price", g.price));
        }
        return obj("id", b.bl_id, "name", b.name, "price", b.price, "cost_price", money(cost),
                "down_price", money(cost.subtract(new BigDecimal(b.price))), "b_goods_array", items);
    }

    private SpecFamily familyOf(Goods g) {
        for (SpecFamily f : seed.specs) {
            if (f.goods.containsValue(g.goods_id)) {
                return f;
            }
        }
        return null;
    }

    private List<Goods> goodsOfStore(String storeId) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : data.allGoods()) {
            if (g.store_id.equals(storeId)) {
                list.add(g);
            }
        }
        return list;
    }

    // ---- evaluations ----

    private List<Evaluation> evaluationsOf(String goodsId) {
        List<Evaluation> list = new ArrayList<>();
        for (Evaluation ev : seed.evaluations) {
            if (ev.goods_id.equals(goodsId)) {
                list.add(ev);
            }
        }
        list.sort(Comparator.comparingLong((Evaluation ev) -> ev.add_time).reversed());
        return list;
    }

    /** 0 good (4-5), 1 normal (3), 2 bad (1-2), 99 with images, else all. */
    private static boolean ofType(Evaluation ev, int type) {
        switch (type) {
            case 0: return ev.scores >= 4;
            case 1: return ev.scores == 3;
            case 2: return ev.scores <= 2;
            case 99: return !ev.images.isEmpty();
            default: return true;
        }
    }

    private Map<String, Object> evaluationItem(Evaluation ev) {
        List<String> images = new ArrayList<>();
        for (String name : ev.images) {
            images.add(data.imageUrl(name));
        }
        return obj("geval_id", String.valueOf(ev.id), "geval_goodsid", ev.goods_id,
                "geval_scores", String.valueOf(ev.scores), "geval_content", ev.content,
                "geval_image", String.join(",", images), "geval_addtime", String.valueOf(ev.add_time),
                "geval_explain", ev.explain == null ? "" : ev.explain, "geval_explain_time", "",
                "geval_frommembername", ev.member, "useful", "0", "is_useful", "0",
                "member_avatar", data.imageUrl("avatar"), "goods_id", ev.goods_id);
    }

    private String lastThree(String goodsId) {
        List<Object> list = new ArrayList<>();
        for (Evaluation ev : evaluationsOf(goodsId)) {
            if (list.size() < 3) {
                list.add(evaluationItem(ev));
            }
        }
        return new Gson().toJson(list);
    }

    /** goods&op=bomb_box_evaluate {goods_id} -> datas [the goods' newest evaluations]. */
    private Object recentEvaluations(Req r) {
        List<Object> list = new ArrayList<>();
        for (Evaluation ev : evaluationsOf(r.param("goods_id", ""))) {
            if (list.size() < 5) {
                list.add(evaluationItem(ev));
            }
        }
        return rdh(r, list);
    }

    /** goods&op=evaluate {goods_id, type, curpage, page} -> datas {evaluate_info{counts}, evaluate_goods_list}. */
    private Object evaluations(Req r) {
        List<Evaluation> all = evaluationsOf(r.param("goods_id", ""));
        int type = r.intParam("type", 3);
        int good = 0, normal = 0, bad = 0, img = 0;
        List<Evaluation> shown = new ArrayList<>();
        for (Evaluation ev : all) {
            good += ofType(ev, 0) ? 1 : 0;
            normal += ofType(ev, 1) ? 1 : 0;
            bad += ofType(ev, 2) ? 1 : 0;
            img += ofType(ev, 99) ? 1 : 0;
            if (ofType(ev, type)) {
                shown.add(ev);
            }
        }
        return pagedEvaluations(r, shown, obj("evaluate_info", obj("all", String.valueOf(all.size()),
                "good", String.valueOf(good), "normal", String.valueOf(normal), "bad", String.valueOf(bad),
                "image_num", String.valueOf(img))), "evaluate_goods_list");
    }

    /** member_evaluate&op=evaluate_list {key, type, curpage, page} -> datas [the member's evaluations]. */
    private Object myEvaluations(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<Evaluation> mine = new ArrayList<>();
        for (Evaluation ev : seed.evaluations) {
            if (ev.member.equals(m.member_name) && ofType(ev, r.intParam("type", -1))) {
                mine.add(ev);
            }
        }
        mine.sort(Comparator.comparingLong((Evaluation ev) -> ev.add_time).reversed());
        return pagedEvaluations(r, mine, null, null);
    }

    private Object pagedEvaluations(Req r, List<Evaluation> list, Map<String, Object> datas, String listKey) {
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, list.size());
        int to = Math.min(from + size, list.size());
        List<Object> items = new ArrayList<>();
        for (Evaluation ev : list.subList(from, to)) {
            items.add(evaluationItem(ev));
        }
        Map<String, Object> reply;
        if (datas == null) {
            reply = rdh(r, items);
        } else {
            datas.put(listKey, items);
            reply = rdh(r, datas);
        }
        reply.put("hasmore", to < list.size());
        reply.put("page_now", page);
        return reply;
    }

    // ---- favourites, arrival notices, vouchers ----

    private boolean collected(Member m, Goods g) {
        synchronized (data) {
            return m != null && m.favorites.contains(g.goods_id);
        }
    }

    /** member_favorites&op=favorites_add {goods_id, key} -> datas "1" or {error}. */
    private Object favoriteAdd(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        Goods g = data.goods(r.param("goods_id", ""));
        if (g == null) {
            return rdhError(r, "商品不存在");
        }
        synchronized (data) {
            if (m.favorites.contains(g.goods_id)) {
                return rdhError(r, "您已经收藏了该商品");
            }
            m.favorites.add(g.goods_id);
        }
        return rdh(r, "1");
    }

    /** member_favorites&op=favorites_del {fav_id = goods_id, key} -> datas "1" or {error}. */
    private Object favoriteDelete(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (data) {
            if (!m.favorites.remove(r.param("fav_id", ""))) {
                return rdhError(r, "收藏不存在");
            }
        }
        return rdh(r, "1");
    }

    /** member_index&op=arrival_notice_city_submit {goods_id, mobile, key} -> datas "1" or {error}. */
    private Object arrivalNotice(Req r) {
        if (e.member(r) == null) {
            return rdhError(r, "请登录");
        }
        Goods g = data.goods(r.param("goods_id", ""));
        String mobile = r.param("mobile", "");
        if (g == null) {
            return rdhError(r, "商品不存在");
        }
        if (!mobile.matches("1\\d{10}")) {
            return rdhError(r, "请输入正确的手机号");
        }
        synchronized (arrivalNotices) {
            if (!arrivalNotices.computeIfAbsent(g.goods_id, k -> new LinkedHashSet<>()).add(mobile)) {
                return rdhError(r, "您已预约过该商品的到货提醒");
            }
        }
        return rdh(r, "1");
    }

    /** goods&op=getVoucherInGoodsDetail {goods_id, store_id} -> datas [the store's vouchers, keys with _t_]. */
    private Object storeVouchers(Req r) {
        String storeId = r.param("store_id", "");
        Store s = data.store(storeId);
        List<Object> list = new ArrayList<>();
        for (VoucherTemplate v : seed.vouchers) {
            if (v.store_id.equals(storeId)) {
                list.add(obj("voucher_t_id", v.voucher_t_id, "voucher_t_title", v.title,
                        "voucher_t_price", v.price, "voucher_t_limit", v.limit, "store_name", s == null ? "" : s.store_name,
                        "voucher_t_start_date", String.valueOf(data.startTime),
                        "voucher_t_end_date", String.valueOf(data.startTime + v.valid_days * 86400L),
                        "bind_data_type", "0", "limit_num", String.valueOf(v.limit_num)));
            }
        }
        return rdh(r, list);
    }

    // ---- bundles ----

    /** cart_add_bunding {bl_id, quantity, goods_id[, mobile_id]}: every goods of the bundle into the cart. */
    private Object bundleAdd(Req r) {
        String owner;
        if ("member_cart_temp".equals(r.query.get("act")) || r.param("mobile_id") != null && e.optionalMember(r) == null) {
            owner = ShopData.guestOwner(r.param("mobile_id", ""));
        } else {
            Member m = e.member(r);
            if (m == null) {
                return nwLoginExpired();
            }
            owner = ShopData.memberOwner(m);
        }
        for (Bundle b : seed.bundles) {
            if (b.bl_id.equals(r.param("bl_id", ""))) {
                int quantity = r.intParam("quantity", 1);
                for (String id : b.goods_ids) {
                    String error = data.addToCart(owner, id, quantity);
                    if (error != null) {
                        return nwError(400, error);
                    }
                }
                return nw(r, "msg", "加入购物车成功", "cartSize", money(data.cartAmount(owner, false)));
            }
        }
        return nwError(400, "套装不存在");
    }

    // ---- store pages ----

    /** The store's page in the seed (its service member among it), or an empty one. */
    StorePage page(String storeId) {
        return seed.stores.getOrDefault(storeId, new StorePage());
    }

    /** store_index&op=index {store_id, city_id} -> ShopModel. */
    private Object storeIndex(Req r) {
        String storeId = r.param("store_id", "");
        Store s = data.store(storeId);
        if (s == null) {
            return nwError(400, "店铺不存在");
        }
        StorePage page = page(storeId);
        List<Goods> all = goodsOfStore(storeId);
        List<Object> promotion = new ArrayList<>();
        for (String id : page.promotion_goods) {
            promotion.add(goodsItem(data.goods(id)));
        }
        List<Goods> popular = new ArrayList<>(all);
        popular.sort(Comparator.comparingInt((Goods g) -> g.salenum).reversed());
        List<Object> popularItems = new ArrayList<>();
        for (Goods g : popular.subList(0, Math.min(4, popular.size()))) {
            popularItems.add(goodsItem(g));
        }
        int vouchers = 0;
        for (VoucherTemplate v : seed.vouchers) {
            vouchers += v.store_id.equals(storeId) ? 1 : 0;
        }
        return nw(r, "store_name", s.store_name, "store_label", data.imageUrl(page.label),
                "store_banner", data.imageUrl(page.banner), "store_adv", new ArrayList<>(),
                "goods_count", String.valueOf(all.size()), "new_count", String.valueOf(page.new_goods.size()),
                "hot_count", String.valueOf(popularItems.size()), "voucher_count", String.valueOf(vouchers),
                "promotion_goodsList", promotion, "popular_goodsList", popularItems,
                "is_other_service", s.is_other_service, "other_service_id", s.other_service_id, "store_member_id", page.member_id,
                "store_member_name", page.member_name);
    }

    // ---- hourly sale ----

    /** zd_groupbuy&op=index {special_id, curr_time (a slot's start, or none: the slot on now)} -> PromotionModel. */
    private Object saleIndex(Req r) {
        Sale sale = seed.sale;
        if (sale == null || !sale.special_id.equals(r.param("special_id", sale.special_id))) {
            return nwError(400, "活动不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        Slot shown = null;
        List<Object> times = new ArrayList<>();
        for (Slot slot : sale.slots) {
            boolean on = now >= slot.start_time && now < slot.start_time + Slot.SECONDS;
            times.add(obj("start_time", String.valueOf(slot.start_time), "time_zone",
                    new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(slot.start_time * 1000)),
                    "is_on", on ? 1 : 0));
            String asked = r.param("curr_time", "");
            if (asked.isEmpty() ? on || shown == null : asked.equals(String.valueOf(slot.start_time))) {
                shown = on || !asked.isEmpty() || shown == null ? slot : shown;
            }
        }
        Member m = e.optionalMember(r);
        Set<String> clocks = m == null ? Set.of() : alarmsOf(m);
        List<Object> goods = new ArrayList<>();
        if (shown != null) {
            for (SaleGoods sg : shown.goods) {
                Goods g = data.goods(sg.goods_id);
                goods.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_image", data.imageUrl(g.image),
                        "icon_image_url", "", "goods_price", g.price, "promotion_price", sg.price,
                        "promotion_stock", String.valueOf(sg.stock), "sale_out", String.valueOf(sg.sold),
                        "on_clock", clocks.contains(sg.promotion_id + "|" + g.goods_id) ? "1" : "",
                        "start_time", String.valueOf(shown.start_time),
                        "end_time", String.valueOf(shown.start_time + Slot.SECONDS), "promotion_id", sg.promotion_id));
            }
        }
        return nw(r, "datas", obj("adv_list", new ArrayList<>(), "curr_time", now, "time_arr", times, "goods_info", goods));
    }

    private Set<String> alarmsOf(Member m) {
        synchronized (alarms) {
            return new LinkedHashSet<>(alarms.getOrDefault(m.member_id, new LinkedHashSet<>()));
        }
    }

    /** zd_groupbuy&op=addAlarmClock {promotion_id, goods_id, start_time}: remind the member when the sale starts. */
    private Object alarmAdd(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        String clock = r.param("promotion_id", "") + "|" + r.param("goods_id", "");
        if (!saleHas(clock)) {
            return nwError(400, "抢购商品不存在");
        }
        synchronized (alarms) {
            alarms.computeIfAbsent(m.member_id, k -> new LinkedHashSet<>()).add(clock);
        }
        return nw(r, "msg", "设置提醒成功");
    }

    /** zd_groupbuy&op=delAlarmClock {promotion_id, goods_id}. */
    private Object alarmDelete(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        String clock = r.param("promotion_id", "") + "|" + r.param("goods_id", "");
        synchronized (alarms) {
            if (!alarms.getOrDefault(m.member_id, new LinkedHashSet<>()).remove(clock)) {
                return nwError(400, "没有设置该提醒");
            }
        }
        return nw(r, "msg", "已取消提醒");
    }

    /** zd_groupbuy&op=getAlarmClock -> datas [the member's reminders: goods, sale price, slot start]. */
    private Object alarmList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Set<String> clocks = alarmsOf(m);
        List<Object> list = new ArrayList<>();
        for (Slot slot : seed.sale == null ? new ArrayList<Slot>() : seed.sale.slots) {
            for (SaleGoods sg : slot.goods) {
                if (clocks.contains(sg.promotion_id + "|" + sg.goods_id)) {
                    Goods g = data.goods(sg.goods_id);
                    list.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_image", data.imageUrl(g.image),
                            "promotion_price", sg.price, "promotion_id", sg.promotion_id,
                            "start_time", String.valueOf(slot.start_time)));
                }
            }
        }
        return nw(r, "datas", list);
    }

    private boolean saleHas(String clock) {
        if (seed.sale == null) {
            return false;
        }
        for (Slot slot : seed.sale.slots) {
            for (SaleGoods sg : slot.goods) {
                if (clock.equals(sg.promotion_id + "|" + sg.goods_id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
