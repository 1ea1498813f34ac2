/*
 * Shows a goods item's reviews in a pull-to-refresh list, filtered by a review category picked
 * from a radio group. The goods id comes from the launching intent. The list wrapper asks for
 * pages through its load listener, which builds a request from the current type and posts it.
 * Changing the radio selection updates type and reloads the list. Each response both feeds the
 * list and refreshes the per-category counts shown on the buttons.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.EvaluateAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PullRefreshListViewWrapper;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateInfo;
import com.syvovio.bigdata.mllife.model.GoodsEvaluateList;
import com.syvovio.bigdata.mllife.model.ResponseData;

import java.util.HashMap;

/**
 * 商品评论列表
 */
public class GoodsEvaluateListActivity extends BaseActivity
{
	private MyApp myApp;
	private PullRefreshListViewWrapper mPullRefreshListViewWrapper;
	// 商品id
	private String goodsId;
	// 评价类型 3全部 0好评 1中评 2差评 99有图
	private int type = 3;
	
	private RadioGroup typeRadioGroup;
	private RadioButton allRadioBtn;
	private RadioButton goodRadioBtn;
	private RadioButton normalRadioBtn;
	private RadioButton badRadioBtn;
	private RadioButton imgRadioBtn;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_evaluate_listview);
		
		goodsId = getIntent().getStringExtra("goods_id");
		
		myApp = (MyApp) getApplication();
		
		allRadioBtn = (RadioButton)findViewById(R.id.eva_list_all_radiobtn);
		goodRadioBtn = (RadioButton)findViewById(R.id.eva_list_good_radiobtn);
		normalRadioBtn = (RadioButton)findViewById(R.id.eva_list_normal_radiobtn);
		badRadioBtn = (RadioButton)findViewById(R.id.eva_list_bad_radiobtn);
		imgRadioBtn = (RadioButton)findViewById(R.id.eva_list_img_radiobtn);
		typeRadioGroup = (RadioGroup)findViewById(R.id.eva_list_type);
		// Maps the checked button to its type code and reloads. The listener uses
		// mPullRefreshListViewWrapper, which is created a few lines later, so it relies on no
		// check change firing before onCreate finishes.
		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// An id that is not listed leaves type unchanged but still triggers the reload
				// below.
				switch (checkedId)
				{
					case R.id.eva_list_all_radiobtn:  
		               type = 3;
		               break;  
		           case R.id.eva_list_good_radiobtn:  
		               type = 0;
		               break;  
		           case R.id.eva_list_normal_radiobtn:  
		               type = 1;
		               break;  
		           case R.id.eva_list_bad_radiobtn:  
		               type = 2;
		               break;  
		           case R.id.eva_list_img_radiobtn:  
		               type = 99;
		               break;  
				}
				mPullRefreshListViewWrapper.loadData();
			}
		});
		typeRadioGroup.setVisibility(View.VISIBLE);
		
		// The wrapper is built with GoodsEvaluateList.class and calls back onLoadData with the
		// page number to fetch, which routes into loadingEvaluateListData.
		mPullRefreshListViewWrapper = new PullRefreshListViewWrapper(this, GoodsEvaluateList.class);
		mPullRefreshListViewWrapper.setOnLoadDataListener(new PullRefreshListViewWrapper.OnLoadDataListener() 
		{
			@Override
			public void onLoadData(int pageno) 
			{
				loadingEvaluateListData(pageno);
			}
		});
		mPullRefreshListViewWrapper.setAdapter(new EvaluateAdapter(GoodsEvaluateListActivity.this));
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// dataInit runs each time the window gains focus, including on return from another screen
		// or a dialog, not just on first display.
		if (hasFocus)
		{
			mPullRefreshListViewWrapper.dataInit();
		}
	}
	
	
	/**
	 * 加载指定页的评论
	 * @param pageno
	 */
	public void loadingEvaluateListData(int pageno)
	{
		String requestUrl = "https://www.obtevo.com/mobile/v_5.7.2/index.php?act=goods&op=evaluate";
		// Every value type can take is nonnegative, so the filter is appended in each case; for
		// example, the picture tab yields &type=99.
		if (type >= 0)
		{
			requestUrl += "&type=" + type;
		}
		// Pages are requested ten at a time; page 2 of goods 123 with the good filter adds
		// &type=0&goods_id=123&curpage=2&page=10.
		requestUrl += "&goods_id=" + goodsId + "&curpage=" + pageno + "&page=" + 10;
		
		HashMap<String, String> map = new HashMap<String, String>();
		// The application's login key is sent as a POST field along with the query.
		map.put("key", myApp.getLoginKey());
		map.put("progress", "");
		RemoteDataHandler.asyncPost2(this, requestUrl, map, new RemoteDataHandler.Callback(){

			@Override
			public void dataLoaded(ResponseData data) 
			{
				// A non-null result from onRefreshComplete is cast to GoodsEvaluateInfo, and its
				// counts fill each button's label format, so the numbers update with every page
				// loaded.
				Object object = mPullRefreshListViewWrapper.onRefreshComplete(data);
	            if(object!=null){
	            	GoodsEvaluateInfo evaInfo = (GoodsEvaluateInfo)object;
	            	
	            	allRadioBtn.setText(getString(R.string.goods_evaluate_all_btn, evaInfo.getAll()));
	            	goodRadioBtn.setText(getString(R.string.goods_evaluate_good_btn, evaInfo.getGood()));
	            	normalRadioBtn.setText(getString(R.string.goods_evaluate_normal_btn, evaInfo.getNormal()));
	            	badRadioBtn.setText(getString(R.string.goods_evaluate_bad_btn, evaInfo.getBad()));
	            	imgRadioBtn.setText(getString(R.string.goods_evaluate_img_btn, evaInfo.getImage_num()));
	            }
			}
		});
	}

}
