// Stands in for the SWT group layout, which Maven Central does not serve: sequential and parallel groups of controls
// and gaps, laid out on each axis apart; a size is DEFAULT_SIZE (the control's own), PREFERRED_SIZE (the preferred
// one) or a number of pixels, and the room beyond the preferred sizes goes to the items that may grow.
package org.eclipse.swt.layout.grouplayout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class GroupLayout extends Layout
{
	public static final int LEADING = 1;
	public static final int TRAILING = 2;
	/** Centres the items of a parallel group. */
	public static final int BASELINE = 3;
	public static final int DEFAULT_SIZE = -1;
	public static final int PREFERRED_SIZE = -2;

	private Group horizontalGroup;
	private Group verticalGroup;

	public GroupLayout(Composite composite)
	{
	}

	public Group createParallelGroup(int alignment)
	{
		return new Group(false, alignment);
	}

	public Group createSequentialGroup()
	{
		return new Group(true, LEADING);
	}

	public void setHorizontalGroup(Group group)
	{
		horizontalGroup = group;
	}

	public void setVerticalGroup(Group group)
	{
		verticalGroup = group;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
	{
		return new Point(wHint == SWT.DEFAULT ? horizontalGroup.sizes(true)[1] : wHint, hHint == SWT.DEFAULT ? verticalGroup.sizes(false)[1] : hHint);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache)
	{
		Rectangle area = composite.getClientArea();
		horizontalGroup.place(true, area.x, area.width);
		verticalGroup.place(false, area.y, area.height);
	}

	/** A control, or a gap where the control is null; sizes() gives its minimum, preferred and maximum size. */
	static class Item
	{
		private final Control control;
		private final int min, pref, max;

		Item(Control control, int min, int pref, int max)
		{
			this.control = control;
			this.min = min;
			this.pref = pref;
			this.max = max;
		}

		int[] sizes(boolean horizontal)
		{
			if (control == null) return new int[] { min, pref, max };
			Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			int natural = horizontal ? size.x : size.y;
			int preferred = pref >= 0 ? pref : natural;
			int minimum = min == PREFERRED_SIZE ? preferred : min == DEFAULT_SIZE ? Math.min(natural, preferred) : min;
			return new int[] { minimum, preferred, max < 0 ? preferred : max };
		}

		void place(boolean horizontal, int position, int length)
		{
			if (control == null) return;
			Rectangle bounds = control.getBounds();
			if (horizontal) control.setBounds(position, bounds.y, length, bounds.height);
			else control.setBounds(bounds.x, position, bounds.width, length);
		}
	}

	public static class Group extends Item
	{
		private final boolean sequential;
		private final int alignment;
		private final List<Item> items = new ArrayList<Item>();

		Group(boolean sequential, int alignment)
		{
			super(null, 0, 0, 0);
			this.sequential = sequential;
			this.alignment = alignment;
		}

		public Group add(Group group)
		{
			items.add(group);
			return this;
		}

		public Group add(Control control)
		{
			return add(control, DEFAULT_SIZE, DEFAULT_SIZE, DEFAULT_SIZE);
		}

		public Group add(Control control, int min, int pref, int max)
		{
			items.add(new Item(control, min, pref, max));
			return this;
		}

		/** A gap. */
		public Group add(int min, int pref, int max)
		{
			return add(null, min, pref, max);
		}

		public Group addContainerGap()
		{
			// This gap is always 10 pixels, where the real layout asks its LayoutStyle for the gap
			// to the container edge.
			return add(10, 10, 10);
		}

		public Group addPreferredGap(int style)
		{
			// The style is ignored and the gap is always 6 pixels, where the real layout asks its
			// LayoutStyle for a gap of the given kind, so an unrelated gap comes out wider there
			// than a related one.
			return add(6, 6, 6);
		}

		@Override
		int[] sizes(boolean horizontal)
		{
			int[] total = new int[3];
			for (Item item : items)
			{
				int[] sizes = item.sizes(horizontal);
				for (int i = 0; i < 3; i++)
					total[i] = sequential ? total[i] + sizes[i] : Math.max(total[i], sizes[i]);
			}
			return total;
		}

		@Override
		void place(boolean horizontal, int position, int length)
		{
			int[] total = sizes(horizontal);
			boolean grow = length >= total[1];
			int room = grow ? total[2] - total[1] : total[1] - total[0];
			for (Item item : items)
			{
				int[] sizes = item.sizes(horizontal);
				if (sequential)
				{
					int share = grow ? sizes[2] - sizes[1] : sizes[1] - sizes[0];
					int size = room == 0 ? sizes[1] : sizes[1] + (int)((long)(length - total[1]) * share / room);
					item.place(horizontal, position, size);
					position += size;
				}
				else
				{
					int size = Math.max(sizes[0], Math.min(length, sizes[2]));
					// For BASELINE the real layout lines up the controls' text baselines; here the
					// spare length is only split evenly on both sides.
					int offset = alignment == TRAILING ? length - size : alignment == BASELINE ? (length - size) / 2 : 0;
					item.place(horizontal, position + offset, size);
				}
			}
		}
	}
}
