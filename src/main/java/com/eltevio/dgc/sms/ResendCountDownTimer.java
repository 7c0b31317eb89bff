/*
 * Drives the resend countdown: each tick publishes the remaining whole seconds to SmsHelper and
 * shows them, and finishing resets the count to zero and restores the resend label and button
 * background.
 */
package com.eltevio.dgc.sms;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import selnotia.hangzhouxing.R;

final class ResendCountDownTimer extends CountDownTimer {

    final TextView textView;
    final Button button;

    ResendCountDownTimer(long durationMs, long intervalMs, TextView textView, Button button) {
        super(durationMs, intervalMs);
        this.textView = textView;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 59,400 ms shows 59.
        long seconds = millisUntilFinished / 1000;

        SmsHelper.setCountDownSeconds(seconds);

        // The views change only when a label view was given, but the seconds are published either
        // way.
        if (textView != null) {
            button.setBackgroundResource(R.drawable.corners_green_un_chose_bg);
            textView.setText(seconds + "秒");
        }
    }

    @Override
    public void onFinish() {
        SmsHelper.setCountDownSeconds(0L);
        if (textView != null) {
            button.setBackgroundResource(R.drawable.corners_green_btn_selector);
            textView.setText("重新获取");
        }
    }
}
