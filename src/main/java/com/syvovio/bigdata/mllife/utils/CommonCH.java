/*
 * Static helpers: one AES-encrypts a string through AESTool, and two show or hide the progress
 * indicator on MyApp's current activity.
 */
package com.syvovio.bigdata.mllife.utils;

import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.wz.utils.encypt.AESTool;

public class CommonCH {

    public static String updatePwd(String pwd){
        // Every call uses the same fixed key, so both encrypted fields built in HttpRequestCH
        // share it.
        return AESTool.encrypt(pwd,"AES_KEY_16_BYTES");
    }


    public static void showProgess(){

        // Does nothing when there is no current activity or when it is not a BaseActivity.
        if(MyApp.getIntance().currAct != null){

            if(MyApp.getIntance().currAct instanceof BaseActivity){
                ((BaseActivity)MyApp.getIntance().currAct).showProgress();
            }
        }
    }

    public static void closeProgess(){

        // Has the same guards as showProgess, so a progress indicator shown earlier stays up if
        // the current activity has changed to a non-BaseActivity.
        if(MyApp.getIntance().currAct != null){

            if(MyApp.getIntance().currAct instanceof BaseActivity){
                ((BaseActivity)MyApp.getIntance().currAct).closeProgress();
            }
        }
    }




}
