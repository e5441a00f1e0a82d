/*
 * Debug menu that opens app screens, fires notifications and changes stored flags without going
 * through the normal flows. The MENU labels fill a full-screen ListView, and onItemClick maps each
 * row position to one helper, so the array order and the switch cases must stay in step. Helpers
 * either launch an activity with hand-built model objects and extras, write preferences that apply
 * on a later launch, post a local notification through noti, or run a key-then-login request
 * chain. All notifications share id 0, so each one replaces the last.
 */
package com.pelnetor.car.test;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnetor.car.CApplication;
import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.user.RegisterSuccessFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.FragmentNaviManager;
import com.pelnetor.car.manager.PrefManager;
import com.pelnetor.car.manager.UpdateManager;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.model.BaseOrderItemInfo;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.model.RegisterRewardInfo;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.model.uc.UCKeyInfo;
import com.pelnetor.car.model.uc.UCLoginInfo;
import com.pelnetor.car.model.violation.ViolationOrderItemInfo;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.ui.CarBrandSelectActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.ui.MyOrderActivity;
import com.pelnetor.car.ui.ProfileActivity;
import com.pelnetor.car.ui.RescueDetailActivity;
import com.pelnetor.car.ui.ResultActivity;
import com.pelnetor.car.ui.UploadCertActivity;
import com.pelnetor.car.ui.WebGatewayActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.SPUtil;
import com.pelnetor.car.utils.encrypt.EncryptUtils;

