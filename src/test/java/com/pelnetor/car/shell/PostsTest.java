/*
 * Robolectric tests of the activity board, the post list and a post's web page, all fed by the
 * stub server's catalog reached through Shell.catalog. Each test edits the catalog's posts JSON,
 * either a board flag or the whole array, and restores it in a finally block, because the catalog
 * outlives the test. The board is reached by marking PostManager's update time as recent and
 * removing the cached board post, so the first tap on "活动" finds nothing stored and the board
 * appears once the server answers. Screenshots are saved under native graphics.
 */
package com.pelnetor.car.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.PostListFragment;
import com.pelnetor.car.http.VolleyUtils;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.manager.PostManager;
import com.pelnetor.car.ui.EventListActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.WebGatewayActivity;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pelnetor.car.TestSupport.screenshot;
import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity board ("活动") on a home tab, the post list behind "more", and a post's page with its share item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void enableClicks() throws Exception {
        Shell.enableClicks();
    }

    /** Opens home with the board not due for its own load, then taps "活动". */
    private static Activity homeAndTapBoard() throws Exception {
        // Saving the update time keeps the board from loading on its own at start, and removing
        // the cache entry leaves nothing stored, so the tap sees an empty board first.
        PostManager.saveUpdateTime();
        CacheManager.remove("board_post");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the Buy tab's pay text before tapping, so that its action bar item exists.
        waitUntil(() -> texts(home.getWindow().getDecorView()).contains("立即支付"));
        tapBoard(home);
        return home;
    }

    /** The "活动" item of the Buy tab, the first tab in the container. */
    private static void tapBoard(Activity home) {
        // The lookup is scoped to main_container, so the right-hand text item is taken from the
        // shown tab rather than from another bar.
        home.findViewById(R.id.main_container).findViewById(R.id.kab_text_item_right).performClick();
    }

    /**
     * Depth-first search that returns the first ListView found, starting with the view itself, or
     * null when there is none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void boardShowsPostsMoreListsThemAndPostPageShares() throws Exception {
        // The second post is flagged for the board here, and the flag is set back to 0 in finally.
        JSONArray posts = Shell.catalog().getJSONArray("posts");
        JSONObject second = posts.getJSONObject(1);
        second.put("board", 1);
        Activity home;
        try {
            home = homeAndTapBoard();
            // Nothing stored yet: it says so, then shows the board once the server answers.
            assertEquals("暂无活动", ShadowToast.getTextOfLatestToast());
            waitUntil(() -> home.findViewById(R.id.event_board_more_bt) != null
                    && home.findViewById(R.id.event_board_more_bt).isShown());
        } finally {
            second.put("board", 0);
        }
        screenshot(home, "posts-board");
        // Earlier intents are drained so that nextStarted returns the one from the more button.
        Shell.drainStarted();
        home.findViewById(R.id.event_board_more_bt).performClick();
        Intent listIntent = Shell.nextStarted();
        assertEquals(EventListActivity.class.getName(), listIntent.getComponent().getClassName());

        Activity listScreen = Robolectric.buildActivity(EventListActivity.class, listIntent).setup().get();
        ListView lv = list(listScreen.getWindow().getDecorView());
        // The rows are the posts' images.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
        screenshot(listScreen, "posts-list");
        // row is adapter position 1 past the headers, which is the second post, whose page URL
        // ends in post/2.
        int row = lv.getHeaderViewsCount() + 1;
        lv.performItemClick(lv.getChildAt(row), row, row);
        Intent page = Shell.nextStarted();
        assertEquals(WebGatewayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.example/post/2", page.getStringExtra("car.key.URL"));

        // Storage is granted up front, so the share click is expected to open the popup without
        // first stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity web = Robolectric.buildActivity(WebGatewayActivity.class, page).setup().get();
        // The share item ("分享", an icon) comes once the page's share info arrives.
        waitUntil(() -> web.findViewById(R.id.kab_item_right).isShown());
        web.findViewById(R.id.kab_item_right).performClick();
        // The share window is read as the application's latest popup window.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
    }

    @Test
    public void boardSaysNoneWhenTheServerHasNone() throws Exception {
        // The first post is taken off the board so that the server has no board post, and the flag
        // goes back to 1 in finally.
        JSONObject first = Shell.catalog().getJSONArray("posts").getJSONObject(0);
        first.put("board", 0);
        try {
            Activity home = homeAndTapBoard();
            assertEquals("暂无活动", ShadowToast.getTextOfLatestToast());
            // Polls until a board result is stored and no longer due for an update, so that the
            // second tap reads the stored result instead of loading again.
            waitUntil(() -> !PostManager.canUpdateBoardPost() && PostManager.getBoardPost() != null);
            // Toasts are reset so that the next assertion can pass only on a toast from the second
            // tap.
            ShadowToast.reset();
            tapBoard(home);
            assertEquals("暂无活动", ShadowToast.getTextOfLatestToast());
            // No more button exists while the board is empty.
            assertTrue(home.findViewById(R.id.event_board_more_bt) == null);
        } finally {
            first.put("board", 1);
        }
    }

    @Test
    public void anEmptyPostListIsPulledToReload() throws Exception {
        // Clearing the Volley cache makes the list request reach the server and see the emptied
        // array.
        VolleyUtils.getRequestQueue().getCache().clear();
        JSONArray posts = Shell.catalog().getJSONArray("posts");
        // A copy of every post is kept so that the array can be cleared and then refilled in
        // finally.
        List<Object> all = new ArrayList<>(posts);
        posts.clear();
        PostListFragment list;
        try {
            Activity screen = Robolectric.buildActivity(EventListActivity.class).setup().get();
            list = (PostListFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
            // The loading text going away shows that the empty answer has arrived.
            waitUntil(() -> !texts(screen.getWindow().getDecorView()).contains("加载中"));
        } finally {
            posts.addAll(all);
        }
        // An empty list must still allow pull to refresh, and the refresh, made after the posts
        // are restored, is expected to load three rows.
        assertTrue(list.checkCanDoRefresh(list.getPtrLayout(), list.getRefreshListView(), null));
        list.onRefreshBegin(list.getPtrLayout());
        waitUntil(() -> list.getRefreshListView().getAdapter().getCount() == 3);
    }
}
