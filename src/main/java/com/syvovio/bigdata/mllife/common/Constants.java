/*
 * Holds the app's fixed settings as static fields of one class that is never instantiated: server
 * endpoint addresses, event and broadcast key strings, database and file names, third-party
 * identifiers, local cache paths and a table of smiley codes. Most endpoint strings are built by
 * joining PROTOCOL, HOST, PORT and APP into URL_BASE and then adding an
 * '/index.php?act=...&op=...' query. Every part is a compile-time constant, so those results are
 * inlined into the code that reads them. Fields computed through method calls (the cache
 * directories, ALBUM_PATH, H5_URL_BASE) and the smiley list are set during class initialization,
 * which runs field initializers and the static block once, in textual order. Several addresses end
 * in '=' and need a value appended before use.
 */
package com.syvovio.bigdata.mllife.common;

import android.os.Environment;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.SmiliesList;

import java.util.ArrayList;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated, and
 * every member is static. Reading a compile-time constant (a literal or a concatenation of
 * constants) does not initialize the class. Reading CACHE_DIR, any cache directory field,
 * smiliesLists, ALBUM_PATH or H5_URL_BASE does initialize it, which runs the static block and its
 * Environment calls.
 */
public final class Constants {

    /**
     * The only constructor is private and empty, so members are reached through the class name
     * alone.
     */
    private Constants() {
    }

    /**
     * true 正式环境 false　测试环境
     */
    public static final boolean RELEASE = true;

    /**
     * Nothing in this class uses it. As a compile-time constant its value is copied into each
     * reader at compile time, so a change reaches a reader only after that reader is recompiled.
     */
    public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    /**
     * 微信分享图片
     */
    public static final String MeilingLifePicPath = "/MeilingLife/";
    /**
     * 微信分享图片
     */
    public static final String PIC = "meiling.png";

    /**
     * Written out in full instead of being built from PROTOCOL, HOST and APP, so it keeps its own
     * scheme and its own version path segment. Edits to those shared pieces leave it unchanged,
     * and it has to be updated by hand to match them.
     */
    public static final String ALIPAY_NOTIFY_URL = "http://www.mall.example/mobile/v_5.7.2/index.php?act=index&op=getalipaynotifyUrl";

    /**
     * Host name with no scheme or slash. It is shared by URL_BASE, the WAP, goods and article page
     * addresses and URL_HELP, so changing it moves all of them at once. The two payment notify
     * URLs and HOST_H5 spell out their own hosts, and APP_BORADCASTRECEIVER holds the same text as
     * a separate literal, so none of these follow a change here.
     */
    public static final String HOST = "www.mall.example";
    public static final String PROTOCOL = "https://";
    /**
     * Concatenated between HOST and APP with no separator of its own, so any non-empty value must
     * carry its leading colon, as in ':8080'.
     */
    public static final String PORT = "";
    /**
     * Path segment that starts with '/' and has no trailing slash, because every suffix appended
     * after it begins with '/', for example '/index.php?...' or '/help.html'.
     */
    public static final String APP = "/mobile/v_5.7.2";

    private static final String URL_BASE =
            PROTOCOL + HOST + PORT + APP;
    /**
     * Unlike the URL_ fields it holds only the query part, with no scheme, host or '?'. Placed
     * after URL_CONTEXTPATH it gives
     * '.../v_5.7.2/index.php?act=member_voucher&op=getVoucherNotice'.
     */
    public static final String GET_VOOCHERNOTICE = "act=member_voucher&op=getVoucherNotice";
    /**
     * Ends in '?', so the act/op query is appended straight after it. Its full text is URL_BASE
     * followed by '/index.php?'.
     */
    public static final String URL_CONTEXTPATH = URL_BASE + "/index.php?";

    //商品详情地址
    public static final String URL_CONTEXT_WAP_PATH = PROTOCOL + HOST + PORT + "/w/tmpl/product_detail.html?goods_id=";

    /**
     * Built from PROTOCOL, HOST and PORT but not APP, so it lies outside the versioned path. It
     * ends with 'id=', and a goods id must be appended to it.
     */
    public static final String URL_CONTEXTPATH_HERF = PROTOCOL + HOST + PORT + "/app/goods/index.html?id=";
    public static final String HOST_H5 = "https://m.mall.example";
    /**
     * Also skips APP. The value of article_id must be appended after the trailing '='.
     */
    public static final String ARTICLE_BASE = PROTOCOL + HOST + PORT
            + "/m/tmpl/service/article.html?article_id=";

    public static final String URL_HOME = URL_BASE + "/index.php?act=index&op=index";

    /**
     * Same act=index module as URL_HOME, with op=init_advimg. The query already has its '?', so
     * any further parameter must be joined with '&'.
     */
    public static final String URL_START = URL_BASE + "/index.php?act=index&op=init_advimg";
    /**
     * 获取APP版本
     */
    public static final String URL_VERSION_UPDATE = URL_BASE + "/index.php?act=index&op=apk_versionV2";
    /**
     * 分类列表
     */
    public static final String URL_GOODSCLASS = URL_BASE + "/index.php?act=goods_class";

    /**
     * 会员登陆
     */
    public static final String URL_LOGIN = URL_BASE + "/index.php?act=member_login&op=index";

