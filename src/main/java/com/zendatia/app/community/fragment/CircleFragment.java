/*
 * Shows a list of feed items, first from the local NoSQL bucket "community" sorted newest first,
 * then from the server through CircleHttpApi.loadCircleList, whose result is passed to
 * PersonMessageDB.initCommunityDB and then to a newly built CircleAdapter. The fragment is the
 * adapter's LikeListener, so the like, favourite, delete and share actions of each row come back
 * here. Like and favourite results are written into the list item taken when the request was sent.
 * uploadDonghua runs a PublishHelper upload, shows its progress, offers a retry or cancel popup on
 * failure, and on success opens a share panel and reloads the list. initData must run before any
 * upload fails, because the failure callbacks show mPopupWindow, which initPopupwidnow builds.
 */
package com.zendatia.app.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.R;
import com.zendatia.app.application.CodeReturn;
import com.zendatia.app.application.UserInfoData;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.community.adapter.CircleAdapter;
import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.community.bean.CommunityLike;
import com.zendatia.app.community.bean.PublicBean;
import com.zendatia.app.data.HttpReturnResult;
import com.zendatia.app.data.bean.PublishReturnData;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.db.PersonMessageDB;
import com.zendatia.app.publish.PublishActivity;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.LikeListener;
import com.zendatia.app.util.NetworkManager;
import com.zendatia.app.util.TimeUtils;
import com.zendatia.app.view.RefreshLayout;
import com.zendatia.nosql.DataComparator;
import com.zendatia.nosql.NoSQL;
import com.zendatia.nosql.NoSQLEntity;
import com.zendatia.nosql.RetrievalCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CircleFragment extends BaseFragment implements LikeListener {
    private CircleList.CircleResultVo circleList;
    private CircleList.CircleResultVo mResultVo;
    private CircleList.CircleUserInfo mUserInfo;
    private RefreshLayout mRelayout;
    private View mCircleView;
    private ListView mListView;
    private TextView title_login, top_image,text_view_hint;
    /**
     * The list shown by the adapter; like and favourite callbacks index it by the row position, so
     * showData always sets it to the same list the adapter gets.
     */
    private List<CircleList.CircleResultVo> mResult = new ArrayList<>();
    private int page = 1;
    private CommunityLike communityLike = null;
    private int like_counts = 0;
    private CircleAdapter mAdapter;
    private String time = null;
    private String shareUrl = null;
    private String subject = null;
    private String shareImg = null;
    private String mContent = null;
    private RelativeLayout top_login;
    private String timestamp = null;

    private ProgressBar mProgressBar;
    private RelativeLayout progress_layout;
    /**
     * Set on publish success and read by the delayed share runnable 100 ms later, so it must
     * outlive the callback.
     */
    private String feed_id;
    private TextView progress_text_sum;


    @Override
    public View initView(LayoutInflater inflater) {
        mCircleView = inflater.inflate(R.layout.circle_fragment_layout, null);

        return mCircleView;
    }

    @Override
    protected void initFindViewById(View view) {
        top_image = (TextView) view.findViewById(R.id.top_image);
        title_login = (TextView) view.findViewById(R.id.title_login);
        top_login = (RelativeLayout) view.findViewById(R.id.top_login);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progress_layout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        text_view_hint = (TextView) view.findViewById(R.id.text_view_hint);
        progress_text_sum = (TextView) view.findViewById(R.id.progress_text_sum);

        // The publish button gets its text but is hidden at once, and nothing in this class makes
        // it visible again, so the click handler below only runs if other code shows the button.
        title_login.setText("发布");
        top_image.setText("圈儿");
        title_login.setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.list_refresh);
        mListView.setDivider(null);
        mRelayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh waits 1000 ms, then starts the load and stops the spinner as soon as
        // loadHttpDataList returns, not when the server answers.
        mRelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               mRelayout.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       loadHttpDataList();
                       mRelayout.setRefreshing(false);
                   }
               },1000);
            }
        });

        title_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), PublishActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // initDBList shows cached rows and schedules the network load; initPopupwidnow builds the
        // retry popup used by later upload failures.
        initDBList();
        initPopupwidnow();
    }

    private PopupWindow mPopupWindow;
    private View uploading_view;

    private void initPopupwidnow() {
        uploading_view = LayoutInflater.from(getActivity()).inflate(R.layout.uploading, null);
        // The popup covers the whole screen; its background is ARGB 0xB0000000, black at alpha 176
        // of 255, about 69 percent opaque.
        mPopupWindow = new PopupWindow(uploading_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout1 = (RelativeLayout) uploading_view.findViewById(R.id.uploading_fail_layout);
        TextView uploading_text_anew = (TextView) uploading_view.findViewById(R.id.uploading_text_anew);
        TextView uploading_text_cancel = (TextView) uploading_view.findViewById(R.id.uploading_text_cancel);

        //去除popupWindows框
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        uploading_view.setBackgroundDrawable(dw);
        // Cancel closes the popup, hides the progress row and tells PublishHelper to delete its
        // locally kept publish data, so no retry is possible afterwards.
        uploading_text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                progress_layout.setVisibility(View.GONE);
                PublishHelper.getInstance().delLocalData();
            }
        });
        // Retry first checks the network; when offline, only a toast appears and the popup stays
        // open so the user can try again.
        uploading_text_anew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetworkManager.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络连接失败，请重新连接网络！", Toast.LENGTH_SHORT).show();
                } else {
                    mPopupWindow.dismiss();
                    // Reuses the context stored by the earlier uploadDonghua call; the popup is
                    // only shown from that call's failure callbacks, so mContext is already set
                    // here.
                    uploadDonghua(mContext);
                }


            }
        });
    }

    private Context mContext;

    /**
     * Stores the context for a later retry, then starts the upload with two handlers: one for the
     * final result and one for progress.
     */
    public void uploadDonghua(Context context) {
        mContext = context;
        PublishHelper.getInstance().upload(new HttpReturnResult<PublishReturnData>() {

            @Override
            public void onSuccessResult(final PublishReturnData publishReturnData) {
                // The feed id of the new post is kept in a field so the delayed share runnable
                // below can read it.
                final PublicBean.ResultBean resultBean = publishReturnData.getResult();
                feed_id = resultBean.getFeed_id();
                Log.w("pik","发布动画时 需要返回的Feed_id："+feed_id);
                Log.w("pik", "UserInfoDate 需要返回的Feed_id："+feed_id);
                // Resets the page state and the pending share feed id in UserInfoData once the
                // publish has succeeded.
                UserInfoData.setPageState(false);
                UserInfoData.setShareFeedId(null);
                progress_layout.setVisibility(View.GONE);

                // After 100 ms it opens the share panel. For the long preview it uses the second
                // attachment when there is more than one, otherwise the cover: attachments [a, b,
                // c] give b, while [a] gives the cover. The nickname is empty when UserInfoData
                // has no base info. It then shows the spinner and reloads the list 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    ShareContentUtil.openUmengShareFeed(getActivity(),
                            feed_id,"http://share.circle-app.example/share",resultBean.getContent_cover(),
                            resultBean.getAttach_list().size()>1? resultBean.getAttach_list().get(1):
                                    resultBean.getContent_cover(),
                            UserInfoData.getBaseInfo() != null ? UserInfoData.getBaseInfo().getNickname() : "",
                            resultBean.getSubject(), resultBean.getContent());
                    mRelayout.setRefreshing(true);
                    mRelayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadHttpDataList();
                            mRelayout.setRefreshing(false);
                        }
                    },1000);
                    }
                },100);
            }

            @Override
            public void onReturnCode(int i, String s) {
                // A positive code offers the retry popup; zero or a negative code shows a toast
                // and hides the progress row without any retry, e.g. -1 gives "发布失败! code:=[-1]".
                if (i > 0) {
                    Log.w("pik", "发布动画时失败了：" + i + "/" + s);
                    mPopupWindow.showAtLocation(uploading_view, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(mActivity, "发布失败! code:=[" + Integer.toString(i) + "]", Toast.LENGTH_SHORT).show();
                    progress_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {

                Log.w("pik", "发布动画时失败了：网络错误");
                // A network error always offers the retry popup and leaves the progress row as it
                // was.
                mPopupWindow.showAtLocation(uploading_view, Gravity.CENTER, 0, 0);
            }
        }, new PublishHelper.UpProgressHandler() {

            @Override
            public void progress(String localPath, double v) {
                Log.d("pik", "上传进度：" + v);
                progress_layout.setVisibility(View.VISIBLE);
                // v is scaled to a whole percent and truncated by the cast, e.g. 0.456 becomes 45
                // and is shown as "45%".
                int p = (int) (v * 100);

                Log.d("pik", "progress:" + p);
                progress_text_sum.setText(p + "%");
                mProgressBar.setProgress(p);

            }
        });

    }


    private void loadHttpDataList() {

        // Without a user token no request is sent; code 220102 is passed to CodeReturn instead.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, getActivity());
        } else {
            TimeUtils utils = new TimeUtils();
            // The timestamp from TimeUtils.data() is stored in a field and sent with the feed
            // request.
            timestamp = utils.data();

            CircleHttpApi.loadCircleList("https://api.circle-app.example/feeds", UserInfoData.getUserToken(), timestamp,
                    new HttpSuccessResult<List<CircleList.CircleResultVo>>() {


                        @Override
                        public void onSuccessResult(List<CircleList.CircleResultVo> circleResultVos) {
                            //清空所有数据再存入圈儿数据
                            NoSQL.with(getActivity()).using(CircleList.class).bucketId("community").delete();

                            // After the bucket delete, an empty result shows the "no friends" hint
                            // text; any rows hide it again.
                            if (circleResultVos.size() == 0) {
                                text_view_hint.setVisibility(View.VISIBLE);
                                text_view_hint.setText("没有好友的圈儿无法直视( T﹏T )");
                            } else {
                                text_view_hint.setVisibility(View.GONE);
                            }

                            // The fresh list is passed to PersonMessageDB.initCommunityDB before
                            // showData replaces the adapter with one built on this list.
                            PersonMessageDB.initCommunityDB(circleResultVos, getActivity());
                            showData(circleResultVos);


                        }

                        @Override
                        public void onReturnCode(int code) {
                            // Server codes that are not a success, and HTTP errors below, are
                            // handed to CodeReturn, which reports them to the user.
                            CodeReturn.setReturnCode(code, getActivity());
                        }

                        @Override
                        public void onHttpError(Throwable throwable, boolean b) {
                            CodeReturn.setOnToastError(getActivity());
                        }
                    });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化数据库的数据
     */
    private void initDBList() {
        // Reads the cached CircleResultVo entries; the comparator returns -1 when the left item
        // has the larger timestamp, so timestamps 200 and 100 are listed as 200 first.
        NoSQL.with(getActivity()).using(CircleList.CircleResultVo.class).bucketId("community")
                .orderBy(new DataComparator<CircleList.CircleResultVo>() {
            @Override
            public int compare(NoSQLEntity<CircleList.CircleResultVo> lhs, NoSQLEntity<CircleList.CircleResultVo> rhs) {
                return lhs.getData().timestamp > rhs.getData().timestamp ? -1 : (lhs.getData().timestamp < rhs.getData().timestamp) ? 1 : 0;
            }
        })
                .retrieve(new RetrievalCallback<CircleList.CircleResultVo>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<CircleList.CircleResultVo>> noSQLEntities) {
                // An empty cache leaves the list as it is, but the network load below is scheduled
                // in both cases.
                if (noSQLEntities.size() != 0) {
                    List<CircleList.CircleResultVo> list = new ArrayList<CircleList.CircleResultVo>();
                    for (int k = 0; k < noSQLEntities.size(); k++) {
                        list.add(noSQLEntities.get(k).getData());
                    }
                    showData(list);
                }
                        // The spinner is shown at once and the server load starts 1000 ms later,
                        // then the spinner is stopped.
                        mRelayout.setRefreshing(true);
                        mRelayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHttpDataList();
                        mRelayout.setRefreshing(false);
                    }
                },1000);
            }
        });


    }

    /*
    显示数据到列表上
     */
    private void showData(List<CircleList.CircleResultVo> result) {
        // A new adapter is built on each call instead of notifying the old one. Because it gets
        // the same list object as mResult, positions reported by the adapter index mResult
        // correctly.
        mResult = result;
        mAdapter = new CircleAdapter(getActivity(), result, true);
        mAdapter.setmLikeListener(this);
        mListView.setAdapter(mAdapter);

    }


    @Override
    public void onDeleteFeed(String feed_id) {
        // On success only a toast appears; the row stays in mResult and on screen until the list
        // is next loaded.
        RequestParams params = CircleHttpApi.RequestParamsDeleteFeed("https://api.circle-app.example/feeds", feed_id);
        CircleHttpApi.loadDeleteFeed(params, new HttpSuccessResult<Boolean>() {

            @Override
            public void onSuccessResult(Boolean aBoolean) {
                if (aBoolean) {
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReturnCode(int code) {
                CodeReturn.setReturnCode(code, getActivity());
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                CodeReturn.setOnToastError(getActivity());

            }
        });
    }

    /*
    点赞监听器的回调
  */
    @Override
    public void onLikeListener(String feed_id, String author_id, boolean isLike, final int like_pisition) {
        RequestParams params;
        // Without a token neither branch runs and code 220102 goes to CodeReturn.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, getActivity());
        } else if (isLike) {
            final CircleList.CircleResultVo likeItem = mResult.get(like_pisition);
            params = CircleHttpApi.RequestParamsDeleteLikeReqult("https://api.circle-app.example/feeds/like", feed_id, UserInfoData.getUserToken(), likeItem.getUid());

            CircleHttpApi.loadDeleteLike(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    if (aBoolean) {
                        // The item taken when the request was sent is updated, even if the list
                        // was reloaded meanwhile.
                        int like_count = likeItem.getLike_count();
                        // The count is taken from the captured item and lowered by one, e.g. 5
                        // becomes 4. The flag is cleared and the adapter is redrawn. A false
                        // result changes nothing.
                        like_counts = like_count - 1;
                        likeItem.setLike_count(like_counts);
                        likeItem.setIs_like(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, getActivity());
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });
        } else if (!isLike) {
            final CircleList.CircleResultVo likeItem = mResult.get(like_pisition);
            params = CircleHttpApi.RequestParamsPostReqult("https://api.circle-app.example/feeds/like", feed_id, author_id, UserInfoData.getUserToken());
            CircleHttpApi.loadPostLike(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    if (aBoolean) {
                        int like_count = likeItem.getLike_count();
                        // The count is raised by one, e.g. 5 becomes 6, and the row is marked as
                        // liked before the adapter is redrawn.
                        like_counts = like_count + 1;
                        likeItem.setLike_count(like_counts);
                        likeItem.setIs_like(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, getActivity());
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });

        }

    }

    /*
    收藏的回调
     */

    @Override
    public void onFeedsFav(String feed_id, boolean isFva, final int position) {
        RequestParams params;
        // Favourites follow the same pattern as likes: no token reports 220102, and a true isFva
        // means the item is already a favourite and the request removes it.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, getActivity());
        } else if (isFva) {
            final CircleList.CircleResultVo favItem = mResult.get(position);
            params = CircleHttpApi.RequestParamsDeleteReqult("https://api.circle-app.example/feeds/fav", feed_id, UserInfoData.getUserToken());
            CircleHttpApi.loadDeleteFeedsFav(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    if (aBoolean) {
                        Toast.makeText(getActivity(), "取消收藏！", Toast.LENGTH_SHORT).show();
                        // Only the captured item's flag changes here; the toast reports the
                        // outcome. A false result shows the failure toast and leaves the flag as
                        // it was.
                        favItem.setIs_fav(false);
                    } else {
                        Toast.makeText(getActivity(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, getActivity());
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });
        } else if (!isFva) {
            // Adds the feed as a favourite; the captured item is updated only when the server
            // returns true.
            final CircleList.CircleResultVo favItem = mResult.get(position);
            params = CircleHttpApi.RequestParamsCollectPersonReqult("https://api.circle-app.example/feeds/fav", feed_id, UserInfoData.getUserToken());
            CircleHttpApi.loadPostFeedsFav(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    if (aBoolean) {
                        Toast.makeText(getActivity(), "收藏成功！", Toast.LENGTH_SHORT).show();
                        favItem.setIs_fav(true);
                    } else {
                        Toast.makeText(getActivity(), "收藏失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, getActivity());
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });
        }

    }

    //进行分享
    @Override
    public void onSharePaste(final String feedId, final String priviewUrl, final String longPriviewUrl, final String nickName, final String title, final String content) {

        // Sharing uses the fixed share page address together with the preview images and texts the
        // adapter supplies.
        ShareContentUtil.openUmengShareFeed(getActivity(), feedId,"http://share.circle-app.example/share",
                priviewUrl, longPriviewUrl, nickName, title, content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
