/*
 * Text watcher that regroups a text field into four-character blocks as the user types, keeping
 * the caret on the same digit. After each change it strips spaces. It regroups the text when more
 * than four characters remain, and writes the result back with itself detached, so the write does
 * not trigger it again.
 */
package com.pelnetor.car.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

@Deprecated
public class CardNumberInputListener implements TextWatcher {

    private TextView mEditText;
    /**
     * Caret position for the text being written back; afterTextChanged computes it, and
     * safeSetText or clearSpace apply it.
     */
    private int tempSelection;

    public CardNumberInputListener(TextView editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        tempSelection = mEditText.getSelectionEnd();
        String origin = s.toString();
        // The caret is counted without the old spaces, as the indices below are space-free.
        int caret = origin.substring(0, tempSelection).replaceAll(" ", "").length();
        tempSelection = caret;
        origin = origin.replaceAll(" ", "");
        StringBuilder builder = new StringBuilder();
        int length = origin.length();
        // Four or fewer characters need no grouping, so only stray spaces are removed.
        if (length > 4) {
            int fromIndex = 0;
            int endIndex = 0;
            while (fromIndex < length) {
                endIndex = Math.min(fromIndex + 4, length);
                String sub = origin.substring(fromIndex, endIndex);
                builder.append(sub);
                fromIndex = endIndex;
                if (fromIndex != length) {
                    builder.append(" ");
                    // Each space inserted before the caret moves it one place right. For example,
                    // with caret 6 in "1234567", the result is "1234 567" with the caret at 7.
                    if (caret > fromIndex) {
                        tempSelection += 1;
                    }
                }
            }
            safeSetText(builder.toString());
        } else {
            clearSpace();
        }
    }

    private void clearSpace() {
        String origin = mEditText.getText().toString();
        if (origin.contains(" ")) {
            String after = origin.replaceAll(" ", "");
            mEditText.removeTextChangedListener(this);
            mEditText.setText(after);
            // The caret keeps its place among the digits.
            Selection.setSelection((Editable) mEditText.getText(), tempSelection);
            mEditText.addTextChangedListener(this);
        }
    }

    private void safeSetText(CharSequence charSequence) {
        mEditText.removeTextChangedListener(this);
        mEditText.setText(charSequence);
        // Clamped to the new text length so setSelection receives a valid index.
        Selection.setSelection((Editable) mEditText.getText(), Math.min(tempSelection, charSequence.length()));
        mEditText.addTextChangedListener(this);
    }
}
