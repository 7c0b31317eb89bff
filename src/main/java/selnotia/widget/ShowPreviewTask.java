/*
 * Delayed start of a channel preview: it checks the local join state first, then requests the
 * channel details.
 */
package selnotia.widget;

class ShowPreviewTask implements Runnable {

	final PindaoPreviewDialog dialog;
	ShowPreviewTask(PindaoPreviewDialog d){
		dialog = d;
	}

	@Override
	public void run() {
		dialog.refreshJoinState();
		dialog.requestTips();
	}

}
