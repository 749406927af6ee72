// Stand-in for the 2D game engine the game was written against: a pager of nodes. Only the
// current page shows, so only its buttons take touches; it covers the window from its position.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int toPage, int fromPage);

		void onPageClicked(int page, int index);

		void onPagePositionChanged(int page, int index, float offset);
	}

	private final ArrayList<Node> pages = new ArrayList<Node>();
	private IPageControlCallback callback;
	private float pageSpacing;
	private int current;

	private PageControl() {
		anchorMoves = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public static PageControl make() {
		return new PageControl();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void setPageSpacing(float spacing) {
		pageSpacing = spacing;
		layoutPages();
	}

	public void setInitialPage(int page) {
		current = page;
		layoutPages();
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
		layoutPages();
	}

	/** Pages side by side, pageSpacing apart, the current one at the origin and the only one shown. */
	private void layoutPages() {
		for (int i = 0; i < pages.size(); i++) {
			Node p = pages.get(i);
			p.setPosition((i - current) * (getWidth() + pageSpacing), p.getPositionY());
			p.setVisible(i == current);
		}
	}
}
