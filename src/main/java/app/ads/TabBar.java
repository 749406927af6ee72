/*
 * A horizontal row of equal-width text tabs that tracks one selected index. Each Tab stores the
 * index it was added with. A shared click handler reads that index, notifies the TabListener only
 * when the selection actually changes, and then marks the tab as selected. setSelectedIndex works
 * by child position, so the index passed to addTab should match the tab's position.
 */
package app.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceUtil;

public class TabBar extends LinearLayout {
	
    private TabListener tabListener;
    private final View.OnClickListener clickListener;
    private int selectedIndex;

    /**
     * Creates a new tab bar.
     */
    public TabBar(Context context) {
    	super(context);
    	
    	final TabBar tabBar = this;
    	// One listener serves every tab; it casts the clicked view to Tab, so it must be attached
    	// only to Tab instances.
    	clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
	            Tab tab = (Tab) view;
	            final int tabIndex = tab.getIndex();
	            // Tapping the current tab again does not notify the listener, but it still
	            // reapplies the selected states.
	            if (tabBar.getSelectedIndex() != tabIndex && tabBar.tabListener != null) {
	            	tabBar.tabListener.onTabSelected(tabIndex);
	            }
	            tabBar.setSelectedIndex(tabIndex);
			}
    	};
        selectedIndex = 0;
        setOrientation(HORIZONTAL);
	}
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    public final void setSelectedIndex(int newSelectedIndex) {
        selectedIndex = newSelectedIndex;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Selection goes by child position, not by Tab.index; an index out of range leaves
            // every tab unselected.
            getChildAt(i).setSelected(i == newSelectedIndex);
        }
    }
    
    public final void setTabListener(TabListener listener) {
        tabListener = listener;
    }
    
    /**
     * Adds a tab to the view.
     * @param text the text label.
     * @param index the view index.
     */
    public final void addTab(CharSequence text, int index) {
        Tab tab = new Tab(getContext());
        tab.index = index;
        tab.setFocusable(true);
        tab.setOnClickListener(clickListener);
        tab.setText(text);
        // Zero width with weight 1 splits the bar's width evenly among the tabs.
        final LayoutParams tabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(tab, tabParams);
        
        // Each new tab resets the selection to the first tab.
        setSelectedIndex(0);
    }
    
    final class Tab extends TextView {
        private int index;
        
        public Tab(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setBackgroundResource(ResourceUtil.getDrawableId(context, "appgo_tab_indicator"));
            setTextSize(12);
            setTextColor(0xFF555555);
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setMaxLines(1);
            final float density = context.getResources().getDisplayMetrics().density;
            setPadding((int) (22 * density), (int) (12 * density), (int) (22 * density), (int) (12 * density));
        }
        
        public final int getIndex() {
            return this.index;
        }
    };
	
}
