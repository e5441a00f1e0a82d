/*
 * Fetches the user's profile in the background and keeps only its p_code. Each start command
 * queues one profile-info request through VolleyUtils, and the success listener hands the code to
 * UserManager. Both success and failure call stopSelf(), so the service lives only as long as one
 * request. START_NOT_STICKY means the system will not recreate it if it is killed before the reply
 * arrives.
 */
package com.pelnetor.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.account.ProfileInfo;
import com.pelnetor.car.utils.LogUtils;

public class ProfileService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so returning null refuses any bind request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(this, Thread.currentThread().getName());
        VolleyUtils.addRequest(RequestFactory.createProfileInfoRequest(
                new ApiRequestListener<ProfileInfo>(null) {
                    @Override
                    public void onSuccess(ProfileInfo response) {
                        //保存p_code
                        UserManager.savePcode(response.getPcode());
                        // This runs only after the p_code has been passed to UserManager, so the
                        // save is not skipped by stopping first.
                        stopSelf();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        stopSelf();
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
        return START_NOT_STICKY;
    }
}
