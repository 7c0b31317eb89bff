/*
 * A view that shows one post. setPostInfo records the id, getPostInfo sends the request on
 * HttpRequester's thread, and showPostInfo fills either the info block or the error block from
 * postResult. The avatar comes through PostLogoHolder and a 100x100 ImageLoader. The constructor
 * gives the logo, name, kind and refresh views their click listeners.
 */
package selnotia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.UrlUtil;
import com.eltevio.dgc.util.http.HttpRequester;
import com.eltevio.dgc.util.user.UserManager;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;

import selnotia.hangzhouxing.R;
import selnotia.image.ImageCallback;
import selnotia.image.ImageDrawable;
import selnotia.image.ImageLoader;

import org.json.JSONObject;

/**
 * One post from the server's post_preview_url: subject, content, author and channel.
 */
public class PostPreViewLayout extends LinearLayout {
	public static String TAG = "PostPreViewLayout-TAG";

	public static class PostInfo {
		public String kindId = null;
		public String kind = null;
		public String uid = null;
		public String name = null;
		public String txId = null;
		public String subject = null;
		public String content = null;
	}

	Handler handler = new Handler(Looper.getMainLooper());
	PostInfo postInfo = new PostInfo();
	/**
	 * Read once, when the layout is built, so a uid set later is not seen here.
	 */
	String myUid = UserManager.getInstance().getUid();
	String postId = null;
	JSONObject postResult = null;
	boolean loading = false;
	View loadingView = null;
	Runnable showResultTask = new HidePostLoadingTask(this);
	ImageLoader imageLoader = null;
	PostLogoHolder logoHolder = new PostLogoHolder();

	View infoView = null;
	TextView userNameText = null;
	TextView kindText = null;
	TextView subjectText = null;
	TextView contentText = null;
	View resultView = null;
	TextView msgText = null;

	public PostPreViewLayout(Context context){
		super(context);
		setOrientation(VERTICAL);
		// Inflates straight into this layout, so the findViewById calls below find the children.
		LayoutInflater.from(context).inflate(R.layout.post_preview_layout, this);
		// Avatars are decoded no larger than 100 by 100 pixels.
		imageLoader = new ImageLoader(context, 100, 100);

		loadingView = findViewById(R.id.post_loading);
		infoView = findViewById(R.id.post_info);
		logoHolder.view = findViewById(R.id.post_user_logo);
		userNameText = (TextView)findViewById(R.id.post_user_name);
		kindText = (TextView)findViewById(R.id.post_kind);
		subjectText = (TextView)findViewById(R.id.post_subject);
		contentText = (TextView)findViewById(R.id.post_content);
		resultView = findViewById(R.id.post_result);
		msgText = (TextView)findViewById(R.id.post_msg);

		View.OnClickListener userPageListener = new UserPageClickListener(this);
		logoHolder.view.setOnClickListener(userPageListener);
		userNameText.setOnClickListener(userPageListener);
		kindText.setOnClickListener(new KindClickListener(this));
		findViewById(R.id.post_refresh).setOnClickListener(new RefreshPostClickListener(this));
	}

	/**
	 * Sets the post to show and loads it on the handler.
	 */
	public void setPostInfo(String id){
		postId = id;
		// Posted rather than run, so the work starts after the main thread's current task.
		handler.post(new PostDisplayRunnable(this));
	}

	void refreshLayout(){
		// Hides the old post while the new fetch runs.
		infoView.setVisibility(View.GONE);
		getPostInfo();
	}

	void getPostInfo(){
		loading = true;
		// Shows the loading view and hides any earlier error before sending post_id.
		loadingView.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.add("post_id", postId);
		new HttpRequester().send(HttpRequest.HttpMethod.POST, UrlUtil.getUrl(getContext(), R.string.post_preview_url),
				params, new PostInfoCallback(this));
	}

	void showPostInfo(){
		// Counts as success only for a reply whose ret is true. optString gives "" for any missing
		// key, so absent fields show as empty text.
		if ( postResult != null && postResult.optBoolean("ret") ){
			postInfo.kindId = postResult.optString("kind_id");
			postInfo.kind = postResult.optString("kind");
			postInfo.uid = postResult.optString("uid");
			postInfo.name = postResult.optString("name");
			postInfo.txId = postResult.optString("tx_id");
			postInfo.subject = postResult.optString("subject");
			postInfo.content = postResult.optString("content");

			userNameText.setText(postInfo.name);
			kindText.setText(postInfo.kind);
			subjectText.setText(postInfo.subject);
			contentText.setText(postInfo.content);
			// The avatar is fetched by tx_id; a cached one is set at once through the handler.
			logoHolder.load(postInfo.txId);
			infoView.setVisibility(View.VISIBLE);
		}else{
			String errInfo = "";
			// The reason from msg is appended only when a reply arrived; a failed request shows
			// the message alone.
			if ( postResult != null ) errInfo = "原因："+postResult.optString("msg");
			msgText.setText("无法获取帖子信息！" + errInfo);
			resultView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes the layout out of the dialog it was shown in, so that it can be shown again.
	 */
	public void release(){
		// Detaching lets the layout be added to another parent; adding it while it still has one
		// would throw.
		if ( getParent() != null ) ((ViewGroup)getParent()).removeView(this);
	}

	/**
	 * The author's avatar: a loaded bitmap is set on view through the handler.
	 */
	class PostLogoHolder implements ImageCallback {

		View view = null;

		void load(String txId){
			Bitmap bmp = imageLoader.loadImage(txId, this);
			// A cached bitmap goes through the same path as a fetched one.
			if ( bmp != null ) onBitmapLoaded(bmp);
		}

		@Override
		public void onBitmapLoaded(Bitmap bmp){
			// A null bitmap leaves the current image in place; a real one is wrapped and set
			// through a runnable posted to the main handler.
			if ( bmp != null ) handler.post(new LogoDrawableRunnable(this, new ImageDrawable(bmp)));
		}
	}
}
