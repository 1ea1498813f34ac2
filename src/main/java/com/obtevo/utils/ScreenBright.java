/*
 * Snapshots the system brightness mode and value when constructed. light() switches to manual mode
 * and sets brightness 255, and reset() writes the snapshot back. Read failures fall back to
 * defaults, and write failures are caught and printed.
 */
package com.obtevo.utils;

import android.content.Context;
import android.provider.Settings;

public class ScreenBright {
			private int mode = -1;
			private int bright = -1;
			private Context mContext;

			public ScreenBright(Context context) {
				mContext = context;
				// Taken once, so reset restores the values from construction, not those before the
				// latest light().
				mode = getScreenMode();
				bright = getScreenBrightness();
			}
			//获取屏幕的亮度模式
			private int getScreenMode() {
				// Read failures are swallowed and yield 0.
				int screenMode = 0;
				try {
					screenMode = Settings.System.getInt(
							mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE);
				} catch (Exception e) {
				}
				return screenMode;
			}
			//获取屏幕的亮度值
			private int getScreenBrightness() {
				// Read failures yield 255.
				int screenBrightness = 255;
				try {
					screenBrightness = Settings.System.getInt(
							mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
				} catch (Exception e) {
				}
				return screenBrightness;
			}
			//设置屏幕的亮度模式
			private void setScreenMode(int value) {
				try {
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, value);
				} catch (Exception e) {	e.printStackTrace();  }
			}
			//设置屏幕的亮度值
			private void saveScreenBrightness(int value) {
				try {
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, value);
				} catch (Exception e) {  e.printStackTrace();}
			}
		   //将屏幕亮度调到最大
		   public void light() {
				// Automatic mode would override a manual value, so it is switched off first.
				if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
				saveScreenBrightness(255);
			}
			public void reset() {
				// Mode is restored before brightness, so the saved value is written under the
				// original mode.
				setScreenMode(mode);
				saveScreenBrightness(bright);
		   }
}
