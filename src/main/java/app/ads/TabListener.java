/*
 * Turns a TabBar selection into a page switch on the CategoryView's pager.
 */
package app.ads;

public class TabListener {
	
	final CategoryView categoryView;
	
	TabListener(CategoryView categoryView){
		this.categoryView = categoryView;
	}
	
    public void onTabSelected(int tabIndex) {
    	categoryView.pager.setCurrentPage(tabIndex);
    }
}
