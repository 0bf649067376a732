package com.norbenex.adapter;

/**
 * Supplies per-position text and a count. getMaxLength takes no position, so it covers the whole
 * source.
 */
public interface ListDataSource {
    
    public String getText(int position);
    public int getCount();
    public int getMaxLength();
}
