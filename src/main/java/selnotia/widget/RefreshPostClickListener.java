/*
 * Reloads the post details by calling the layout's getPostInfo when the refresh view is tapped.
 */
package selnotia.widget;

import android.view.View;

class RefreshPostClickListener implements View.OnClickListener {

	final PostPreViewLayout layout;

	RefreshPostClickListener(PostPreViewLayout l){
		layout = l;
	}

	@Override
	public void onClick(View v) {
		layout.getPostInfo();
	}

}
