/*
 * Builds a tabbed app wall: a TabBar above a TabPager, with one ListView page for each app
 * category that still has uninstalled apps. The constructor links the two both ways: TabListener
 * handles taps and a PageListener handles page changes. loadCategories fills them from
 * GameApplication's app data and reports onLoaded or onFailed to the AppWall.CategoryListener. Tab
 * indexes stay aligned with page positions because each category that is kept adds one tab and one
 * page under the same tabCount.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.appgo.lib.GameApplication;

import java.util.List;
import java.util.Map;

import unnamed.AppListAdapter;
import unnamed.AppWall;
import unnamed.MarketRegion;
import unnamed.PushRecord;

public class CategoryView extends LinearLayout {

	private AppWall.CategoryListener listener;
	private TabBar tabBar;
	/**
	 * Package-visible so that TabListener can switch pages.
	 */
	TabPager pager;
	/**
	 * Number of tabs and pages added so far; it is also the index given to the next tab.
	 */
	private int tabCount = 0;

	@SuppressWarnings("unchecked")
	public final void loadCategories(){

		Map<String, List<PushRecord>> appData = GameApplication.getInstance().getAppData();
		List<String> appCategoryList = GameApplication.getInstance().getAppCategoryList();
		String[] categoryNames = appCategoryList.toArray(new String[0]);

		if(appData == null || appData.size() == 0 || categoryNames == null || categoryNames.length == 0){
			listener.onFailed();
			return;
		}

		for(int i = 0;i < categoryNames.length;i ++){

			final List<PushRecord> categoryApps = GameApplication.getInstance().getAppData().get(categoryNames[i]);

			// Installed apps are removed from the category list in place, and j steps back so the
			// entry that shifts into slot j is still checked. For example, removing index 2 of
			// five moves the old index 3 to 2, which the next pass examines.
			for(int j = 0;j < categoryApps.size();j ++){
				try {
					String packageString = categoryApps.get(j).packageName;
					PackageManager pm = getContext().getPackageManager();
					pm.getPackageInfo(packageString, 0);

					categoryApps.remove(j);
					j --;
				} catch (Exception e) {
				}
			}

			// A category left empty gets no tab or page, so tabCount can end below the number of
			// categories.
			if(categoryApps == null || categoryApps.size() == 0){
				continue;
			}

			ListView view = new ListView(getContext());
			view.setDivider(new ColorDrawable(0xffc0bfc0));
			view.setDividerHeight(1);
			view.setCacheColorHint(0);

			String name = categoryNames[i];

			tabBar.addTab(name, tabCount);
			pager.addView(view);

			tabCount ++;

			AppListAdapter adapter = new AppListAdapter(getContext(), categoryApps);
			view.setAdapter(adapter);
			final CategoryView categoryView = this;
			view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					try {
						String url = categoryApps.get(position).url;
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						GameApplication app = GameApplication.getInstance();
						if (MarketRegion.SingletonHolder.getInstance().hasPlayStore && categoryApps.get(position).url.startsWith("market://")) {
							intent.setComponent(app.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
						}
						// NEW_TASK lets the intent start from a context that is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						categoryView.getContext().startActivity(intent);
					}catch (ActivityNotFoundException e) {
						// If couldn't handle, fail silently.
					}
				}});
		}

		// Success means that at least one category produced a tab.
		if(tabCount != 0){
			listener.onLoaded();
		}else{
			listener.onFailed();
		}
	}

	public CategoryView(Context context, AppWall.CategoryListener listener) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		this.listener = listener;

		tabBar = new TabBar(context);
		pager = new TabPager(context);

		addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(pager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		tabBar.setTabListener(new TabListener(this));

		// Keeps the tab highlight in step when the pager changes page by itself.
		class PageListener implements TabPager.PageListener{
			public void onPageSelected(int position){
				tabBar.setSelectedIndex(position);
			}
		}

		pager.setPageListener(new PageListener());
	}

}
