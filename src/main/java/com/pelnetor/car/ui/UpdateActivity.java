/*
 * Shows the update prompt for an UpdateInfo passed in the intent, downloads the package through
 * DownloadManager and reports progress until the download finishes. Confirming the prompt checks
 * the storage permission, then asks UpdateManager to queue the download and opens a progress
 * dialog. A ContentObserver on the downloads provider reads the byte counts and hands them to a
 * Handler, which updates the bar and the title on the activity. A receiver that is registered only
 * while the activity is resumed closes the screen when the finished download id matches
 * UpdateManager's last id. Update type 0 lets the user decline or cancel, types 1 and 2 do not,
 * and type 1 also closes the app when the download is minimized.
 */
package com.pelnetor.car.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.ui.base.BaseActivity;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.UIUtils;
import com.pelnetor.car.view.DownloadProgress;

import java.lang.ref.WeakReference;

/**
 * 更新提示界面，如果有强制升级的会使用这种方式
 */
public class UpdateActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    /**
     * 更新信息
     */
    public static final String KEY_UPDATE_INFO = "car.key.UPDATE_INFO";

    /**
     * 状态改变
     */
    private static final int MSG_CHANGE = 100;

    /**
     * 更新对话框
     */
    private CDialog mUpdateDialog;

    /**
     * 下载中的对话框
     */
    private CDialog mDownloadDialog;

    /**
     * 下载进度
     */
    private DownloadProgress mDownloadProgressBar;

    /**
     * 更新信息
     */
    private UpdateInfo mUpdateInfo;

    /**
     * 下载任务Id
     */
    private long mDownloadId;

    /**
     * 下载监听
     */
    private DownloadChangeObserver mDownloadChangeObserver;

    /**
     * 下载完成广播
     */
    private DownloadCompleteRec mCompleteReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra nothing else is set up and the screen closes at once.
        mUpdateInfo = (UpdateInfo) getIntent().getSerializableExtra(KEY_UPDATE_INFO);
        if (mUpdateInfo == null) {
            finish();
        } else {
            if (isFromPush()) {
                TDManager.onPostFromPushClick(3);
            }
            // The handler holds the activity only through a weak reference, so queued progress
            // messages do not keep a finished activity alive; it is built here and so runs on the
            // main thread's looper.
            mDownloadChangeObserver = new DownloadChangeObserver(new DownloadHandler(
                    new WeakReference<>(this)));
            mCompleteReceiver = new DownloadCompleteRec();
            showUpdateDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UpdateInfo updateInfo = (UpdateInfo) intent.getSerializableExtra(KEY_UPDATE_INFO);
        LogUtils.d(this, "new Intent: " + updateInfo.toString());
        // When compareVersion(new, current) holds, the running download is removed and the prompt
        // is rebuilt for the new info; when it holds the other way round, the intent is ignored;
        // for equal versions only a change of update type matters.
        if (UpdateManager.compareVersion(updateInfo.getVersion(), mUpdateInfo.getVersion())) {
            cancelDownload();
            mUpdateInfo = updateInfo;
            showUpdateDialog();
        } else if (UpdateManager.compareVersion(mUpdateInfo.getVersion(), updateInfo.getVersion())) {
            return;
        } else if (mUpdateInfo.getUpdateType() != updateInfo.getUpdateType()) {
            // 版本号相同，强更类型不同，只需更新弹出dialog类型
            mUpdateInfo = updateInfo;
            // A download dialog that is showing is rebuilt so that its cancel button follows the
            // new type; one that exists but is hidden is left alone, and with no download dialog
            // the prompt is rebuilt.
            if (mDownloadDialog != null) {
                if (mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                    showDownloadDialog();
                }
            } else {
                showUpdateDialog();
            }
        }
    }

    private void showUpdateDialog() {
        // Dismissing the old prompt first keeps a single prompt on screen when this runs again
        // from onNewIntent or after the permission is refused.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        String content = TextUtils.isEmpty(mUpdateInfo.getContent()) ? "马上更新，体验更多新权益。"
                : mUpdateInfo.getContent();
        CDialog.Builder builder = new CDialog.Builder(this).setTitle(
                "检测到新版本（" + mUpdateInfo.getVersion() + "）").setMessage(content);
        // Back and outside touches cannot close the prompt, so its buttons are the only way out.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setPositiveButton("马上下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DownloadManager writes to public storage, which needs this permission first.
                String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (ContextCompat.checkSelfPermission(UpdateActivity.this, pers[0]) == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    // The result comes back through onPermissionGranted or onPermissionNotGranted.
                    baseRequestPermissions(pers, REQUEST_CODE_STORAGE);
                }
            }
        });
        // Types 1 and 2 get no decline button, so downloading is the only choice; every other type
        // can also close the screen with "暂不更新".
        switch (mUpdateInfo.getUpdateType()) {
            case 1:
            case 2:
                break;
            default:
                builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
        }
        mUpdateDialog = builder.create();
        mUpdateDialog.show();
    }

    @Override
    protected void handleForceUpdate() {
        // 父类Activity升级监听不做处理
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        startDownload();
    }

    @Override
    protected void onPermissionNotGranted(int requestCode) {
        // A refusal brings the prompt back so the user can try again; for types 1 and 2 there is
        // no other way forward.
        showUpdateDialog();
    }

    private void startDownload() {
        long id = UpdateManager.startDownload(mUpdateInfo.getUrl());
        // A negative id means the download was not queued, so no observer or progress dialog is
        // set up.
        if (id < 0) {
            UIUtils.toast(this, "发生异常错误，下载失败。");
        } else {
            // The id must be stored before the observer is registered, because each onChange
            // queries by mDownloadId.
            this.mDownloadId = id;
            registerObserver();
            showDownloadDialog();
        }
    }

    private void showDownloadDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_download, null);
        mDownloadProgressBar = (DownloadProgress) view.findViewById(R.id.download_pb);
        // A maximum of 100 matches updateProgress, which turns the rate into a percentage.
        mDownloadProgressBar.setMax(100);
        CDialog.Builder builder = new CDialog.Builder(this).setTitle("正在下载更新")
                .setContentView(view).setPositiveButton("最小化", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Minimizing stops the progress updates and leaves the screen while
                        // DownloadManager keeps downloading; for type 1 the user is told and the
                        // app is closed through UpdateManager.
                        unregisterObserver();
                        if (mUpdateInfo.getUpdateType() == 1) {
                            UIUtils.toast(UpdateActivity.this,
                                    "正在后台下载新版本安装包。\n新版本包含重要更新，请更新后再使用。");
                            UpdateManager.forceUpdateCloseApp(UpdateActivity.this);
                        }
                        finish();
                    }
                }).setCancelable(false).setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        LogUtils.d(this, "onShow");
                    }
                }).setDismissWhenClickButton(false);
        // Only type 0 can cancel, which removes the queued download before closing.
        if (mUpdateInfo.getUpdateType() == 0) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelDownload();
                    unregisterObserver();
                    finish();
                }
            });
        }
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
    }

    private void dismissDownloadDialog() {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver is active only between onResume and onPause, and onPause removes it so each
        // registration is balanced.
        registerReceiver(mCompleteReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mCompleteReceiver);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void finish() {
        // When opened from a push, finishing goes back to the home screen instead of closing with
        // a fade.
        if (isFromPush()) {
            mFromPush = false;
            NavigationManager.backToHome(this, true);
        } else {
            super.finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    /******************************* Download Start ********************************/

    private void registerObserver() {
        LogUtils.e(this, "registerOb, ");
        // Passing true watches every download under the provider, so onChange also fires for other
        // downloads; the query by mDownloadId picks out this one.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true,
                mDownloadChangeObserver);
    }

    private void unregisterObserver() {
        LogUtils.e(this, "unregisterOb");
        getContentResolver().unregisterContentObserver(mDownloadChangeObserver);
    }

    private void cancelDownload() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.remove(mDownloadId);
    }

    /**
     * @param id 下载任务Id
     * @return int[]{
     *         已下载的字节数,总的字节数,STATE_FLAG}
     */
    public int[] getBytesAndStatus(long id) {
        // The defaults -1, -1, 0 are returned when the cursor is empty or the query throws.
        int[] result = new int[] {
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(query);
            if (c != null && c.moveToFirst()) {
                result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private void updateProgress(float rate, int flag) {
        if (mDownloadProgressBar != null) {
            // For example, 5,242,880 of 10,485,760 bytes gives a rate of 0.5, so the bar goes to
            // 50.
            mDownloadProgressBar.smoothSetProgress((int) (100 * rate));
        }
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            // The format rounds to a whole percentage, so a rate of 0.456 shows as "正在下载更新 46%".
            mDownloadDialog.setTitle(String.format("正在下载更新 %1$.0f%%", 100 * rate));
        }
    }

    private static class DownloadHandler extends Handler {

        private WeakReference<UpdateActivity> mWeakReference;

        public DownloadHandler(WeakReference<UpdateActivity> weakReference) {
            mWeakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (mWeakReference.get() != null && msg.what == MSG_CHANGE) {
                mWeakReference.get().updateProgress(msg.arg1 * 1.0f / msg.arg2,
                        (Integer) msg.obj);
            }
        }

    }

    private class DownloadChangeObserver extends ContentObserver {

        private Handler mHandler;

        public DownloadChangeObserver(Handler handler) {
            super(handler);
            mHandler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            // This runs on the handler's thread; the downloaded and total bytes go as arg1 and
            // arg2 and the status as obj.
            int[] infos = getBytesAndStatus(mDownloadId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE, infos[0], infos[1],
                    infos[2]));
        }
    }

    private class DownloadCompleteRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long lastId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts for other downloads are ignored, and a missing id extra reads
            // as -1, which never closes the screen.
            if (lastId == UpdateManager.getLastDownloadId()) {
                if (lastId != -1) {
                    dismissDownloadDialog();
                    unregisterObserver();
                    finish();
                }
                return;
            }
        }
    }

}
