package selnotia.basic;

import android.app.Activity;

/**
 * Only an intent target here: nothing in this code gives it content.
 */
public class UserHomeActivity extends Activity {
}
