package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ShopData.CartItem;
import server.ShopData.Category;
import server.ShopData.City;
import server.ShopData.Goods;
import server.ShopData.Level;
import server.ShopData.Member;
import server.ShopData.PointLog;
import server.ShopData.Store;
import server.ShopServer.Endpoint;
import server.ShopServer.Req;
import server.ShopServer.Route;

/**
 * The act/op endpoints and their dispatch table. Each reply has the shape that the app's parser of
 * that call reads:
 * - rdh(...): RemoteDataHandler's envelope {"code":200,"datas":...,"login":..} (ResponseData), business
 *   errors as datas {"error":...};
 * - nw(...): a Response (code, msg, login, ...) with the model's fields at the top level; registered
 *   with aes=true, so NetWork callers get it AES-encrypted;
 * - plain routes called through HttpRequestCH (sendWithEncrypt) read the same Response shape unencrypted.
 * Areas add their endpoints to routes().
 */
final class Endpoints {

    static final int PAGE_SIZE = 10;

    final ShopData data;
    /** the members' orders (checkout makes them) */
    final OrdersEndpoints orders;
    /** the goods area's buy-now price rules (checkout asks them) */
    final GoodsEndpoints goods;
    /** the stores' freight rules (a group buy's detail shows its freight) */
    final CartEndpoints cart;
    /** the members' address books (checkout delivers to one) */
    final AddressEndpoints addresses;
    /** the vending machines and their stock (the vending page shows them) */
    final VendingEndpoints vending;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final MessagesEndpoints messages;

    Endpoints(ShopData data) {
        this.data = data;

        // sign-in
        plain("member_login", "index", this::login);                    // HttpRequestCH -> RegisterData
        plain("member_super_app", "login", this::superAppLogin);        // RemoteDataHandler, json = TEA(...)
        plain("logout", "", this::logout);
        aes("member_index", "token", this::token);

        // start path: MainActivity
        plain("member_chat", "get_user_list", this::chatUserList);
        aes("member_voucher", "getVoucherNotice", this::voucherNotice);

        // home tab
        aes("mobile_area", "getCitys", this::cities);
        plain("mobile_area", "getarea_id", this::areaId);
        aes("goods_class", "class_index", this::classIndex);
        plain("index", "index", this::homePage);
        aes("index", "cate_home", this::categoryHome);
        plain("index", "init_advimg", this::splashAd);
        plain("index", "apk_versionV2", this::appVersion);
        aes("index", "pop_promotion", this::popPromotion);
        aes("member_reward", "member_reward_chance", this::rewardChance);
        aes("member_message", "message_new", this::messageNew);          // NetWork and RemoteDataHandler GET
        aes("circle_index", "get_circle_info", this::circleInfo);
        aes("circle_index", "updateCircleReadState", this::circleRead);
        aes("goods", "recommend_goods", this::recommendGoods);
        plain("goods", "salenum_top", this::topSelling);

        // cart (member_cart with key, member_cart_temp with mobile_id)
        for (String act : new String[]{"member_cart", "member_cart_temp"}) {
            plain(act, "cart_list_v3", this::cartList);
            plain(act, "cart_add2", this::cartAdd);
            plain(act, "cart_edit_quantity_v2", this::cartEditQuantity);
            plain(act, "cart_batchDel", this::cartDelete);
        }

        // member centre
        aes("member_center", "index", this::memberCenter);
        aes("member_center", "user_center", this::vipCenter);
        aes("member_center", "user_points", this::userPoints);
        plain("member_points", "myPointsList", this::pointsList);
        aes("member_online_rcb", "rcb_list", this::rechargeOptions);
        aes("member_exchange", "invite_adv_position_imge", this::inviteAdv);

        // the areas' endpoints, each in its own class
        new HomeEndpoints(this);
        goods = new GoodsEndpoints(this);
        cart = new CartEndpoints(this);
        new AccountEndpoints(this);
        orders = new OrdersEndpoints(this);
        addresses = new AddressEndpoints(this);
        new MemberEndpoints(this);
        messages = new MessagesEndpoints(this);
        vending = new VendingEndpoints(this);
        new WebEndpoints(this);
        new VirtualEndpoints(this);
    }

    Map<String, Route> routes() {
        return routes;
    }

