/*
 * Callback contract whose single method asks the implementing view to clear text.
 */
package com.elvinix.tagsay.qrcodelist.view;

public interface IQrcodeSaveView {
    void onClearText();
}
