/*
 * Coordinates banner, full-screen, video, splash and app-icon ads for one game Activity, keeping
 * all of its state in static fields. init reads online config through UMGameAgent; when banners
 * are switched on it posts message 120 to the shared handler, which starts a timer that waits for
 * a network before loading full-screen ads and banners and starting the banner refresh timer.
 * Banners sit in two containers inside an overlay that addBannerLayout adds to the window's decor
 * view, and checkBanner swaps which network's view is showing, recording the choice in
 * currentBannerType. showGameAd and showNextGameAd pick a full-screen network from config and fall
 * back by priority through showNextAd, ending at the self-hosted ad. Dismissing any full-screen ad
 * posts message 119, which reloads every full-screen ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.AdmobBanner;
import app.ads.AppListBanner;
import app.ads.FacebookBanner;
import app.ads.InMobiBanner;
import app.ads.QqBanner;

import com.appgo.lib.BaseApplication;
import com.appgo.lib.GameApplication;
import com.appgo.lib.RewardListener;
import com.appgo.lib.SDK;
import com.appgo.lib.ads.AdBannerType;
import com.appgo.lib.ads.dialog.listener.OnExitListener;
import com.appgo.lib.ads.dialog.listener.OnMoreListener;
import com.appgo.lib.ads.dialog.listener.OnNoListener;
import com.chartboost.sdk.Chartboost;
import com.common.plugin.MCAdMobPlugin;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class GameAdManager
{
  /**
   * Started by message 109 on welcomeLayout, and its end shows the welcome ad. Both fields are set
   * only in the intent-image branch of showSplash, which also posts 109 two seconds later.
   */
  private static WelcomeAnimation loadingAnimation;
  private static RelativeLayout welcomeLayout;
  /**
   * Reassigned on every init call, even when the rest of init is skipped. Timers, runOnUiThread
   * calls and config reads across the class use this field instead of their own argument, so init
   * must run before them.
   */
  public static Activity activity = null;
  public static long lastShowTime = -1L;
  /**
   * Holds "admob", "facebook", "inmobi", "mq" or "self" once a banner has been placed, and null
   * before that. The show methods return early when it already matches, which keeps the same view
   * from being removed and re-added on each check.
   */
  static String currentBannerType = null;
  /**
   * Holds one network banner view at a time. Every show method empties it before adding its view,
   * and sets the self container to GONE so that only one of the two is visible.
   */
  private static RelativeLayout bannerContainer = null;
  private static RelativeLayout selfBannerContainer = null;
  /**
   * Full-screen overlay on the decor view that holds both banner containers. showAdLayout and
   * hideAdLayout toggle its visibility, and release detaches it.
   */
  private static RelativeLayout adRootLayout = null;
  /**
   * Full-screen overlay created once by addSelfIcon. It holds the icon containers, and
   * showSelfIcons and hideSelfIcons toggle its visibility.
   */
  public static RelativeLayout selfIconLayout = null;
  public static RelativeLayout selfIconContainer = null;
  /**
   * Only one icon timer runs at a time, because addSelfIcon cancels the previous timer before it
   * schedules a new one.
   */
  private static Timer selfIconTimer = null;
  public static AdmobBanner admobBanner = null;
  public static FacebookBanner facebookBanner = null;
  public static QqBanner mqBanner = null;
  public static InMobiBanner inmobiBanner = null;
  public static AppListBanner selfBanner = null;
  /**
   * Handler() binds to the Looper of the thread that first initializes this class, and the
   * messages below touch views, so the class must first be used on the main thread. Codes: 109
   * starts the welcome animation, 119 reloads full-screen ads, 120 starts the network wait timer,
   * 121 initializes analytics, and 124 shows the mq ad or falls back to the self ad.
   */
  public static Handler handler = new Handler() {
    public final void handleMessage(Message message) {
      switch (message.what) {
        case 109:
          welcomeLayout.startAnimation(loadingAnimation);
          break;
        case 119:
          loadFullAds(activity);
          break;
        case 120:
          startAdInitTimer();
          break;
        case 121:
          initAnalytics();
          break;
        case 124:
          // The mq ad is shown only while it is flagged as loaded, and the flag is cleared right
          // after, so a second 124 message cannot show the same ad again. With no loaded mq ad,
          // the self ad is shown instead.
          if (mqFullAd != null && mqFullAd.loaded) {
            MqAd mqAd = mqFullAd;
            if (mqAd.interstitial != null && mqAd.loaded) {
              AdLog.log("MQ Show!", "GameAd");
              mqAd.interstitial.show(mqAd.activity);
              mqAd.loaded = false;
            }
            break;
          }
          showSelfAd();
          break;
        default:
          break;
      }
    }
  };
  /**
   * Only written by setAdShown and read by isAdShown; nothing else in the class consults it.
   */
  private static boolean adShown = false;
  /**
   * Failure counters for the banner listeners. A listener compares the count before incrementing
   * it with 3, so a banner retries its load at most three times. The counts only ever grow here,
   * so a banner that used up its retries does not retry again.
   */
  static int admobBannerErrorCount = 0;
  static int facebookBannerErrorCount = 0;
  static int mqBannerErrorCount = 0;
  static int inmobiBannerErrorCount = 0;
  /**
   * Holds the result of currentSplash between the fetch and the dialog. It is cleared after the
   * dialog is shown, and left in place when the splash has no image.
   */
  public static SplashInfo splashAd = null;
  /**
   * Set once the exit dialog is shown and cleared only by the dialog's cancel listener, so the
   * dialog can be open at most once at a time.
   */
  private static boolean exitDialogOpen = false;
  public static AdMobAd admobFullAd = null;
  public static FacebookAd facebookFullAd = null;
  public static InMobiAd inmobiFullAd = null;
  public static MqAd mqFullAd = null;
  public static ChartboostAd chartboostAd = null;
  /**
   * Failure counters for the full-screen listeners. Compared against 2 before incrementing, so
   * each full-screen ad retries its load at most twice.
   */
  static int admobFullErrorCount = 0;
  static int facebookFullErrorCount = 0;
  static int mqFullErrorCount = 0;
  static int inmobiFullErrorCount = 0;
  private static int chartboostErrorCount = 0;
  /**
   * Last network name returned by currentGameAd. It keeps its old value when that call throws.
   */
  private static String currentGameAdName = null;
  /**
   * Counts showGameAd calls with order 1. decideOrder compares it with the count in the first part
   * of "ngsorder".
   */
  private static int ngsOrderCount = 0;
  /**
   * Makes initAnalytics skip posting message 120 when init has already posted it.
   */
  private static boolean bannerInitStarted = false;

  // Starts the periodic banner check when the banner config enables it
  static void startBannerRefresh() {
    // The China and non-China branches differ only in the config key they read ("cn_b_ctrl" or
    // "banner_ctrl"). A missing map, a missing "type" or a non-numeric "type" all give type 1.
    String refresh = null;
    boolean enabled = false;
    int type;
    if (RegionCheck.Provider.get().isChina()) {
      Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "cn_b_ctrl"));
      if (map != null) {
        refresh = map.get("refresh");
        enabled = "on".equalsIgnoreCase(map.get("exe"));
        String typeValue = map.get("type");
        if (!TextUtils.isEmpty(typeValue)) {
          try {
            type = Integer.parseInt(typeValue);
          } catch (Exception e) {
            type = 1;
          }
        } else {
          type = 1;
        }
      } else {
        type = 1;
      }
    } else {
      Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "banner_ctrl"));
      if (map != null) {
        refresh = map.get("refresh");
        enabled = "on".equalsIgnoreCase(map.get("exe"));
        String typeValue = map.get("type");
        if (!TextUtils.isEmpty(typeValue)) {
          try {
            type = Integer.parseInt(typeValue);
          } catch (Exception e) {
            type = 1;
          }
        } else {
          type = 1;
        }
      } else {
        type = 1;
      }
    }
    // Only "exe" equal to "on" (ignoring case) enables the refresh here, whereas init and
    // isBannerEnabled also accept "true" and "1".
    if (enabled) {
      // The interval is in seconds and defaults to 30 when "refresh" is missing or not a number,
      // because parseInt(null) throws. Example: refresh "10" gives a 10000 ms period after a 5000
      // ms first delay.
      int interval = 30;
      try {
        interval = Integer.parseInt(refresh);
      } catch (Exception e) {
      }
      // Each call creates its own Timer. Ticks hop onto the UI thread because checkBanner changes
      // views.
      final Timer timer = new Timer();
      final int refreshType = type;
      timer.scheduleAtFixedRate(new TimerTask() {
        public final void run() {
          activity.runOnUiThread(new Runnable() {
            public final void run() {
              checkBanner(activity);
              // With type 0 the timer stops after the first tick that leaves anything other than
              // "self" in currentBannerType. That includes null, which is what remains when
              // checkBanner returned early because the start delay had not yet passed.
              if (refreshType == 0 && !"self".equals(currentBannerType)) {
                AdLog.log("Stop Timer for Banner", "Check Banner");
                timer.cancel();
              }
            }
          });
        }
      }, 5000L, interval * 1000);
    }
  }

  private static void showFacebookBanner() {
    if ("facebook".equals(currentBannerType)) {
      return;
    }
    // The container is emptied first, so the previous network's view is removed before this one is
    // added and the container never holds two banners.
    bannerContainer.removeAllViews();
    bannerContainer.addView(facebookBanner);
    bannerContainer.setVisibility(View.VISIBLE);
    selfBannerContainer.setVisibility(View.GONE);

    currentBannerType = "facebook";
  }

  private static void showMqBanner()
  {
    if ("mq".equals(currentBannerType)) {
      return;
    }

    bannerContainer.removeAllViews();
    bannerContainer.addView(mqBanner);
    bannerContainer.setVisibility(View.VISIBLE);
    selfBannerContainer.setVisibility(View.GONE);
    currentBannerType = "mq";
  }

  private static void showInmobiBanner() {
    if ("inmobi".equals(currentBannerType)) {
      return;
    }

    bannerContainer.removeAllViews();
    bannerContainer.addView(inmobiBanner);
    bannerContainer.setVisibility(View.VISIBLE);
    selfBannerContainer.setVisibility(View.GONE);
    currentBannerType = "inmobi";
  }

  // Parses "weight|weight" and returns 0 when the first weight wins the random pick
  private static int computeShowFlag(String weights)
  {
    // Example: with "3|1" the flag becomes 0 whenever RandomUtil.nextInt(4) returns less than 3.
    // "0|5" always keeps 1 and "5|0" always gives 0. An empty string, a single part or non-numeric
    // parts keep 1.
    int flag = 1;
    if (!TextUtils.isEmpty(weights)) {
      try
      {
        String[] parts = weights.split("\\|");
        if (parts.length >= 2)
        {
          int first = Integer.parseInt(parts[0]);
          int second = Integer.parseInt(parts[1]);
          if (first != 0)
          {
            if (second == 0)
              flag = 0;
            else if (RandomUtil.nextInt(second + first) < first)
              flag = 0;
          }
        }
      }
      catch (Exception localException)
      {
      }
    }
    return flag;
  }

  /**
   * Uses the activity field. It reloads any full-screen ad that is not loaded and creates any
   * listed banner that does not exist yet.
   */
  public static void refreshAds() {
    loadFullAds(activity);
    loadBanners(activity);
  }

  public static void setStickeezPosition(int position) {
    if (!MiscUtil.isPluginEnabled("mobilecore")) {
      return;
    }

    MobileCore.EStickeezPosition stickeezPosition;

    // Positions 1 to 6 map to the six corners and edges. Any other value, including 0, falls back
    // to TOP_LEFT.
    switch (position)
    {
    case 1:
      stickeezPosition = MobileCore.EStickeezPosition.TOP_LEFT;
      break;
    case 2:
      stickeezPosition = MobileCore.EStickeezPosition.TOP_RIGHT;
      break;
    case 3:
      stickeezPosition = MobileCore.EStickeezPosition.MIDDLE_LEFT;
      break;
    case 4:
      stickeezPosition = MobileCore.EStickeezPosition.MIDDLE_RIGHT;
      break;
    case 5:
      stickeezPosition = MobileCore.EStickeezPosition.BOTTOM_LEFT;
      break;
    case 6:
      stickeezPosition = MobileCore.EStickeezPosition.BOTTOM_RIGHT;
      break;
    default:
      stickeezPosition = MobileCore.EStickeezPosition.TOP_LEFT;
    }


    MobileCore.setStickeezPosition(stickeezPosition);
  }

  public static void init(Activity paramActivity) {
    int bannerOn = 0;
    // Assigned before the initialized guard, so a repeat call still switches the Activity that
    // every later call uses.
    activity = paramActivity;
    if (AdConfig.initialized) {
      return;
    }
    AdConfig.initialized = true;
    UMGameAgent.setSessionContinueMillis(60000L);
    UMGameAgent.updateOnlineConfig(paramActivity);
    AdSizeHelper.init(paramActivity);
    BaseApplication.getInstance().getConfiguration().refresh();
    // Resets the order flag that showGameAd alternates, so the first order-1 call after start
    // shows an ad unless an order-0 call changes the flag first.
    BaseApplication.getInstance().getConfiguration().setOrderFlag(0);
    if (MiscUtil.isPluginEnabled("mobilecore")) {
      MCAdMobPlugin.init(paramActivity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,
          MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNITS.STICKEEZ);
    }
    if (MiscUtil.isPluginEnabled("chartboost")) {
      initChartboost(paramActivity);
    }
    Map<String, String> config = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "banner_ctrl"));
    // "exe" counts as on when it is "on", "true" or "1", ignoring case. A missing map or an empty
    // "exe" leaves banners off, and then only initAnalytics can post message 120.
    if ((config != null) && (config.size() > 0) && (!TextUtils.isEmpty(config.get("exe")))) {
      bannerOn = ("on".equalsIgnoreCase(config.get("exe")) || "true".equalsIgnoreCase(config.get("exe"))
          || "1".equalsIgnoreCase(config.get("exe"))) ? 1 : 0;
    }
    if (bannerOn != 0) {
      bannerInitStarted = true;
      new Thread(new Runnable() {
        public final void run() {
          // Polls every 200 ms for up to 2.5 seconds, about a dozen checks at most. Message 120 is
          // posted whether or not the Facebook banner id ever arrives.
          long start = System.currentTimeMillis();
          // Waits up to 2.5 seconds for the Facebook banner id
          while (TextUtils.isEmpty(AdConfig.facebookBannerId)) {
            try {
              Thread.sleep(200L);
            }
            catch (Exception localException) {
            }
            if (System.currentTimeMillis() - start > 2500L) {
              break;
            }
          }
          handler.sendEmptyMessage(120);
        }
      }).start();
    }
  }

  public static void onResume(Activity paramActivity, int position) {
    if (bannerContainer != null) {
      bannerContainer.clearFocus();
      AdLog.log("foucus", "SDK");
    }

    UMGameAgent.onResume(paramActivity);
    // A failure in MiscUtil.onResume is swallowed, so the Stickeez position is still applied
    // afterwards.
    try {
      MiscUtil.onResume(paramActivity);
    }
    catch (Exception localException) {
    }
    if (MiscUtil.isPluginEnabled("mobilecore"))
      setStickeezPosition(position);
  }

  public static void addSelfIcon(final Activity paramActivity, int right, int bottom) {
    if (selfIconLayout == null) {
      selfIconLayout = new RelativeLayout(paramActivity);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      ViewGroup decorView = (ViewGroup)paramActivity.getWindow()
        .getDecorView();
      decorView.addView(selfIconLayout, params);
    }

    // Every call creates a new container and a new 10-second timer in place of the last one. The
    // full-screen overlay selfIconLayout is created only once.
    selfIconContainer = new RelativeLayout(paramActivity);
    // The 68 by 92 dp container is converted to pixels with the screen density and pinned to the
    // bottom-right corner. The right and bottom arguments are margins in dp.
    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((int)(68.0F * AdSizeHelper.getDensity()), (int)(92.0F * AdSizeHelper.getDensity()));
    containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    if (AdSizeHelper.landscape) {
      containerParams.bottomMargin = ((int)(bottom * AdSizeHelper.getDensity()));
      containerParams.rightMargin = ((int)(right * AdSizeHelper.getDensity()));
    }
    else {
      // Portrait sits 50 dp lower than landscape. Example at density 2 with bottom = 80: the
      // bottom margin is 160 px in landscape and 60 px in portrait.
      containerParams.bottomMargin = ((int)((bottom - 50) * AdSizeHelper.getDensity()));
      containerParams.rightMargin = ((int)(right * AdSizeHelper.getDensity()));
    }

    selfIconLayout.addView(selfIconContainer, containerParams);

    if (selfIconTimer != null)
      selfIconTimer.cancel();
    selfIconTimer = new Timer();
    // Runs at once and then every 10 seconds. Each tick rebuilds the container on the UI thread
    // with a random app from the pushed app data.
    selfIconTimer.scheduleAtFixedRate(new TimerTask()	{
      public final void run() {
        activity.runOnUiThread(new Runnable() {
          public final void run() {
            // The container is emptied first, so it holds a single icon and frame after each tick.
            selfIconContainer.removeAllViews();

            Map<String, List<PushRecord>> appData = GameApplication.getInstance().getAppData();

            List<PushRecord> allRecords = new ArrayList<>();
            for (List<PushRecord> records : appData.values())
              allRecords.addAll(records);
            if (allRecords.size() != 0) {
              // A null record gets one more random draw. If that is null too, the container stays
              // empty until the next tick.
              PushRecord record = allRecords.get(RandomUtil.nextInt(allRecords.size()));
              if (record == null) {
                record = allRecords.get(RandomUtil.nextInt(allRecords.size()));
                if (record == null)
                  return;
              }

              final String packageName = record.packageName;

              // Records with an empty package name are skipped, leaving the container empty for
              // that tick.
              if (!TextUtils.isEmpty(packageName)) {
                Bitmap bitmap = null;
                try {
                  // The cache key hashes the part of the icon url after the last '/', or the whole
                  // url when no '/' follows the first character. Example: "a/b.png" looks up
                  // "img-" + "b.png".hashCode().
                  String urlKey = "img-" + record.iconUrl.hashCode();
                  int slash = record.iconUrl.lastIndexOf('/');
                  bitmap = BitmapCache.get(slash > 0 ? "img-" + record.iconUrl.substring(slash + 1).hashCode() : urlKey);
                } catch (Exception localException1) {
                }
                ImageView icon = new ImageView(paramActivity);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)(60.0F * AdSizeHelper.getDensity()), (int)(60.0F * AdSizeHelper.getDensity()));
                // These margins make the 60 dp icon fill the container exactly: 4 + 60 + 4 = 68 dp
                // across and 17 + 60 + 15 = 92 dp down.
                iconParams.setMargins((int)(4.0F * AdSizeHelper.getDensity()), (int)(17.0F * AdSizeHelper.getDensity()), (int)(4.0F * AdSizeHelper.getDensity()), (int)(15.0F * AdSizeHelper.getDensity()));
                selfIconContainer.addView(icon, iconParams);
                icon.setImageBitmap(bitmap);
                icon.setOnClickListener(new View.OnClickListener() {
                  public final void onClick(View view) {
                    MiscUtil.openApp(paramActivity, packageName);
                  }
                });

                // Sized to the whole container and added after the icon, so RelativeLayout draws
                // it on top of the icon.
                ImageView frame = new ImageView(paramActivity);
                RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams((int)(68.0F * AdSizeHelper.getDensity()), (int)(92.0F * AdSizeHelper.getDensity()));
                frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                selfIconContainer.addView(frame, frameParams);
              }
            }
          }
        });
      }
    }
    , 0L, 10000L);
  }

  public static void addBannerLayout(Activity paramActivity, AdBannerType type)
  {
    // Later calls only re-attach adRootLayout to the given Activity's decor view. addView throws
    // while the view still has a parent, and that exception is swallowed. The containers are not
    // rebuilt, so the position type is ignored on these calls.
    if (AdConfig.bannerLayoutAdded) {
      try {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ViewGroup decorView = (ViewGroup)paramActivity.getWindow()
          .getDecorView();
        decorView.addView(adRootLayout, params);
      }
      catch (Exception localException1) {
      }
      return;
    }
    AdConfig.bannerLayoutAdded = true;

    if (adRootLayout == null) {
      adRootLayout = new RelativeLayout(paramActivity);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      ViewGroup decorView = (ViewGroup)paramActivity.getWindow()
        .getDecorView();
      decorView.addView(adRootLayout, params);
    }

    // Both containers get the same placement rules, so the network banner and the self banner
    // appear in the same spot. A null or unmatched type falls back to bottom center.
    bannerContainer = new RelativeLayout(paramActivity);
    selfBannerContainer = new RelativeLayout(paramActivity);
    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    if (type == AdBannerType.CENTER_BOTTOM)
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    else if (type == AdBannerType.CENTER_TOP)
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    else if (type == AdBannerType.LEFT_BOTTOM)
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }
    else if (type == AdBannerType.LEFT_TOP)
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }
    else if (type == AdBannerType.RIGHT_BOTTOM)
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    else if (type == AdBannerType.RIGHT_TOP)
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    else
    {
      bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    RelativeLayout.LayoutParams selfBannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    if (type == AdBannerType.CENTER_BOTTOM)
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      selfBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    else if (type == AdBannerType.CENTER_TOP)
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      selfBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    else if (type == AdBannerType.LEFT_BOTTOM)
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }
    else if (type == AdBannerType.LEFT_TOP)
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }
    else if (type == AdBannerType.RIGHT_BOTTOM)
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    else if (type == AdBannerType.RIGHT_TOP)
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    else
    {
      selfBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      selfBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    // The banner container is added first, so the self container is drawn above it if both are
    // ever visible.
    adRootLayout.addView(bannerContainer, bannerParams);
    adRootLayout.addView(selfBannerContainer, selfBannerParams);
  }

  public static void showAdDialog(Context context)
  {
    if (!AppWall.shouldShow())
      return;

    new AppWall(context).show();
  }

  public static void showExitDialog(final Context context, OnExitListener exitListener) {
    // Blocks a second exit dialog until the first one is cancelled.
    if (exitDialogOpen)
      return;

    new ExitDialog(context, AdConfig.exitDialogType, exitListener, new OnMoreListener()
    {
      public final void onMoreClick()
      {
        // Choosing "more" in the exit dialog opens the app wall, which has its own shouldShow
        // gate.
        showAdDialog(context);
      }
    }
    , new OnNoListener() {
      public final void onCancelEvent() {
        exitDialogOpen = false;
      }

    }).show();

    // Set after show returns. Only the cancel listener resets it; onMoreClick leaves it set.
    exitDialogOpen = true;
  }

  public static void showVideoAd(Context context, boolean paramBoolean) {
    // With both plugins enabled and exactly one ready, the ready one plays. When both or neither
    // are ready, the video_ctrl weights decide.
    if ((MiscUtil.isPluginEnabled("vungle")) && (MiscUtil.isPluginEnabled("unity")))
    {
      if ((!VungleAdHelper.getInstance().isReady()) && (UnityAdHelper.isReady()))
      {
        UnityAdHelper.show();
        return;
      }

      if ((VungleAdHelper.getInstance().isReady()) && (!UnityAdHelper.isReady()))
      {
        VungleAdHelper.getInstance().play();
        return;
      }

      Map<String, String> weights = ConfigParser.parse(UMGameAgent.getConfigParams(context, "video_ctrl"));
      try
      {
        int vungle = Integer.parseInt(weights.get("vungle"));
        int unity = Integer.parseInt(weights.get("unity"));
        // Unity is chosen when the draw reaches the vungle weight, else Vungle, so each is chosen
        // in proportion to its weight. Missing or non-numeric weights fall back to Unity.
        if (RandomUtil.nextInt(vungle + unity) >= vungle)
        {
          // Example: vungle 1 and unity 3 draw against a bound of 4, and every draw from 1 upward
          // picks Unity, so Unity is chosen about three times in four.
          UnityAdHelper.show();
          return;
        }

        VungleAdHelper.getInstance().play();
      }
      catch (Exception localException)
      {
        UnityAdHelper.show();
      }
      return;
    }

    // With only one video plugin enabled, that plugin's video is requested whether or not it is
    // ready.
    if (MiscUtil.isPluginEnabled("vungle")) {
      VungleAdHelper.getInstance().play();
      return;
    }

    if (MiscUtil.isPluginEnabled("unity"))
      UnityAdHelper.show();
  }

  public static void resetBannerLayout(RelativeLayout.LayoutParams params)
  {
    // addBannerLayout must have run first: synchronizing on a null bannerContainer throws before
    // the try is reached. Removing and re-adding the container applies the new placement.
    synchronized (bannerContainer) {
      try {
        adRootLayout.removeView(bannerContainer);
        adRootLayout.addView(bannerContainer, params);
      }
      catch (Exception localException)
      {
      }
    }
  }

  public static void setRewardListener(RewardListener listener) {
    // When both plugins are enabled, both helpers receive the same listener.
    if (MiscUtil.isPluginEnabled("unity"))
      UnityAdHelper.setRewardListener(listener);
    if (MiscUtil.isPluginEnabled("vungle"))
      VungleAdHelper.getInstance().setRewardListener(listener);
  }

  // Tries the remaining networks by priority until one can show an ad
  private static void showNextAd(Set<String> candidates)
  {
    // pickBestAd returns "self" when no candidate has a positive priority, and the "self" branch
    // always returns, so the loop always ends with an ad request. Each name that cannot show is
    // removed, and the next pick falls to the next lower priority.
    String name = pickBestAd(candidates);
    AdLog.log("adName=" + name, "GameAdName check");
    while (name != null) {
      if (name.equalsIgnoreCase("admob")) {
        if ((admobFullAd != null) && (admobFullAd.isLoaded())) {
          admobFullAd.show();
          return;
        }
      }
      else if (name.equalsIgnoreCase("mq")) {
        // The mq branch returns without checking whether the ad is loaded. After 300 ms, message
        // 124 shows it if it is loaded and falls back to the self ad otherwise.
        new Thread(new Runnable(){
          public final void run() {
            try {
              Thread.sleep(300L);
            }
            catch (Exception localException) {
            }
            handler.sendEmptyMessage(124);
          } } )
          .start();
        return;
      }
      else if (name.equalsIgnoreCase("inmobi")) {
        if ((MiscUtil.isPluginEnabled("inmobi")) && (inmobiFullAd != null) && (inmobiFullAd.isLoaded())) {
          inmobiFullAd.show();
          return;
        }
      }
      else if (name.equalsIgnoreCase("chartboost")) {
        if ((chartboostAd != null) && (Chartboost.hasInterstitial("Default"))) {
          chartboostAd.show();
          return;
        }
      }
      else if (name.equalsIgnoreCase("facebook")) {
        if ((facebookFullAd != null) && (facebookFullAd.isLoaded())) {
          facebookFullAd.show();
          return;
        }
      }
      else if (name.equalsIgnoreCase("self")) {
        showSelfAd();
        return;
      }

      // Removing the name is what moves the next pick down the priority list and guarantees that
      // the loop ends.
      candidates.remove(name);
      name = pickBestAd(candidates);
      AdLog.log("adName=" + name, "GameAdName back check");
    }
  }

  public static void setAdShown(boolean shown)
  {
    adShown = shown;
  }

  /**
   * Returns 0 to show the ad at the order-0 point and 1 to leave it for order 1. Missing config, a
   * missing second part or a parse error all give 0.
   */
  private static int decideOrder(Context context) {
    int order = 0;

    Map<String, String> config = ConfigParser.parse(UMGameAgent.getConfigParams(context, "ad_ctrl"));

    // Format "before:N|w0:w1". While fewer than N order-1 calls have happened, "before" gives 0
    // and any other word gives 1. After that the weights decide. Example: "before:2|1:3" draws
    // against a bound of 4 and returns 1 for draws 1 to 3, so about three times in four.
    if ((config != null) && (config.size() > 0) && (!TextUtils.isEmpty(config.get("ngsorder")))) {
      String ngsorder = config.get("ngsorder");
      try {
        String[] parts = ngsorder.split("\\|");
        String[] pair;
        if (parts.length > 0) {
          pair = parts[0].split(":");
          if (pair.length > 1) {
            int count = Integer.parseInt(pair[1]);
            if (ngsOrderCount < count) {
              if ("before".equalsIgnoreCase(pair[0]))
                order = 0;
              else
                order = 1;
              return order;
            }
            if (parts.length > 1) {
              pair = parts[1].split(":");
              int w0 = Integer.parseInt(pair[0]);
              int w1 = Integer.parseInt(pair[1]);
              if (new Random().nextInt(w0 + w1) >= w0)
                order = 1;
              else
                order = 0;
              return order;
            }

          }
        }
        order = 0;
      }
      catch (Exception localException)
      {
      }
    }
    return order;
  }
  
  /**
   * Returns the name with the highest strictly positive priority among the given names. On a tie
   * the earlier entry in adPriorities wins, and "self" is returned when no name qualifies.
   * Example: with admob 5 and facebook 3, the set {facebook, mq} gives facebook unless mq has a
   * priority above 3.
   */
  private static String pickBestAd(Set<String> names) {
    if (names == null) {
      return null;
    }

    int best = 0;
    String name = "self";
    for (NotificationInfo info : AdConfig.adPriorities) {
      if ((names.contains(info.title)) && (info.priority > best))
      {
        best = info.priority;
        name = info.title;
      }
    }
    return name;
  }

  public static void onPause(Activity paramActivity) {
    UMGameAgent.onPause(paramActivity);
    try {
      MiscUtil.onPause(paramActivity);
    }
    catch (Exception localException) {
    }
  }

  public static void showGameAd(Activity paramActivity, int order) {
    // In China only order-0 calls show an ad, and the order flag is left untouched.
    if (RegionCheck.Provider.get().isChina()) {
      if (order == 0)
        showNextGameAd(paramActivity);
      return;
    }

    if ((order > 1) || (order < 0)) {
      AdLog.log("order is error! order=" + order, "GameAd");
      return;
    }

    // The flag pairs the two call points so that at most one of them shows. If order 0 shows, it
    // sets the flag to 1 and the next order-1 call only resets it to 0. If decideOrder returns 1,
    // order 0 shows nothing and sets the flag to 0, so the following order-1 call shows the ad.
    DeviceInfo deviceInfo = BaseApplication.getInstance().configuration;
    if (order == 0)
    {
      if (decideOrder(paramActivity) == 0) {
        showNextGameAd(paramActivity);
        deviceInfo.setOrderFlag(1);
      }
      else {
        deviceInfo.setOrderFlag(0);
      }
    }
    else {
      if (deviceInfo.getOrderFlag() == 0) {
        showNextGameAd(paramActivity);
      }
      else {
        deviceInfo.setOrderFlag(0);
      }
      // Only order-1 calls that pass the range check advance the counter that decideOrder compares
      // with "before:N".
      ngsOrderCount += 1;
    }
  }

  public static boolean onBackPressed() {
    // Returns false when Chartboost consumed the back press and true otherwise, so the caller
    // should run its own back handling only on true. An exception from Chartboost is swallowed and
    // gives true.
    boolean result = true;
    if (bannerContainer != null) {
      bannerContainer.clearFocus();
      AdLog.log("foucus", "SDK");
    }
    try {
      if (MiscUtil.isPluginEnabled("chartboost") && Chartboost.onBackPressed())
        result = false;
    }
    catch (Exception localException)
    {
    }
    return result;
  }

  public static GameApplication getGameApplication() {
    return GameApplication.getInstance();
  }

  public static void onStart(Activity paramActivity) {
    try {
      if (MiscUtil.isPluginEnabled("chartboost"))
        Chartboost.onStart(paramActivity); } catch (Exception localException) {
      AdLog.log("onStart", localException.getMessage());
    }
  }

  public static void hideSelfIcons() {
    // Posted through the activity field, so init must have run first. Calling it before
    // addSelfIcon has created the overlay has no effect.
    activity.runOnUiThread(new Runnable() {
      public final void run() {
        AdLog.log("hiddenSelfIcons start ... ", "icons");
        if (selfIconLayout != null)
          selfIconLayout.setVisibility(View.GONE);
      }
    });
  }

  public static void onStop(Activity paramActivity) {
    try {
      if (MiscUtil.isPluginEnabled("chartboost"))
        Chartboost.onStop(paramActivity); } catch (Exception localException) {
    }
  }

  public static void showSelfIcons() {
    AdLog.log("showSelfIcons start ... ", "icons");
    // The null check runs on the calling thread, and only the visibility change is posted to the
    // UI thread.
    if (selfIconLayout != null)
      activity.runOnUiThread(new Runnable() {
        public final void run() {
          selfIconLayout.setVisibility(View.VISIBLE);
        }
      });
  }

  public static void onExit(Activity paramActivity)
  {
    // Clearing the flag lets a later init run its setup again. The ad views and the retry counters
    // are left as they are.
    AdConfig.initialized = false;

    try
    {
      MiscUtil.onDestroy(paramActivity);
    }
    catch (Exception localException) {
    }
  }

  public static void showAdLayout() {
    if (adRootLayout != null)
      adRootLayout.setVisibility(View.VISIBLE);
  }

  public static void release(Activity paramActivity)
  {
    try
    {
      // Dropping the references makes loadFullAds and loadBanners create fresh ads on their next
      // run. AdConfig.bannerLayoutAdded stays true, so the next addBannerLayout takes its
      // re-attach branch with the existing containers.
      admobFullAd = null;
      facebookFullAd = null;
      inmobiFullAd = null;
      mqFullAd = null;
      chartboostAd = null;
      currentGameAdName = null;

      admobBanner = null;
      facebookBanner = null;
      mqBanner = null;
      inmobiBanner = null;
      selfBanner = null;

      ViewGroup decorView = (ViewGroup)paramActivity.getWindow().getDecorView();
      decorView.removeView(adRootLayout);
    }
    catch (Exception localException) {
    }
  }

  public static void hideAdLayout() {
    if (adRootLayout != null)
      adRootLayout.setVisibility(View.GONE);
  }

  public static boolean hasSelfIcons(Activity paramActivity) {
    // All three gates must pass: the app check, "selficon" in op_ctrl not being "0", and at least
    // one pushed app record. Null inner lists count as empty.
    if (!AppCheck.isAllowed(paramActivity)) {
      return false;
    }
    Map<String, String> config = ConfigParser.parse(UMGameAgent.getConfigParams(paramActivity, "op_ctrl"));
    if ((config != null) && 
      ("0".equalsIgnoreCase(config.get("selficon"))))
    {
      return false;
    }

    Map<String, List<PushRecord>> appData = GameApplication.getInstance().getAppData();
    int count = 0;
    for (List<PushRecord> records : appData.values())
      count += (records == null ? 0 : records.size());

    if (count == 0) {
      return false;
    }

    return true;
  }

  public static void checkBanner(Activity paramActivity) {
    long startTime = GameApplication.getInstance().getConfiguration().getStartTime();

    long now = System.currentTimeMillis();
    // Does nothing until more than bannerRefreshInterval ms have passed since the recorded start
    // time, and always does nothing when the start time is 0 or below or addBannerLayout has not
    // run.
    if ((startTime <= 0L) || (now - startTime <= AdConfig.bannerRefreshInterval) || (adRootLayout == null) || (bannerContainer == null)) {
      return;
    }
    BaseApplication app = BaseApplication.getInstance();
    String name = null;
    try {
      name = app.currentBannerAd();
    }
    catch (Exception localException)
    {
    }
    AdLog.log("Banner Name = " + name, "Check Banner");
    // The name comes from currentBannerAd. The inmobi, mq and facebook branches fall back to
    // showAdmobBanner when their banner is not loaded, and that method cascades further. An empty,
    // null or unknown name changes nothing.
    if (!TextUtils.isEmpty(name)) {
      if ("admob".equalsIgnoreCase(name)) {
        showAdmobBanner(paramActivity);
      } else if ("inmobi".equalsIgnoreCase(name)) {
        if ((inmobiBanner != null) && (inmobiBanner.isLoaded()))
          showInmobiBanner();
        else
          showAdmobBanner(paramActivity);
      }
      else if ("self".equalsIgnoreCase(name)) {
        showSelfBanner(paramActivity);
      } else if ("mq".equalsIgnoreCase(name)) {
        if ((mqBanner != null) && (mqBanner.isLoaded()))
          showMqBanner();
        else
          showAdmobBanner(paramActivity);
      }
      else if ("facebook".equalsIgnoreCase(name)) {
        if ((facebookBanner != null) && (facebookBanner.isLoaded()))
          showFacebookBanner();
        else
          showAdmobBanner(paramActivity);
      }
    }
  }

  public static boolean isAdShown() {
    return adShown;
  }

  public static void showSplash(final Activity paramActivity) {
    // Spins on the calling thread for up to one second until another thread sets configReady, then
    // carries on either way.
    long start = System.currentTimeMillis();

    // Waits up to a second for the configuration to be ready
    while ((!AdConfig.configReady) && (System.currentTimeMillis() - start <= 1000L)) {
    }

    // The intent is read from the activity field rather than the argument, so the two are expected
    // to be the same Activity.
    String image = activity.getIntent().getStringExtra("img");
    String action = activity.getIntent().getStringExtra("action");

    if (TextUtils.isEmpty(activity.getIntent().getStringExtra("img")))
    {
      // Without an "img" extra, op_ctrl's "selfstyle" weights choose between the splash dialog
      // (flag 0) and the G7Ad splash (flag 1).
      int flag = 1;

      Map<String, String> config = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "op_ctrl"));
      if ((config != null) && (config.size() > 0))
        flag = computeShowFlag(config.get("selfstyle"));
      if (flag == 0) {
        try {
          splashAd = GameApplication.getInstance().currentSplash();
        }
        catch (Exception localException) {
        }
        // A null splash ends the method with nothing shown. A splash with an empty image url falls
        // through to the G7Ad path below.
        if (splashAd == null) {
          return;
        }

        if (!TextUtils.isEmpty(splashAd.imageUrl)) {
          G7Ad.showExitDialog(activity, splashAd);

          splashAd = null;
          return;
        }

      }

      // This ad uses AdConfig.splashType and is shown only once its load succeeds. A failed load
      // shows nothing.
      final G7Ad splash = new G7Ad(paramActivity, AdConfig.splashType, new OnMoreListener()
      {
        public final void onMoreClick() {
          SDK.showMoreGames(paramActivity);
        }

      }
      , image, action);

      splash.listener = new AdListener2(){
        public final void onDismissScreen(AdBannerView paramAdBannerView) {
        }

        public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        }

        public final void onReceiveAd(AdBannerView paramAdBannerView) {
          splash.show();
        }
      };

      splash.load();
    }
    else {
      // With an "img" extra, a 50 dp high welcome strip with a centered title is added to the
      // decor view instead.
      RelativeLayout.LayoutParams welcomeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50.0F * AdSizeHelper.getDensity()));

      welcomeLayout = new RelativeLayout(paramActivity);
      welcomeLayout.setBackgroundColor(-704643073);

      ImageView title = new ImageView(paramActivity);
      title.setBackgroundResource(ResourceUtil.getDrawableId(paramActivity, "appgo_title_welcome"));

      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      welcomeLayout.addView(title, titleParams);

      ViewGroup decorView = (ViewGroup)paramActivity.getWindow()
        .getDecorView();
      decorView.addView(welcomeLayout, welcomeParams);

      // The welcome ad is loaded now but shown when the animation ends, not from its load
      // callback. The animation starts two seconds later, when message 109 arrives.
      final G7Ad welcomeAd = new G7Ad(paramActivity, "2", new OnMoreListener()
      {
        public final void onMoreClick() {
          SDK.showMoreGames(paramActivity);
        }

      }
      , image, action);

      welcomeAd.listener = new AdListener2() {
        public final void onDismissScreen(AdBannerView paramAdBannerView) {
        }

        public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        }

        public final void onReceiveAd(AdBannerView paramAdBannerView)
        {
        }
      };

      welcomeAd.load();

      loadingAnimation = new WelcomeAnimation();
      loadingAnimation.setAnimationListener(new Animation.AnimationListener()
      {
        public final void onAnimationEnd(Animation animation) {
          welcomeAd.show();
        }

        public final void onAnimationRepeat(Animation animation)
        {
        }

        public final void onAnimationStart(Animation animation)
        {
        }
      });
      new Thread(new Runnable() {
       public final void run() {
          try {
            Thread.sleep(2000L);
          }
          catch (Exception localException) {
          }
          handler.sendEmptyMessage(109);
        }
      }).start();
    }
  }

  public static boolean isReady() {
    return AdSizeHelper.isTablet();
  }

  public static void showNextGameAd(final Activity paramActivity) {
    // The counter is bumped before the lookup, so the first call reads the adOrder entry for 1. A
    // "vungle" entry plays a video only when isVideoReady agrees; otherwise the normal full-screen
    // path runs.
    AdConfig.gameAdTimes += 1;

    AdLog.log("Times=" + AdConfig.gameAdTimes, "Ngs Ad:");

    if (("vungle".equals(AdConfig.adOrder.get(AdConfig.gameAdTimes))) && 
      (isVideoReady())) {
      showVideoAd(paramActivity, false);
      return;
    }

    try {
      // A throwing lookup keeps the previous name, and a null name shows nothing.
      currentGameAdName = BaseApplication.getInstance().currentGameAd();
    }
    catch (Exception localException)
    {
    }
    AdLog.log("gameAdName=" + currentGameAdName, "GameAd Check");

    AdLog.log("star show " + currentGameAdName, "GameAd");
    if (currentGameAdName != null)
    {
      // The self ad path also reloads the full-screen ads, since none of them is used on this
      // turn.
      if ("self".equals(currentGameAdName)) {
        showSelfAd();
        loadFullAds(paramActivity);
        return;
      }

      // The candidates are every priority title except the current one, matched exactly here even
      // though the branches below compare ignoring case. showNextAd then uses them when the chosen
      // network cannot show.
      Set<String> candidates = new HashSet<>(AdConfig.adPriorities.size());
      for (NotificationInfo info : AdConfig.adPriorities)
      {
        if (currentGameAdName.equals(info.title)) {
          continue;
        }

        candidates.add(info.title);
      }
      if (currentGameAdName.equalsIgnoreCase("admob")) {
        if ((admobFullAd == null) || (!admobFullAd.isLoaded()))
          showNextAd(candidates);
        else
          admobFullAd.show();
      }
      else if (currentGameAdName.equalsIgnoreCase("mq")) {
        // A loaded mq ad is shown through message 124 after 300 ms, the same path that showNextAd
        // uses.
        if ((mqFullAd == null) || (!mqFullAd.loaded))
          showNextAd(candidates);
        else
          new Thread(new Runnable() {
            public final void run() {
              try {
                Thread.sleep(300L);
              }
              catch (Exception localException) {
              }
              handler.sendEmptyMessage(124);
            }
          }).start();
      }
      else if (currentGameAdName.equalsIgnoreCase("inmobi")) {
        // For inmobi, chartboost and facebook, a disabled plugin is treated like an unloaded ad
        // and falls through to the next network.
        if (MiscUtil.isPluginEnabled("inmobi")) {
          if ((inmobiFullAd == null) || (!inmobiFullAd.isLoaded()))
            showNextAd(candidates);
          else
            inmobiFullAd.show();
        }
        else
          showNextAd(candidates);
      }
      else if (currentGameAdName.equalsIgnoreCase("chartboost")) {
        if (MiscUtil.isPluginEnabled("chartboost")) {
          if ((chartboostAd != null) && (Chartboost.hasInterstitial("Default"))) {
            chartboostAd.show();
            return;
          }
          showNextAd(candidates);
        }
        else
          showNextAd(candidates);
      }
      else if (currentGameAdName.equalsIgnoreCase("facebook")) {
        if (MiscUtil.isPluginEnabled("facebook")) {
          if ((facebookFullAd == null) || (!facebookFullAd.isLoaded()))
            showNextAd(candidates);
          else
            facebookFullAd.show();
        }
        else
          showNextAd(candidates);
      }
      else if (currentGameAdName.equalsIgnoreCase("self"))
        showSelfAd();
    }
  }

  public static boolean isBannerEnabled()
  {
    Map<String, String> config = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "banner_ctrl"));

    // Same rule as in init: "exe" must be "on", "true" or "1", ignoring case. A missing config or
    // an empty "exe" means off.
    if ((config == null) || (config.size() <= 0) || (TextUtils.isEmpty(config.get("exe"))) || ((!"on".equalsIgnoreCase(config.get("exe"))) && (!"true".equalsIgnoreCase(config.get("exe"))) && (!"1".equalsIgnoreCase(config.get("exe")))))
    {
      return false;
    }

    return true;
  }

  public static void showSelfAd() {
    AdLog.log("Star show Self!", "GameAd");
    // AdConfig.selfAdEnabled gates every path to the self ad, including the 124 fallback and
    // showNextAd's final "self" step.
    if (!AdConfig.selfAdEnabled) {
      AdLog.log("Self is Close!", "GameAd");
      return;
    }

    AdLog.log("Self Show!", "GameAd");

    // Same choice as in showSplash, but driven by ngs_ctrl. Flag 0 shows the splash dialog, or
    // nothing when there is no splash. Flag 1, or a splash without an image, uses a G7Ad of type
    // "2".
    Map<String, String> config = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "ngs_ctrl"));
    int flag = 1;
    if ((config != null) && (config.size() > 0))
      flag = computeShowFlag(config.get("selfstyle"));
    if (flag == 0) {
      try {
        splashAd = GameApplication.getInstance().currentSplash();
      }
      catch (Exception localException) {
      }
      if (splashAd == null) {
        return;
      }
      if (!TextUtils.isEmpty(splashAd.imageUrl)) {
        G7Ad.showExitDialog(activity, splashAd);
        splashAd = null;
        return;
      }

    }

    final G7Ad selfAd = new G7Ad(activity, "2", new OnMoreListener()
    {
      public final void onMoreClick() {
        SDK.showMoreGames(activity);
      }

    }
    , null, null);

    selfAd.listener = new AdListener2() {
      public final void onDismissScreen(AdBannerView paramAdBannerView) {
      }

      public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
      }

      public final void onReceiveAd(AdBannerView paramAdBannerView) {
        selfAd.show();
      }
    };

    selfAd.load();
  }

  public static void setAdUnitListener(Activity paramActivity)
  {
    // The listener is registered only when the mobilecore plugin is enabled and AdConfig allows
    // it.
    if ((!MiscUtil.isPluginEnabled("mobilecore")) || (!AdConfig.adUnitListenerEnabled)) {
      return;
    }
    MobileCore.setAdUnitEventListener(new AdUnitEventListener()
    {
    });
  }

  public static void onKill()
  {
    AdConfig.initialized = false;

    // Uses the activity field. Like onExit, it clears the initialized flag so a later init runs
    // again.
    UMGameAgent.onKillProcess(activity);
    try {
      MiscUtil.onDestroy(activity);
    }
    catch (Exception localException)
    {
    }
  }

  static void createAdmobBanner(Activity paramActivity) {
    admobBanner = new AdmobBanner(paramActivity);
    admobBanner.setListener(new AdListener2(){
      public final void onDismissScreen(AdBannerView paramAdBannerView) {
      }

      public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        // The fourth and later failures return silently. Earlier ones reload only on error codes 0
        // or 2, and any other code is just logged.
        if (admobBannerErrorCount++ >= 3) {
          return;
        }
        if (paramAdError != null) {
          if (((paramAdError.code == 0) || (paramAdError.code == 2)) && (admobBanner != null)) {
            admobBanner.loadAd();
          }
          AdLog.log("Admob banner Receive Ad Error! errorCode=" + paramAdError.code, "  banner_check  ");
          return;
        }
        AdLog.log("Admob banner Receive Ad Error! errorCode is Null", "banner_check   ");
      }

      public final void onReceiveAd(AdBannerView paramAdBannerView)
      {
        AdLog.log("AdMob banner load Success", "banner_check ");
      }
    });
    admobBanner.loadAd();
  }

  public static boolean isVungleReady()
  {
    if (MiscUtil.isPluginEnabled("vungle")) {
      return VungleAdHelper.getInstance().isReady();
    }

    return false;
  }

  public static void playVungle()
  {
    if (MiscUtil.isPluginEnabled("vungle"))
      VungleAdHelper.getInstance().play();
  }

  static void createFacebookBanner(Activity paramActivity) {
    if (MiscUtil.isPluginEnabled("facebook")) {
      facebookBanner = new FacebookBanner(paramActivity);
      facebookBanner.setListener(new AdListener2() {
        public final void onDismissScreen(AdBannerView paramAdBannerView) {
        }

        public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
          // Retries only on error codes 1000, 2000 or 2001, at most three times.
          if (facebookBannerErrorCount++ >= 3) {
            return;
          }
          if (paramAdError != null) {
            if ((paramAdError.code == 1000) || (paramAdError.code == 2000) || (paramAdError.code == 2001))
            {
              if (facebookBanner != null) {
                facebookBanner.loadAd();
              }
            }
            AdLog.log("Facebook Banner Receive Ad Error! errorCode=" + paramAdError.code, "banner_check   ");
            return;
          }
          AdLog.log("Facebook Banner Receive Ad Error! errorCode is Null", " banner_check ");
        }

        public final void onReceiveAd(AdBannerView paramAdBannerView)
        {
          AdLog.log("Facebook banner load Success", "banner_check ");
        }
      });
      facebookBanner.loadAd();
    }
  }

  static void createInmobiBanner(Activity paramActivity) {
    // No InMobi banner is created on tablets, so checkBanner falls back to showAdmobBanner there.
    if ((MiscUtil.isPluginEnabled("inmobi")) && (!AdSizeHelper.isTablet())) {
      inmobiBanner = new InMobiBanner(paramActivity);
      inmobiBanner.setListener(new AdListener2(){
        public final void onDismissScreen(AdBannerView paramAdBannerView) {
        }

        public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
          // Any failure triggers a reload, up to three times, whatever the error.
          if (inmobiBannerErrorCount++ >= 3) {
            return;
          }
          if (inmobiBanner == null) {
            return;
          }
          inmobiBanner.loadAd();
        }

        public final void onReceiveAd(AdBannerView paramAdBannerView)
        {
          AdLog.log("Inmobi banner load Success", "banner_check ");
        }
      });
      inmobiBanner.loadAd();
    }
  }

  public static boolean isVideoReady()
  {
    Map<String, String> weights = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "video_ctrl"));
    // A weight that is missing or not a number becomes -1 and disables that network here. A weight
    // of 0 still counts as enabled. If parsing "vungle" throws, both weights stay -1. Unity is
    // checked first.
    int vungle = -1;
    int unity;

    try
    {
      vungle = Integer.parseInt(weights.get("vungle"));
      unity = Integer.parseInt(weights.get("unity"));
    }
    catch (Exception localException)
    {
      unity = -1;
    }

    if ((MiscUtil.isPluginEnabled("unity")) && (unity >= 0) && (UnityAdHelper.isReady())) {
      return true;
    }
    if ((MiscUtil.isPluginEnabled("vungle")) && (vungle >= 0) && (VungleAdHelper.getInstance().isReady())) {
      return true;
    }
    return false;
  }

  static void createMqBanner(Activity paramActivity) {
    mqBanner = new QqBanner(paramActivity);
    mqBanner.setListener(new AdListener2(){
      public final void onDismissScreen(AdBannerView paramAdBannerView) {
      }

      public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        if (mqBannerErrorCount++ >= 3) {
          return;
        }
        if (mqBanner == null) {
          return;
        }
        mqBanner.loadAd();
      }

      public final void onReceiveAd(AdBannerView paramAdBannerView)
      {
        AdLog.log("MQ banner load Success", "banner_check ");
      }
    });
    mqBanner.loadAd();
  }

  // Retries every 20 seconds until the network is available, then starts the ads
  static void startAdInitTimer() {
    // Each call makes a new timer. It runs at once and then every 20 seconds on the UI thread, and
    // cancels itself the first time a network is available.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public final void run() {
        activity.runOnUiThread(new Runnable() {
          public final void run() {
            if (MiscUtil.isNetworkAvailable(activity)) {
              AdLog.log("AD_START", "Start Ad");
              // Order on success: full-screen ads, banner creation, banner refresh timer, then
              // video SDK setup for whichever plugins are enabled.
              loadFullAds(activity);
              loadBanners(activity);
              startBannerRefresh();
              if (MiscUtil.isPluginEnabled("vungle")) {
                VungleAdHelper.getInstance().init(activity);
              }
              if (MiscUtil.isPluginEnabled("unity")) {
                UnityAdHelper.init(activity);
              }
              timer.cancel();
            } else {
              AdLog.log("NetWork is Not available", "Start Ad");
            }
          }
        });
      }
    }, 0L, 20000L);
  }

  static void loadBanners(final Activity paramActivity)
  {
    activity.runOnUiThread(new Runnable(){
		public final void run() {
			boolean bQQ = false;
			boolean bAdmob = false;
			boolean bFacebook = false;
			boolean bInmobi = false;
			// Only networks named in the banner list are created, each only once while its field
			// is null, and only when its id is set. Creation order does not affect display;
			// showAdmobBanner's cascade decides that.
			List<NotificationInfo> list=BaseApplication.getInstance().getBannerAdList();
			if(list!=null){
				for(NotificationInfo notificationInfo:list){
					if(notificationInfo!=null){
						if("mq".equals(notificationInfo.title)){
							bQQ=true;
						}
						if("inmobi".equals(notificationInfo.title)){
							bInmobi=true;
						}
						if("facebook".equals(notificationInfo.title)){
							bFacebook=true;
						}
						if("admob".equals(notificationInfo.title)){
							bAdmob=true;
						}
					}
				}
			}
			if((bAdmob) && (GameAdManager.admobBanner == null) && (!TextUtils.isEmpty(AdConfig.admobBannerId))) {
				createAdmobBanner(paramActivity);
			}

			if((bFacebook) && (GameAdManager.facebookBanner == null) && 
				(!TextUtils.isEmpty(AdConfig.facebookBannerId))) {
				createFacebookBanner(paramActivity);
			}

			if((bInmobi) && (GameAdManager.inmobiBanner == null) && (!TextUtils.isEmpty(AdConfig.inmobiBannerId))) {
				createInmobiBanner(paramActivity);
			}

			if((bQQ) && (GameAdManager.mqBanner == null) && 
				(!TextUtils.isEmpty(AdConfig.mqBannerId))) {
				createMqBanner(paramActivity);
			}

	}});
  }

  static void initAnalytics() {
    BaseApplication instance = BaseApplication.getInstance();
    instance.initUmeng(instance);
    if (!bannerInitStarted) {
      bannerInitStarted = true;
      // Waits one second and then posts 120, but only when init has not already started the banner
      // setup.
      new Thread(new Runnable() {
        public final void run() {
          try {
            Thread.sleep(1000L);
          }
          catch (Exception localException) {
          }
          handler.sendEmptyMessage(120);
        }
      }).start();
    }
  }

  private static void showSelfBanner(Activity paramActivity)
  {
    // The network container is hidden even when the self banner turns out to be off. The type is
    // set to "self" either way, which keeps a type-0 refresh timer running.
    bannerContainer.setVisibility(View.GONE);
    selfBannerContainer.setVisibility(View.VISIBLE);
    // Defaults to off, so a missing config shows no self banner. A config without a "self" key
    // turns it on, and only "-1" turns it off.
    boolean selfOff = true;

    Map<String, String> config;
    if (RegionCheck.Provider.get().isChina()) {
      config = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "cn_b_ctrl"));
      if (config != null) {
        selfOff = "-1".equals(config.get("self"));
      }
    } else {
      config = ConfigParser.parse(UMGameAgent.getConfigParams(activity, "banner_ctrl"));
      
      if (config != null) {
        selfOff = "-1".equals(config.get("self"));
      }
    }
    if (!selfOff) {
      // Every call builds a new AppListBanner and replaces whatever the self container held.
      selfBanner = new AppListBanner(paramActivity);
      selfBanner.setListener(new AdListener2() {
        public final void onDismissScreen(AdBannerView paramAdBannerView) {
        }

        public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        }

        public final void onReceiveAd(AdBannerView paramAdBannerView)
        {
        }
      });
      selfBanner.loadApps();

      selfBannerContainer.removeAllViews();
      selfBannerContainer.addView(selfBanner);
      selfBannerContainer.setVisibility(View.VISIBLE);
      bannerContainer.setVisibility(View.GONE);
    }
    currentBannerType = "self";
  }

  private static void showAdmobBanner(Activity paramActivity)
  {
    AdLog.log("start admob banner", "Check Banner");

    // When the admob banner is not loaded, the first loaded banner among facebook, inmobi and mq
    // is shown. With none loaded, the self banner is shown and the admob and facebook banners are
    // reloaded so that a later check can switch to them.
    if ((admobBanner == null) || (!admobBanner.isLoaded()))
    {
      if ((facebookBanner != null) && (facebookBanner.isLoaded()))
        showFacebookBanner();
      else if ((inmobiBanner != null) && (inmobiBanner.isLoaded()))
        showInmobiBanner();
      else if ((mqBanner != null) && (mqBanner.isLoaded())) {
        showMqBanner();
      }
      else
      {
        AdLog.log("admob is not ready", "Check Banner");
        showSelfBanner(paramActivity);
        if ((admobBanner != null) && (!admobBanner.isLoaded()))
          admobBanner.loadAd();
        if ((facebookBanner != null) && (!facebookBanner.isLoaded()))
          facebookBanner.loadAd();
      }
    }
    else {
      // Returns early when admob is already showing, so a refresh tick does not re-add the same
      // view.
      if ("admob".equals(currentBannerType)) {
        return;
      }

      bannerContainer.removeAllViews();
      bannerContainer.addView(admobBanner);
      bannerContainer.setVisibility(View.VISIBLE);
      selfBannerContainer.setVisibility(View.GONE);
      currentBannerType = "admob";
    }
  }

  /**
   * Static synchronized, so it shares the class lock with loadFullAds, which calls it while
   * holding that lock. Only one ChartboostAd is ever created while the field is set.
   */
  private static synchronized void initChartboost(Activity paramActivity) {
    if (chartboostAd != null) {
      return;
    }

    chartboostAd = new ChartboostAd(paramActivity);
    chartboostAd.setListener(new AdListener2() {
      public final void onDismissScreen(AdBannerView paramAdBannerView) {
        // Dismissing the ad posts 119, which reloads every full-screen ad for the next turn.
        handler.sendEmptyMessage(119);
      }

      public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        if (chartboostErrorCount++ >= 2)
          return;
        if (chartboostAd == null) {
          return;
        }
        chartboostAd.load();
      }

      public final void onReceiveAd(AdBannerView paramAdBannerView)
      {
        AdLog.log("Chartboost Full Ad Load Success!", " Chartboost ");
      }
    });

    chartboostAd.load();
  }

  static synchronized void loadFullAds(Activity paramActivity) {
    // For each network, an existing ad that is not loaded is reloaded, and a missing ad is created
    // when its id and plugin allow. The admob ad is created without an id check.
    if (admobFullAd != null) {
      if (!admobFullAd.isLoaded())
        admobFullAd.load();
    }
    else {
      admobFullAd = new AdMobAd(paramActivity);
      // Each full-screen listener posts 119 on dismiss, so showing any ad triggers this method
      // again on the handler's thread.
      AdListener2 listener = new AdListener2(){
		public final void onDismissScreen(AdBannerView paramAdBannerView) {
			handler.sendEmptyMessage(119);
		}

		public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
        if (admobFullErrorCount++ >= 2)
          return;

		if (paramAdError != null) {
			// Retries only on error codes 0 or 2, at most twice. Other codes are just logged.
			if (((paramAdError.code == 0) || (paramAdError.code == 2)) && (admobFullAd != null))
				admobFullAd.load();

			AdLog.log("Admob Full Receive Ad Error! errorCode=" + paramAdError.code, "initGameAd_AM   ");
			return;
		}

		AdLog.log("Admob Full Receive Ad Error! errorCode is Null", "initGameAd_AM   ");
        }

		public final void onReceiveAd(AdBannerView paramAdBannerView) {
			AdLog.log("Admob Full Ad Load Success!", " Admob ");
		}
	  };

      admobFullAd.setListener(listener);
      admobFullAd.load();
    }

    if (MiscUtil.isPluginEnabled("facebook")) {
      if (facebookFullAd != null) {
        if (!facebookFullAd.isLoaded())
          facebookFullAd.load();
      }
      else if (!TextUtils.isEmpty(AdConfig.facebookFullId)) {
        facebookFullAd = new FacebookAd(paramActivity);
        AdListener2 listener = new AdListener2() {
          public final void onDismissScreen(AdBannerView paramAdBannerView) {
            handler.sendEmptyMessage(119);
          }

          public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
            if (facebookFullErrorCount++ >= 2) {
              return;
            }
            if (paramAdError != null) {
              if ((paramAdError.code == 1000) || (paramAdError.code == 2000) || (paramAdError.code == 2001))
              {
                if (facebookFullAd != null) {
                  facebookFullAd.load();
                }
              }
              AdLog.log("Facebook Full Receive Ad Error! errorCode=" + paramAdError.code, "initGameAd_FB   ");

              return;
            }

            AdLog.log("Facebook Full Receive Ad Error! errorCode is Null", "initGameAd_FB   ");
          }

          public final void onReceiveAd(AdBannerView paramAdBannerView)
          {
            AdLog.log("Facebook Full Ad Load Success!", " Facebook ");
          }
        };


        facebookFullAd.setListener(listener);
        facebookFullAd.load();
      }
    }

    if (MiscUtil.isPluginEnabled("inmobi")) {
      if (inmobiFullAd != null) {
        if (!inmobiFullAd.isLoaded())
          inmobiFullAd.load();
      }
      else if ((MiscUtil.isPluginEnabled("inmobi")) && (!TextUtils.isEmpty(AdConfig.inmobiFullId))) {
        inmobiFullAd = new InMobiAd(paramActivity);
        AdListener2 listener = new AdListener2(){
		  public final void onDismissScreen(AdBannerView paramAdBannerView) {
            handler.sendEmptyMessage(119);
          }

          public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
            // Unlike the other networks, inmobi retries on any error, up to twice, and still logs
            // the error message after the retry limit is reached.
            if ((inmobiFullErrorCount++ < 2) && (inmobiFullAd != null)) {
              inmobiFullAd.load();
            }

            if (paramAdError != null)
              AdLog.log("error:" + paramAdError.message, "Inmobi ");
          }

          public final void onReceiveAd(AdBannerView paramAdBannerView)
          {
            AdLog.log("Inmobi Full Ad Load Success!", " Inmobi ");
          }
        };

        inmobiFullAd.setListener(listener);
        inmobiFullAd.load();
      }
    }

    if (mqFullAd != null) {
      if (!mqFullAd.loaded)
        mqFullAd.load();
    }
    else if (!TextUtils.isEmpty(AdConfig.mqFullId)) {
      mqFullAd = new MqAd(paramActivity);
      // The mq listener is assigned to the field directly, and readiness is read from the public
      // loaded flag instead of an isLoaded call.
      mqFullAd.listener = new AdListener2() {
        public final void onDismissScreen(AdBannerView paramAdBannerView) {
          handler.sendEmptyMessage(119);
        }

        public final void onFailedToReceiveAd(AdBannerView paramAdBannerView, AdError paramAdError) {
          if (mqFullErrorCount++ >= 2) {
            return;
          }
          if (mqFullAd == null) {
            return;
          }
          mqFullAd.load();
        }

        public final void onReceiveAd(AdBannerView paramAdBannerView)
        {
          AdLog.log("MQ Full Ad Load Success!", " MQ ");
        }
      };

      mqFullAd.load();
    }

    // A Chartboost interstitial is reloaded only when none is cached for "Default". Without a
    // ChartboostAd yet, initChartboost creates one and starts its load.
    if (MiscUtil.isPluginEnabled("chartboost"))
      if (chartboostAd != null) {
        if (!Chartboost.hasInterstitial("Default"))
          chartboostAd.load();
      }
      else
        initChartboost(paramActivity);
  }
}
