/*
 * A LinearLayout that stores text items, each with an icon resource id, in an in-memory list
 * through addItem. The list keeps insertion order and accepts duplicates.
 */
package com.dornetec.nx5syz.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 为文本加上Action的列表UI
 */
public class TextActionList extends LinearLayout {

    public interface OnItemClick {
        void onItemClick(int pos, String text, View v);
    }

    private List<Item> itemList = new ArrayList<Item>();

    public TextActionList(Context context) {
        super(context);
    }

    public TextActionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加一条Item
     * 
     * @param text
     *            item的文本
     * @param iconRes
     *            icon的资源id(不显示则为0)
     */
    public void addItem(String text, int iconRes) {
        Item i = new Item();
        i.text = text;
        i.iconRes = iconRes;
        // Stores the item only; no view is added to the layout here.
        itemList.add(i);
    }

    private View createItemView() {
        return null;
    }

    private static class Item {
        String text;
        /**
         * Zero means the item shows no icon.
         */
        int iconRes;// icon res
    }

}
