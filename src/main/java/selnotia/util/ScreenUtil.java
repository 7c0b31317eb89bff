/*
 * Static screen-metric helpers; the only state they keep is screenWidth.
 */
package selnotia.util;

import android.app.Activity;
import android.content.Context;

public class ScreenUtil {

	// screen width in px; 0 until init is called
	public static int screenWidth = 0;

	public static void init(Activity activity){
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, double dip){
		// Rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
	}
}
