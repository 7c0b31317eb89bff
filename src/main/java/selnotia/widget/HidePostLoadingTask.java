/*
 * Runnable that ends a post-loading phase: shows the post info, clears the layout's loading flag
 * and hides its loading view.
 */
package selnotia.widget;

import android.view.View;

class HidePostLoadingTask implements Runnable {

	final PostPreViewLayout layout;

	HidePostLoadingTask(PostPreViewLayout l){
		layout = l;
	}

	@Override
	public void run() {
		layout.showPostInfo();
		layout.loading = false;
		layout.loadingView.setVisibility(View.GONE);
	}

}
