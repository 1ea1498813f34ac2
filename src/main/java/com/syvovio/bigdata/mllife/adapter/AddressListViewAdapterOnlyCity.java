package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.AddressList;

import java.util.ArrayList;

/**
 * 商品详情“配送至”弹框里的地址列表：只显示地区和详细地址，默认地址（当前配送地址）打勾。
 * 行点击由列表的 OnItemClickListener 处理。列表由 PullRefreshListViewWrapperView 通过
 * setAddressLists 共享。
 */
public class AddressListViewAdapterOnlyCity extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<AddressList> addressLists = new ArrayList<AddressList>();

	public AddressListViewAdapterOnlyCity(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<AddressList> getAddressLists() {
		return addressLists;
	}

	public void setAddressLists(ArrayList<AddressList> addressLists) {
		this.addressLists = addressLists;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressListViewAdapter.AddressHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_address_item, null);
			holder = new AddressListViewAdapter.AddressHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressListViewAdapter.AddressHolder) convertView.getTag();
		}
		AddressList bean = addressLists.get(position);
		boolean isDefault = "1".equals(bean.getIs_default());
		holder.llNamePhone.setVisibility(View.GONE);
		holder.textAddress.setText(bean.getArea_info() + bean.getAddress());
		holder.textDefault.setVisibility(isDefault ? View.VISIBLE : View.GONE);
		holder.imageSelected.setVisibility(isDefault ? View.VISIBLE : View.INVISIBLE);
		holder.textEditRight.setVisibility(View.GONE);
		holder.llOperate.setVisibility(View.GONE);
		return convertView;
	}
}
