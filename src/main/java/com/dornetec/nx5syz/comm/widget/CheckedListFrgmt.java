/*
 * Shows a list of strings in a dialog fragment with no title bar, each row with a check box.
 * getInstance creates the CheckedListFrgmt_ subclass, sets the style and stores the list. initView
 * then gives the list to the adapter once the views are bound. The adapter keeps each position's
 * checked state in its own map, so recycled rows show the state of the item they now display. Both
 * Cancel and OK close the dialog.
 */
package com.dornetec.nx5syz.comm.widget;

import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dornetec.nx5syz.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.widegt_checked_list_frgmt)
public class CheckedListFrgmt extends DialogFragment {
	
	@ViewById ListView lv;
	
	private List<String> itemList;
	
	@ViewById View dividerV;

	public static CheckedListFrgmt getInstance(List<String> itemList) {
		CheckedListFrgmt frag = new CheckedListFrgmt_();
		frag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// Stored in a plain field that initView reads when it builds the adapter.
		frag.itemList = itemList;
		return frag;
	}
	
	/**
	 * dividerV is bound only after the fragment's view is created, so call this after that point.
	 */
	public CheckedListFrgmt setTitleDivider(int color) {
		dividerV.setBackgroundColor(color);
		return this;
	}
	
	@AfterViews
	void initView() {
		lv.setAdapter(new Adp(itemList));
	}
	
	private class Adp extends ArrayAdapter<String> {
		/**
		 * Keyed by list position. A position with no entry reads as false, so every row starts
		 * unchecked.
		 */
		private final SparseBooleanArray checked = new SparseBooleanArray();

		public Adp(List<String> objects) {
			super(getActivity(), 0, 0, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckedListItem itemView;
			// Reuses recycled rows: init rewrites the text, and the check box takes the state kept
			// for the new position.
			if (convertView==null) {
				itemView = CheckedListItem.getInstance(getContext());
			} else {
				itemView = (CheckedListItem) convertView;
			}
			itemView.init(getItem(position));
			// A final copy of the position, so the listener below records changes under this row's
			// position.
			final int p = position;
			// Removes the previous listener before setChecked. Otherwise a recycled row would
			// write the new state under its old position. For example, a row moving from position
			// 3 to 10 would store 3 → false.
			itemView.cb.setOnCheckedChangeListener(null);
			itemView.cb.setChecked(checked.get(p));
			itemView.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checked.put(p, isChecked);
				}
			});
			return itemView;
		}
	}
	
	@Click(R.id.btnCancel)
	void onCancel() {
		dismiss();
	}
	
	@Click(R.id.btnOk)
	void onOk() {
		dismiss();
	}
}
