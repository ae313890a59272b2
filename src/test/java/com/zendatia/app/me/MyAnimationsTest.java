/*
 * Exercises the personal animations list reached from the me panel. Animations are seeded for a
 * freshly logged-in user in the backend store, and the test then acts through swipe menus, the
 * rename popup and the confirm dialog. One test renames, deletes and opens rows; the other checks
 * that a delete after pull-to-refresh removes the intended row. Both expect the list newest first,
 * so row 0 is the animation created second. Server effects are checked by reading the maps and
 * tables the backend routes change.
 */
package com.zendatia.app.me;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.me.activity.TeamCartoonActivity;
import com.zendatia.app.me.view.swipemenulistview.SwipeMenuListView;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.backend.MeRoutes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAnimationsTest extends MeTestCase {

    @Test
    public void renameDeleteAndOpen() throws Exception {
        // An empty password is enough; only the returned uid is needed, as the owner of the seeded
        // animations.
        String uid = login("");
        Map<String, Object> first;
        Map<String, Object> second;
        // Seeding holds the store's lock, the same monitor MeTestCase.login takes around its own
        // writes.
        synchronized (backend.store) {
            // The last argument false makes a plain animation; TeamsTest passes true to make a
            // folder.
            first = MeRoutes.newAnim(backend.store, uid, "first", "", false);
            second = MeRoutes.newAnim(backend.store, uid, "second", "", false);
        }
        tapMe(R.id.me_animations);
        TeamCartoonActivity screen = next(TeamCartoonActivity.class);
        // The user belongs to no team, and the test expects the team tab to be gone.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_team_animation).getVisibility());
        final SwipeMenuListView list = (SwipeMenuListView) screen.findViewById(R.id.listView);
        // Rows load asynchronously, so the test waits until both seeded animations are in the
        // adapter.
        waitFor("my animations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // rename the older one (row 1): an empty or too long title is refused, then a good one is kept
        swipeAndTap(list, 1, 0);
        // The rename popup is a PopupWindow, fetched through the application shadow; its title
        // field starts with the row's current title.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText title = (EditText) popup.getContentView().findViewById(R.id.et_title);
        assertEquals("first", title.getText().toString());
        // The second string has 21 characters, one past the 20-character limit; each refusal must
        // show its own toast.
        for (String refused : new String[]{"", "123456789012345678901"}) {
            title.setText(refused);
            popup.getContentView().findViewById(R.id.tv_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast(refused.isEmpty() ? "请输入标题！" : "最多可输入20个字符"));
        }
        title.setText("renamed");
        popup.getContentView().findViewById(R.id.tv_positive).performClick();
        // The row text changes once the rename response is handled; first.get("title") can only
        // read "renamed" if the backend wrote into the same map the seeding returned.
        waitFor("renamed", () -> "renamed".equals(rowTitle(list, 1)));
        assertEquals("renamed", first.get("title"));

        // delete the newer one (row 0) after confirming
        swipeAndTap(list, 0, 1);
        ((NormalDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_positive).performClick();
        waitFor("deleted", () -> list.getAdapter().getCount() == 1);
        // The row must be gone from the store's anims table, not only from the adapter.
        assertNull(backend.store.row("anims", (String) second.get("id")));

        // a tap opens the animation in the AIR host with the saved call
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent air = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zendatia.app.AppEntry", air.getComponent().getClassName());
        // Opening writes the call for the AIR side into ane.interactive in the files dir; it must
        // name the editor call and carry the first animation's id in quotes.
        String call = new String(Files.readAllBytes(new File(screen.getFilesDir(), "ane.interactive").toPath()), "UTF-8");
        assertTrue(call, call.startsWith("callStartDonghuaEditorActivity|") && call.contains("\"" + first.get("id") + "\""));
    }

    /** After a pull to refresh, deleting a row removes that row's animation, on the screen and on the server. */
    @Test
    public void deleteAfterRefresh() throws Exception {
        String uid = login("");
        Map<String, Object> first;
        synchronized (backend.store) {
            first = MeRoutes.newAnim(backend.store, uid, "first", "", false);
            MeRoutes.newAnim(backend.store, uid, "second", "", false);
        }
        tapMe(R.id.me_animations);
        TeamCartoonActivity screen = next(TeamCartoonActivity.class);
        final SwipeMenuListView list = (SwipeMenuListView) screen.findViewById(R.id.listView);
        waitFor("my animations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        SwipyRefreshLayout srl = (SwipyRefreshLayout) screen.findViewById(R.id.srl);
        // A synthetic downward pull at x 500, 10 ms apart: y = 100 + 300 * min(i, 2) gives DOWN at
        // 100, MOVEs at 400 and 700, and UP at 700.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 500, 100 + 300 * Math.min(i, 2), 0));
        }
        // Waiting for the refresh to end means the delete below acts on the reloaded list, which
        // is what this test covers.
        assertTrue("pull to refresh", srl.isRefreshing());
        waitFor("refreshed", () -> !srl.isRefreshing());

        // delete the older one (row 1): it goes from the list and from the server, the other stays
        swipeAndTap(list, 1, 1);
        ((NormalDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_positive).performClick();
        waitFor("deleted", () -> list.getAdapter().getCount() == 1);
        assertNull(backend.store.row("anims", (String) first.get("id")));
        assertEquals("second", rowTitle(list, 0));
    }

    /**
     * row is a child index, which matches the adapter position only while the list's first visible
     * row is position 0.
     */
    private static String rowTitle(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.cratoon_text_cotent)).getText().toString();
    }

    /** Swipes row open to the left and taps its menu item. */
    private static void swipeAndTap(ViewGroup list, int row, int item) {
        // Measuring and laying out at 1080x1800 gives rows real positions before touches are aimed
        // at them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        View rowView = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        // Touches go through the row's vertical middle; x runs 900, 700, 100, a leftward swipe of
        // 800 px.
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        float[] xs = {900, 700, 100};
        // The loop runs one step past xs: i 0 is DOWN at 900, i 1 and 2 MOVE to 700 and 100, and i
        // 3 is UP reusing the last x, 100.
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[Math.min(i, xs.length - 1)], y, 0));
        }
        ((ViewGroup) ((ViewGroup) rowView).getChildAt(1)).getChildAt(item).performClick();
    }
}
