/*
 * A dialog that previews one channel. setup builds the layout, key handler and buttons.
 * setPreviewData stores kind_id and kind and posts ShowPreviewTask, which checks the local join
 * state and then requests channel details. The RequestManager reports back through showLoading,
 * onSuccess or onError; onSuccess fills in the name, follower count, audio, logo and counts from
 * the JSON reply. Small listener classes in this package read and write this dialog's
 * package-private fields directly to join, refresh, open the card list or close.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.prefs.PreferenceHelper;
import selnotia.image.ImageCallback;
import selnotia.image.ImageDrawable;
import selnotia.image.ImageLoader;
import selnotia.request.RequestManager;
import selnotia.hangzhouxing.R;
import selnotia.util.AppLog;
import selnotia.util.ScreenUtil;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.pindao.PindaoDatabase;

import org.json.JSONObject;

public class PindaoPreviewDialog extends DialogBase 
	implements RequestManager.RequestCallback {
    public static String TAG="PindaoPreviewDialog-TAG";
    
    public PindaoPreviewDialog(Context context, int theme){
    	super(context,theme);
    	setup(context);
    }

	/**
	 * Factory that creates the dialog with the CustomProgressDialog theme and hands both ids to
	 * setPreviewData, which starts the load.
	 */
	public static PindaoPreviewDialog newInstance(Context context, String kind_id, String kind){
		PindaoPreviewDialog dialog = new PindaoPreviewDialog(context,R.style.CustomProgressDialog);
		dialog.setPreviewData(kind_id, kind);
		return dialog;
	}

	public void setPreviewData(String kind_id, String kind){
		this.kindId = kind_id;
		this.kind = kind;
		// The load is posted 50 ms later instead of running here, so it starts after this method
		// returns. requestManager must already exist, and the constructor's setup call guarantees
		// that.
		requestManager.handler.postDelayed(new ShowPreviewTask(this), 50L);
	}

	@Override
	public void closePreview(){
		// Stops the player before dismissing; bindBbsInfo toggled it on when audio_len was positive.
		stopAudio();
	    dismiss();
	}

	/**
	 * Public context used by the listener classes to show toasts, send broadcasts and start
	 * activities.
	 */
	public Context context = null;

	RequestManager requestManager = null;
	String kindId = null;
	String kind = null;
	View contentView = null;

	ImageView logoView = null;
	TextView nameText;
	AudioPlayMiniLayout audioPlayer = null;
	View joinButton = null;
	TextView descText;
	TextView postNumText;
	TextView replyNumText;
	TextView jiaNumText;

	Drawable defaultLogo = null;

	/**
	 * Filled from the reply's img_id in bindBbsInfo, then read by loadLogo and by
	 * JoinClickListener when saving the record; it is null until a reply arrives.
	 */
	String imgId = null;

	View loadingView = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	/**
	 * Created in refreshJoinState and used by JoinClickListener, which closes it after a
	 * successful save.
	 */
	PindaoDatabase pindaoDb = null;
	ImageLoader imageLoader = null;

	PreferenceHelper preferences = null;
	String udid = null;
	
	/**
	 * Stopping relies on togglePlay flipping the playing state. The toggle is skipped when there
	 * is no player view or it holds no player.
	 */
	void stopAudio(){
		if ( audioPlayer != null && audioPlayer.player != null ) audioPlayer.togglePlay();
	}

	@Override
	void setup(Context context){
		super.setup(context);
	  	this.context = context;
	  	imageLoader = new ImageLoader(this.context, 400, 400);
	  	preferences = new PreferenceHelper( this.context );
		udid = preferences.getString("ibg_udid");
		requestManager = new RequestManager(preferences);
		
		this.setCancelable(true);
		super.setShowTitle(true);
		super.setTips( this.context.getString(R.string.preview_tips) );
        this.setOnKeyListener( new BackKeyListener(this) );
        initLayout();
		this.setContentView(contentView);
	  	// The first button opens the channel's card list, just like tapping the content area.
	  	super.addButton("查看", 1, new PreviewViewClickListener(this));
	  	contentView.setOnClickListener(new PreviewRootClickListener(this));
	}

	/**
	 * Instance initializers run right after super(...) returns and before the constructor's own
	 * setup call, so this listener exists when bindViews attaches it.
	 */
	View.OnClickListener joinClickListener = new JoinClickListener(this);

	/**
	 * user_num and label are always sent as 0 here; they are not taken from the reply.
	 */
	void openMainCardList(){
        Intent intent = new Intent(context,LbbsMainCardListActivity.class);
        intent.putExtra("kind_id",kindId);
        intent.putExtra("kind", kind);
        intent.putExtra("user_num", 0);
        intent.putExtra("label", 0);
        context.startActivity(intent);
	}

	void initLayout(){
		// ScreenUtil is initialized only when its width is still unset and the context is an
		// Activity; otherwise the current width is used as is.
		if ( ScreenUtil.screenWidth <= 0 && (context instanceof Activity) ){
			ScreenUtil.init((Activity)context);
		}
		contentView = LayoutInflater.from(this.context).inflate(R.layout.lbbs_preview, null);
		View topArea = contentView.findViewById(R.id.top_area);
		// The top area is 80% of the screen width tall; for example, a width of 1080 gives 864. If
		// the width is still 0, the height becomes 0.
		int topAreaHeight = (int) (ScreenUtil.screenWidth * 0.8);
		// Existing layout params from inflation are reused; only when there are none are new
		// LinearLayout params created.
		if ( topArea.getLayoutParams() != null ) topArea.getLayoutParams().height = topAreaHeight;
		else topArea.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topAreaHeight) );
		bindViews();

		loadingView = contentView.findViewById(R.id.loading);
		loadTextView = (TextView)contentView.findViewById(R.id.loadText);
		loadResultView = contentView.findViewById(R.id.load_result);
		retInfoView = (TextView)contentView.findViewById(R.id.ret_info);
		refreshView = contentView.findViewById(R.id.refresh);
		refreshView.setOnClickListener(new RefreshClickListener(this));
	}
	
	void bindViews(){
		if ( contentView != null ){
			logoView = (ImageView)contentView.findViewById(R.id.bbs_logo);
			nameText = (TextView)contentView.findViewById(R.id.name);
			joinButton = contentView.findViewById(R.id.join);
			// Only joinButton is null-checked before a listener is attached; the other lookups are
			// just stored.
			if (joinButton != null) joinButton.setOnClickListener(joinClickListener);
			descText = (TextView)contentView.findViewById(R.id.desc);
			postNumText = (TextView)contentView.findViewById(R.id.post_num);
			replyNumText = (TextView)contentView.findViewById(R.id.reply_num);
			jiaNumText = (TextView)contentView.findViewById(R.id.jia_num);
			audioPlayer = (AudioPlayMiniLayout)contentView.findViewById(R.id.audio_play);
		}
	}
	
	/**
	 * Opens a new PindaoDatabase on each call, replacing the field. The join button is shown only
	 * if indexOf finds no entry with this kind_id and the type huashuo_pd.
	 */
	void refreshJoinState(){
		pindaoDb = new PindaoDatabase(context,null,imageLoader,false,null,null);

		// Concatenating with an empty string means a null kind is displayed as the text null
		// instead of throwing.
		nameText.setText(""+kind);
		// hide the join button when this channel is already in the local list
		if ( pindaoDb.indexOf(kindId, "huashuo_pd") >= 0 ){
			joinButton.setVisibility(View.GONE);
		}else{
			joinButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void requestTips() {
	  	AppLog.log(TAG, "into getTips!");

	  	// The callback is registered again before each request, so RefreshClickListener can reuse
	  	// this method to retry; the request sends id=kindId.
	  	requestManager.setCallback(this);

	    requestManager.request(R.string.bbs_preview,new Object[]{"id",kindId});
	}

	@Override
	public void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		loadResultView.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onSuccess(JSONObject ret){
		loadingView.setVisibility(View.GONE);
		bindBbsInfo( ret );
		return true;
	}
	
	@Override
	public boolean onError(JSONObject ret){
		loadingView.setVisibility(View.GONE);
		try{
			// The error panel appears for a null reply or a ret that is false or missing.
			if ( ret == null || !ret.optBoolean("ret") ){
				String errInfo = "";
				// The server's msg is appended only when a reply object exists.
				if ( ret != null ) errInfo = "原因："+ret.optString("msg");
				retInfoView.setText("无法获取频道信息！" + errInfo);
				loadResultView.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	void loadLogo(JSONObject pkind){
		// The logo view is looked up again through the dialog itself, which searches the content
		// view set in setup.
		logoView = (ImageView)findViewById(R.id.bbs_logo);

		Drawable logoDrawable = null;

		AppLog.log(TAG, "lbbs-logo img-id:"+imgId+" logo-view:"+logoView);

		// An image is loaded only for a non-null reply and an img_id other than "0". Whatever
		// loadImage returns right away is wrapped at once, and LogoCallback puts in the bitmap
		// when loading finishes.
		if ( pkind != null && !imgId.equals("0") ){
			logoDrawable = new ImageDrawable( imageLoader.loadImage( imgId, new LogoCallback(logoView)) );
		}else{
			logoDrawable = defaultLogo;
		}
		
		// If the chosen drawable is null, the view's current background is left unchanged.
		if ( logoDrawable != null ) logoView.setBackgroundDrawable( logoDrawable );
	}

	/**
	 * Puts a finished bitmap on the view given at construction; a null view or bitmap is ignored.
	 */
	public class LogoCallback implements ImageCallback{ 

		View view = null;
		public LogoCallback(View view){
			this.view = view;
		}

		@Override
		public void onBitmapLoaded(Bitmap bmp){
			if ( view != null && bmp != null ){
				view.setBackgroundDrawable( new ImageDrawable(bmp) );
			}
		}
	}

	/**
	 * getString, getInt and getLong throw when a key is missing. So the outer try stops at the
	 * first missing one among kind, user_num, audio_id, audio_len and img_id, and the fields after
	 * it stay unfilled. pm and creator fall back to -1 and false, and the counts block fails on
	 * its own without undoing earlier fields.
	 */
	void bindBbsInfo(JSONObject pkind){
		AppLog.log(TAG, "into setBbsInfoWidget!");

		if ( pkind != null ){
			try{
				nameText.setText(""+pkind.getString("kind"));
				jiaNumText.setText(""+pkind.getString("user_num")+"关注");

				int audioId = pkind.getInt("audio_id");
				long audioLen = pkind.getLong("audio_len");

				audioPlayer.setAudio(""+audioId, audioLen);
				// Playback starts automatically only when audio_len is positive; closePreview
				// later toggles it off again.
				if ( audioLen > 0 ) audioPlayer.togglePlay();

				imgId = pkind.getString("img_id");

				loadLogo( pkind );

				// pm and creator are only logged here; nothing else reads them.
				int pm = -1;
				boolean creator = false;
				try{
					pm = pkind.getInt("pm");
				}catch(Exception e){}
				try{
					creator = pkind.getBoolean("creator");
				}catch(Exception e){}

				AppLog.log(TAG, "pm:"+pm+" creator:"+creator);

				try{
					int postNum = pkind.getInt("post_num");
					int replyNum = pkind.getInt("reply_num");
					String desc = pkind.getString("desc");
					descText.setText(""+desc);
					replyNumText.setText(""+replyNum+"参与");
					postNumText.setText(""+postNum+"主题");

				}catch(Exception e){
					e.printStackTrace();
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
