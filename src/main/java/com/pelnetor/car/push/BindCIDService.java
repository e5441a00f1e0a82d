/*
 * Started service that sends the push client id (CID) to the server, to bind it to or unbind it
 * from the current account. onStartCommand reads the action and the CID from the intent extras and
 * picks the matching request. The request goes through the shared Volley queue. On a success
 * status the result is recorded through CPushManager, and the service then stops itself. A static
 * flag lets only one request be in flight at a time.
 */
package com.pelnetor.car.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.http.listener.ApiRequestListener;

/**
 * 上传CID
 *
 */
public class BindCIDService extends Service {

    /**
     * Intent extra keys; CPushManager fills them in when it starts this service.
     */
    public static final String KEY_ACTION = "car.key.ACTION";
    public static final String KEY_CID = "car.key.CID";

    public static final int BINDCID_ACTION_BIND = 0;
    public static final int BINDCID_ACTION_UNBIND = 1;

    /**
     * Static and shared by bind and unbind. While a request is pending, any new start command
     * finds it true and is dropped, not queued.
     */
    private static boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // An intent without the action extra falls back to binding.
            int action = intent.getIntExtra(KEY_ACTION, BINDCID_ACTION_BIND);
            String cid = intent.getStringExtra(KEY_CID);
            // A null or empty CID is ignored, and so is an action value other than 0 or 1. In
            // these cases no request is sent, and this method does not call stopSelf.
            if (!TextUtils.isEmpty(cid)) {
                switch (action) {
                    case BINDCID_ACTION_BIND:
                        bindCID(cid);
                        break;
                    case BINDCID_ACTION_UNBIND:
                        unbindCID(cid);
                        break;

                }
            }
        }
        // If the process is killed, the system does not restart the service with a null intent, so
        // a lost request is not retried here.
        return START_NOT_STICKY;
    }

    private void bindCID(final String cid) {
        if (!running) {
            running = true;
            VolleyUtils.getRequestQueue().add(RequestFactory.createUpdateCIDRequest(cid, new ApiRequestListener<UpdateCIDInfo>(null) {
                @Override
                public void onSuccess(UpdateCIDInfo response) {
                    // For a bind, a status of 1 counts as success, and the CID is then stored.
                    // GetuiPushReceiver later compares a new CID against this stored value.
                    if (response.getStatus() == 1) {
                        CPushManager.saveLastBindCID(cid);
                    }
                    // The service stops after either outcome, so one start command sends at most
                    // one request.
                    stopSelf();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    stopSelf();
                }

                @Override
                public void onFinish() {
                    // Clears the flag once the request is done, so later start commands can send
                    // again.
                    running = false;
                }
            }));
        }
    }

    private void unbindCID(String cid) {
        if (!running) {
            running = true;
            VolleyUtils.addRequest(RequestFactory.createUnbindCIDRequest(cid, new ApiRequestListener<UpdateCIDInfo>(null) {
                @Override
                public void onSuccess(UpdateCIDInfo response) {
                    // For an unbind, success is a status of 0. Only then is the stored CID
                    // removed, so a failed unbind keeps it for a later attempt.
                    if (response.getStatus() == 0) {
                        CPushManager.clearLastBindCID();
                    }
                    stopSelf();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    stopSelf();
                }

                @Override
                public void onFinish() {
                    running = false;
                }
            }));
        }
    }
}
