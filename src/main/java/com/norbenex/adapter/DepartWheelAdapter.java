/*
 * Feeds Deaprt department names to a wheel; a null list counts as empty and an index past the end
 * gives null.
 */
package com.norbenex.adapter;

import com.norbenex.entity.Deaprt;

import java.util.List;

public class DepartWheelAdapter implements ListDataSource
{

	private List<Deaprt> departs;

	public DepartWheelAdapter(List<Deaprt> departs)
	{
		super();
		this.departs = departs;
	}

	@Override
	public int getCount()
	{
		if (departs != null)
		{
			return departs.size();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public String getText(int index)
	{
		if (departs != null && index < departs.size())
		{
			String departName = departs.get(index).getDepartment_name();
			// A name longer than four characters becomes its first four followed by "..", so five
			// characters show as four plus two dots.
			if (departName.length() > 4)
			{
				return departName.substring(0, 4) + "..";
			}
			else
			{
				return departName;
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
