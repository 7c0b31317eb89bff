/*
 * Ends the update flow from a dialog button: the dialog is dismissed, then the service stops
 * itself without starting any download.
 */
package com.eltevio.dgc.push.service;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以后再说：关闭对话框，停止服务
 */
class UpdateLaterClickListener implements View.OnClickListener {

    final AppUpdateService service;
    final Dialog dialog;
    final Context ctx;

    UpdateLaterClickListener(AppUpdateService service, Dialog dialog, Context ctx) {
        this.service = service;
        this.dialog = dialog;
        this.ctx = ctx;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        service.stopSelf();
    }
}
