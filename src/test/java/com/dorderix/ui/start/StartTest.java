/*
 * Checks the app's first screens. The splash screen sends a first launch to the guide and later
 * launches straight to the main screen. Also covered are the guide's buttons, the main screen's
 * four tabs (switched by click, through MainActivity.instance and by broadcast), and the double
 * back press to quit.
 */
package com.dorderix.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	private Intent afterStart() {
		StartActivity start = start(StartActivity.class);
		// The splash screen finishes on its own after a wait. Two idle seconds let it do so before
		// the intent it started is read.
		idleSeconds(2);
		assertTrue(start.isFinishing());
		return started(start);
	}

	@Test
	public void firstStartShowsGuideWhoseStartOpensMainAndLaterStartsSkipIt() throws Exception {
		Intent intent = afterStart();
		assertEquals(GuideActivity.class.getName(), screen(intent));
		GuideActivity guide = (GuideActivity) follow(intent);
		// The start button is hidden on the first page and shown once page 3 is reached.
		assertEquals(View.GONE, guide.findViewById(R.id.start).getVisibility());
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.start).getVisibility());
		assertEquals(MainActivity.class.getName(), opens(guide, R.id.start));

		// The second launch within the same test skips the guide, so having seen it is remembered
		// across starts.
		assertEquals(MainActivity.class.getName(), screen(afterStart()));
	}

	@Test
	public void guideRegisterOpensLogin() {
		GuideActivity guide = start(GuideActivity.class);
		assertEquals(LoginActivity.class.getName(), opens(guide, R.id.regist));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void tabsShowTheirFragments() {
		MainActivity main = start(MainActivity.class);
		assertEquals(0, shown(main));
		click(main, R.id.bottom_view_msg);
		assertEquals(1, shown(main));
		click(main, R.id.bottom_view_share);
		assertEquals(2, shown(main));
		click(main, R.id.bottom_view_card);
		assertEquals(3, shown(main));
		click(main, R.id.bottom_view_home);
		assertEquals(0, shown(main));
		// setCurrentPage goes through the static instance, and idle lets the switch run before the
		// check.
		MainActivity.instance.setCurrentPage(3);
		idle();
		assertEquals(3, shown(main));
		assertTrue(main.findViewById(R.id.bottom_view_card).isSelected());
	}

	@Test
	public void rewardBroadcastShowsCardsTab() {
		MainActivity main = start(MainActivity.class);
		main.sendBroadcast(new Intent("ACTION_CARD_INDEX"));
		idle();
		assertEquals(3, shown(main));
	}

	@Test
	public void backOnceWarnsAndTwiceQuits() {
		MainActivity main = start(MainActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", lastToast());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** The tab whose fragment's view shows: each fragment layout holds one of these lists. */
	private static int shown(MainActivity main) {
		// Indexes follow the tab order home, msg, share, card. A lookup gives null when that
		// fragment's layout is not in the view tree.
		int[] views = { R.id.home_scrollview, R.id.mListView, R.id.friend_circle_listview, R.id.card_listview };
		int shown = -1;
		for (int i = 0; i < views.length; i++) {
			View view = main.findViewById(views[i]);
			if (view != null && view.isShown()) {
				assertEquals("one tab at a time", -1, shown);
				shown = i;
			}
		}
		return shown;
	}
}
