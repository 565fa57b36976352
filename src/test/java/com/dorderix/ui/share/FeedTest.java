/*
 * Tests the share feed tab of MainActivity, posting, praising and commenting against
 * BackendServer. Posts are seeded straight through callServer (AddArticle, AddArticlePicture,
 * AddComment) and read back with GetArticleList, while the UI side is read from the list adapter's
 * rows. Server posts persist from test to test, so feed counts the server's total before waiting
 * for the list. One test swaps in a private server and restores the shared one in a finally block.
 * The newest post sits at adapter row 2, after the banner and the write-a-post row.
 */
package com.dorderix.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.logic.http.RespModel.Article;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.home.PayCodeActivity;
import com.dorderix.ui.msg.MsgActivity;
import com.dorderix.ui.search.SearchActivity;
import com.dorderix.ui.shop.HtmlActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class FeedTest extends AppTestBase {

	/** A post by a new member, with two photos and one comment; returns its id. */
	private static String article(String text) throws Exception {
		// Each post gets a freshly registered author. Its two picture URLs are served from the
		// test server's /img/ path.
		String author = register(newPhone());
		String id = callServer("AddArticle", "member_id", author, "content", text).get("article_id").getAsString();
		callServer("AddArticlePicture", "article_id", id, "picture_urls",
				new String[] { server.getUrl() + "/img/a1.png", server.getUrl() + "/img/a2.png" });
		callServer("AddComment", "member_id", author, "pid", id, "content", "沙发");
		return id;
	}

	private static JsonObject firstArticle(String viewer) throws Exception {
		// Reads page 0 of up to ten posts as the viewer sees them and returns the first, which the
		// tests treat as the newest post.
		return callServer("GetArticleList", "member_id", viewer, "current_page", "0", "page_size", "10", "comment_number", "-1",
				"picture_number", "-1").get("data").getAsJsonArray().get(0).getAsJsonObject();
	}

	/** The feed tab once it shows every post on the server (posts stay from test to test). */
	private static ListView feed(MainActivity main) throws Exception {
		// A page_size of -1 is used here to get the total. With three posts on the server, for
		// example, the wait ends at five rows.
		int rows = callServer("GetArticleList", "current_page", "0", "page_size", "-1").get("total").getAsInt();
		click(main, R.id.bottom_view_share);
		ListView list = main.findViewById(R.id.friend_circle_listview);
		// banner header + the "write a post" row + the posts
		waitFor("posts", () -> list.getAdapter().getCount() == 2 + rows);
		return list;
	}

	private static void tap(View row, int id) {
		click(row.findViewById(id));
	}

	@Test
	public void feedShowsBannerPostsAndShortcutsAndRefreshes() throws Exception {
		article("下午茶真不错");
		MainActivity main = start(MainActivity.class);
		ListView list = feed(main);
		// Row 2 is the post just seeded: one comment, no praise, and its text is both drawn and
		// held as the adapter item.
		assertEquals("1", rowText(list, 2, R.id.fc_comment_count));
		assertEquals("0", rowText(list, 2, R.id.fc_praise_count));
		assertEquals("沙发", rowText(list, 2, R.id.fc_comment_content));
		assertEquals("下午茶真不错", rowText(list, 2, R.id.fc_content_tv));
		assertEquals("下午茶真不错", ((Article) list.getAdapter().getItem(2)).getContent());

		View row = adapterRow(list, 2);
		GridView photos = row.findViewById(R.id.gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the second photo opens the pager at index 1, with the full URL list in order.
		clickRow(photos, 1);
		Intent pager = started(main);
		assertEquals(ImagePagerActivity.class.getName(), screen(pager));
		assertEquals(1, pager.getIntExtra("image_index", -1));
		assertEquals(server.getUrl() + "/img/a2.png", pager.getStringArrayListExtra("image_urls").get(1));

		AbSlidingPlayView banner = adapterRow(list, 0).findViewById(R.id.home_play_view);
		// The banner fills asynchronously with four adverts; its first page opens an HtmlActivity.
		waitFor("adverts", () -> banner.getCount() == 4);
		banner.getPage(0).performClick();
		assertEquals(HtmlActivity.class.getName(), screen(started(main)));

		assertEquals(PayCodeActivity.class.getName(), opens(main, R.id.maidan_view));
		assertEquals(SearchActivity.class.getName(), opens(main, R.id.search_layout));
		assertEquals(MsgActivity.class.getName(), opens(main, R.id.main_home_msg_view));

		// logged out, praise, comment and posting open the login
		for (int id : new int[] { R.id.fc_praise_layout, R.id.fc_comment_layout }) {
			tap(row, id);
			assertEquals(LoginActivity.class.getName(), screen(startedByApp()));
		}
		tap(adapterRow(list, 1), R.id.fc_fatie_btn);
		assertEquals(LoginActivity.class.getName(), screen(startedByApp()));
		// The logged-out praise tap did not change the praise count.
		assertEquals("0", text(row, R.id.fc_praise_count));

		// The expected count is taken before posting, so the refresh must add exactly one row.
		int more = list.getAdapter().getCount() + 1;
		article("新开的面馆");
		MainActivity.instance.refreshPengYouQuan();
		waitFor("one more post", () -> list.getAdapter().getCount() == more);
		// The refreshed feed puts the new post at the top, row 2.
		assertEquals("新开的面馆", rowText(list, 2, R.id.fc_content_tv));
	}

	@Test
	public void pullRefreshAfterTheLastPageRedrawsAndLoadsMoreAgain() throws Exception {
		BackendServer shared = server;
		// A private server makes the post count exactly 14. The property points the app at it, and
		// the finally block restores both the field and the property for later tests.
		server = BackendServer.start(0); // a feed of its own, of two pages
		System.setProperty("service.url", server.getUrl());
		try {
			for (int i = 0; i < 14; i++) {
				article("第" + i + "帖");
			}
			MainActivity main = start(MainActivity.class);
			click(main, R.id.bottom_view_share);
			ListView list = main.findViewById(R.id.friend_circle_listview);
			AbPullToRefreshView pull = main.findViewById(R.id.friend_circle_pulltorefresh_view);
			// The first page shows 12 rows: the banner, the write row and 10 posts.
			waitFor("the first page", () -> list.getAdapter().getCount() == 12);
			// Loading more is repeated until the view disables it. 14 posts need a second page of
			// 4, after which nothing is left to load.
			waitFor("the last page", () -> {
				pull.footerLoading();
				return !pull.isLoadMoreEnable();
			});
			pull.headerRefreshing();
			// The list gets a layout pass while the refresh request is still in flight.
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1); // before the reply
			View refreshHeader = pull.getChildAt(0);
			// The refresh hides its header and starts again from the first page of 12 rows.
			waitFor("the refresh", () -> !refreshHeader.isShown() && list.getAdapter().getCount() == 12);
			// After a pull refresh, loading more works again and brings back the second page,
			// giving 16 rows.
			waitFor("the next page", () -> {
				pull.footerLoading();
				return list.getAdapter().getCount() == 16;
			});
		} finally {
			server.stop();
			server = shared;
			System.setProperty("service.url", server.getUrl());
		}
	}

	@Test
	public void adapterWithoutArticlesDrawsItsHeaderRow() {
		// With no article list, the adapter still draws position 0 with the write-a-post layout
		// visible.
		View row = new ListItemAdapter(null, start(MainActivity.class), null).getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.fc_fatiezi_layout).getVisibility());
	}

	@Test
	public void memberPraisesCancelsAndComments() throws Exception {
		article("下午茶真不错");
		String me = loggedIn();
		MainActivity main = start(MainActivity.class);
		ListView list = feed(main);
		View row = adapterRow(list, 2);
		TextView praises = row.findViewById(R.id.fc_praise_count);

		tap(row, R.id.fc_praise_layout);
		// A praise tap updates the count on screen at once; the server is polled because the
		// praise reaches it asynchronously.
		assertEquals("1", praises.getText().toString());
		waitFor("praised", () -> holds(() -> firstArticle(me).get("praise_number").getAsString().equals("1")));
		// A second tap cancels the praise, both on screen and on the server.
		tap(row, R.id.fc_praise_layout);
		assertEquals("0", praises.getText().toString());
		waitFor("cancelled", () -> holds(() -> firstArticle(me).get("praise_number").getAsString().equals("0")));

		tap(row, R.id.fc_comment_layout);
		Dialog dialog = dialog();
		click(dialog.findViewById(R.id.ok));
		// An empty comment is refused with a toast, and the dialog stays open for another try.
		assertEquals("评论不能为空.", lastToast());
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.content)).setText("我也去过");
		click(dialog.findViewById(R.id.ok));
		assertEquals("评论成功", lastToast());
		// The row's comment count goes from 1 to 2 right away. On the server the new comment
		// follows the seeded one, at index 1.
		assertEquals("2", rowText(list, 2, R.id.fc_comment_count));
		waitFor("comment kept", () -> holds(() -> firstArticle(me).get("comments").getAsJsonArray().size() == 2));
		assertEquals("我也去过", firstArticle(me).getAsJsonArray("comments").get(1).getAsJsonObject().get("content")
				.getAsString());
	}

	@Test
	public void memberPostsTextWithPhotos() throws Exception {
		String me = loggedIn();
		MainActivity main = start(MainActivity.class);
		ListView list = feed(main);
		tap(adapterRow(list, 1), R.id.fc_fatie_btn);
		AddArticleActivity add = (AddArticleActivity) follow(started(main));

		click(add, R.id.add_article_send);
		// An empty post is refused before anything is sent.
		assertEquals("发帖内容不能为空", lastToast());

		GridView grid = add.findViewById(R.id.add_article_gridview);
		clickRow(grid, 0);
		Intent picker = started(add);
		assertEquals(MultiImageSelectorActivity.class.getName(), screen(picker));
		// The first grid cell opens the multi-image selector, limited to 9 photos.
		assertEquals(9, picker.getIntExtra("max_select_count", 0));
		ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo(add, "p1.png").getAbsolutePath(),
				photo(add, "p2.png").getAbsolutePath()));
		shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		// After two photos are picked the grid holds three entries, one more than the photos.
		assertEquals(3, grid.getAdapter().getCount());

		int more = list.getAdapter().getCount() + 1;
		type(add, R.id.add_article_content_edit, "周末去爬山");
		click(add, R.id.add_article_send);
		// A successful post toasts and closes the screen. The feed then gains one row with the new
		// post on top.
		waitFor("posted", () -> "发帖成功.".equals(lastToast()));
		assertTrue(add.isFinishing());
		waitFor("new post in the feed", () -> list.getAdapter().getCount() == more);
		assertEquals("周末去爬山", rowText(list, 2, R.id.fc_content_tv));
		// The photos are uploaded separately, so the wait polls until both are attached with URLs
		// under /files/.
		waitFor("photos attached", () -> holds(() -> firstArticle(me).get("pictures").getAsJsonArray().size() == 2));
		assertTrue(firstArticle(me).get("pictures").getAsJsonArray().get(0).getAsJsonObject().get("picture_url")
				.getAsString().startsWith(server.getUrl() + "/files/"));
	}
}
