package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's in-memory state, seeded from shop-data.json: cities, categories, goods, the home page
 * layout, the members and their carts. Sign-in hands out keys; carts change as goods are added,
 * edited and removed. All state-changing methods are synchronized (the server runs handlers on
 * several threads).
 */
final class ShopData {

    // ---- the seed file's shape (field names are its JSON keys) ----

    static final class Seed {
        String image_base;
        Map<String, Image> images = new LinkedHashMap<>();
        App app;
        List<City> cities = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<JsonObject> home = new ArrayList<>();
        /** null = none */
        JsonElement splash;
        /** null = none */
        JsonElement pop_promotion;
        String invite_adv_image;
        List<JsonElement> recharge_options = new ArrayList<>();
        String chat_node_url;
        List<Level> levels = new ArrayList<>();
        Map<String, String> point_stages = new LinkedHashMap<>();
        List<Member> members = new ArrayList<>();
        Map<String, String> pages = new LinkedHashMap<>();
        /** each area's own seed data, read by its endpoints class */
        Map<String, JsonObject> areas = new LinkedHashMap<>();
    }

    static final class Image {
        String color;
        int width = 240;
        int height = 240;
    }

    static final class App {
        String version;
        int version_no;
        String url;
        int is_update;
        String update_msg;
    }

    static final class City {
        int area_id;
        int area_parent_id;
        String area_name;
        int area_deep;
        boolean hot;
        String pro_desc = "";
        String xsd_pic = "";
    }

    static final class Category {
        String gc_id;
        String gc_name;
        /** image name of the category's tab icon */
        String thumb;
        /** image name of the picture above the category's goods */
        String pic;
        /** banner cells: image (name), type, data */
        List<JsonObject> banners = new ArrayList<>();
    }

    static final class Store {
        String store_id;
        String store_name;
        String freight_info;
        /** "1": the store's customer service is the outside one (other_service_id), not a member's chat */
        String is_other_service = "0";
        String other_service_id = "";
    }

    static final class Goods {
        String goods_id;
        String gc_id;
        String store_id;
        String goods_name;
        String goods_jingle = "";
        String image;
        String price;
        String promotion_price;
        String marketprice;
        int storage;
        int salenum;
        int evaluation_count;
        boolean commend;
        /** "1" for virtual goods (a service or a top-up: codes instead of delivery) */
        String is_virtual = "0";
        /** a virtual goods' buy limit per order (0 = none) and how many days its codes stay valid */
        int virtual_limit;
        int virtual_days;

        /** the price a buyer pays now */
        BigDecimal payPrice() {
            return new BigDecimal(promotion_price != null ? promotion_price : price);
        }
    }

    static final class Level {
        int level;
        String level_name;
        int exppoints;
    }

    static final class Member {
        String member_id;
        String member_name;
        String mobile;
        String password;
        /** null = not set yet (the member sets it with an SMS code) */
        String pay_password;
        String avatar;
        String sex;
        String birthday;
        String balance;
        int exppoints;
        int reward_chances;
        int circle_unread;
        List<Voucher> vouchers = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<PointLog> points_log = new ArrayList<>();
        List<CartLine> cart = new ArrayList<>();
        /** favourite goods ids (goods area adds and removes, member area lists; guarded by this ShopData) */
        List<String> favorites = new ArrayList<>();
    }

    static final class Voucher {
        String voucher_t_id;
        String title;
        String price;
        String limit;
        /** days from the server's start until it expires */
        int valid_days;
        transient long end_time;
    }

    /**
     * A voucher to be claimed (member_points&op=voucherExchange): a store's voucher on the goods page, the
     * activity zone's and the member centre's offers. Each area adds its seeded ones to voucherTemplates.
     */
    static final class VoucherTemplate {
        String voucher_t_id;
        String store_id;
        String title;
        String price;
        String limit;
        /** points it costs */
        int points;
        int valid_days;
        /** most each member may hold */
        int limit_num = 1;
    }

    static final class Message {
        String body;
        boolean read;
        int days_ago;
        /** the message category's id (the messages area's seed types) */
        String message_type = "1";
        transient int message_id;
        transient long time;
    }

    static final class PointLog {
        int points;
        String stage;
        String desc;
        int days_ago;
        transient long add_time;
        transient int id;
    }

    static final class CartLine {
        String goods_id;
        int num;
    }

    /** One line of a cart. */
    static final class CartItem {
        final String cart_id;
        final Goods goods;
        int num;
        boolean selected = true;

        CartItem(String cartId, Goods goods, int num) {
            this.cart_id = cartId;
            this.goods = goods;
            this.num = num;
        }

        BigDecimal total() {
            return goods.payPrice().multiply(BigDecimal.valueOf(num));
        }
    }

    // ---- state ----

