/*
 * Holds one voucher-and-goods record as public string fields and builds a list of records from
 * JSON array text. Each array element becomes one record, and each field is filled from the key of
 * the same name.
 */
package com.syvovio.bigdata.mllife.ui.huodongzhuanqu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuoDongYouHuiQuanItem {
    public String goods_id ;
    public String goods_name;
    public String is_virtual;
    public String goods_receive_state;
    public String use_time ;
    public String voucher_good;
    public String code;
    public String voucher_title;
    public String voucher_id;
    public String voucher_state;
    public String goods_state;
    public String goods_image;
    public String exchange_invite;
    public String voucher_img_url;

    /**
     * Fields stay null on a record made here; only records built by newInstanceList get
     * empty-string defaults.
     */
    public HuoDongYouHuiQuanItem(){}

    /**
     * Each element is read with optString, so a missing key becomes "" rather than null. For
     * example, [{"goods_id":"7"}] gives one record with goods_id "7" and every other field "".
     * Malformed input throws inside the try. The method then returns the records added before the
     * failure: none if the array text itself fails to parse, or the earlier ones if a later
     * element is not an object.
     */
    public static ArrayList<HuoDongYouHuiQuanItem> newInstanceList(String jsonDatas) {
        ArrayList<HuoDongYouHuiQuanItem> bean = new ArrayList<HuoDongYouHuiQuanItem>();
        try {
            JSONArray jsonArr = new JSONArray(jsonDatas);
            int len = jsonArr == null ? 0 : jsonArr.length();
            for (int i = 0; i < len; i++) {
                HuoDongYouHuiQuanItem huoDongYouHuiQuanItem=new HuoDongYouHuiQuanItem();
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                huoDongYouHuiQuanItem.goods_id=jsonObj.optString("goods_id");
                huoDongYouHuiQuanItem.goods_name=jsonObj.optString("goods_name");
                huoDongYouHuiQuanItem.is_virtual=jsonObj.optString("is_virtual");
                huoDongYouHuiQuanItem.goods_receive_state=jsonObj.optString("goods_receive_state");
                huoDongYouHuiQuanItem.use_time=jsonObj.optString("use_time");
                huoDongYouHuiQuanItem.voucher_good=jsonObj.optString("voucher_good");
                huoDongYouHuiQuanItem.code=jsonObj.optString("code");
                huoDongYouHuiQuanItem.voucher_title=jsonObj.optString("voucher_title");
                huoDongYouHuiQuanItem.voucher_id=jsonObj.optString("voucher_id");
                huoDongYouHuiQuanItem.goods_image=jsonObj.optString("goods_image");
                huoDongYouHuiQuanItem.voucher_state=jsonObj.optString("voucher_state");
                huoDongYouHuiQuanItem.goods_state=jsonObj.optString("goods_state");
                huoDongYouHuiQuanItem.exchange_invite=jsonObj.optString("exchange_invite");
                huoDongYouHuiQuanItem.voucher_img_url=jsonObj.optString("voucher_img_url");
                bean.add(huoDongYouHuiQuanItem);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }
}
