/*
 * Builds CDialog alert dialogs through its builder, with overloads that fill in missing parts. The
 * shorter makeAlertDialog forms pass null for the title or the negative button and delegate down
 * to the full form. makeSimpleAlertDialog adds a fixed confirm label with no listener. The tel
 * dialogs ask whether to call a service number and dial it through TelUtils when the positive
 * button is pressed. Each method returns the dialog without showing it, so callers must call
 * show().
 */
package com.pelnetor.car.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelnetor.car.R;
import com.pelnetor.car.library.CDialog;

public class DialogFactory {

    /**
     * isTouchCanceled drives both setCancelable and setCanceledOnTouchOutside, so a single flag
     * controls back-key and outside-touch cancelling.
     */
    public static CDialog makeAlertDialog(Activity activity,
                                          CharSequence title,
                                          CharSequence message,
                                          CharSequence pos,
                                          DialogInterface.OnClickListener onClickListener,
                                          CharSequence neg,
                                          DialogInterface.OnClickListener onNegClickListener,
                                          boolean isTouchCanceled) {
        return new CDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(pos, onClickListener)
                .setNegativeButton(neg, onNegClickListener)
                .setCancelable(isTouchCanceled)
                .setCanceledOnTouchOutside(isTouchCanceled)
                .create();
    }

    public static CDialog makeAlertDialog(Activity activity,
                                          CharSequence title,
                                          CharSequence message,
                                          CharSequence pos,
                                          DialogInterface.OnClickListener onClickListener,
                                          boolean isTouchCanceled) {
        // Passes null for both the negative button text and its listener.
        return makeAlertDialog(activity, title, message, pos, onClickListener, null, null, isTouchCanceled);
    }

    public static CDialog makeAlertDialog(Activity activity,
                                          CharSequence message,
                                          CharSequence pos,
                                          final DialogInterface.OnClickListener onClickListener,
                                          boolean isTouchCanceled) {

        // Passes a null title to the six-argument form.
        return makeAlertDialog(activity, null, message, pos, onClickListener, isTouchCanceled);
    }

    public static CDialog makeSimpleAlertDialog(Activity activity, CharSequence message) {
        // The dialog cannot be cancelled by the back key or an outside touch, and its button has
        // no listener of its own.
        return makeAlertDialog(activity, message, "好", null, false);
    }

    public static CDialog makeTelDialog(final Activity activity) {
        // Uses a fixed default service number.
        return makeTelDialog(activity, "400-123-4567");
    }

    /**
     * The message joins the number with the hours text from the kefu_tel_time string resource; the
     * cancel button has no listener.
     */
    public static CDialog makeTelDialog(final Activity activity, final String tel) {
        return new CDialog.Builder(activity)
                .setTitle("")
                .setMessage("是否呼叫客服电话 " + tel + " ？\n" + activity.getResources().getString(R.string.kefu_tel_time))
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialing happens only from the positive button; activity and tel are
                        // final so this listener can capture them.
                        TelUtils.telNumber(activity, tel);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
