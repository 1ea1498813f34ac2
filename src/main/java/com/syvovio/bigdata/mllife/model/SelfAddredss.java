/*
 * Holds an address id paired with its address text, and turns a JSON array of objects into a list
 * of those pairs. The static parser reads keys named by the nested constants and builds each pair
 * with the two-argument constructor.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfAddredss {

    private String address_id;
    private String address;

    public SelfAddredss(String address_id, String address) {
        this.address_id = address_id;
        this.address = address;
    }

    public SelfAddredss() {
    }

    /**
     * These are the key names newInstanceList looks up; renaming one changes which JSON member is
     * read.
     */
    public static class Attr{
        public static final String ADDRESS_ID="address_id";
        public static final String ADDRESS="address";
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The result is never null: text that is not a JSON array gives an empty list, and a
     * non-object element stops the loop while keeping the entries before it. Example:
     * [{"address_id":"7","address":"X"},{"address":"Y"}] gives ("7","X") and ("","Y"), since
     * optString turns a missing key into "".
     */
    public static ArrayList<SelfAddredss> newInstanceList(String jsonDatas) {
        ArrayList<SelfAddredss> AddressDatas = new ArrayList<SelfAddredss>();
        try {
            JSONArray array = new JSONArray(jsonDatas);
            int len= array == null ? 0 : array.length();
            for(int i=0;i<len;i++){
                JSONObject object=array.getJSONObject(i);
               String address_id=object.optString(Attr.ADDRESS_ID);
               String address=object.optString(Attr.ADDRESS);

               AddressDatas.add(new SelfAddredss(address_id,address));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AddressDatas;
    }
}
