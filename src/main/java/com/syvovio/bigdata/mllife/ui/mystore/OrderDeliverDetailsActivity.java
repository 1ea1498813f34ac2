/*
 * Shows the shipping progress of one order. onCreate reads "order_id", binds the views and an
 * empty adapter, then loadingDeliverData posts the login key and order id to search_deliver. A
 * good response fills the courier name and tracking code and gives the adapter the deliver_info
 * entries in reverse order. An "error" field, a parse failure or a non-200 code instead hides the
 * details, shows the no-data text and toasts a message.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.OrderDeliverDetailsAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单物流
 */
public class OrderDeliverDetailsActivity extends BaseActivity {

	/**
	 * Source of the login key sent with the request.
	 */
	private MyApp myApp;
	
	private ListView listViewOrder;
	private TextView textNoNoDatas,deliverName,deliverCode;

	/**
	 * Created empty and attached before loading; the list fills only when setjsonArray and
	 * notifyDataSetChanged run.
	 */
	private OrderDeliverDetailsAdapter adapter;
	/**
	 * Details container, hidden on every failure outcome while textNoNoDatas is shown.
	 */
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_deliver_view);
		
		myApp = (MyApp) getApplication();
		// Passed to the request as-is, including null when the extra is absent.
		String order_id = getIntent().getStringExtra("order_id");
		
		listViewOrder = (ListView) findViewById(R.id.listViewOrder);
		textNoNoDatas = (TextView) findViewById(R.id.textNoNoDatas);
		deliverName = (TextView) findViewById(R.id.deliverName);
		deliverCode = (TextView) findViewById(R.id.deliverCode);
		ll = (LinearLayout) findViewById(R.id.ll);
		
		adapter = new OrderDeliverDetailsAdapter(this);
		listViewOrder.setAdapter(adapter);
		
		loadingDeliverData(order_id);
	}
	
	// 加载物流
	public void loadingDeliverData(String order_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The request is sent once per onCreate; nothing here retries or refreshes it.
		params.put("key", myApp.getLoginKey());
		params.put("order_id", order_id);

		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_order&op=search_deliver";
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(json);
						if (!jsonObject.isNull("error")) {
							Toast.makeText(OrderDeliverDetailsActivity.this,
									jsonObject.getString("error"),
									Toast.LENGTH_SHORT).show();
							textNoNoDatas.setVisibility(View.VISIBLE);
							ll.setVisibility(View.GONE);
							return;
						}else{
							// getString throws if any of the three fields is missing, which lands
							// in the catch and shows the load-failure prompt.
							String express_name = jsonObject.getString("express_name");
							String shipping_code = jsonObject.getString("shipping_code");
							String deliver_info = jsonObject.getString("deliver_info");
							
							deliverName.setText(express_name);
							deliverCode.setText(shipping_code);
							// With org.json, getString on an array value returns its JSON text,
							// which is parsed back here.
							JSONArray jsonArray = new JSONArray(deliver_info);
							
							// 倒序排列物流信息
							JSONArray jsonA = new JSONArray();
							// For entries [a, b, c], i runs 2, 1, 0 and gives [c, b, a], so the
							// last server entry is listed first. An empty array leaves the list
							// empty without showing the no-data text.
							for (int i = jsonArray.length() - 1; i >= 0; i--) {
								jsonA.put(jsonArray.get(i));
							}
							adapter.setjsonArray(jsonA);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						ll.setVisibility(View.GONE);
						textNoNoDatas.setVisibility(View.VISIBLE);
						e.printStackTrace();
						Toast.makeText(OrderDeliverDetailsActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					textNoNoDatas.setVisibility(View.VISIBLE);
					ll.setVisibility(View.GONE);
					Toast.makeText(OrderDeliverDetailsActivity.this,
							getString(R.string.checkNet), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

}
