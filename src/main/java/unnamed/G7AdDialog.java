/*
 * Builds the whole self ad in its constructor and reports the outcome to the listener before the
 * constructor returns. With no image url it promotes a random uninstalled app from
 * GameApplication, with its image, title and message. With an image url it shows only that image
 * and opens the given link. The image is read from BitmapCache under AppListAdapter.imageKey and
 * left out when no file exists. Each dismissal, from a button or the back key, is reported as
 * onDismissScreen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appgo.lib.GameApplication;
import com.appgo.lib.ads.dialog.listener.OnMoreListener;

/**
 * The self ad: the given promotion (an image url and a link, from a push), else a random promoted
 * app that is not installed, with its image, title and message; Install and More. Built at once:
 * the listener hears receive, or failure when there is no such app, and later the dismissal.
 */
public final class G7AdDialog extends Dialog {

	/**
	 * placementId only appears in the log lines.
	 */
	public G7AdDialog(Context context, String placementId, final OnMoreListener moreListener,
			final AdListener2 listener, String imageUrl, final String link) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PushRecord app = null;
		// Only a null imageUrl chooses app mode; an empty one still counts as a given promotion.
		if (imageUrl == null) {
			app = GameApplication.getInstance().randomUninstalled();
			if (app == null) {
				AdLog.log("G7 no app to promote, placement " + placementId, "GameAd");
				listener.onFailedToReceiveAd(null, null);
				// Returns with no content set; the listener has already heard the failure, with
				// both the ad and the error null.
				return;
			}
			AdLog.log("G7 promotes " + app.packageName + ", placement " + placementId, "GameAd");
			// isEmpty is also true for null, so the icon stands in for a missing or empty image
			// url.
			imageUrl = TextUtils.isEmpty(app.imageUrl) ? app.iconUrl : app.imageUrl;
		}
		final String url = app == null ? link : app.url;

		final float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		int pad = (int) (10 * density);
		layout.setPadding(pad, pad, pad, pad);

		String key = AppListAdapter.imageKey(imageUrl);
		Bitmap image = key == null ? null : BitmapCache.get(key);
		if (image != null) {
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap(image);
			layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		if (app != null) {
			TextView titleText = new TextView(context);
			titleText.setText(app.title);
			titleText.setTextSize(18);
			titleText.setTextColor(Color.BLACK);
			titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			titleText.setPadding(0, pad, 0, 0);
			layout.addView(titleText);

			TextView messageText = new TextView(context);
			messageText.setText(app.message);
			messageText.setTextSize(14);
			messageText.setTextColor(0xFF555555);
			layout.addView(messageText);
		}

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, pad, 0, 0);
		// More appears only when a listener is given; Install is always added.
		if (moreListener != null) {
			Button more = new Button(context);
			more.setText("More");
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing first sends onDismissScreen before the more action runs.
					dismiss();
					moreListener.onMoreClick();
				}
			});
			buttons.addView(more, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		Button install = new Button(context);
		install.setText("Install");
		install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// openUrl catches any failure to open, a null url included, so in that case the
				// click only closes the dialog.
				MiscUtil.openUrl(getContext(), url);
			}
		});
		buttons.addView(install, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layout.addView(buttons);

		setContentView(layout);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismissScreen(null);
			}
		});
		// Reported last, once the layout and the dismiss listener are set; the caller still has to
		// show the dialog.
		listener.onReceiveAd(null);
	}
}
