/*
 * Exercises SmsHelper's confirm dialog, its resend count-down and its phone check on a plain
 * Robolectric activity. Confirming is expected to close the dialog, POST the number to sms/send
 * and start a count-down that writes the seconds left into the given TextView until it shows the
 * resend text. The main looper is advanced by hand to move the count-down, while the send itself
 * is awaited on the backend's request log.
 */
package com.eltevio.dgc.sms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import backend.Backend;
import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnotia.hangzhouxing.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsHelperTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmSendsTheCodeAndCountsDown() throws Exception {
        Backend backend = TestBackend.get();
        TextView countDown = new TextView(activity);
        Dialog dialog = SmsHelper.createSmsConfirmDialog(activity, "13812345678", new Button(activity), countDown);
        dialog.show();
        String hint = ((TextView) dialog.findViewById(R.id.tv_dialog_hint)).getText().toString();
        // The hint must end with the number after +86, grouped 3-4-4.
        assertTrue(hint, hint.endsWith("：+86 138 1234 5678"));

        dialog.findViewById(R.id.sms_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        TestBackend.await(() -> backend.requests.contains("POST /sms/send {mobile=13812345678}"));
        // After 30 s of looper time the text reads 30 or 29 seconds, which fits a count-down of
        // about 60 s whose tick rounding may go either way; 31 s more passes its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(countDown.getText().toString().matches("(30|29)秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", countDown.getText().toString());
    }

    @Test
    public void aNewCountDownReplacesTheRunningOne() {
        TextView second = new TextView(activity);
        // If a running count-down blocked a new one, second would not show the resend text after 6
        // s, although its own 5000 ms are over.
        SmsHelper.startCountDown(new Button(activity), new TextView(activity), 60000);
        SmsHelper.startCountDown(new Button(activity), second, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("重新获取", second.getText().toString());
    }

    @Test
    public void cancelOnlyCloses() throws Exception {
        Backend backend = TestBackend.get();
        // Null button and count-down views are accepted when the dialog is only cancelled.
        Dialog dialog = SmsHelper.createSmsConfirmDialog(activity, "13900000000", null, null);
        dialog.show();
        dialog.findViewById(R.id.sms_no_btn).performClick();
        assertFalse(dialog.isShowing());
        // The pause gives any stray send time to reach the backend before checking that the number
        // is in no logged request.
        Thread.sleep(300);
        assertFalse(backend.requests.toString().contains("13900000000"));
    }

    @Test
    public void validPhonesStartWithAKnownPrefix() {
        // The context may be null; 147 passes while 128, 10 digits and an empty string fail.
        assertTrue(SmsHelper.isValidPhone(null, "14712345678"));
        assertFalse(SmsHelper.isValidPhone(null, "12812345678"));
        assertFalse(SmsHelper.isValidPhone(null, "1381234567"));
        assertFalse(SmsHelper.isValidPhone(null, ""));
    }
}
