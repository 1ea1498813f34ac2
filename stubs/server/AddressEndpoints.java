package server;

import static server.Endpoints.obj;
import static server.Endpoints.rdh;
import static server.Endpoints.rdhError;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ShopData.Member;
import server.ShopServer.Req;

/**
 * The address area's endpoints (member_address, RemoteDataHandler envelope): the region tree (provinces,
 * cities, districts), the streets, communities and pick-up boxes/points in each district, and the members'
 * delivery addresses, which are added, edited, made default and deleted here. Seeded from the "address" block.
 */
final class AddressEndpoints {

    /** A region: province, city or district, with its children. */
    static final class Region {
        String area_id;
        String area_name;
        List<Region> children = new ArrayList<>();
    }

    /** A street or community ("" type), a pick-up box ("box") or point ("point") in a district. */
    static final class Place {
        String id;
        String name;
        String type = "";
        String area_id;
    }

    /** A member's delivery address. */
    static final class Address {
        String address_id;
        String member_id;
        String true_name;
        String mob_phone;
        String area_id;
        String city_id;
        String area_info;
        String address;
        String container_id = "0";
        String dlyp_id = "0";
        String is_default = "0";
    }

    static final class Seed {
        List<Region> regions = new ArrayList<>();
        List<Place> places = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
    }

    private final Endpoints e;
    private final Seed seed;
    /** every member's addresses, in the order added */
    private final List<Address> addresses = new ArrayList<>();
    private int nextId = 1;

    AddressEndpoints(Endpoints e) {
        this.e = e;
        JsonObject block = e.data.seed.areas.get("address");
        seed = block == null ? new Seed() : new Gson().fromJson(block, Seed.class);
        for (Address a : seed.addresses) {
            a.address_id = String.valueOf(nextId++);
            addresses.add(a);
        }
        e.plain("member_address", "address_list", this::addressList);
        e.plain("member_address", "address_info", this::addressInfo);
        e.plain("member_address", "address_add", this::addressAdd);
        e.plain("member_address", "address_edit", this::addressEdit);
        e.plain("member_address", "address_del", this::addressDel);
        e.plain("member_address", "area_list", this::areaList);
        e.plain("member_address", "area_listV2", this::areaTree);
        e.plain("member_address", "searchAddress", this::searchAddress);
        e.plain("member_address", "getAddressByLat", this::addressByLocation);
    }

    // ---- addresses ----

    /** address_list {key} -> datas {address_list[]}: the member's addresses, the default first. */
    private Object addressList(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        List<Object> list = new ArrayList<>();
        synchronized (addresses) {
            for (Address a : addresses) {
                if (a.member_id.equals(m.member_id)) {
                    if ("1".equals(a.is_default)) {
                        list.add(0, json(a));
                    } else {
                        list.add(json(a));
                    }
                }
            }
        }
        return rdh(r, obj("address_list", list));
    }

    /** address_info {key, address_id} -> datas {address_info} or {error}. */
    private Object addressInfo(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        Address a = find(m, r.param("address_id", ""));
        return a == null ? rdhError(r, "地址不存在") : rdh(r, obj("address_info", json(a)));
    }

    /** address_add {key, true_name, area_id, city_id, area_info, address, mob_phone, container_id, type, is_default} -> datas {address_id} or {error}. */
    private Object addressAdd(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        Address a = new Address();
        a.member_id = m.member_id;
        String error = fill(a, r);
        if (error != null) {
            return rdhError(r, error);
        }
        synchronized (addresses) {
            a.address_id = String.valueOf(nextId++);
            addresses.add(a);
            makeDefault(a);
        }
        return rdh(r, obj("address_id", a.address_id));
    }

    /** address_edit {key, address_id, ... as address_add, dlyp_id} -> datas "1" or {error}. */
    private Object addressEdit(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (addresses) {
            Address a = find(m, r.param("address_id", ""));
            if (a == null) {
                return rdhError(r, "地址不存在");
            }
            Address edited = new Address();
            edited.member_id = a.member_id;
            edited.address_id = a.address_id;
            String error = fill(edited, r);
            if (error != null) {
                return rdhError(r, error);
            }
            addresses.set(addresses.indexOf(a), edited);
            makeDefault(edited);
        }
        return rdh(r, "1");
    }

    /** address_del {key, address_id} -> datas "1" or {error}. */
    private Object addressDel(Req r) {
        Member m = e.member(r);
        if (m == null) {
            return rdhError(r, "请登录");
        }
        synchronized (addresses) {
            Address a = find(m, r.param("address_id", ""));
            if (a == null) {
                return rdhError(r, "地址不存在");
            }
            addresses.remove(a);
        }
        return rdh(r, "1");
    }

    /** The form's fields into the address; the refusal's text when one is missing or unknown. */
    private String fill(Address a, Req r) {
        a.true_name = r.param("true_name", "").trim();
        a.mob_phone = r.param("mob_phone", "").trim();
        a.area_id = r.param("area_id", "");
        a.city_id = r.param("city_id", "");
        a.area_info = r.param("area_info", "").trim();
        a.address = r.param("address", "").trim();
        a.is_default = "1".equals(r.param("is_default")) ? "1" : "0";
        String container = r.param("container_id", "0");
        if ("point".equals(r.param("type"))) {
            a.dlyp_id = container;
            a.container_id = "0";
        } else {
            a.container_id = container;
            a.dlyp_id = r.param("dlyp_id", "0");
        }
        if (a.true_name.isEmpty()) {
            return "收货人姓名不能为空";
        }
        if (!a.mob_phone.matches("1\\d{10}")) {
            return "请填写正确的手机号";
        }
        Region[] path = path(a.area_id);
        if (path == null || path.length != 3 || !path[1].area_id.equals(a.city_id)) {
            return "请选择所在地区";
        }
        if (a.address.isEmpty()) {
            return "详细地址不能为空";
        }
        return null;
    }

