/*
 * Decides whether to post a push notification and builds it. sendPush reads the "op_push" config
 * through PushConfigReader and counts its id in SentHistory. It applies resend windows, or reuses
 * the application's current notification when the target package is installed. The push becomes a
 * custom RemoteViews notification that launches the app with "img" and "action" extras. saveRecord
 * then appends the send to the file SentHistory reads.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.appgo.lib.BaseApplication;
import com.appgo.lib.GameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public final class NotificationSender {
	private Context context;
	private static Integer[] icons = null;
	private GameApplication gameApp;

	private NotificationManager notificationManager;

	static {
		int[] defaultIcons = {android.R.drawable.star_on, android.R.drawable.ic_input_add};
	}

	public NotificationSender(Context context) {
		this.context = context;
		// gameApp and notificationManager are only assigned when the application context is a
		// GameApplication, and sendPush uses both.
		if (context.getApplicationContext() instanceof GameApplication) {
			this.gameApp = (GameApplication)context.getApplicationContext();
			this.context = context;
			this.notificationManager = (NotificationManager)context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Collections.synchronizedMap(new HashMap());
		// The icon list is built once per process and holds the appgo_push_star drawable only when
		// that resource exists.
		if (icons == null) {
			List iconIds = new ArrayList();
			int resid = ResourceUtil.getDrawableId(context,"appgo_push_star");
			if (resid != 0)
				iconIds.add(resid);
			icons = (Integer[])iconIds.toArray(new Integer[0]);
		
		}
	}

	private static void saveRecord(PushConfig config)
	{
		// Entries map the send time in milliseconds to the config id. An existing file is loaded
		// first, so records accumulate. Any I/O failure, or a null id that Properties rejects, is
		// swallowed and nothing is written.
		File logFile = new File(GameApplication.CONFIG+ File.separator + "slen");

		FileOutputStream out;
		try {
			if(logFile.exists()) {
				Properties p = new Properties();
				try (InputStream ins = new FileInputStream(logFile)) {
					p.load(ins);
				}
				p.setProperty(System.currentTimeMillis() + "", config.id);
				out = new FileOutputStream(logFile);
				p.save(out, "");
			} else {
				Properties p = new Properties();
				p.setProperty(System.currentTimeMillis() + "", config.id);
				out = new FileOutputStream(logFile);
				p.save(out, "slen");
			}
			out.close();
		} catch (Exception e) {}
		return;
	}

	public final void sendPush() {
		PushConfigReader pushReader = new PushConfigReader(context);
		PushConfig config = null;
		config = pushReader.readConfig();
		SentHistory sentHistory = new SentHistory(pushReader.context);
		List<String> sentList = sentHistory.loadHistory();
		
		// lastTime is 0 when no history file exists, so the gap equals the current time and passes
		// every window below.
		long sinceLastSend = System.currentTimeMillis() - sentHistory.lastTime;

		int count = 0;
		for (String id : sentList) {
			if (id.equalsIgnoreCase(config.id))
				count++;
		}
		if (MiscUtil.isInstalled(BaseApplication.getInstance(), config.packageName))
			count = -1;
		// Count 0 sends the config unchanged. Count 1 needs more than three days since the last
		// send, count 2 more than five, and 3 or more never resends. A second repeat sent 4 days
		// ago (345,600,000 ms) is blocked, since that is within 432,000,000.
		if (count != 0) {
			if (count == 1) {
				if (sinceLastSend <= 3*24*60*60*1000) {
					config = null;
				}
			} else if (count == 2) {
				if (sinceLastSend <= 5*24*60*60*1000) {
					config = null;
				}
			} else if (count == -1) {
				// With the target installed, a push goes out at most once per 12 hours (43,200,000
				// ms), built from the application's current notification.
				if (sinceLastSend > 12*60*60*1000) {
					NotificationInfo cn = GameApplication.getInstance().currentNotification();
					if (cn == null) {
						config = null;
					} else {
						config = new PushConfig();
						// The id counts 100-second units, so 250,000,000 ms gives "2500".
						config.id = (int)(System.currentTimeMillis()/100000)+"";
						config.icon = cn.iconUrl;
						config.message = cn.message;
						config.packageName = cn.packageName;
						config.title = cn.title;
						config.image = null;
						if (cn.actions.length > 0)
							config.action = cn.actions[0];
					}
				} else {
					config = null;
				}
			} else {
				config = null;
			}
		}

		if (config !=  null) {
			Notification notification = new Notification();

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					ResourceUtil.getLayout(context, "appgo_notification"));
			notification.contentView = rv;
			notification.icon = android.R.drawable.star_on;
			notification.tickerText = config.title;
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_SOUND;

			notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			String packageName = this.gameApp.getPackageName();
			try {
				// 获取packagemanager
				PackageManager packageManager = this.gameApp.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
				notification.icon = packInfo.applicationInfo.icon;

			} catch (NameNotFoundException e) {

				e.printStackTrace();
			}

			rv.setTextViewText(ResourceUtil.getId(context,"tv_name"), config.title);
			rv.setTextViewText(ResourceUtil.getId(context,"tv_explain"), config.message);

			// Only the part after the last slash is hashed, so "icons/star.png" keys as "img-"
			// plus the hash of "star.png". A slash at index 0, or none at all, hashes the whole
			// string.
			String cacheKey = "img-"+(config.icon.hashCode());
			int slash = config.icon.lastIndexOf('/');
			if (slash > 0) {
				cacheKey = "img-"+(config.icon.substring(slash+1).hashCode());
			}
			Bitmap bitmap = null;
			try {
				bitmap = BitmapCache.get(cacheKey);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (bitmap != null) {
				rv.setImageViewBitmap(ResourceUtil.getId(context,"iv_icon"), bitmap);
			} else {
				// Without a cached bitmap, the view uses the ic_launcher_push drawable, or the app
				// icon when that resource id is 0.
				int icon = ResourceUtil.getDrawableId(context,"ic_launcher_push");
				if (icon == 0) {
					try {
						// 获取packagemanager
						PackageManager packageManager = this.gameApp.getPackageManager();
						PackageInfo packInfo = packageManager.getPackageInfo(packageName,
								0);
						icon = packInfo.applicationInfo.icon;

					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}	
				}
				rv.setImageViewResource(ResourceUtil.getId(context,"iv_icon"), icon);
			}

			Intent intent = new Intent();
			intent = this.gameApp.getPackageManager()
					.getLaunchIntentForPackage(this.gameApp.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("img", config.image);
			intent.putExtra("action", config.action);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its
			// extras with this push's image and action.
			notification.contentIntent = PendingIntent.getActivity(this.context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Notification id 0 means each push replaces the previous one still shown.
			this.notificationManager.notify(0, notification);
			
			saveRecord(config);
			return;
		}
	}

}
