/*
 * Adds a customer-service item to the base fragment's action bar. Tapping it opens one of two
 * dialogs, chosen by the device's local hour: outside service hours, one offering to copy a
 * contact id to the clipboard; inside them, one offering to open the dialer with the service
 * number. Subclasses can drop the item through shouldShowKefuIcon.
 */
package com.pelnetor.car.fragment.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.utils.ClipBoardUtils;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.view.KActionBar;
import com.pelnetor.car.view.KActionBarItem;

import java.util.Calendar;

public class BaseKeyOperationFragment  extends BaseFragment {

    @Override
    protected void onPrepareKActionBar(KActionBar kActionBar) {
        super.onPrepareKActionBar(kActionBar);

        // A subclass returning false keeps only the base title and back item.
        if(shouldShowKefuIcon()){
            KActionBarItem item = new KActionBarItem("客服", getResources().getDrawable(R.drawable.ic_add));
            kActionBar.setRightItem(item);
        }
    }

    @Override
    public boolean onRightItemSelected(View item) {
        // The item is recognised by its title, which must equal the same label set in
        // onPrepareKActionBar. A subclass that installs a different right item falls through to
        // false.
        String itemKefu = getKActionBar().getRightItem().getTitle();
        if(!TextUtils.isEmpty(itemKefu) && itemKefu.equals("客服")){
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            LogUtils.d(this, hourOfDay + " hour");
            // Service hours run from 10:00 to 19:59 local time. For example, hour 9 or 21 gives
            // the off-duty dialog, while 10 or 19 gives the call dialog.
            if(hourOfDay < 10 || hourOfDay >= 20){
                CDialog dialog = new CDialog.Builder(mActivity)
                        .setTitle("客服MM下班了")
                        .setMessage("加客服MM的私人微信吧\nexample_kefu")
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is copied to the clipboard before the toast tells the
                                // user it was copied.
                                ClipBoardUtils.copyToClipboard(mActivity, "example_kefu");
                                toast("微信号已复制，去微信里添加吧~");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
            }else{
                CDialog dialog = new CDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage("是否确认呼叫客服电话？")
                        .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // the user still has to place the call.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:400-000-0000"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
            }
            return true;
        }
        return false;
    }

    /**
     * Defaults to showing the item.
     */
    protected boolean shouldShowKefuIcon() {
        return true;
    }
}
