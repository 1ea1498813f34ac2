package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.AddressList;

import java.util.ArrayList;

/**
 * 下单时选择收货地址的列表：当前选中的地址打勾，点击一行选中该地址，点击“编辑”修改该地址。
 * 列表由 PullRefreshListViewWrapper 通过 setAddressLists 共享。
 */
public class AddressListViewAdapter extends BaseAdapter {

	/**
	 * 行点击回调，由传入的 Context（BuyAddressListActivity）实现。
	 */
	public interface OnItemClickLisenter {
		void onItemClick(int postion);

		void onItemEditAddress(int postion);
	}

	private LayoutInflater inflater;
	private ArrayList<AddressList> addressLists = new ArrayList<AddressList>();
	private OnItemClickLisenter lisenter;
	/** 已选中的行，-99 表示没有 */
	private int selectPostion = -99;

	public AddressListViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		if (context instanceof OnItemClickLisenter) {
			lisenter = (OnItemClickLisenter) context;
		}
	}

	public ArrayList<AddressList> getAddressLists() {
		return addressLists;
	}

	public void setAddressLists(ArrayList<AddressList> addressLists) {
		this.addressLists = addressLists;
	}

	public void setSelectPostion(int selectPostion) {
		this.selectPostion = selectPostion;
	}

	@Override
	public int getCount() {
		return addressLists == null ? 0 : addressLists.size();
	}

	@Override
	public Object getItem(int position) {
		return addressLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_address_item, null);
			holder = new AddressHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		AddressList bean = addressLists.get(position);
		holder.textTrueName.setText(bean.getTrue_name());
		holder.textMobPhone.setText(bean.getMob_phone());
		holder.textAddress.setText(bean.getArea_info() + bean.getAddress());
		holder.textDefault.setVisibility("1".equals(bean.getIs_default()) ? View.VISIBLE : View.GONE);
		holder.imageSelected.setVisibility(position == selectPostion ? View.VISIBLE : View.INVISIBLE);
		holder.textEditRight.setVisibility(View.VISIBLE);
		holder.llOperate.setVisibility(View.GONE);

		holder.textEditRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lisenter != null) {
					lisenter.onItemEditAddress(position);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPostion = position;
				notifyDataSetChanged();
				if (lisenter != null) {
					lisenter.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	static class AddressHolder {
		ImageView imageSelected;
		LinearLayout llNamePhone, llOperate;
		TextView textTrueName, textMobPhone, textDefault, textAddress, textEditRight;
		android.widget.CheckBox checkDefault;
		TextView textEdit, textDelete;

		AddressHolder(View view) {
			imageSelected = (ImageView) view.findViewById(R.id.imageSelected);
			llNamePhone = (LinearLayout) view.findViewById(R.id.llNamePhone);
			llOperate = (LinearLayout) view.findViewById(R.id.llOperate);
			textTrueName = (TextView) view.findViewById(R.id.textTrueName);
			textMobPhone = (TextView) view.findViewById(R.id.textMobPhone);
			textDefault = (TextView) view.findViewById(R.id.textDefault);
			textAddress = (TextView) view.findViewById(R.id.textAddress);
			textEditRight = (TextView) view.findViewById(R.id.textEditRight);
			checkDefault = (android.widget.CheckBox) view.findViewById(R.id.checkDefault);
			textEdit = (TextView) view.findViewById(R.id.textEdit);
			textDelete = (TextView) view.findViewById(R.id.textDelete);
		}
	}
}
