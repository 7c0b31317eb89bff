/*
 * Opens LbbsMainCardListActivity for the channel the previewed post belongs to, passing kind_id
 * and kind from the layout's loaded postInfo.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsMainCardListActivity;

class KindClickListener implements View.OnClickListener {

	final PostPreViewLayout layout;

	KindClickListener(PostPreViewLayout l){
		layout = l;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent( layout.getContext(),LbbsMainCardListActivity.class );
		intent.putExtra("kind_id", layout.postInfo.kindId);
		intent.putExtra("kind", layout.postInfo.kind);
		layout.getContext().startActivity(intent);
	}

}
