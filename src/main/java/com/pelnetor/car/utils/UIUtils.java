package com.pelnetor.car.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @brief 提示工具类
 *
 */
public class UIUtils {

    private static Toast sToast;

    /**
     * @brief 显示提示
     *
     * @param c     上下文
     * @param cs    显示内容
     */
    public static void toast(Context c, CharSequence cs) {
        // Only one toast shows at a time. The earlier one is cancelled, so rapid calls replace
        // rather than queue.
        if(sToast != null) {
            sToast.cancel();
            sToast = null;
        }

        sToast = Toast.makeText(c, cs, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
