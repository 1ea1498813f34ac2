/*
 * Describes home-page entries in two shapes: a single tile with image, title, description and
 * keyword, or a titled block with one square tile and two rectangle tiles, each paired with a
 * keyword. newInstanceList builds the first shape and newInstanceList2 the second, both from a
 * JSON array using the key names in Attr. toString prints every field of either shape.
 */
package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home2List {
    /**
     * Used by the single-tile shape; the seven-argument constructor leaves image, desc and keyword
     * null.
     */
    private String image;
    
    
	private String title;
    private String desc;
   
    
    private String keyword;
    
    
    /**
     * Used by the block shape; the four-argument constructor leaves these six fields null.
     */
    private String square_image;
    private String square_keyword;
	private String rectangle1_image;
	private String rectangle1_keyword;
	private String rectangle2_image;
	private String rectangle2_keyword;
    
    
    public String getSquare_image() {
		return square_image;
	}
	public void setSquare_image(String square_image) {
		this.square_image = square_image;
	}
	public String getSquare_keyword() {
		return square_keyword;
	}
	public void setSquare_keyword(String square_keyword) {
		this.square_keyword = square_keyword;
	}
	public String getRectangle1_image() {
		return rectangle1_image;
	}
	public void setRectangle1_image(String rectangle1_image) {
		this.rectangle1_image = rectangle1_image;
	}
	public String getRectangle1_keyword() {
		return rectangle1_keyword;
	}
	public void setRectangle1_keyword(String rectangle1_keyword) {
		this.rectangle1_keyword = rectangle1_keyword;
	}
	public String getRectangle2_image() {
		return rectangle2_image;
	}
	public void setRectangle2_image(String rectangle2_image) {
		this.rectangle2_image = rectangle2_image;
	}
	public String getRectangle2_keyword() {
		return rectangle2_keyword;
	}
	public void setRectangle2_keyword(String rectangle2_keyword) {
		this.rectangle2_keyword = rectangle2_keyword;
	}
	public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public String getKeyword() {
        return keyword;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    /**
     * Leaves every field null until the setters are called.
     */
    public Home2List(){
    	
    }
    
    public Home2List(String image, String title, String desc, String keyword) {
        this.image = image;
        this.title = title;
        this.desc = desc;
        this.keyword = keyword;
    }
    
    public Home2List(String title, String square_image,
			String square_keyword, String rectangle1_image,
			String rectangle1_keyword, String rectangle2_image,
			String rectangle2_keyword) {
		this.title = title;
		this.square_image = square_image;
		this.square_keyword = square_keyword;
		this.rectangle1_image = rectangle1_image;
		this.rectangle1_keyword = rectangle1_keyword;
		this.rectangle2_image = rectangle2_image;
		this.rectangle2_keyword = rectangle2_keyword;
	}

	/**
	 * Parses each array element into the single-tile shape. optString gives "" for a missing key,
	 * so absent fields become empty strings, not null. Invalid JSON returns an empty list, and a
	 * failure partway through keeps the entries already added.
	 */
	public static ArrayList<Home2List> newInstanceList(String jsonDatas){
    	ArrayList<Home2List> AdvertDatas = new ArrayList<Home2List>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for( int i = 0; i < size; i++ ){
                JSONObject obj = arr.getJSONObject(i);
                String image = obj.optString(Attr.IMAGE);
                String title = obj.optString(Attr.TITLE);
                String desc = obj.optString(Attr.DESC);
                String keyword = obj.optString(Attr.KEYWORD);
                AdvertDatas.add(new Home2List(image, title,desc, keyword));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AdvertDatas;
    }
    
    /**
     * Same flow for the block shape: each element supplies a title plus the six square and
     * rectangle keys, with the same "" default for missing ones.
     */
    public static ArrayList<Home2List> newInstanceList2(String jsonDatas){
    	ArrayList<Home2List> AdvertDatas = new ArrayList<Home2List>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for( int i = 0; i < size; i++ ){
                JSONObject obj = arr.getJSONObject(i);
                String title = obj.optString(Attr.TITLE);
                String square_image = obj.optString(Attr.SQUARE_IMAGE);
                String square_keyword = obj.optString(Attr.SQUARE_KEYWORD);
                String rectangle1_image = obj.optString(Attr.RECTANGLE1_IMAGE);
                String rectangle1_keyword = obj.optString(Attr.RECTANGLE1_KEYWORD);
                String rectangle2_image = obj.optString(Attr.RECTANGLE2_IMAGE);
                String rectangle2_keyword = obj.optString(Attr.RECTANGLE2_KEYWORD);
                // The argument order must match the seven-argument constructor: title first, then
                // the square, rectangle1 and rectangle2 image-keyword pairs. Swapping two of these
                // strings still compiles but puts data in the wrong fields.
                AdvertDatas.add(new Home2List( title, square_image, square_keyword, rectangle1_image, 
                		rectangle1_keyword, rectangle2_image, rectangle2_keyword));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AdvertDatas;
    }
    
    /**
     * JSON key names shared by both parsers; renaming one changes which JSON value the matching
     * field reads.
     */
    public static class Attr{
    	public static final String IMAGE = "image";
    	public static final String TITLE = "title";
    	public static final String DESC = "desc";
    	public static final String KEYWORD = "keyword";
    	
    	public static final String SQUARE_IMAGE = "square_image";
    	public static final String SQUARE_KEYWORD = "square_keyword";
    	public static final String RECTANGLE1_IMAGE = "rectangle1_image";
    	public static final String RECTANGLE1_KEYWORD = "rectangle1_keyword";
    	public static final String RECTANGLE2_IMAGE = "rectangle2_image";
    	public static final String RECTANGLE2_KEYWORD = "rectangle2_keyword";
    }
    @Override
    public String toString() {
    	return "Home2List [image=" + image + ", title=" + title + ", desc="
    			+ desc + ", keyword=" + keyword + ", square_image="
    			+ square_image + ", square_keyword=" + square_keyword
    			+ ", rectangle1_image=" + rectangle1_image
    			+ ", rectangle1_keyword=" + rectangle1_keyword
    			+ ", rectangle2_image=" + rectangle2_image
    			+ ", rectangle2_keyword=" + rectangle2_keyword + "]";
    }
}
