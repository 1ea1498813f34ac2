/*
 * Dialog where the user picks a service city, either from province, city and district spinners
 * that the caller fills through the getters, or from two preset quick-pick views.
 * setLocationResult and setLocationCityName should be set before show, which uses them to choose
 * the notice above the list and makes the dialog non-cancelable while the app has no city code.
 * Choices go to CitySelectCallBack, which must be set before any click; confirm without a selected
 * city, and cancel while no city is stored, keep the dialog open.
 */
package com.syvovio.bigdata.mllife.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.ui.home.CityInfo;

import org.apache.commons.lang.StringUtils;

public class CitySelectDialog extends Dialog implements View.OnClickListener {
	
	public static final int LOCATION_FAIL = 1; //定位失败
	
	public static final int LOCATION_INVALID = 2; //定位城市无效
	
	public static final int LOCATION_SUCCESS = 0; //定位成功
		
	private CitySelectCallBack citySelectCallBack; 

	private Button btu_on, btu_off;

	/**
	 * The default, success, hides the notice.
	 */
	private int locationResult=LOCATION_SUCCESS;
	
	private String locationCityName="";
	
	private Spinner spinner_shengID, spinner_shiID, spinner_quID;
	
	private TextView failLocationTextView;
	
	/**
	 * The layout's original notice text, kept so the location-failed case can restore it after the
	 * invalid-city message has overwritten the view.
	 */
	private CharSequence failLocationText;
	
	private MyApp myApp;
	
	public CitySelectDialog(Context context) {
		super(context, R.style.MyProgressDialog); 
		setContentView(R.layout.city_select_dialog);
		myApp=(MyApp)context.getApplicationContext();
		btu_on  = (Button) findViewById(R.id.btu_on);
		btu_off = (Button) findViewById(R.id.btu_off);
		spinner_shengID = (Spinner) findViewById(R.id.spinner_shengID);
		spinner_shiID   = (Spinner) findViewById(R.id.spinner_shiID);
		spinner_quID    = (Spinner) findViewById(R.id.spinner_quID);
		failLocationTextView=(TextView)findViewById(R.id.city_location_fail_txt);
		failLocationText=failLocationTextView.getText();
		btu_on.setOnClickListener(this);
		btu_off.setOnClickListener(this);
		findViewById(R.id.city_select_my).setOnClickListener(this);
		findViewById(R.id.city_select_hf).setOnClickListener(this);
	}

	@Override
	public void show() {
		// With no city code stored, back and outside touches cannot close the dialog, so the user
		// has to choose.
		if(StringUtils.isEmpty(myApp.getCityCode())){
			this.setCancelable(false);
		}else{
			this.setCancelable(true);
		}		
		if(locationResult==LOCATION_FAIL){
			failLocationTextView.setText(failLocationText);
			failLocationTextView.setVisibility(View.VISIBLE);
		}else if(locationResult==LOCATION_INVALID){
			failLocationTextView.setText("您在"+locationCityName+",不在服务城市,请选择");
			failLocationTextView.setVisibility(View.VISIBLE);
		}else{
			failLocationTextView.setVisibility(View.GONE);
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.city_select_my||v.getId()==R.id.city_select_hf){
			TextView textView=(TextView)v;
			// The tag must be a String of four '-'-separated parts, passed in order to the
			// CityInfo constructor; any other count skips the callback but still dismisses.
			String[] contents=((String)textView.getTag()).split("-");
			if(contents.length==4){
				CityInfo cityInfo=new CityInfo(contents[0],contents[1],contents[2],contents[3]);
				citySelectCallBack.selectedCity(cityInfo);
			}
		}else if(v.getId()==R.id.btu_on){
			// Items are cast to CityList, so the spinners' adapters must hold CityList objects;
			// the district spinner is not read.
			Object obj = spinner_shiID.getSelectedItem();
			if(obj==null){
				Toast.makeText(getContext(), "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}
			CityInfo cityInfo=new CityInfo();
			CityList city=(CityList) obj;
			cityInfo.setCityName(city.getArea_name());
			cityInfo.setCityCode(city.getArea_id());
			
			// Only the province name is taken from the province spinner.
			city=(CityList) spinner_shengID.getSelectedItem();
			cityInfo.setShengName(city.getArea_name());
			
			citySelectCallBack.selectedCity(cityInfo);
		}else if(v.getId()==R.id.btu_off){
			// Cancel is refused while the app has no city code, matching the non-cancelable state
			// set in show.
			if(StringUtils.isEmpty(myApp.getCityCode())){
				Toast.makeText(getContext(), "请选择城市", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		dismiss();
	}
	
	public void setCitySelectCallBack(CitySelectCallBack citySelectCallBack) {
		this.citySelectCallBack = citySelectCallBack;
	}
	
	public interface CitySelectCallBack{
		void selectedCity(CityInfo cityInfo);
	}

	public Spinner getSpinner_shengID() {
		return spinner_shengID;
	}

	public Spinner getSpinner_shiID() {
		return spinner_shiID;
	}

	public Spinner getSpinner_quID() {
		return spinner_quID;
	}

	public int getLocationResult() {
		return locationResult;
	}

	public void setLocationResult(int locationResult) {
		this.locationResult = locationResult;
	}

	public String getLocationCityName() {
		return locationCityName;
	}

	public void setLocationCityName(String locationCityName) {
		this.locationCityName = locationCityName;
	}
}