    /**
     * 会员注册
     */
    public static final String URL_REGISTER = URL_BASE + "/index.php?act=member_login&op=usersave";

    /**
     * 获取手机验证码
     */
    public static final String URL_REGISTER_SENDCODE = URL_BASE + "/index.php?act=member_login&op=sendMobileCode";
    /**
     * 验证手机验证码
     */
    public static final String URL_REGISTER_CHECKCAPTCHA = URL_BASE + "/index.php?act=member_login&op=checkMobileCaptcha";
    /**
     * 修改绑定手机号(验证手机验证码)
     */
    public static final String URL_REGISTER_CHANGE_PHONE = URL_BASE + "/index.php?act=member_index&op=bindNewPhoneBypayPwdStep2";
    /**
     * 获取手机验证码
     */
    public static final String URL_FORGET_SENDCODE = URL_BASE + "/index.php?act=member_login&op=setNewPwdStep1";
    /**
     * 会员中心手机验证码
     */
    public static final String URL_PHONE_SENDCODE = URL_BASE + "/index.php?act=member_index&op=sendCaptcha2";
    /**
     * 获取手机验证码
     */
    public static final String URL_PHONE_SENDCODE_NEW = URL_BASE + "/index.php?act=member_login&op=setNewPwdStep1";
    /**
     * 忘记密码 修改密码(验证手机验证码)
     */
    public static final String URL_FORGET_CHECKCAPTCHA = URL_BASE + "/index.php?act=member_login&op=setNewPwdStep2";
    /**
     * 快速登陆
     */
    public static final String URL_QUICK_LOGIN = URL_BASE + "/index.php?act=member_login&op=quickLogin";
    /**
     * 快速登录发送验证码
     */
    public static final String URL_EXPRESS_SENDCODE = URL_BASE + "/index.php?act=member_login&op=bef_quick_loginV1";

    /**
     * 会员个人信息
     */
    public static final String URL_MYSTOIRE = URL_BASE + "/index.php?act=member_index";
    /**
     * 获取所有省城市
     */
    public static final String URL_GET_CITY = URL_BASE + "/index.php?act=member_address&op=area_list";

    /**
     * 获取所有省城市
     */
    public static final String GET_ALL_CITY = URL_BASE + "/index.php?act=member_address&op=area_listV2";

    /**
     * 获取下级地区
     */
    public static final String URL_GET_CITY_CODE = URL_BASE + "/index.php?act=mobile_area&op=getarea_id";

    /**
     * 地址列表
     */
    public static final String URL_ADDRESS_LIST = URL_BASE + "/index.php?act=member_address&op=address_list";
    /**
     * 新增地址列表
     */
    public static final String URL_ADDRESS_ADD = URL_BASE + "/index.php?act=member_address&op=address_add";
    /**
     * 地址详情
     */
    public static final String URL_ADDRESS_DETAILS = URL_BASE + "/index.php?act=member_address&op=address_info";

    /*退款商品列表*/
    public static final String URL_GET_ORDER_SINGLE = URL_BASE + "/index.php?act=member_refund&op=refund_goods_list";

    /*退货物流列表*/
    public static final String URL_GET_WL = URL_BASE + "/index.php?act=member_return&op=ship_list";
    /*提交退货物流信息*/
    public static final String URL_POST_WL = URL_BASE + "/index.php?act=member_return&op=add_ship";

    /**
     * 编辑地址
     */
    public static final String URL_ADDRESS_EDIT = URL_BASE + "/index.php?act=member_address&op=address_edit";
    /**
     * 删除地址
     */
    public static final String URL_ADDRESS_DETELE = URL_BASE + "/index.php?act=member_address&op=address_del";
    /**
     * 设为默认地址
     */
    public static final String URL_ADDRESS_DEFAULT = URL_BASE + "/index.php?act=member_address&op=default_address";
    /**
     * 自提点地址列表
     */
    public static final String URL_PICKUP_ADDRESS_LIST = URL_BASE + "/index.php?act=index&op=city_dlyp";
    /**
     * 自提点地址新增地址
     */
    public static final String URL_PICKUP_ADDRESS_ADD = URL_BASE + "/index.php?act=member_address&op=dlyp_add";
    /**
     * 根据坐标查小区
     */
    public static final String URL_PICKUP_VILLAGE = URL_BASE + "/index.php?act=member_buy&op=get_container_list";
    /**
     * 根据坐标查地址
     */
    public static final String URL_PICKUP_STREET = URL_BASE + "/index.php?act=member_address&op=getAddressByLat";

    /**
     * 关键字搜地址
     */
    public static final String URL__SEARCH_ADDRESS = URL_BASE + "/index.php?act=member_address&op=searchAddress";

    /*根据选中省市查询运费和库存*/
    public static final String URL_QUERY_FREIGHT_STOCK = URL_BASE + "/index.php?act=goods&op=getCityStockAndFreight";

    /**
     * 意见反馈
     */
    public static final String URL_FEEDBACK_ADD = URL_BASE + "/index.php?act=member_feedback&op=feedback_add";
    /**
     * 首页活动
     */
    public static final String URL_SPECIAL = URL_BASE + "/index.php?act=index&op=specialV1";
    /**
     * 促销活动列表
     */
    public static final String URL_EVENT = URL_BASE + "/index.php?act=promotion&op=promotion_list_v1&p_id=";

