/*
 * A scroll pane layout that always shows the vertical bar at the right edge, above a square box in
 * the lower right corner. It leaves the bar's height short by the bar's width, so the box fills
 * the space under it. The viewport takes the rest of the width at full height. Headers and the
 * horizontal bar are never positioned.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;

class ScrollPaneLayoutWithSizeBox extends ScrollPaneLayout {
	public void layoutContainer(Container parent)
	{
		JScrollPane scrollPane = (JScrollPane) parent;
		JScrollBar verticalBar = getVerticalScrollBar();
		JViewport viewport = getViewport();
		Component component;

		// If no corner component is set, an empty panel is installed, so the box area is always
		// painted.
		component = getCorner(LOWER_RIGHT_CORNER);
		if (null == component) {
			component = new JPanel();
			scrollPane.setCorner(LOWER_RIGHT_CORNER, component);
		}

		Rectangle paneBounds = scrollPane.getBounds();
		Insets insets = scrollPane.getInsets();
		Rectangle contentBounds;
		contentBounds = new Rectangle(insets.left, insets.top,
			paneBounds.width - insets.left - insets.right,
			paneBounds.height - insets.top - insets.bottom);

		Dimension sizeBoxSize = verticalBar.getPreferredSize();

		// Example: with a 200 by 100 pane, no insets and a bar 15 wide, the viewport is
		// (0,0,185,100), the bar is (185,0,15,85) and the box is (185,85,15,15).
		Rectangle verticalBarRectangle = new Rectangle(
			contentBounds.x + contentBounds.width - sizeBoxSize.width,
			contentBounds.y,
			sizeBoxSize.width,
			contentBounds.height - sizeBoxSize.width);

		Rectangle viewportRectangle = new Rectangle(
			contentBounds.x,
			contentBounds.y,
			contentBounds.width - sizeBoxSize.width,
			contentBounds.height);

		Rectangle cornerRectangle = new Rectangle(
			contentBounds.x + contentBounds.width - sizeBoxSize.width,
			contentBounds.y + contentBounds.height - sizeBoxSize.width,
			sizeBoxSize.width,
			sizeBoxSize.width);

		viewport.setBounds(viewportRectangle);
		verticalBar.setBounds(verticalBarRectangle);
		component.setBounds(cornerRectangle);
	}
}
