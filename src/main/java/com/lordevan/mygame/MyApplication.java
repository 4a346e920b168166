/*
 * Application class that takes all SDK startup from YyApplication and adds nothing itself.
 */
package com.lordevan.mygame;

import com.lordevan.zshysdk.app.YyApplication;

public class MyApplication extends YyApplication {


    @Override
    public void onCreate() {
        super.onCreate();


    }

}
