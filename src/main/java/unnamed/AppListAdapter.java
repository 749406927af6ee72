/*
 * Turns a list of PushRecord into list rows built in code. A new row gets an icon view and a
 * column of two text views, and every call, for a new or a recycled row, fills them from the
 * record at that position. Icons come from BitmapCache under the key imageKey derives from the
 * icon url, the same key G7AdDialog uses for its image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * List rows of a promoted app: its icon, then its title over its description.
 */
public final class AppListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Kept as passed, not copied; getCount and getView read it on each call.
	 */
	private final List<PushRecord> apps;

	public AppListAdapter(Context context, List<PushRecord> apps) {
		this.context = context;
		this.apps = apps;
	}

	/**
	 * The cache key of an image url: "img-" plus the hash of the part after the last '/', or of
	 * the whole url when no '/' follows the first character. Null for a null url.
	 */
	static String imageKey(String url) {
		if (url == null)
			return null;
		int slash = url.lastIndexOf('/');
		return "img-" + (slash > 0 ? url.substring(slash + 1) : url).hashCode();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final float density = context.getResources().getDisplayMetrics().density;
		// A recycled row is one this adapter built, so the cast and the child indexes below hold.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (8 * density), (int) (6 * density), (int) (8 * density), (int) (6 * density));
			// Child 0 must stay the icon and child 1 the text column, because the fill code below
			// reads them by index.
			row.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(context);
			title.setTextSize(15);
			title.setTextColor(Color.BLACK);
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			title.setMaxLines(1);
			TextView description = new TextView(context);
			description.setTextSize(12);
			description.setTextColor(0xFF555555);
			description.setMaxLines(2);
			texts.addView(title);
			texts.addView(description);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tlp.leftMargin = (int) (8 * density);
			row.addView(texts, tlp);
		}
		PushRecord app = apps.get(position);
		String key = imageKey(app.iconUrl);
		((ImageView) row.getChildAt(0)).setImageBitmap(key == null ? null : BitmapCache.get(key));
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(app.title);
		((TextView) texts.getChildAt(1)).setText(app.description);
		return row;
	}
}
