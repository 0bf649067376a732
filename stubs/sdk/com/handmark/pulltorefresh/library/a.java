// Stand-in for the pull-to-refresh library's ILoadingLayout (obfuscated name a): the labels of a loading header/footer.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * Has no setPullLabel or setReleaseLabel, which the library's ILoadingLayout has.
 */
public interface a {
	void setLastUpdatedLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);
}
