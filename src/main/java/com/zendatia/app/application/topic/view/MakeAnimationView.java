/*
 * Builds a vertical list of tappable rows from a list of entries, with a one-pixel gray line
 * between neighbouring rows. setContent rebuilds every row each time it is called and hides the
 * whole view when there is nothing to show. A tap reads the entry's link parameters and the
 * current user, then either fills an AnimationStartParam and starts an animation through
 * StartAnimationHelper, or hands the link to ItemClickHelper.
 */
package com.zendatia.app.application.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.videoplay.bean.AnimationStartParam;

import java.util.List;

public class MakeAnimationView extends LinearLayout {
    /**
     * Kept so addItem can tell whether a row is the last one, so setContent assigns it before
     * adding any rows.
     */
    private List<FeedBean.SpecialBean.MakeListBean> list;

    public MakeAnimationView(Context context) {
        super(context);
        init();
    }

    public MakeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Old rows are always removed first, so calling this again replaces the rows rather than
     * adding to them. For example, three entries give five children: row, line, row, line, row. A
     * null or empty list leaves no children and sets the view to GONE.
     */
    public void setContent(List<FeedBean.SpecialBean.MakeListBean> list) {
        this.list = list;
        removeAllViews();
        if (list != null && !list.isEmpty()) {
            setVisibility(VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                addItem(list.get(i), i);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void addItem(final FeedBean.SpecialBean.MakeListBean bean, int position) {
        // Inflated with attachToRoot false, so this layout's params are used but the view is only
        // added by the addView call below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_make_animation, this, false);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(bean.getTitle());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.statistics("SPECIAL_PAGE_DETAIL", "事件", "做动画点击");
                // These start as empty strings and are only overwritten when the entry has link
                // parameters, so the handlers below receive empty strings when it has none.
                String feedId = "";
                String animId = "";
                String activity = "";
                String activity_id = "";
                String activity_title = "";
                String title = "";
                String materialId = "";
                String themeId = "";
                String themeName = "";

                FeedBean.SpecialBean.MakeListBean.LinkParamBean link_param = bean.getLink_param();
                if (link_param != null) {
                    feedId = link_param.getFeedid();
                    animId = link_param.getAnimid();
                    activity = link_param.getActivity();
                    activity_id = link_param.getActivity_id();
                    activity_title = link_param.getActivity_title();
                    title = link_param.getTitle();
                    materialId = link_param.getMaterialId();
                    themeId = link_param.getThemeId();
                    themeName = link_param.getThemeName();
                }

                // Stays empty when no base user info is loaded.
                String gid = "";
                if (UserInfoData.getBaseInfo() != null) {
                    gid = UserInfoData.getCurrentUid();
                }

                // Only the exact link "StartFestivalDonghua" takes the animation path. Any other
                // link goes to the generic handler, which gets the feed, animation, activity and
                // title values but not the theme or material values.
                if (bean.getLink().equals("StartFestivalDonghua")) {
                    AnimationStartParam param = new AnimationStartParam();
                    param.getExtras().setActivity(activity);
                    param.getExtras().setActivity_id(activity_id);
                    param.getExtras().setActivity_title(activity_title);
                    // The feed id becomes the original id and the animation id becomes the script
                    // id.
                    param.setOriginal_id(feedId);
                    param.setScriptId(animId);

                    // 主题id
                    param.setThemeId(themeId);

                    // 模板id
                    param.setMaterialId(materialId);

                    // 主题名称
                    param.setThemeName(themeName);

                    param.setToken(UserInfoData.getUserToken());

                    param.setUserId(gid);

                    StartAnimationHelper.baseStartAnimation(getContext(), param);
                } else {
                    ItemClickHelper.handleTurnEvent(getContext(),
                            bean.getLink(), feedId, animId, activity, title);
                }
            }
        });
        addView(view);

        // Adds a separator after every row except the last, so no line ever follows the final row.
        if (position != list.size() - 1) {
            addSegment();
        }
    }

    private void addSegment() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.gray));
        // Full width and one pixel high.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(view);
    }
}
