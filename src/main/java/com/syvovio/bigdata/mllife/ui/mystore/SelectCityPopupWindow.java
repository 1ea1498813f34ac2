/*
 * Shows a three-level province, city and district picker built from three linked wheels, fills
 * them from a remote area_list endpoint and returns the chosen names and ids. Loading starts in
 * onCreate with the provinces. Each pick, or each list that arrives, flows down the chain:
 * updateCities to loadingCityData2 to updateCityUI to updateAreas to loadingCityData3. City and
 * district lists are cached per parent id in cityMap and areaMap, so going back to a parent needs
 * no new request. Replies that arrive after the user has moved to another parent are dropped.
 * showChoose broadcasts the result and finishes only when all three names are set.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.wheel.adapter.CityArrayWheelAdapter;
import com.syvovio.bigdata.mllife.ui.wheel.widget.OnWheelChangedListener;
import com.syvovio.bigdata.mllife.ui.wheel.widget.OnWheelScrollListener;
import com.syvovio.bigdata.mllife.ui.wheel.widget.WheelView;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as a popup-style screen: it listens to value changes on all three wheels itself and closes
 * on any touch that no child view consumes.
 */
public class SelectCityPopupWindow extends BaseActivity implements
		OnWheelChangedListener {

	private WheelView mProvince, mCity, mArea;
	/**
	 * These are the lists each wheel currently reads by index. The city and district fields are
	 * replaced by new or cached lists rather than refilled, so any index lookup must go through
	 * the field.
	 */
	private ArrayList<CityList> mProvinceDatas, mCitisDatasList,
			mAreaDatasList;
	private TextView mTextView;
	private String mCurrentProviceName;
	private String mCurrentProviceID;
	private String mCurrentCityName;
	private String mCurrentCityID;
	private String mCurrentAreaName;
	private String mCurrentAreaID;
	private String choiceProvince;
	private String choiceCity;
	private static final int SHOWPOP = 99;
	private MyApp myApp;
	/**
	 * Defaults to "0" unless the starting intent supplies a value, and is sent unchanged with
	 * every area_list request.
	 */
	private String is_city_allStoraged = "0";
	/**
	 * Each adapter is created once. Later lists are pushed into it through upDataItems, and it is
	 * then re-set on its wheel.
	 */
	CityArrayWheelAdapter pCityArrayWheelAdapter, cCityArrayWheelAdapter,aCityArrayWheelAdapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_popup_dialog);
		myApp = (MyApp) getApplication();
		// The extra is read twice so that a missing extra keeps the "0" default instead of storing
		// null.
		if (getIntent().getStringExtra("is_city_allStoraged") != null) {
			is_city_allStoraged = getIntent().getStringExtra(
					"is_city_allStoraged");
		}
		// Either value may be null. When the matching list loads, each entry whose name is
		// contained in the value causes the wheel to scroll to that entry.
		choiceProvince = getIntent().getStringExtra("choiceProvince");
		choiceCity = getIntent().getStringExtra("choiceCity");

		Log.i("SelectCity", is_city_allStoraged);
		mTextView = (TextView) findViewById(R.id.bt_choose);
		// 初始化
		mProvinceDatas = new ArrayList<CityList>();
		mCitisDatasList = new ArrayList<CityList>();
		mAreaDatasList = new ArrayList<CityList>();

		// Each wheel starts with one "-1" placeholder so it has an item before any reply arrives.
		// loadAddressData never requests children for id "-1".
		mProvinceDatas.add(new CityList("-1", "无"));
		mCitisDatasList.add(new CityList("-1", "无"));
		mAreaDatasList.add(new CityList("-1", "无"));
		
		aCityArrayWheelAdapter = new CityArrayWheelAdapter(this, mAreaDatasList);
		cCityArrayWheelAdapter = new CityArrayWheelAdapter(this, mCitisDatasList);
		pCityArrayWheelAdapter = new CityArrayWheelAdapter(this, mProvinceDatas);

		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mArea = (WheelView) findViewById(R.id.id_area);

		mProvince.setViewAdapter(pCityArrayWheelAdapter);
		mCity.setViewAdapter(cCityArrayWheelAdapter);
		mArea.setViewAdapter(aCityArrayWheelAdapter);

		mProvince.setCurrentItem(0);
		mCity.setCurrentItem(0);
		mArea.setCurrentItem(0);

		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoose(v);
			}
		});

		// When a wheel stops scrolling, the text of its current item is enlarged. The name fields
		// are set by onChanged during the scroll.
		mProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setTextviewSize(mCurrentProviceName,
						pCityArrayWheelAdapter);
			}
		});

		mCity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setTextviewSize(mCurrentCityName, cCityArrayWheelAdapter);
			}
		});

		mArea.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setTextviewSize(mCurrentAreaName, aCityArrayWheelAdapter);
			}
		});

		// 添加change事件
		mProvince.addChangingListener(this);
		// 添加change事件
		mCity.addChangingListener(this);
		// 添加change事件
		mArea.addChangingListener(this);

		// 设置可见条目数量
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);
		Log.i("SelectCity", "creat done!");
		// Parent id "0" requests the top level. Everything below it loads through the cascade that
		// starts when this reply arrives.
		loadAddressData(1, "0");

	}

	/**
	 * Reads the city under the city wheel's index, so mCitisDatasList must already hold the list
	 * the wheel shows. On a cache hit the first district becomes current at once. On a miss, the
	 * district name and id are set only when loadingCityData3's reply arrives.
	 */
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		if (mCitisDatasList == null || mCitisDatasList.size() == 0) {
			return;
		}
		CityList bean = mCitisDatasList.get(pCurrent);
		mCurrentCityName = bean.getArea_name();
		mCurrentCityID = bean.getArea_id();

		if (areaMap.containsKey(mCurrentCityID)) {
			mAreaDatasList = areaMap.get(mCurrentCityID);
			updateAreaUI(areaMap.get(mCurrentCityID));
			mCurrentAreaName = mAreaDatasList.get(0).getArea_name();
			mCurrentAreaID = mAreaDatasList.get(0).getArea_id();
		}else {
			loadAddressData(3, bean.getArea_id());
		}

	}
	/**
	 * Both maps are keyed by parent area id, and their values are the same list objects the wheels
	 * display. Only non-empty server lists are stored, so a placeholder list is never cached.
	 */
	private Map<String, ArrayList> areaMap=new HashMap<String, ArrayList>();
	private Map<String, ArrayList> cityMap=new HashMap<String, ArrayList>();
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		if (mProvinceDatas == null || mProvinceDatas.size() == 0) {
			return;
		}
		mCurrentProviceName = mProvinceDatas.get(pCurrent).getArea_name();
		mCurrentProviceID = mProvinceDatas.get(pCurrent).getArea_id();
			// A cache hit skips the network and cascades straight down to the districts through
			// updateCityUI.
			if (cityMap.containsKey(mCurrentProviceID)) {
				mCitisDatasList = cityMap.get(mCurrentProviceID);
				updateCityUI(cityMap.get(mCurrentProviceID));
			}else {
				loadAddressData(2, mProvinceDatas.get(pCurrent).getArea_id());
			}

	}

	/**
	 * The parameter shadows the field, and updateAreas reads the field. Every caller therefore
	 * assigns mCitisDatasList before calling this. Resetting to index 0 and then calling
	 * updateAreas is what makes a province change refresh the districts.
	 */
	private void updateCityUI(ArrayList mCitisDatasList) {
		cCityArrayWheelAdapter.upDataItems(mCitisDatasList);
		mCity.setViewAdapter(cCityArrayWheelAdapter);
		mCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Does not set mCurrentAreaName or mCurrentAreaID. Each caller sets them from index 0 where
	 * needed.
	 */
	private void updateAreaUI(ArrayList mAreaDatasList) {
		aCityArrayWheelAdapter.upDataItems(mAreaDatasList);
		mArea.setViewAdapter(aCityArrayWheelAdapter);
		// 设置当前显示项
		mArea.setCurrentItem(0);

	}

	/***
	 * 选中某项时的回调
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Province and city changes go through the update methods, which may start a request. A
		// district change only reads the new index from the list already shown.
		if (wheel == mProvince) {
			updateCities();
			setTextviewSize(mCurrentProviceName, pCityArrayWheelAdapter);
		} else if (wheel == mCity) {
			updateAreas();
			setTextviewSize(mCurrentCityName, cCityArrayWheelAdapter);
		} else if (wheel == mArea) {
			mCurrentAreaName = mAreaDatasList.get(newValue).getArea_name();
			mCurrentAreaID = mAreaDatasList.get(newValue).getArea_id();
			setTextviewSize(mCurrentAreaName, aCityArrayWheelAdapter);
		}
	}

	public void showChoose(View contentView) {

		// A null or empty name blocks confirmation. The error paths of the city and district
		// loaders set names to null for exactly this reason.
		if (!StringUtil.isEmpty(mCurrentProviceName)
				&& !StringUtil.isEmpty(mCurrentCityName)
				&& !StringUtil.isEmpty(mCurrentAreaName)) {
			// addressINFO joins the names with "&nbsp;", e.g. "P&nbsp;C&nbsp;A". A result code of
			// -1 equals Activity.RESULT_OK.
			Intent mIntent = new Intent("addchoose");
			mIntent.putExtra("addressINFO", mCurrentProviceName + "&nbsp;"
					+ mCurrentCityName + "&nbsp;" + mCurrentAreaName);
			mIntent.putExtra("city_id", mCurrentCityID);
			mIntent.putExtra("area_id", mCurrentAreaID);
			sendBroadcast(mIntent);
			setResult(-1, mIntent);
			finish();
		}
	}

	/**
	 * This loader has no stale-reply check because it is only started once, from onCreate, with
	 * parent "0".
	 */
	public void loadingCityData1(String area_id) {
		String url = "https://api.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("area_id", area_id);
		params.put("is_city_allStoraged", is_city_allStoraged);
		RemoteDataHandler.asyncPost2(SelectCityPopupWindow.this, url, params,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// A non-200 code, a server "error" field, an empty "[]" list or a parse
						// exception all append a "-1" placeholder to the province list.
						if (data.getCode() == 200) {
							try {
								String json = data.getJson();

								JSONObject obj = new JSONObject(json);
								if (!obj.isNull("error")) {
									mProvinceDatas.add(new CityList("-1","无"));
									pCityArrayWheelAdapter
											.upDataItems(mProvinceDatas);
								} else {
									String area_list = obj
											.getString("area_list");
									if (!area_list.equals("[]")) {
										// The list is cleared only once a non-empty array has
										// arrived, so the initial placeholder disappears just on
										// success.
										mProvinceDatas.clear();
										List<CityList> CList = CityList
												.newInstanceList(area_list);
										mProvinceDatas.addAll(CList);

										if (mProvinceDatas == null
												|| mProvinceDatas.size() == 0) {
											mProvinceDatas.add(new CityList(
													"-1", "无"));
											pCityArrayWheelAdapter
													.upDataItems(mProvinceDatas);
										} else {
											pCityArrayWheelAdapter
													.upDataItems(mProvinceDatas);
											mProvince
													.setViewAdapter(pCityArrayWheelAdapter);
											mProvince.setCurrentItem(0);

											// Calling updateCities here starts the city request
											// for the first province, index 0.
											updateCities();
										}
										if (!TextUtils.isEmpty(choiceProvince)) {
											for (int i = 0; i < CList.size(); i++) {
												if (choiceProvince.contains(CList
														.get(i).getArea_name())) {
													// For every province whose name is a substring of
													// choiceProvince, the wheel is scrolled with i and a
													// duration of 2000. The resulting change event then
													// loads that province's cities.
													mProvince.scroll(i, 2000);
												}
											}
										}
									} else {
										mProvinceDatas.add(new CityList("-1", "无"));
										pCityArrayWheelAdapter
												.upDataItems(mProvinceDatas);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								mProvinceDatas.add(new CityList("-1", "无"));
								pCityArrayWheelAdapter
										.upDataItems(mProvinceDatas);
							}
						}else {
							mProvinceDatas.add(new CityList("-1", "无"));
							pCityArrayWheelAdapter
									.upDataItems(mProvinceDatas);
						}
					}
				});
	}

	public void loadingCityData2(final String area_id) {
		String url = "https://api.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("area_id", area_id);
		params.put("is_city_allStoraged", is_city_allStoraged);
		RemoteDataHandler.asyncPost2(SelectCityPopupWindow.this, url, params,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// Suppose a request goes out for province A, then the user moves to B
						// before it returns. The reply for A fails this check and is discarded
						// without being cached, so a later return to A requests it again.
						if (!area_id.equals(mCurrentProviceID)) {
							return;
						}
						int code = data.getCode();
						try {
							if (code == 200) {
								String json = data.getJson();

								JSONObject obj = new JSONObject(json);
								if (!obj.isNull("error")) {
									 // On a server error the toast is shown and the wheel keeps
									 // its previous city list.
									 showToast(obj.optString("error"));
								} else {
									String area_list = obj
											.getString("area_list");
									if (!area_list.equals("[]")) {
										mCitisDatasList = new ArrayList<CityList>();
										List<CityList> CList = CityList
												.newInstanceList(area_list);
										mCitisDatasList.addAll(CList);
										// The list is cached before updateCityUI runs, so a repeat
										// visit to this province hits cityMap in updateCities.
										cityMap.put(area_id, mCitisDatasList);
										if (mCitisDatasList == null || mCitisDatasList.size() == 0) {
											mCitisDatasList.add(new CityList(
													"-1", "无"));
											cCityArrayWheelAdapter
													.upDataItems(mCitisDatasList);
										} else {
											updateCityUI(mCitisDatasList);
										}
										if (!TextUtils.isEmpty(choiceCity)) {
											for (int i = 0; i < CList.size(); i++) {
												if (choiceCity.contains(CList
														.get(i).getArea_name())) {
													mCity.scroll(i, 2000);
												}
											}
										}
									} else {
										// An empty reply shows a placeholder city. Its id is "-1",
										// so updateAreas asks for no districts.
										mCitisDatasList = new ArrayList<CityList>();
										mCitisDatasList.add(new CityList("-1",
												"无"));
										updateCityUI(mCitisDatasList);
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							mCitisDatasList = new ArrayList<CityList>();
							mCitisDatasList.add(new CityList("-1", "无"));
							updateCityUI(mCitisDatasList);
							// The names are cleared after updateCityUI returns, because
							// updateAreas inside it sets mCurrentCityName from the placeholder.
							// Clearing them blocks showChoose until a valid reload.
							mCurrentCityName = null;
							mCurrentAreaName = null;
						}
					}
				});
	}

	public void loadingCityData3(final String area_id) {
		String url = "https://api.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("area_id", area_id);
		params.put("is_city_allStoraged", is_city_allStoraged);
		RemoteDataHandler.asyncPost2(SelectCityPopupWindow.this, url, params,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// This is the same stale-reply rule as for cities, compared against the
						// city selected now.
						if (!area_id.equals(mCurrentCityID)) {
							return;
						}
						int code = data.getCode();
						try {
							if (code == 200) {
								String json = data.getJson();

								JSONObject obj = new JSONObject(json);
								if (!obj.isNull("error")) {
									showToast(obj.optString("error"));
								} else {
									String area_list = obj
											.getString("area_list");
									if (!area_list.equals("[]")) {
										mAreaDatasList = new ArrayList<CityList>();
										List<CityList> CList = CityList
												.newInstanceList(area_list);
										mAreaDatasList.addAll(CList);
										
										areaMap.put(area_id, mAreaDatasList);
										if (mAreaDatasList == null || mAreaDatasList.size() == 0) {
											mAreaDatasList.add(new CityList(
													"-1", "无"));
											aCityArrayWheelAdapter
													.upDataItems(mAreaDatasList);
										} else {
											updateAreaUI(mAreaDatasList);
										}
									} else {
										mAreaDatasList = new ArrayList<CityList>();
										mAreaDatasList.add(new CityList("-1",
												"无"));
										updateAreaUI(mAreaDatasList);
									}
									// In both branches the first district becomes current, either
									// a real one or the placeholder.
									mCurrentAreaName = mAreaDatasList.get(
											0).getArea_name();
									mCurrentAreaID = mAreaDatasList.get(
											0).getArea_id();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							mAreaDatasList = new ArrayList<CityList>();
							mAreaDatasList.add(new CityList("-1", "无"));
							updateAreaUI(mAreaDatasList);
							// A null district name keeps showChoose from confirming.
							mCurrentAreaName = null;
						}
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes without calling setResult or sending a broadcast.
		finish();
		return true;
	}

	// biaoshi: 1 省, 2 市, 3 区
	private void loadAddressData(int biaoshi, String area_id) {
		if (biaoshi == 1 && !area_id.equals("-1")) {
			loadingCityData1(area_id);
		} else if (biaoshi == 2 && !area_id.equals("-1")) {
			loadingCityData2(area_id);
		} else if (biaoshi == 3 && !area_id.equals("-1")) {
			loadingCityData3(area_id);
		}
		closeProgress();
	}
	
	/**
	 * 放大选中项的文字，其余项恢复默认大小
	 */
	public void setTextviewSize(String curriteItemText,
			CityArrayWheelAdapter adapter) {
		// A null name leaves all sizes unchanged.
		if (curriteItemText != null) {
			// Items are matched by displayed text, not by index. Every view whose text equals the
			// name gets size 20 and every other view gets 14, so two items with the same name
			// would both be enlarged.
			ArrayList<View> arrayList = adapter.getTestViews();
			int size = arrayList.size();
			for (int i = 0; i < size; i++) {
				TextView textvew = (TextView) arrayList.get(i);
				String currentText = textvew.getText().toString();
				if (curriteItemText.equals(currentText)) {
					textvew.setTextSize(20);
				} else {
					textvew.setTextSize(14);
				}
			}
		}
	}
}
