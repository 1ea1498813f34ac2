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
 * 收货地址管理列表：每行有“设为默认”“编辑”“删除”，操作交给 ItemOnclickLisenter（AddressListActivity），
 * 标记分别为 "moren"、"edit"、"delete"，位置为数据下标。列表由 PullRefreshListViewWrapper 通过
 * setAddressLists 共享。
 */
public class AddressListViewAdapterNew extends BaseAdapter {

	public interface ItemOnclickLisenter {
		void itemPostion(int postion, String Tag);
	}

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AddressList> addressLists = new ArrayList<AddressList>();
	private ItemOnclickLisenter lisenter;

	public AddressListViewAdapterNew(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (context instanceof ItemOnclickLisenter) {
			lisenter = (ItemOnclickLisenter) context;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressListViewAdapter.AddressHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listivew_address_item, null);
			holder = new AddressListViewAdapter.AddressHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddressListViewAdapter.AddressHolder) convertView.getTag();
		}
		final AddressList bean = addressLists.get(position);
		final boolean isDefault = "1".equals(bean.getIs_default());
		holder.textTrueName.setText(bean.getTrue_name());
		holder.textMobPhone.setText(bean.getMob_phone());
		holder.textAddress.setText(bean.getArea_info() + bean.getAddress());
		holder.textDefault.setVisibility(isDefault ? View.VISIBLE : View.GONE);
		holder.imageSelected.setVisibility(View.GONE);
		holder.textEditRight.setVisibility(View.GONE);
		holder.llOperate.setVisibility(View.VISIBLE);
		holder.checkDefault.setChecked(isDefault);

		final AddressListViewAdapter.AddressHolder h = holder;
		holder.checkDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 勾选状态以服务器保存后重新加载的列表为准
				h.checkDefault.setChecked(isDefault);
				notifyItem(position, "moren");
			}
		});
		holder.textEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyItem(position, "edit");
			}
		});
		holder.textDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyItem(position, "delete");
			}
		});
		return convertView;
	}

	private void notifyItem(int position, String tag) {
		if (lisenter != null) {
			lisenter.itemPostion(position, tag);
		}
	}
}
