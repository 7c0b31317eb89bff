/*
 * Adds the previewed channel to the local PindaoDatabase when the join button is tapped. On
 * success it shows a toast, closes the database, hides the button and broadcasts a refresh so the
 * channel list reloads.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selnotia.hangzhouxing.R;
import selnotia.pindao.PindaoRecord;

class JoinClickListener implements View.OnClickListener {

	final PindaoPreviewDialog dialog;

	JoinClickListener(PindaoPreviewDialog d){
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// pindaoDb is created by refreshJoinState, so until that task has run a click does
		// nothing.
		if ( dialog.pindaoDb != null ){
			PindaoRecord pr = new PindaoRecord();
			pr.kindId = dialog.kindId;
			pr.imgId = dialog.imgId;
			// The same type string is what refreshJoinState looks up, so a saved record hides the
			// button on the next preview.
			pr.type = "huashuo_pd";
			pr.kind = dialog.kind;

			boolean flag = dialog.pindaoDb.add(pr);
			// save runs only if add succeeded; if either step fails, no toast or broadcast is sent
			// and the button stays visible.
			if ( flag ) flag = dialog.pindaoDb.save(null);
			if ( flag ){

				Toast.makeText(dialog.context, dialog.context.getString(R.string.lbbs_join_success), 
						Toast.LENGTH_SHORT).show();
				dialog.pindaoDb.close();
				dialog.joinButton.setVisibility(View.GONE);

				// tell the channel list to reload
				String pindaoActionName = dialog.context.getResources().getString(R.string.pindao_list_need_refresh);
				Intent intent = new Intent( pindaoActionName );
				intent.putExtra("op", "refresh");
				dialog.context.sendBroadcast(intent);
			}
		}
	}

}
