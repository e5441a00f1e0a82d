package com.pelnetor.car;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.pelnetor.car.manager.CookieManager;
import com.pelnetor.car.manager.RankManager;
import com.tendcloud.tenddata.TCAgent;

public class CApplication extends Application {

    private static CApplication sApplication;

    public static CApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // Restores the saved session cookie, so a stored login survives a restart.
        CookieManager.init();
        TCAgent.init(this);
        PushManager.getInstance().initialize(getApplicationContext());
        // Counts app starts for the rating prompt shown by MainFragment.
        RankManager.addStartTimes();
    }
}
