/*
 * Registers the Duoku platform with the application object when the process starts, before any
 * activity is created.
 */
package com.pelranor.sdk;

import android.app.Application;

import com.duoku.platform.single.DKPlatform;

public class MyAppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    //在设置Application属性时调用
        DKPlatform.getInstance().invokeBDInitApplication( this );
    }
}
