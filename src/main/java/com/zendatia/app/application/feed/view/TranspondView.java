/*
 * Shows a forward-a-feed dialog in a PopupWindow over an Activity: a text box prefilled with an
 * @-mention of the original author and the original content, a live remaining-character counter,
 * and an @-friend picker. The constructor clones the feed, wires up a presenter and builds the
 * popup. openPopWindow shows the popup and registers for EventBus events. Every dismissal (cancel
 * button, outside touch or a successful forward) unregisters, restores the window alpha and hides
 * the keyboard. AtNameTag events insert a nickname at the cursor and add the tag to the clone's at
 * list, and the send button hands the clone to the presenter.
 */
package com.zendatia.app.application.feed.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.contract.ForwardFeedContract;
import com.zendatia.app.application.feed.presenter.ForwardFeedPresenter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.data.eventbus.ForwardFeedSuccessNotify;
import com.zendatia.app.data.eventbus.ShowKeyboardNotify;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranspondView implements ForwardFeedContract.View {
    // 请求码时最初的那个EditText请求的
    private static final int CODE_PERSON = -1;
    private Activity mContext;
    private TextView tv_limit_num;
    private EditText et_transpond;
    /**
     * Content and at list are changed on this copy before it is sent, never on the bean the caller
     * passed in.
     */
    private FeedBean mFeedBean;
    /**
     * Assigned only in setPresenter; start() in the constructor needs it non-null at that point.
     */
    private ForwardFeedContract.Presenter mForwardFeedPresenter;
    private PopupWindow popupWindow;
    private View transpondView;
    private TextView tv_transpond;

    public TranspondView(Activity context, FeedBean feedBean) {
        mContext = context;
        mFeedBean = feedBean.clone();//防止直接操作原数据
        // The presenter is not stored here; this view gets it only through setPresenter, which
        // must have run before the next line or start() throws a NullPointerException.
        new ForwardFeedPresenter(this);
        mForwardFeedPresenter.start();
        setUpView(context);
    }

    private void setUpView(Activity context) {
        transpondView = LayoutInflater.from(context).inflate(R.layout.layout_share_transpond, null);
        ImageView btn_window_cancel = (ImageView) transpondView.findViewById(R.id.btn_window_cancel);
        TextView btn_at_friend = (TextView) transpondView.findViewById(R.id.btn_at_friend);
        et_transpond = (EditText) transpondView.findViewById(R.id.et_transpond);
        tv_limit_num = (TextView) transpondView.findViewById(R.id.tv_limit_num);
        tv_transpond = (TextView) transpondView.findViewById(R.id.tv_transpond);
        // Must come after tv_limit_num is looked up, because the watcher receives that field when
        // it is built; construction also gives the box focus.
        new EditTextChangedListener(et_transpond);
        popupWindow = new PopupWindow(transpondView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the inflated layout itself is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);// 设置PopupWindow获取焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 默认带上@原作者
        et_transpond.setText(" //@" + mFeedBean.getUser_info().getNickname() + " " + mFeedBean.getContent());
        et_transpond.setSelection(0);


        popupWindow.setTouchInterceptor(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches outside the popup arrive as ACTION_OUTSIDE because it is
                // outside-touchable; those are consumed and close the dialog, and all other events
                // pass on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissPopWindow();
                    return true;
                }
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Hides the keyboard after a 100 ms delay posted through the application instance.
                PikApplication.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.i("Lei", "popupWindow键盘收起");
                        CommonUtil.KeyBoardCancel(mContext);
                    }
                }, 100);

                // Sets the activity window's alpha back to 1, fully opaque.
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
                // Guarded so that a dismissal with no matching register from openPopWindow skips
                // the unregister.
                if (EventBus.getDefault().isRegistered(TranspondView.this)) {
                    EventBus.getDefault().unregister(TranspondView.this);
                }
            }
        });

        btn_window_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        btn_at_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PikApplication.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        CommonUtil.KeyBoardCancel(mContext);


                    }
                }, 100);

                // Hides the keyboard after 100 ms and opens the attention-list picker with an "@"
                // prefix and request code CODE_PERSON.
                MyFansAndAttentionActivity.startMyFansAndAttentionActivity(mContext, "state_choose_attention_people", UserInfoData.getCurrentUid(), "@", CODE_PERSON);
            }
        });

        tv_transpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //这块事转发的具体功能接口调用
                String transpondContent = et_transpond.getText().toString();
                // Three cases: empty text forwards with the default content "转发"; more than 99
                // characters shows a toast and sends nothing; otherwise the typed text becomes the
                // content. Example: 100 characters is rejected, 99 is sent, matching the counter
                // in AtNameTextWatcher.
                if (TextUtils.isEmpty(transpondContent)) {
                    mFeedBean.setContent("转发");
                    mForwardFeedPresenter.forwardFeed(mFeedBean);
                } else if (transpondContent.length() > 99) {
                    PikApplication.getInstance().toast("字数超出限制");
                } else {
                    mFeedBean.setContent(transpondContent);
                    mForwardFeedPresenter.forwardFeed(mFeedBean);
                }

            }
        });
    }

    public void openPopWindow() {
        // Centres the popup and shifts it 280 pixels above centre.
        popupWindow.showAtLocation(transpondView, Gravity.CENTER, 0, -280);
        CommonUtil.dimBehind(popupWindow);
        // Pairs with the unregister in the dismiss listener, so both subscribers below get events
        // only while the popup is open; calling this again before a dismissal would register the
        // same subscriber twice, which EventBus rejects.
        EventBus.getDefault().register(this);
        // The keyboard is shown 100 ms after the popup.
        PikApplication.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                CommonUtil.showSoftKeyboard(mContext, et_transpond);
            }
        }, 100);
    }

    public void dismissPopWindow() {
        popupWindow.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AtNameTag atNameTag) {
        // The insert at the cursor fires the text watcher, which re-parses @ spans and updates the
        // counter; adding the tag to the clone's at list is what makes forwardFeed send it; the
        // keyboard comes back after 200 ms.
        String name = atNameTag.getNickname();
        int curIndex = et_transpond.getSelectionStart();
        et_transpond.getText().insert(curIndex, name);
        if (mFeedBean != null) {
            mFeedBean.getAt_list().add(atNameTag);//加入@好友
        }
        PikApplication.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                CommonUtil.showSoftKeyboard(mContext, et_transpond);
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowKeyboardNotify showKeyboardNotify) {
        // Only reopens the keyboard, after a 500 ms delay.
        PikApplication.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {

                CommonUtil.showSoftKeyboard(mContext, et_transpond);
            }
        }, 500);

    }


    private boolean isTranspondViewVisible() {
        return transpondView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(ForwardFeedContract.Presenter presenter) {
        // The only assignment of mForwardFeedPresenter; the constructor depends on it.
        mForwardFeedPresenter = presenter;
    }

    @Override
    public void onForwardSuccess(FeedBean bean) {
        // Dismissing runs the dismiss listener (unregister, alpha reset, keyboard hide) before the
        // toast and the ForwardFeedSuccessNotify broadcast carrying the returned bean.
        popupWindow.dismiss();
        PikApplication.getInstance().toast(mContext.getString(R.string.transpond_success));
        EventBus.getDefault().post(new ForwardFeedSuccessNotify(bean));
    }

    @Override
    public void onForwardError(Exception e) {

    }

    /**
     * Treats the keyboard as showing when the visible frame ends above the decor view's bottom;
     * any nonzero gap, such as a height of 1920 with a visible bottom of 1200, returns true.
     */
    private boolean isSoftShowing() {
        // 获取当前屏幕的高度
        int screenHeight = mContext.getWindow().getDecorView().getHeight();
        // 获取View可见区域的高度
        Rect rect = new Rect();
        mContext.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        if (screenHeight - rect.bottom != 0) {
            return true;
        }
        return false;
    }

    /**
     * Non-static so it can reach the outer mContext and tv_limit_num; building it is enough to
     * focus the box and attach the watcher, so the instance is not kept.
     */
    public class EditTextChangedListener {

        private EditText mEditText;

        public EditTextChangedListener(final EditText editText) {
            mEditText = editText;
            initListen();
        }

        private void initListen() {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mEditText.requestFocusFromTouch();
            mEditText.addTextChangedListener(new AtNameTextWatcher(mEditText, mContext, tv_limit_num));
        }
    }

    /**
     * Static, so it can be built without a TranspondView; the four-argument constructor takes the
     * request code passed to the friend picker.
     */
    public static class AtNameTextWatcher implements TextWatcher {

        private int mRequestCode = CODE_PERSON;
        String afterInput;// 输入后的字符
        String beforeInput;// 输入前的字符
        private Activity mActivity;
        private EditText mEditText;
        private TextView tv_limit_num;
        private Context mContext;

        public AtNameTextWatcher(EditText editText, Context context, @Nullable TextView textView, int requestCode) {
            mEditText = editText;
            mContext = context;
            tv_limit_num = textView;
            // The cast means context must be an Activity, or construction throws
            // ClassCastException.
            mActivity = (Activity) mContext;
            mRequestCode = requestCode;
        }

        public AtNameTextWatcher(EditText editText, Context context, @Nullable TextView textView) {
            this(editText, context, textView, CODE_PERSON);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot used by the later callbacks to tell a real edit from setText writing back
            // the same text.
            beforeInput = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("Lei", "start-->" + start);
            LogUtil.i("Lei", "before-->" + before);
            LogUtil.i("Lei", "count-->" + count);
            afterInput = s.toString();
            // Only insertions count, and the equality check skips the pass caused by
            // afterTextChanged's setText. Example: typing "@" at index 5 gives start 5 and count
            // 1, so substring(5, 6) is "@" and the picker opens with an empty prefix; pasting
            // "@ab" yields "@ab" and opens nothing.
            if (count > 0 && !mEditText.getText().toString().equals(beforeInput)) {
                String afterInputAdd = afterInput.substring(start, start + count);
                if (afterInputAdd.equals("@")) {
                    LogUtil.i("Lei", "@someone");
                    MyFansAndAttentionActivity.startMyFansAndAttentionActivity(mContext, "state_choose_attention_people", UserInfoData.getCurrentUid(), "", mRequestCode);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i("Lei", "et_transpond-->" + mEditText.getText().toString());
            LogUtil.i("Lei", "afterInput-->" + afterInput);
            LogUtil.i("Lei", "beforeInput-->" + beforeInput);

            // setText below re-enters this watcher. In that inner pass the text equals
            // beforeInput, so it takes the else branch and sets the count. The outer pass then overwrites
            // that value, so setTvLimitNum must stay after setText.
            if (s.length() > 0 && !mEditText.getText().toString().equals(beforeInput)) {
                // setText replaces the selection along with the text, which is why the cursor
                // index is saved before it and restored after it.
                SpannableStringBuilder spannableStringBuilder = ParseTextSpannableHelper.parseAtNameText(mEditText.getText());
                int index = mEditText.getSelectionStart(); // 获取当前光标位置，即文字修改处
                mEditText.setText(spannableStringBuilder);
                mEditText.setSelection(index); // 将光标设置到当前文字修改处
                setTvLimitNum(99 - s.length());
            } else {
                setTvLimitNum(99 - s.length());
            }
        }

        /**
         * Shows characters left out of 99, in red when negative; example: 104 characters shows -5
         * in red. A null label is ignored.
         */
        private void setTvLimitNum(int limitNum) {
            if (tv_limit_num != null) {
                if (limitNum < 0) {
                    tv_limit_num.setText(String.valueOf(limitNum));
                    tv_limit_num.setTextColor(Color.RED);
                } else {
                    tv_limit_num.setText(String.valueOf(limitNum));
                    tv_limit_num.setTextColor(mContext.getResources().getColor(R.color.pyk_text_color));
                }
            }
        }

        /**
         * Same keyboard test as the outer class, using the Activity cast from the constructor.
         */
        private boolean isSoftShowing() {
            // 获取当前屏幕的高度
            int screenHeight = mActivity.getWindow().getDecorView().getHeight();
            // 获取View可见区域的高度
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            if (screenHeight - rect.bottom != 0) {
                return true;
            }
            return false;
        }
    }
}
