package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.appgo.lib.GameApplication;

import app.ads.CategoryView;

/**
 * The "more games" dialog: a CategoryView with one tab per category of promoted apps that are not
 * installed. It opens only when the view has loaded at least one tab.
 */
public final class AppWall extends Dialog {

	public interface CategoryListener {
		void onLoaded();
		void onFailed();
	}

	private final CategoryView categoryView;

	public AppWall(Context context) {
		super(context);
		setTitle("More Games");
		setCanceledOnTouchOutside(true);
		categoryView = new CategoryView(context, new CategoryListener() {
			@Override
			public void onLoaded() {
				AppWall.super.show();
			}

			@Override
			public void onFailed() {
				AdLog.log("no apps to show", "AppWall");
			}
		});
		setContentView(categoryView);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * True when some promoted app is not installed.
	 */
	public static boolean shouldShow() {
		return GameApplication.getInstance().randomUninstalled() != null;
	}

	/**
	 * Loads the categories; the dialog appears when they are loaded.
	 */
	@Override
	public void show() {
		categoryView.loadCategories();
	}
}