    final Seed seed;
    final long startTime = System.currentTimeMillis() / 1000;
    private final Map<String, Goods> goodsById = new LinkedHashMap<>();
    private final Map<String, Member> sessions = new HashMap<>();
    /** files uploaded by the app: images served as /img/<name>.png next to the seeded ones, and at /upload/<name> */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** owner ("m:" + member_id or "t:" + mobile_id) -> cart lines in the order added */
    private final Map<String, List<CartItem>> carts = new HashMap<>();
    private int nextCartId = 1;
    /** voucher_t_id -> the voucher to be claimed, of every area */
    final Map<String, VoucherTemplate> voucherTemplates = new LinkedHashMap<>();

    private ShopData(Seed seed) {
        this.seed = seed;
        for (Goods g : seed.goods) {
            goodsById.put(g.goods_id, g);
        }
        int logId = 1;
        for (Member m : seed.members) {
            for (Voucher v : m.vouchers) {
                v.end_time = startTime + v.valid_days * 86400L;
            }
            for (PointLog p : m.points_log) {
                p.add_time = startTime - p.days_ago * 86400L;
                p.id = logId++;
            }
            for (CartLine line : m.cart) {
                String error = addToCart("m:" + m.member_id, line.goods_id, line.num);
                if (error != null) {
                    throw new IllegalStateException("shop-data.json: cart of " + m.member_name + ": " + error);
                }
            }
        }
    }