    /**
     * 商品搜索列表
     */
    public static final String URL_GOODSLIST = URL_BASE + "/index.php?act=goods&op=goods_list";

    /**
     * 商品根据分类和标签查询
     */
    public static final String URL_GOODSLIST_BY_TAG_ID = URL_BASE + "/index.php?act=goods&op=getGoodsListByTagid";

    /**
     * 满送商品列表
     */
    public static final String URL_GOODSLIST_MANSONG = URL_BASE + "/index.php?act=member_cart&op=mansong_goods_list";

    /**
     * 购物车数量和累计金额
     */
    public static final String URL_CART_TOPINFO = URL_BASE + "/index.php?act=goods&op=salenum_top";
    /**
     * 商品详情
     */
    public static final String URL_GOODSDETAILS = URL_BASE + "/index.php?act=goods&op=goods_detail";
    /**
     * Differs from URL_GOODSDETAILS only in its op value, goods_detail_v1.
     */
    public static final String URL_GOODSDETAILS_V1 = URL_BASE + "/index.php?act=goods&op=goods_detail_v1";
    /**
     * Its op is goods_detail_v1_2, distinct from both goods_detail and goods_detail_v1, so
     * choosing among the three fields decides which op is sent.
     */
    public static final String URL_GOODSDETAILS_V2 = URL_BASE + "/index.php?act=goods&op=goods_detail_v1_2";
    /**
     * 商品详情页代金券
     */
    public static final String URL_GOODSDETAILS_VOUCHER = URL_BASE + "/index.php?act=goods&op=getVoucherInGoodsDetail";

    /**
     * 加入购物车
     */
    public static final String URL_ADD_CART = URL_BASE + "/index.php?act=member_cart&op=cart_add";
    /**
     * 加入购车
     */
    public static final String URL_ADD_CART2 = URL_BASE + "/index.php?act=member_cart&op=cart_add2";
    /**
     * 加入购车
     */
    public static final String URL_CART_TEMP = URL_BASE + "/index.php?act=member_cart_temp&op=cart_add2";
    /**
     * 加入购车
     */
    public static final String URL_CART_ADD_REPEAT = URL_BASE + "/index.php?act=member_cart&op=cart_add_repeat";
    /**
     * 加入收藏
     */
    public static final String URL_ADD_FAVORITES = URL_BASE + "/index.php?act=member_favorites&op=favorites_add";
    /**
     * 获取购物车列表数据
     */
    public static final String URL_CART_LIST = URL_BASE + "/index.php?act=member_cart&op=cart_list";
    /**
     * 批量加入收藏
     */
    public static final String URL_CART_FAVORITES = URL_BASE + "/index.php?act=member_favorites&op=favorites_adds";
    /**
     * 删除购物车
     */
    public static final String URL_CART_DETELE = URL_BASE + "/index.php?act=member_cart&op=cart_del";
    /**
     * 批量删除购物车
     */
    public static final String URL_CART_BATCHDETELE = URL_BASE + "/index.php?act=member_cart&op=cart_batchDel";
    /**
     * The member_cart_temp form of batch delete. Unlike URL_CART_BATCHDETELE it ends in
     * 'mobile_id=', so that parameter's value has to be appended. URL_CART_TEMP_DEL_GOODS_QUANTITY
     * further down uses the same act and op but has no such suffix.
     */
    public static final String URL_CART_BATCHDETELE_TEMP = URL_BASE + "/index.php?act=member_cart_temp&op=cart_batchDel&mobile_id=";
    /**
     * 批量加入购物车(预览)
     */
    public static final String URL_BATCHADD_CART = URL_BASE + "/index.php?act=member_cart&op=cart_batchAdd";
    /**
     * 批量加入购物车(未登陆)
     */
    public static final String URL_BATCHADD_CART_TEMP = URL_BASE + "/index.php?act=member_cart_temp&op=cart_batchAdd&mobile_id=";

    /**
     * 购物车修改数量
     */
    public static final String URL_CART_EDIT_QUANTITY = URL_BASE + "/index.php?act=member_cart&op=cart_edit_quantity";
    /**
     * The member_cart_temp counterpart of URL_CART_EDIT_QUANTITY, again ending in 'mobile_id=' for
     * an appended value. The member_cart form above has no such parameter.
     */
    public static final String URL_CART_EDIT_QUANTITY_TEMP = URL_BASE + "/index.php?act=member_cart_temp&op=cart_edit_quantity&mobile_id=";

    /**
     * 购物车选中状态
     */
    public static final String URL_CART_SELECT_V2 = URL_BASE + "/index.php?act=member_cart&op=cart_edit_select_v2";
    /**
     * Same pattern for the selection state: act=member_cart_temp, op=cart_edit_select_v2 and a
     * trailing 'mobile_id=' to complete.
     */
    public static final String URL_CART_SELECT_V2_TEMP = URL_BASE + "/index.php?act=member_cart_temp&op=cart_edit_select_v2&mobile_id=";

