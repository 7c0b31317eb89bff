/*
 * Writes debug-level log lines through android.util.Log under the given tag.
 */
package selnotia.util;

import android.util.Log;

public class AppLog {

	public static void log(String tag, String msg){
		Log.d(tag, msg);
	}
}
