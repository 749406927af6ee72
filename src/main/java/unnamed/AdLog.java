package unnamed;

import android.util.Log;

/**
 * The ad library's logger: a debug line under the given tag.
 */
public final class AdLog {
	public static void log(String message, String tag) {
		// Log refuses a null message, and exception messages can be null.
		Log.d(tag, String.valueOf(message));
	}
}
