/*
 * Binds a list of string-keyed maps to list rows. A row layout is inflated only when no recycled
 * view is given; its child views are found by tags equal to the item's map keys and cached in a
 * map stored as the row's tag. Each getView call fills the cached views from the current item
 * according to each view's type. It then picks the row background from the values stored by the
 * setters, which take effect only when rows are next bound.
 */
package com.dornetec.nx5syz.view.prefer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBindAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mDataList;
    private int itemLayout;// 资源文件的id
    private int itemBg = -1;// 条目的资源文件id
    /**
     * Integer.MAX_VALUE means no alternating colors are set, so that exact color value cannot be
     * used as an alternating color.
     */
    private int backgroundMixColor = Integer.MAX_VALUE;
    private int backgroundMixColor2 = Integer.MAX_VALUE;
    /**
     * -1 never equals a position, so no row is highlighted until setItemBackground is called.
     */
    private int backgroundIndex = -1;
    private int defaultcolor = -1;
    private int defaultId = -1;
    private int backgroudColor;

    public DataBindAdapter(Context context, List<Map<String, Object>> list,
                           int itemLayout) {
        mContext = context;
        mDataList = list;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }// 返回 动态数组中对象的个数

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }// 返回 指定位置的条目

    @Override
    public long getItemId(int position) {
        return position;
    }// 返回 在 列表中的位置

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated and scanned; recycled rows keep their cached views.
        if (convertView == null) {
            Map<String, Object> holder = new HashMap<String, Object>();
            convertView = LayoutInflater.from(mContext).inflate(itemLayout,
                    null);
            // The keys of the item bound when the row is created decide which views are cached;
            // keys with no matching tag in the layout are skipped.
            for (String key : mDataList.get(position).keySet()) {

                View view = convertView.findViewWithTag(key);// 通过Tag查找控件
                if (view != null) {
                    holder.put(key, view);
                }
            }
            convertView.setTag(holder);
        }
        Map<String, Object> holder = (Map<String, Object>) convertView.getTag();
        Map<String, Object> item = mDataList.get(position);
        for (String key : holder.keySet()) {

            View view = (View) holder.get(key);
            // ToggleButton is a TextView subclass, so it must be tested first or it would get text
            // instead of a checked state.
            if (view instanceof ToggleButton) {
                // The value for a toggle key must be a Boolean.
                boolean isCheck = (Boolean) item.get(key);

                ((ToggleButton) view).setChecked(isCheck);

            } else if (view instanceof TextView) {
                if (item.get(key) != null) {

                    ((TextView) view).setText(item.get(key).toString());
                }
            } else if (view instanceof ImageView) {
                Object o = item.get(key);
                if (o instanceof Drawable) {
                    ((ImageView) view).setImageDrawable((Drawable) o);
                } else if (o instanceof Integer) {
                    int resouceId = (Integer) item.get(key);

                    ((ImageView) view).setImageResource(resouceId);

                } else if (o instanceof String) {
                    // 字符串形式的图片暂不处理
                }

            }

        }

        // The background steps run in order and each later one overrides the earlier. For example,
        // with alternating colors and index 3 selected, row 3 gets the selected color and row 2
        // gets the even color, unless a default color is set.
        if (itemBg >= 0) {
            convertView.setBackgroundResource(itemBg);
        }

        if (backgroundMixColor != Integer.MAX_VALUE) {
            if (position % 2 == 0) {

                convertView.setBackgroundColor(backgroundMixColor);

            } else {
                convertView.setBackgroundColor(backgroundMixColor2);
            }
        }
        // -1 is opaque white, so passing white as the default color acts the same as passing no
        // default color.
        if (defaultcolor != -1) {
            convertView.setBackgroundColor(defaultcolor);
        }
        if (backgroundIndex == position) {
            convertView.setBackgroundColor(backgroudColor);
        }

        return convertView;
    }

    /**
     * 设置两个交替的背景颜色,偶数项使用第一个颜色,奇数项使用第二个颜色
     *
     * @param color  偶数项的背景颜色
     * @param color2 奇数项的背景颜色
     */
    public void setMixBackgroundColor(int color, int color2) {
        this.backgroundMixColor = color;
        this.backgroundMixColor2 = color2;
    }

    /**
     * 获取每一项的背景资源id
     *
     * @return 背景资源id
     */
    public int getItemBg() {
        return itemBg;
    }

    /**
     * 主要应用在，当点击某一项时，该项变成点击的颜色，其他的项颜色都是默认的颜色
     *
     * @param index        点击的位置
     * @param color        点击的颜色
     * @param defaultcolor 其他项默认的颜色值
     */
    public void setItemBackground(int index, int color, int defaultcolor) {
        this.backgroudColor = color;
        this.backgroundIndex = index;
        this.defaultcolor = defaultcolor;
    }

    /**
     * 设置每一项的背景资源
     *
     * @param resId 背景资源id
     */
    public void setItemBg(int resId) {
        this.itemBg = resId;
    }

    public void setImageDefault(int defaultresource) {
        this.defaultId = defaultresource;
    }
}
