/*
 * Search entry screen: shows recent and hot keyword chips in a header above a goods list, and
 * opens the results screen for a chosen keyword. onCreate calls initView, which inflates the
 * header into the GoodsListFragment and sends the goods_search request. onResponseEvent fills the
 * recent and hot chip rows, then hands the guess-like goods to the fragment after 500 ms through
 * weakHandler. Each chip carries its row's tag and uses the activity as its click listener, so
 * onClick tells recent from hot by tag. The delete icon sends del_search_keyword; the recent row
 * is emptied only when that response succeeds.
 */
package com.obtevo.features.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.home.Util;
import com.syvovio.bigdata.mllife.ui.type.GoodsTabActivity;
import com.syvovio.bigdata.mllife.ui.widget.AutoLineFeed;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.home.model.SearchModel;
import com.obtevo.fragment.GoodsListFragment;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText editSearch;
	private TextView textSearchButton;
	private ImageView imageBack;
	private GoodsListFragment goodsListFragment;
	
	/**
	 * These values are set as tags on the two rows and copied onto every chip, so onClick and
	 * addSearchItem can tell the rows apart.
	 */
	private final String TYPE_RECENT = "recent",TYPE_HOT = "hot";

	private AutoLineFeed recentAutoLineFeed;
	private AutoLineFeed hotAutoLineFeed;

	private LinearLayout hotLayout;
	private LinearLayout recentLayout;
	private ImageView deleteRecentImage;
	
	private String store_id;
	/**
	 * Carries the delayed goods-list post; onDestroy clears its pending callbacks so that post
	 * cannot run after the activity is gone.
	 */
	private WeakHandler weakHandler = new WeakHandler();
	private TextView tv_hot_title,tv_like_title;
	private TextView noSearchTitle;
	Random ra = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);
		// A null store_id means a site-wide search. A non-null value hides the hot and like
		// titles, limits the initial request to that store, and is passed on to the results
		// screen.
		store_id = getIntent().getStringExtra("store_id");
		initView();
	}
	
	private void initView() {
		editSearch = (EditText) findViewById(R.id.editSearch);
		textSearchButton = (TextView) findViewById(R.id.textSearchButton);
		imageBack = (ImageView) findViewById(R.id.imageBack);
		// The fragment must already be in the layout, because the header is inflated into its
		// header container on the next lines.
		goodsListFragment = (GoodsListFragment) getFragmentManager().findFragmentById(R.id.goods_list_frag);
		goodsListFragment.setAddCartAnim(new AddCartAnim(this,null));
		goodsListFragment.setVisited_id("41");
		// With attachToRoot true, inflate returns the container itself, so the lookups below
		// search the whole header container.
		View mHeader = getLayoutInflater().inflate(R.layout.search_header_layout, goodsListFragment.getHeaderContainer(), true);
		recentLayout = (LinearLayout) mHeader.findViewById(R.id.recent_search_layout);
		hotLayout = (LinearLayout) mHeader.findViewById(R.id.hot_search_layout);
		deleteRecentImage = (ImageView) mHeader.findViewById(R.id.delete_search_img);
		recentAutoLineFeed = (AutoLineFeed)mHeader.findViewById(R.id.recent_search_container);
		recentAutoLineFeed.setMargain(7,13);
		hotAutoLineFeed = (AutoLineFeed)mHeader.findViewById(R.id.hot_search_container);
		hotAutoLineFeed.setMargain(7, 13);

		noSearchTitle = (TextView) mHeader.findViewById(R.id.no_search_txt);
		tv_hot_title = (TextView) mHeader.findViewById(R.id.tv_hot_title);
		tv_like_title = (TextView) mHeader.findViewById(R.id.tv_like_title);

		if (store_id == null) {
			tv_hot_title.setVisibility(View.VISIBLE);
			tv_like_title.setVisibility(View.VISIBLE);
		}else {
			tv_hot_title.setVisibility(View.GONE);
			tv_like_title.setVisibility(View.GONE);
		}

		recentAutoLineFeed.setMaxLine(3);
		recentAutoLineFeed.setTag(TYPE_RECENT);
		hotAutoLineFeed.setMaxLine(3);
		hotAutoLineFeed.setTag(TYPE_HOT);
		
		textSearchButton.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		deleteRecentImage.setOnClickListener(this);
		// Sent only after every header view is bound, because onResponseEvent writes into them.
		sendSearchListRequest();
		goodsListFragment.getGoodsGridView().getRootView().setBackgroundResource(R.color.list_bg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		weakHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		if (R.id.textSearchButton == v.getId()) {
			String keyword = editSearch.getText().toString();
			// An empty keyword only shows a toast; nothing is added to the recent row and no
			// screen opens.
			if (StringUtil.isEmpty(keyword)) {
				showToast(getString(R.string.text_search_context_not_null));
				return;
			}
			search(keyword);
		}else if (R.id.imageBack == v.getId()){
			finish();
		}else if (R.id.delete_search_img == v.getId()){
			// The recent row is not cleared here; onResponseEvent clears it once the server
			// confirms the delete.
			Request request = new Request("act=goods&op=del_search_keyword",Response.class);
			sendRequest(request);
		}else if (v instanceof TextView) {
			if (TYPE_RECENT.equals(v.getTag())) {//把点击了的放到第一个
				// Moves a tapped recent chip to the front. For example, in [a, b, c], tapping c
				// gives [c, a, b]. No new chip is added.
				if (recentAutoLineFeed.indexOfChild(v) != 0){
					recentAutoLineFeed.removeView(v);
					recentAutoLineFeed.addView(v, 0);
				}
				String keyWords = ((TextView)v).getText().toString();
				startSearchActivity(keyWords);
			}else if (TYPE_HOT.equals(v.getTag())) {//点击热门搜索直接请求
				String keyWords = ((TextView)v).getText().toString();
				startSearchActivity(keyWords);
			}
		}
	}

	/**
	 * A failure closes the activity. The params map (city, plus store) is set only when store_id
	 * is present; city_id is added in either case.
	 */
	public void sendSearchListRequest(){
        Request request = new Request("act=goods&op=goods_search",SearchModel.class);
		request.setErrorAction(RequestOption.ErrorAction.CLOSE_ACTIVITY);
		HashMap<String, String> params = new HashMap<>();
		params.put("city_id", myApp.getCityCode());
		if (store_id != null) {
			params.put("store_id", store_id);
			request.setParams(params);
		}
		request.addParam("city_id", myApp.getCityCode());
		sendRequest(request);
	}

	@Override
	public void onResponseEvent(final Response response, Request request) {
		if (response.isCodeOk()){
			if ("act=goods&op=del_search_keyword".equals(request.getAction())){//删除搜索记录的返回
				recentAutoLineFeed.removeAllViews();
				recentSearchShow(false);
			}else if ("act=goods&op=goods_search".equals(request.getAction())) {
				// The cast relies on the goods_search request having been built with
				// SearchModel.class.
				final SearchModel searchModel = (SearchModel)response;
				final List<GoodsItem> items = searchModel.getGuess_like();
				if (searchModel.getSearch_history() !=null && searchModel.getSearch_history().size() > 0) {
					recentSearchShow(true);
					setSearchItem(searchModel.getSearch_history(), recentAutoLineFeed);
				}else {
					recentSearchShow(false);
				}

				if (searchModel.getHot_search() != null && searchModel.getHot_search().size() > 0) {
					setSearchItem(searchModel.getHot_search(), hotAutoLineFeed);
				}

				// The guess-like goods are delivered 500 ms later through weakHandler, so
				// onDestroy's removeCallbacksAndMessages drops the post if the screen closes
				// first.
				weakHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goodsListFragment.addGoodsItems(items);
					}
				}, 500);
			}
		}
	}
	
	/**
	 * Appends in list order without clearing the row, so each call adds chips after any already
	 * present.
	 */
	public void setSearchItem(List<String> searchList,AutoLineFeed autoLineFeed){
		if (searchList == null || searchList.size() <=0) {
			return;
		}
		for (int i = 0; i < searchList.size(); i++) {
			addSearchItem(searchList.get(i), autoLineFeed);
		}
	}
	
	public void addSearchItem(String txt,AutoLineFeed autoLineFeed) {
		addSearchItem(txt, autoLineFeed, false);
	}
	
	/**
	 * With before set, an existing chip with the same text is moved to the front and the method
	 * returns, so the keyword is never duplicated. For example, adding c to [a, b, c] gives [c, a,
	 * b]. Without before, a new chip is always appended.
	 */
	public void addSearchItem(String txt,AutoLineFeed autoLineFeed,boolean before) {
		if (before) {//添加到第一个,先判断是否包含,如果包含先删除,然后添加到第一个
			View view = null;
			for (int i = 0; i < autoLineFeed.getChildCount(); i++) {
				view = autoLineFeed.getChildAt(i);
				if (view instanceof TextView){
					TextView _tv = (TextView) view;
					if (txt.equals(_tv.getText().toString())) {
						autoLineFeed.removeView(_tv);
						autoLineFeed.addView(_tv, 0);
						return;
					}
				}
			}
		}
		
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.search_txt_item, autoLineFeed, false);
		tv.setText(txt);
		// Copies the row's tag onto the chip, which is how onClick later knows which row it came
		// from.
		tv.setTag(autoLineFeed.getTag());
		tv.setOnClickListener(this);

		if (TYPE_HOT.equals(autoLineFeed.getTag())) {
			// A hot keyword starting with "+" is drawn in the fixed highlight colour, and every
			// "+" is removed from the shown text. For example, "+tea" shows as "tea".
			if (txt.startsWith("+")) {
				tv.setTextColor(0xfffe716d);
				tv.setText(txt.replace("+", ""));
			}
		}
		
		if (before) {
			autoLineFeed.addView(tv, 0);
		}else {
			autoLineFeed.addView(tv);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen leaves the foreground, including when it
		// opens the results screen.
		Util.closeInputMethod(this, editSearch);
	}
	
	
	/**
	 * Shows the recent section, puts the keyword first in the recent row (moving it if already
	 * there), then opens the results.
	 */
	private void search(String keyWords) {
		recentSearchShow(true);
		addSearchItem(keyWords, recentAutoLineFeed,true);
		startSearchActivity(keyWords);
	}
	
	public void startSearchActivity(String keyWords) {
		Intent intent = new Intent(this, GoodsTabActivity.class);
		intent.putExtra("keyword", keyWords);
		intent.putExtra("store_id", store_id);
		// store_id is passed even when null, which keeps the results screen unscoped.
		intent.putExtra("is_search", "1");
		startActivity(intent);
	}

	/**
	 * Toggles the section as a pair: true shows the delete icon and hides the no-history text, and
	 * false does the reverse.
	 */
	public void recentSearchShow(boolean b){
		if (b) {
			deleteRecentImage.setVisibility(View.VISIBLE);
			noSearchTitle.setVisibility(View.GONE);
		}else {
			deleteRecentImage.setVisibility(View.GONE);
			noSearchTitle.setVisibility(View.VISIBLE);
		}
	}
}