    /**
     * 用户账户列表
     */
    public static final String URL_BALANCE = URL_BASE + "/index.php?act=member_predeposit&op=balance_change_list_android";
    /**
     * 订单支付
     */
    public static final String URL_ORDER_PAYMENT = URL_BASE + "/index.php?act=member_payment&op=pay";
    /**
     * 其他支付说明
     */
    public static final String URL_HELP = PROTOCOL + HOST + PORT + APP + "/help.html";
    /**
     * 支付方式列表
     */
    public static final String URL_ORDER_PAYMENT_LIST = URL_BASE + "/index.php?act=member_payment&op=payment_list";
    /**
     * 物流公司列表
     */
    public static final String URL_QUERY_DELIVER = URL_BASE + "/index.php?act=member_order&op=search_deliver";
    /**
     * 订单列表
     */
    public static final String URL_ORDER_LIST = URL_BASE + "/index.php?act=member_order&op=order_list";
    /**
     * 订单取消
     */
    public static final String URL_ORDER_CANCEL = URL_BASE + "/index.php?act=member_order&op=order_cancel";
    /**
     * 虚拟订单取消
     */
    public static final String URL_MEMBER_VR_ORDER_CANCEL = URL_BASE + "/index.php?act=member_vr_order&op=order_cancel";

    /**
     * 订单确认
     */
    public static final String URL_ORDER_RECEIVE = URL_BASE + "/index.php?act=member_order&op=order_receive";
    /**
     * 订单确认(返回优惠券)
     */
    public static final String URL_ORDER_RECEIVE_V2 = URL_BASE + "/index.php?act=member_order&op=order_receive_v2";

    /**
     * 订单状态改变
     */
    public static final String URL_ORDER_STATE_CHANGED = URL_BASE + "/index.php?act=member_order&op=change_state";
    /**
     * 虚拟订单状态修改
     */
    public static final String URL_VR_ORDER_STATE_CHANGED = URL_BASE + "/index.php?act=member_vr_order&op=change_state";
    /**
     * 订单详情
     */
    public static final String URL_ORDER_DETAIL = URL_BASE + "/index.php?act=member_order&op=show_order";
    /**
     * 变更地址
     */
    public static final String URL_UPDATE_ADDRESS = URL_BASE + "/index.php?act=member_buy&op=change_address";

    /**
     * 修改头像
     */
    public static final String URL_UPLOAD_HEAD = URL_BASE + "/index.php?act=member_index&op=uploadForAndriod";

    /**
     * 订单确认页数据
     */
    public static final String URL_BUY_STEP1 = URL_BASE + "/index.php?act=member_buy&op=buy_step1";
    /**
     * 下单
     */
    public static final String URL_BUY_STEP2 = URL_BASE + "/index.php?act=member_buy&op=buy_step2";
    /**
     * 校验下单步骤
     */
    public static final String CHECK_BUY_STEP = URL_BASE + "/index.php?act=member_buy&op=check_buy_step";
    /**
     * 校验虚拟商品下单步骤
     */
    public static final String CHECK_BUY_STEP_VR = URL_BASE + "/index.php?act=member_vr_buy&op=check_buy_step";

    /**
     * 查询配送时间
     */
    public static final String GET_DELIVERY_TIME_LIST = URL_BASE + "/index.php?act=member_buy&op=get_deliverytime_list";
    /**
     * 验证地址
     */
    public static final String URL_CHECK_ADDRINFO = URL_BASE + "/index.php?act=member_buy&op=check_addrinfo";

    /**
     * 我的收藏列表
     */
    public static final String URL_FAVORITES_LIST = URL_BASE + "/index.php?act=member_favorites&op=favorites_list";

    /**
     * 取消收藏
     */
    public static final String URL_FAVORITES_DELETE = URL_BASE + "/index.php?act=member_favorites&op=favorites_del";

    /**
     * 商品评论列表
     */
    public static final String URL_GOODS_EVALUATE_LIST = URL_BASE + "/index.php?act=goods&op=evaluate";
    /**
     * 商品详情web段
     */
    public static final String URL_GOODS_DETAILS_WEB = URL_BASE + "/index.php?act=goods&op=goods_body";
    /**
     * 查询自提点
     */
    public static final String URL_CHECK_REBOX_EXISTS = URL_BASE + "/index.php?act=member_buy&op=check_rebox_exists";

    /**
     * 充值卡记录
     */
    public static final String URL_CHARGE_CARD = URL_BASE + "/index.php?act=member_predeposit&op=rcb_log_list";
    /**
     * 充值卡充值
     */
    public static final String URL_RECHARGE_CARD = URL_BASE + "/index.php?act=member_predeposit&op=rechargecard_add";

    /**
     * 邀请奖励领取
     */
    public static final String URL_INVITATION = URL_BASE + "/index.php?act=member_exchange&op=invitation_list";

    /**
     * 积分兑换代金券
     */
    public static final String URL_VOUCHER_EXCHANGE = URL_BASE + "/index.php?act=member_points&op=voucherExchange";

    /**
     * 邀请页面的推荐记录
     */
    public static final String URL_INVITATION_RECORD = URL_BASE + "/index.php?act=member_exchange&op=invite_members_record";

    /**
     * 积分记录
     */
    public static final String URL_CREDIT = URL_BASE + "/index.php?act=member_points&op=myPointsList";

