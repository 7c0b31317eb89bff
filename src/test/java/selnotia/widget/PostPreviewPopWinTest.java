/*
 * Tests PostPreviewPopWin, which shows a PostPreViewLayout in a dialog; the layout loads a post
 * with a POST to post/preview, and its views open the channel, the author's home or the full post.
 * setUp makes u1 the current user, so a post by u1 opens UserHomeActivity while a post by u2 opens
 * LbbsUserHomeActivity. show() waits on the layout's loading flag, and next() pops the next
 * started activity and checks its class. One window reuses its layout, attaching it to each
 * dialog's body and detaching it when that dialog closes.
 */
package selnotia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import backend.Backend;
import backend.TestBackend;

import com.eltevio.dgc.util.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selnotia.basic.UserHomeActivity;
import selnotia.hangzhouxing.R;
import selnotia.image.ImageDrawable;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.lbbs.LbbsUserHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PostPreviewPopWinTest {

    Backend backend;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.getInstance().setUid("u1");
    }

    PostPreViewLayout show(PostPreviewPopWin win) throws Exception {
        win.show();
        TestBackend.await(() -> !win.popUpLayout.loading);
        return win.popUpLayout;
    }

    Intent next(Class<?> activityClass) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsThePostAndOpensItsPages() throws Exception {
        PostPreviewPopWin win = new PostPreviewPopWin(activity, "100", "断桥残雪");
        PostPreViewLayout layout = show(win);
        assertTrue(backend.requests.contains("POST /post/preview {post_id=100}"));
        assertEquals(View.GONE, layout.loadingView.getVisibility());
        assertEquals("断桥残雪 雪后的断桥人很多 小王 西湖", layout.subjectText.getText() + " " + layout.contentText.getText()
                + " " + layout.userNameText.getText() + " " + layout.kindText.getText());
        // The logo arrives apart from the texts, so its ImageDrawable is awaited on its own.
        TestBackend.await(() -> layout.logoHolder.view.getBackground() instanceof ImageDrawable);

        // The kind text opens the channel card list with the post's kind_id.
        layout.kindText.performClick();
        assertEquals("1", next(LbbsMainCardListActivity.class).getStringExtra("kind_id"));
        layout.userNameText.performClick();
        Intent own = next(UserHomeActivity.class);
        // uid, name and tx_id come from the post data; u1 is the current user, so the own home
        // opens.
        assertEquals("u1 小王 11", own.getStringExtra("uid") + " " + own.getStringExtra("name") + " " + own.getStringExtra("tx_id"));

        // Dialog id 1 opens the full post with post_id and subject, closes the dialog and must
        // detach the layout, since a view that still has a parent cannot be added to the next
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Intent view = next(LbbsPostViewActivity.class);
        assertEquals("100 断桥残雪", view.getStringExtra("post_id") + " " + view.getStringExtra("subject"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(layout.getParent());

        // Showing again attaches the same layout to the new dialog's bodyView; back then closes it
        // and detaches the layout again.
        win.show();
        DialogBase second = (DialogBase) ShadowDialog.getLatestDialog();
        assertSame(second.bodyView, layout.getParent());
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(second.isShowing());
        assertNull(layout.getParent());
    }

    @Test
    public void anotherAuthorsPageAndCancel() throws Exception {
        PostPreViewLayout layout = show(new PostPreviewPopWin(activity, "101", "片儿川"));
        // Post 101 is by u2, so the logo opens LbbsUserHomeActivity instead of the own home.
        layout.logoHolder.view.performClick();
        assertEquals("u2", next(LbbsUserHomeActivity.class).getStringExtra("uid"));

        // Dialog id 4 closes the dialog and detaches the layout without starting anything.
        ShadowDialog.getLatestDialog().findViewById(4).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(layout.getParent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownPostShowsTheServersReasonAndRefreshes() throws Exception {
        PostPreViewLayout layout = show(new PostPreviewPopWin(activity, "999", "无"));
        // On failure the info view stays hidden and msgText shows a fixed prefix plus the server's
        // msg.
        assertEquals(View.GONE, layout.infoView.getVisibility());
        assertEquals("无法获取帖子信息！原因：没有找到：post/preview/999", layout.msgText.getText().toString());

        int before = backend.requests.size();
        // Refresh hides the result view at once, and the first request logged after the click must
        // be the same POST again.
        layout.findViewById(R.id.post_refresh).performClick();
        assertEquals(View.GONE, layout.resultView.getVisibility());
        TestBackend.await(() -> layout.resultView.getVisibility() == View.VISIBLE);
        assertEquals("POST /post/preview {post_id=999}", backend.requests.get(before));
    }
}
