package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ShopData.Goods;
import server.ShopData.Member;
import server.ShopServer.Req;

/** The home area's endpoints: registered on the shared table through Endpoints' plain/aes, replies built with its helpers. */
final class HomeEndpoints {

    /** The home block of shop-data.json ("areas": {"home": ...}). */
    static final class Seed {
        List<String> hot_search = new ArrayList<>();
        /** member_id -> the member's past search keywords, newest first */
        Map<String, List<String>> search_history = new LinkedHashMap<>();
        /** special_id -> special zone page */
        Map<String, Special> specials = new LinkedHashMap<>();
        /** award_id -> award form */
        Map<String, Award> awards = new LinkedHashMap<>();
        /** member_id -> the member's experience log (its points add up to the member's exppoints) */
        Map<String, List<ExpLog>> exp_log = new LinkedHashMap<>();
        Map<String, String> exp_stages = new LinkedHashMap<>();
        /** the circle's classes that posts go to */
        List<Map<String, String>> circle_classes = new ArrayList<>();
        /** the least length of a post's content */
        int post_min_length;
        List<String> post_award_rules = new ArrayList<>();
    }

    static final class ExpLog {
        int points;
        String stage;
        String desc;
        int days_ago;
    }

    /** A circle post published from the app. */
    static final class Post {
        String member_id;
        String class_id;
        String city_id;
        String theme_name;
        String theme_content;
        List<String> pictures;
        String cover;
    }

    static final class Special {
        String name;
        List<JsonObject> sections = new ArrayList<>();
    }

    static final class Award {
        String image;
        /** the form's fields: key and label */
        List<Map<String, String>> setting_info = new ArrayList<>();
        /** the goods the award gives (claimed on its details page), or null */
        String goods_id;
        String msg;
    }

    private final Endpoints e;
    private final Seed seed;
    /** stored award forms: each one's fields, award_id and member */
    final List<Map<String, String>> awardForms = new ArrayList<>();
    /** pictures uploaded for posts, not yet deleted */
    private final List<String> uploaded = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();

    HomeEndpoints(Endpoints e) {
        this.e = e;
        JsonObject block = e.data.seed.areas.get("home");
        this.seed = block == null ? new Seed() : new Gson().fromJson(block, Seed.class);

        e.aes("goods", "goods_search", this::searchLists);
        e.aes("goods", "del_search_keyword", this::deleteSearchHistory);
        e.plain("index", "specialV1", this::special);
        e.plain("index", "getVoucherInfo", this::voucherInfo);
        e.aes("member_award_activity", "award_info", this::awardInfo);
        e.aes("member_award_activity", "award_exchange_ver", this::awardExchange);
        e.aes("member_center", "user_exppoints", this::userExppoints);
        e.aes("member_index", "exppointlog", this::exppointLog);
        e.aes("circle_index", "circle_class_list", this::circleClasses);
        e.aes("circle_index", "get_release_info", this::releaseInfo);
        e.aes("circle_index", "award_rules", this::postAwardRules);
        e.plain("member_circle", "upload_pic_ajax", this::uploadPicture);
        e.plain("member_circle", "del_pic_ajax", this::deletePicture);
        e.aes("member_circle", "add_theme_releaseV1", this::publishPost);
    }

    /** goods&op=goods_search {city_id} -> SearchModel {guess_like, search_history (the member's), hot_search}. */
    private Object searchLists(Req r) {
        Member m = e.optionalMember(r);
        List<Object> guess = new ArrayList<>();
        for (Goods g : e.data.commendGoods()) {
            guess.add(e.goodsItem(g));
        }
        List<String> history;
        synchronized (this) {
            history = m == null ? new ArrayList<>() : new ArrayList<>(seed.search_history.getOrDefault(m.member_id, new ArrayList<>()));
        }
        return Endpoints.nw(r, "guess_like", guess, "search_history", history, "hot_search", seed.hot_search);
    }

    /** goods&op=del_search_keyword: the member's search history is cleared. */
    private synchronized Object deleteSearchHistory(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        seed.search_history.remove(m.member_id);
        return Endpoints.nw(r);
    }

