/*
 * Manages choosing the current city. A click on the given view opens a CitySelectDialog. On first
 * use with no saved city code, it offers device location, resolves the located city name to an
 * area code on the server, and reports any city that has a code to the CityChangedListener. init
 * must run after construction and before any click, because it creates the dialog that the click
 * handler shows. locationStatus tracks the location attempt and is read through getLocationStatus,
 * while a province choice in the dialog fills the city spinner from the server.
 */
package com.syvovio.bigdata.mllife.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.InvoiceAddSpinnerAdapter;
import com.syvovio.bigdata.mllife.common.BaiduLoction;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.widget.CitySelectDialog;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CitySetting implements View.OnClickListener {
	public interface CityChangedListener{
		void onCityChanged(CityInfo cityInfo);
	}

	/**
	 * The status values are plain static ints from 0 to 3; locationStatus starts at
	 * LOCATION_STATUS_NOT, and only init sets it to locating.
	 */
	public static int LOCATION_STATUS_NOT = 0;
	public static int LOCATION_STATUS_LOCATING = 1;
	public static int LOCATION_STATUS_FAILED = 2;
	public static int LOCATION_STATUS_SUCESS = 3;
	private int locationStatus = LOCATION_STATUS_NOT;

	private CitySelectDialog cityDialog;
	private BaseActivity mContext;
	private BaiduLoction baiduLoction;
	private View clickView;
	private MyApp myApp;
	private CityChangedListener cityChangedListener;

	public CitySetting( BaseActivity ctx,View tv,CityChangedListener cityChangedListener) {
		this.mContext = ctx ;
		this.clickView = tv ;
		this.cityChangedListener = cityChangedListener;
		this.clickView.setOnClickListener(this);
	}
	public void init(){
		myApp = (MyApp) mContext.getApplicationContext();
		cityDialog = new CitySelectDialog(mContext);

		cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});

		// Location is offered only when MyApp holds no city code; declining marks the attempt
		// failed and opens the manual city dialog.
		if(StringUtils.isEmpty(myApp.getCityCode())) {
			locationStatus = LOCATION_STATUS_LOCATING;
			final ConfirmDialog dialog = new ConfirmDialog(mContext);
			dialog.setCancelable(false);
			dialog.setMessage(R.string.location_dialog_info);
			dialog.setNegativeButton(R.string.location_dialog_btn_no, new ConfirmDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog1, View view) {
					locationStatus = LOCATION_STATUS_FAILED;
					cityDialog.show();
				}
			});
			dialog.setPositiveButton(R.string.location_dialog_btn_yes, new ConfirmDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog1, View view) {
					startLocation();
				}
			});
			dialog.show();
			// If the prompt is still showing after 12 seconds, it is dismissed and the city dialog
			// is shown instead; locationStatus stays LOCATING in that case.
			clickView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(dialog.isShowing()) {
						dialog.dismiss();
						cityDialog.show();
					}
				}
			},12000);
		}
		cityDialog.setCitySelectCallBack(new CitySelectDialog.CitySelectCallBack() {
			@Override
			public void selectedCity(CityInfo cityInfo) {
				changeCity(cityInfo);
			}
		});
		// Each province chosen loads its child areas into the city spinner, keyed by the
		// province's area id.
		cityDialog.getSpinner_shengID().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				CityList bean= (CityList)cityDialog.getSpinner_shengID().getItemAtPosition(pos);
				loadingGetCityData(cityDialog.getSpinner_shiID(),bean.getArea_id());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void startLocation(){
		baiduLoction = BaiduLoction.getInstance();
		baiduLoction.setLocationCallback(new BaiduLoction.LocationCallback() {
			@Override
			public void locationResult(boolean result, CityInfo cityInfo) {
				// Location is stopped on the first result, whether it succeeded or not; on success
				// the progress shown below stays up until the request in getCityCodeByName
				// returns.
				baiduLoction.stopLocation();
				if(result) {   //定位成功

					getCityCodeByName(cityInfo);
				} else {       //定位失败
					locationStatus = LOCATION_STATUS_FAILED;
					mContext.closeProgress();
					cityDialog.setLocationResult(1);
					cityDialog.show();
				}
			}
		});
		mContext.showProgress();
		baiduLoction.startLocation();
	}

	/**
	 * Only a city with a code reaches the listener; a LOCATING status becomes SUCESS, while FAILED
	 * or NOT stays as it is. A null code marks the attempt failed.
	 */
	private void changeCity(CityInfo cityInfo){
		if(cityInfo.getCityCode() != null) {
			if(locationStatus == LOCATION_STATUS_LOCATING) {
				locationStatus = LOCATION_STATUS_SUCESS;
			}
			if(cityChangedListener !=null)
				cityChangedListener.onCityChanged(cityInfo);
		} else {
			locationStatus = LOCATION_STATUS_FAILED;
		}
	}

	@Override
	public void onClick(View v) {
		// A user click resets the dialog's location result to 0, whereas the location paths set 1
		// on failure and 2 when no code is found.
		cityDialog.setLocationResult(0);
		cityDialog.show();
	}

	public void loadingGetCityData(Spinner view,String area_id) {
		cityDialog.show();
		//儅依次查詢省市區時
		if(cityDialog.getSpinner_shengID()==view && view.getAdapter()!=null){
		}else {
			// This is reached unless the target is the province spinner and it already has an
			// adapter, so the province list is fetched only once; the request posts area_id and
			// replaces the target spinner's adapter.
			String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_address&op=area_list";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("area_id", area_id);
			params.put("progress", "progress");
			final Spinner shi_spinner = view;
			mContext.showProgress();
			RemoteDataHandler.asyncPost2(mContext, url, params, new RemoteDataHandler.Callback() {
				@Override
				public void dataLoaded(ResponseData data) {

					// Progress closes here only when the target is the city spinner; a successful
					// province load does not close it here.
					if(cityDialog.getSpinner_shiID() == shi_spinner){	//防止市数据还没加载完，省数据已经改变了
						mContext.closeProgress();
					}
					if (data.getCode() == 200 ) {
						String json=data.getJson();
						try {
							JSONObject jsonObject = new JSONObject(json);
							String area_list = jsonObject.getString("area_list");

							ArrayList<CityList> CList=new ArrayList<CityList>();
							// An empty JSON array skips parsing and sets an empty adapter.
							if (!"[]".equals(area_list)){
								CList=CityList.newInstanceList(area_list);
							}
							InvoiceAddSpinnerAdapter addSpinnerAdapter=new InvoiceAddSpinnerAdapter(CitySetting.this.mContext);
							addSpinnerAdapter.setDatas(CList);
							shi_spinner.setAdapter(addSpinnerAdapter);
							addSpinnerAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
							mContext.closeProgress();
						}
					} else {
						mContext.closeProgress();
						Toast.makeText(mContext,mContext.getString(R.string.checkNet),Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}

	/**
	 * Sends the located name, address and coordinates; the first area returned becomes the city
	 * code.
	 */
	private void getCityCodeByName(final CityInfo cityInfo ){
		String url = "http://www.shop.example/mobile/v_5.7.2/index.php?act=mobile_area&op=getarea_id";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("area_name", cityInfo.getCityName());
		params.put("progress", "progress");
		params.put("area_desc",cityInfo.getAddrStr());
		params.put("longitude", cityInfo.getLongitude()+"");
		params.put("latitude", cityInfo.getLatitude()+"");

		RemoteDataHandler.asyncPost2(mContext, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				mContext.closeProgress();
				if (data.getCode() == 200) {
					String json=data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						String area_list = jsonObject.getString("area_list");
						if(area_list != null) {
							ArrayList<CityList> CList = new ArrayList<CityList>();
							if (!"[]".equals(area_list)) {
								CList = CityList.newInstanceList(area_list);
							}
							// No match marks the attempt failed and reopens the dialog with the
							// located name and result 2.
							if (CList.size() > 0) {
								String cityCode = CList.get(0).getArea_id();
								cityInfo.setCityCode(cityCode);
							} else {     //没找到城市的Code

								locationStatus = LOCATION_STATUS_FAILED;
								mContext.closeProgress();
								cityDialog.setLocationCityName(cityInfo.getCityName());
								cityDialog.setLocationResult(2);
								cityDialog.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else { // request failed: fall back to loading the province list
					locationStatus = LOCATION_STATUS_FAILED;
					mContext.closeProgress();
					cityDialog.setLocationResult(1);
					loadingGetCityData(cityDialog.getSpinner_shengID(),"0");
				}

				// This runs on every response, so a city still without a code at this point marks
				// the status FAILED and skips the listener.
				changeCity(cityInfo);
			}
		});
	}

	/**
	 * Only replaces the view used to post the prompt timeout in init; the click listener stays on
	 * the view given to the constructor.
	 */
	public void setCityTextView(View clickView){
		this.clickView = clickView;
	}

	public int getLocationStatus(){
		return locationStatus;
	}
}
