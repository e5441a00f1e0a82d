/*
 * Checks the server for a newer app version and, when one exists, opens the update screen and
 * stores the update info. A start command sends one update request with the current version name
 * and channel code, unless a request is already in flight. The static sIsLoading flag tracks that:
 * it is set before the request and cleared in onFinish. The manual extra turns on the "checking"
 * and "already latest" toasts, so background checks stay silent. The service stops itself after
 * success or failure.
 */
package com.pelnetor.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.ChannelManager;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.UIUtils;

/**
 * 后台更新
 */
public class UpdateService extends Service {

    /**
     * Boolean extra; when true the check was asked for by the user and gives visible feedback.
     * When absent it defaults to false.
     */
    public static final String KEY_MANUAL = "car.key.MANUAL";
    /**
     * Static, so it is shared across service instances. A start that arrives while it is true only
     * returns START_NOT_STICKY and sends no request.
     */
    private static boolean sIsLoading = false;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!sIsLoading) {
            final boolean manual = intent.getBooleanExtra(KEY_MANUAL, false);
            if (manual) {
                UIUtils.toast(this, "正在检查更新……");
            }
            // Set before queuing the request, so a second start arriving before the reply does not
            // send a duplicate check.
            sIsLoading = true;
            VolleyUtils.addRequest(RequestFactory.createUpdateRequest(UpdateManager.getCurrentVersionName(),
                    ChannelManager.getCurrentChannelCode(), new ApiRequestListener<UpdateInfo>(null) {
                @Override
                public void onSuccess(UpdateInfo response) {
                    LogUtils.w(this, response.toString());
                    // UpdateManager compares the server's version and channel code with the
                    // running build to decide.
                    boolean needUpdate = UpdateManager.needUpdate(response.getVersion(), response.getChannelCode());
                    if (needUpdate) {
                        UpdateInfo old = UpdateManager.restoreUpdateInfo();
                        if (old != null) {
                            if (old.getUpdateType() == 1) {
                                //强制更新
                            }
                        }
                        showUpdateDialog(response);
                        //保存更新内容
                        UpdateManager.saveUpdateInfo(response);
                    } else {
                        // No update is due, so any previously saved update info is dropped and
                        // cannot prompt later.
                        UpdateManager.clearUpdateInfo();
                        if (manual) {
                            UIUtils.toast(UpdateService.this, "当前已经是最新版");
                        }
                    }
                    stopSelf();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    stopSelf();
                }

                @Override
                public void onFinish() {
                    // The only place the flag is reset, so later start commands can check again
                    // whichever callback ran.
                    sIsLoading = false;
                }
            }));
        }
        return Service.START_NOT_STICKY;
    }

    private void showUpdateDialog(UpdateInfo response) {
        // Starts the update activity from the service context, with the server response carried in
        // the intent.
        startActivity(IntentFactory.createUpdateIntent(this, response));
    }
}
