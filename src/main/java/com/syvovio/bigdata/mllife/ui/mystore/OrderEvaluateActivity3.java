/*
 * Builds an order-review screen where each reviewable item gets a star rating, a text comment and
 * up to four uploaded photos, and the whole review is sent in one post. onCreate reads the order
 * from the launching Intent and calls initItem, which inflates one row per item and stores a
 * ViewHolder as each row's tag. onClick reads those tags back to assemble the form fields. Photos
 * follow a separate path: tapping a grid's "+" tile records that grid's ImgAdapter in mImgAdapter,
 * then uploadImg(Uri, String) prepares the file in CropTask and uploadImg(String) uploads it and
 * adds the returned name to that adapter.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PhotoActivity;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.model.OrderGoodsList3;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluateActivity3 extends PhotoActivity implements
		View.OnClickListener {
	public static final int REQUEST_CODE = 102;
	/**
	 * Marker stored in PhotoPath.localPath to tag the "+" tile; any other localPath is a real
	 * picked image.
	 */
	final private String SELECT = "select";
	private Button evaBtn;
	private LinearLayout evaLinearLayout;
	/**
	 * Comes from the "goodsList" Intent extra and may be null, which initItem tolerates by adding
	 * no rows.
	 */
	private List<OrderGoodsList3> goodsList;
	private boolean is_virtual = false;
	private String orderNum;
	/**
	 * 1 marks a follow-up review: the store ratings and per-item stars are hidden and onClick
	 * skips the store-score checks.
	 */
	private int again_evaluate = 0;
	private CheckBox anonyCheckBox;

	/**
	 * Store-level ratings sent as store_deliverycredit and store_servicecredit, in that order,
	 * only on a first review.
	 */
	private RatingBar score_ratingbar_1, score_ratingbar_2;
	private LinearLayout shop_comment;
	private TextView comment_1, comment_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_evaluate_layout);
		sysCrop = false;
		titleFragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.title_fragment);
		evaBtn = (Button) findViewById(R.id.order_evaluate_btn);
		anonyCheckBox = (CheckBox) findViewById(R.id.order_evaluate_nm_checkbox);

		evaLinearLayout = (LinearLayout) findViewById(R.id.evaluate_layout);
		goodsList = new ArrayList<OrderGoodsList3>();

		Intent intent = getIntent();
		again_evaluate = intent.getIntExtra("again_evaluate", 0);
		goodsList = (List<OrderGoodsList3>) intent
				.getSerializableExtra("goodsList");
		orderNum = intent.getStringExtra("orderNum");
		is_virtual = intent.getBooleanExtra("is_virtual", false);
		
		evaBtn.setOnClickListener(this);

		score_ratingbar_1 = (RatingBar) findViewById(R.id.score_ratingbar_1);
		score_ratingbar_2 = (RatingBar) findViewById(R.id.score_ratingbar_2);

		shop_comment = (LinearLayout) findViewById(R.id.shop_comment);

		comment_1 = (TextView) findViewById(R.id.comment_1);
		comment_2 = (TextView) findViewById(R.id.comment_2);

		// A follow-up review only adds text and photos, so the store rating block is hidden and no
		// rating listeners are attached.
		if (again_evaluate == 1) {
			titleFragment.setTitleTxt("追加评价");
			shop_comment.setVisibility(View.GONE);
		} else {
			// Starting at zero lets onClick detect that the user never touched a store rating.
			score_ratingbar_1.setRating(0.00f);
			score_ratingbar_2.setRating(0.00f);
			score_ratingbar_1
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							Log.d("点击的星星数---->", "rating=" + rating);
							// A tap that clears the bar to 0 is raised back to 1. The only zero
							// onClick can still see is the initial unrated state.
							if (rating == 0) {
								ratingBar.setRating(1);
								comment_1.setText("评价:非常不满意");
							} else if (rating == 1) {
								comment_1.setText("评价:非常不满意");
							} else if (rating == 2) {
								comment_1.setText("评价:不满意");
							} else if (rating == 3) {
								comment_1.setText("评价:一般般");
							} else if (rating == 4) {
								comment_1.setText("评价:比较满意");
							} else if (rating == 5) {
								comment_1.setText("评价:非常满意");
							}
						}
					});
			score_ratingbar_2
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							Log.d("点击的星星数---->", "rating=" + rating);
							if (rating == 0) {
								ratingBar.setRating(1);
								comment_2.setText("评价:非常不满意");
							} else if (rating == 1) {
								comment_2.setText("评价:非常不满意");
							} else if (rating == 2) {
								comment_2.setText("评价:不满意");
							} else if (rating == 3) {
								comment_2.setText("评价:一般般");
							} else if (rating == 4) {
								comment_2.setText("评价:比较满意");
							} else if (rating == 5) {
								comment_2.setText("评价:非常满意");
							}
						}
					});
		}

		// Must run after goodsList and again_evaluate are read, because both decide which rows are
		// built and whether their stars show.
		initItem();

	}

	/**
	 * 初始化
	 * */
	private void initItem() {
		// Each kept item adds exactly one child to evaluate_layout. onClick later walks those
		// children by index, so the row order follows the kept entries of goodsList.
		if (goodsList != null && goodsList.size() > 0) {
			for (int i = 0; i < goodsList.size(); i++) {
				if ("7".equals(goodsList.get(i).getGoods_type())
						|| "5".equals(goodsList.get(i).getGoods_type())
						|| "100".equals(goodsList.get(i).getGoods_type())) { // 这些商品类型不参与评价
					continue;
				}
				// Inflating with attachToRoot false gives back the row itself, which is then added
				// explicitly after its ViewHolder is set as the tag.
				View convertView = getLayoutInflater().inflate(
						R.layout.order_evaluate_item, evaLinearLayout, false);
				
				if(again_evaluate==1){
					convertView.findViewById(R.id.score_ratingbar_layout).setVisibility(View.GONE);
				}
				
				
				ViewHolder vh = new ViewHolder();
				vh.imageGoodsPic = (ImageView) convertView
						.findViewById(R.id.imageGoodsPic);
				vh.textGoodsName = (TextView) convertView
						.findViewById(R.id.textGoodsName);
				vh.imageZengIco = (ImageView) convertView
						.findViewById(R.id.imageZengIco);
				vh.contentEditText = (EditText) convertView
						.findViewById(R.id.edit_text_content);
				vh.ratingBar = (RatingBar) convertView
						.findViewById(R.id.score_ratingbar);
				vh.photoGridView = (GridView) convertView
						.findViewById(R.id.grid_view);
				vh.comment = (TextView) convertView.findViewById(R.id.comment);

				vh.ratingBar
						.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rating, boolean fromUser) {
								Log.d("点击的星星数---->", "rating=" + rating);
								// Same mapping as the store bars: 0 is bumped to 1, and whole
								// stars 1 to 5 pick the label shown under this row.
								if (rating == 0) {
									ratingBar.setRating(1);
									vh.comment.setText("评价:非常不满意");
								} else if (rating == 1) {
									vh.comment.setText("评价:非常不满意");
								} else if (rating == 2) {
									vh.comment.setText("评价:不满意");
								} else if (rating == 3) {
									vh.comment.setText("评价:一般般");
								} else if (rating == 4) {
									vh.comment.setText("评价:比较满意");
								} else if (rating == 5) {
									vh.comment.setText("评价:非常满意");
								}
							}
						});

				// onClick recovers every control of the row through this tag, so the tag must be
				// set on the row's root view.
				convertView.setTag(vh);
				evaLinearLayout.addView(convertView);
				// Each row gets its own adapter, starting with only the "+" tile, so photos never
				// mix between items.
				vh.photoGridView.setAdapter(new ImgAdapter());
				vh.textGoodsName.setText(goodsList.get(i).getGoods_name());
				// The goods id rides on the name view's tag and becomes the key suffix of that
				// row's form fields.
				vh.textGoodsName.setTag(goodsList.get(i).getGoods_id());
				PicassoLoader.ImageLoder(this, goodsList.get(i)
						.getGoods_image_url(), vh.imageGoodsPic);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int childCount;
		// The assignment inside the condition caches the row count for the loop below; with no
		// rows nothing is sent.
		if (evaLinearLayout == null
				|| (childCount = evaLinearLayout.getChildCount()) == 0) {
			return;
		}
		String url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_evaluate&op=add";
		if (is_virtual) {
			url = "https://www.mall.example/mobile/v_5.7.2/index.php?act=member_evaluate&op=add_vr";
		}
		// The login key goes on the query string rather than in paramMap, and is cut off again
		// before the URL is logged.
		url += "&key=" + ((MyApp) getApplication()).getLoginKey();

		final HashMap<String, String> paramMap = new HashMap<String, String>();

		int anony = 0;
		if (anonyCheckBox.isChecked()) {
			anony = 1;
		}

		paramMap.put("anony", anony + "");
		paramMap.put("order_id", orderNum);
		paramMap.put("again_evaluate", again_evaluate + "");

		for (int i = 0; i < childCount; i++) {
			View view_item = evaLinearLayout.getChildAt(i);
			ViewHolder vh = (ViewHolder) view_item.getTag();
			String goodsId = vh.textGoodsName.getTag().toString();
			// The cast drops any fractional part, so a rating of 3.5 is sent as "3".
			String goodsScore = (int) vh.ratingBar.getRating() + "";
			String content = vh.contentEditText.getText().toString().trim();

			ImgAdapter adapter = (ImgAdapter) vh.photoGridView.getAdapter();
			List<PhotoPath> utlList = adapter.getUrlList();
			/**
			 * 上传多张文件
			 * */
			if (utlList != null && utlList.size() > 0) {
				// Names are joined with a leading comma that replaceFirst then removes; for remote
				// names a and b, ",a,b" becomes "a,b".
				String urlString = "";
				for (PhotoPath path : utlList) {
					if (!StringUtil.isEmpty(path.remoteName)) {
						urlString += "," + path.remoteName;
					}
				}
				urlString = urlString.replaceFirst(",", "");
				paramMap.put("evaluate_image_" + goodsId, urlString);
			}
			// Fields are keyed per item, e.g. goods id 12 yields goods_12_score_ and
			// goods_12_comment_.
			paramMap.put("goods_" + goodsId + "_score_", goodsScore + "");
			paramMap.put("goods_" + goodsId + "_comment_", content);
		}

		// The store scores are checked after the item fields are filled in, but returning here
		// still means nothing is posted.
		if (again_evaluate != 1) {
			if (score_ratingbar_1.getRating() == 0) {
				Toast.makeText(this, "您还没有选择物流服务评价",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				int score_1 = (int) score_ratingbar_1.getRating();
				paramMap.put("store_deliverycredit", score_1 + "");
			}

			if (score_ratingbar_2.getRating() == 0) {
				Toast.makeText(this, "您还没有选择服务态度评价",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				int score_2 = (int) score_ratingbar_2.getRating();
				paramMap.put("store_servicecredit", score_2 + "");
			}
		}

		// 日志中不输出登录key
		Log.i("evaluate", url.substring(0, url.indexOf("&key=")));
		RemoteDataHandler.asyncPost2(this, url, paramMap,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						if (data.getCode() == 200) {
							// A body containing a colon is parsed as a JSON object and only its
							// "error" text is shown, leaving the screen open. Any other body is
							// shown as-is and treated as success.
							if (data.getJson().contains(":")) {
								JSONObject jsonObj;
								try {
									jsonObj = new JSONObject(data.getJson());
									if (!jsonObj.isNull("error")) {
										Toast.makeText(OrderEvaluateActivity3.this,
												jsonObj.getString("error"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(
											OrderEvaluateActivity3.this,
											getString(R.string.datas_loading_fail_prompt),
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(OrderEvaluateActivity3.this,
										data.getJson(), Toast.LENGTH_SHORT)
										.show();
								// RESULT_OK lets the calling screen know the review went through
								// before this one closes.
								setResult(Activity.RESULT_OK);
								finish();
							}
						} else {
							Toast.makeText(
									OrderEvaluateActivity3.this,
									getString(R.string.datas_loading_fail_prompt),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 图片剪切回调
	 * */
	public void uploadImg(Uri uri, String imagePath) {
		// The progress shown here is closed in CropTask.onPostExecute on failure, or by the upload
		// callback once the upload finishes.
		showProgress();
		CropTask cropTask = new CropTask(imagePath);
		cropTask.execute(uri);
	}

	/**
	 * Runs the inherited image preparation off the main thread, then hands imgPath to the upload
	 * on the main thread.
	 */
	class CropTask extends AsyncTask<Uri, Void, Void> {

		String imgPath;
		Exception error;

		public CropTask(String imgPath) {
			this.imgPath = imgPath;
		}

		/**
		 * Exceptions are caught and kept, so onPostExecute can skip the upload of imgPath.
		 */
		protected Void doInBackground(Uri... params) {
			try {
				// Only the Uri is passed in; imgPath is used later, so the preparation is expected
				// to write its result there.
				getImgFileFormUri(OrderEvaluateActivity3.this, params[0]);
			} catch (Exception e) {
				Log.e("CropTask", "image preparation failed", e);
				error = e;
			}
			return null;
		}

		protected void onPostExecute(Void v) {
			if (error != null) {
				closeProgress();
				Toast.makeText(OrderEvaluateActivity3.this,
						getString(R.string.datas_loading_fail_prompt),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Resolves to the String overload, which does the actual network upload.
			uploadImg(imgPath);
		}

	}

	private ImgAdapter mImgAdapter;
	/**
	 * Limit of photos per item; the "+" tile is dropped once this many are uploaded.
	 */
	int photoCount = 4;

	/**
	 * 上传图片
	 * */
	public void uploadImg(String imagePath) {
		if (imagePath == null || "".equals(imagePath)) {
			Toast.makeText(this, "请选择图片或拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i("imagePath", imagePath);
		HashMap<String, String> params = new HashMap<String, String>();
		// Here the login key is a form field, unlike the review post, where it is on the URL.
		params.put("key", ((MyApp) getApplication()).getLoginKey());
		params.put("progress", "progress");

		HashMap<String, File> fileMap = new HashMap<String, File>();
		fileMap.put("file", new File(imagePath));

		RemoteDataHandler.asyncFilePost(this,
				"https://www.mall.example/mobile/v_5.7.2/index.php?act=member_evaluate&op=swfupload",
				params, fileMap, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// Progress is closed first on every response, so each early return and the
						// final toast leave no spinner.
						closeProgress();
						String failMessage = getString(R.string.datas_loading_fail_prompt);
						if (data.getCode() == 200) {
							String json = data.getJson();
							if (json != null && !"".equals(json)) {
								try {
									JSONObject obj = new JSONObject(json);

									if (!obj.isNull("state")) {
										if ("true".equals(obj.getString("state"))) {
											if (!obj.isNull("file_name")
													&& !"".equals(obj
															.getString("file_name"))) {
												String file_name = obj
														.getString("file_name");
												PhotoPath temp = new PhotoPath();
												temp.localPath = imagePath;
												temp.remoteName = file_name;
												// Inserting at size()-1 keeps the "+" tile last.
												// With photoCount 4, [p1,p2,p3,+] becomes
												// [p1,p2,p3,p4,+], size 5, and index 4, the "+", is
												// removed.
												mImgAdapter.getUrlList().add(
														mImgAdapter
																.getUrlList()
																.size() - 1,
														temp);
												if (mImgAdapter.getUrlList()
														.size() == (photoCount + 1)) {
													mImgAdapter.getUrlList()
															.remove(
																	photoCount); // 如果达到预设的数目，则取消掉+按钮
												}
												mImgAdapter
														.notifyDataSetChanged();
												// Only a true state with a non-empty file_name
												// reaches this return. Every other case falls
												// through to the failure toast, which carries the
												// server's message when the state is not true.
												return;
											}
										} else {
											if (!obj.isNull("message")
													&& !"".equals(obj
															.getString("message"))) {
												failMessage = obj
														.getString("message");
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						Toast.makeText(OrderEvaluateActivity3.this,
								failMessage, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 加载图片
	 * */
	public void loadImg(ImageView img, String imagePath) {
		// Decodes the whole file at full size, and any read failure is only logged, leaving the
		// ImageView unchanged.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(imagePath));
			img.setImageBitmap(BitmapFactory.decodeStream(fis));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 内部适配器
	 * */
	class ImgAdapter extends BaseAdapter {

		/**
		 * Always ends with the "+" tile while fewer than photoCount photos are held. onClick skips
		 * that tile when joining names because its remoteName stays unset.
		 */
		private List<PhotoPath> pathList = new ArrayList<PhotoPath>();

		public ImgAdapter() {
			pathList.add(new PhotoPath());// 先添加一个+按钮
		}

		public int getCount() {
			// getView inflates a new view per position and ignores convertView, so every
			// notifyDataSetChanged rebuilds all tiles.
			return pathList == null ? 0 : pathList.size();
		}

		public Object getItem(int position) {
			return pathList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			PhotoPath photoPath = pathList.get(position);
			View view = getLayoutInflater().inflate(
					R.layout.evaluate_photo_img, null);
			ImageView evaImage = (ImageView) view.findViewById(R.id.img_eva);
			ImageView deleteImage = (ImageView) view
					.findViewById(R.id.img_eva_delete);
			if (!SELECT.equals(photoPath.localPath)) {
				loadImg(evaImage, photoPath.localPath);
				deleteImage.setVisibility(View.VISIBLE);
				deleteImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is fixed when the view is built. This is sound only because
						// notifyDataSetChanged rebuilds every tile after the removal.
						pathList.remove(position);

						// This restores the "+" tile removed when the grid filled up. From
						// [p1,p2,p3,p4], deleting p2 leaves [p1,p3,p4], size 3, last not the
						// marker, so a "+" is appended.
						if (pathList.size() == (photoCount - 1)
								&& (!(SELECT.equals(pathList.get(
										pathList.size() - 1).localPath)))) {
							// pathList须保证有一个+按钮
							PhotoPath pt = new PhotoPath();
							pathList.add(pt);
						}
						notifyDataSetChanged();
					}
				});

			} else {
				evaImage.setImageResource(R.drawable.select_photo);
				deleteImage.setVisibility(View.GONE);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records which row's grid asked for a photo, so the upload callback adds
						// the result to this adapter. A later tap on another grid replaces it.
						mImgAdapter = ImgAdapter.this;
						// The timestamp gives each pick its own file name in the image cache
						// directory.
						showSelectPhotoDialog(Constants.CACHE_DIR_IMAGE + "/"
								+ System.currentTimeMillis() + ".jpg");
					}
				});
			}
			return view;
		}

		public List<PhotoPath> getUrlList() {
			return pathList;
		}
		
		
	}

	class PhotoPath {
		/**
		 * localPath defaults to the SELECT marker, so a new PhotoPath is the "+" tile until a real
		 * path is set. remoteName holds the server file name once uploaded.
		 */
		String localPath = SELECT, remoteName;
	}

	/**
	 * Held as each row's tag so onClick can read the row's widgets without searching by id again.
	 */
	public class ViewHolder {
		ImageView imageGoodsPic;
		TextView textGoodsName;
		ImageView imageZengIco;
		EditText contentEditText;

		RatingBar ratingBar;// 评价星级
		GridView photoGridView;// 粘贴图片布局
		TextView comment;// 评价中文描写
	}

}
