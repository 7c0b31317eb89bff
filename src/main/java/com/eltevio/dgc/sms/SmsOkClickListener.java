/*
 * Confirms a phone number. It dismisses the shared SmsHelper dialog, POSTs the number as mobile to
 * sms_send_url, and starts the resend countdown at once, without waiting for the reply. The reply
 * only goes to the log, on the request thread, and is null when sending failed.
 */
package com.eltevio.dgc.sms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.http.HttpRequester;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtil;

import org.json.JSONObject;

import selnotia.callback.JsonCallback;
import selnotia.hangzhouxing.R;

/**
 * 确认号码：关闭对话框，请求发送验证码短信，开始重发倒计时
 */
class SmsOkClickListener implements View.OnClickListener, JsonCallback {

    /**
     * Button and text view handed on to SmsHelper.startCountDown.
     */
    final Button button;
    final TextView textView;
    final String phone;

    SmsOkClickListener(Button button, TextView textView, String phone) {
        this.button = button;
        this.textView = textView;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        SmsHelper.dialog.dismiss();
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        new HttpRequester().send(HttpRequest.HttpMethod.POST, UrlUtil.getUrl(v.getContext(), R.string.sms_send_url), params, this);
        SmsHelper.startCountDown(button, textView, 0L);
    }

    @Override
    public void onResult(JSONObject ret) {
        LogUtil.log("发送验证码短信：" + ret);
    }
}
