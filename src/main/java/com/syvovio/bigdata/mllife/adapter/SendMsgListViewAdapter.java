/*
 * Renders a chat conversation as rows in four layouts, chosen by sender and by kind. Rows whose
 * f_id equals memberId are the user's own and others come from the peer; msg_type "1" marks an
 * image, and any other value marks text with emoticons. getItemViewType and the inflation branch
 * in getView derive the same four cases, so a recycled view carries the holder fields its type
 * needs. Each message records once whether a time header shows above it, by comparing its add time
 * with the previous message's. Peer rows use imMemberInFo for name and avatar, while own rows show
 * send progress or failure and pass failed messages to IMSendMsgActivity.
 */
package com.syvovio.bigdata.mllife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.model.IMMemberInFo;
import com.syvovio.bigdata.mllife.model.IMMsgList;
import com.syvovio.bigdata.mllife.model.SmiliesList;
import com.syvovio.bigdata.mllife.ui.mystore.IMSendMsgActivity;
import com.syvovio.bigdata.mllife.ui.mystore.ImageDisplayActivity;
import com.obtevo.homeui.utils.PicassoLoader;
import com.obtevo.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SendMsgListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private IMMemberInFo imMemberInFo;
	private ArrayList<IMMsgList> IMMsgList;
	/**
	 * Holds the holder of the row bound most recently; getView overwrites it on every call.
	 */
	public ViewHolder holder;
	private ArrayList<SmiliesList> smiliesLists;
	/**
	 * Compared with each message's f_id to tell own messages from the peer's.
	 */
	private String memberId="";
	/**
	 * Captured once at construction and appended to every avatar URL as a query parameter, so
	 * those URLs stay the same for the adapter's lifetime.
	 */
	private long timestamp;

	public SendMsgListViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imMemberInFo = new IMMemberInFo();
		smiliesLists = new ArrayList<>();
		timestamp=System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		return IMMsgList == null ? 0 : IMMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return IMMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public IMMemberInFo getImMemberInFo() {
		return imMemberInFo;
	}

	public void setImMemberInFo(IMMemberInFo imMemberInFo) {
		this.imMemberInFo = imMemberInFo;
	}

	public ArrayList<SmiliesList> getSmiliesLists() {
		return smiliesLists;
	}

	public void setSmiliesLists(ArrayList<SmiliesList> smiliesLists) {
		this.smiliesLists = smiliesLists;
	}

	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
		int IMVT_TO_IMG = 2;
		int IMVT_COM_IMG = 3;
	}

	@Override
	public int getItemViewType(int position) {
		IMMsgList bean = IMMsgList.get(position);
		// Own text maps to IMVT_TO_MSG, own image to IMVT_TO_IMG, peer text to IMVT_COM_MSG and
		// peer image to IMVT_COM_IMG; these four values match getViewTypeCount.
		return memberId.equals(bean.getF_id()) ? (("1".equals(bean
				.getMsg_type())) ? SendMsgListViewAdapter.IMsgViewType.IMVT_TO_IMG
				: SendMsgListViewAdapter.IMsgViewType.IMVT_TO_MSG)
				: (("1".equals(bean.getMsg_type())) ? SendMsgListViewAdapter.IMsgViewType.IMVT_COM_IMG
						: SendMsgListViewAdapter.IMsgViewType.IMVT_COM_MSG);
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	public ArrayList<IMMsgList> getIMMsgList() {
		return IMMsgList;
	}

	public void setIMMsgList(ArrayList<IMMsgList> iMMsgList) {
		IMMsgList = iMMsgList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final IMMsgList bean = IMMsgList.get(position);

		// displayTime -1 means not yet decided; the result is stored on the bean, so later binds
		// reuse it.
		if (bean.getDisplayTime() == -1) {
			//计算是否该显示时间
			if (position == 0) {
				bean.setDisplayTime(1);
			} else if (bean.getDisplayTime() == -1) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// Seconds between this message and the one above it; for example, 10:00:00
					// followed by 10:03:01 gives 181, which is over 180, so the time is shown,
					// while 10:02:30 gives 150 and hides it.
					long between = (sdf.parse(bean.getAdd_time()).getTime() - sdf
							.parse(IMMsgList.get(position - 1).getAdd_time())
							.getTime()) / 1000;// 除以1000是为了转换成秒
					if (between > 180) {//相隔大于3分钟
						bean.setDisplayTime(1);
					}else{
						bean.setDisplayTime(0);
					}
				} catch (Exception e) {
					// On a parse failure displayTime stays -1, so no time shows and the check runs
					// again on the next bind.
					e.printStackTrace();
				}
			}
		}

		boolean isComMsg;// 是否是对方发送的消息
		if (!memberId.equals(bean.getF_id())) {
			isComMsg = true;
		} else {
			isComMsg = false;
		}

		if (convertView == null) {
			holder = new ViewHolder();
			// Only own rows get the progress bar and failure icon, and only image rows get
			// imgv_content; text rows get tv_chatcontent instead.
			if (!isComMsg && "1".equals(bean.getMsg_type())) {
				convertView = inflater.inflate(
						R.layout.listivew_send_msg_right_item_img, null);
				holder.pb_send = (ProgressBar) convertView
						.findViewById(R.id.send_progressbar);
				holder.imgv_content = (ImageView) convertView
						.findViewById(R.id.send_img);
				holder.img_send_fail=(ImageView) convertView
						.findViewById(R.id.img_send_fail);
			} else {
				if (isComMsg) {
					if ("1".equals(bean.getMsg_type())) {
						convertView = inflater.inflate(
								R.layout.listivew_send_msg_left_item_img, null);
						holder.imgv_content = (ImageView) convertView
								.findViewById(R.id.send_img);
					} else {
						convertView = inflater.inflate(
								R.layout.listivew_send_msg_left_item, null);
					}
				} else {
					convertView = inflater.inflate(
							R.layout.listivew_send_msg_right_item, null);
					holder.pb_send = (ProgressBar) convertView
							.findViewById(R.id.send_progressbar);
					holder.img_send_fail=(ImageView) convertView
							.findViewById(R.id.img_send_fail);
				}
				holder.tv_chatcontent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
			}
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.iv_userhead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final View view=holder.iv_userhead;
		if(bean.getDisplayTime() == 1) {
			holder.tv_sendtime.setVisibility( View.VISIBLE);
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateNowStr = sdf.format(d);
			// Today's date in yyyy-MM-dd form is replaced with 今天 inside add_time, so a message
			// from today shows 今天 followed by its clock time, while older ones keep the full date.
			holder.tv_sendtime.setText(bean.getAdd_time().replace(dateNowStr,
					"今天"));
		} else {
			holder.tv_sendtime.setVisibility(View.GONE);
		}

		if (isComMsg) {
			// Peer rows take their name and avatar from imMemberInFo, not from the message.
			holder.tv_username.setText(imMemberInFo.getMember_name());

			PicassoLoader.HeadImageLoder(context, imMemberInFo
					.getMember_avatar() + "?timestamp=" +timestamp,holder.iv_userhead);
		} else {
			holder.tv_username.setText(bean.getT_name());

			// Send status 1 hides both indicators, 0 shows the progress bar and -1 shows the
			// failure icon; any other value leaves them as the recycled view had them.
			if(bean.getSendStaus()==1){
				holder.pb_send.setVisibility(View.GONE);
				holder.img_send_fail.setVisibility(View.GONE);
			}else if(bean.getSendStaus()==0){
				holder.pb_send.setVisibility(View.VISIBLE);
				holder.img_send_fail.setVisibility(View.GONE);
			}else if(bean.getSendStaus()==-1){
				holder.pb_send.setVisibility(View.GONE);
				holder.img_send_fail.setVisibility(View.VISIBLE);
			}

			// A long press acts only on failed own messages and opens the send-fail menu anchored
			// at the avatar view; it returns true in every case, which consumes the press.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(bean.getSendStaus()==-1	&& context instanceof IMSendMsgActivity){
						((IMSendMsgActivity)context).openSendFailMenu(view,bean);
					}
					return true;


				}
			});
			String headUrl=bean.getUser();
			// When the message carries no avatar URL, the member avatar held by MyApp is used.
			if(StringUtil.isEmpty(headUrl)){
				headUrl= MyApp.getIntance().getMember_avatar();
			}
			PicassoLoader.HeadImageLoder(context, headUrl + "?timestamp=" + timestamp,holder.iv_userhead);
		}
		if("1".equals(bean.getMsg_type())) {
			final String imgUrl;
			if (bean.getT_msg().startsWith("http")) {
				imgUrl=bean.getT_msg();
			} else {
				imgUrl="file://" + bean.getT_msg();
			}
			PicassoLoader.ImageLoder(context,imgUrl,holder.imgv_content);

			holder.imgv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap opens the image viewer with a one-element array at index 0 and
					// show_index false; for a failed send it opens the send-fail menu instead,
					// which requires the context to be an IMSendMsgActivity.
					if(bean.getSendStaus()!=-1) {

						Intent intent=new Intent(context,ImageDisplayActivity.class);
						intent.putExtra("imgUrls",new String[]{imgUrl});
						intent.putExtra("imgIndex",0);
						intent.putExtra("show_index",false);
						context.startActivity(intent);
					}else{
						((IMSendMsgActivity)context).openSendFailMenu(view,bean);
					}
				}
			});
		}else {
			// Clears the recycled text before the new message is appended.
			holder.tv_chatcontent.setText("");
			String msg = bean.getT_msg();
			// Spans are set on this copy of the original text, while msg is used only to find
			// positions; both keep the same length.
			SpannableString spannableString = new SpannableString(msg);
			// The outer loop repeats the scan once per emoticon, so each title can be matched up
			// to that many times in one message.
			for (int i = 0; i < smiliesLists.size(); i++) {
				for (int j = 0; j < smiliesLists.size(); j++) {
					int num = msg.indexOf(smiliesLists.get(j).getTitle()); // 获取表情标识符在要输出的文本中的位置
					if (num != -1) {
						String str = "";
						// Overwriting the found title with the same number of 1 characters keeps
						// later indexes aligned with spannableString and lets the next indexOf
						// find the title's next occurrence; for example, a 4-character title at
						// index 6 becomes 1111 and its image spans 6 to 10.
						for (int k = 0; k < smiliesLists.get(j).getTitle().length(); k++) { // 用1来替换原来的表情标识符
							str = str + 1;
						}

						msg = msg.replaceFirst(smiliesLists.get(j).getTitle(),
								str);
						// 获取表情占的位置
						int start = num;
						int end = num + smiliesLists.get(j).getTitle().length();
						Bitmap bitmap = BitmapFactory
								.decodeResource(context.getResources(),
										smiliesLists.get(j).getPath()); // 获取表情图片
						ImageSpan imageSpan = new ImageSpan(context, bitmap);
						spannableString.setSpan(imageSpan, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 用表情图片代替表情标识符
					}
				}
			}

			holder.tv_chatcontent.append(spannableString);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_sendtime;
		TextView tv_username;
		TextView tv_chatcontent;
		ImageView imgv_content;
		ProgressBar pb_send;
		ImageView iv_userhead;
		ImageView img_send_fail;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
