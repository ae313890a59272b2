/*
 * Shows the signed-in user's own animations in a swipe-menu list with pull-down refresh, where a
 * row can be played, retitled or deleted. initView caches the views, and initDataFragment then
 * wires the listeners, builds one reusable title-edit popup and schedules the first load 100 ms
 * later. loadHttpData fetches up to 500 rows with the user token and either builds the adapter
 * around the returned list or refills the adapter's list, which mList refers to. Menu button 0
 * opens the popup through openPopWindow, which records the row in editItem for the confirm button,
 * and button 1 deletes the row after a confirm dialog.
 */
package com.zendatia.app.me.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.adapter.CartoonAdapter;
import com.zendatia.app.me.bean.MyAnim;
import com.zendatia.app.me.view.swipemenulistview.SwipeMenu;
import com.zendatia.app.me.view.swipemenulistview.SwipeMenuCreator;
import com.zendatia.app.me.view.swipemenulistview.SwipeMenuItem;
import com.zendatia.app.me.view.swipemenulistview.SwipeMenuListView;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.videoplay.bean.AnimationStartParam;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.swipy.MySwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

/**
 * 我的动画页
 */
public class MyAnimationFragment extends BaseFragment {
    private View mMyAnimation;
    private SwipeMenuListView swipeMenuListView;
    private MySwipyRefreshLayout swipyRefreshLayout;
    private CartoonAdapter mAdapter;
    /**
     * Offset sent with every request; nothing in this class changes it, so each refresh reloads
     * the same window from the first row.
     */
    private String start = "0";//执行数据起始位置
    /**
     * Page size sent as a string with start, so one request asks for at most 500 rows.
     */
    private int length = 500;//总数
    /**
     * After the first successful load this is the same list the adapter shows, so position-based
     * lookups in the click handlers match the visible rows.
     */
    private List<MyAnim.ResultBean> mList;
    /**
     * Row being retitled; openPopWindow sets it and the popup's confirm button reads it, so
     * confirm must only be reachable after openPopWindow has run.
     */
    private MyAnim.ResultBean editItem;
    private PopupWindow popupWindow;
    private View editView;
    private EditText et_title;
    private TeamEngine teamEngine;
    private TextView text_hint;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent; the root is returned to BaseFragment, which places it.
        mMyAnimation = inflater.inflate(R.layout.fragment_my_animation, null);
        swipeMenuListView = (SwipeMenuListView) mMyAnimation.findViewById(R.id.listView);
        swipyRefreshLayout = (MySwipyRefreshLayout) mMyAnimation.findViewById(R.id.srl);
        text_hint = (TextView) mMyAnimation.findViewById(R.id.text_hint);
        return mMyAnimation;
    }

    @Override
    protected void initFindViewById(View rootView) {

    }

    @Override
    public void initDataFragment() {

        teamEngine = BeanFactory.getFactory().getInstance(TeamEngine.class);

        // Only downward pull is enabled, and the listener below ignores any other direction.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {//下拉刷新
                    loadHttpData();
                }

            }
        });
        // The spinner and first load are posted 100 ms later rather than run here, so they happen
        // after this setup has finished and the view has been queued for layout.
        swipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                loadHttpData();
            }
        }, 100);

        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // A horizontal row swipe would otherwise also be tracked by the refresh layout, so
                // pull-to-refresh is off for the length of the swipe and turned back on when it
                // ends.
                swipyRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                swipyRefreshLayout.setEnabled(true);
            }
        });

        // Items are added in order, so the amber 135 dp "edit title" button is menu index 0 and
        // the red 80 dp "delete" button is index 1, matching the switch in the menu click
        // listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // 创建修改项
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // 设置背景
                openItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0xc5, 0x00)));
                // 设置宽度 默认为dp
                openItem.setWidth(CommonUtil.dip2px(getActivity(), 135));
                // 设置标题
                openItem.setTitle("修改标题");
                // 设置样式
                openItem.setTitleSize(18);
                // 设置颜色
                openItem.setTitleColor(Color.WHITE);
                // 添加这个入菜单
                menu.addMenuItem(openItem);

                // 创建删除项
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // 设置背景
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x00)));
                // 设置大小
                deleteItem.setWidth(CommonUtil.dip2px(getActivity(), 80));
                // 设置标题
                deleteItem.setTitle("删除");
                // 设置样式
                deleteItem.setTitleSize(18);
                // 设置颜色
                deleteItem.setTitleColor(Color.WHITE);
                // 添加这个入菜单
                menu.addMenuItem(deleteItem);
            }
        };

        swipeMenuListView.setMenuCreator(creator);

        swipeMenuListView.setSwipeDirection(1);

        swipeMenuListView.setCloseInterpolator(new BounceInterpolator());

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        //点击“修改标题”
                        openPopWindow(position);
                        break;
                    case 1:
                        //点击“删除”
                        final MyAnim.ResultBean deleteItem = mList.get(position);
                        final NormalDialog dialog = new NormalDialog(MyAnimationFragment.this.getActivity(), "",
                                MyAnimationFragment.this.getActivity().getResources().getString(R.string.dialog_tip_delete_anim),
                                PikApplication.getInstance().getString(R.string.pickerview_submit),
                                PikApplication.getInstance().getString(R.string.pickerview_cancel));
                        dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                            @Override
                            public void onPositive() {
                                //点击确定
                                teamEngine.deleteAnim(getActivity(), deleteItem.getId(), new HttpCommonCallBack() {
                                    @Override
                                    public void onResponse(Object obj) {
                                        // Runs only after the server confirms; on error the row
                                        // stays and the failure is only printed.
                                        mList.remove(deleteItem);
                                        mAdapter.notifyDataSetChanged();
                                        PikApplication.getInstance().toast("删除成功");
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                // The dialog closes as soon as the request is sent, without
                                // waiting for the reply.
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegative() {
                                //点击取消
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                }
                return false;
            }
        });

        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the start request for the tapped row: current user id, the row id as
                // script id, and the row's activity fields as extras, then hands it to
                // StartAnimationHelper.
                AnimationStartParam animationStartParam = new AnimationStartParam();
                animationStartParam.setUserId(UserInfoData.getCurrentUid());
                animationStartParam.setScriptId(mList.get(position).getId());
                AnimationStartParam.Extras extras = new AnimationStartParam.Extras();
                extras.setActivity(mList.get(position).getActivity());
                extras.setActivity_id(mList.get(position).getActivity_id());
                extras.setActivity_title(mList.get(position).getActivity_title());
                animationStartParam.setExtras(extras);
                StartAnimationHelper.baseStartAnimation(getActivity(), animationStartParam);
            }
        });

        // The edit view and popup are built once here and reused for every row; openPopWindow only
        // refills the text and editItem.
        editView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_cartoon_edit_title, null);
        et_title = (EditText) editView.findViewById(R.id.et_title);
        TextView tv_negative = (TextView) editView.findViewById(R.id.tv_negative);
        TextView tv_positive = (TextView) editView.findViewById(R.id.tv_positive);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyAnim.ResultBean item = editItem;
                final String animId = item.getId();
                final String title = et_title.getText().toString();
                // An empty title is rejected with a toast and the popup stays open.
                if (TextUtils.isEmpty(title)) {
                    PikApplication.getInstance().toast("请输入标题！");
                } else {
                    // The limit counts Java chars, so a 20-char title is sent while a 21-char one
                    // only gets a toast and leaves the popup open for editing.
                    if (title.length() <= 20) {
                        teamEngine.updateAnimTitle(getActivity(), animId, title, new HttpCommonCallBack() {
                            @Override
                            public void onResponse(Object obj) {
                                // Both the row and the text are taken when the request is sent.
                                item.setTitle(title);
                                mAdapter.notifyDataSetChanged();
                                PikApplication.getInstance().toast("修改标题成功");
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
                        // The popup closes right after the request is sent; the row text changes
                        // only once onResponse arrives.
                        popupWindow.dismiss();
                    } else {
                        PikApplication.getInstance().toast("最多可输入20个字符");
                    }
                }
            }
        });
        popupWindow = new PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set alongside outside-touchable, so taps outside
        // the popup reach the interceptor below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable lets the EditText inside the popup receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it and is consumed so it does not fall
                // through to the list.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Keyboard hiding is posted 100 ms after the dismiss instead of running inside the
                // callback.
                PikApplication.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("MyAnimation", "popupWindow键盘收起");
                        CommonUtil.KeyBoardCancel(getActivity());
                    }
                }, 100L);

                // Sets the activity window alpha back to 1 (fully opaque) each time the popup
                // closes, whichever way it was dismissed.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 数据访问
     */
    private void loadHttpData() {
        // Without a token no request is made; a fixed return code is passed to CodeReturn, and the
        // refresh spinner started by the delayed first load is not turned off here.
        if (UserInfoData.getUserToken()==null){
            CodeReturn.setReturnCode(220102,getActivity());
            return;
        }

        HttpMeApi.loadAnimMy(UserInfoData.getUserToken(), start, String.valueOf(length), new HttpSuccessResult<List<MyAnim.ResultBean>>() {
            @Override
            public void onSuccessResult(List<MyAnim.ResultBean> data) {
                Log.d("pik", "我的动画返回的数据：" + data.toString());
                //如果数据更新删除了Item项，而之前已经展开了menu,这时就要设置一下菜单不打开的状态
                // An empty result shows the hint text in place of the list.
                if (data.size() == 0) {
                    text_hint.setVisibility(View.VISIBLE);
                    text_hint.setText("快去做动画让这里热闹一下吧<(￣︶￣)>");
                } else {
                    text_hint.setVisibility(View.GONE);
                }

                // The first success adopts the returned list as mList and builds the adapter
                // around it; later successes reuse that adapter.
                if (mAdapter == null) {
                    mList = data;
                    mAdapter = new CartoonAdapter(mList, getActivity());
                    swipeMenuListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // mList is the adapter's own list, so it is refilled in place and the rows
                    // and mList stay one list.
                    mAdapter.clearList();
                    mAdapter.addList(data);
                    mAdapter.notifyDataSetChanged();
                }
                //数据处理完成后，将“刷新”退出
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReturnCode(int code) {
                // On a server code or network failure the empty-list hint is hidden and CodeReturn
                // shows the message; the rows already on screen are kept.
                text_hint.setVisibility(View.GONE);
                CodeReturn.setReturnCode(code, getActivity());
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                text_hint.setVisibility(View.GONE);
                CodeReturn.setOnToastError(getActivity());
                swipyRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openPopWindow(int position) {
        // Centered with a 280 px upward offset, leaving room below for the soft keyboard.
        popupWindow.showAtLocation(editView, Gravity.CENTER, 0, -280);
        CommonUtil.dimBehind(popupWindow);
        // The keyboard is requested 100 ms later, after the popup has been shown, so et_title can
        // take focus.
        PikApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftKeyboard(getActivity(), et_title);
            }
        }, 100L);
        //光标的位置
        editItem = mList.get(position);
        String oldTitle = editItem.getTitle();
        et_title.setText(oldTitle);
        if (!TextUtils.isEmpty(oldTitle)) {
            // Puts the cursor after the last character of the old title; an empty or null title
            // leaves the cursor where setText put it.
            et_title.setSelection(oldTitle.length());
        }
    }


}
