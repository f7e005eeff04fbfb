/*
 * Drives the news tab of the home screen under Robolectric with the real tab host shadows. It
 * checks the banner, a first page of exactly ten articles, and a load-more footer that adds an
 * eleventh row and then hides. It also checks the extras an article row passes to the detail
 * screen. firstArticle reaches an article's detail screen in the same way, and the share and
 * comment tests, which log in first, start from it. Share links are handed straight to the page's
 * WebViewClient, and comments go through the popup, the count view and the comment list.
 */
package com.garletor.activity;

import static com.garletor.activity.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garletor.fragment.InformationFragment;
import com.torlelia.tuiguang.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.RealTabHost;

/** The 资讯 tab (138), an article, its share (139) and its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class InformationTest {

	// JUnit applies the rule around each test method, so every test here runs inside the driver's
	// setup and teardown.
	@Rule
	public final AppDriver driver = new AppDriver();

	/** The rows of a list, headers and the load-more footer left out. */
	private static int rows(ListView list) {
		// Counts article rows only: with ten articles, one header and the footer, getCount is 12
		// and this returns 10. A null adapter yields 0, so the waits can poll before anything has
		// loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The article the 资讯 tab's first row opens. */
	private static InformationDetailActivity firstArticle() throws Exception {
		// Tab index 3 is the news tab, the same one the first test looks up as
		// InformationFragment.
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		ListView list = (ListView) AppDriver.tab(home, InformationFragment.class).getView().findViewById(R.id.list);
		// The list fills asynchronously, so at least one article row must exist before one is
		// clicked.
		AppDriver.await(() -> rows(list) > 0);
		// The position equal to the header count is the first article; clicking the view built for
		// it must start the detail screen the next line opens.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		return AppDriver.open(InformationDetailActivity.class);
	}

	@Test
	public void theNewsTabShowsTheSlidesAndPagesTheArticles() throws Exception {
		HomeTabActivity home = AppDriver.home().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		InformationFragment news = AppDriver.tab(home, InformationFragment.class);
		ListView list = (ListView) news.getView().findViewById(R.id.list);
		// A full first page is exactly ten rows; the eleventh appears only after the footer is
		// tapped.
		AppDriver.await(() -> rows(list) == 10);
		View banner = news.getView().findViewById(R.id.sib_simple_usage);
		// The slide banner turns visible only once its data arrives, so its visibility is awaited
		// before it is asserted.
		AppDriver.await(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Sample Quest 新版本上线", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.title));
		// The last adapter position is the load-more footer, and its first child is the tappable
		// text.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page brings one article, 10 + 1 = 11 rows, and the footer then goes GONE, so
		// no further page is offered.
		AppDriver.await(() -> rows(list) == 11);
		assertEquals("Sample Empire 周报 第11期", text(list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list), R.id.title));
		assertEquals(View.GONE, more.getVisibility());

		// Header count + 1 is the second article, whose intent must carry id 2 and changyan_id
		// news_2.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		Intent article = AppDriver.nextScreen();
		assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("news_2", article.getStringExtra("changyan_id"));
		assertEquals(2, article.getIntExtra("id", 0));
	}

	@Test
	public void anArticleSharedFromItsPageEarnsTheShareRewardOnce() throws Exception {
		AppDriver.login();
		InformationDetailActivity article = firstArticle();
		WebView page = (WebView) article.findViewById(R.id.web_view);
		// the page's share link, as a tap on it reaches the app
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://fanlibao.wx/");
		// The balance is first awaited past 12.5 and then pinned at exactly 12.6 once the share
		// reward lands.
		assertEquals("分享成功", AppDriver.toast());
		AppDriver.await(() -> TaskCenterTest.balance() > 12.5);
		assertEquals(12.6, TaskCenterTest.balance(), 1e-9);
		// A second share through another channel earns nothing more: after 500 ms of running, the
		// balance still reads 12.6.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://fanlibao.qzone/");
		AppDriver.run(500);
		assertEquals(12.6, TaskCenterTest.balance(), 1e-9);
		// The copy link only copies and toasts, and the balance is not checked after it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://fanlibao.copy/");
		assertEquals("已成功复制到剪贴板", AppDriver.toast());
	}

	@Test
	public void anArticleIsCommentedAndItsCommentsAreListedLikedAndRead() throws Exception {
		AppDriver.login();
		InformationDetailActivity article = firstArticle();
		TextView count = (TextView) article.findViewById(R.id.to_comment);
		article.findViewById(R.id.show_comment).performClick();
		View popup = AppDriver.popup();
		// Submitting with an empty input is refused with a toast, and the popup stays open for the
		// text typed next.
		popup.findViewById(R.id.submit).performClick();
		assertEquals("请输入评论内容", AppDriver.toast());
		((EditText) popup.findViewById(R.id.comment_input)).setText("新职业很好玩");
		popup.findViewById(R.id.submit).performClick();
		// Other toasts may follow, so showedToast scans every toast instead of only the latest.
		AppDriver.await(() -> ShadowToast.showedToast("评论成功"));
		assertTrue(ShadowToast.showedToast("评论成功"));
		// The article's comment count turns to 1 only after the post completes.
		AppDriver.await(() -> count.getText().toString().equals("1"));
		assertEquals("1", count.getText().toString());

		count.performClick();
		InfromationCommentActivity comments = AppDriver.open(InfromationCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.list);
		AppDriver.await(() -> rows(list) == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新职业很好玩", text(row, R.id.content));
		// Clearing the toasts makes the like's toast the only one, so the wait on getLatestToast
		// detects it.
		ShadowToast.reset();
		row.findViewById(R.id.ding).performClick();
		AppDriver.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("点赞成功", AppDriver.toast());
		// The row is built again from the adapter, so its like counter reflects the updated state.
		assertEquals("赞(1)", text(list.getAdapter().getView(0, null, list), R.id.ding));
		row.findViewById(R.id.content).performClick();
		assertEquals("新职业很好玩", text(AppDriver.open(CommentDetailActivity.class).getWindow().getDecorView(), R.id.content));
	}
}