    void plain(String act, String op, Endpoint e) {
        routes.put(act + "/" + op, new Route(false, e));
    }

    void aes(String act, String op, Endpoint e) {
        routes.put(act + "/" + op, new Route(true, e));
    }

    /** A page or a call at its own path (not index.php); a page's endpoint replies with an Html. */
    void page(String path, Endpoint e) {
        routes.put(path, new Route(false, e));
    }

    // ---- reply helpers ----

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** RemoteDataHandler envelope. */
    static Map<String, Object> rdh(Req r, Object datas) {
        Map<String, Object> m = obj("code", 200, "datas", datas);
        if (r.login != null) {
            m.put("login", r.login);
        }
        return m;
    }

    static Map<String, Object> rdhError(Req r, String error) {
        return rdh(r, obj("error", error));
    }

    /** Response-shaped reply: code 200 and the model's fields. */
    static Map<String, Object> nw(Req r, Object... fields) {
        Map<String, Object> m = obj("code", 200, "msg", "");
        if (r.login != null) {
            m.put("login", String.valueOf(r.login));
        }
        m.putAll(obj(fields));
        return m;
    }

    static Map<String, Object> nwError(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** Response for a member call without a valid key (MyStoreActivity reads code 201 / login "0"). */
    static Map<String, Object> nwLoginExpired() {
        return obj("code", 201, "msg", "你的登录信息已过期，请重新登录", "login", "0");
    }

    /** The signed-in member, when the call may be made without one (no login state in the reply). */
    Member optionalMember(Req r) {
        return data.memberByKey(r.key());
    }

    /** The signed-in member (and records the login state for the reply), or null. */
    Member member(Req r) {
        Member m = data.memberByKey(r.key());
        r.login = m == null ? 0 : 1;
        return m;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- sign-in ----

    /** member_login&op=index (HttpRequestCH): username (mobile or member name) + password -> RegisterData. */
    private Object login(Req r) {
        String name = r.param("username", "");
        String key = data.signIn(name, r.param("password", ""));
        if (key == null) {
            String msg = "用户名或密码错误";
            return obj("code", 400, "msg", msg, "datas", obj("error", msg));
        }
        Member m = data.memberByKey(key);
        return obj("code", 200, "msg", "", "key", key, "username", m.member_name,
                "member_mobile", m.mobile, "member_id", m.member_id, "is_newuser", 0);
    }

    /**
     * member_super_app&op=login (RemoteDataHandler): json = TEA({"phone":..,"password":BlowFish(pwd)})
     * -> datas {key, username, mobile} (Login) or {error}.
     */
    private Object superAppLogin(Req r) {
        Map<String, String> json = ShopServer.jsonToMap(Codec.teaDecrypt(r.param("json")));
        if (json == null || json.get("phone") == null) {
            return rdhError(r, "登录参数错误");
        }
        String password = Codec.blowfishDecrypt(json.get("password"));
        if (password == null) {
            return rdhError(r, "登录参数错误");
        }
        String key = data.signIn(json.get("phone"), password);
        if (key == null) {
            return rdhError(r, "用户名或密码错误");
        }
        Member m = data.memberByKey(key);
        r.login = 1;
        return rdh(r, obj("key", key, "username", m.member_name, "mobile", m.mobile));
    }

    /** act=logout: the key stops working; datas "1" or {error}. */
    private Object logout(Req r) {
        return data.signOut(r.key()) ? rdh(r, "1") : rdhError(r, "你的登录信息已过期");
    }

    /** member_index&op=token -> Response.token. */
    private Object token(Req r) {
        return nw(r, "token", java.util.UUID.randomUUID().toString().replace("-", ""));
    }

    // ---- MainActivity ----

    /** member_chat&op=get_user_list -> datas {member_info, node_info{node_site_url}, list: the chat partners}. */
    private Object chatUserList(Req r) {
        Member m = member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        return rdh(r, obj(
                "member_info", obj("member_id", m.member_id, "member_name", m.member_name,
                        "member_avatar", data.imageUrl(m.avatar), "seller_name", "", "store_id", "",
                        "store_name", "", "grade_id", String.valueOf(levelNo(m))),
                "node_info", obj("node_site_url", data.seed.chat_node_url), "list", messages.chatPartners(m)));
    }

    /** member_voucher&op=getVoucherNotice -> datas: how many vouchers expire within 3 days ("" if none). */
    private Object voucherNotice(Req r) {
        Member m = member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        int n = data.vouchersExpiringWithin(m, 3);
        return nw(r, "datas", n > 0 ? String.valueOf(n) : "");
    }

    // ---- home tab ----

    /** mobile_area&op=getCitys -> AreaModelList {area_list, hot_list}. */
    private Object cities(Req r) {
        List<Object> all = new ArrayList<>();
        List<Object> hot = new ArrayList<>();
        for (City c : data.seed.cities) {
            Map<String, Object> o = obj("area_id", c.area_id, "area_parent_id", c.area_parent_id,
                    "area_name", c.area_name, "area_deep", String.valueOf(c.area_deep),
                    "pro_desc", c.pro_desc, "xsd_pic", c.xsd_pic == null || c.xsd_pic.isEmpty() ? "" : data.imageUrl(c.xsd_pic));
            all.add(o);
            if (c.hot) {
                hot.add(o);
            }
        }
        return nw(r, "area_list", all, "hot_list", hot);
    }

    /** mobile_area&op=getarea_id {area_name} -> datas {area_list: {area_id, area_name}} or {error}. */
    private Object areaId(Req r) {
        City c = data.city(r.param("area_name"));
        if (c == null || c.area_deep < 2) {
            return rdhError(r, "当前城市暂未开通");
        }
        return rdh(r, obj("area_list", obj("area_id", String.valueOf(c.area_id), "area_name", c.area_name)));
    }

    /** goods_class&op=class_index -> GoodsTypeModel {class_list, recommended_classes}. */
    private Object classIndex(Req r) {
        List<Object> list = new ArrayList<>();
        for (Category c : data.seed.categories) {
            list.add(obj("gc_id", c.gc_id, "gc_name", c.gc_name, "gc_thumb", data.imageUrl(c.thumb),
                    "gc_pattern", "0"));
        }
        return nw(r, "class_list", list, "recommended_classes", new ArrayList<>());
    }

    /** index&op=index {city_id, page_now} (SubjectPage) -> datas: the home page's sections. */
    private Object homePage(Req r) {
        int page = Math.max(1, r.intParam("page_now", 1));
        List<Object> sections = new ArrayList<>();
        if (page == 1 && data.city(r.cityId()) != null) {
            for (JsonObject section : data.seed.home) {
                sections.add(expand(section));
            }
        }
        Map<String, Object> m = rdh(r, sections);
        m.put("hasmore", false);
        m.put("page_now", page);
        return m;
    }

    /**
     * Turns a home section of the data file into the app's shape: image names become URLs,
     * goods_ids become the goods items ("item").
     */
    Object expand(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String k = en.getKey();
                JsonElement v = en.getValue();
                if ("goods_ids".equals(k) && v.isJsonArray()) {
                    List<Object> items = new ArrayList<>();
                    for (JsonElement id : v.getAsJsonArray()) {
                        Goods g = data.goods(id.getAsString());
                        if (g != null) {
                            items.add(goodsItem(g));
                        }
                    }
                    m.put("item", items);
                } else if (("image".equals(k) || k.endsWith("_image")) && v.isJsonPrimitive()) {
                    m.put(k, data.imageUrl(v.getAsString()));
                } else {
                    m.put(k, expand(v));
                }
            }
            return m;
        } else if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(expand(x));
            }
            return list;
        }
        return e;
    }

    /** A goods item as GoodsItem / the home templates read it. */
    Map<String, Object> goodsItem(Goods g) {
        String image = data.imageUrl(g.image);
        return obj("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_image", image,
                "goods_image_url", image, "icon_image_url", "", "goods_price", g.price,
                "goods_promotion_price", money(g.payPrice()),
                "goods_marketprice", g.marketprice == null ? g.price : g.marketprice,
                "is_presell", 0, "is_virtual", Integer.parseInt(g.is_virtual));
    }

    /**
     * index&op=cate_home {cate_id, city_id, curpage} -> TypeModle (page 1: banners + the category's goods)
     * or TypeModle2 (later pages: datas.list.goods_list); hasmore while goods remain.
     */
    private Object categoryHome(Req r) {
        Category c = data.category(r.param("cate_id", ""));
        if (c == null) {
            return nwError(400, "分类不存在");
        }
        Member m = optionalMember(r);
        List<CartItem> cart = m == null ? new ArrayList<>() : data.cart(ShopData.memberOwner(m));
        int page = Math.max(1, r.intParam("curpage", 1));
        List<Goods> all = data.goodsOfCategory(c.gc_id);
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        List<Object> goods = new ArrayList<>();
        for (Goods g : all.subList(from, to)) {
            goods.add(categoryGoods(g, cart));
        }
        boolean hasmore = to < all.size();
        if (page > 1) {
            return nw(r, "hasmore", hasmore, "datas", obj("list", obj("goods_list", goods)));
        }
        List<Object> banners = new ArrayList<>();
        for (JsonObject b : c.banners) {
            ShopData.Image img = data.seed.images.get(b.get("image").getAsString());
            banners.add(obj("image", data.imageUrl(b.get("image").getAsString()),
                    "image_width", img == null ? 750 : img.width, "image_height", img == null ? 300 : img.height,
                    "type", b.get("type").getAsString(), "data", obj("id", b.get("data").getAsString())));
        }
        Map<String, Object> sub = obj("goods_list", goods);
        if (c.pic != null) {
            ShopData.Image img = data.seed.images.get(c.pic);
            sub.put("promotion_pic", data.imageUrl(c.pic));
            sub.put("image_width", img == null ? 750 : img.width);
            sub.put("image_height", img == null ? 200 : img.height);
        }
        return nw(r, "hasmore", hasmore, "datas", obj("list",
                obj("cate_banners", banners, "promotions", new ArrayList<>(), "sub_cate_goods_list", sub)));
    }

    private Map<String, Object> categoryGoods(Goods g, List<CartItem> cart) {
        CartItem line = null;
        for (CartItem item : cart) {
            if (item.goods == g) {
                line = item;
            }
        }
        return obj("goods_id", g.goods_id, "goods_image", data.imageUrl(g.image), "goods_name", g.goods_name,
                "goods_jingle", g.goods_jingle, "goods_price", g.price, "goods_promotion_price", money(g.payPrice()),
                "goods_salenum", String.valueOf(g.salenum), "evaluation_count", String.valueOf(g.evaluation_count),
                "goods_storage", g.storage, "is_virtual", g.is_virtual, "is_presell", "0",
                "cart_num", line == null ? 0 : line.num, "cart_id", line == null ? "" : line.cart_id,
                "icon_image_url", "", "promotions", new ArrayList<>());
    }

    /**
     * index&op=init_advimg {city_id} (raw body) -> datas {id, adv_url, bind_type, bind_value} (one with a city_id only
     * in that city); id "0" = none.
     */
    private Object splashAd(Req r) {
        JsonElement e = data.seed.splash;
        if (e == null || !e.isJsonObject() || data.city(r.cityId()) == null
                || e.getAsJsonObject().has("city_id") && !e.getAsJsonObject().get("city_id").getAsString().equals(r.cityId())) {
            return rdh(r, obj("id", "0", "adv_url", "", "bind_type", "", "bind_value", ""));
        }
        JsonObject s = e.getAsJsonObject();
        // the app fetches "http://" + adv_url, so the URL goes without its scheme
        String url = data.imageUrl(s.get("image").getAsString()).replaceFirst("^https?://", "");
        return rdh(r, obj("id", s.get("id").getAsString(), "adv_url", url,
                "bind_type", s.get("bind_type").getAsString(), "bind_value", s.get("bind_value").getAsString()));
    }

    /** index&op=apk_versionV2 -> datas {version, url, is_update, version_no, mobile_update_msg}. */
    private Object appVersion(Req r) {
        ShopData.App a = data.seed.app;
        return rdh(r, obj("version", a.version, "url", a.url, "is_update", a.is_update,
                "version_no", a.version_no, "mobile_update_msg", a.update_msg));
    }

    /**
     * index&op=pop_promotion -> {pop_promotion_info} (one with a city_id only in that city); none: code 400 (the app
     * then asks for reward chances).
     */
    private Object popPromotion(Req r) {
        JsonElement p = data.seed.pop_promotion;
        if (p == null || !p.isJsonObject()
                || p.getAsJsonObject().has("city_id") && !p.getAsJsonObject().get("city_id").getAsString().equals(r.cityId())) {
            return nwError(400, "暂无活动");
        }
        return nw(r, "pop_promotion_info", expand(p));
    }

    /** member_reward&op=member_reward_chance -> {member_reward_count}. */
    private Object rewardChance(Req r) {
        Member m = member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        return nw(r, "member_reward_count", String.valueOf(m.reward_chances));
    }

    /** member_message&op=message_new -> datas {message_new}: the member's unread messages. */
    private Object messageNew(Req r) {
        Member m = member(r);
        if (m == null) {
            return r.encoded ? nwLoginExpired() : rdhError(r, "请登录");
        }
        return nw(r, "datas", obj("message_new", String.valueOf(data.unreadMessages(m))));
    }

    /** circle_index&op=get_circle_info -> {menu_list[{name, value, foot_mark}]}: unread circle posts. */
    private Object circleInfo(Req r) {
        Member m = optionalMember(r);
        int unread = m == null ? 0 : data.circleUnread(m);
        return nw(r, "menu_list", List.of(obj("name", "圈子", "value", "circles", "foot_mark", unread)));
    }

    /** circle_index&op=updateCircleReadState: the member has seen the circle posts. */
    private Object circleRead(Req r) {
        Member m = member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        data.markCircleRead(m);
        return nw(r);
    }

    /** goods&op=recommend_goods -> {recommend_goods[GoodsItem]}. */
    private Object recommendGoods(Req r) {
        List<Object> list = new ArrayList<>();
        for (Goods g : data.commendGoods()) {
            list.add(goodsItem(g));
        }
        return nw(r, "recommend_goods", list);
    }

    /** goods&op=salenum_top -> datas {topinfo[GoodsItem]}: best sellers. */
    private Object topSelling(Req r) {
        List<Object> list = new ArrayList<>();
        for (Goods g : data.topSelling(6)) {
            list.add(goodsItem(g));
        }
        return rdh(r, obj("topinfo", list));
    }

    // ---- cart ----

    /** The cart's owner: the member (member_cart, key) or the device (member_cart_temp, mobile_id); null = not signed in. */
    private String cartOwner(Req r) {
        if ("member_cart_temp".equals(r.query.get("act"))) {
            return ShopData.guestOwner(r.param("mobile_id", ""));
        }
        Member m = member(r);
        return m == null ? null : ShopData.memberOwner(m);
    }

    /** The cart badge value: the cart's amount (MainActivity shows it as "￥" + cartSize). */
    private String cartSize(String owner) {
        return money(data.cartAmount(owner, false));
    }

    /** cart_list_v3 -> datas {cart_list[store{activity[{goods_list}]}], cartSize, sum, discount_sum, store_id_list, mansong_rule_list}. */
    private Object cartList(Req r) {
        String owner = cartOwner(r);
        if (owner == null) {
            return rdhError(r, "请登录");
        }
        Map<String, List<Object>> byStore = new LinkedHashMap<>();
        for (CartItem item : data.cart(owner)) {
            Goods g = item.goods;
            byStore.computeIfAbsent(g.store_id, k -> new ArrayList<>()).add(obj(
                    "goods_type", 1, "goods_id", g.goods_id, "goods_name", g.goods_name, "bl_id", "0",
                    "goods_storage", g.storage, "goods_image_url", data.imageUrl(g.image), "icon_image_url", "",
                    "goods_num", String.valueOf(item.num), "city_id", r.cityId() == null ? "" : r.cityId(),
                    "goods_price", money(g.payPrice()), "cart_id", item.cart_id, "is_part_sales", "0",
                    "state", g.storage > 0, "is_selected", item.selected ? "1" : "0",
                    "groupbuy_info", null, "xianshi_info", null, "is_presell", "0", "is_new_user", "0",
                    "down_price", "0", "is_surport_voucher", "1"));
        }
        List<Object> stores = new ArrayList<>();
        for (Map.Entry<String, List<Object>> en : byStore.entrySet()) {
            Store s = data.store(en.getKey());
            stores.add(obj("store_id", en.getKey(), "store_name", s == null ? "" : s.store_name,
                    "store_freight_info", s == null ? "" : s.freight_info,
                    "activity", List.of(obj("activity_id", 0, "activity_type", "", "activity_name", "",
                            "goods_list", en.getValue(), "activity_voucher", new ArrayList<>()))));
        }
        return rdh(r, obj("cart_list", stores, "cartSize", cartSize(owner),
                "sum", data.cartAmount(owner, true).setScale(2, RoundingMode.HALF_UP), "discount_sum", 0,
                "store_id_list", new ArrayList<>(byStore.keySet()), "mansong_rule_list", new ArrayList<>()));
    }

    /** cart_add2 {goods_id, quantity} -> datas {state, cartSize} or {error}. */
    private Object cartAdd(Req r) {
        String owner = cartOwner(r);
        if (owner == null) {
            return rdhError(r, "请登录");
        }
        String error = data.addToCart(owner, r.param("goods_id", ""), r.intParam("quantity", 1));
        if (error != null) {
            return rdhError(r, error);
        }
        return rdh(r, obj("state", true, "cartSize", cartSize(owner)));
    }

    /** cart_edit_quantity_v2 {cart_id, quantity} -> datas {quantity, the_sum, discount_sum} or {error}. */
    private Object cartEditQuantity(Req r) {
        String owner = cartOwner(r);
        if (owner == null) {
            return rdhError(r, "请登录");
        }
        try {
            CartItem item = data.setQuantity(owner, r.param("cart_id", ""), r.intParam("quantity", 0));
            return rdh(r, obj("quantity", String.valueOf(item.num), "goods_price", money(item.goods.payPrice()),
                    "the_sum", cartSize(owner), "discount_sum", "0"));
        } catch (IllegalArgumentException e) {
            return rdhError(r, e.getMessage());
        }
    }

    /** cart_batchDel json={"cart_ids":[..]} -> datas {successid[], cartSize}. */
    private Object cartDelete(Req r) {
        String owner = cartOwner(r);
        if (owner == null) {
            return rdhError(r, "请登录");
        }
        List<String> ids = new ArrayList<>();
        try {
            JsonObject json = JsonParser.parseString(r.param("json", "{}")).getAsJsonObject();
            JsonArray arr = json.has("cart_ids") ? json.getAsJsonArray("cart_ids") : new JsonArray();
            for (JsonElement id : arr) {
                ids.add(id.getAsString());
            }
        } catch (RuntimeException e) {
            return rdhError(r, "参数错误");
        }
        List<String> removed = data.removeLines(owner, ids);
        return rdh(r, obj("successid", removed, "cartSize", cartSize(owner)));
    }

    // ---- member centre ----

    private int levelNo(Member m) {
        Level l = data.levelOf(m.exppoints);
        return l == null ? 0 : l.level;
    }

    /** member_center&op=index -> MemberInfoModel {datas{message_new, cartSize, member_info}, goods_list}. */
    private Object memberCenter(Req r) {
        Member m = member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Level level = data.levelOf(m.exppoints);
        Level next = data.nextLevel(m.exppoints);
        Map<String, Object> levelInfo = obj("level_name", level == null ? "" : level.level_name,
                "upgrade_exppoints", next == null ? m.exppoints : next.exppoints,
                "less_exppoints", next == null ? 0 : next.exppoints - m.exppoints,
                "upgrade_desc", next == null ? "已是最高等级"
                        : "再获得" + (next.exppoints - m.exppoints) + "经验值升级为" + next.level_name);
        Map<String, Object> info = obj("order_num", 0, "user_name", m.member_name, "avator", data.imageUrl(m.avatar),
                "card_number", "", "member_mobile", m.mobile, "member_sex", MemberEndpoints.sexOf(m), "member_birthday", m.birthday,
                "point", String.valueOf(data.points(m)), "balance", m.balance,
                "voucher_unused", String.valueOf(data.vouchersUnused(m)),
                "member_exppoints", String.valueOf(m.exppoints), "member_id", m.member_id, "level", levelInfo,
                "order_state_count", obj("un_pay", String.valueOf(orders.count(m, 0)),
                        "un_recive", String.valueOf(orders.count(m, 1)), "un_evaluation", String.valueOf(orders.count(m, 3))));
        List<Object> goods = new ArrayList<>();
        for (Goods g : data.commendGoods()) {
            goods.add(goodsItem(g));
        }
        return nw(r, "datas", obj("message_new", String.valueOf(data.unreadMessages(m)),
                "cartSize", cartSize(ShopData.memberOwner(m)), "member_info", info), "goods_list", goods);
    }

    /** member_center&op=user_center -> VipModl datas {member_info{level}, level_rule[]}. */
    private Object vipCenter(Req r) {
        Member m = member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Level level = data.levelOf(m.exppoints);
        Level next = data.nextLevel(m.exppoints);
        Level up = next == null ? level : next;
        Map<String, Object> levelInfo = obj("level", level == null ? 0 : level.level,
                "level_name", level == null ? "" : level.level_name,
                "upgrade_level", up == null ? 0 : up.level, "upgrade_level_name", up == null ? "" : up.level_name,
                "upgrade_exppoints", String.valueOf(up == null ? m.exppoints : up.exppoints),
                "less_exppoints", String.valueOf(next == null ? 0 : next.exppoints - m.exppoints),
                "upgrade_desc", next == null ? "已是最高等级" : "再获得" + (next.exppoints - m.exppoints) + "经验值升级为" + next.level_name,
                "grade_valid_time", "");
        List<Object> rules = new ArrayList<>();
        for (Level l : data.seed.levels) {
            rules.add(obj("level", l.level, "level_name", l.level_name, "exppoints", String.valueOf(l.exppoints)));
        }
        return nw(r, "datas", obj("member_info", obj("member_id", m.member_id, "user_name", m.member_name,
                "avator", data.imageUrl(m.avatar), "point", String.valueOf(data.points(m)), "member_mobile", m.mobile,
                "member_exppoints", String.valueOf(m.exppoints), "level", levelInfo), "level_rule", rules));
    }

    /** member_center&op=user_points -> MyCreditModle datas {member_info{point, points_describe}, points_info[]}. */
    private Object userPoints(Req r) {
        Member m = member(r);
        if (m == null) {
            return nwLoginExpired();
        }
        Map<String, Integer> byStage = new LinkedHashMap<>();
        for (PointLog p : m.points_log) {
            byStage.merge(p.stage, p.points, Integer::sum);
        }
        List<Object> stages = new ArrayList<>();
        for (Map.Entry<String, Integer> en : byStage.entrySet()) {
            stages.add(obj("sum_points", String.valueOf(en.getValue()), "pl_stage", en.getKey(),
                    "stage_name", data.seed.point_stages.getOrDefault(en.getKey(), en.getKey())));
        }
        return nw(r, "datas", obj("member_info", obj("point", String.valueOf(data.points(m)),
                "points_describe", "积分可在购物时抵扣现金"), "points_info", stages));
    }

    /** member_points&op=myPointsList {curpage, page} -> datas {points_log[]}, hasmore (newest first). */
    private Object pointsList(Req r) {
        Member m = member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<PointLog> logs = new ArrayList<>(m.points_log);
        logs.sort((a, b) -> Long.compare(b.add_time, a.add_time));
        int size = Math.max(1, r.intParam("page", PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, logs.size());
        int to = Math.min(from + size, logs.size());
        List<Object> list = new ArrayList<>();
        for (PointLog p : logs.subList(from, to)) {
            list.add(obj("pl_id", String.valueOf(p.id), "pl_memberid", m.member_id, "pl_membername", m.member_name,
                    "pl_adminid", "0", "pl_adminname", "", "pl_points", String.valueOf(p.points),
                    "pl_addtime", String.valueOf(p.add_time), "pl_desc", p.desc, "pl_stage", p.stage));
        }
        Map<String, Object> reply = rdh(r, obj("points_log", list));
        reply.put("hasmore", to < logs.size());
        reply.put("page_now", page);
        return reply;
    }

    /** member_online_rcb&op=rcb_list -> MyStoreRechargeModle {rcb_list, rcb_operation_adv_bar, ...}. */
    private Object rechargeOptions(Req r) {
        if (member(r) == null) {
            return nwLoginExpired();
        }
        return nw(r, "rcb_list", data.seed.recharge_options, "rcb_operation_adv_bar", new ArrayList<>(),
                "is_other_amount_open", "0", "online_rcb_top_msg", "", "online_rcb_btm_msg", "", "rcb_show_image", "");
    }

    /** member_exchange&op=invite_adv_position_imge -> {adv_position_imge} (null = none). */
    private Object inviteAdv(Req r) {
        String img = data.seed.invite_adv_image;
        return nw(r, "adv_position_imge", img == null ? null : data.imageUrl(img));
    }
}