    /**
     * 到货提醒提交
     */
    public static final String URL_ARRIVAL_NOTICE = URL_BASE + "/index.php?act=member_index&op=arrival_notice_city_submit";
    /**
     * 提交商品评价
     */
    public static final String URL_ORDER_EVALUATE = URL_BASE + "/index.php?act=member_evaluate&op=add";
    /**
     * 提交虚拟商品评价
     */
    public static final String URL_ORDER_EVALUATE_VR = URL_BASE + "/index.php?act=member_evaluate&op=add_vr";
    /**
     * 虚拟商品提交支付信息(余额和积分)
     */
    public static final String URL_VIRTUAL_ORDER_PAYMENT = URL_BASE + "/index.php?act=member_payment&op=vr_pay";
    /**
     * 虚拟订单退款进度
     */
    public static final String URL_POST_VISUAL = URL_BASE + "/index.php?act=member_vr_refund&op=refund_progress";
    /**
     * 是否可用积分任意提
     */
    public static final String URL_CHECK_PRIZE = URL_BASE + "/index.php?act=member_award&op=check_exchange_award";

    /**
     * 积分任意提
     */
    public static final String URL_PRIZE = URL_BASE + "/index.php?act=member_award&op=convert_award";
    /**
     * 积分兑奖公告
     */
    public static final String URL_PRIZE_NOTICE = URL_BASE + "/index.php?act=index&op=getawardnotice";

    /**
     * 退货、退款：原因类型筛选
     */
    public static final String URL_REFUND_REASON = URL_BASE + "/index.php?act=member_refund&op=refund_reason";
    /**
     * 退货、退款：查看
     */
    public static final String URL_REFUND_WATCH_SINGLE = URL_BASE + "/index.php?act=member_return&op=view";
    /**
     * 退货、退款：全部商品
     */
    public static final String URL_REFUND_WATCH_ALL = URL_BASE + "/index.php?act=member_refund&op=view";
    /**
     * 退货、退款：部分商品
     */
    public static final String URL_REFUND_SINGLE = URL_BASE + "/index.php?act=member_refund&op=add_refund";
    /**
     * 退货、退款：全部商品
     */
    public static final String URL_REFUND_ALL = URL_BASE + "/index.php?act=member_refund&op=add_refund_all";
    /**
     * 退货、退款：增值码查看
     */
    public static final String URL_VR_REFUND_APPLY = URL_BASE + "/index.php?act=member_vr_refund&op=refund_apply";
    /**
     * 退货、退款：增值码退款
     */
    public static final String URL_VR_REFUND_APPLY_SUBMIT = URL_BASE + "/index.php?act=member_vr_refund&op=add_refund";

    /**
     * 上传图片之前上传封面和校验token
     */
    public static final String URL_PHOTO_CATEGOTY = URL_BASE + "/index.php?act=member_evaluate&op=add_image";

    /**
     * 上传图片到服务器(跟商品评价共用)
     */
    public static final String URL_PHOTO_GOODS = URL_BASE + "/index.php?act=member_evaluate&op=swfupload";

    /**
     * 聊天图片上传
     */
    public static final String URL_PHOTO_CHART = URL_BASE + "/index.php?act=member_chat&op=ImgUploadForChat";
    /**
     * 保存图片
     */
    public static final String URL_PHOTO_SAVE = URL_BASE + "/index.php?act=member_evaluate&op=add_image_save";

    /**
     * 生活VIP卡
     */
    public static final String URL_VIP_CARD = URL_BASE + "/index.php?act=member_index&op=index";
    /**
     * 生活套餐详情
     */
    public static final String URL_VR_BUY = URL_BASE + "/index.php?act=member_vr_buy&op=buy_step1";
    /**
     * 验证支付密码
     */
    public static final String URL_VALID_PAYPWD = URL_BASE + "/index.php?act=member_index&op=bindNewPhoneBypayPwdStep1";
    /**
     * 立即购买
     */
    public static final String URL_MEMBER_VR_BUY = URL_BASE + "/index.php?act=member_vr_buy&op=buy_step2";
    /**
     * 优惠券立即购买
     */
    public static final String URL_MEMBER_VR_BUY3 = URL_BASE + "/index.php?act=member_vr_buy&op=buy_step3_v2";
    /**
     * 待使用订单列表
     */
    public static final String URL_MEMBER_VR_ODER = URL_BASE + "/index.php?act=member_vr_order&op=indate_code_list";
    /**
     * 全部生活订单
     */
    public static final String URL_MEMBER_VR_ODER_ALL = URL_BASE + "/index.php?act=member_vr_order&op=indate_code_list_all";
    /**
     * 我的套餐订单
     */
    public static final String URL_MEMBER_VR_ORDER = URL_BASE + "/index.php?act=member_vr_order&op=order_list";
    /**
     * 虚拟订单详情
     */
    public static final String VIRTUAL_ORDER = URL_BASE + "/index.php?act=member_vr_order&op=show_order&order_id=";
    /**
     * 评价有用
     */
    public static final String URL_EVALUATE_USEFUL = URL_BASE + "/index.php?act=member_evaluate&op=evaluate_goods_useful";

