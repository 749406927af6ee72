package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.appgo.lib.GameApplication;

import java.io.File;

/**
 * The promoted apps' images, stored as files in the application's data folder.
 */
public final class BitmapCache {
	/** Decodes the file named key, null when it is absent. */
	public static Bitmap get(String key) {
		File file = new File(GameApplication.CONFIG, key);
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
