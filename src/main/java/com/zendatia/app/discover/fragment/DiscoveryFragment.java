/*
 * Shows a paged grid of hot items fetched through DiscoverHttpApi and lets the user follow or
 * unfollow each one. initView inflates the layout, initFindViewById wires the refresh button, and
 * initData requests the current page. Its success callback stores the response and item list, then
 * initAdapter builds a fresh DiscoverAdapter that calls back into onAttention and onNoAttention.
 * The page counter, the last response and mList are shared state: the refresh button advances page
 * using the last response's total page count, and the follow handlers look up mList by adapter
 * position.
 */
package com.zendatia.app.discover.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendatia.app.R;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.discover.HttpDiscoverApi.DiscoverHttpApi;
import com.zendatia.app.discover.activity.SeekResultActivity;
import com.zendatia.app.discover.adapter.DiscoverAdapter;
import com.zendatia.app.discover.bean.HotipDiscrover;
import com.zendatia.app.login.view.LoginPopupWindow;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.RefreshLayout;

import java.util.List;

import org.xutils.http.RequestParams;

public class DiscoveryFragment extends BaseFragment implements DiscoverAdapter.RelationFollow {

    private View mDiscoveryView;
    private GridView mGrid_view;
    private RelativeLayout discover_layout_btn;
    private RefreshLayout discover_layout;
    private Button mbtn;
    /**
     * Items of the page currently shown; replaced on each successful load and read by position in
     * the follow handlers.
     */
    private List<HotipDiscrover.ResultBean.DatasBean> mList;
    private DiscoverAdapter mAdapter;
    /**
     * Last successful response; it stays null until the first load succeeds, which makes the
     * refresh button restart at page 1.
     */
    private HotipDiscrover hotipDiscrover;
    /**
     * 1-based page number sent with the next request.
     */
    private int page = 1;

    @Override
    public View initView(LayoutInflater inflater) {
        mDiscoveryView = inflater.inflate(R.layout.discover_fragment_layout, null);
        return mDiscoveryView;
    }

    @Override
    protected void initFindViewById(View view) {
        mGrid_view = (GridView) view.findViewById(R.id.discover_grid);
        discover_layout_btn = (RelativeLayout) view.findViewById(R.id.discover_layout_btn);
        mbtn = (Button) view.findViewById(R.id.discover_update);
        mbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through pages: with a total of 3, clicks request 1, 2, 3 and then wrap
                // back to 1; if no response has arrived yet, page 1 is requested again.
                try {
                    if (hotipDiscrover == null) {
                        page = 1;
                    } else {
                        if (page < hotipDiscrover.getResult().getTotalPage()) {
                            page++;
                        } else {
                            page = 1;
                        }
                    }
                    // Clearing the old adapter's data empties the grid while the next page loads;
                    // mAdapter is null before the first successful load.
                    if (mAdapter != null) {
                        mAdapter.deleteData();
                    }
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "前方检测到网络无法链接！", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void initData() {

        String token = UserInfoData.getUserToken();
        // Without a token no request is made and CodeReturn gets the fixed code 220102; the search
        // button listener below is then not set either.
        if (token == null) {
            CodeReturn.setReturnCode(220102, getActivity());
        } else {
            // The page number is sent as a string.
            RequestParams params = DiscoverHttpApi.RequestParamsHotipReqult(token, String.valueOf(page));
            DiscoverHttpApi.loadHotipData(params, new HttpSuccessResult<HotipDiscrover>() {
                @Override
                public void onSuccessResult(HotipDiscrover resultBeans) {
                    Log.d("pik", "热门ip 返回的数据：" + resultBeans.toString());
                    // Kept so the refresh button can read the total page count.
                    hotipDiscrover = resultBeans;
                    mList = resultBeans.getResult().getDatas();
                    // A new adapter is built for every page rather than the old one being updated.
                    initAdapter();
                }

                @Override
                public void onReturnCode(int returnCode) {
                    CodeReturn.setReturnCode(returnCode, getActivity());
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });

            // Set again on each load, replacing the earlier listener; it needs initFindViewById to
            // have run first, since discover_layout_btn is assigned there.
            discover_layout_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SeekResultActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    private void initAdapter() {
        mAdapter = new DiscoverAdapter(mList, getActivity());
        mGrid_view.setAdapter(mAdapter);
        // Registers this fragment as the follow listener, so taps on an item's button arrive in
        // onAttention and onNoAttention.
        mAdapter.setRelationFollow(this);
    }


    /**
     * Follows the item at position in mList; position must index the list behind the current
     * adapter.
     */
    @Override
    public void onAttention(int position, final DiscoverAdapter.ViewHolder holder) {

        String mTokeId = UserInfoData.getUserToken();

        // Three cases: no token passes code 220102 to CodeReturn, a token while logged in sends
        // the follow request, and a token while logged out shows the login popup.
        if (mTokeId == null) {
            CodeReturn.setReturnCode(220102, getActivity());
        } else if (UserInfoData.getIsLogin()) {

            RequestParams params = CircleHttpApi.RequestParamsPostFollowReqult(mTokeId, mList.get(position).getGid());
            CircleHttpApi.loadPostFollow(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean success) {
                    // The button is changed only once the server answers; a false result puts it
                    // back to the unfollowed look.
                    if (success) {
                        holder.mBtn.setText("已关注");
                        holder.mBtn.setBackgroundResource(R.drawable.corners_ashy_bg);
                        Toast.makeText(getActivity(), "关注成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.mBtn.setText("+关注");
                        holder.mBtn.setBackgroundResource(R.drawable.corners_blue_bg);
                    }
                }

                @Override
                public void onReturnCode(int returnCode) {
                    CodeReturn.setReturnCode(returnCode, getActivity());
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });
        } else {

            LoginPopupWindow loginPopupWindow = new LoginPopupWindow(getActivity());
            // The popup is centred over a view looked up in the hosting activity, so the fragment
            // must still be attached here.
            loginPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.discover_layout), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Mirrors onAttention: sends an unfollow request for the item's gid and, on a false result,
     * restores the followed look.
     */
    @Override
    public void onNoAttention(int position, final DiscoverAdapter.ViewHolder holder) {

        String mTokeId = UserInfoData.getUserToken();

        if (mTokeId == null) {
            CodeReturn.setReturnCode(220102, getActivity());
        } else if (UserInfoData.getIsLogin()) {

            RequestParams params = CircleHttpApi.RequestParamsDeleteFollowReqult(mTokeId, mList.get(position).getGid());
            CircleHttpApi.loadDeleteFollow(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean success) {
                    if (success) {
                        holder.mBtn.setText("+关注");
                        holder.mBtn.setBackgroundResource(R.drawable.corners_blue_bg);
                        Toast.makeText(getActivity(), "取消关注成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.mBtn.setText("已关注");
                        holder.mBtn.setBackgroundResource(R.drawable.corners_ashy_bg);
                    }
                }

                @Override
                public void onReturnCode(int returnCode) {
                    CodeReturn.setReturnCode(returnCode, getActivity());
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(getActivity());
                }
            });
        } else {

            LoginPopupWindow loginPopupWindow = new LoginPopupWindow(getActivity());
            loginPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.discover_layout), Gravity.CENTER, 0, 0);

        }
    }
}