    static ShopData load(Path file) {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(in, Seed.class);
            if (seed == null) {
                throw new IllegalStateException("empty data file " + file);
            }
            return new ShopData(seed);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read shop data " + file.toAbsolutePath(), e);
        }
    }

    /** Keeps an uploaded file; returns its URL. */
    synchronized String saveUpload(byte[] content, String ext) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        uploads.put(name, content);
        return seed.image_base.replace("/img/", "/upload/") + name;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---- catalogue ----

    String imageUrl(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return name.contains("://") ? name : seed.image_base + name + ".png";
    }

    Goods goods(String id) {
        return goodsById.get(id);
    }

    Collection<Goods> allGoods() {
        return goodsById.values();
    }

    List<Goods> goodsOfCategory(String gcId) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goodsById.values()) {
            if (g.gc_id.equals(gcId)) {
                list.add(g);
            }
        }
        return list;
    }

    List<Goods> commendGoods() {
        List<Goods> list = new ArrayList<>();
        for (Goods g : goodsById.values()) {
            if (g.commend) {
                list.add(g);
            }
        }
        return list;
    }

    List<Goods> topSelling(int n) {
        List<Goods> list = new ArrayList<>(goodsById.values());
        list.sort(Comparator.comparingInt((Goods g) -> g.salenum).reversed());
        return list.subList(0, Math.min(n, list.size()));
    }

    Category category(String gcId) {
        for (Category c : seed.categories) {
            if (c.gc_id.equals(gcId)) {
                return c;
            }
        }
        return null;
    }

    City city(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        String name = idOrName.endsWith("市") ? idOrName.substring(0, idOrName.length() - 1) : idOrName;
        for (City c : seed.cities) {
            if (String.valueOf(c.area_id).equals(idOrName) || c.area_name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    Store store(String id) {
        for (Store s : seed.stores) {
            if (s.store_id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    // ---- members ----

    /** Signs in by member name or mobile; returns the new key, or null when they don't match. */
    synchronized String signIn(String nameOrMobile, String password) {
        for (Member m : seed.members) {
            boolean named = m.member_name.equals(nameOrMobile) || m.mobile.equals(nameOrMobile);
            if (named && password.equals(m.password)) {
                return startSession(m);
            }
        }
        return null;
    }

    /** Signs the member in (proved by other means, e.g. an SMS code); returns the new key. */
    synchronized String startSession(Member m) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, m);
        return key;
    }

    synchronized Member memberByKey(String key) {
        return key == null ? null : sessions.get(key);
    }

    synchronized boolean signOut(String key) {
        return key != null && sessions.remove(key) != null;
    }

    /** The member's level: the highest whose threshold the member's experience reaches. */
    Level levelOf(int exppoints) {
        Level current = null;
        for (Level l : seed.levels) {
            if (exppoints >= l.exppoints && (current == null || l.exppoints >= current.exppoints)) {
                current = l;
            }
        }
        return current;
    }

    /** The next level above the member's, or null at the top. */
    Level nextLevel(int exppoints) {
        Level next = null;
        for (Level l : seed.levels) {
            if (l.exppoints > exppoints && (next == null || l.exppoints < next.exppoints)) {
                next = l;
            }
        }
        return next;
    }

    int points(Member m) {
        int sum = 0;
        for (PointLog p : m.points_log) {
            sum += p.points;
        }
        return sum;
    }

    synchronized int unreadMessages(Member m) {
        int n = 0;
        for (Message msg : m.messages) {
            if (!msg.read) {
                n++;
            }
        }
        return n;
    }

    /** An area's vouchers to be claimed. */
    synchronized void addVoucherTemplates(List<VoucherTemplate> templates) {
        for (VoucherTemplate t : templates) {
            voucherTemplates.put(t.voucher_t_id, t);
        }
    }

    /** How many vouchers of the template the member holds. */
    synchronized int vouchersHeld(Member m, String voucherTId) {
        int n = 0;
        for (Voucher v : m.vouchers) {
            if (v.voucher_t_id.equals(voucherTId)) {
                n++;
            }
        }
        return n;
    }

    /** Gives the member a voucher of the template, valid for its days from now. */
    synchronized Voucher giveVoucher(Member m, VoucherTemplate t) {
        Voucher v = new Voucher();
        v.voucher_t_id = t.voucher_t_id;
        v.title = t.title;
        v.price = t.price;
        v.limit = t.limit;
        v.valid_days = t.valid_days;
        v.end_time = System.currentTimeMillis() / 1000 + t.valid_days * 86400L;
        m.vouchers.add(v);
        return v;
    }

    /** Vouchers not yet expired. */
    int vouchersUnused(Member m) {
        long now = System.currentTimeMillis() / 1000;
        int n = 0;
        for (Voucher v : m.vouchers) {
            if (v.end_time > now) {
                n++;
            }
        }
        return n;
    }

    /** Vouchers still valid that expire within the given number of days. */
    int vouchersExpiringWithin(Member m, int days) {
        long now = System.currentTimeMillis() / 1000;
        int n = 0;
        for (Voucher v : m.vouchers) {
            if (v.end_time > now && v.end_time <= now + days * 86400L) {
                n++;
            }
        }
        return n;
    }

    synchronized int circleUnread(Member m) {
        return m.circle_unread;
    }

    synchronized void markCircleRead(Member m) {
        m.circle_unread = 0;
    }

    // ---- carts ----

    static String memberOwner(Member m) {
        return "m:" + m.member_id;
    }

    static String guestOwner(String mobileId) {
        return "t:" + mobileId;
    }

    /** A copy of the owner's cart lines. */
    synchronized List<CartItem> cart(String owner) {
        return new ArrayList<>(carts.getOrDefault(owner, new ArrayList<>()));
    }

    /** Adds goods to the cart (merging with a line of the same goods); returns an error or null. */
    synchronized String addToCart(String owner, String goodsId, int quantity) {
        Goods g = goodsById.get(goodsId);
        if (g == null) {
            return "商品不存在";
        }
        if (quantity <= 0) {
            return "购买数量不正确";
        }
        List<CartItem> lines = carts.computeIfAbsent(owner, k -> new ArrayList<>());
        for (CartItem item : lines) {
            if (item.goods == g) {
                if (item.num + quantity > g.storage) {
                    return "库存不足";
                }
                item.num += quantity;
                return null;
            }
        }
        if (quantity > g.storage) {
            return "库存不足";
        }
        lines.add(new CartItem(String.valueOf(nextCartId++), g, quantity));
        return null;
    }

    /** Sets a line's quantity; returns the changed line, or throws with the reason. */
    synchronized CartItem setQuantity(String owner, String cartId, int quantity) {
        CartItem item = findLine(owner, cartId);
        if (item == null) {
            throw new IllegalArgumentException("购物车中没有该商品");
        }
        if (quantity <= 0) {
            throw new IllegalArgumentException("购买数量不正确");
        }
        if (quantity > item.goods.storage) {
            throw new IllegalArgumentException("库存不足");
        }
        item.num = quantity;
        return item;
    }

    /** Removes the given lines; returns the ids removed. */
    synchronized List<String> removeLines(String owner, Collection<String> cartIds) {
        List<String> removed = new ArrayList<>();
        List<CartItem> lines = carts.get(owner);
        if (lines == null) {
            return removed;
        }
        for (String id : cartIds) {
            CartItem item = findLine(owner, id);
            if (item != null) {
                lines.remove(item);
                removed.add(id);
            }
        }
        return removed;
    }

    synchronized BigDecimal cartAmount(String owner, boolean selectedOnly) {
        BigDecimal sum = BigDecimal.ZERO;
        for (CartItem item : carts.getOrDefault(owner, new ArrayList<>())) {
            if (!selectedOnly || item.selected) {
                sum = sum.add(item.total());
            }
        }
        return sum;
    }

    private CartItem findLine(String owner, String cartId) {
        for (CartItem item : carts.getOrDefault(owner, new ArrayList<>())) {
            if (item.cart_id.equals(cartId)) {
                return item;
            }
        }
        return null;
    }
}