    /**
     * Ends with 'key=', so the key value is appended directly, and anything after it must be
     * joined with '&'.
     */
    public static final String URL_MEMBER_CHAT = URL_BASE + "/index.php?act=member_chat&op=get_node_info&key=";
    /**
     * The chat endpoints from here on share act=member_chat and differ only in op. None of them
     * ends in '=', so no value is meant to be glued directly onto these strings.
     */
    public static final String URL_MEMBER_CHAT_GET_USER_LIST = URL_BASE + "/index.php?act=member_chat&op=get_user_list";
    public static final String URL_MEMBER_CHAT_GET_USER_INFO = URL_BASE + "/index.php?act=member_chat&op=get_info";

    /**
     * The op name get_chat_log_mobile belongs only to this field. URL_PHOTO_CHART, defined
     * earlier, is the other member_chat address.
     */
    public static final String URL_MEMBER_CHAT_GET_LOG_INFO = URL_BASE + "/index.php?act=member_chat&op=get_chat_log_mobile";
    public static final String URL_MEMBER_CHAT_SEND_MSG = URL_BASE + "/index.php?act=member_chat&op=send_msg";

    /**
     * 消息删除
     */
    public static final String URL_MESSAGE_DELETE = URL_BASE + "/index.php?act=member_message&op=message_del";
    /**
     * 消息列表
     */
    public static final String URL_MESSAGE_LIST = URL_BASE + "/index.php?act=member_message&op=message_list";
    /**
     * 重要消息
     */
    public static final String URL_MESSAGE_NEW = URL_BASE + "/index.php?act=member_message&op=message_new";
    /**
     * 消息详情
     */
    public static final String URL_MESSAGE_OPEN = URL_BASE + "/index.php?act=member_message&op=message_show";

    /**
     * 获取赠送代金券数据
     */
    public static final String URL_VOUCHER = URL_BASE + "/index.php?act=member_voucher&op=voucher_list";
    /**
     * 使用代金券后更新金额数量
     */
    public static final String URL_UPDATE_VOUCHER = URL_BASE + "/index.php?act=member_buy&op=change_address_v2";
    /**
     * 查询货到付款状态
     */
    public static final String URL_GET_CONTAINER_CITYSTATUS = URL_BASE + "/index.php?act=member_buy&op=get_container_citystatus";
    /**
     * 我的评价列表
     */
    public static final String URL_MY_EVALUATE_LIST = URL_BASE + "/index.php?act=member_evaluate&op=evaluate_list";

    /**
     * 查询虚拟商品购买状态
     */
    public static final String URL_CHECK_QUICK_BUY = URL_BASE + "/index.php?act=member_buy&op=check_quick_buy";

    /**
     * Unlike the other endpoints it carries only an act parameter, act=logout, with no op.
     */
    public static final String URL_LOGIN_OUT = URL_BASE + "/index.php?act=logout";
    /**
     * 领券领取状态
     */
    public static final String GET_DELAY = URL_BASE + "/index.php?act=member_order&op=getDelayVoucher";
    /**
     * 向服务器发送腾讯信鸽  token
     */
    public static final String SEND_XG_TOKEN = URL_BASE + "/index.php?act=index&op=xgToken";
    /**
     * 立即购买
     */
    public static final String URL_BUY_JUICE_STEP_ONE = URL_BASE + "/index.php?act=member_juice_buy&op=buy_step_one";
    /**
     * 确认购买
     */
    public static final String URL_BUY_JUICE_STEP_TWO = URL_BASE + "/index.php?act=member_juice_buy&op=buy_step_two";

    /**
     * 校验用户支付密码
     */
    public static final String URL_CHECK_PASSWORD = URL_BASE + "/index.php?act=member_buy&op=check_password";

    /**
     * app 快速登录
     */
    public static final String URL_LOGIN_SUPPERAPP = URL_BASE + "/index.php?act=member_super_app&op=login";

    /**
     * 购物车商品批量修改数量
     */
    public static final String URL_CART_EDIT_GOODS_QUANTITY = URL_BASE + "/index.php?act=member_cart&op=cart_edit_quantity_v2";

    /**
     * 购物车商品批量删除修改数量
     */
    public static final String URL_CART_TEMP_DEL_GOODS_QUANTITY = URL_BASE + "/index.php?act=member_cart_temp&op=cart_batchDel";

    /**
     * 购物车商品批量修改数量
     */
    public static final String URL_CART_TEMP_EDIT_GOODS_QUANTITY = URL_BASE + "/index.php?act=member_cart_temp&op=cart_edit_quantity_v2";

    /**
     * 购物车列表
     */
    public static final String URL_CART_LIST_V3 = URL_BASE + "/index.php?act=member_cart&op=cart_list_v3";

    /**
     * The member_cart_temp form of URL_CART_LIST_V3, ending in 'mobile_id='. Among the
     * member_cart_temp fields, only URL_CART_TEMP, URL_CART_TEMP_DEL_GOODS_QUANTITY and
     * URL_CART_TEMP_EDIT_GOODS_QUANTITY lack that suffix.
     */
    public static final String URL_CART_LIST_V3_TEMP = URL_BASE + "/index.php?act=member_cart_temp&op=cart_list_v3&mobile_id=";

    /**
     * 发票新增
     */
    public static final String URL_INVOICE_ADD = URL_BASE + "/index.php?act=member_invoice&op=invoice_add";
    /**
     * 发票内容列表
     */
    public static final String URL_INVOICE_CONTEXT_LIST = URL_BASE + "/index.php?act=member_invoice&op=invoice_content_list";
    /**
     * 发票删除
     */
    public static final String URL_INVOICE_DELETE = URL_BASE + "/index.php?act=member_invoice&op=invoice_del";
    /**
     * 发票列表
     */
    public static final String URL_INVOICE_LIST = URL_BASE + "/index.php?act=member_invoice&op=invoice_list";

