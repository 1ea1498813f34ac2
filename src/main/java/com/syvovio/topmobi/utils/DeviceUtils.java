package com.syvovio.topmobi.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.view.ChSmsDialogView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 设备提供的相关公共类
public class DeviceUtils {

	// 直接拨打电话
	public static void makePhoneCallDirec(Context con, String call) {
		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + call));
		con.startActivity(callIntent);
	}

	// 打开拨号界面
	public static void openPhoneCall(Context con, String call) {
		// 通过Intent发送该动作
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:" + call));
		con.startActivity(dialIntent);
	}

	// 发送短信(弹出界面框确认)
	public static void sendMsg(Activity con, final CHWebView webView,
			String number, String msg, String successkey, String failkey) {
		final JSONObject result = new JSONObject();
		try {
			result.put("successKey", successkey);
			result.put("failKey", failkey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChSmsDialogView dialogView = new ChSmsDialogView(webView.getContext(),
				number, msg, new ChSmsDialogView.SmsEventCallBack() {

					@Override
					public void onEventCallBack(String strResult) {

						try {
							result.put("result", strResult);
							if (strResult.equals("success")) {
								result.put("isSuccess", true);
							} else {
								result.put("isSuccess", false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						/**
						 * 回到主线程执行网页回调
						 */
						Handler handler = new Handler(webView.getContext()
								.getMainLooper());
						handler.post(new Runnable() {

							@Override
							public void run() {
								webView.loadUrl("javascript:commonCallback("
										+ result.toString() + ");");
							}
						});

					}
				});
		dialogView.show();

	}

	// 直接发送短信
	public static void sendMsgDirectly(Context con, String number, String msg) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(number, null, msg, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 截取当前界面并保存为图片 */
	public static JSONObject setScreenImage(Activity activity) {
		JSONObject resultObj = new JSONObject();

		try {
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			@SuppressWarnings("unused")
			Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// 获取当前界面的视图
			View decorview = activity.getWindow().getDecorView();
			decorview.setDrawingCacheEnabled(true);
			Bitmap imgBitmap = decorview.getDrawingCache();
			String filePath = FileUtils.savePicture(
					imgBitmap,
					FileUtils.LOCAL_FILE_PATH,
					getPhotoFileName());
			JSONObject obj = new JSONObject();
			obj.put("pictureName", "file://"+filePath);
			resultObj.put("result", obj);
			resultObj.put("isSuccess", true);

			// 销毁绘图缓存
			decorview.destroyDrawingCache();
		} catch (Exception e) {
			try {
				resultObj.put("isSuccess", false);
				resultObj.put("msg", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return resultObj;
	}

	// 获取手机通信录联系人 (给输入人名查询手机通信录)
	public static void getConnecterInfo(Context con, String findname,
			JSONObject object) {
		JSONObject result = new JSONObject();

		JSONArray phonenumarr = new JSONArray();
		try {
			result.put("name", findname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ContentResolver cr = con.getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null);
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cursor
						.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				if (findname.equals(name)) {
					// 取得电话号码(可能存在多个号码)
					String hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					if (hasPhone.equalsIgnoreCase("1"))
						hasPhone = "true";
					else
						hasPhone = "false";
					if (Boolean.parseBoolean(hasPhone)) {
						Cursor phones = con
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + contactId, null, null);
						while (phones.moveToNext()) {
							String phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneNumber.replaceAll("\"", "");
								phonenumarr.put(phoneNumber);
							}
						}
						result.put("phoneNum", phonenumarr);
						phones.close();
					}

					// 取得email
					Cursor emails = con
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ " = " + contactId, null, null);
					while (emails.moveToNext()) {
						// 覆盖
						String emailValue = emails.getString(emails
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						if (!TextUtils.isEmpty(emailValue)) {
							result.put("mail", emailValue);
						}
					}
					emails.close();

					// 取得地址
					Cursor addrCursor = con
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
											+ " = " + contactId, null, null);
					if (addrCursor.moveToFirst()) {
						String address = addrCursor
								.getString(addrCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
						result.put("address", address);
					}
					object.put("result", result);
					object.put("isSuccess", true);
					addrCursor.close();
				}
			}
			if (!object.has("isSuccess")
					|| !object.getBoolean("isSuccess")) {
				String errorMsg = "手机没有存储 "+ findname +" 联系人";
				object.put("msg", errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();

			try {
				object.put("msg", e.getMessage());
				object.put("isSuccess", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	// 获取手机通信录所有联系人items
	public static JSONArray getConnecterListInfos(Context con) {
		JSONArray arr = new JSONArray();

		try {
			ContentResolver cr = con.getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null);
			while (cursor.moveToNext()) {

				JSONObject result = new JSONObject();
				JSONArray phonenumarr = new JSONArray();

				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cursor
						.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				result.put("name", name);

				// 取得电话号码(可能存在多个号码)
				String hasPhone = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

				if (hasPhone.equalsIgnoreCase("1"))
					hasPhone = "true";
				else
					hasPhone = "false";
				if (Boolean.parseBoolean(hasPhone)) {
					Cursor phones = con
							.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + contactId, null, null);
					while (phones.moveToNext()) {
						String phoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						if (!TextUtils.isEmpty(phoneNumber)) {
							phonenumarr.put(phoneNumber);
						}
					}
					result.put("phoneNum", phonenumarr);
					phones.close();
				}

				// 取得email
				Cursor emails = con
						.getContentResolver()
						.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID
										+ " = " + contactId, null, null);
				while (emails.moveToNext()) {
					// 覆盖
					String emailValue = emails.getString(emails
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (!TextUtils.isEmpty(emailValue)) {
						result.put("mail", emailValue);
					}
				}
				emails.close();

				// 取得地址
				Cursor addrCursor = con
						.getContentResolver()
						.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
										+ " = " + contactId, null, null);
				if (addrCursor.moveToFirst()) {
					String address = addrCursor
							.getString(addrCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));
					result.put("address", address);
				}
				addrCursor.close();
				arr.put(result);
			}

		} catch (Exception e) {
			arr = null;
		}
		return arr;
	}

	/** 使用系统当前日期加以调整作为照片的名称 */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
}
