/*
 * Opens the home page of the previewed post's author. It uses UserHomeActivity when the author's
 * uid equals the layout's myUid, and LbbsUserHomeActivity otherwise, passing uid, name and tx_id
 * in both cases.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;
import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.util.AppLog;

class UserPageClickListener implements View.OnClickListener {

	final PostPreViewLayout layout;

	UserPageClickListener(PostPreViewLayout l){
		layout = l;
	}

	@Override
	public void onClick(View v) {
		AppLog.log(PostPreViewLayout.TAG, "into userPageListener - onclick");
		Intent intent = null;
		// equals is called on the author's uid, so a null myUid simply selects
		// LbbsUserHomeActivity.
		if ( layout.postInfo.uid.equals(layout.myUid) ){
			intent = new Intent( layout.getContext(),UserHomeActivity.class );
		}else{
			intent = new Intent( layout.getContext(),LbbsUserHomeActivity.class );
		}
		intent.putExtra("uid", layout.postInfo.uid);
		intent.putExtra("name", layout.postInfo.name);
		intent.putExtra("tx_id", layout.postInfo.txId);

		layout.getContext().startActivity(intent);
	}

}
