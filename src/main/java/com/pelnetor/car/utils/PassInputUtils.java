/*
 * Switches an EditText between masked and plain text, and reports which mode is active by the type
 * of its transformation method.
 */
package com.pelnetor.car.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class PassInputUtils {

    /**
     * True while the text is hidden as password dots.
     */
    public static boolean isShowEncrypt(EditText editText) {
        return editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    public static void showEncrypt(EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character once the text uses the new transformation.
        editText.setSelection(editText.getText().length());
    }

    public static void showOrigin(EditText editText) {
        // Shows the characters as typed instead of as dots, and again puts the cursor at the end.
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
