/*
 * Wraps one named, private SharedPreferences file. A single editor is created up front, and every
 * write reuses it and commits synchronously on the calling thread. Reads go straight to the
 * preferences object.
 */
package com.syvovio.topmobi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPrefUtils {

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedEditor;

    public SharedPrefUtils(Context context, String preferencesName) {
        mSharedPreferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        mSharedEditor = mSharedPreferences.edit();
    }

    // 删除共享参数
    public boolean delEditShare() {
        // bSuccess becomes true whenever no exception escapes; the boolean that commit() returns
        // is not consulted.
        boolean bSuccess = false;
        try {
            mSharedEditor.clear().commit();
            bSuccess = true;
        } catch (Exception e) {
        }

        return bSuccess;
    }

    // 删除共享参数某一项
    public boolean removeItem(String strKey) {
        boolean bSuccess = false;
        try {
            mSharedEditor.remove(strKey).commit();
            bSuccess = true;
        } catch (Exception e) {
        }

        return bSuccess;
    }

    public void putString(String strKey, String strValue) {
        mSharedEditor.putString(strKey, strValue);
        // The value is written at once, so each putString call costs a full disk write.
        mSharedEditor.commit();
    }

    public String getString(String strKey, String strDefaultValue) {
        return mSharedPreferences.getString(strKey, strDefaultValue);
    }

    public HashMap<String, String> getAll() {
        // The unchecked cast gives String values only for keys that were written through
        // putString.
        return (HashMap<String, String>) mSharedPreferences.getAll();
    }
}
