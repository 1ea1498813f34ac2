/*
 * Shows the logged-in user's saved invoices in a list and lets the user add a new one through a
 * dialog. It talks to the shop server with three POST calls, and each carries the login key.
 * onCreate wires the views, registers a broadcast receiver and loads the list. The add button
 * opens the dialog and fetches the content options for its spinner, and submit posts the chosen
 * type, name and content, then reloads the list. Two fields carry dialog state between listeners:
 * the radio buttons set the invoice type and the spinner sets the content string. Tapping an
 * invoice broadcasts its id and label and closes the screen, while an incoming broadcast with the
 * refresh action reloads the list.
 */
package com.syvovio.bigdata.mllife.ui.type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.InvoiceAddSpinnerAdapter;
import com.syvovio.bigdata.mllife.adapter.InvoiceListViewAdapter;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.CityList;
import com.syvovio.bigdata.mllife.model.InvoiceList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.widget.MyAddInvoice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceListActivity extends BaseActivity {

    private ImageView imageBack;
    private TextView textAddButton;
    private ListView listView;
    /**
     * Invoice type sent as inv_title_select; it starts as person and is switched between company
     * and person by MyRadioButtonClickListener.
     */
    private String inv_title_select_srt = "person";
    /**
     * Stays null until the spinner reports a selection; then it holds the area name of the
     * selected CityList, which is the raw content text from the server.
     */
    private String inv_content_str; //需要用的key,对应的是"内容"
    private MyAddInvoice myAddInvoiceDialog; //添加发票弹框
    private InvoiceListViewAdapter invoiceListViewAdapter; //自定义listView的Adapter
    private InvoiceAddSpinnerAdapter addSpinnerAdapter; //弹框里面的 "内容"的Spinnder的Adapter
    private MyApp myApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_list_view);
        myApp=(MyApp)getApplication();
        // Created with no data; the list is filled later by loadingInvoiceListData through
        // setDatas.
        invoiceListViewAdapter=new InvoiceListViewAdapter(this,null);
        addSpinnerAdapter=new InvoiceAddSpinnerAdapter(this);
        listView=(ListView)findViewById(R.id.listView);
        textAddButton=(TextView)findViewById(R.id.textAddButton);
        imageBack=(ImageView)findViewById(R.id.imageBack);
        myAddInvoiceDialog=new MyAddInvoice(this);
        listView.setAdapter(invoiceListViewAdapter);
        invoiceListViewAdapter.notifyDataSetChanged();
        // The receiver field is built by its initializer before onCreate runs, so it is ready to
        // register here; it is unregistered in onDestroy.
        registerBoradcastReceiver(); //注册Broadcast
        loadingInvoiceListData(); //加载发票列表
        //监听类别为单位
        myAddInvoiceDialog.add_invoice_danwei.setOnClickListener(new MyRadioButtonClickListener());
        //监听类别为个人
        myAddInvoiceDialog.add_invoice_geren.setOnClickListener(new MyRadioButtonClickListener());
        myAddInvoiceDialog.add_invoice_spinner_context.setAdapter(addSpinnerAdapter);
        //添加事件
        textAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAddInvoiceDialog.show();
               // Content options are fetched each time the dialog opens, and the spinner's data is
               // replaced when the reply arrives.
               loadingGetCityData();
            }
        });
        //关闭弹框事件
        myAddInvoiceDialog.btu_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAddInvoiceDialog.dismiss();
            }
        });
        //提交事件
        myAddInvoiceDialog.btu_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name text is read even for person invoices, but loadingSaveInvoiceData sends
                // it only when the type is company.
                loadingSaveInvoiceData(inv_title_select_srt, myAddInvoiceDialog.add_invoice_edit_danwei_name.getText().toString(), inv_content_str);
            }
        });
        //用Spinner的getItemAtPosition()获取，对应的key保存在所以一下面定义一个变量保存
        myAddInvoiceDialog.add_invoice_spinner_context.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Items come from loadingGetCityData, where each content string was wrapped as the
                // area name of a CityList with id -1.
                CityList bean = (CityList)myAddInvoiceDialog.add_invoice_spinner_context.getItemAtPosition(arg2);
                inv_content_str = bean.getArea_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //监听点击listView事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                InvoiceList bean = (InvoiceList)listView.getItemAtPosition(arg2);  // 必须强转
                // The broadcast carries the id plus a label made of title, a tab and content; for
                // title X and content Y the label is X, a tab, then Y.
                Intent mIntent = new Intent("www.obtevo.com");
                mIntent.putExtra("invoice_id", bean.getInv_id());
                mIntent.putExtra("invoice_name", bean.getInv_title()+"\t"+bean.getInv_content());
                sendBroadcast(mIntent);
                // The screen closes right after the broadcast, so the choice is handed back only
                // through that intent.
                finish();
            }
        });
        //监听返回事件
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //保存发票信息
    public void loadingSaveInvoiceData(String inv_title_select, String inv_title, String inv_content) {
        // The save callback never closes this progress itself; on a successful reply the follow-up
        // loadingInvoiceListData closes it.
        showProgress(); // 显示进度条
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_invoice&op=invoice_add";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key",myApp.getLoginKey());
        params.put("inv_title_select",inv_title_select);
        // For person invoices no inv_title is sent, so any entered name is dropped.
        if (inv_title_select.equals("company")){
            params.put("inv_title",inv_title);
        }
        params.put("inv_content",inv_content);
        params.put("progress","");  //参数为空，不能不加,否则请求参数时没有这个。
        RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The dialog is dismissed on every reply, whether the save worked or not.
                myAddInvoiceDialog.dismiss();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A server error message is shown as a toast, but the list is still
                        // reloaded afterwards; only a parse failure returns early.
                        if (!obj.isNull("error")) {
                            Toast.makeText(InvoiceListActivity.this, obj.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InvoiceListActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reloading refreshes the list so the newly added invoice appears.
                    loadingInvoiceListData();
                } else {
                    Toast.makeText(InvoiceListActivity.this, getString(R.string.checkNet), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    //获取 "内容" 数据
    public void loadingGetCityData(){
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_invoice&op=invoice_content_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        RemoteDataHandler.asyncPost2(InvoiceListActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        // invoice_content_list is read as a JSON array of plain strings; a missing
                        // key throws and lands in the catch below.
                        String invoice_list = obj.getString("invoice_content_list");
                        JSONArray arr = new JSONArray(invoice_list);
                        int size=0;
                        if (arr == null) {
                            size = 0;
                        }else{
                            size=arr.length();
                        }
                        ArrayList<CityList> lists=new ArrayList<CityList>();
                        for (int i = 0; i < size; i++) {
                            // Each string becomes a CityList with id -1; for example, an array of
                            // two strings yields two spinner items.
                            CityList invoiceList = new CityList("-1",arr.get(i).toString());
                            lists.add(invoiceList);
                        }
                        // This replaces the spinner items, but inv_content_str keeps its old value
                        // until the spinner fires onItemSelected again.
                        addSpinnerAdapter.setDatas(lists); //保存数据
                        addSpinnerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InvoiceListActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InvoiceListActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //加载数据
    public void loadingInvoiceListData() {
        showProgress(); // 显示进度条
        String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_invoice&op=invoice_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApp.getLoginKey());
        params.put("progress","");  //参数为空，不能不加,否则请求参数时没有这个。
        RemoteDataHandler.asyncPost2(InvoiceListActivity.this, url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Closes the progress opened here or by loadingSaveInvoiceData before any result
                // handling, so it is also closed on failure.
                closeProgress();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        JSONObject obj = new JSONObject(json);
                        String invoice_list = obj.getString("invoice_list");
                        // The invoice_list JSON text is parsed by InvoiceList.newInstanceList and
                        // replaces the whole adapter data set.
                        ArrayList<InvoiceList> list = InvoiceList.newInstanceList(invoice_list);
                        invoiceListViewAdapter.setDatas(list);
                        invoiceListViewAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InvoiceListActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InvoiceListActivity.this, getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //注销Broadcast
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    //Broadcast Receiver
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only this action, so the check passes for every delivered intent
            // and triggers a full list reload.
            if (intent.getAction().equals("www.obtevo2.com")) {
                loadingInvoiceListData();
            }
        }
    };
    //注册Broadcast
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("www.obtevo2.com");
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }


    // RadioButton点击监听器，根据选择的类别显示或隐藏单位名称输入框
    class MyRadioButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            RadioButton btn = (RadioButton) v;
            // Both radio buttons share this listener; the clicked id picks the type and whether
            // the company name field is shown.
            switch (btn.getId()) {
                case R.id.add_invoice_geren: {
                    myAddInvoiceDialog.add_invoice_edit_danwei_name.setVisibility(View.GONE);
                    inv_title_select_srt = "person";
                }
                break;
                case R.id.add_invoice_danwei: {
                    myAddInvoiceDialog.add_invoice_edit_danwei_name.setVisibility(View.VISIBLE);
                    inv_title_select_srt = "company";
                }
                break;
                default:
                    break;
            }
        }
    }

}
