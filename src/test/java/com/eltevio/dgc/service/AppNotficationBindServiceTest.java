/*
 * Checks that AppNotficationBindService, once created, polls the backend with a POST to
 * user/status_all carrying the uid set in UserManager, and that UserStatusCallback posts a
 * new-messages notification only for a reply with ret true and a message count.
 */
package com.eltevio.dgc.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import backend.Backend;
import backend.TestBackend;

import com.eltevio.dgc.util.user.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppNotficationBindServiceTest {

    @Test
    public void pollingPostsTheUsersNewMessages() throws Exception {
        UserManager.getInstance().setUid("u1");
        TestBackend.get();
        ServiceController<AppNotficationBindService> controller =
                Robolectric.buildService(AppNotficationBindService.class).create().bind();
        NotificationManager nm = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);

        // The poll starts by itself after create and bind; for u1 exactly one notification is
        // expected, its text carrying the count 3 that the backend returns for that user.
        TestBackend.await(() -> shadowOf(nm).size() == 1);
        assertTrue(TestBackend.get().requests.contains("POST /user/status_all {uid=u1, app=hangzhouxing}"));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("3条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        controller.destroy();
    }

    @Test
    public void noNotificationWithoutNewMessagesOrReply() throws Exception {
        UserManager.getInstance().setUid("u2");
        Backend backend = TestBackend.get();
        ServiceController<AppNotficationBindService> controller =
                Robolectric.buildService(AppNotficationBindService.class).create();
        // Waits for the service's own poll for u2 and then 300 ms more, so any notification that
        // reply would post is already there before the callback is driven by hand.
        TestBackend.await(() -> backend.requests.contains("POST /user/status_all {uid=u2, app=hangzhouxing}"));
        Thread.sleep(300);
        UserStatusCallback callback = new UserStatusCallback(controller.get());
        // A reply with ret false is ignored despite msg_num 2, and a null reply must neither throw
        // nor notify.
        callback.onResult(new JSONObject("{\"ret\":false,\"msg_num\":2}"));
        callback.onResult(null);
        assertEquals(0, shadowOf((NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        controller.destroy();
    }
}
