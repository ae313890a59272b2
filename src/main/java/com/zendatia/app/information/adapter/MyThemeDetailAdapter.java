/*
 * Shows one selected theme from a list: position 0 is a header holding a tag per theme and a
 * make-animation button, and each later position is one materials category of the selected theme,
 * drawn by MaterialsCategoryItemView. Tapping a tag calls initThemeList with that index, which
 * sets currentThemeIndex and calls notifyDataSetChanged, so getCount, getItemViewType and getView
 * all re-read the selection through getCurrentTheme. getItemViewType gives a category type 1 or 2
 * by its maxNum, so ListView recycles category views only among rows of the same kind.
 */
package com.zendatia.app.information.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.information.bean.MyThemeResult;
import com.zendatia.app.information.view.MaterialsCategoryItemView;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.view.XCFlowLayout;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.List;

public class MyThemeDetailAdapter extends BaseAdapter {
    private List<MyThemeResult.ThemeBean> mList;
    private Context mContext;
    private int currentThemeIndex;
    private static final int TYPE_HEADER = 0;
    private ViewGroup headerView;

    private String currentStatistics;
    public MyThemeDetailAdapter(Context context, List<MyThemeResult.ThemeBean> list, int index,String currentStatistics) {
        mContext = context;
        this.currentStatistics = currentStatistics;
        // Construction and tag taps both go through initThemeList, so list and index are always
        // set together.
        initThemeList(list, index);
    }

    public MyThemeDetailAdapter(Context context, List<MyThemeResult.ThemeBean> list,String currentStatistics) {
        this(context, list, 0,currentStatistics);
    }

    @Override
    public int getCount() {
        MyThemeResult.ThemeBean theme = getCurrentTheme();
        int subCount = 0;
        if (theme != null) {
            List<MyThemeResult.ThemeBean.MaterialsCategoryBean> materialsCategoryBeen = theme.getMaterialsListBeenArray();
            subCount = materialsCategoryBeen != null ? materialsCategoryBeen.size() : 0;
        }
        // One extra row for the header. Example: three categories give 4 rows; zero categories or
        // no theme give 0, so even the header is hidden.
        return subCount == 0 ? 0 : subCount + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:
                Holder holder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_materials_category_first_item, null);
                    holder = new Holder();
                    holder.xcFlowLayout = (XCFlowLayout) convertView.findViewById(R.id.xcf);
                    holder.tv_make_animation = (TextView) convertView.findViewById(R.id.tv_make_animation);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                headerView = (ViewGroup) convertView;
                // Tags are rebuilt on every header bind so selection colours follow
                // currentThemeIndex; clearing first keeps a recycled header from gaining
                // duplicates.
                holder.xcFlowLayout.removeAllViews();
                for (int i = 0; i < mList.size(); i++) {
                    MyThemeResult.ThemeBean themeBean = mList.get(i);
                    TextView tv = new TextView(mContext);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each tag gets a 10dp left margin and 5dp horizontal padding, converted to
                    // pixels for this screen.
                    int dipMargin = DensityUtil.dip2px(mContext, 10);
                    lp.setMargins(dipMargin, 0, 0, 0);
                    tv.setLayoutParams(lp);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    // The selected theme gets the selected background and text colour; all others
                    // get the plain ones.
                    if (i == currentThemeIndex) {
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_theme_tag_selected));
                        tv.setTextColor(0xFFFF4F52);
                    } else {
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_theme_tag));
                        tv.setTextColor(0xFF616161);
                    }
                    tv.setText(themeBean.getTheme_title());
                    int dipPadding = DensityUtil.dip2px(mContext, 5);
                    tv.setPadding(dipPadding, 0, dipPadding, 0);
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keeps the same list and changes only the index; the resulting
                            // notifyDataSetChanged rebinds the header and all category rows.
                            initThemeList(mList, finalI);
                        }
                    });
                    holder.xcFlowLayout.addView(tv);
                }

                holder.tv_make_animation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsHelper.statistics(currentStatistics,"事件","主题做动画点击");
                        String uid = "";
                        if (UserInfoData.getBaseInfo() != null) {
                            uid = UserInfoData.getCurrentUid();
                        }
                        // The current theme is read at click time rather than bind time, so the
                        // button follows the latest tag selection.
                        StartAnimationHelper.startMakeAnimation(mContext,
                                true,
                                getCurrentTheme().getTheme_id(),
                                "",
                                getCurrentTheme().getTheme_title()
                        );
                    }
                });
                break;
            case 1:
            case 2:///限制素材大小
                // Subtracts the header row to index the categories; position 3 maps to category 2.
                int realPosition = Math.max(0, position - 1);
                MyThemeResult.ThemeBean.MaterialsCategoryBean materialsCategoryBeen = getCurrentTheme().getMaterialsListBeenArray().get(realPosition);
                // Types 1 and 2 are only produced here, so a recycled convertView in this branch
                // is always a MaterialsCategoryItemView.
                if (convertView == null) {
                    convertView = new MaterialsCategoryItemView(mContext);
                }
                MaterialsCategoryItemView itemView1 = (MaterialsCategoryItemView) convertView;
                itemView1.setMaterialsCategory(materialsCategoryBeen , getCurrentTheme().getTheme_id(),currentStatistics);

                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Header plus two category kinds; ListView needs this to exceed the largest value
        // getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            MyThemeResult.ThemeBean.MaterialsCategoryBean materialsCategoryBean = getCurrentTheme().getMaterialsListBeenArray().get(position - 1);//因为用来显示主题用了一个type
            // A null maxNum or 4 gives type 1, 8 gives type 2, and any other value, such as 6,
            // falls back to type 1.
            if (materialsCategoryBean.getMaxNum() == null || materialsCategoryBean.getMaxNum().equals(4)) {
                return 1;
            } else {
                if (materialsCategoryBean.getMaxNum().equals(8)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }
    }

    //刷新主题的方法
    private void initThemeList(List<MyThemeResult.ThemeBean> list, int index) {
        mList = list;
        currentThemeIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Resets the selection to the first theme.
     */
    private void initThemeList(List<MyThemeResult.ThemeBean> list) {
        initThemeList(list, 0);
    }

    class Holder {
        XCFlowLayout xcFlowLayout;
        TextView tv_make_animation;
    }

    private MyThemeResult.ThemeBean getCurrentTheme() {
        // Returns null for a null or empty list, in which case getCount is 0 and no row is
        // requested; otherwise currentThemeIndex must be below the list size, since it is used
        // without a range check.
        return mList != null && !mList.isEmpty() ? mList.get(currentThemeIndex) : null;
    }

}
