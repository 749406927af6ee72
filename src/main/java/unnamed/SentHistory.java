/*
 * Reads the push send log that NotificationSender.saveRecord writes: a Properties file under
 * GameApplication.CONFIG that maps send times in milliseconds to pushed ids. loadHistory returns
 * the ids and leaves the newest send time in lastTime; the constructor runs it once so lastTime is
 * ready.
 */
package unnamed;

import android.content.Context;

import com.appgo.lib.GameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public final class SentHistory {
	long lastTime = 0;

	public SentHistory(Context context) {
		new ArrayList<String>();
		this.loadHistory();

	}

	public final List<String> loadHistory() {
		List<String> lastFewSent = new ArrayList<String>();
		File logFile = new File(GameApplication.CONFIG+ File.separator + "slen");

		InputStream in;

		try {
			if (logFile.exists()) {
				in = new FileInputStream(logFile);
				Properties p = new Properties();
				p.load(in);
				in.close();

				Set keys = p.keySet();
				lastTime = 0;
				if (keys != null) {
					Iterator iterator = keys.iterator();
					while (iterator.hasNext()) {
						Object key = iterator.next();
						try {
							// Keys that are not numbers are skipped for lastTime, but their ids
							// are still listed.
							long cur = Long.parseLong(key.toString());
							if (lastTime < cur)
								lastTime = cur;

						} catch (Exception e) {}

						// Ids come out in Properties hash order, not send order.
						lastFewSent.add(p.getProperty(key.toString()));
					}
				}

				// forget the history once the newest entry is older than ten days
				if (System.currentTimeMillis()-lastTime > 1000*60*60*24*10) {
					p.clear();
					lastFewSent.clear();
				}

				// The file is rewritten on every load, so a cleared history is also emptied on
				// disk; an empty file leaves lastTime 0 and is cleared too.
				FileOutputStream out = new FileOutputStream(logFile);
				p.save(out, "");
				out.close();
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return lastFewSent;
	}
}
