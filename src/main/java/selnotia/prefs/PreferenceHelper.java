/*
 * Reads strings from the default shared preferences. It keeps the context, which RequestManager
 * uses to resolve server URLs.
 */
package selnotia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	Context context = null;
	SharedPreferences prefs = null;

	public PreferenceHelper(Context context){
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public Context getContext(){
		return context;
	}

	/**
	 * The stored value, or "" when there is none.
	 */
	public String getString(String key){
		return prefs.getString(key, "");
	}
}
