/*
 * Turns the CustomTab children of a horizontal LinearLayout into a tab bar. After inflation, each
 * CustomTab child gets this bar as its click listener and its child position as its index. A click
 * or setSelectedTab marks one tab selected and unselects the other CustomTab children, then
 * reports that index to the listener, if one is registered.
 */
package com.tortenex.gamecenter.custom_view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomBottomBar extends LinearLayout implements View.OnClickListener
{
	public interface OnTabChangeListener
	{
		public void onTabSelected(int current);
	}

	private int tabCount = 0;
	private OnTabChangeListener listener;

	public CustomBottomBar(Context context)
	{
		this(context, null);
	}

	public CustomBottomBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomBottomBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void selectTab(int current)
	{
		// current must be the position of a CustomTab child, because the cast has no type check
		// and any other view throws ClassCastException.
		CustomTab tab = (CustomTab) getChildAt(current);
		tab.setTabSelected(true);
		// tabCount is only set in onFinishInflate, so for a bar built in code with no inflation
		// this loop never runs.
		for (int i = 0; i < tabCount; i++)
		{
			// A tab's index equals its child position, since onFinishInflate assigns it that way,
			// so this skips exactly the chosen child.
			if (tab.getIndex() != i)
			{
				if (getChildAt(i) instanceof CustomTab)
				{
					((CustomTab) getChildAt(i)).setTabSelected(false);
				}
			}
		}

		// The listener also fires when the chosen tab was already selected, and for calls made
		// through setSelectedTab.
		if (listener != null)
		{
			listener.onTabSelected(tab.getIndex());
		}
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{

	}

	@Override
	public void onClick(View v)
	{
		if (v instanceof CustomTab)
		{
			this.selectTab(((CustomTab) v).getIndex());
		}
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The count is captured once here, so children added after inflation are neither wired to
		// this listener nor unselected by selectTab.
		tabCount = getChildCount();

		setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < tabCount; i++)
		{
			if (getChildAt(i) instanceof CustomTab)
			{
				CustomTab tab = (CustomTab) getChildAt(i);
				tab.setOnClickListener(this);
				// Indices come from the position among all children, so a non-tab child in the row
				// leaves a gap in the tab numbering.
				tab.setIndex(i);
			}
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
	}

	public void setOnTabChangeListner(OnTabChangeListener l)
	{
		this.listener = l;
	}

	public void setSelectedTab(int selectedTab)
	{
		selectTab(selectedTab);
	}
}