    /** index&op=specialV1 {special_id, city_id, page_now} (SubjectPage) -> datas: the special zone's sections. */
    private Object special(Req r) {
        Special s = seed.specials.get(r.param("special_id", ""));
        int page = Math.max(1, r.intParam("page_now", 1));
        List<Object> sections = new ArrayList<>();
        if (s != null && page == 1 && e.data.city(r.cityId()) != null) {
            for (JsonObject section : s.sections) {
                sections.add(e.expand(section));
            }
        }
        Map<String, Object> m = Endpoints.rdh(r, sections);
        m.put("hasmore", false);
        m.put("page_now", page);
        return m;
    }

    /**
     * index&op=getVoucherInfo {voucher_t_id} (a home voucher cell, claimed at once) -> datas {voucher_t_index, voucher_t_title,
     * voucher_t_points, allow_points_exchange "1": claimed through voucherExchange for its points} or {error}.
     */
    private Object voucherInfo(Req r) {
        ShopData.VoucherTemplate t = e.data.voucherTemplates.get(r.param("voucher_t_id", ""));
        if (t == null) {
            return Endpoints.rdhError(r, "代金券不存在");
        }
        return Endpoints.rdh(r, Endpoints.obj("voucher_t_index", t.voucher_t_id, "voucher_t_title", t.title,
                "voucher_t_points", String.valueOf(t.points), "allow_points_exchange", "1"));
    }

    /** member_award_activity&op=award_info {id} -> CampaignModel {image_url, setting_info[{key, value}]}. */
    private Object awardInfo(Req r) {
        Award a = seed.awards.get(r.param("id", ""));
        if (a == null) {
            return Endpoints.nwError(400, "活动不存在");
        }
        return Endpoints.nw(r, "image_url", e.data.imageUrl(a.image), "setting_info", a.setting_info,
                "award_id", r.param("id"));
    }

    /**
     * member_award_activity&op=award_exchange_ver {award_id, city_id, the form's fields}: every field must be
     * filled; the form is stored -> {goods_id, award_id, award_info_id} or {msg}.
     */
    private synchronized Object awardExchange(Req r) {
        String awardId = r.param("award_id", "");
        Award a = seed.awards.get(awardId);
        if (a == null) {
            return Endpoints.nwError(400, "活动不存在");
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (Map<String, String> field : a.setting_info) {
            String v = r.param(field.get("key"), "").trim();
            if (v.isEmpty()) {
                return Endpoints.nwError(400, "请输入" + field.get("value"));
            }
            form.put(field.get("key"), v);
        }
        Member m = e.optionalMember(r);
        form.put("award_id", awardId);
        form.put("member_id", m == null ? "" : m.member_id);
        awardForms.add(form);
        String infoId = String.valueOf(awardForms.size());
        if (a.goods_id != null) {
            return Endpoints.nw(r, "goods_id", a.goods_id, "award_id", awardId, "award_info_id", infoId);
        }
        Map<String, Object> reply = Endpoints.nw(r, "award_id", awardId, "award_info_id", infoId);
        reply.put("msg", a.msg);
        return reply;
    }

    /** member_center&op=user_exppoints -> MyHistoryModle datas {member_info{member_exppoints, level_describe}, exp_info[]}. */
    private Object userExppoints(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        Map<String, Integer> byStage = new LinkedHashMap<>();
        for (ExpLog l : seed.exp_log.getOrDefault(m.member_id, new ArrayList<>())) {
            byStage.merge(l.stage, l.points, Integer::sum);
        }
        List<Object> stages = new ArrayList<>();
        for (Map.Entry<String, Integer> en : byStage.entrySet()) {
            stages.add(Endpoints.obj("sum_exp", String.valueOf(en.getValue()), "exp_stage", en.getKey(),
                    "stage_name", seed.exp_stages.getOrDefault(en.getKey(), en.getKey())));
        }
        ShopData.Level level = e.data.levelOf(m.exppoints);
        ShopData.Level next = e.data.nextLevel(m.exppoints);
        String describe = (level == null ? "" : level.level_name)
                + (next == null ? "" : "，再获得" + (next.exppoints - m.exppoints) + "经验值升级为" + next.level_name);
        return Endpoints.nw(r, "datas", Endpoints.obj(
                "member_info", Endpoints.obj("member_exppoints", String.valueOf(m.exppoints), "level_describe", describe),
                "grade_info", Endpoints.obj("curr_level", String.valueOf(level == null ? 0 : level.level),
                        "curr_level_name", level == null ? "" : level.level_name),
                "exp_info", stages));
    }

    /** member_index&op=exppointlog {curpage, page} -> ExperienceModel {exppoints_log[]}, hasmore (newest first). */
    private Object exppointLog(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        List<ExpLog> logs = new ArrayList<>(seed.exp_log.getOrDefault(m.member_id, new ArrayList<>()));
        logs.sort((a, b) -> Integer.compare(a.days_ago, b.days_ago));
        int size = Math.max(1, r.intParam("page", Endpoints.PAGE_SIZE));
        int page = Math.max(1, r.intParam("curpage", 1));
        int from = Math.min((page - 1) * size, logs.size());
        int to = Math.min(from + size, logs.size());
        List<Object> list = new ArrayList<>();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (int i = from; i < to; i++) {
            ExpLog l = logs.get(i);
            list.add(Endpoints.obj("exp_id", String.valueOf(i + 1), "exp_memberid", m.member_id,
                    "exp_membername", m.member_name, "exp_points", String.valueOf(l.points),
                    "exp_addtime", day.format(new java.util.Date((e.data.startTime - l.days_ago * 86400L) * 1000)),
                    "exp_desc", l.desc, "exp_stage", seed.exp_stages.getOrDefault(l.stage, l.stage)));
        }
        return Endpoints.nw(r, "hasmore", to < logs.size(), "exppoints_log", list);
    }

    /** circle_index&op=circle_class_list -> QuanziClassModle {class_list[{class_id, class_name, cov_img_url}]}. */
    private Object circleClasses(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : seed.circle_classes) {
            list.add(Endpoints.obj("class_id", c.get("class_id"), "class_name", c.get("class_name"),
                    "cov_img_url", e.data.imageUrl(c.get("image"))));
        }
        return Endpoints.nw(r, "class_list", list);
    }

