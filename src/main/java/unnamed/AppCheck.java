package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether the promoted apps may be offered: they open in a store, so one must be there.
 */
public final class AppCheck {
	public static boolean isAllowed(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}
}
