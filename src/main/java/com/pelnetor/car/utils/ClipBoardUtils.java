/*
 * Puts a string on the system clipboard as plain text, using the text itself as the clip's label.
 */
package com.pelnetor.car.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardUtils {

    public static void copyToClipboard(Context ctx, String text) {
        // The new clip replaces whatever was on the primary clipboard before.
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item clipDataItem = new ClipData.Item(text);
        ClipData clipData = new ClipData(text, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, clipDataItem);
        cmb.setPrimaryClip(clipData);
    }
}
