/*
 * Exercises the home tab's rank list end to end. Each test launches the app with AppDriver and
 * waits in start() for the home activity, then reads rows from the rank RecyclerView and the tip
 * shown instead of it. Server answers come from a JSON data file; serve() writes an edited copy,
 * points start.data at it and restarts AppHost so later requests see it. The driver field is made
 * once per test and reused, so a second start() launches on the same driver. tearDown stops the
 * host, clears the property and signs out.
 */
package com.iflytek.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.business.model.MemberManager;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;
import com.iflytek.ui.BaseFragmentActivity;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rank list on the home tab, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankTopFragmentTest {

    /**
     * Relative to the working directory; data() parses it fresh on each call, so edits made in one
     * place never leak into another.
     */
    private static final String DATA = "stubs/com/iflytek/stubserver/server-data.json";
    private AppDriver driver;

    @After
    public void tearDown() {
        AppHost.stop();
        System.clearProperty("start.data");
        ConfigManager.getInstance().login(null, null);
        MemberManager.getInstance().release();
    }

    @Test
    public void homeTabShowsServerRankListWithAdAndRowOpensDetail() throws Exception {
        AppHost.prepare(true, null);
        start();
        assertEquals("飙升榜", row(0).get(0));
        assertEquals("新歌榜", row(1).get(0));
        assertEquals("热歌榜", row(2).get(0));
        // Row 3 is the ad row placed between ranks.
        assertTrue(row(3).contains("广告"));
        assertEquals("彩铃榜", row(4).get(0));
        // Taps the 以后再说 text first so the following text tap reaches the rank row.
        driver.act("text:以后再说");
        driver.act("text:彩铃榜");
        assertTrue(driver.current() instanceof BaseFragmentActivity);
        assertTrue(((BaseFragmentActivity) driver.current()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof RankTopDetailFragment);
        assertTrue(driver.reportScreen().contains("最多人订购的彩铃"));
    }

    /**
     * Pages of 100, then 20, are appended in the server's order until it says no more; a pull
     * reloads the first page, which a second start shows from the cache while offline.
     */
    @Test
    public void loadMoreMergesPagesUntilNoMorePullReloadsFirstPageAndCacheShowsIt() throws Exception {
        AppHost.prepare(true, null);
        start();
        // 101 is the first page of 100 ranks plus one ad row. The next pages add 20 (121) and then
        // 5 (126), so the data holds 125 ranks.
        assertEquals(101, list().getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(121, list().getAdapter().getItemCount());
        // No toast yet, since the server still had more.
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd();
        assertEquals(126, list().getAdapter().getItemCount());
        List<String> ids = new ArrayList<>();
        for (RankTop top : MyApplication.getInstance().rankTopResult.tops) {
            ids.add(top.id);
        }
        List<String> server = new ArrayList<>();
        for (Object o : data().getJSONArray("ranktops")) {
            server.add(((JSONObject) o).getString("id"));
        }
        // The merged list keeps exactly the server's order of ids.
        assertEquals(server, ids);
        scrollToEnd();
        assertEquals(126, list().getAdapter().getItemCount());
        // A further scroll adds nothing and toasts the no-more text.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // The last position holds the last rank, not the ad.
        assertTrue(row(125).contains("流行榜125"));

        list().scrollToPosition(0);
        driver.settle(500);
        View frame = driver.current().findViewById(R.id.rotate_header_web_view_frame);
        long t = SystemClock.uptimeMillis();
        // A pull on the header frame: down at y 100, moves in 20 px steps to 700, then up, all
        // stamped with the same time.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        driver.settle(2000);
        // 101 again: the pull replaced the merged list with the first page.
        assertEquals(101, list().getAdapter().getItemCount());

        driver.current().finish();
        driver.settle(100);
        // Clears the in-memory result so the offline start below can only get the list from its
        // cache.
        MyApplication.getInstance().rankTopResult = null;
        AppHost.stop();
        AppHost.prepare(false, null);
        start();
        assertNull(tip());
        assertEquals("飙升榜", row(0).get(0));
        assertEquals(101, list().getAdapter().getItemCount());
    }

    /**
     * Empty, offline and "8701" answers show their tips and tapping the tip asks again; a short
     * list has the ad after its last row, until the user signs in as a member.
     */
    @Test
    public void tipsAndTapRefreshThenShortListAdUntilMemberSignsIn() throws Exception {
        JSONObject empty = data();
        empty.put("ranktops", new JSONArray());
        serve(empty);
        start();
        driver.act("text:以后再说");
        // An empty ranktops array gives the empty tip.
        assertEquals("暂无资源，点击重试", tip());
        AppHost.stop();
        AppHost.prepare(false, null);
        // With the host prepared offline, tapping the tip asks again and gets the network tip.
        assertEquals("网络不给力，点击重试", tapTip());
        JSONObject none = data();
        // A missing ranktops key gives a different tip from an empty one.
        none.remove("ranktops");
        serve(none);
        assertEquals("该分类暂无资源", tapTip());
        JSONObject two = data();
        // Only the first two ranks, so the ad follows the last row.
        two.put("ranktops", new JSONArray(two.getJSONArray("ranktops").subList(0, 2)));
        serve(two);
        tapTip();
        assertEquals("新歌榜", row(1).get(0));
        assertTrue(row(2).contains("广告"));
        // Two ranks plus the ad.
        assertEquals(3, list().getAdapter().getItemCount());
        ConfigManager.getInstance().login("u1001", "13800000001");
        driver.settle(1000);
        // After sign-in the count drops to the two ranks, so the ad row is gone.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    private void start() {
        // Reused on later starts so the same driver keeps its stack.
        if (driver == null) {
            driver = new AppDriver(null);
        }
        driver.launch(driver.launcherIntent());
        // Polls in 500 ms steps for at most 30 rounds, 15 s of driver time, then settles 1.5 s
        // more so the rank request can answer.
        for (int i = 0; i < 30 && !(driver.current() instanceof HomeTabFragmentActivity); i++) {
            driver.settle(500);
        }
        driver.settle(1500);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
    }

    private void serve(JSONObject data) throws Exception {
        // Written under target so each serve() overwrites the same file.
        File file = new File("target/rank-data.json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("start.data", file.getPath());
        // Restarted so the host reads the new start.data value.
        AppHost.stop();
        AppHost.prepare(true, null);
    }

    private static JSONObject data() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
    }

    private RecyclerView list() {
        return driver.current().findViewById(R.id.rank_top_rv);
    }

    private void scrollToEnd() {
        // A scroll far past the end reaches the last row and asks for the next page; the settle
        // lets it answer.
        list().scrollBy(0, 1000000);
        driver.settle(1000);
    }

    private List<String> row(int position) {
        // RecyclerView binds holders only near the viewport, so the row is scrolled in first, or
        // findViewHolderForAdapterPosition would find none.
        list().scrollToPosition(position);
        driver.settle(100);
        List<String> texts = new ArrayList<>();
        AppDriver.collect(list().findViewHolderForAdapterPosition(position).itemView, texts);
        return texts;
    }

    /** The tip's text, or null when the list shows. */
    private String tip() {
        // empty_image carries the tip text; the false argument lets find return null while the
        // list shows.
        View v = driver.find("empty_image", false);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private String tapTip() {
        // Tapping the tip layout asks the server again; one second of settling lets the answer
        // replace the tip.
        driver.act("tap:empty_layout");
        driver.settle(1000);
        return tip();
    }
}
