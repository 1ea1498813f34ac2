/*
 * Lets the user pick an invoice title type and an invoice content on two wheels, then posts the
 * choice to the shop server and closes. Start-up runs MySrcAsynaTask with flag 1, whose
 * main-thread callback fills the title wheel through loadingCityData1. That calls updateCities,
 * which binds a placeholder content entry and runs the task again with flag 2, so
 * loadingInvoiceContextData can replace the placeholder with the server's content list. Each
 * change on the title wheel repeats that content reload. The submit button reads both wheels'
 * current positions to build the save request.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.wheel.adapter.CityArrayWheelAdapter;
import com.syvovio.bigdata.mllife.ui.wheel.widget.OnWheelChangedListener;
import com.syvovio.bigdata.mllife.ui.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnWheelChangedListener so both wheels report to onChanged, which reacts only to the
 * title wheel.
 */
public class SelectInvoicePopupWindow extends BaseActivity implements OnWheelChangedListener {

	/**
	 * Title-type wheel; its current position indexes mProvinceDatas.
	 */
	private WheelView  mProvince;
	/**
	 * Content wheel; its current position indexes mCitisDatasList.
	 */
	private WheelView  mCity;
	private Button buttonSubmit;
	private MyApp myApp;
	/**
	 * 发票抬头类型
	 */
	private ArrayList<CityList> mProvinceDatas;
	/**
	 * 发票内容
	 */
	private ArrayList<CityList>  mCitisDatasList;
	private String mCurrentAreaName;
	private String mCurrentAreaID;
	private String mCurrentProviceName;
	private String mCurrentProviceID;
	private String mCurrentCityID;
	private String mCurrentCityName;
	/**
	 * Free-text title field, shown only while the company title type is selected and sent only for
	 * that type.
	 */
	private EditText editviewName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.invoice_popup_dialog);
		myApp = (MyApp) getApplication();


		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);

		editviewName = (EditText) findViewById(R.id.editviewname);

		buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

		mCitisDatasList = new ArrayList<CityList>();


		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);

		MySrcAsynaTask asynaTask=new MySrcAsynaTask(1, "0");
		asynaTask.execute();

		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);

		//提交
		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lookups rely on the wheel positions matching the lists bound to those
				// wheels. The title is sent by its id ("person" or "company"), while the content
				// is sent by its label, because every content entry carries id "-1".
				String inv_title_select = mProvinceDatas.get(mProvince.getCurrentItem()).getArea_id();
				String inv_title = editviewName.getText().toString();
				String inv_content = mCitisDatasList.get(mCity.getCurrentItem()).getArea_name();

				loadingSaveInvoiceData(inv_title_select, inv_title, inv_content);
			}
		});

	}



	/**
	 * 更新发票内容
	 */
	private void updateCities() {
		// Rebuilds the content wheel for the selected title type. It clears the list, sets the
		// name field's visibility and queues the server reload, then binds a single placeholder
		// entry straight away so the wheel is not empty while the request runs.
		int pCurrent = mProvince.getCurrentItem();

		//使用API联网获取网络数据并加载进来
		mCitisDatasList.clear();
		if (null != mProvinceDatas && mProvinceDatas.size()!=0){
			// Compares the label rather than the id, so it must match the label given to the
			// company entry in loadingCityData1; with index 1 selected the field becomes visible.
			if (mProvinceDatas.get(pCurrent).getArea_name().equals("单位")) {
				editviewName.setVisibility(View.VISIBLE);
			} else {
				editviewName.setVisibility(View.GONE);
			}

			// The task does no background work; it only defers loadingInvoiceContextData to a
			// later main-thread callback, which runs after the placeholder below has been bound.
			MySrcAsynaTask asynaTask=new MySrcAsynaTask(2, "");
			asynaTask.execute();
		}

		//默认将第一个添加进来
		mCitisDatasList.add(new CityList("-1", "无"));

		//设置适配器
		mCity.setViewAdapter(new CityArrayWheelAdapter(this, mCitisDatasList));


		mCity.setCurrentItem(0);
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only title changes trigger a reload; moving the content wheel changes nothing until
		// submit reads its position.
		if (wheel == mProvince) {
			updateCities();
		}
	}

	/**
	 * The flag biaoshi picks the follow-up: 2 loads the invoice content list, and any other value
	 * builds the title list. doInBackground only returns the flag, so the real work happens in
	 * onPostExecute on the main thread.
	 */
	class MySrcAsynaTask extends AsyncTask<Integer, Void, Integer>{
		private int biaoshi;
		private String area_id;

		public MySrcAsynaTask(int biaoshi, String area_id) {
			this.biaoshi = biaoshi;
			this.area_id = area_id;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			if (biaoshi != 0) {
				return biaoshi;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (biaoshi == 2) {
				loadingInvoiceContextData();
			} else {
				loadingCityData1();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 加载发票抬头类型
	 */
	public void loadingCityData1() {
		// Title types are fixed here, not fetched: index 0 is person and index 1 is company. The
		// list is rebuilt on each call, so this also resets the title wheel.
		mProvinceDatas = new ArrayList<CityList>();
		mProvinceDatas.add(new CityList("person", "个人"));
		mProvinceDatas.add(new CityList("company", "单位"));

		if (null != mProvinceDatas && mProvinceDatas.size()!=0){
			//设置适配器
			mProvince.setViewAdapter(new CityArrayWheelAdapter(this, mProvinceDatas));
		} else {
			mProvinceDatas.add(new CityList("-1", "无"));

			//设置适配器
			mProvince.setViewAdapter(new CityArrayWheelAdapter(this, mProvinceDatas));
		}

		// Fills the content wheel for the default first title type.
		updateCities();
	}

	/**
	 * 获取网络数据
	 */
	public void loadingInvoiceContextData() {
		// A copy of the list that updateCities bound with the placeholder replaces it. The
		// wheel keeps showing the placeholder until the response is bound below.
		mCitisDatasList = new ArrayList<CityList>(mCitisDatasList);

		// Only the login key is posted; the response is read for an invoice_content_list array.
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_invoice&op=invoice_content_list";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());

		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback(){
			@Override
			public void dataLoaded(ResponseData data) {
				if(data.getCode() == 200){
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);
						// getString throws when the key is missing. That lands in the catch below,
						// which shows the failure toast and leaves the placeholder bound.
						String invoice_list = obj.getString("invoice_content_list");

						JSONArray arr=new JSONArray(invoice_list);
						int size = 0;
						if(arr!=null)size = arr.length();
						ArrayList<CityList> lists = new ArrayList<CityList>();
						for(int i=0;i<size;i++){
							// Each element's string form becomes the entry label, and every id is
							// "-1", which is why submit sends the label. For example, an array of
							// three strings yields rows at positions 0 to 2.
							lists.add(new CityList("-1", arr.get(i).toString()));
						}
						// Replaces the placeholder in place, inside the copied list that the
						// adapter below is built on.
						mCitisDatasList.clear();
						mCitisDatasList.addAll(lists);

						if (null != mCitisDatasList && mCitisDatasList.size() != 0) {
							//设置适配器
							mCity.setViewAdapter(new CityArrayWheelAdapter(SelectInvoicePopupWindow.this, mCitisDatasList));
							mCity.setCurrentItem(0);
						} else {
							// An empty array falls back to the same single placeholder row.
							mCitisDatasList.add(new CityList("-1", "无"));
							mCity.setViewAdapter(new CityArrayWheelAdapter(SelectInvoicePopupWindow.this, mCitisDatasList));
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(SelectInvoicePopupWindow.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SelectInvoicePopupWindow.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void loadingSaveInvoiceData(String inv_title_select, String inv_title, String inv_content) {
		String url;
		url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_invoice&op=invoice_add";

		HashMap<String, String> params = new HashMap<>();
		params.put("key", myApp.getLoginKey());
		params.put("inv_title_select", inv_title_select);
		// The typed title is sent only for the company type; for person the field's text is
		// dropped even if it is filled in.
		if (inv_title_select.equals("company")) {
			params.put("inv_title", inv_title);
		}
		params.put("inv_content", inv_content);

		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);
						// isNull is true when the key is absent or holds JSON null, so only a
						// present error message closes the window and is shown.
						if (!obj.isNull("error")) {
							finish();
							Toast.makeText(SelectInvoicePopupWindow.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Any 200 response, with or without an error or even unparsable, ends with
					// this broadcast and finish; only a non-200 code keeps the window open and
					// shows a failure toast.
					Intent mIntent = new Intent("www.obtevo2.com");
					//发送广播
					sendBroadcast(mIntent);
					finish();
				} else {
					Toast.makeText(SelectInvoicePopupWindow.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that the child views don't consume reaches here and closes the window.
		finish();
		return true;
	}

}