    /**
     * An int constant of 10. Because it is a compile-time constant, reading it neither initializes
     * this class nor picks up a changed value until the reader is recompiled.
     */
    public static final int PAGESIZE = 10;

    /**
     * 首页跳转类型
     */
    public static final String APP_MAIN_GOODS_TYPE = "main_goods_type";

    /*******************
     * 数据库相关设置
     *******************/
    /**
     * 数据库版本
     */
    public static final int DB_VERSION = 2;
    /**
     * 数据库名
     */
    public static final String DB_NAME = "shop.db";

    /**
     * A bare name with no path or extension, unlike DB_NAME, which ends in '.db'.
     */
    public static final String SYSTEM_INIT_FILE_NAME = "sysini";

    /**
     * eventbus 广播
     */
    public static final String APP_BORADCASTRECEIVER = "www.mall.example";
    /**
     * Each of these action strings is a plain literal, not built from HOST, so editing HOST leaves
     * them as they are.
     */
    public static final String APP_BORADCASTRECEIVER2 = "www.mall2.example";
    /**
     * Holds exactly the same text as APP_BORADCASTRECEIVER, so any code that compares these values
     * with equals cannot tell the two apart.
     */
    public static final String APP_BORADCASTRECEIVER3 = "www.mall.example";
    /**
     * Its text differs from the other three, so it stays distinguishable from them by value.
     */
    public static final String APP_BORADCASTRECEIVER4 = "www.mall4.example";
    /**
     * A short key, unlike the four host-shaped values above it.
     */
    public static final String APP_ADD_CHOOSE = "addchoose";

    /**
     * 领取代金券广播
     */
    public static final String BORADCAST_ACTION_VOUCHER_GET = "boradcast_action_voucher_get";

    /**
     * 商品刷新
     */
    public static final String APP_OPERATION_ACTIVITY_GOODSDETAILS = "APP_OPERATION_ACTIVITY_GOODSDETAILS";


    /**
     * IM 消息//联系人
     */
    public static final String IM_BORADCASTRECEIVER_GET_MSG = "get_msg";
    /**
     * Same text as the op value in URL_MEMBER_CHAT_GET_USER_LIST, but the two are independent
     * literals, and editing one leaves the other unchanged.
     */
    public static final String IM_BORADCASTRECEIVER_GET_USER_LIST = "get_user_list";
    /**
     * eventbus 微信支付结果
     */
    public static final String APP_BORADCASTRECEIVER_WX_SUCCESS = "wx_zhi_fu_cheng_gong";
    /**
     * 代金券状态变更
     */
    public static final String APP_CHANGE_VOUCHER_STATE = "voucher_state";
    /**
     * 更新新消息数量
     */
    public static final String APP_CHANGE_MSG_NUM = "changemsgnum";
    /**
     * 更新购物车数量
     */
    public static final String APP_CHANGE_CART_NUM = "changecartnum";
    /**
     * 刷新
     */
    public static final String APP_REFESH_CART = "refesh_cart";
    /**
     * 刷新
     */
    public static final String APP_ERROR_REFESH = "error_refesh";
    /**
     * 关闭对话框
     */
    public static final String APP_CLOSEDIALOG = "closedialog";
    /**
     * 重置购物车数量
     */
    public static final String APP_RESET_CART_NUM = "resetcartnum";
    //合并购物车
    public static final String APP_MERGE_CART = "merge_cart";

    /**
     * 微信 AppID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 微信小程序ID
     */
    public static final String WXMINIPROGRAM_ID = "YOUR_WX_MINIPROGRAM_ID";
    /**
     * 微信小程序Type
     */
    public static final int miniprogramType = 0;
    /*********** 新浪微博 ***********/

    public static final String XINLANG_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Stored as a full literal with its own scheme and host; nothing here derives it from PROTOCOL
     * or HOST.
     */
    public static final String XINLANG_APP_URL = "http://www.sina.com";

    /**
     * Like ALIPAY_NOTIFY_URL, a full literal with its own scheme and a '/mobile/api/...' path that
     * does not include APP, so it does not follow changes to PROTOCOL, HOST, PORT or APP.
     */
    public static final String WX_NOTIFY_URL = "http://www.mall.example/mobile/api/payment/wxpayApp/notify_url.php";


    /**
     * 表情列表
     */
    public static final ArrayList<SmiliesList> smiliesLists = new ArrayList<SmiliesList>();

    /**
     * 网络图片缓存目录
     */
    public static String CACHE_DIR = "";

    /**
     * 表情文件缓存目录
     */
    public static final String CACHE_DIR_SMILEY;
    /**
     * 网络图片缓存目录
     */
    public static final String CACHE_DIR_IMAGE;

    /**
     * 上传图片压缩的保存位置目录
     */
    public static final String CACHE_DIR_UPLOADING_IMG;

    /**
     * 升级文件保存位置目录
     */
    public static final String CACHE_DIR_UPDATE;

