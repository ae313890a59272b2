/*
 * A comment input bar: it inflates a layout with a text field and a send button into itself. A tap
 * on the send button is forwarded to the CommentPresenter given through setPresenter.
 */
package com.zendatia.app.application.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.presenter.CommentPresenter;

public class SendCommentView extends RelativeLayout {
    private EditText edit_comment;
    private ImageView send_comment_btn;
    private CommentPresenter mPresenter;

    public SendCommentView(Context context) {
        super(context);
        init(context, null);
    }

    public SendCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaches the inflated layout directly to this RelativeLayout, so the findViewById calls
        // below search inside it.
        View.inflate(context, R.layout.eidt_text_layout, this);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        send_comment_btn = (ImageView) findViewById(R.id.send_comment_btn);
        send_comment_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPresenter must have been called before the button is tapped, because the
                // presenter is only set there.
                mPresenter.sendComment();
            }
        });
    }

    public void setPresenter(CommentPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Exposes the inner text field and button so code outside the view can use them.
     */
    public EditText getEdit_comment() {
        return edit_comment;
    }

    public ImageView getSend_comment_btn() {
        return send_comment_btn;
    }
}
