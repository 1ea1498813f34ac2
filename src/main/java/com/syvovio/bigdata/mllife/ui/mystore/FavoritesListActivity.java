package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.homeui.utils.PicassoLoader;
import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.ui.type.GoodsDetailsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏(商品收藏列表)：分页加载，点击进入商品详情，可取消收藏
 */
public class FavoritesListActivity extends BaseActivity {

	private MyApp myApp;
	private ListView listView;
	private TextView emptyText;
	private FavoritesAdapter adapter;
	private ArrayList<Favorites> favoritesList = new ArrayList<Favorites>();

	/** 当前页 */
	private int pageNo = 1;
	private boolean hasMore = false;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_list_layout);
		myApp = (MyApp) getApplication();
		listView = (ListView) findViewById(R.id.favorites_listview);
		emptyText = (TextView) findViewById(R.id.favorites_empty_text);
		adapter = new FavoritesAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Favorites bean = favoritesList.get(position);
				Intent intent = new Intent(FavoritesListActivity.this, GoodsDetailsActivity.class);
				intent.putExtra("goods_id", bean.goods_id);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底部时加载下一页
				if (hasMore && !loading && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadFavoritesList(pageNo + 1);
				}
			}
		});
		loadFavoritesList(1);
	}

	/**
	 * 加载收藏列表
	 */
	public void loadFavoritesList(final int page) {
		loading = true;
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_list&curpage="
				+ page + "&page=10";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				loading = false;
				if (data.getCode() == 200) {
					try {
						JSONObject obj = new JSONObject(data.getJson());
						if (!obj.isNull("error")) {
							showToast(obj.getString("error"));
						} else {
							ArrayList<Favorites> list = Favorites.newInstanceList(obj.optString("favorites_list", "[]"));
							if (page == 1) {
								favoritesList.clear();
							}
							favoritesList.addAll(list);
							pageNo = page;
							hasMore = data.isHasMore();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(getString(R.string.datas_loading_fail_prompt));
					}
				} else {
					showToast(getString(R.string.datas_loading_fail_prompt));
				}
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(favoritesList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * 取消收藏
	 */
	public void deleteFavorites(final Favorites bean) {
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_favorites&op=favorites_del";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("fav_id", bean.fav_id);
		RemoteDataHandler.asyncPost2(this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					if ("1".equals(json)) {
						favoritesList.remove(bean);
						adapter.notifyDataSetChanged();
						emptyText.setVisibility(favoritesList.isEmpty() ? View.VISIBLE : View.GONE);
						showToast("已取消收藏");
					} else {
						try {
							showToast(new JSONObject(json).optString("error", "取消收藏失败"));
						} catch (JSONException e) {
							showToast("取消收藏失败");
						}
					}
				} else {
					showToast(getString(R.string.datas_loading_fail_prompt));
				}
			}
		});
	}

	/**
	 * 收藏的商品
	 */
	static class Favorites {
		String fav_id;
		String goods_id;
		String goods_name;
		String goods_price;
		String goods_image_url;

		static ArrayList<Favorites> newInstanceList(String json) throws JSONException {
			ArrayList<Favorites> list = new ArrayList<Favorites>();
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Favorites bean = new Favorites();
				bean.fav_id = obj.optString("fav_id");
				bean.goods_id = obj.optString("goods_id");
				bean.goods_name = obj.optString("goods_name");
				bean.goods_price = obj.optString("goods_price");
				bean.goods_image_url = obj.optString("goods_image_url");
				list.add(bean);
			}
			return list;
		}
	}

	class FavoritesAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		FavoritesAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return favoritesList.size();
		}

		@Override
		public Object getItem(int position) {
			return favoritesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.favorites_list_item, parent, false);
				holder = new ViewHolder();
				holder.goodsImg = (ImageView) convertView.findViewById(R.id.fav_goods_img);
				holder.goodsName = (TextView) convertView.findViewById(R.id.fav_goods_name);
				holder.goodsPrice = (TextView) convertView.findViewById(R.id.fav_goods_price);
				holder.deleteBtn = (Button) convertView.findViewById(R.id.fav_delete_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Favorites bean = favoritesList.get(position);
			holder.goodsName.setText(bean.goods_name);
			holder.goodsPrice.setText("￥" + bean.goods_price);
			PicassoLoader.ImageLoder(context, bean.goods_image_url, holder.goodsImg);
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFavorites(bean);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView goodsImg;
			TextView goodsName;
			TextView goodsPrice;
			Button deleteBtn;
		}
	}
}
