/*
 * Base activity for shared lifecycle work. onCreate reads whether the launch intent came from a
 * push. onResume reports to TCAgent and then closes the page if a stored update of type 1 is
 * found, and onPause reports the pause. baseRequestPermissions asks only for permissions that are
 * still missing. The system's answer comes back through onRequestPermissionsResult to the
 * onPermissionGranted and onPermissionNotGranted hooks, which subclasses override.
 */
package com.pelnetor.car.ui.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.tendcloud.tenddata.TCAgent;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Intent extra keys; in this class only KEY_FROM_PUSH is read, in onCreate.
     */
    public static final String KEY_FROM_PUSH = "car.key.FROM_PUSH";
    public static final String KEY_TO_HOME = "car.key.TO_HOME";
    public static final String KEY_ID = "car.key.ID";

    public static final String KEY_FORCE_UPDATE = "car.key.FORCE_UPDATE";

    protected boolean mFromPush;
    /**
     * Request codes passed to baseRequestPermissions and handed back to the permission hooks, so a
     * subclass can tell which request was answered.
     */
    public static final int REQUEST_CODE_STORAGE = 0;
    public static final int REQUEST_CODE_LOCATION = 1;
    public static final int REQUEST_CODE_PHONE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without this extra counts as not from push.
        mFromPush = getIntent().getBooleanExtra(KEY_FROM_PUSH, false);
        LogUtils.e(this, "from push: " + mFromPush);
    }

    public boolean isFromPush() {
        return mFromPush;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Runs on every resume, not only in onCreate, so a page that is already open also closes
        // once an update of type 1 has been stored.
        handleForceUpdate();
    }

    protected void handleForceUpdate() {
        UpdateInfo updateInfo = UpdateManager.restoreUpdateInfo();
        // 强制更新时关闭当前页面
        if (updateInfo != null && updateInfo.getUpdateType() == 1) {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks only for the permissions not yet granted. If any of them should show a rationale, a
     * non-cancelable dialog explains first and the request starts from its button; otherwise the
     * system prompt opens at once. Null, empty or all-granted input returns without a request, so
     * neither permission hook is called in that case.
     */
    public void baseRequestPermissions(String[] permissions, final int requestCode) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        boolean needShowMessage = false;
        final List<String> perms = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                perms.add(p);
                // Once one permission needs a rationale the flag stays true, and the rationale
                // check is skipped for the remaining permissions.
                if (!needShowMessage) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                        needShowMessage = true;
                    }
                }
            }
        }
        if(perms.size() == 0) {
            return;
        }
        if(needShowMessage) {
            DialogFactory.makeAlertDialog(this, "提示", "该功能需要授权后才能使用，请在下个页面选择“允许“。", "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request starts only when the button is tapped, because the trailing
                    // false makes the dialog non-cancelable by the back key or an outside touch.
                    ActivityCompat.requestPermissions(BaseActivity.this, perms.toArray(new String[perms.size()]), requestCode);
                }
            }, false).show();
        } else {
            ActivityCompat.requestPermissions(this, perms.toArray(new String[perms.size()]), requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results of Fragment.requestPermissions on to their fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, so with two permissions [GRANTED, DENIED] counts as
        // granted. An empty result array goes to onPermissionNotGranted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionNotGranted(requestCode);
        }
    }

    /**
     * Empty hooks for subclasses; each one receives the request code that was given to
     * baseRequestPermissions.
     */
    protected void onPermissionGranted(int requestCode) {

    }

    protected void onPermissionNotGranted(int requestCode) {

    }
}
