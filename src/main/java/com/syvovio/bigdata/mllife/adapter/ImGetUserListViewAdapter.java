/*
 * Binds chat user entries (IMUserList) to rows of the im_user_list_item layout, showing name,
 * avatar, an unread badge, the last message and its time. Rows are recycled through a ViewHolder
 * tag, and every text field is set on each bind, blank when its source is empty, so recycled rows
 * carry nothing over. The message_num map is only stored and handed back by its accessors; the
 * badge reads the count from each bean instead.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.IMUserList;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ImGetUserListViewAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<IMUserList> datas;
	private LayoutInflater inflater;
	private HashMap<String, Integer> message_num = new HashMap<String, Integer>();

	public ImGetUserListViewAdapter(Context context)
	{
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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

	public ArrayList<IMUserList> getDatas()
	{
		return datas;
	}

	public void setDatas(ArrayList<IMUserList> datas)
	{
		// Kept by reference without a refresh; callers must call notifyDataSetChanged after
		// setting the list.
		this.datas = datas;
	}

	public HashMap<String, Integer> getMessage_num() 
	{
		return message_num;
	}

	public void setMessage_num(HashMap<String, Integer> message_num)
	{
		this.message_num = message_num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.im_user_list_item, null);
			holder = new ViewHolder();
			holder.imagePic = (ImageView)convertView.findViewById(R.id.imagePic);
			holder.textMemberName = (TextView)convertView.findViewById(R.id.textMemberName);
			holder.textTime = (TextView)convertView.findViewById(R.id.textTime);
			holder.textMessageNum = (TextView)convertView.findViewById(R.id.textMessageNum);
			holder.textLastMsg = (TextView) convertView.findViewById(R.id.tv_content);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		IMUserList bean = datas.get(position);

		holder.textMemberName.setText(bean.getU_name());
		// Entries with one fixed store name show the app launcher icon instead of a downloaded
		// avatar.
		if("goushihui".equals(bean.getStore_name()))
		{
			holder.imagePic.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_launcher));
		}
		else
		{
			PicassoLoader.HeadImageLoder(context,bean.getAvatar(),holder.imagePic);
		}
		
		// Badge rules: hidden for zero or negative counts, the plain number from 1 to 9, and the
		// number followed by a plus sign above 9, so 12 shows as 12+ rather than being capped.
		if(bean.getNew_message_num()> 0)
		{
			if(bean.getNew_message_num() > 9 )
			{
				holder.textMessageNum.setText(bean.getNew_message_num()+"+");
			}
			else
			{
				holder.textMessageNum.setText(""+bean.getNew_message_num());
			}
			holder.textMessageNum.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.textMessageNum.setVisibility(View.GONE);
		}
		
		// Setting empty text explicitly clears any message left in a recycled row by the previous
		// item; the time field below follows the same rule.
		if(StringUtil.isEmpty(bean.getMsg_one_info()))
		{
			holder.textLastMsg.setText("");
		}
		else
		{
			holder.textLastMsg.setText(bean.getMsg_one_info());
		}
		
		if(StringUtil.isEmpty(bean.getTime())){
			holder.textTime.setText("");
		}else{
			holder.textTime.setText(bean.getTime());
		}
		
		return convertView;
	}

	class ViewHolder
	{
		ImageView imagePic;
		TextView textMemberName,textLastMsg,textTime;
		TextView textMessageNum;
	}
}
