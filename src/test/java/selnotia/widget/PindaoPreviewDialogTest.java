/*
 * Tests PindaoPreviewDialog, which loads a channel with a POST to bbs/preview, fills its texts,
 * logo and audio player, and offers join and view actions. setUp gives every Robolectric media
 * source a duration of 12000 ms and a preparation delay of 0 ms so the player can prepare and
 * play. open() shows a dialog, runs 50 ms of main-looper time so the load starts, and waits until
 * the loading view is gone. The tests read the dialog's fields directly, so renaming them breaks
 * these tests.
 */
package selnotia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import backend.Backend;
import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import selnotia.image.ImageDrawable;
import selnotia.lbbs.LbbsMainCardListActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PindaoPreviewDialogTest {

    Backend backend;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    PindaoPreviewDialog open(String kindId, String kind) throws Exception {
        PindaoPreviewDialog dialog = PindaoPreviewDialog.newInstance(activity, kindId, kind);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TestBackend.await(() -> dialog.loadingView.getVisibility() == View.GONE);
        return dialog;
    }

    @Test
    public void showsTheChannelAndJoinsIt() throws Exception {
        PindaoPreviewDialog dialog = open("1", "西湖");
        assertTrue(backend.requests.contains("POST /bbs/preview {id=1}"));
        // The counts appear with fixed suffix texts; the expected line is the backend data for id
        // 1.
        assertEquals("西湖 120关注 30主题 200参与 西湖边的新鲜事", dialog.nameText.getText() + " " + dialog.jiaNumText.getText()
                + " " + dialog.postNumText.getText() + " " + dialog.replyNumText.getText() + " " + dialog.descText.getText());
        TestBackend.await(() -> ((ImageDrawable) dialog.logoView.getBackground()).getBitmap() != null);
        // The audio is expected to start by itself once the channel has loaded.
        assertTrue(dialog.audioPlayer.player.isPlaying());

        // Joining shows a success toast, hides the join button and sends a broadcast with the
        // list-refresh action.
        dialog.joinButton.performClick();
        assertEquals("加入频道成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.joinButton.getVisibility());
        Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("selnotia.hangzhouxing.PINDAO_LIST_NEED_REFRESH", broadcast.getAction());

        // Back closes the dialog and must release the player, leaving player null.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertNull(dialog.audioPlayer.player);
        // Reopening channel 1 must keep the join button hidden after the join above.
        PindaoPreviewDialog again = open("1", "西湖");
        assertEquals(View.GONE, again.joinButton.getVisibility());
        // Toggling pauses the audio that started by itself; closing must still release the player.
        again.audioPlayer.togglePlay();
        again.closePreview();
        assertNull("a paused audio stays stopped", again.audioPlayer.player);

        // Channel 2 has no audio and img_id 0, so the player stays null and the logo background is
        // never set.
        PindaoPreviewDialog other = open("2", "美食");
        assertEquals(View.VISIBLE, other.joinButton.getVisibility());
        assertEquals("3主题", other.postNumText.getText().toString());
        assertNull("no audio to play", other.audioPlayer.player);
        assertNull("img_id 0 keeps the default logo", other.logoView.getBackground());
    }

    @Test
    public void unknownChannelShowsTheServersReasonAndRefreshes() throws Exception {
        PindaoPreviewDialog dialog = open("99", "无");
        assertEquals(View.VISIBLE, dialog.loadResultView.getVisibility());
        // A failed load shows a fixed prefix plus the server's msg, here the not-found message for
        // bbs/preview/99.
        assertEquals("无法获取频道信息！原因：没有找到：bbs/preview/99", dialog.retInfoView.getText().toString());

        int before = backend.requests.size();
        // Refresh hides the result view at once, posts again and shows the view when the second
        // failure arrives; requests.get(before) is the first request logged after the click.
        dialog.refreshView.performClick();
        assertEquals(View.GONE, dialog.loadResultView.getVisibility());
        TestBackend.await(() -> dialog.loadResultView.getVisibility() == View.VISIBLE);
        assertEquals("POST /bbs/preview {id=99}", backend.requests.get(before));
    }

    @Test
    public void viewButtonAndBodyOpenTheCardList() {
        for (int i = 0; i < 2; i++) {
            PindaoPreviewDialog dialog = PindaoPreviewDialog.newInstance(activity, "2", "美食");
            dialog.show();
            (i == 0 ? dialog.findViewById(1) : dialog.contentView).performClick();
            assertFalse(dialog.isShowing());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LbbsMainCardListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("2 美食", intent.getStringExtra("kind_id") + " " + intent.getStringExtra("kind"));
        }
    }
}
