/*
 * Performs process-wide SDK setup: the identifier library is initialised while the base context is
 * attached, then onCreate sets up ResourceUtils, turns on logging and asks IdsHelper for the OAID.
 * The callback stores it in a static field that getOaid returns. The floating ball is hidden when
 * the app's UI leaves the screen.
 */
package com.lordevan.zshysdk.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.lordevan.zshysdk.common.YyGameHandler;
import com.lordevan.zshysdk.util.AppLogger;
import com.lordevan.zshysdk.util.IdsHelper;
import com.lordevan.zshysdk.util.ResourceUtils;

public class YyApplication extends Application {

    private static String oaid;

    /**
     * Returns null until the IdsHelper callback has run.
     */
    public static String getOaid() {
        return oaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        JLibrary.InitEntry(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        ResourceUtils.init(this);
        AppLogger.setEnabled(true);

        //获取OAID
        new IdsHelper(appIdsUpdater).getIds(getApplicationContext());

    }

    /**
     * As an instance field initialiser this runs during construction, before onCreate, so a
     * non-null callback is handed to IdsHelper.
     */
    private IdsHelper.IdsCallback appIdsUpdater = new IdsHelper.IdsCallback() {
        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
            oaid = ids;
        }

    };

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives once all of the app's UI is hidden; other levels are
        // ignored.
        switch (level) {
            //当app进入后台
            case TRIM_MEMORY_UI_HIDDEN:
                //隐藏悬浮窗
                YyGameHandler.hideFloatBall();
                break;
        }

    }

}
