/*
 * Shows a post preview inside a DialogBase. The constructor builds a PostPreViewLayout and starts
 * it on the post id. show places that layout in a new dialog with view and cancel buttons and a
 * back-key handler, using horizontal mode. Each of those three exits releases the layout; the view
 * path also opens LbbsPostViewActivity with post_id and subject.
 */
package selnotia.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import selnotia.hangzhouxing.R;
import selnotia.lbbs.LbbsPostViewActivity;

public class PostPreviewPopWin {
	public String TAG = "PostPreviewPopWin-TAG";

	PostPreViewLayout popUpLayout = null;
	Context context = null;
	String postId = null;
	String subject = null;

	PopupWindow popupWindow = null;

	public PostPreviewPopWin(Context context, String postId, String subject){
		this.context = context;
		popUpLayout = new PostPreViewLayout( context );
		this.postId = postId;
		this.subject = subject;
		// setPostInfo is called at construction, before show, so loading can begin before the
		// dialog appears.
		popUpLayout.setPostInfo(postId);
    }

	void openPostView(){
		Intent intent = new Intent(context,LbbsPostViewActivity.class);
		intent.putExtra("post_id", postId);
		intent.putExtra("subject", subject);
		context.startActivity(intent);
	}

	public void show(){
		// A new dialog is created on each show call, but the body is the same layout instance
		// built once in the constructor.
		DialogBase dialog = DialogBase.create(context);
		dialog.setTips( context.getString(R.string.preview_tips) );

		dialog.setBody( popUpLayout );
	  	dialog
	  	.addButton("查看", 1, new PostPreviewViewListener(this,dialog))
	  	.addButton("取消", 4, new PostPreviewCancelListener(this,dialog))
	  	.setOnKeyListener( new PostPreviewKeyListener(this) );
	  	dialog.setMode(LinearLayout.HORIZONTAL);
	  	dialog.show();
	}
}
