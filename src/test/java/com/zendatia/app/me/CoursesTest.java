/*
 * Walks the organisation screens: from the me tab to the user's organisations, one organisation's
 * course list and a course's page, using helpers from MeTestCase. The backend is seeded with one
 * organisation holding one course with one work. Along the way the test checks counts and titles,
 * that the list's header row opens nothing, and the mobile-data prompt before the course video.
 */
package com.zendatia.app.me;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.me.activity.CartoonTopicPageActivity;
import com.zendatia.app.me.activity.MyTeamsListActivity;
import com.zendatia.app.me.activity.TeamPageActivity;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.backend.MeRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesTest extends MeTestCase {

    /** My organisations -> an organisation's courses -> a course: its works, and its video asks first on mobile data. */
    @Test
    public void organisationCourse() throws Exception {
        // login("") returns the new user's id, which is passed to the seeding routes.
        String uid = login("");
        Map<String, Object> course;
        synchronized (backend.store) {
            course = MeRoutes.newOrgCourse(backend.store, uid, "Art School", "Lesson One");
            MeRoutes.newOpus(backend.store, course.get("course_id"), uid);
        }
        tapMe(R.id.me_teams);
        ListView orgs = (ListView) next(MyTeamsListActivity.class).findViewById(R.id.listView);
        waitFor("organisations", () -> orgs.getAdapter() != null && orgs.getCount() == 1);
        orgs.performItemClick(null, 0, 0);
        TeamPageActivity org = next(TeamPageActivity.class);
        ListView courses = (ListView) org.findViewById(R.id.listView);
        // Two rows: the course header row at position 0 and the one course at position 1.
        waitFor("courses", () -> courses.getAdapter() != null && courses.getCount() == 2);
        assertEquals("Art School", ((TextView) org.findViewById(R.id.tv_title)).getText().toString());
        // a finger tap on the "课程" header row opens nothing
        View header = courses.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = header.getWidth() / 2f, y = header.getTop() + header.getHeight() / 2f;
        courses.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        courses.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of looper time gives any click a chance to start an activity before the check
        // that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(org).getNextStartedActivity());
        courses.performItemClick(null, 1, 0);
        CartoonTopicPageActivity page = next(CartoonTopicPageActivity.class);
        TextView works = (TextView) page.findViewById(R.id.tv_feed_num);
        // The works count label must show the single seeded work.
        waitFor("course", () -> "作品（1）".equals(works.getText().toString()));
        assertEquals("Lesson One", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // With the saved prompt flag false, tapping play must ask first; confirming stores true
        // and hides the play button.
        AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(false);
        page.findViewById(R.id.iv_video_play).performClick();
        NormalDialog prompt = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.dialog_title_play_video_net_prompt), prompt.getTitleTextView().getText().toString());
        prompt.findViewById(R.id.tv_positive).performClick();
        assertTrue(AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt());
        assertEquals(View.GONE, page.findViewById(R.id.iv_video_play).getVisibility());
    }
}
