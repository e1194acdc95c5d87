/*
 * Small EditText helpers that read the cursor position, insert text at that position and test for
 * non-blank input. Each helper treats a null view as a no-op or a negative result.
 */
package com.quarinex.kidim.util;

import android.widget.EditText;

public class KWEditTextUtil {
    /**
     * 获取到当前的光标位置
     */
    public static int kwGetEditTextCursorLocation(EditText editText) {
        if (editText == null) {
            return -1;
        }
        return editText.getSelectionStart();
    }

    public static void kwInsertText2CurrentCurosrLocation(EditText editText, String text) {
        if (editText == null) {
            return;
        }
        int index = kwGetEditTextCursorLocation(editText);
        // getSelectionStart also returns -1 when the view has no selection. In that case the whole
        // text is replaced instead of being inserted at a position.
        if (index == -1) {
            editText.setText(text);
        } else {
            editText.getText().insert(index, text);
        }
    }

    /**
     * 编辑框中有输入内容
     */
    public static boolean kwHasInputText(EditText editText) {
        if (editText == null) {
            return false;
        }
        if (editText.getText() == null) {
            return false;
        }
        String text = editText.getText().toString().trim();
        if (text.length() > 0) {
            return true;
        }
        return false;
    }
}
