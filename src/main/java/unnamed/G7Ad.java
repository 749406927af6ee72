/*
 * Wraps a G7AdDialog as an AdBannerView. load builds a new dialog whose callbacks post message
 * codes 101, 102 and 103 to a Handler. The handler marks the ad loaded and forwards receive,
 * failure and dismissal to the listener. show opens the dialog only after the receive message and
 * records the time in GameAdManager.lastShowTime. A separate static method builds a link dialog
 * from a SplashInfo.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.appgo.lib.ads.dialog.listener.OnMoreListener;
import com.umeng.analytics.game.UMGameAgent;

public final class G7Ad implements AdBannerView {
	private Activity activity;
	private String placementId = "0";
	private OnMoreListener moreListener;
	private String title;
	private String message;
	AdListener2 listener = null;
	Dialog dialog;

	boolean loaded = false;

	public G7Ad(Activity activity, String placementId, OnMoreListener more,
                String title, String message) {
		this.activity = activity;
		this.placementId = placementId;
		this.moreListener = more;
		// An empty title clears both title and message, so a message given without a title is
		// dropped.
		if (TextUtils.isEmpty(title))
		{
			this.title = null;
			this.message = null;
		}
		else
		{
			this.title = title;
			this.message = message;
		}
	}


	/**
	 * With no Looper argument, the handler is bound to the thread that constructs this G7Ad, so
	 * listener calls run there whatever thread the dialog's callbacks fire on.
	 */
	Handler handler = new Handler()
	{

		public final void handleMessage(Message message)
		{
			// While no listener is set, every message is dropped and loaded stays false, so
			// show() shows nothing.
			if (listener != null)
			{
				G7Ad self = G7Ad.this;
				switch(message.what)
				{
				case 101:
					self.loaded = true;
					self.listener.onReceiveAd(self);
					AdLog.log("G7 received", "GameAd");
					break;
				case 102:
					self.listener.onFailedToReceiveAd(self, null);
					AdLog.log("G7 receive failed", "GameAd");
					break;
				case 103:
					self.listener.onDismissScreen(self);
					AdLog.log("G7 close", "GameAd");
					break;
				default:
					break;
				}

			}
		}
	};

	/**
	 * Here "OK" is the negative button and opens info.link with an analytics event, while "Cancel"
	 * only dismisses.
	 */
	public static void showExitDialog(final Activity activity, final SplashInfo info)
	{
		// The link is read once when the dialog is built, so later changes to info.link do not
		// change the button.
		final String link = info.link;
		(new android.app.AlertDialog.Builder(activity)).setTitle(info.title).setMessage(info.message).setNegativeButton("OK", new android.content.DialogInterface.OnClickListener() 
		{

			public final void onClick(final DialogInterface dialoginterface, int which)
			{
				UMGameAgent.onEvent(activity, "op_launch0_click");
				MiscUtil.openUrl(activity, link);
				

			}

		}
		).setPositiveButton("Cancel", new android.content.DialogInterface.OnClickListener() {

			public final void onClick(DialogInterface dialoginterface, int which)
			{
				dialoginterface.dismiss();
			}


		}
		).create().show();
	}

	public void setListener(AdListener2 l) {
		listener = l;
	}

	public void load() {
		AdLog.log("G7 loadAd", "GameAd");

		// Reset before each new dialog so show() waits for that dialog's receive message.
		loaded = false;
		// Each call replaces the earlier dialog reference, so show only opens the most recent one.
		dialog = new G7AdDialog(activity,placementId, moreListener, new AdListener2() {

			@Override
			public void onDismissScreen(AdBannerView ad) 
			{
				handler.sendEmptyMessage(103);
			}

			@Override
			public void onFailedToReceiveAd(AdBannerView ad,
					AdError error) 
			{
				handler.sendEmptyMessage(102);
			}

			@Override
			public void onReceiveAd(AdBannerView ad) 
			{
				handler.sendEmptyMessage(101);
			}
		}, title, message);
	}

	public void show() 
	{
		if (dialog != null && loaded)
		{
			dialog.show();
			GameAdManager.lastShowTime = System.currentTimeMillis();
		}
	}
}
