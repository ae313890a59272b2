package com.zendatia.app.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.information.bean.MyThemeResult;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

//一行多个
public class MaterialsRowAdapter extends BaseAdapter {
    /**
     * The two type values accepted by the constructor, fixing layout and bar ratio for the whole
     * adapter.
     */
    public static final int TYPE_MAX_4 = 1;
    public static final int TYPE_MAX_8 = 2;
    private List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> materials;
    private Context mContext;
    private int type;
    private String themeId;

    public MaterialsRowAdapter(Context mContext, List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> materials, int type, String themeId) {
        this.materials = materials;
        this.mContext = mContext;
        this.type = type;
        this.themeId = themeId;
    }

    @Override
    public int getCount() {
        return materials.size();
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
        Holder holder;
        if (convertView == null) {
            if (type == TYPE_MAX_4) {
                convertView = View.inflate(mContext, R.layout.item_materials_row2, null);
            } else if (type == TYPE_MAX_8) {
                convertView = View.inflate(mContext, R.layout.item_materials_row4, null);
            }
            holder = new Holder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);

            // The listener needs an effectively final reference, and holder is assigned in both
            // branches, so a separate final copy is taken.
            final Holder finalHolder = holder;
            // size the bottom bar to a fixed aspect ratio once its width is known
            holder.ll_bottom.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Held per listener, so each inflated cell resizes once; afterwards onPreDraw
                // returns true and every frame draws normally.
                private boolean hasMeasure = false;

                @Override
                public boolean onPreDraw() {
                    if (!hasMeasure) {
                        int w = finalHolder.ll_bottom.getWidth();
                        int h = finalHolder.ll_bottom.getHeight();
                        // A 2:1 ratio is used when type matches neither constant.
                        int pixelW = 2;
                        int pixelH = 1;
                        if (type == TYPE_MAX_4) {
                            pixelW = 339;
                            pixelH = 63;
                        } else if (type == TYPE_MAX_8) {
                            pixelW = 158;
                            pixelH = 63;
                        }
                        // Float math keeps widths below pixelW from truncating to 0. Example:
                        // TYPE_MAX_4 with width 678 gives 678 / 339 * 63 = 126; TYPE_MAX_8 with
                        // width 316 gives 316 / 158 * 63 = 126.
                        int measureH = (int) (1.0f * w / pixelW * pixelH);
                        ViewGroup.LayoutParams layoutParams = finalHolder.ll_bottom.getLayoutParams();
                        // A width of 0 at the first pre-draw gives height 0, and hasMeasure then
                        // stops any later recomputation.
                        layoutParams.height = measureH;
                        finalHolder.ll_bottom.setLayoutParams(layoutParams);
                        hasMeasure = true;
                        // Skip this frame so the next one draws at the new height.
                        return false;
                    }
                    return true;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Content is rebound on every call, so a recycled cell shows the bean at its current
        // position.
        MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean bean = materials.get(position);
        MyImageLoaderHelper.Builder.create(mContext)
                .load(bean.getThumb())
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image)
                .target(holder.iv)
                .execute();

        holder.tv_title.setText(bean.getTitle());
        holder.tv_name.setText("@" + bean.getCopyright());
        return convertView;
    }

    class Holder {
        ImageView iv;
        TextView tv_title;
        TextView tv_name;
        LinearLayout ll_bottom;
    }
}
