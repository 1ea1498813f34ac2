/*
 * Hosts a SubjectPage for one subject area, picked by the subject_id extra, below a title bar with
 * back and cart buttons. onCreate adds the page's view and gives it an AddCartAnim tied to the
 * cart count text. It then lets readyData read the extras and build the page URL from the subject
 * id and the city code, and asks the page to load. Every onResume refreshes the cart label from
 * the app-wide cartNum. onDestroy releases the page before the activity.
 */
package com.obtevo.features.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.ui.cart.CartActivity;
import com.obtevo.utils.StringUtil;

public class SubjectActivity extends BaseActivity {

	private LinearLayout mSubjectLayout;

	private String subjectId; //专区编号

	private String url;

	private ImageView backImageBtn;
	private TextView titleTextView;
	private ImageView imgCart;
	private TextView cartNumTextView;

	private SubjectPage mSubjectPage;

	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_layout);
		myApp = (MyApp) getApplication();
		mSubjectLayout = (LinearLayout) findViewById(R.id.subject_page_layout);
		backImageBtn = (ImageView) findViewById(R.id.imageBack);
		backImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cartNumTextView = (TextView) findViewById(R.id.cart_num_txt);
		mSubjectLayout = (LinearLayout) findViewById(R.id.subject_page_layout);
		titleTextView = (TextView) findViewById(R.id.top_title);
		imgCart = (ImageView) findViewById(R.id.img_cart);
		//添加Page视图
		mSubjectPage = new SubjectPage(this);
		mSubjectLayout.addView(mSubjectPage.getView());
		mSubjectPage.setAddCartAnim(new AddCartAnim(this,cartNumTextView));
		// Must run after titleTextView is found, because it sets the title, and before
		// setSubject_id and setSubjectUrl, which read the fields it fills.
		readyData();
		mSubjectPage.setSubject_id(subjectId);
		mSubjectPage.setSubjectUrl(url);
		// 加载数据
		mSubjectPage.loadData();
		// The page is asked to load a second time, 100 ms later, via a runnable posted on the
		// layout's queue.
		mSubjectLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSubjectPage.loadData();
			}
		},100);

		imgCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SubjectActivity.this, CartActivity.class);
				intent.putExtra("goods","goods");
				startActivity(intent);
			}
		});
	}

	//初始化专区数据
	private void readyData(){
		subjectId = getIntent().getStringExtra("subject_id");
		String subjectName = getIntent().getStringExtra("subject_name");
		if (!StringUtil.isEmpty(subjectName)){
			titleTextView.setText(subjectName);
		}
		// A missing subject_id extra is concatenated as the text null.
		url = "http://www.shophost.example/mobile/v_5.7.2/index.php?act=index&op=specialV1&special_id="+subjectId
				+"&city_id="+myApp.getCityCode();
	}
	/**
	 * An empty cartNum hides the label; otherwise the label shows it with a currency sign, so
	 * "12.5" displays as ￥12.5. It runs on every resume, so changes made on other screens appear
	 * when the user returns.
	 */
	public void updateCartNum() {
		if (StringUtil.isEmpty(myApp.cartNum)) {
			cartNumTextView.setVisibility(View.GONE);
		} else {
			cartNumTextView.setVisibility(View.VISIBLE);
			cartNumTextView.setText("￥" + myApp.cartNum);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		updateCartNum();
	}

	@Override
	protected void onDestroy() {
		// The page is released before super.onDestroy, while the activity is still intact.
		mSubjectPage.destroy();
		super.onDestroy();
	}
}
