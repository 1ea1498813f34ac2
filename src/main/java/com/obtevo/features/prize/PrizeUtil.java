/*
 * Builds the row of title tabs on the prize-draw screen and switches which panel is visible below
 * them. setUIByOrigin adds one tab per menu entry and starts loading the first entry's draw home,
 * or loads the record list when the menu is empty. It then calls setDefaultUI to append a final
 * "我的奖品" tab. Each tab's view id is its index in tvList, and the activity receives the clicks.
 * setTitleBG highlights a tab and shows the record list for the last tab, or the draw panel for
 * any other.
 */
package com.obtevo.features.prize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.obtevo.features.prize.model.PrizeMenu;

import java.util.ArrayList;
import java.util.List;

public class PrizeUtil {
	private PrizeDrawActivity ctx;
	/**
	 * List position matches each tab's view id and its order in the title row.
	 */
	List<TextView> tvList = new ArrayList<>();
	public PrizeUtil(PrizeDrawActivity ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * 选中菜单，改变标题背景
	 * @param index
	 */
	public void setTitleBG(int index) {
		// With a single tab, only "我的奖品" exists, so the record list is shown whatever the index
		// is.
		if(tvList.size() == 1){
			TextView tv = tvList.get(0);
			tv.setBackgroundResource(R.drawable.prize_title_bg_select);
			tv.setTextColor(ctx.getResources().getColor(R.color.white));
			ctx.lv_record.setVisibility(View.VISIBLE);
			ctx.ll_draw_prize.setVisibility(View.GONE);
			ctx.iv_bg.setVisibility(View.GONE);
		}else{
			for (int i = 0; i < tvList.size(); i++) {
				TextView tv = tvList.get(i);
				ctx.lv_record.setVisibility(View.GONE);
				ctx.ll_draw_prize.setVisibility(View.VISIBLE);
				ctx.iv_bg.setVisibility(View.VISIBLE);
				// For example, with three tabs, index 2 is the last tab and shows the record list,
				// while index 0 or 1 shows the draw panel and background.
				if(i ==  index){
					tv.setBackgroundResource(R.drawable.prize_title_bg_select);
					tv.setTextColor(ctx.getResources().getColor(R.color.white));
				}else{
					tv.setBackgroundResource(R.drawable.prize_title_bg_nomal);
					tv.setTextColor(ctx.getResources().getColor(R.color.title_bg));
				}
				// The visibility calls run on every pass, but they end in the same state each
				// time: the record list for the last index, the draw panel otherwise.
				if(index == tvList.size()-1){
					ctx.lv_record.setVisibility(View.VISIBLE);
					ctx.ll_draw_prize.setVisibility(View.GONE);
					ctx.iv_bg.setVisibility(View.GONE);
				}
			}
		}
			
	}

	/**
	 * 添加“我的奖品”标题
	 */
	public void setDefaultUI() {
		LayoutInflater inflater = ctx.getLayoutInflater();
		LinearLayout parent = (LinearLayout) ctx.findViewById(R.id.ll_title);
		View view = inflater.inflate(R.layout.prize_title_item, parent, false);
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		// The id is the count before adding, which makes it the last index; after two menu tabs
		// this tab gets id 2.
		int count = tvList.size();
		tv.setId(count);
		tv.setText("我的奖品");
		tv.setTextSize(18);
		tvList.add(tv);
		ctx.ll_title.addView(tv);
		tv.setOnClickListener(ctx);
		setTextViewWidth();
		// Selects the first tab; when this is the only tab, the record list is shown.
		setTitleBG(0);
	}
	
	/**
	 * 根据菜单数据生成标题
	 * @param menuList
	 */
	public void setUIByOrigin(List<PrizeMenu> menuList) {
		// Requests go through ctx.sendRequest, so their responses reach the activity even though
		// this helper object is local.
		PrizeDrawRequest prizeDrawRequest = new PrizeDrawRequest(ctx);

		// A null menu shows a toast and builds no tabs at all, not even the default one.
		if(menuList == null){
			ctx.showToast("菜单数据出错");
		}else{
			LayoutInflater inflater = ctx.getLayoutInflater();
			ctx.ll_title.removeAllViews();
			
			// An empty menu loads page 1 of the records and sets flag 2, and the default tab then
			// appears on its own.
			if(menuList.size() == 0){
				prizeDrawRequest.getPrizeRecord(1);
				ctx.flag = 2;
			}else{
				for (int i = 0; i < menuList.size(); i++) {
					LinearLayout parent = (LinearLayout) ctx.findViewById(R.id.ll_title);
					View view = inflater.inflate(R.layout.prize_title_item, parent, false);
					TextView tv = (TextView) view.findViewById(R.id.tv_title);
					tv.setId(i);
					tv.setTextSize(18);
					tv.setText(menuList.get(i).getReward_alias_name());
					tvList.add(tv);
					ctx.ll_title.addView(tv);
					tv.setOnClickListener(ctx);
					
					// Only the first entry starts a load: type "1" sets flag 0 and stores
					// reward_id_manchou, and type "2" sets flag 1 and stores reward_id_jifen.
					if(i == 0){
						PrizeMenu menu = menuList.get(0);
						if("1".equals(menu.getReward_type())){
							ctx.flag = 0;
							ctx.reward_id_manchou = menu.getReward_id();
							prizeDrawRequest.loadPrizeHome(ctx.reward_id_manchou);
						}else if("2".equals(menu.getReward_type())){
							ctx.flag = 1;
							ctx.reward_id_jifen = menu.getReward_id();
							prizeDrawRequest.loadPrizeHome(ctx.reward_id_jifen);
						}					}
				}
			}
			setDefaultUI();
		}
	}
	
	private void setTextViewWidth() {
		int width = ((WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = ((WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

		// All tabs share one LayoutParams object taken from the first tab. One tab takes the full
		// width, two take half each, and three or more take a third each; for example, 1080 px
		// across three tabs gives 360 each.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tvList.get(0).getLayoutParams();
		if(tvList.size() == 1){
			p.width = width;
		}else if (tvList.size() == 2) {
			p.width = width / 2;
		} else {
			p.width = width / 3;
		}

		for (int i = 0; i < tvList.size(); i++) {
			tvList.get(i).setLayoutParams(p);
		}
	}

}
