/*
 * Starts system activities for media: it opens a file in a viewer chosen by type, picks an image
 * from the gallery, or takes one with the camera. Photo requests are started for a result, and the
 * request code tells gallery from camera and whether the photo flag was set. The camera path
 * leaves its output Uri in the static photoUri.
 */
package com.syvovio.topmobi.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {
	public static Uri photoUri;
	public static String fileName;
	
	/**
	 * 视频/音频/图片 播放
	 * @param cordova
	 * @param mediaPath
	 * @param flag
	 * @param result
	 */
	public static void mediaPlaye(Context cordova, String mediaPath,
			String flag, JSONObject result) {
		// Any failure, including a null flag or no app that can handle the intent, is caught and
		// reported as isSuccess false with the exception message.
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			Uri uri = Uri.parse(mediaPath);
			// Matching ignores case, and any flag other than "image" or "audio" is opened as
			// video/mp4.
			if (flag.equalsIgnoreCase("image")) {
				intent.setDataAndType(uri, "image/*");
			} else if (flag.equalsIgnoreCase("audio")) {
				intent.setDataAndType(uri, "audio/mp3");
			} else {
				intent.setDataAndType(uri, "video/mp4");
			}
			cordova.startActivity(intent);
			result.put("isSuccess", true);
		} catch (Exception e) {
			try {
				result.put("isSuccess", false);
				result.put("msg", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 照相
	 * @param cordova
	 * @param photo whether the picked or taken image is to be clipped
	 * @param android true to take a photo with the camera, false to pick one from the gallery
	 */
	public static void photograph(Context cordova, boolean photo,boolean android) {
		String fileFolderPath = cordova.getFilesDir().getAbsolutePath() + "/" + "MediaUtils";
		// This is reset first, so after a gallery request photoUri is Uri.EMPTY rather than an
		// earlier camera Uri.
		photoUri = Uri.EMPTY;

		try {
			if (!android) {
				Intent intent = new Intent("android.intent.action.PICK", null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Request codes are 1 for a gallery pick without the photo flag and 2 with it, and
				// 4 and 5 for the camera in the same way. cordova must be an Activity; otherwise
				// the cast fails and the exception is only printed.
				if (!photo)
					((Activity) cordova).startActivityForResult(intent, 1);
				else
					((Activity) cordova).startActivityForResult(intent, 2);
			} else {
				ContentValues values = new ContentValues();
				// Inserting an empty row into MediaStore yields a content Uri. Passing it as the
				// "output" extra makes the camera write the full image there.
				photoUri = cordova.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", photoUri);
				if (!photo)
					((Activity) cordova).startActivityForResult(intent, 4);
				else
					((Activity) cordova).startActivityForResult(intent, 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
