/*
 * Drives the search screens through the AppTestBase helpers: what is typed into SearchActivity,
 * the history list it keeps, and SearchResultActivity querying the shared test backend for shops.
 * History written by one SearchActivity is read by the next one, so the first test checks
 * persistence by starting a fresh instance. Clearing the history also carries over to the next
 * instance.
 */
package com.dorderix.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.shop.ShopCardsActivity;

import org.junit.Test;

public class SearchTest extends AppTestBase {

	/**
	 * Reads the latest intent the search screen started and asserts that it targets
	 * SearchResultActivity. It then returns the query from its search_str extra, so callers must
	 * have just triggered a search.
	 */
	private static String searched(SearchActivity search) {
		Intent intent = started(search);
		assertEquals(SearchResultActivity.class.getName(), screen(intent));
		return intent.getStringExtra("search_str");
	}

	@Test
	public void searchesAreKeptInTheHistoryUntilCleared() {
		SearchActivity search = start(SearchActivity.class);
		assertEquals(View.GONE, search.findViewById(R.id.item_title_layout).getVisibility());
		// Whitespace-only input counts as empty: a toast appears and no screen is started.
		type(search, R.id.search_edit, "  ");
		click(search, R.id.search_commit_txt);
		assertEquals("搜索的内容不能为空", lastToast());
		assertEquals(null, started(search));

		// The padded " 茶 " reaches the result screen trimmed to "茶", as the next assertion checks.
		type(search, R.id.search_edit, " 茶 ");
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_del_img).getVisibility());
		click(search, R.id.search_commit_txt);
		assertEquals("茶", searched(search));
		type(search, R.id.search_edit, "面");
		// The Enter key on the edit box submits just like the commit button.
		search.findViewById(R.id.search_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("面", searched(search));
		// Repeating a search does not add a duplicate. After searching 茶, 面, 茶 the history holds
		// two rows, with 面 at position 1 and so 茶 at position 0.
		type(search, R.id.search_edit, "茶");
		click(search, R.id.search_commit_txt);
		// Called only to assert that a result screen was started; the query is not checked again.
		searched(search);
		click(search, R.id.search_del_img);
		assertEquals("", text(search, R.id.search_edit));

		SearchActivity again = start(SearchActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.item_title_layout).getVisibility());
		ListView history = again.findViewById(R.id.search_history_listview);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("面", rowText(history, 1, R.id.search_history_textview));
		clickRow(history, 1);
		assertEquals("面", searched(again));

		click(again, R.id.clean_history);
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.item_title_layout).getVisibility());
		assertEquals(View.GONE, start(SearchActivity.class).findViewById(R.id.item_title_layout).getVisibility());
	}

	@Test
	public void resultsShowMatchingShopsAndOpenOne() throws Exception {
		// The query arrives through the extra, and the shop list fills asynchronously from the
		// backend, hence the wait.
		SearchResultActivity result = start(SearchResultActivity.class, intent("search_str", "茶"));
		ListView list = result.findViewById(R.id.shop_listview);
		waitFor("shops", () -> list.getAdapter().getCount() == 1);
		assertEquals("小园茶餐厅", rowText(list, 0, R.id.item_shop_name));
		clickRow(list, 0);
		Intent shop = started(result);
		assertEquals(ShopCardsActivity.class.getName(), screen(shop));
		assertEquals("101", shop.getStringExtra("shop_id"));

		// With no match the result screen toasts and finishes itself instead of showing an empty
		// list.
		SearchResultActivity none = start(SearchResultActivity.class, intent("search_str", "没有这家店"));
		waitFor("nothing found", () -> none.isFinishing());
		assertEquals("没有找到搜索结果", lastToast());
	}
}
