/*
 * Robolectric tests of PersonHomePageActivity: another user's page with follow, fans list and
 * unfollow; the own page from the me panel with its collections tab and a cover that is picked,
 * cropped and uploaded; and a shared profile link leading through a collected theme to the owner's
 * page and its materials. Each test seeds the backend store under its lock, logs in a new user,
 * and builds each screen from the intent the previous click queued, read by started() or
 * startedIntent(). Position 0 of the page ListView does not hold a feed; the first feed is at
 * position 1.
 */
package com.zendatia.app.people;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.MainActivity;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.common.activity.PictureShowActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.information.activity.MaterialsCategoryMoreActivity;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.backend.AccountRoutes;
import com.zendatia.backend.Json;
import com.zendatia.backend.PeopleRoutes;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonHomePageTest extends PeopleTestCase {

    /** Another user's page shows their nickname and feeds; following them puts you in their fans list; unfollowing asks first. */
    @Test
    public void othersPageFollowAndFans() throws Exception {
        String authorName = "Painter" + System.nanoTime();
        String author = newUser(authorName);
        synchronized (backend.store) {
            Social.createFeed(backend.store, author, Json.obj("content", "my first cartoon"));
        }
        String me = newUser("Fan" + System.nanoTime());
        login(me);

        PersonHomePageActivity.startPersonHomePageActivity(PikApplication.getInstance(), author);
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        TextView name = page.findViewById(R.id.tv_name);
        ListView lv = page.findViewById(R.id.lv);
        // The count must exceed 1 because position 0 is not a feed; the one feed sits at position
        // 1, as the next assert reads it.
        waitFor("profile and feeds", () -> name.getText().length() > 0 && lv.getAdapter().getCount() > 1);
        assertEquals(authorName, name.getText().toString());
        assertEquals("my first cartoon", ((FeedBean) lv.getAdapter().getItem(1)).getContent());
        // On someone else's page the avatar opens PictureShowActivity with an image url that
        // contains the author's uid.
        page.findViewById(R.id.hv_header).performClick();
        assertTrue(started(PictureShowActivity.class).getIntent().getStringExtra("url").contains(author));

        TextView follow = page.findViewById(R.id.tv_add_attention);
        // The button text turns to cancel_attention only once the follow has been answered.
        follow.performClick();
        waitFor("button turns", () -> follow.getText().toString().equals(page.getString(R.string.cancel_attention)));
        // The fans count opens MyFansAndAttentionActivity for the author; started() takes that
        // intent off the queue.
        page.findViewById(R.id.tv_fans_num).performClick();
        MyFansAndAttentionActivity fans = started(MyFansAndAttentionActivity.class);
        ListView list = fans.findViewById(R.id.lv);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the screen loads 100 ms after it starts
        waitFor("fans list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The only fan is me, matched by gid.
        assertEquals(me, ((ListBeanData.ResultBean) list.getAdapter().getItem(0)).getGid());

        // Tapping while following shows a confirm dialog first; only its positive button sends the
        // unfollow.
        follow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor("unfollowed", () -> follow.getText().toString().equals(page.getString(R.string.add_attention)));
        // Follows rows are keyed uid, a colon and target, e.g. "<me>:<author>"; after unfollowing
        // that row is gone.
        assertNull(row("follows", me + ":" + author));
    }

    /**
     * The own page (me panel): no follow button, avatar opens the profile editor, the collections
     * tab counts and opens the theme collection; the cover is picked, cropped through the
     * FileProvider and uploaded, and the page reopened shows the new cover.
     */
    @Test
    public void ownPageCollectionsAndCover() throws Exception {
        String me = newUser("Me" + System.nanoTime());
        String other = newUser("Studio" + System.nanoTime());
        synchronized (backend.store) {
            // A theme owned by other, and a theme_favs row keyed theme id, a colon and uid, which
            // makes me one of its collectors.
            Map<String, Object> theme = PeopleRoutes.newTheme(backend.store, other, "Forest", "Trees", "1", 4);
            backend.store.put("theme_favs", theme.get("theme_id") + ":" + me, Json.obj("theme_id", theme.get("theme_id"), "uid", me));
        }
        login(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // me_home_page opens my own page, where the follow button is GONE.
        main.findViewById(R.id.me_home_page).performClick();
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        waitFor("profile", () -> ((TextView) page.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.tv_add_attention).getVisibility());
        page.findViewById(R.id.hv_header).performClick();
        // On the own page the avatar opens the profile editor, not the picture viewer.
        startedIntent(UpdatePersonalActivity.class);

        page.findViewById(R.id.tv_collection).performClick();
        ListView lv = page.findViewById(R.id.lv);
        // With the collections tab selected the adapter has four rows, and the item at position 1
        // is the Integer 1, the one collected theme.
        waitFor("theme collection count", () -> lv.getAdapter().getCount() == 4 && lv.getAdapter().getItem(1).equals(1));
        shadowOf(lv).populateItems();
        // Clicking that row opens ListActivity, which must list exactly the one collected theme.
        lv.getChildAt(1).performClick();
        ListView themes = started(ListActivity.class).findViewById(R.id.lv);
        waitFor("collected theme", () -> themes.getAdapter() != null && themes.getAdapter().getCount() == 1);

        // The cover tap shows a popup; its TextView children are scanned and the one reading
        // "从相册中选择" is clicked, which starts the picker for a result.
        page.findViewById(R.id.iv_cover).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof TextView && "从相册中选择".equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // A real JPEG is written into the cache dir and handed back as the picker's "image" extra.
        File picked = jpeg(new File(page.getCacheDir(), "picked.jpg"));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image", picked.getAbsolutePath()));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // The crop request carries the picked file as a content uri from the app's FileProvider
        // under its cache path, not as a file path.
        assertEquals("content://com.zendatia.app.fileprovider/cache/picked.jpg", crop.getData().toString());
        // The test writes a JPEG where EXTRA_OUTPUT says the crop goes, as a crop app would,
        // before reporting RESULT_OK.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done when the users row gets a cover value.
        waitFor("picked cover uploaded and stored", () -> row("users", me).get("cover") != null);

        // The page reopened from the me panel loads the new cover from where it is served.
        String cover = (String) row("users", me).get("cover");
        // The cover url must start with FILE_HOST plus "/image-sns/"; the url itself is the
        // failure message.
        assertTrue(cover, cover.startsWith(AccountRoutes.FILE_HOST + "/image-sns/"));
        main.findViewById(R.id.me_home_page).performClick();
        started(PersonHomePageActivity.class);
        // The path after FILE_HOST, with "GET " before it, is searched for in the backend's
        // request log to show the reopened page fetched the new cover.
        String get = "GET " + cover.substring(AccountRoutes.FILE_HOST.length());
        waitFor("new cover loaded", () -> backend.requests().stream().anyMatch(r -> r.startsWith(get)));
    }

    /**
     * A shared page link opens that person's page; a theme in its collections tab opens the
     * theme owner's page on that theme, whose category's "more" lists all its materials.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void linkCollectedThemeAndMaterials() throws Exception {
        String studio = newUser("Studio" + System.nanoTime());
        String collector = newUser("Collector" + System.nanoTime());
        Map<String, Object> second;
        synchronized (backend.store) {
            ((Map<String, Object>) backend.store.row("users", studio).get("baseInfo")).put("role_type", "10");
            PeopleRoutes.newTheme(backend.store, studio, "Forest", "Trees", "1", 4);
            second = PeopleRoutes.newTheme(backend.store, studio, "Sea", "Fish", "2", 4);
            // Six materials, more than the category row's grid shows, so the "more" screen has
            // extra items to list.
            for (int i = 0; i < 6; i++) {
                PeopleRoutes.newMaterial(backend.store, (String) second.get("theme_id"), "2", "Fish" + i, "Studio");
            }
            backend.store.put("theme_favs", second.get("theme_id") + ":" + collector, Json.obj("theme_id", second.get("theme_id"), "uid", collector));
        }
        login(newUser("Visitor" + System.nanoTime()));
        // A profile link with the uid as query resolves through the manifest to
        // PersonHomePageActivity, and the page is built straight from that intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sns.appvendor.example/mobile/profile?uid=" + collector));
        assertEquals(PersonHomePageActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PersonHomePageActivity page = Robolectric.buildActivity(PersonHomePageActivity.class, link).setup().get();
        page.findViewById(R.id.tv_collection).performClick();
        ListView lv = page.findViewById(R.id.lv);
        // Two rows once the collection loads; the collected theme is at position 1.
        waitFor("collected theme", () -> lv.getAdapter().getCount() == 2);
        shadowOf(lv).populateItems();
        lv.getChildAt(1).performClick();

        // The theme click opens studio's page on that theme; its category row is at position 2 of
        // three.
        PersonHomePageActivity owner = started(PersonHomePageActivity.class);
        ListView rows = owner.findViewById(R.id.lv);
        waitFor("theme tab", () -> rows.getAdapter().getCount() == 3);
        shadowOf(rows).populateItems();
        View category = rows.getChildAt(2);
        // The category of the second theme is "Fish", and its grid shows 4 of its 6 materials.
        assertEquals("Fish", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(4, ((GridView) category.findViewById(R.id.gv)).getAdapter().getCount());
        category.findViewById(R.id.tv_more).performClick();
        GridView all = started(MaterialsCategoryMoreActivity.class).findViewById(R.id.gv);
        // The "more" screen lists all six materials.
        waitFor("all materials", () -> all.getAdapter() != null && all.getAdapter().getCount() == 6);
    }

    /**
     * Writes a blank 40x40 bitmap as JPEG at quality 90, replacing any file there, and returns the
     * same File.
     */
    private static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
