/*
 * Drives the feedback screen from the me panel against the test backend: a blank description must
 * be stopped before any request, and a filled form must end up as a stored row carrying the
 * contact, description and checked type.
 */
package com.zendatia.app.me;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendatia.app.R;
import com.zendatia.app.me.activity.FeedBackActivity;
import com.zendatia.app.view.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends MeTestCase {

    /** An empty description is refused; a described one reaches the stand-in with the checked type and contact. */
    @Test
    public void sendFeedback() throws Exception {
        tapMe(R.id.me_feedback);
        FeedBackActivity screen = next(FeedBackActivity.class);
        TitleBar bar = (TitleBar) screen.findViewById(R.id.title_bar);
        ((EditText) screen.findViewById(R.id.et_description)).setText("   ");
        bar.getRightLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("反馈内容为空"));
        assertFalse(backend.requests().contains("POST /public/feedback"));

        // The random suffix keeps the contact unique, so the lookup below finds this run's row.
        String text = "player stops " + RANDOM.nextInt(99999);
        ((EditText) screen.findViewById(R.id.et_description)).setText(text);
        ((EditText) screen.findViewById(R.id.et_contact)).setText("qq " + text);
        ((CheckBox) ((LinearLayout) screen.findViewById(R.id.ll_type)).getChildAt(1)).setChecked(true);
        bar.getRightLayout().performClick();
        // Submission is asynchronous; the screen finishing marks that the request completed.
        waitFor("sent", screen::isFinishing);
        Map<String, Object> row = backend.store.first("feedback", "contact", "qq " + text);
        assertTrue(row.get("content").toString().contains(text) && row.get("content").toString().contains("播放问题"));
        assertTrue(ShadowToast.showedToast("提交反馈成功"));
    }
}
