/*
 * Robolectric tests of three people flows: picking a followed user to @ from the choose screen,
 * switching a notification setting off, and what a logged-out session may do. Each test seeds the
 * backend store under its lock, logs a fresh user in with login, and builds real activities from
 * the intents the app queued. Nicknames end in System.nanoTime() so they differ from rows other
 * tests leave in the same store.
 */
package com.zendatia.app.people;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.zendatia.app.MainActivity;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.setting.activity.ReceiveNotifySettingActivity;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.util.preference.UserPersonalInfoPreferenceHelper;
import com.zendatia.backend.Social;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseAndSettingsTest extends PeopleTestCase {
    /**
     * AtNameTag events the choose screen posts on the default EventBus; onAt only adds to this
     * list while the test object is registered in chooseFriendToAt.
     */
    private final List<AtNameTag> posted = new ArrayList<AtNameTag>();

    @Subscribe
    public void onAt(AtNameTag tag) {
        posted.add(tag);
    }

    /** Choose mode lists whom I follow; picking one returns its gid and "@name " and posts the AtNameTag. */
    @Test
    public void chooseFriendToAt() throws Exception {
        String me = newUser("Me" + System.nanoTime());
        String friendName = "Friend" + System.nanoTime();
        String friend = newUser(friendName);
        // The follows row goes from me to friend, so friend is the only entry in me's follow list;
        // the store lock is the same one every helper takes.
        synchronized (backend.store) {
            Social.toggle(backend.store, "follows", "uid", me, "target", friend, true);
        }
        login(me);
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Started from a real MainActivity because choose mode starts for a result; the next line
        // takes that queued intent and builds the activity from it.
        MyFansAndAttentionActivity.startMyFansAndAttentionActivity(host, MyFansAndAttentionActivity.STATE_CHOOSE_ATTENTION_PEOPLE, me, "@", 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        MyFansAndAttentionActivity choose = Robolectric.buildActivity(MyFansAndAttentionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the screen loads 100 ms after it starts
        ListView lv = choose.findViewById(R.id.lv);
        // waitFor polls until the adapter holds exactly one row, the friend; any extra follow
        // would fail the count.
        waitFor("follows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Registered only around the click and unregistered in finally, even if the click throws,
        // so the subscription cannot outlive this test.
        EventBus.getDefault().register(this);
        try {
            shadowOf(lv).performItemClick(0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(friend, shadowOf(choose).getResultIntent().getStringExtra(MyFansAndAttentionActivity.KEY_CID));
        // The name comes back with "@" before it and one space after it, e.g. "@Friend123 " for
        // nickname "Friend123".
        assertEquals("@" + friendName + " ", shadowOf(choose).getResultIntent().getStringExtra(MyFansAndAttentionActivity.KEY_NAME));
        assertEquals(friend, posted.get(0).getUid());
        // The screen finishes itself after returning the pick.
        assertTrue(choose.isFinishing());
    }

    /** Switching a notification off is saved in the stand-in and kept on the device; the screen opens with it off. */
    @Test
    public void notificationSwitchSaved() throws Exception {
        String me = newUser("Me" + System.nanoTime());
        login(me);
        // Started from the application context, so started() finds it in the application's
        // started-activity queue.
        ReceiveNotifySettingActivity.startReceiveNotifySettingActivity(PikApplication.getInstance());
        Switch like = started(ReceiveNotifySettingActivity.class).findViewById(R.id.switch_like);
        // A new user's switches start checked.
        assertTrue(like.isChecked());
        like.performClick();
        // Once the preference flips, the settings row must already hold like_switch false while
        // comment_switch stays true, so only the tapped switch changed.
        waitFor("saved on the device", () -> !UserPersonalInfoPreferenceHelper.getInstance().getReceiveLikeNotify());
        assertEquals(false, row("settings", me).get("like_switch"));
        assertEquals(true, row("settings", me).get("comment_switch"));
        // Opening the screen again reads the saved state, so the switch is built unchecked.
        ReceiveNotifySettingActivity.startReceiveNotifySettingActivity(PikApplication.getInstance());
        assertFalse(((Switch) started(ReceiveNotifySettingActivity.class).findViewById(R.id.switch_like)).isChecked());
    }

    /** Logged out: following asks for the login and stores nothing; a refused setting change is not kept. */
    @Test
    public void loggedOut() throws Exception {
        String author = newUser("Author" + System.nanoTime());
        // Clearing the account and loading a token again leaves an anonymous token; waiting for it
        // keeps the profile load from going out with none.
        PikApplication.getInstance().exitClearAccount();
        TokenIdUtils.getInstance().loadTokenID(); // an anonymous token, as after a logout
        waitFor("anonymous token", () -> UserInfoData.getUserToken() != null);
        PersonHomePageActivity.startPersonHomePageActivity(PikApplication.getInstance(), author);
        PersonHomePageActivity page = started(PersonHomePageActivity.class);
        waitFor("profile", () -> ((android.widget.TextView) page.findViewById(R.id.tv_name)).getText().length() > 0);
        // The follow tap starts LoginActivity instead of sending a follow, and no follows row
        // names the author as target.
        page.findViewById(R.id.tv_add_attention).performClick();
        startedIntent(LoginActivity.class);
        assertEquals(0, Social.count(backend.store, "follows", "target", author));

        ReceiveNotifySettingActivity.startReceiveNotifySettingActivity(PikApplication.getInstance());
        // Without a login the save is refused with the "not logined" toast, and the at preference
        // stays true, so the change is not kept.
        started(ReceiveNotifySettingActivity.class).findViewById(R.id.switch_at).performClick();
        waitFor("refused", () -> "not logined".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserPersonalInfoPreferenceHelper.getInstance().getReceiveAtNotify());
    }
}
