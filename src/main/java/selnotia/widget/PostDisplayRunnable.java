/*
 * Runnable that asks a PostPreViewLayout to rebuild its display through refreshLayout, so the
 * rebuild can be posted to a handler.
 */
package selnotia.widget;

class PostDisplayRunnable implements Runnable {

	final PostPreViewLayout layout;

	PostDisplayRunnable(PostPreViewLayout l){
		layout = l;
	}

	@Override
	public void run() {
		layout.refreshLayout();
	}

}