    /** circle_index&op=get_release_info -> GuizeModle {value}: the least length of a post. */
    private Object releaseInfo(Req r) {
        return Endpoints.nw(r, "value", String.valueOf(seed.post_min_length));
    }

    /** circle_index&op=award_rules -> RuleModle {rules_list}. */
    private Object postAwardRules(Req r) {
        return Endpoints.nw(r, "rules_list", seed.post_award_rules);
    }

    /** member_circle&op=upload_pic_ajax (multipart, file "pic") -> {code "200", file_name}. */
    private synchronized Object uploadPicture(Req r) {
        String name = "circle_" + e.data.startTime + "_" + (uploaded.size() + posts.size() + 1) + ".jpg";
        uploaded.add(name);
        return Endpoints.obj("code", "200", "file_name", name);
    }

    /** member_circle&op=del_pic_ajax {key, file_name}: the picture is no longer one of the uploads. */
    private synchronized Object deletePicture(Req r) {
        boolean removed = uploaded.remove(r.param("file_name", ""));
        return removed ? Endpoints.obj("code", "200") : Endpoints.obj("code", "400", "msg", "图片不存在");
    }

    /**
     * member_circle&op=add_theme_releaseV1 {key, class_id, city_id, theme_name, theme_content, file_name "a|b",
     * cover_no (from 1)}: the post is stored -> code 200 with msg "1", or an error.
     */
    private synchronized Object publishPost(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return Endpoints.nwLoginExpired();
        }
        String content = r.param("theme_content", "").trim();
        if (content.length() < seed.post_min_length) {
            return Endpoints.nwError(400, "帖子内容不能小于" + seed.post_min_length + "个字符");
        }
        List<String> pictures = new ArrayList<>();
        for (String name : r.param("file_name", "").split("\\|")) {
            if (!name.isEmpty()) {
                if (!uploaded.contains(name)) {
                    return Endpoints.nwError(400, "图片未上传");
                }
                pictures.add(name);
            }
        }
        int cover = r.intParam("cover_no", 1);
        if (pictures.isEmpty() || cover < 1 || cover > pictures.size()) {
            return Endpoints.nwError(400, "请选择封面");
        }
        Post p = new Post();
        p.member_id = m.member_id;
        p.class_id = r.param("class_id", "");
        p.city_id = r.cityId();
        p.theme_name = r.param("theme_name", "");
        p.theme_content = content;
        p.pictures = pictures;
        p.cover = pictures.get(cover - 1);
        uploaded.removeAll(pictures);
        posts.add(p);
        Map<String, Object> reply = Endpoints.nw(r);
        reply.put("msg", "1");
        return reply;
    }
}
