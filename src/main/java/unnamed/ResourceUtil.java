/*
 * Each public lookup hands a fixed resource type to find, which asks Resources.getIdentifier for
 * that name.
 */
package unnamed;

import android.content.Context;

/**
 * Finds the application's resources by name, 0 when there is none.
 */
public final class ResourceUtil {
	private static int find(Context context, String name, String type) {
		// The running application's package scopes the search to its own resources.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int getLayout(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}
}