public class TestFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Row labels. Index i must match case i in onItemClick: there are 19 entries for cases 0 to
     * 18, and a new label needs a new case at the same position.
     */
    private String[] MENU = new String[]{"open 购买成功页面", "set 下次弹出评分浮层", "open 注册成功浮层", "set 强制登录",
            "show 显示开启通知", "show 显示公告通知", "show 显示更新通知", "open 救援订单", "open 个人信息",
            "open 上传证件", "open 地址列表", "open 车辆管理", "open 救援说明", "open 我的订单", "open 车系选择",
            "open 救援成功", "open 违章成功", "show 显示违章通知", "set 第一次打开"};

    public static TestFragment newInstance() {
        Bundle args = new Bundle();
        TestFragment fragment = new TestFragment();
        // Attaches an empty arguments bundle, so getArguments() returns a bundle rather than null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code with no layout resource, filling its parent, and kept in
        // mListView for onViewCreated.
        mListView = new ListView(mActivity);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mListView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set here, after onCreateContent has created mListView, using the
        // platform's one-line list item layout.
        mListView.setAdapter(new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, MENU));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position with no case, which only happens if MENU grows, is silently ignored.
        switch (position) {
            case 0:
                gotoSuccess();
                break;
            case 1:
                // The two counts are set one apart, 9 and 10. The toast asks the tester to restart
                // the app for the change to apply.
                SPUtil.saveInt("car.key.START_TIMES", 9);
                SPUtil.saveInt("car.key.SHOULD_OPEN_TIMES", 10);
                toast("退出应用重试");
                break;
            case 2:
                showRegisterSuccess();
                break;
            case 3:
                // The progress shown here is hidden by the login request's onFinish, or by the key
                // request's failure.
                showProgress();
                forceLogin();
                break;
            case 4:
                showNotificationOpen();
                break;
            case 5:
                showNotificationPost();
                break;
            case 6:
                showNotificationUpdate();
                break;
            case 7:
                openRescueOrder();
                break;
            case 8:
                openProfile();
                break;
            case 9:
                openUploadCert();
                break;
            case 10:
                openAddressList();
                break;
            case 11:
                openCarList();
                break;
            case 12:
                openRescureDetail();
                break;
            case 13:
                openMyOrder();
                break;
            case 14:
                openCarSelect();
                break;
            case 15:
                openRescueSuccess();
                break;
            case 16:
                openViolationSuccess();
                break;
            case 17:
                showViolationNotification();
                break;
            case 18:
                setFirstOpen();
                break;
        }
    }

    private void setFirstOpen() {
        // The first-open flag is read on a later launch, as the toast tells the tester.
        PrefManager.setFirstOpen(true);
        toast("下次打开生效");
    }

    private void openViolationSuccess() {
        ViolationOrderItemInfo info = new ViolationOrderItemInfo();
        info.setId("22");
        info.setStatus(BaseOrderItemInfo.STATUS_PAY);
        // Like the other result helpers, this passes a result type and a hand-built order under
        // the same two keys that ResultActivity reads.
        Intent intent = IntentFactory.createSimpleIntent(mActivity, ResultActivity.class);
        intent.putExtra("car.key.RESULT_TYPE", ResultActivity.RESULT_TYPE_VIOLATION);
        intent.putExtra("car.key_RESULT_INFO", info);
        startActivity(intent);
    }

    private void showViolationNotification() {
        // Uses the application context because noti wraps the intent in a PendingIntent that can
        // outlive this fragment. The extras open tab 1 and mark the launch as coming from a push.
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("car.key.TAB", 1);
        intent.putExtra("car.key.FROM_PUSH", true);
        noti(intent);
    }

    private void openRescueSuccess() {
        RescueOrderItemInfo info = new RescueOrderItemInfo();
        // Sample rescue order in paid status with a contact number, shown in rescue result mode.
        info.setTel("400000000000");
        info.setId("22");
        info.setStatus(BaseOrderItemInfo.STATUS_PAY);
        Intent intent = IntentFactory.createSimpleIntent(mActivity, ResultActivity.class);
        intent.putExtra("car.key.RESULT_TYPE", ResultActivity.RESULT_TYPE_RESCUE);
        intent.putExtra("car.key_RESULT_INFO", info);
        startActivity(intent);
    }

    private void openUploadCert() {
        Intent intent = IntentFactory.createSimpleIntent(mActivity, UploadCertActivity.class);
        // The id is passed as a String, not an int, under the shared ID key.
        intent.putExtra("car.key.ID", "53");
        startActivity(intent);
    }

    private void openCarSelect() {
        startActivity(CarBrandSelectActivity.class);
    }

    private void openMyOrder() {
        // Opens MyOrderActivity with its pager at position 2.
        startActivity(IntentFactory.createPagerPositionIntent(mActivity, MyOrderActivity.class, 2));
    }

    private void openRescureDetail() {
        Intent intent = IntentFactory.createSimpleIntent(mActivity, RescueDetailActivity.class);
        intent.putExtra("car.key.ID", "5");
        startActivity(intent);
    }

    private void openCarList() {
        // The selectable flag is false here, opening the car list in plain management mode. The
        // address list below passes true.
        Intent intent = IntentFactory.createSelectableIntent(mActivity, MyCarsActivity.class, false);
        startActivity(intent);
    }

    private void openAddressList() {
        startActivity(IntentFactory.createSelectableIntent(mActivity, AddressListActivity.class, true));
    }

    private void openProfile() {
        startActivity(ProfileActivity.class);
    }

    private void openRescueOrder() {
        // Three arguments follow the activity: 2, false and 2.
        startActivity(IntentFactory.createMyOrderIntent(mActivity, 2, false, 2));
    }

    private void gotoSuccess() {
        // Builds a paid oil order with fixed amount, card and repayment date, then opens
        // ResultActivity in oil mode.
        OilOrderItemInfo info = new OilOrderItemInfo();
        info.setCode(1);
        info.setMessage("");
        info.setStatus(BaseOrderItemInfo.STATUS_PAY);
        info.setAmount(10000d);
        info.setNextRepayTime("2015-10-13");
        info.setId("85");
        info.setOilcardNo("9999999999999999");
        info.setOilcardType(1);
        Intent intent = IntentFactory.createSimpleIntent(mActivity, ResultActivity.class);
        intent.putExtra("car.key.RESULT_TYPE", ResultActivity.RESULT_TYPE_OIL);
        intent.putExtra("car.key_RESULT_INFO", info);
        startActivity(intent);
    }

    private void showRegisterSuccess() {
        RegisterRewardInfo response = new RegisterRewardInfo();
        response.setAmount(3000d);
        // The cast holds only while this fragment is hosted by a SingleFragmentActivity such as
        // TestActivity. In any other host it throws ClassCastException.
        FragmentNaviManager.addFragment((SingleFragmentActivity) mActivity,
                RegisterSuccessFragment.newInstance(response), false, true);
    }

    /**
     * Two chained requests: the key request returns a public key and a field value, and only its
     * success sends the login. The key listener gets this fragment while the login listener gets
     * null.
     */
    private void forceLogin() {
        doRequest(RequestFactory.createKeyRequest(new ApiRequestListener<UCKeyInfo>(this) {
            @Override
            public void onSuccess(UCKeyInfo response) {
                // strip the PEM header and footer around the key
                String key = response.getEncryptInfo().getPublicKey().substring(27,
                        response.getEncryptInfo().getPublicKey().length() - 26);
                // Both credentials are encrypted with the key just received. The login call below
                // also sends that response's field value, so the key and field value come from the
                // same reply.
                String encryptedMobile = EncryptUtils.getEncryptString("YOUR_TEST_PHONE", key);
                String encryptedPassword = EncryptUtils.getEncryptString("YOUR_TEST_PASSWORD", key);
                doRequest(RequestFactory.createLoginRequest(encryptedMobile, encryptedPassword, "", "",
                        response.getEncryptInfo().getFieldValue(), new ApiRequestListener<UCLoginInfo>(null) {
                    @Override
                    public void onSuccess(UCLoginInfo response) {
                        // The user info is saved before bindCID runs.
                        UserManager.saveUserInfo(response);
                        UserManager.bindCID();
                        toast("登录成功");
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                }));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The login is never sent on this path, so the progress shown before forceLogin
                // has to be hidden here.
                toast(errMsg);
                hideProgress();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void noti(Intent intent) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any matching pending intent and creates
        // a new one. That way the extras of the latest tap target are the ones delivered.
        PendingIntent pi = PendingIntent.getActivity(CApplication.getApplication(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(
                        CApplication.getApplication());

        mBuilder.setColor(Color.parseColor("#F86446"));
        mBuilder.setSmallIcon(R.drawable.ic_notice);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(CApplication.getApplication().getResources(),
                R.mipmap.ic_launcher));
        mBuilder.setContentTitle("测试");
        mBuilder.setContentText("测试内容");
        mBuilder.setContentIntent(pi);
        // Auto-cancel removes the notification once it is tapped.
        mBuilder.setAutoCancel(true);
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) CApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(0, mBuilder.build());
    }

    private void showNotificationOpen() {
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        noti(intent);
    }

    private void showNotificationPost() {
        Intent intent = IntentFactory.createIntentWithFlags(CApplication.getApplication(), WebGatewayActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("car.key.WEB_ACTION", WebGatewayActivity.WEB_ACTION_EVENT);
        intent.putExtra("car.key.URL", "http://dev.webhost.example");
        intent.putExtra("car.key.TO_HOME", true);
        intent.putExtra("car.key.FROM_PUSH", true);
        noti(intent);
    }

    private void showNotificationUpdate() {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setUrl("http://dev.carhost.example/");
        updateInfo.setChannelCode("dev");
        updateInfo.setVersion("2.0.0");
        updateInfo.setContent("desc");
        // Update type 0; UpdateService treats type 1 as the forced-update case.
        updateInfo.setUpdateType(0);
        // Saved before the notification is posted, so the stored update info matches the info
        // carried in the notification's intent.
        UpdateManager.saveUpdateInfo(updateInfo);
        noti(IntentFactory.createUpdateIntent(CApplication.getApplication(), updateInfo));
    }
}
