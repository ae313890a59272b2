/*
 * Renders one materials category as a titled grid with a "more" link. setMaterialsCategory stores
 * the category, theme id and statistics id, then initData picks a layout type from the category's
 * maximum count, trims the item list to fit, sets the grid's column count and wires item clicks to
 * a statistics event plus StartAnimationHelper. That one type value is shared by the trimmed list,
 * the adapter and the "more" screen, so it must be chosen before the list is built.
 */
package com.zendatia.app.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.information.activity.MaterialsCategoryMoreActivity;
import com.zendatia.app.information.adapter.MaterialsRowAdapter;
import com.zendatia.app.information.bean.MyThemeResult;
import com.zendatia.app.util.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文Item控件
 */
public class MaterialsCategoryItemView extends RelativeLayout implements View.OnClickListener {

	private MyThemeResult.ThemeBean.MaterialsCategoryBean materialsCategory;
	private String themeId;
	TextView tv_title;
	TextView tv_more;
	GridView gv;
	private List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> mList;
	private MaterialsRowAdapter mAdapter;
	/**
	 * Layout type: 1 means two columns of up to 4 items, 2 means four columns of up to 8. It stays
	 * null until initData runs.
	 */
	private Integer type;
	/**
	 * 当前页面统计id（建议大写）
	 */
	private String currentStatistics;

	public MaterialsCategoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaterialsCategoryItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.item_view_materials_category, this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_more = (TextView) findViewById(R.id.tv_more);
		gv = (GridView) findViewById(R.id.gv);
		tv_more.setOnClickListener(this);
	}


	public void setMaterialsCategory(MyThemeResult.ThemeBean.MaterialsCategoryBean materialsCategory, String themeId, String currentStatistics) {
		this.themeId = themeId;
		this.materialsCategory = materialsCategory;
		this.currentStatistics = currentStatistics;
		initData();
	}


	private void initData() {
		if (materialsCategory != null) {
			tv_title.setText(materialsCategory.getName());
			Integer maxNum = materialsCategory.getMaxNum();
			if (maxNum != null) {
				// Only an exact 4 or 8 is honoured; any other value, for example 6, falls back to
				// type 1.
				if (maxNum.equals(4)) {
					//最多显示4条
					type = 1;
				} else if (maxNum.equals(8)) {
					//最多显示8条
					type = 2;
				} else {
					//默认显示四条
					type = 1;
				}
			} else {
				//默认显示四条
				type = 1;
			}
			// Must run after type is set, because getShowMaterialsList reads type to choose its
			// cap.
			mList = getShowMaterialsList();
			if (type == 1) {
				gv.setNumColumns(2);
			} else if (type == 2) {
				gv.setNumColumns(4);
			}
			mAdapter = new MaterialsRowAdapter(getContext(), mList, type, themeId);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					StatisticsHelper.statistics(currentStatistics,
							"事件", materialsCategory.getName() + "做动画点击");
					// position indexes mList, the same list handed to the adapter, so grid cells
					// and list entries line up.
					MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean materials = mList.get(position);
					if (UserInfoData.getBaseInfo() != null) {
						UserInfoData.getCurrentUid();
					}
					StartAnimationHelper.startMakeAnimation(getContext(), true, themeId, materials.getId(), materials.getTitle());
				}
			});
			gv.setAdapter(mAdapter);
		}
	}



	/**
	 * 获取 比较好看的 需要显示的一行多少个数据
	 */
	private List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> getShowMaterialsList() {
		List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> materialses = new ArrayList<>();
		// Example: type 1 with 6 items gives min(6, 4) = 4, so the first four show; with 3 items
		// all three show. subList returns a view over the category's own list, not a copy, and a
		// null list yields an empty grid.
		int max = type == 1 ? 4 : 8;
		if (materialsCategory.getList() != null) {
			int maxNum = Math.min(materialsCategory.getList().size(), max);
			materialses = materialsCategory.getList().subList(0, maxNum);
		}
		return materialses;
	}

	@Override
	public void onClick(View v) {
		// Reads the category stored by setMaterialsCategory and passes the current layout type on
		// to the "more" screen.
		switch (v.getId()) {
			case R.id.tv_more:
				//查看更多
				MaterialsCategoryMoreActivity.startMaterialsCategoryActivity(getContext(), themeId, materialsCategory.getName(), materialsCategory.getType(), type);
				break;
		}
	}
}
