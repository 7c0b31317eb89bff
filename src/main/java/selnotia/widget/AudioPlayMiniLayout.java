/*
 * A view that streams one audio clip by id. setAudio stores the id and length. togglePlay either
 * releases the current player or creates one that prepares asynchronously and starts itself in
 * onPrepared.
 */
package selnotia.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eltevio.dgc.UrlUtil;

import selnotia.hangzhouxing.R;
import selnotia.util.AppLog;

import java.io.IOException;

/**
 * Plays one audio of the server's audio_url.
 */
public class AudioPlayMiniLayout extends LinearLayout implements MediaPlayer.OnPreparedListener {
	public static String TAG = "AudioPlayMiniLayout-TAG";

	String audioId = null;
	long audioLen = 0;
	MediaPlayer player = null;

	public AudioPlayMiniLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	/**
	 * Only stores the values; a player already running keeps playing the earlier clip.
	 */
	public void setAudio(String id, long len){
		audioId = id;
		audioLen = len;
	}

	/**
	 * Stops the audio when it was started, else starts it; nothing to do with no audio or length 0.
	 */
	public void togglePlay(){
		if ( player != null ){
			player.release();
			player = null;
		}else if ( audioId != null && audioLen > 0 ){
			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			try{
				player.setDataSource( UrlUtil.getUrl(getContext(), R.string.audio_url) + "?id=" + audioId );
				player.prepareAsync();
			}catch(IOException e){
				AppLog.log(TAG, "audio "+audioId+" failed: "+e);
				// A failed setDataSource releases the player, so the next toggle starts again from
				// scratch.
				player.release();
				player = null;
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp){
		mp.start();
	}
}
