/*
 * Checks team animations reached from the me panel. Two other users are seeded, the owner gets an
 * animation, a folder and one animation inside that folder, and the logged-in user joins the
 * owner's team. With one team the tab shows the two top-level items, folder first, and opening the
 * folder lists its one child. After a second team is joined, the tab lists teams instead, and the
 * second entry opens the other owner's team.
 */
package com.zendatia.app.me;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendatia.app.R;
import com.zendatia.app.me.activity.TeamCartoonActivity;
import com.zendatia.app.me.activity.TeamFolderAnimsActivity;
import com.zendatia.app.me.bean.TeamAnimsListBean;
import com.zendatia.backend.MeRoutes;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TeamsTest extends MeTestCase {

    /** One team: its animations and folders in the team tab; more teams: a list of them; a folder opens its animations. */
    @Test
    public void teamAnimations() throws Exception {
        String uid = login("");
        String owner;
        String otherOwner;
        synchronized (backend.store) {
            // Empty phone and password do for these users; only their gid is used.
            owner = (String) PassportRoutes.newUser(backend.store, "", "", "owner").get("gid");
            otherOwner = (String) PassportRoutes.newUser(backend.store, "", "", "other").get("gid");
            MeRoutes.newAnim(backend.store, owner, "team anim", "", false);
            // true makes a folder; its id is the parent passed for "in folder".
            String folder = (String) MeRoutes.newAnim(backend.store, owner, "team folder", "", true).get("id");
            MeRoutes.newAnim(backend.store, owner, "in folder", folder, false);
            MeRoutes.joinTeam(backend.store, owner, "Studio A", uid);
        }
        tapMe(R.id.me_animations);
        TeamCartoonActivity screen = next(TeamCartoonActivity.class);
        screen.findViewById(R.id.tv_team_animation).performClick();
        // The tab switch posts work, so the main looper is idled before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gv_animation_team);
        // Two, not three, because the animation inside the folder is not listed at top level.
        waitFor("team animations", () -> grid.getAdapter() != null && grid.getCount() == 2);
        assertEquals("team folder", ((TeamAnimsListBean.AnimBean.DataBean) grid.getItemAtPosition(0)).getTitle());

        // A null view is enough; the click is dispatched by position, 0 being the folder.
        grid.performItemClick(null, 0, 0);
        TeamFolderAnimsActivity folder = next(TeamFolderAnimsActivity.class);
        AdapterView<?> folderGrid = (AdapterView<?>) folder.findViewById(R.id.gv_animation_team);
        waitFor("folder animations", () -> folderGrid.getAdapter() != null && folderGrid.getCount() == 1);
        assertEquals("in folder", ((TeamAnimsListBean.AnimBean.DataBean) folderGrid.getItemAtPosition(0)).getTitle());

        synchronized (backend.store) {
            MeRoutes.joinTeam(backend.store, otherOwner, "Studio B", uid);
        }
        // A new MainActivity and screen are built so the second membership is fetched afresh.
        tapMe(R.id.me_animations);
        screen = next(TeamCartoonActivity.class);
        screen.findViewById(R.id.tv_team_animation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.fragment_cartoon_relative);
        // The team list is looked up inside the tab container's second child.
        ListView teams = (ListView) tabs.getChildAt(1).findViewById(R.id.listView);
        waitFor("team list", () -> teams.getAdapter() != null && teams.getCount() == 2);
        teams.performItemClick(null, 1, 1);
        TeamFolderAnimsActivity team = next(TeamFolderAnimsActivity.class);
        // The teamId extra equals otherOwner's gid, so a team is identified here by its owner's
        // id.
        assertEquals(otherOwner, team.getIntent().getStringExtra("teamId"));
    }
}
