/*
 * Feeds department child names to a wheel, counting a null list as empty and returning null text
 * for an index past its end.
 */
package com.norbenex.adapter;

import com.norbenex.entity.DepartChild;

import java.util.List;

public class DepartChildWheelAdapter implements ListDataSource
{

	private List<DepartChild> departChildren;

	public DepartChildWheelAdapter(List<DepartChild> departChildren)
	{
		super();
		this.departChildren = departChildren;
	}

	@Override
	public int getCount()
	{
		if (departChildren != null)
		{
			return departChildren.size();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public String getText(int index)
	{
		if (departChildren != null && index < departChildren.size())
		{
			String childName = departChildren.get(index).getDepartment_name();
			// Names over four characters are cut to four plus "..": a six-character name shows its
			// first four then two dots.
			if (childName.length() > 4)
			{
				return childName.substring(0, 4) + "..";
			}
			else
			{
				return childName;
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
