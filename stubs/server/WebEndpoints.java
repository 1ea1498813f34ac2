package server;

import static server.Endpoints.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ShopData.Goods;
import server.ShopData.Level;
import server.ShopData.Member;
import server.ShopServer.Html;
import server.ShopServer.Req;

/**
 * The web area's endpoints: the pages that the app opens in its web views (articles, the goods' graphic detail,
 * the group-buy page, the titled pages), each made from the seed (the "web" block and the other areas' data),
 * and the log and app-state uploads that assets/topmobi.properties points at (kept in logs/states).
 */
final class WebEndpoints {

    private final Endpoints e;
    private final JsonObject seed;
    /** what the app uploaded to the log and the app-state addresses, as sent (JSON text) */
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> states = Collections.synchronizedList(new ArrayList<>());

    WebEndpoints(Endpoints e) {
        this.e = e;
        JsonObject s = e.data.seed.areas.get("web");
        this.seed = s == null ? new JsonObject() : s;

        e.page("/m/tmpl/service/article.html", this::article);
        e.plain("goods", "goods_body", this::goodsBody);
        e.page("/app/goods/groupBuy.html", this::groupBuy);
        e.page("/app/mine/invite.html", this::invite);
        e.page("/app/mine/guide.html", this::guide);
        e.page("/app/mine/memberCenter.html", this::memberCenter);
        e.page("/app/circles/myCircles.html", this::circles);
        e.page("/app/circles/search.html", this::circleSearch);
        e.page("/app/automat/index.html", this::vending);
        e.page("/topmobi/log", r -> upload(r, logs));
        e.page("/topmobi/state", r -> upload(r, states));
    }

