/*
 * Lists saved invoice titles with a delete icon on each row and deletes an entry on the server
 * after the user confirms in a dialog. getView shows title and content separated by a tab, and the
 * delete icon opens a confirmation whose positive button calls loadingDeleteData with that row's
 * inv_id. After a successful delete the adapter shows a toast, broadcasts the removal and asks the
 * hosting InvoiceListActivity to reload its list. The context passed in must therefore be both a
 * BaseActivity and an InvoiceListActivity.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.InvoiceList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.type.BuyStep1Activity;
import com.syvovio.bigdata.mllife.ui.type.InvoiceListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InvoiceListViewAdapter extends BaseAdapter
{
	private Context context;
	private MyApp myApp;
	private LayoutInflater inflater;
	private ArrayList<InvoiceList> datas;
	private BuyStep1Activity buyStep1Activity;
	public InvoiceList bean;
	public int jilu = -1;

	public InvoiceListViewAdapter(Context context, BuyStep1Activity buyStep1Activity) 
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.buyStep1Activity = buyStep1Activity;
		// The login key for the delete request is read from this application object.
		myApp = (MyApp) context.getApplicationContext();
	}

	@Override
	public int getCount() 
	{
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public ArrayList<InvoiceList> getDatas()
	{
		return datas;
	}

	public void setDatas(ArrayList<InvoiceList> datas) 
	{
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{

			convertView = inflater.inflate(R.layout.listivew_invoice_item,null);

			holder = new ViewHolder();

			holder.textContext = (TextView) convertView.findViewById(R.id.textContext);
			holder.deleteID = (ImageView) convertView.findViewById(R.id.deleteID);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final InvoiceList invoiceList = datas.get(position);
		holder.textContext.setText(invoiceList.getInv_title() + "\t" + invoiceList.getInv_content());

		// An inv_id of "-1" marks a row that cannot be deleted, so its icon is hidden; a view that
		// is gone receives no clicks, so the listener below does nothing for it.
		if("-1".equals(invoiceList.getInv_id()))
		{
			holder.deleteID.setVisibility(View.GONE);
		}
		else
		{
			holder.deleteID.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each bind so it captures this row's invoiceList rather than
		// the one a recycled row showed before.
		holder.deleteID.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getText(R.string.text_make_prompt))
						.setMessage(context.getText(R.string.text_make_message_prompt))
						.setNegativeButton(context.getText(R.string.text_cancel),
										   new DialogInterface.OnClickListener()
										   {
											   // Cancel only closes the dialog; nothing is sent.
											   public void onClick(DialogInterface dialog, int whichButton)
											   {
											   }
										   })
						.setPositiveButton(context.getText(R.string.text_right),
										   new DialogInterface.OnClickListener()
										   {
											   public void onClick(DialogInterface dialog, int whichButton)
											   {
												   loadingDeleteData("https://www.shop.example/mobile/v_5.7.2/index.php?act=member_invoice&op=invoice_del",invoiceList.getInv_id());
											   }
										   }).create().show();
			}
		});
		return convertView;
	}

	public void loadingDeleteData(final String url,final String inv_id)
	{
		// Request parameters are the login key, the id to delete and an empty progress value.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("inv_id", inv_id);
		params.put("progress", "");
		// asyncPost2 takes a BaseActivity, so a context of any other type fails at this cast with
		// a ClassCastException.
		RemoteDataHandler.asyncPost2(((BaseActivity)context), url, params, new RemoteDataHandler.Callback()
		{
			@Override
			public void dataLoaded(ResponseData data)
			{
				if (data.getCode() == 200)
				{
					final String json = data.getJson();
					// A body of exactly "1" means success, which runs three steps in order: a
					// toast, a broadcast carrying the deleted invoice_id with invoice_name
					// "delete", and a reload of the list through the hosting activity.
					if ("1".equals(json))
					{
						Toast.makeText(context, context.getString(R.string.make_success_prompt), Toast.LENGTH_SHORT).show();
						
						Intent mIntent = new Intent("www.obtevo.com");
						mIntent.putExtra("invoice_id", inv_id);
						mIntent.putExtra("invoice_name", "delete");
						context.sendBroadcast(mIntent);
					
						((InvoiceListActivity)context).loadingInvoiceListData();
					}
					
					// The body is also parsed as a JSON object so a server error message can be
					// shown; a body that is not an object, such as the bare "1", makes the parse
					// throw, and that exception is caught and printed.
					try
					{
						JSONObject obj2 = new JSONObject(json);
						if (!obj2.isNull("error"))
						{
							Toast.makeText(context, obj2.getString("error"),Toast.LENGTH_SHORT).show();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				else
				{
					// Any response code other than 200 shows a generic loading-failure toast.
					Toast.makeText(context, context.getString(R.string.datas_loading_fail_prompt), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	class ViewHolder
	{
		TextView textContext;
		ImageView deleteID;
	}
}
