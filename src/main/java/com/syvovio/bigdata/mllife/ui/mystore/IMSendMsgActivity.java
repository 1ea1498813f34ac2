/*
 * Runs a one-to-one chat screen with the peer named by the t_id and t_name extras. Outgoing text
 * or images are added to imMsgLists at once with send status 0 and then posted to the server. On
 * success, the server's msg JSON goes to the app's socket WebView through node_send_msg, and the
 * status becomes 1, or -1 on any failure. Incoming messages arrive as get_msg broadcasts; they are
 * filtered to this peer, sorted, appended and acknowledged through node_del_msg. The peer's member
 * info is loaded at start and gates the history screen. An optional msg_head extra adds a goods or
 * order card whose button sends its details as text.
 */
package com.syvovio.bigdata.mllife.ui.mystore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.adapter.SendMsgListViewAdapter;
import com.syvovio.bigdata.mllife.adapter.SmiliesViewAdapter;
import com.syvovio.bigdata.mllife.common.ComparatorMsg;
import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.common.PathUtil;
import com.syvovio.bigdata.mllife.common.PhotoActivity;
import com.syvovio.bigdata.mllife.handler.RemoteDataHandler;
import com.syvovio.bigdata.mllife.im.MsgHeadModel;
import com.syvovio.bigdata.mllife.model.IMMemberInFo;
import com.syvovio.bigdata.mllife.model.IMMsgList;
import com.syvovio.bigdata.mllife.model.ResponseData;
import com.syvovio.bigdata.mllife.model.SmiliesList;
import com.syvovio.bigdata.mllife.ui.custom.MyGridView;
import com.obtevo.fragment.TitleFragment;
import com.obtevo.fragment.TitleFragment.RightOpListener;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.DensityUtil;
import com.obtevo.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSendMsgActivity extends PhotoActivity implements OnClickListener {

	/**
	 * This is the image-source panel toggled by img_send. Opening it hides gridViewSimilies, and
	 * opening the smilies grid hides it, so at most one of the two is shown after any toggle.
	 */
	private LinearLayout lltSelectImg;
	private Button chat_send, img_send, buttonSimilies;
	private EditText chat_editmessage;

	private ListView listViewGetUserList;
	private SendMsgListViewAdapter adapter;
	/**
	 * This list is handed to the adapter in onCreate. Every add or remove below is followed by
	 * adapter.notifyDataSetChanged() so the list view reflects it.
	 */
	private ArrayList<IMMsgList> imMsgLists;

	/**
	 * t_id is the peer id from the intent. It is used to filter incoming broadcasts, as the
	 * ongoing conversation id, and as the f_id sent with node_del_msg.
	 */
	private String t_id, t_name;
	private MyApp myApp;

	private MediaPlayer mediaPlayer;

	private MyGridView gridViewSimilies;

	/**
	 * The popup is created lazily on the first call to openSendFailMenu and reused afterwards.
	 * failViewHeight, copyView and failMsg are set there and read when positioning the popup and
	 * handling its clicks.
	 */
	private PopupWindow failMenuPop;
	private int failViewHeight;
	private View copyView;
	private IMMsgList failMsg;
	/**
	 * This stays null until GetUserInFo's callback parses a successful response. The history
	 * button checks it before opening.
	 */
	private IMMemberInFo imMemberInFo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_send_msg);

		sysCrop = false;
		squareCrop = false;

		titleFragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_fragment);
		myApp = (MyApp) getApplicationContext();
		t_id = getIntent().getStringExtra("t_id");
		t_name = getIntent().getStringExtra("t_name");

		chat_send = (Button) findViewById(R.id.chat_send);
		img_send = (Button) findViewById(R.id.img_send);
		chat_editmessage = (EditText) findViewById(R.id.chat_editmessage);
		listViewGetUserList = (ListView) findViewById(R.id.listViewGetUserList);
		lltSelectImg = (LinearLayout) findViewById(R.id.llt_img_select);
		buttonSimilies = (Button) findViewById(R.id.buttonSimilies);
		gridViewSimilies = (MyGridView) findViewById(R.id.gridViewSimilies);

		mediaPlayer = MediaPlayer.create(IMSendMsgActivity.this, R.raw.new_msg001);
		imMsgLists = new ArrayList<IMMsgList>();
		adapter = new SendMsgListViewAdapter(IMSendMsgActivity.this);
		adapter.setMemberId(myApp.getMember_id());
		adapter.setIMMsgList(imMsgLists);
		listViewGetUserList.setAdapter(adapter);

		adapter.setSmiliesLists(Constants.smiliesLists);
		adapter.notifyDataSetChanged();

		titleFragment.setTitleTxt(t_name);

		SmiliesViewAdapter smiliesViewAdapter = new SmiliesViewAdapter(IMSendMsgActivity.this);
		gridViewSimilies.setAdapter(smiliesViewAdapter);
		smiliesViewAdapter.setSmiliesLists(Constants.smiliesLists);
		smiliesViewAdapter.notifyDataSetChanged();

		buttonSimilies.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// peekDecorView returns null before the window's decor exists, so the keyboard is
				// only hidden when there is a window token to hide it from.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				if (gridViewSimilies.getVisibility() == View.VISIBLE) {
					gridViewSimilies.setVisibility(View.GONE);
				} else {
					gridViewSimilies.setVisibility(View.VISIBLE);
					lltSelectImg.setVisibility(View.GONE);
				}

			}
		});
		chat_editmessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gridViewSimilies.setVisibility(View.GONE);
				lltSelectImg.setVisibility(View.GONE);
			}
		});
		titleFragment.setOpTxt("聊天记录");
		titleFragment.setRightOpListener(new RightOpListener() {

			@Override
			public void onClick() {
				// A tap before the member-info response arrives, or after it returned an error,
				// shows a failure toast instead of opening the history screen.
				if (imMemberInFo == null) {

					showToast("获取客服信息失败，请返回重试");
				} else {

					Intent intent = new Intent(IMSendMsgActivity.this, IMSeeHistoryActivity.class);
					intent.putExtra("im_member_info", imMemberInFo);
					intent.putExtra("t_id", t_id);
					startActivity(intent);
				}
			}
		});
		listViewGetUserList.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gridViewSimilies.setVisibility(View.GONE);

				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles clicks after the panels close.
				return false;
			}
		});
		gridViewSimilies.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The smilie is inserted as its title text, with an ImageSpan covering the title's
				// full length. The EditText shows the picture, while getText().toString() still
				// yields the title, and that title is the text that gets sent.
				SmiliesList bean = (SmiliesList) gridViewSimilies.getItemAtPosition(position);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bean.getPath());
				ImageSpan imageSpan = new ImageSpan(IMSendMsgActivity.this, bitmap);
				SpannableString spannableString = new SpannableString(bean.getTitle());
				spannableString.setSpan(imageSpan, 0, bean.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				int index = chat_editmessage.getSelectionStart();// 获取光标所在位置
				Editable editable = chat_editmessage.getText();
				editable.insert(index, spannableString);
			}
		});

		// This request is made whether or not the main activity is initialised. Only its success
		// fills imMemberInFo and passes it to the adapter.
		GetUserInFo(myApp.getLoginKey(), t_id, "member_id");
		// If the main activity is not initialised, no send, image or text-change listeners are
		// attached, and goMainActivity is called instead.
		if (myApp.isMainInit()) {

			// Marks this peer as the ongoing conversation; onDestroy sets it back to "0".
			myApp.setOngOingID(t_id);

			String url = "file:///android_asset/im/im.html";
			// Loads the local im.html page into the shared WebView. The node_send_msg and
			// node_del_msg javascript calls below are later issued into this WebView.
			myApp.getSockeIOtWebView().loadUrl(url);

			// 点击发送文字消息
			chat_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String t_msg = chat_editmessage.getText().toString();

					// The field is cleared before the check, so rejected input is wiped too. Empty
					// text and the literal "null" both count as nothing to send.
					chat_editmessage.setText("");
					if (t_msg != null && !t_msg.equals("null") && !t_msg.equals("")) {

						// Type "0" marks text. uploadImg passes "1" for images, and
						// sendMsg(IMMsgList) routes every type other than "0" to sendImage.
						sendMsg(t_msg, "0");
					} else {
						Toast.makeText(IMSendMsgActivity.this, "请输入发送的内容", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 点 按加号按键,出现图片选择窗口

			img_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (lltSelectImg.getVisibility() == View.VISIBLE) {
						lltSelectImg.setVisibility(View.GONE);
					} else {
						lltSelectImg.setVisibility(View.VISIBLE);
						gridViewSimilies.setVisibility(View.GONE);
					}
				}
			});
			chat_editmessage.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// After each edit, exactly one of the two buttons is visible: img_send while
					// the field is empty, chat_send once it has text.
					if (StringUtil.isEmpty(chat_editmessage.getText())) {
						img_send.setVisibility(View.VISIBLE);
						chat_send.setVisibility(View.GONE);
					} else {
						img_send.setVisibility(View.GONE);
						chat_send.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// msg_head is optional. When present it is cast to MsgHeadModel and shown as a goods
			// or order card at the top of the list.
			Serializable headObject = this.getIntent().getSerializableExtra("msg_head");

			if (headObject != null) {
				setGoodsHead((MsgHeadModel) headObject);
			}
		} else {
			goMainActivity();
		}
	}

	/**
	 * Builds the message locally before any network call, stamped with the device clock in
	 * yyyy-MM-dd HH:mm:ss and given status 0, so the bubble appears at once. The server callback
	 * later sets that same object's status to 1 or -1. For images, msg is a local file path.
	 */
	public void sendMsg(String msg, String msg_type) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String scanningTime = formatter.format(curDate);

		IMMsgList imMsgList = new IMMsgList("0", myApp.getMember_id(), myApp.getMember_name(), t_id, t_name, msg,
				scanningTime, myApp.getMember_avatar(), msg_type);
		imMsgList.setSendStaus(0);
		imMsgLists.add(imMsgList);
		adapter.notifyDataSetChanged();
		// Scrolls to the end of the list so the new bubble is visible.
		listViewGetUserList.setSelection(imMsgLists.size());
		sendMsg(imMsgList);
	}

	/**
	 * Dispatches only on the message's own msg_type. This lets the failure menu resend a stored
	 * message by the same route it was first sent.
	 */
	public void sendMsg(IMMsgList msg) {
		if ("0".equals(msg.getMsg_type())) {
			sendTxt(msg);
		} else {
			sendImage(msg);
		}
	}

	/**
	 * Posts the text, then passes the response's msg field into the WebView as node_send_msg(...).
	 * The msg field must itself parse as a JSON object. Status becomes 1 only after the call is
	 * issued. A non-200 code or a failed parse of either the response or msg gives -1. In every
	 * case notifyDataSetChanged redraws the bubble.
	 */
	public void sendTxt(final IMMsgList imMsgList) {
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=send_msg";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApp.getLoginKey());
		params.put("t_id", imMsgList.getT_id());
		params.put("t_name", imMsgList.getT_name());
		params.put("t_msg", imMsgList.getT_msg());

		RemoteDataHandler.asyncPost2(null, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);

						Log.e("msg_json:", obj.toString());
						String msg = obj.getString("msg");
						Log.e("msg--->:", "javascript:node_send_msg(" + new JSONObject(msg + "") + ")");
						try {

							myApp.getSockeIOtWebView()
									.loadUrl("javascript:node_send_msg(" + new JSONObject(msg + "") + ")");
							imMsgList.setSendStaus(1);
						} catch (JSONException e) {
							e.printStackTrace();
							imMsgList.setSendStaus(-1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						imMsgList.setSendStaus(-1);
					}
				} else {
					imMsgList.setSendStaus(-1);
				}

				adapter.notifyDataSetChanged();
			}
		});
	}

	public void sendImage(final IMMsgList msgList) {

		// An empty or null path shows a toast and returns before any upload, leaving the message's
		// send status as it was.
		if (msgList.getT_msg() == null || "".equals(msgList.getT_msg())) {
			Toast.makeText(IMSendMsgActivity.this, "请选择图片或拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", ((MyApp) getApplication()).getLoginKey());
		params.put("t_id", t_id);
		params.put("t_name", t_name);

		// The image is uploaded as the multipart part named "file", next to the login key and the
		// peer fields in params.
		HashMap<String, File> fileMap = new HashMap<String, File>();
		fileMap.put("file", new File(msgList.getT_msg()));

		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=ImgUploadForChat";

		RemoteDataHandler.asyncFilePost(null, url, params, fileMap, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// A successful response is handled exactly as in sendTxt: msg is relayed through
				// node_send_msg and the status becomes 1. Otherwise the status becomes -1.
				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);
						String msg = obj.getString("msg");
						try {
							myApp.getSockeIOtWebView()
									.loadUrl("javascript:node_send_msg(" + new JSONObject(msg + "") + ")");
							msgList.setSendStaus(1);
						} catch (JSONException e) {
							e.printStackTrace();
							msgList.setSendStaus(-1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msgList.setSendStaus(-1);
					}
				} else {
					msgList.setSendStaus(-1);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	// 获取对方成员信息
	public void GetUserInFo(String key, String t_id, String t) {
		// onCreate calls this with t set to "member_id". A non-empty error field is shown as a
		// toast. Otherwise member_info is parsed into imMemberInFo and given to the adapter.
		// Non-200 codes and JSON errors change nothing, so imMemberInFo stays null.
		String url = "https://www.shop.example/mobile/v_5.7.2/index.php?act=member_chat&op=get_info";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("u_id", t_id);
		params.put("t", t);
		RemoteDataHandler.asyncPost2(IMSendMsgActivity.this, url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {

				if (data.getCode() == 200) {
					String json = data.getJson();
					try {
						JSONObject obj = new JSONObject(json);
						String error = obj.optString("error");
						if (!StringUtil.isEmpty(error)) {
							Toast.makeText(IMSendMsgActivity.this, error, Toast.LENGTH_SHORT).show();
						} else {
							String msg = obj.getString("member_info");
							imMemberInFo = IMMemberInFo.newInstanceList(msg);
							adapter.setImMemberInFo(imMemberInFo);
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});

	}

	/**
	 * Expects msg to be a JSON object whose values are message JSON strings. Every message's
	 * notification is cancelled by its m_id, but only messages whose f_id equals t_id are kept.
	 * For example, with three entries of which two come from this peer: three notifications are
	 * cancelled, two messages are sorted and appended, and the sound and vibration play once,
	 * because count moves from 1 to 2 after the first match.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ArrayList<IMMsgList> datas = new ArrayList<IMMsgList>();
			if (action.equals("get_msg")) {

				String msg = intent.getStringExtra("msg");

				if (msg != null && !msg.equals("{}") && !msg.equals("null")) {
					try {
						try {
							mediaPlayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mediaPlayer.setLooping(false);
						int count = 1;
						JSONObject obj = new JSONObject(msg);
						Iterator<?> itName = obj.keys();
						while (itName.hasNext()) {
							String ID = itName.next().toString();
							String str = obj.getString(ID);
							IMMsgList bean = IMMsgList.newInstanceList(str);
							myApp.getmNotificationManager().cancel(Integer.parseInt(bean.getM_id()));
							if (t_id.equals(bean.getF_id())) {
								datas.add(bean);
								if (count == 1) {
									mediaPlayer.start();
									Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									// The vibration pattern waits 100 ms, vibrates 400 ms, waits
									// 100 ms and vibrates 400 ms. A repeat index of -1 plays it
									// once.
									long[] pattern = { 100, 400, 100, 400 };
									vib.vibrate(pattern, -1);
									count += 1;
								}
							}
						}
						// Only this batch is sorted before appending. Messages already in
						// imMsgLists keep their positions.
						ComparatorMsg comparatorMsg = new ComparatorMsg();
						Collections.sort(datas, comparatorMsg);
						imMsgLists.addAll(datas);
						adapter.notifyDataSetChanged();
						listViewGetUserList.setSelection(imMsgLists.size());

						// After sorting, the last element supplies max_id, which is sent with this
						// peer's id to node_del_msg. Nothing is sent when no message matched this
						// peer.
						if (!(datas.size() == 0)) {
							JSONObject json = new JSONObject("{'max_id':" + datas.get(datas.size() - 1).getM_id()
									+ ",'f_id':" + t_id + "}");
							myApp.getSockeIOtWebView().loadUrl("javascript:node_del_msg(" + json + ")");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Registration happens in onStart and unregistration in onDestroy. The receiverRegistered
		// flag stops repeated onStart calls from registering the receiver a second time.
		registerBoradcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		// Resetting the ongoing id to "0" means this peer is no longer marked as open once the
		// screen is gone.
		myApp.setOngOingID("0");
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	/**
	 * Set on the first registration and not cleared by any code in this class, so later onStart
	 * calls return early.
	 */
	private boolean receiverRegistered;

	public void registerBoradcastReceiver() {
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("get_msg");
		// 注册广播
		if (Build.VERSION.SDK_INT >= 33) {
			// From API 33 onward, a receiver for a non-system action must state whether it is
			// exported. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
			this.registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	@Override
	public void uploadImg(String imagePath) {
		// Sends the file at imagePath as a type "1" message, which goes through sendImage.
		sendMsg(imagePath, "1");
	}

	@Override
	public void uploadImg(Uri uri, String imagePath) {

		// getImgFileFormUri runs off the main thread in CropTask. The upload of imagePath starts
		// only after that step finishes without an exception.
		CropTask cropTask = new CropTask(imagePath);
		cropTask.execute(uri);

	}

	/**
	 * Only params[0] is used. failed is written in doInBackground and read in onPostExecute, which
	 * AsyncTask runs on the UI thread after doInBackground returns. On an exception nothing is
	 * uploaded.
	 */
	class CropTask extends AsyncTask<Uri, Void, Void> {

		String imgPath;
		boolean failed;

		public CropTask(String imgPath) {
			this.imgPath = imgPath;
		}

		@Override
		protected Void doInBackground(Uri... params) {
			try {
				getImgFileFormUri(IMSendMsgActivity.this, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				closeProgress();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (failed) {
				return;
			}
			uploadImg(imgPath);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first sets a new timestamped .jpg path under CACHE_DIR_IMAGE and builds
		// vFile from imgPath. The parent directory is created unless the cancel button was tapped.
		setImgPath(Constants.CACHE_DIR_IMAGE + "/" + System.currentTimeMillis() + ".jpg");
		File vFile = new File(imgPath);

		if (v.getId() != R.id.btn_person_cancel && !vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}
		if (v.getId() == R.id.tv_camera) {
			Uri uri = PathUtil.getShareUri(this, vFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 2);
			lltSelectImg.setVisibility(View.GONE);
		} else if (v.getId() == R.id.tv_select_img) {
			Intent photoIntent = new Intent();
			photoIntent.setType("image/*");
			// ACTION_PICK is used on API 19 and above, and ACTION_GET_CONTENT below that.
			if (Build.VERSION.SDK_INT >= 19) {
				photoIntent.setAction(Intent.ACTION_PICK);
			} else {
				photoIntent.setAction(Intent.ACTION_GET_CONTENT);
			}
			startActivityForResult(photoIntent, 1);
			lltSelectImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Every choice dismisses the popup first, then acts on failMsg, the message last passed to
	 * openSendFailMenu. Retry resends that same IMMsgList object, so its existing bubble is
	 * updated rather than a new one added. Delete removes the message only if it is still in the
	 * list.
	 */
	private OnClickListener popMenuOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			failMenuPop.dismiss();
			if (v.getId() == R.id.tv_send_repeat) {
				sendMsg(failMsg);
			} else if (v.getId() == R.id.tv_copy) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(failMsg.getT_msg());
				showToast("复制成功");
			} else if (v.getId() == R.id.tv_delete) {
				if (imMsgLists.contains(failMsg)) {
					imMsgLists.remove(failMsg);
					adapter.notifyDataSetChanged();
				}

			}
		}
	};

	/**
	 * 显示发送失败菜单
	 */
	public void openSendFailMenu(View view, IMMsgList msg) {
		// The popup view is built once. Its height is measured with UNSPECIFIED specs, plus 8, so
		// it can be placed above the anchor before it has ever been laid out.
		failMsg = msg;
		if (failMenuPop == null) {
			View rootView = getLayoutInflater().inflate(R.layout.send_fail_menu_layout, null);
			copyView = rootView.findViewById(R.id.tv_copy);
			copyView.setOnClickListener(popMenuOnClickListener);
			rootView.findViewById(R.id.tv_send_repeat).setOnClickListener(popMenuOnClickListener);
			rootView.findViewById(R.id.tv_delete).setOnClickListener(popMenuOnClickListener);
			int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			rootView.measure(measureSpec, measureSpec);
			failViewHeight = rootView.getMeasuredHeight() + 8;
			failMenuPop = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			failMenuPop.setBackgroundDrawable(new ColorDrawable(0));
			failMenuPop.setOutsideTouchable(false);
		}
		// Copy is offered only for text messages (type "0"), because for images t_msg is a file
		// path.
		if ("0".equals(msg.getMsg_type())) {
			copyView.setVisibility(View.VISIBLE);
		} else {
			copyView.setVisibility(View.GONE);
		}

		// With Gravity.RIGHT, the x offset counts from the screen's right edge. Screen width minus
		// anchor x therefore aligns the popup's right edge with the anchor's left edge, and anchor
		// y minus failViewHeight places it just above. Example: width 1080, anchor at (900, 600)
		// and failViewHeight 120 give x 180 and y 480.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		failMenuPop.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, DensityUtil.getScreenWidth() - location[0],
				location[1] - failViewHeight);
	}

	public void setGoodsHead(final MsgHeadModel msgHeadModel) {

		// The card's time label is "today" followed by the current HH:mm:ss.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		final String dateNowStr = "今天 " + sdf.format(d);
		// At most one card is added. The goods card is used when goodsId is non-empty; otherwise
		// the order card is used when orderNum is non-empty; otherwise nothing is added.
		if (!StringUtil.isEmpty(msgHeadModel.getGoodsId())) {
			final View headView = getLayoutInflater().inflate(R.layout.im_send_msg_goods_header, listViewGetUserList,
					false);
			listViewGetUserList.addHeaderView(headView);
			GoodsViewHolder goodsViewHolder = new GoodsViewHolder(headView);

			goodsViewHolder.goodsNameTxt.setText(msgHeadModel.getGoodsName());
			goodsViewHolder.goodsPriceTxt.setText("￥ " + msgHeadModel.getGoodsPrice());
			goodsViewHolder.tvTime.setText(dateNowStr);

			PicassoLoader.ImageLoder(IMSendMsgActivity.this, msgHeadModel.getGoodsImgUrl(), goodsViewHolder.goodsImg);

			goodsViewHolder.btnSendGoodsInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The goods message combines the name and the goods id on two lines and is
					// sent as ordinary text.
					String msg = "商品名称：" + msgHeadModel.getGoodsName() + "\n商品编号:" + msgHeadModel.getGoodsId();

					sendMsg(msg, "0");
				}
			});
		} else if (!StringUtil.isEmpty(msgHeadModel.getOrderNum())) {
			final View headView = getLayoutInflater().inflate(R.layout.im_send_msg__order_header, listViewGetUserList,
					false);
			listViewGetUserList.addHeaderView(headView);
			final OrderViewHolder orderViewHolder = new OrderViewHolder(headView);
			orderViewHolder.tvOrderNum.setText("订单编号：" + msgHeadModel.getOrderNum());
			orderViewHolder.tvOrderPrice.setText("订单总价：￥" + msgHeadModel.getOrderPrice());
			orderViewHolder.tvOrderTime.setText("下单时间：" + msgHeadModel.getOrderTime());
			orderViewHolder.tvOrderStatus.setText("订单状态：" + msgHeadModel.getOrderState());
			orderViewHolder.tvTime.setText(dateNowStr);

			orderViewHolder.btnSendGoodsInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order text is rebuilt from the labels already on screen, so each line
					// keeps the prefix the user sees.
					String msg = orderViewHolder.tvOrderNum.getText() + "\n" + orderViewHolder.tvOrderPrice.getText()
							+ "\n" + orderViewHolder.tvOrderTime.getText() + "\n"
							+ orderViewHolder.tvOrderStatus.getText();

					sendMsg(msg, "0");
				}
			});

		}

	}

	/**
	 * The fields are package-private so the binder can assign them directly. ButterKnife.bind
	 * fills all six from the inflated header and fails if any id is missing.
	 */
	static class OrderViewHolder {
		@Bind(R.id.tv_time)
		TextView tvTime;
		@Bind(R.id.tv_order_num)
		TextView tvOrderNum;
		@Bind(R.id.tv_order_price)
		TextView tvOrderPrice;
		@Bind(R.id.tv_order_time)
		TextView tvOrderTime;
		@Bind(R.id.tv_order_status)
		TextView tvOrderStatus;
		@Bind(R.id.btn_send_goods_info)
		Button btnSendGoodsInfo;

		OrderViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holds the goods card's five widgets, filled by ButterKnife.bind from the inflated header in
	 * the same way as the order holder.
	 */
	static class GoodsViewHolder {

		@Bind(R.id.tv_time)
		TextView tvTime;
		@Bind(R.id.goods_img)
		ImageView goodsImg;
		@Bind(R.id.btn_send_goods_info)
		Button btnSendGoodsInfo;
		@Bind(R.id.goods_name_txt)
		TextView goodsNameTxt;
		@Bind(R.id.goods_price_txt)
		TextView goodsPriceTxt;

		GoodsViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
