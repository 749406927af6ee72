package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one page per tab and shows only the page at the current index (the first at start).
 */
public class TabPager extends FrameLayout {

	public interface PageListener {
		void onPageSelected(int position);
	}

	private PageListener pageListener;
	private int currentPage = 0;

	public TabPager(Context context) {
		super(context);
	}

	public final void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	/**
	 * Shows the page at index, hides the others and tells the listener.
	 */
	public final void setCurrentPage(int index) {
		currentPage = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		if (pageListener != null) {
			pageListener.onPageSelected(index);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setVisibility(indexOfChild(child) == currentPage ? View.VISIBLE : View.GONE);
	}
}
