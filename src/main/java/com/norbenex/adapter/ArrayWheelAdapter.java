package com.norbenex.adapter;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> implements ListDataSource
{
	// items
	private T items[];
	/**
	 * Returned by getMaxLength(). It is -1 when the one-argument constructor is used.
	 */
	private int maxLength;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(T items[])
	{
		this(items, -1);
	}

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ArrayWheelAdapter(T items[], int length)
	{
		this.items = items;
		maxLength = length;
	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public String getText(int index)
	{
		// An out-of-range index gives null instead of throwing. A null element still throws on
		// toString.
		if (index >= 0 && index < items.length)
		{
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaxLength()
	{
		return maxLength;
	}

}