    static {
        // Chooses the base for CACHE_DIR from the external storage state. equals is called on the
        // constant, so a null state yields false and takes the else branch instead of throwing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With storage mounted, the directory sits under the external storage root. If that
            // root were '/storage/emulated/0', CACHE_DIR would become
            // '/storage/emulated/0/MeilingLife'.
            CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MeilingLife";
        } else {
            // Otherwise it falls back to Environment.getRootDirectory(), which is '/system' on
            // typical devices, giving '/system/MeilingLife'. In both branches only a string is
            // built; no directory is created here.
            CACHE_DIR = Environment.getRootDirectory().getAbsolutePath() + "/MeilingLife";
        }
        // 子目录依赖上面确定的 CACHE_DIR
        CACHE_DIR_SMILEY = Constants.CACHE_DIR
                + "/smiley";
        // Blank final, so the compiler requires exactly one assignment to it in this block.
        // Continuing the example above, it becomes '/storage/emulated/0/MeilingLife/pic'. The text
        // is fixed now, so a later reassignment of the public, non-final CACHE_DIR does not move
        // it.
        CACHE_DIR_IMAGE = Constants.CACHE_DIR + "/pic";
        // Joined with '/' and left without a trailing slash, for example
        // '/storage/emulated/0/MeilingLife/uploading_img', so code that appends a file name must
        // add its own separator.
        CACHE_DIR_UPLOADING_IMG = Constants.CACHE_DIR
                + "/uploading_img";
        // Last of the four derived directories, each a path string fixed once at class
        // initialization.
        CACHE_DIR_UPDATE = Constants.CACHE_DIR + "/update";

        // Fills the shared list in insertion order. Each entry pairs a Chinese label, a text code
        // wrapped in colons and a drawable resource id, so index 0 is ':smile:'. The block runs
        // once per class load, so the entries are not added twice, but the list stays mutable, and
        // adds or removes made elsewhere change what every reader sees.
        smiliesLists.add(new SmiliesList("微笑", ":smile:", R.drawable.smile));
        smiliesLists.add(new SmiliesList("难过", ":sad:", R.drawable.sad));
        smiliesLists.add(new SmiliesList("呲牙", ":biggrin:", R.drawable.biggrin));
        smiliesLists.add(new SmiliesList("大哭", ":cry:", R.drawable.cry));
        smiliesLists.add(new SmiliesList("发怒", ":huffy:", R.drawable.huffy));
        smiliesLists.add(new SmiliesList("惊讶", ":shocked:", R.drawable.shocked));
        smiliesLists.add(new SmiliesList("调皮", ":tongue:", R.drawable.tongue));
        smiliesLists.add(new SmiliesList("害羞", ":shy:", R.drawable.shy));
        smiliesLists.add(new SmiliesList("偷笑", ":titter:", R.drawable.titter));
        smiliesLists.add(new SmiliesList("流汗", ":sweat:", R.drawable.sweat));
        smiliesLists.add(new SmiliesList("抓狂", ":mad:", R.drawable.mad));
        smiliesLists.add(new SmiliesList("阴险", ":lol:", R.drawable.lol));
        // The codes are distinct across all 24 entries, so a lookup by code matches at most one
        // entry.
        smiliesLists.add(new SmiliesList("可爱", ":loveliness:", R.drawable.loveliness));
        smiliesLists.add(new SmiliesList("惊恐", ":funk:", R.drawable.funk));
        smiliesLists.add(new SmiliesList("咒骂", ":curse:", R.drawable.curse));
        smiliesLists.add(new SmiliesList("晕", ":dizzy:", R.drawable.dizzy));
        smiliesLists.add(new SmiliesList("闭嘴", ":shutup:", R.drawable.shutup));
        smiliesLists.add(new SmiliesList("睡", ":sleepy:", R.drawable.sleepy));
        smiliesLists.add(new SmiliesList("拥抱", ":hug:", R.drawable.hug));
        smiliesLists.add(new SmiliesList("胜利", ":victory:", R.drawable.victory));
        smiliesLists.add(new SmiliesList("太阳", ":sun:", R.drawable.sun));
        smiliesLists.add(new SmiliesList("月亮", ":moon:", R.drawable.moon));
        smiliesLists.add(new SmiliesList("示爱", ":kiss:", R.drawable.kiss));
        // The final add: ':handshake:' is the 24th entry, at index 23.
        smiliesLists.add(new SmiliesList("握手", ":handshake:", R.drawable.handshake));

    }

    /**
     * 存放照片的目录
     */
    public static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/MeilingLife/";


    /*******************************************
     * h5Url
     ********************************************/
    /**
     * h5url 基地址
     */
    public static final String H5_URL_BASE = HOST_H5.replace("www", "m");
    /**
     * 商品详情H5地址
     */
    public static final String H5_GOODS_SHARE = H5_URL_BASE + "/app/goods/?id=";
    /**
     * 拼团H5地址
     */
    public static final String H5_PING_TUAN = H5_URL_BASE + "/app/goods/groupBuy.html?";
    /**
     * 客服H5地址
     */
    public static final String H5_KE_FU = H5_URL_BASE + "/app/chat/MDService.html";
    /**
     * 趣仔H5地址
     */
    public static final String H5_QU_ZI = H5_URL_BASE + "/app/circles/index.html";
}
