/*
 * Cancel handler for the shared SmsHelper dialog; it sends no request.
 */
package com.eltevio.dgc.sms;

import android.view.View;

/**
 * 取消：只关闭对话框
 */
class SmsNoClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SmsHelper.dialog.dismiss();
    }
}
