/*
 * Drives the guide screen through the test host: it checks that moving the four-page pager moves
 * the highlighted dot, and that the login and register buttons open the right screens. A saved
 * login makes the login button skip the login screen and open the tab host. Each test launches the
 * guide with AppHost.launch and reads where navigation ended with AppHost.settle.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.norbenex.host.AppHost;
import com.norbenex.ui.GuideActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoginActivity;
import com.norbenex.ui.RegistFirstActivity;

import org.junit.Test;

public class GuideTest extends ServerTestBase {

	/**
	 * Returns the drawable resource id that the i-th dot's background was created from, so tests
	 * compare resource ids rather than drawable instances.
	 */
	private static int dotOf(Activity guide, int i) {
		ViewGroup dots = guide.findViewById(R.id.guide_dotGroup);
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void pagesMoveTheHighlightedDot() {
		Activity guide = AppHost.launch(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.ydy1_whitebot, dotOf(guide, 0));
		assertEquals(R.drawable.ydy1_bluebot, dotOf(guide, 2));
	}

	@Test
	public void loginLeadsToTheLoginScreenAndRegisterToRegistration() {
		Activity guide = AppHost.launch(GuideActivity.class);
		guide.findViewById(R.id.guide_login).performClick();
		assertEquals(LoginActivity.class, AppHost.settle().getClass());
		// The guide is launched again because the first click navigated away from it.
		guide = AppHost.launch(GuideActivity.class);
		guide.findViewById(R.id.guide_regist).performClick();
		assertEquals(RegistFirstActivity.class, AppHost.settle().getClass());
	}

	@Test
	public void loginWithASavedLoginGoesStraightHome() {
		savedLogin(PASSWORD);
		AppHost.launch(GuideActivity.class).findViewById(R.id.guide_login).performClick();
		assertEquals(HomeTabHostActivity.class, AppHost.settle().getClass());
	}
}