    // ---- page helpers ----

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A whole page: its title as the heading, then the body. */
    static Html page(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body style=\"margin:0;font-family:sans-serif\"><h3 style=\"background:#e4393c;color:#fff;margin:0;"
                + "padding:12px\">" + esc(title) + "</h3><div style=\"padding:12px\">" + body + "</div></body></html>");
    }

    private static String list(List<String> items) {
        StringBuilder b = new StringBuilder("<ul>");
        for (String i : items) {
            b.append("<li>").append(i).append("</li>");
        }
        return b.append("</ul>").toString();
    }

    private static List<String> strings(JsonElement array) {
        List<String> l = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement x : array.getAsJsonArray()) {
                l.add(x.getAsString());
            }
        }
        return l;
    }

    private JsonObject block(JsonObject in, String name) {
        return in != null && in.has(name) && in.get(name).isJsonObject() ? in.getAsJsonObject(name) : new JsonObject();
    }

    /** An area's seed block (another area's data, read only). */
    private JsonObject area(String name) {
        JsonObject a = e.data.seed.areas.get(name);
        return a == null ? new JsonObject() : a;
    }

    private String img(String name) {
        return "<img style=\"width:100%\" src=\"" + esc(e.data.imageUrl(name)) + "\">";
    }

    // ---- pages ----

    /** article.html?article_id= -> the article's title and text. */
    private Object article(Req r) {
        JsonObject a = block(block(seed, "articles"), r.param("article_id", ""));
        if (!a.has("title")) {
            return page("文章", "<p>文章不存在</p>");
        }
        StringBuilder b = new StringBuilder();
        for (String p : strings(a.get("content"))) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        return page(a.get("title").getAsString(), b.toString());
    }

    /** act=goods&op=goods_body&goods_id= -> the goods' graphic detail: its text and pictures. */
    private Object goodsBody(Req r) {
        Goods g = e.data.goods(r.param("goods_id", ""));
        if (g == null) {
            return page("图文详情", "<p>商品不存在</p>");
        }
        JsonObject body = block(block(seed, "goods_body"), g.goods_id);
        StringBuilder b = new StringBuilder();
        for (String p : strings(body.get("text"))) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        for (String i : strings(body.get("images"))) {
            b.append(img(i));
        }
        return page(g.goods_name, b.length() == 0 ? "<p>暂无图文详情</p>" : b.toString());
    }

    /** groupBuy.html?spell_sn=&goods_id= -> that group of the goods' group buy: price, size, who opened and joined it, what it still needs. */
    private Object groupBuy(Req r) {
        Goods g = e.data.goods(r.param("goods_id", ""));
        long now = System.currentTimeMillis() / 1000;
        synchronized (e.data) {
            GoodsEndpoints.Spell sp = g == null ? null : e.goods.spellOf(g.goods_id);
            for (GoodsEndpoints.SpellGroup group : sp == null ? List.<GoodsEndpoints.SpellGroup>of() : sp.groups) {
                if (group.spell_sn.equals(r.param("spell_sn")) && (group.remain_num == 0 || group.end_time > now)) {
                    return page("拼团活动", img(g.image) + "<p>" + esc(g.goods_name) + "</p>" + list(List.of(
                            "拼团价 ￥" + esc(sp.spell_price) + "（原价 ￥" + esc(g.price) + "）",
                            sp.success_group + "人成团，团长 " + esc(group.member)
                                    + (group.joined.isEmpty() ? "" : "，参团 " + esc(String.join("、", group.joined))),
                            group.remain_num == 0 ? "已成团" : "还差 " + group.remain_num + " 人成团，剩余 "
                                    + (group.end_time - now) / 3600 + " 小时")));
                }
            }
        }
        return page("拼团活动", "<p>该团已结束或不存在</p>");
    }

    /** invite.html (?isNew=1&code=the inviting member's id) -> the invitation picture, and who invites. */
    private Object invite(Req r) {
        Member from = null;
        for (Member m : e.data.seed.members) {
            if (m.member_id.equals(r.param("code"))) {
                from = m;
            }
        }
        return page("邀请有礼", img(e.data.seed.invite_adv_image)
                + "<p>" + (from == null ? "邀请好友注册，一起领好礼" : esc(from.member_name) + " 邀请您注册购食汇") + "</p>");
    }

    /** guide.html -> the guide: links to the help articles it names. */
    private Object guide(Req r) {
        List<String> items = new ArrayList<>();
        for (String id : strings(seed.get("guide"))) {
            JsonObject a = block(block(seed, "articles"), id);
            if (a.has("title")) {
                items.add("<a href=\"/m/tmpl/service/article.html?article_id=" + esc(id) + "\">" + esc(a.get("title").getAsString()) + "</a>");
            }
        }
        return page("新手指南", list(items));
    }

    /** memberCenter.html (?to=exp|point) -> the member levels and the experience each needs, or the ways to earn points. */
    private Object memberCenter(Req r) {
        List<String> items = new ArrayList<>();
        if ("point".equals(r.param("to"))) {
            for (String stage : e.data.seed.point_stages.values()) {
                items.add(esc(stage) + "获得积分");
            }
            return page("我的积分", list(items));
        }
        for (Level l : e.data.seed.levels) {
            items.add(esc(l.level_name) + "：经验值 " + l.exppoints);
        }
        return page("会员中心", list(items));
    }

    /** The circle classes of the home area's seed whose names hold keyword ("" = all). */
    private List<String> circleClasses(String keyword) {
        List<String> items = new ArrayList<>();
        JsonElement classes = area("home").get("circle_classes");
        if (classes != null) {
            for (JsonElement c : classes.getAsJsonArray()) {
                JsonObject o = c.getAsJsonObject();
                String name = o.get("class_name").getAsString();
                if (name.contains(keyword)) {
                    items.add(esc(name));
                }
            }
        }
        return items;
    }

    /** myCircles.html -> the circles. */
    private Object circles(Req r) {
        return page("我的圈子", list(circleClasses("")));
    }

    /** search.html (?keyword=) -> the search box, and the circles whose names hold the keyword. */
    private Object circleSearch(Req r) {
        String keyword = r.param("keyword", "");
        List<String> found = circleClasses(keyword);
        return page("搜索圈子", "<form><input type=\"hidden\" name=\"isOther\" value=\"1\"><input name=\"keyword\" value=\""
                + esc(keyword) + "\"><button>搜索</button></form>"
                + (keyword.isEmpty() ? "" : found.isEmpty() ? "<p>没有找到相关圈子</p>" : list(found)));
    }

    /** automat/index.html?device_imei= -> the vending machine: its name, place and goods with prices and the stock it has now. */
    private Object vending(Req r) {
        synchronized (e.data) {
            VendingEndpoints.Machine m = e.vending.machineByImei(r.param("device_imei", ""));
            if (m != null) {
                List<String> items = new ArrayList<>();
                for (VendingEndpoints.GoodsClass c : m.classes) {
                    for (VendingEndpoints.VmGoods g : c.goods) {
                        items.add(esc(g.goods_name) + " ￥" + esc(g.goods_price) + "（剩 " + g.storage + "）");
                    }
                }
                return page(m.device_name, "<p>" + esc(m.position) + "</p>" + list(items));
            }
        }
        return page("售卖机", "<p>售卖机不存在</p>");
    }

    /** /topmobi/log, /topmobi/state: the app's JSON upload is kept; {"message":"success"} as requestService reads it. */
    private Object upload(Req r, List<String> into) {
        if (r.body.isEmpty() || ShopServer.jsonToMap(r.body) == null) {
            return obj("message", "invalid");
        }
        into.add(r.body);
        return obj("message", "success");
    }
}
