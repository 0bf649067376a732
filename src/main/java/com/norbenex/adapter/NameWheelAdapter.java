/*
 * Feeds the first string of each StringPair to a wheel; a null list counts as empty and an index
 * past the end gives null.
 */
package com.norbenex.adapter;

import com.norbenex.model.StringPair;

import java.util.List;

public class NameWheelAdapter implements ListDataSource
{
	private List<StringPair> items;

	public NameWheelAdapter(List<StringPair> items)
	{
		super();
		this.items = items;
	}

	@Override
	public int getCount()
	{
		if (items != null)
		{
			return items.size();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public String getText(int index)
	{
		if (items != null && index < items.size())
		{
			String name = items.get(index).getFirst();
			// Longer than four characters: first four plus "..", so a seven-character name shows
			// four characters and two dots.
			if (name.length() > 4)
			{
				return name.substring(0, 4) + "..";
			}
			else
			{
				return name;
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public int getMaxLength()
	{
		return 10;
	}

}