    /** A new default address takes the mark from the member's others. */
    private void makeDefault(Address a) {
        if ("1".equals(a.is_default)) {
            for (Address other : addresses) {
                if (other != a && other.member_id.equals(a.member_id)) {
                    other.is_default = "0";
                }
            }
        }
    }

    /** The member's default address, else the first one, else null: checkout starts on it. */
    Address defaultOf(Member m) {
        Address first = null;
        synchronized (addresses) {
            for (Address a : addresses) {
                if (a.member_id.equals(m.member_id)) {
                    if ("1".equals(a.is_default)) {
                        return a;
                    }
                    first = first == null ? a : first;
                }
            }
        }
        return first;
    }

    Address find(Member m, String id) {
        synchronized (addresses) {
            for (Address a : addresses) {
                if (a.member_id.equals(m.member_id) && a.address_id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    static Map<String, Object> json(Address a) {
        return obj("address_id", a.address_id, "member_id", a.member_id, "true_name", a.true_name,
                "mob_phone", a.mob_phone, "tel_phone", "", "city_id", a.city_id, "area_id", a.area_id,
                "area_info", a.area_info, "address", a.address, "is_default", a.is_default,
                "container_id", a.container_id, "dlyp_id", a.dlyp_id, "mapped", "1");
    }

    // ---- regions ----

    /** area_list {area_id, is_city_allStoraged} -> datas {area_list[{area_id, area_name}]} (0 = provinces) or {error}. */
    private Object areaList(Req r) {
        String parent = r.param("area_id", "0");
        List<Region> children;
        if ("0".equals(parent)) {
            children = seed.regions;
        } else {
            Region[] path = path(parent);
            if (path == null) {
                return rdhError(r, "地区不存在");
            }
            children = path[path.length - 1].children;
        }
        List<Object> list = new ArrayList<>();
        for (Region c : children) {
            list.add(obj("area_id", c.area_id, "area_name", c.area_name));
        }
        return rdh(r, obj("area_list", list));
    }

    /** area_listV2 -> datas: the whole tree, [{area_id, area_name, _child[...]}]. */
    private Object areaTree(Req r) {
        return rdh(r, tree(seed.regions));
    }

    private static List<Object> tree(List<Region> regions) {
        List<Object> list = new ArrayList<>();
        for (Region c : regions) {
            Map<String, Object> o = obj("area_id", c.area_id, "area_name", c.area_name);
            if (!c.children.isEmpty()) {
                o.put("_child", tree(c.children));
            }
            list.add(o);
        }
        return list;
    }

    /** The regions from the province down to the given id, or null. */
    private Region[] path(String id) {
        for (Region p : seed.regions) {
            if (p.area_id.equals(id)) {
                return new Region[]{p};
            }
            for (Region c : p.children) {
                if (c.area_id.equals(id)) {
                    return new Region[]{p, c};
                }
                for (Region d : c.children) {
                    if (d.area_id.equals(id)) {
                        return new Region[]{p, c, d};
                    }
                }
            }
        }
        return null;
    }

    // ---- streets, communities and pick-up boxes ----

    /**
     * searchAddress {area_id (a district), text?} or {city_id, text}: the places of the district or city whose
     * name holds the text -> datas {address_list[...]}, or [] when none.
     */
    private Object searchAddress(Req r) {
        String district = r.param("area_id", "");
        String city = r.param("city_id", "");
        String text = r.param("text", "").trim();
        List<Object> list = new ArrayList<>();
        for (Place p : seed.places) {
            Region[] path = path(p.area_id);
            boolean inside = district.isEmpty() ? path[1].area_id.equals(city) : p.area_id.equals(district);
            if (inside && p.name.contains(text)) {
                list.add(json(p, path));
            }
        }
        return list.isEmpty() ? rdh(r, list) : rdh(r, obj("address_list", list));
    }

    /**
     * getAddressByLat {province, city, area, latitude, longitude}: the located district's ids and its places ->
     * datas {province_id, city_id, area_id, address_list} or {error}.
     */
    private Object addressByLocation(Req r) {
        String province = r.param("province", "").replaceAll("省$", "");
        String city = r.param("city", "").replaceAll("市$", "");
        String area = r.param("area", "");
        for (Region p : seed.regions) {
            for (Region c : p.children) {
                for (Region d : c.children) {
                    if (p.area_name.equals(province) && c.area_name.equals(city) && d.area_name.equals(area)) {
                        List<Object> list = new ArrayList<>();
                        for (Place place : seed.places) {
                            if (place.area_id.equals(d.area_id)) {
                                list.add(json(place, new Region[]{p, c, d}));
                            }
                        }
                        return rdh(r, obj("province_id", p.area_id, "city_id", c.area_id, "area_id", d.area_id,
                                "address_list", list));
                    }
                }
            }
        }
        return rdhError(r, "当前位置暂未开通配送");
    }

    private static Map<String, Object> json(Place p, Region[] path) {
        return obj("id", p.id, "name", p.name, "type", p.type,
                "province_id", path[0].area_id, "province_name", path[0].area_name,
                "city_id", path[1].area_id, "city_name", path[1].area_name,
                "area_id", path[2].area_id, "area_name", path[2].area_name);
    }
}
