/*
 * Turns a JSON object whose "pic" member holds a JSON array into a flat list of entries. Each
 * entry carries one array element's image and keyword, plus the title taken once from the top
 * level. The static parser fills entries only through the setters and reads keys named by the
 * nested constants. It leaves pic unset, and it does not use the two-argument constructor.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home3List {

    private String pic;
    private String title;
    private String image;
    private String keyword;

    public Home3List() {
    }

    public Home3List(String pic, String title) {
        this.pic = pic;
        this.title = title;
    }

    /**
     * These are the key names newInstanceList looks up, so renaming a constant changes which JSON
     * member is read.
     */
    public static class Attr{
        public static final String PIC="pic";
        public static final String TITLE="title";

        public static final String IMAGE="image";
        public static final String KEYWORD="keyword";
    }

    /**
     * The result is an empty list, never null, when the text is not a JSON object, the object is
     * empty, or "pic" cannot be parsed as an array, because every parse error is caught and
     * printed before the list is returned.
     */
    public static ArrayList<Home3List> newInstanceList(String json) {
        ArrayList<Home3List> Datas = new ArrayList<Home3List>();
        try {
            JSONObject jsonO=new JSONObject(json);
            if (jsonO.length()>0){
                String pic=jsonO.optString(Attr.PIC);
                String title=jsonO.optString(Attr.TITLE);
                // optString gives the text form of "pic", so it may be a real array or a quoted
                // array string; a missing key yields "", which makes this line throw.
                JSONArray array=new JSONArray(pic);
                int size = array == null ? 0 : array.length();
                for (int i = 0; i < size; i++) {
                    Home3List moMl=new Home3List();
                    // A non-object element throws here, so the method returns the entries built
                    // before that element and drops the rest.
                    String image = array.getJSONObject(i).optString(Attr.IMAGE);
                    String keyword = array.getJSONObject(i).optString(Attr.KEYWORD);
                    moMl.setImage(image);
                    moMl.setKeyword(keyword);
                    // Example: {"title":"T","pic":[{"image":"a","keyword":"k"},{"image":"b"}]}
                    // gives two entries titled T, the second with keyword "".
                    moMl.setTitle(title);
                    Datas.add(moMl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Datas;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return "Home3List [pic=" + pic + ", title=" + title + ", image=" + image + ", keyword=" + keyword + "]";
    }
}
