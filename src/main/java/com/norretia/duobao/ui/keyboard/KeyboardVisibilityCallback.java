/*
 * Callback that receives true when the soft keyboard appears and false when it hides.
 */
package com.norretia.duobao.ui.keyboard;

public interface KeyboardVisibilityCallback {
    void onKeyboardVisibilityChanged(boolean isVisible);
}
