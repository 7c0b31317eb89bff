/*
 * A dialog whose content is an inflated frame of tips, body and buttons. create builds the dialog
 * and sets it up in one step. Every other method relies on setup having run, since the view fields
 * stay null until then.
 */
package selnotia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.hangzhouxing.R;

/**
 * A dialog framed as a tips line, a body and a row of buttons.
 */
public class DialogBase extends Dialog {

	TextView tipsView = null;
	FrameLayout bodyView = null;
	LinearLayout buttonsView = null;

	/**
	 * Subclasses call setup themselves, after their own fields are set.
	 */
	public DialogBase(Context context, int theme){
		super(context, theme);
	}

	public static DialogBase create(Context context){
		// Uses the CustomProgressDialog style for the window.
		DialogBase dialog = new DialogBase(context, R.style.CustomProgressDialog);
		dialog.setup(context);
		return dialog;
	}

	void setup(Context context){
		View frame = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
		tipsView = (TextView)frame.findViewById(R.id.dialog_tips);
		bodyView = (FrameLayout)frame.findViewById(R.id.dialog_body);
		buttonsView = (LinearLayout)frame.findViewById(R.id.dialog_buttons);
		// Calls the superclass version directly, because the overridden setContentView would send
		// the frame into its own body.
		super.setContentView(frame);
	}

	/**
	 * The view goes into the body.
	 */
	@Override
	public void setContentView(View view){
		setBody(view);
	}

	/**
	 * Puts view in the body, taking it from a parent it still has.
	 */
	public void setBody(View view){
		// A view can have only one parent, and addView on a view that still has one throws
		// IllegalStateException.
		if ( view.getParent() != null ) ((ViewGroup)view.getParent()).removeView(view);
		// Anything already in the body is removed first, so the body holds one view at a time.
		bodyView.removeAllViews();
		bodyView.addView(view);
	}

	public void setTips(String tips){
		tipsView.setText(tips);
	}

	public void setShowTitle(boolean show){
		tipsView.setVisibility( show ? View.VISIBLE : View.GONE );
	}

	/**
	 * Adds a button with that text and view id to the button row.
	 */
	public DialogBase addButton(String text, int id, View.OnClickListener listener){
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		// Weight 1 on each button shares the row's space equally. The method returns this so calls
		// can be chained.
		buttonsView.addView(button, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return this;
	}

	/**
	 * Lays the buttons out in a row (LinearLayout.HORIZONTAL, 0) or a column (VERTICAL, 1).
	 */
	public void setMode(int mode){
		buttonsView.setOrientation(mode);
	}

	public void closePreview(){
		dismiss();
	}
}
