/*
 * Shows the progress of one refund, identified by the refund_id extra the activity was started
 * with. onCreate binds the views, then posts the login key and refund id to the server. The async
 * callback parses the JSON into a VrRefundVO and hands it to setOrderInfo, which fills the text
 * fields, updates the step icons from the admin state and lists the codes through CodeAdapter. A
 * failed request or parse only shows a toast, and the button just closes the page.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.VrRefundVO;
import com.syvovio.bigdata.mllife.ui.custom.MyListView;

import java.util.HashMap;
import java.util.List;

/**
 * 虚拟订单退款进度页面
 *
 */
public class VisualWatchActivity extends BaseActivity implements View.OnClickListener{
	
	
	
	/**图片*/
	private ImageView iv_v1,iv_v2,iv_v3;
	
	/**确认*/
	private Button btn_submit;
	/**退款编号*/
	private TextView tv_code;
	/**退款金额*/
	private TextView tv_amount;
	/**兑换码列表*/
	private MyListView lv_goods;
    /**问题描述*/
    private EditText tv_problem;
    /**商家处理状态及留言*/
    private TextView tv_saler_state,tv_saler_msg;
    
    private LinearLayout ll_sj_msg;
    
	/**退款id*/
	private String refundId = "";
	/**
	 * Holds this activity as the Context for the request, the toasts and getApplication.
	 */
	private BaseActivity ctx ;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_money_watch_visual);
         ctx = this;
        // Views must be bound before initData starts the request, because the callback writes
        // straight into them.
        initView();
    
        // If the extra is missing this becomes null, replacing the empty default, and is still
        // sent as the refund_id parameter.
        refundId = getIntent().getStringExtra("refund_id");
        initData();
    }

    private void initView(){
    	iv_v1 = (ImageView) findViewById(R.id.iv_v1);
    	iv_v2 = (ImageView) findViewById(R.id.iv_v2);
    	iv_v3 = (ImageView) findViewById(R.id.iv_v3);
    	btn_submit = (Button) findViewById(R.id.btn_submit);
    	
    	btn_submit.setOnClickListener(this);
    	
    	tv_code = (TextView) findViewById(R.id.tv_code);
    	tv_amount = (TextView) findViewById(R.id.tv_amount);
    	tv_problem = (EditText) findViewById(R.id.tv_problem);
    	
    	tv_saler_state = (TextView) findViewById(R.id.tv_saler_state);
    	tv_saler_msg = (TextView) findViewById(R.id.tv_saler_msg);
    	
    	lv_goods = (MyListView) findViewById(R.id.lv_goods);
    	ll_sj_msg = (LinearLayout) findViewById(R.id.ll_sj_msg);
    	
    }
    

    /**
     * Only admin_state values "1", "2" and "3" change the status text and icons; any other value
     * leaves them as the layout set them, while the admin message is written in every case.
     */
    private void setOrderInfo(VrRefundVO info) {
    		tv_code.setText(info.getRefund_sn());
    		tv_amount.setText("退款金额："+info.getRefund_amount());
    		tv_problem.setText(info.getBuyer_message());
    		// equals is called on admin_state, so the parsed object is assumed to carry it.
    		if(info.getAdmin_state().equals("1")){
    			tv_saler_state.setText("待审核");
    			iv_v2.setImageResource(R.drawable.icon_return_2);
    			// INVISIBLE hides the merchant message row but keeps its space in the layout.
    			ll_sj_msg.setVisibility(View.INVISIBLE); // 不可见
    		}else if(info.getAdmin_state().equals("2")){
    			tv_saler_state.setText("同意");
    			iv_v2.setImageResource(R.drawable.icon_return_2);
    			iv_v3.setImageResource(R.drawable.icon_return_2);
    		}else if(info.getAdmin_state().equals("3")){
    			tv_saler_state.setText("不同意");
    			iv_v2.setImageResource(R.drawable.icon_return_2);
    			iv_v3.setImageResource(R.drawable.icon_return_2);
    		}
    		tv_saler_msg.setText(info.getAdmin_message());
    		// The adapter is attached only for a non-empty code list, so an empty or null list
    		// leaves the list view as it was.
    		if(info.getCode_sn()!=null&&info.getCode_sn().size()>0){
    			CodeAdapter adapter = new CodeAdapter(info.getCode_sn());
    			lv_goods.setAdapter(adapter);
    		}
    }
   

    
    
    private void initData() {
        getOrderInfo();
    }

    private void getOrderInfo() {
    	String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_vr_refund&op=refund_progress";
        HashMap<String,String> params = new HashMap<>();
        params.put("key", ((MyApp)ctx.getApplication()).getLoginKey());
        params.put("refund_id", refundId);

        // Only code 200 is parsed; a parse exception shows the failure toast, while a null result
        // from the parser is ignored silently.
        RemoteDataHandler.asyncPost2(ctx,url,params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        VrRefundVO info = JsonUtil.fromJson(json,VrRefundVO.class);
                        if (info != null) {
                        	setOrderInfo(info);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, ctx.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ctx, ctx.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
	/**
	 * btn_submit is the only view registered with this listener, and it just closes the page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			finish();
			break;
		}
	}

	/**
	 * Caches the row's TextView in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView codeText;
	}

	class CodeAdapter extends BaseAdapter {
		
		private List<String> code_list;
		
		public CodeAdapter(List<String> code_list){
			this.code_list = code_list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows instead of throwing.
			return code_list==null?0:code_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when the list has no recycled view to offer; otherwise
			// the holder is read back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(VisualWatchActivity.this)
						.inflate(R.layout.vr_refund_code_item, null);
				viewHolder = new ViewHolder();
				viewHolder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.codeText.setText(code_list.get(position));
			return convertView;
		}

	}

	

}
