/*
 * Base for feed detail fragments; its package-private abstract refresh can only be implemented by
 * subclasses in this same package.
 */
package com.zendatia.app.application.feed.fragment;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BaseFragment;

/*
 * 动态页面分为3中类型
 *
 * 1，普通动态详情页面
 * 2，转发动态详情页面，转发的动态可能为普通动态转发，或者专访转发。使用单独的协议
 * 3，专访动态详情页面
 *
 */
public abstract class FeedDetailFragment extends BaseFragment {

    abstract void refresh(FeedBean feed);
}
