/*
 * Builds review entries of time, score and content from a JSON array through newInstanceList. Each
 * add time, given in Unix seconds, becomes a "yyyy-MM-dd HH:mm:ss" string through the shared
 * static formatter. Scores and content stay as raw strings.
 */
package com.syvovio.bigdata.mllife.model;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsEvaluate {
	private String geval_addtime;
	private String geval_scores;
	private String geval_content;
    
    public String getGeval_addtime() {
		return geval_addtime;
	}
	public void setGeval_addtime(String geval_addtime) {
		this.geval_addtime = geval_addtime;
	}
	public String getGeval_scores() {
		return geval_scores;
	}
	public void setGeval_scores(String geval_scores) {
		this.geval_scores = geval_scores;
	}
	public String getGeval_content() {
		return geval_content;
	}
	public void setGeval_content(String geval_content) {
		this.geval_content = geval_content;
	}
	
	public GoodsEvaluate(){
    	
    }
    
    public GoodsEvaluate(String geval_addtime, String geval_scores,
			String geval_content) {
		this.geval_addtime = geval_addtime;
		this.geval_scores = geval_scores;
		this.geval_content = geval_content;
	}
    
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Returns an empty list for unparsable input; a failure partway through keeps the entries
     * built so far.
     */
    public static ArrayList<GoodsEvaluate> newInstanceList(String jsonDatas){
    	ArrayList<GoodsEvaluate> products = new ArrayList<GoodsEvaluate>();
		try {
			JSONArray arr = new JSONArray(jsonDatas);
			int size = arr == null ? 0 : arr.length();
			for( int i = 0; i < size; i++ ){
                JSONObject obj = arr.getJSONObject(i);
                String addTime = obj.optString(Attr.GEVAL_ADDTIME);
                String scores = obj.optString(Attr.GEVAL_SCORES);
                String content = obj.optString(Attr.GEVAL_CONTENT);
                // Stays empty when the add time is missing or not a number, but the entry is still
                // added with that blank date.
                String date = "";
                if(!StringUtils.isEmpty(addTime)){
	                try {
						// Seconds are scaled to milliseconds: "60" becomes 60000, one minute after
						// the epoch, printed in the JVM's default time zone.
						date = sdf.format(new Date(Long.parseLong(addTime)*1000));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
                }
				products.add(new GoodsEvaluate(date, scores, content));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return products;
    }
    
    public static class Attr{
    	public static final String GEVAL_ADDTIME = "geval_addtime";
    	public static final String GEVAL_SCORES = "geval_scores";
    	public static final String GEVAL_CONTENT = "geval_content";
    }
}
