/*
 * Builds a house-ad banner from the app's own list of promoted apps instead of a network SDK.
 * loadApps copies the distinct app records and drops those whose package is already installed.
 * Depending on AdConfig.houseAdMode, it then reports failure or renders either a single-app layout
 * or a four-icon carousel into this RelativeLayout. Both render paths replace the child views,
 * size themselves from AdSizeHelper's size unit and density, and take icons from BitmapCache by a
 * key derived from the icon URL. Results reach the caller only through the listener, so set it
 * before loadApps.
 */
package app.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appgo.lib.GameApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AdBannerView;
import unnamed.AdConfig;
import unnamed.AdListener2;
import unnamed.AdSizeHelper;
import unnamed.AdSizeHelper.AdSizeUnit;
import unnamed.BitmapCache;
import unnamed.GameAdManager;
import unnamed.MiscUtil;
import unnamed.PushRecord;
import unnamed.RandomUtil;
import unnamed.ResourceUtil;

public class AppListBanner extends RelativeLayout implements AdBannerView {

	private Activity activity;
	private AdListener2 listener = null;
	/**
	 * Candidate apps that are not installed. loadApps fills it, and both render methods read it,
	 * assuming it is non-empty.
	 */
	private List<PushRecord> apps = null;

	public AppListBanner(final Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Shows one randomly chosen app as an icon, title, description and call-to-action box; tapping
	 * anywhere on the banner opens that app's URL.
	 */
	private void renderSingleAd(){
		removeAllViews();
		RelativeLayout rl = new RelativeLayout(activity);
		rl.setBackgroundColor(Color.WHITE);

		ImageView app_icon = new ImageView(activity);

		TextView title_text = new TextView(activity);
		title_text.setGravity(Gravity.CENTER_VERTICAL);
		title_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title_text.setTextColor(Color.BLACK);

		TextView message_text = new TextView(activity);
		message_text.setGravity(Gravity.TOP);
		message_text.setTextColor(Color.BLACK);

		// rlp sizes the whole banner, lllp the icon, ttrlp the text column and ctarlp the
		// call-to-action box; each size unit sets its own dp values, which are multiplied by
		// density. For example, at density 2.0 the 728 unit gives a 144-pixel-high banner and a
		// 288-pixel-wide call-to-action box.
		RelativeLayout.LayoutParams rlp, lllp, ttrlp, ctarlp;

		if(AdSizeHelper.getAdSizeUnit() == AdSizeUnit.ADSIZE_UNIT_468){
			if(AdSizeHelper.isFixedWidth()){
				rlp = new RelativeLayout.LayoutParams((int)(320 * AdSizeHelper.getDensity()), (int)(50 * AdSizeHelper.getDensity()));
			}else{
				rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(60 * AdSizeHelper.getDensity()));
			}
			lllp = new RelativeLayout.LayoutParams((int)(50 * AdSizeHelper.getDensity()), (int)(50 * AdSizeHelper.getDensity()));
			ttrlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			title_text.setTextSize(12.0f);
			message_text.setTextSize(12.0f);
			ttrlp.leftMargin = (int)(48 * AdSizeHelper.getDensity());
			ctarlp = new RelativeLayout.LayoutParams((int)(110 * AdSizeHelper.getDensity()), LayoutParams.MATCH_PARENT);
		}else if(AdSizeHelper.getAdSizeUnit() == AdSizeUnit.ADSIZE_UNIT_728){
			if(AdSizeHelper.isFixedWidth()){
				rlp = new RelativeLayout.LayoutParams((int)(400 * AdSizeHelper.getDensity()), (int)(72 * AdSizeHelper.getDensity()));
			}else{
				rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(72 * AdSizeHelper.getDensity()));
			}
			lllp = new RelativeLayout.LayoutParams(
					(int)(72 * AdSizeHelper.getDensity()), (int)(72 * AdSizeHelper.getDensity()));
			ttrlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			title_text.setTextSize(15.0f);
			message_text.setTextSize(15.0f);
			ttrlp.leftMargin = (int)(72 * AdSizeHelper.getDensity());
			ctarlp = new RelativeLayout.LayoutParams((int)(144 * AdSizeHelper.getDensity()), LayoutParams.MATCH_PARENT);
		}else{
			if(AdSizeHelper.isFixedWidth()){
				rlp = new RelativeLayout.LayoutParams((int)(320 * AdSizeHelper.getDensity()), (int)(50 * AdSizeHelper.getDensity()));
			}else{
				rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50 * AdSizeHelper.getDensity()));
			}
			lllp = new RelativeLayout.LayoutParams(
					(int)(50 * AdSizeHelper.getDensity()), (int)(50 * AdSizeHelper.getDensity()));
			ttrlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			title_text.setTextSize(10.0f);
			message_text.setTextSize(10.0f);
			ttrlp.leftMargin = (int)(50 * AdSizeHelper.getDensity());
			ctarlp = new RelativeLayout.LayoutParams((int)(100 * AdSizeHelper.getDensity()), LayoutParams.MATCH_PARENT);
		}

		lllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Only a fixed-width banner insets the icon by 2 dp on the left, top and bottom.
		if(AdSizeHelper.isFixedWidth()){
			lllp.setMargins((int)(2 * AdSizeHelper.getDensity()), (int)(2 * AdSizeHelper.getDensity()), 0, (int)(2 * AdSizeHelper.getDensity()));
		}


		addView(rl, rlp);

		// Picks a random entry; an empty list would throw here, so loadApps renders only after
		// checking the size.
		final PushRecord app = this.apps.get(new Random().nextInt(this.apps.size()));

		// Any failure while reading the icon leaves the image blank but still shows the ad.
		try {
			// Hashing the whole URL is the fallback, kept when the URL has no slash after its
			// first character.
			String cacheKey = "img-" + app.iconUrl.hashCode();

			// the cache key uses the part of the icon url after the last slash
			int slash = app.iconUrl.lastIndexOf('/');
			if(slash > 0){
				cacheKey = "img-" + app.iconUrl.substring(slash + 1).hashCode();
			}

			app_icon.setImageBitmap(BitmapCache.get(cacheKey));
		} catch (Exception e) {

		}

		title_text.setText(app.title);
		message_text.setText(app.description);

		final AppListBanner _adView = this;
		// The listener hears onDismissScreen first, then the app's URL is opened with the
		// activity.
		rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(_adView.listener != null){
					_adView.listener.onDismissScreen(_adView);
				}
				MiscUtil.openUrl(_adView.activity, app.url);
			}});
		rl.addView(app_icon, lllp);

		// Title and message each get weight 1, so they share the column's height equally.
		LinearLayout ttlll = new LinearLayout(activity);
		ttlll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams ltlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ltlp.weight = 1.0f;
		ltlp.setMargins((int)(8 * AdSizeHelper.getDensity()), (int)(8 * AdSizeHelper.getDensity()), 0, 0);
		ttlll.addView(title_text, ltlp);

		ltlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ltlp.weight = 1.0f;
		ltlp.setMargins((int)(8 * AdSizeHelper.getDensity()), (int)(3 * AdSizeHelper.getDensity()), 0, (int)(8 * AdSizeHelper.getDensity()));
		ttlll.addView(message_text, ltlp);

		rl.addView(ttlll, ttrlp);

		LinearLayout lll = new LinearLayout(activity);
		lll.setBackgroundColor(Color.parseColor("#65b436"));

		ctarlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		lll.setGravity(Gravity.CENTER);
		TextView cta_text = new TextView(activity);
		cta_text.setTextColor(Color.WHITE);
		cta_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		// The switch covers 1, 2 and 3; any other value leaves the call-to-action label empty.
		int random = RandomUtil.nextInt(3) + 1;
		switch(random){
			case 1: cta_text.setText("Install Now");
					break;
			case 2: cta_text.setText("Download It");
					break;
			case 3: cta_text.setText("Get It Free");
					break;
		}
		cta_text.setTextSize(17.0f);
		lll.addView(cta_text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		rl.addView(lll, ctarlp);

		// Success is reported only after the whole layout is built.
		if(listener != null){
			listener.onReceiveAd(this);
		}
		// In mode "1" the banner also plays the animation from MiscUtil.createAnimation.
		if(AdConfig.houseAdMode.equalsIgnoreCase("1")){
			Animation animation = MiscUtil.createAnimation(600, 104);
			rl.startAnimation(animation);
		}
	}

	/**
	 * Shows four random app icons in a row, plus a "more" button that opens the full ad dialog.
	 * The icons are prepared before the old views are cleared, so a failed index pick leaves the
	 * previous banner in place.
	 */
	private void renderCarousel(){
		List<ImageView> icons = new ArrayList<ImageView>();
		icons.add(new ImageView(activity));
		icons.add(new ImageView(activity));
		icons.add(new ImageView(activity));
		icons.add(new ImageView(activity));

		// Requests four indexes between 0 and apps.size() - 1; a null result is reported as a
		// failure, and the screen is not changed.
		int[] indexes = MiscUtil.pickRandomIndexes(0, apps.size() - 1, 4);
		if (indexes == null) {
			if (listener != null) {
				listener.onFailedToReceiveAd(this, null);
			}
			return;
		}
		// assign icons
		for (int i = 0; i < 4; i++) {
			final PushRecord app = apps.get(indexes[i]);
			// An icon whose lookup throws keeps no image and no click handler, but it stays in the
			// row.
			try {
				String cacheKey = "img-" + app.iconUrl.hashCode();

				int slash = app.iconUrl.lastIndexOf('/');
				if (slash > 0)
				{
					cacheKey = "img-" + app.iconUrl.substring(slash + 1).hashCode();
				}

				icons.get(i).setImageBitmap(BitmapCache.get(cacheKey));
				final AppListBanner _adView = this;
				icons.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MiscUtil.openUrl(_adView.activity, app.url);
					}
				});
			} catch (Exception e) {
				continue;
			}
		}

		removeAllViews();

		android.widget.RelativeLayout.LayoutParams rlp, rlrlp;
		LinearLayout.LayoutParams lllp;

		RelativeLayout rl = new RelativeLayout(activity);
		rl.setBackgroundColor(Color.parseColor("#F0F0F0"));

		// Without a fixed width the carousel wraps its content, whereas the single layout matches
		// the parent's width.
		if(AdSizeHelper.getAdSizeUnit() == AdSizeUnit.ADSIZE_UNIT_468){
			if(AdSizeHelper.isFixedWidth()){
				rlp = new android.widget.RelativeLayout.LayoutParams((int)(320 * AdSizeHelper.getDensity()), (int)(50 * AdSizeHelper.getDensity()));
			}else{
				rlp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50 * AdSizeHelper.getDensity()));
			}

			lllp = new LinearLayout.LayoutParams((int)(42 * AdSizeHelper.getDensity()), (int)(42 * AdSizeHelper.getDensity()));
		}else if(AdSizeHelper.getAdSizeUnit() == AdSizeUnit.ADSIZE_UNIT_728){
			if(AdSizeHelper.isFixedWidth()){
				rlp = new android.widget.RelativeLayout.LayoutParams((int)(400 * AdSizeHelper.getDensity()), (int)(72 * AdSizeHelper.getDensity()));
			}else{
				rlp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(72 * AdSizeHelper.getDensity()));
			}

			lllp = new LinearLayout.LayoutParams((int)(64 * AdSizeHelper.getDensity()), (int)(64 * AdSizeHelper.getDensity()));
		}else{
			if(AdSizeHelper.isFixedWidth()){
				rlp = new android.widget.RelativeLayout.LayoutParams((int)(320 * AdSizeHelper.getDensity()), (int)(50 * AdSizeHelper.getDensity()));
			}else{
				rlp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(50 * AdSizeHelper.getDensity()));
			}

			lllp = new LinearLayout.LayoutParams((int)(42 * AdSizeHelper.getDensity()), (int)(42 * AdSizeHelper.getDensity()));
		}

		// One LayoutParams object is shared by all four icons, so they all get the same size and
		// margins.
		lllp.setMargins((int)(6 * AdSizeHelper.getDensity()), (int)(4 * AdSizeHelper.getDensity()), (int)(4 * AdSizeHelper.getDensity()), (int)(3 * AdSizeHelper.getDensity()));

		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		addView(rl, rlp);

		LinearLayout ill = new LinearLayout(activity);
		ill.setOrientation(LinearLayout.HORIZONTAL);
		for(ImageView icon : icons){
			ill.addView(icon, lllp);
		}

		rlrlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlrlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		rlrlp.leftMargin = (int)(3 * AdSizeHelper.getDensity());

		rl.addView(ill, rlrlp);

		ImageView more = new ImageView(activity);
		// The image for the "more" button is looked up by resource name at runtime.
		more.setImageResource(ResourceUtil.getDrawableId(activity, "appgo_banner_more"));
		final AppListBanner _adView = this;
		more.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the full ad dialog rather than a single app's URL.
				GameAdManager.showAdDialog(_adView.activity);
			}});
		RelativeLayout.LayoutParams morerlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		morerlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		morerlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addView(more, morerlp);

		if(listener != null){
			listener.onReceiveAd(_adView);
		}

		if(AdConfig.houseAdMode.equalsIgnoreCase("1")){
			Animation animation = MiscUtil.createAnimation(600, 104);
			rl.startAnimation(animation);
		}
	}

	/**
	 * Its outcome reaches the caller only through the listener callbacks, including in mode "0",
	 * which never renders.
	 */
	@SuppressWarnings("unchecked")
	public final void loadApps(){

		GameApplication app = GameApplication.getInstance();

		apps = new ArrayList<PushRecord>();
		List<PushRecord> allApps = app.getDistinctAppDataList();

		apps.addAll(allApps);

		// Holds the positions of installed apps; getPackageInfo throws for a package that is not
		// installed, so only installed ones reach the add.
		List<Integer> installedIndex = new ArrayList<Integer>();
		for(int i = 0;i < apps.size();i ++){
			try {
				String packageString = apps.get(i).packageName;
				PackageManager pm = activity.getPackageManager();
				pm.getPackageInfo(packageString, 0);

				installedIndex.add(i);
			} catch (Exception e) {
			}
		}

		// remove from the end so the remaining indexes stay valid
		for(int i = installedIndex.size() - 1;i >= 0;i --){
			try {
				int index = installedIndex.get(i);
				apps.remove(index);
			} catch (Exception e) {
			}
		}

		// With nothing left to promote, failure is reported.
		if(apps == null || apps.size() == 0){
			if(listener != null)
				listener.onFailedToReceiveAd(this, null);
		}else{
			// Mode "0" turns house ads off, "3" forces the single layout, and any other value
			// chooses at random.
			if(AdConfig.houseAdMode.equalsIgnoreCase("0")){
				if(listener != null){
					listener.onFailedToReceiveAd(this, null);
				}
			}else if(AdConfig.houseAdMode.equalsIgnoreCase("3")){
				renderSingleAd();
			}else{
				// Even values of nextInt, negative ones included, pick the single layout; odd
				// values leave a remainder of 1 or -1 and try the carousel.
				boolean single = (new Random().nextInt() % 2 == 0);
				if (single)
				{
					renderSingleAd();
				}
				else
				{
					// The carousel needs four apps, so a shorter list falls back to the single
					// layout.
					if(apps.size() < 4){
						renderSingleAd();
					}else{
						try {
							renderCarousel();
						} catch (Exception e) {
						}
					}
				}
			}
		}

	}

	@Override
	public final void setListener(final AdListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Removes the rendered banner; the apps list and the listener are kept.
	 */
	public final void clear() {
		removeAllViews();
	}

}
