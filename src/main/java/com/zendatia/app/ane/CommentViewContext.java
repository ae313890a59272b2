/*
 * AIR native-extension context for comments that exposes createCommentView and owns a full-screen
 * AbsoluteLayout overlay together with the CommentWebView given through setCommentWebView.
 * getLayout creates and attaches the overlay on first use. dispose destroys the web view and
 * detaches the overlay.
 */
package com.zendatia.app.ane;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.comment.CreateCommentView;
import com.zendatia.app.common.webview.CommentWebView;

import java.util.Hashtable;
import java.util.Map;

public class CommentViewContext extends FREContext {
    private AbsoluteLayout sAbsLayout;
    private CommentWebView commentWebView;

    public CommentViewContext() {
    }

    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();

        funMap.put("createCommentView", new CreateCommentView());
        return funMap;
    }

    /**
     * Afterwards the layout reference is null, so a later getLayout attaches a fresh overlay.
     */
    public void dispose() {
        if (this.sAbsLayout != null) {
            commentWebView.destroy();
            commentWebView = null;
            ViewGroup parent = (ViewGroup) this.sAbsLayout.getParent();
            if (parent != null) {
                parent.removeView(this.sAbsLayout);
            }
            this.sAbsLayout = null;
        }
    }

    public AbsoluteLayout getLayout() {
        Activity activity = getActivity();
        // Created lazily and added on top of the activity's content, filling it in both
        // directions; later calls reuse the same layout.
        if (this.sAbsLayout == null) {
            this.sAbsLayout = new AbsoluteLayout(activity);
            activity.addContentView(sAbsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return this.sAbsLayout;
    }

    public CommentWebView getCommentWebView() {
        return commentWebView;
    }

    public void setCommentWebView(CommentWebView commentWebView) {
        this.commentWebView = commentWebView;
    }
}
