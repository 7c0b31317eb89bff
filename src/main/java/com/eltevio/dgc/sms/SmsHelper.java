/*
 * Phone-number check, one shared resend countdown and the SMS send-confirmation dialog.
 * startCountDown replaces the single static countDownTimer. That timer, a ResendCountDownTimer,
 * writes the remaining seconds back through setCountDownSeconds, where getCountDownSeconds can
 * read them. createSmsConfirmDialog shows the formatted number and passes the same send button,
 * countdown view and phone to SmsOkClickListener.
 */
package com.eltevio.dgc.sms;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import selnotia.hangzhouxing.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsHelper {

    /**
     * Holds the most recently created confirmation dialog; each create call replaces it.
     */
    static Dialog dialog;
    private static String phoneCache = "";
    private static String codeCache = "";
    public static long countDownSeconds = 0L;
    public static CountDownTimer countDownTimer;

    public static boolean isValidPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;

        } else {
            // Eleven digits: a leading 1, then one of 3, 5, 7, 8 or 4, then nine more. matches()
            // needs the whole string, so "13800000000" passes, while "12800000000", a "+86" prefix
            // or a twelfth digit fails.
            String regExp = "^[1](3|5|7|8|4)\\d{9}";

            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                return false;
            }
        }
        return true;
    }

    public static long getCountDownSeconds() {
        return countDownSeconds;
    }

    public static void setCountDownSeconds(long countDownSeconds) {
        SmsHelper.countDownSeconds = countDownSeconds;
    }

    public static void startCountDown(final Button sendBtn,
                                      final TextView countDownView, long countDownMillis) {
        // Zero means the 60-second default.
        if (countDownMillis == 0L) {
            countDownMillis = 60000;
        }
        if (countDownView != null) {
            countDownView.setVisibility(View.VISIBLE);
        }
        // The old timer is cancelled first so that only one timer writes to the views and to
        // countDownSeconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (countDownTimer == null) {
            // Ticks once a second.
            countDownTimer = new ResendCountDownTimer(countDownMillis, 1000,
                    countDownView, sendBtn);
        }
        countDownTimer.start();
    }

    public static Dialog createSmsConfirmDialog(Context context, final String phone, final Button sendBtn, final TextView countDownView) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_sms_dialog, null);

        // 确认短息发送号码
        TextView hintView = (TextView) dialogView.findViewById(R.id.tv_dialog_hint);
        String hintPhone = formatPhoneNumber(phone);
        String info = context.getString(R.string.sms_make_sure_mobile_detail) + hintPhone;
        // Html.fromHtml lets the resource text carry markup around the number.
        hintView.setText(Html.fromHtml(info));

        Button ok = (Button) dialogView.findViewById(R.id.sms_ok_btn);
        ok.setOnClickListener(new SmsOkClickListener(sendBtn, countDownView, phone));

        Button no = (Button) dialogView.findViewById(R.id.sms_no_btn);
        no.setOnClickListener(new SmsNoClickListener());

        if (dialog != null) {
            dialog = null;
        }

        dialog = new Dialog(context);
        dialog.setContentView(dialogView);
        dialog.setTitle(Html.fromHtml(context.getString(R.string.sms_make_sure_mobile_title)));

        return dialog;
    }

    // 从末尾起每四位插入一个空格，并加上 +86 前缀
    private static String formatPhoneNumber(String str) {
        if (str == null) return "";
        StringBuilder formattedNumber = new StringBuilder(str);
        formattedNumber.reverse();
        int l = formattedNumber.length();
        // l is the original length, so spaces go at reversed positions 4, 9 and so on. For
        // example, "13812345678" reversed becomes "8765 4321 831", which reads back as "138 1234
        // 5678".
        for (int i = 4; i < l; i += 5) {
            formattedNumber.insert(i, ' ');
        }
        formattedNumber.reverse();
        // The prefix is added whatever the input, and a null input yields just "".
        return "+86 " + formattedNumber.toString();
    }
}
