/*
 * Tests ShopInfoPopWin, which shows a ShopInfoLayout in a dialog; the layout loads a shop by id
 * from the backend and opens ShopServiceActivity. show() waits on the layout's loading flag before
 * returning it, and nextService() pops the next started activity and checks that it is
 * ShopServiceActivity.
 */
package selnotia.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selnotia.basic.ShopServiceActivity;
import selnotia.hangzhouxing.R;
import selnotia.image.ImageDrawable;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoPopWinTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    ShopInfoLayout show(String shopId, String shopName) throws Exception {
        TestBackend.get();
        ShopInfoPopWin win = new ShopInfoPopWin(activity, shopId, shopName);
        win.show();
        TestBackend.await(() -> !win.popUpLayout.loading);
        return win.popUpLayout;
    }

    Intent nextService() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopServiceActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheShopAndOpensItsServices() throws Exception {
        ShopInfoLayout layout = show("500", "知味观");
        // Name, address, notice and phone come from the backend data for shop 500.
        assertEquals("知味观 仁和路83号 小笼包九点出笼 0571-87065871", layout.nameText.getText() + " "
                + layout.addressText.getText() + " " + layout.noticeText.getText() + " " + layout.phoneText.getText());
        TestBackend.await(() -> layout.logoView.getBackground() instanceof ImageDrawable);

        // The service button must pass all six shop fields as string extras, none of them null.
        layout.findViewById(R.id.shop_service).performClick();
        Intent all = nextService();
        for (String key : new String[]{"shop_id", "shop_name", "img_id", "shop_address", "shop_notice", "shop_phone"}) {
            assertNotNull(key, all.getStringExtra(key));
        }
        assertEquals("仁和路83号", all.getStringExtra("shop_address"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A click on the layout body opens the services but leaves the dialog open, while dialog
        // id 1 opens them and closes it.
        layout.performClick();
        assertEquals("500", nextService().getStringExtra("shop_id"));
        assertTrue(dialog.isShowing());
        dialog.findViewById(1).performClick();
        assertEquals("知味观", nextService().getStringExtra("shop_name"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anotherShopAnUnknownOneAndCancel() throws Exception {
        assertEquals("孤山路30号", show("501", "楼外楼").addressText.getText().toString());
        // For an unknown shop the failure text, a fixed prefix plus the server's msg, goes into
        // nameText itself.
        ShopInfoLayout layout = show("999", "无");
        assertEquals("无法获取商家信息！原因：没有找到：shop/info/999", layout.nameText.getText().toString());
        // Dialog id 4 closes the dialog without starting anything.
        ShadowDialog.getLatestDialog().findViewById(4).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
