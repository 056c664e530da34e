/*
 * Wraps an AlertDialog in a custom widget_alert_dialog view that holds a title, content text, a
 * progress bar, two buttons and a content frame. A static build constructs the object and then
 * runs init, which inflates the view and fills in the texts. The list variant stores the items
 * before init, so init swaps the frame's contents for a ListView. In that list each row reports
 * its index and text to OnItemClick and then closes the dialog. show, dismiss and the button
 * getters all act on the dialog and view built by init.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;

import java.util.List;

public class AlertDlg {
	private AlertDialog dlg;

	private String title, content;

	private Mode mode = Mode.Text;

	private OnItemClick itemClick;

	private View progressBar;

	private View contentV;

	private FrameLayout contentFL;

	private LayoutInflater inf;

	private ListView lv;

	private boolean autoDismiss = true;

	private List<String> itemArr;
	
	public enum Mode {
		Text, Radio, Checkbox
	}

	public static AlertDlg build(Context con, String title, String content) {
		AlertDlg d = new AlertDlg(con, title, content);
		d.init();
		return d;
	}

	/**
	 * itemArr must be set before init, because init checks it to decide whether to build the list.
	 * The content text is "", so the text area is empty.
	 */
	public static AlertDlg build(Context con, String title, List<String> itemArr) {
		AlertDlg d = new AlertDlg(con, title, "");
		d.itemArr = itemArr;
		d.init();
		return d;
	}

	private Context con;

	private AlertDlg(Context con, String title, String content) {
		this.title = title;
		this.content = content;
		this.con = con;
	}

	public AlertDlg setMode(Mode mode) {
		this.mode = mode;
		return this;
	}

	public AlertDlg setOnItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
		return this;
	}
	
	/**
	 * contentV exists only after init, so this works on any instance returned by build.
	 */
	public void setContent(String text) {
		((TextView) contentV.findViewById(R.id.content_tv)).setText(text);
	}

	private void init() {
		dlg = new AlertDialog.Builder(con).create();
		inf = LayoutInflater.from(con);
		contentV = inf.inflate(R.layout.widget_alert_dialog, null, false);
		((TextView) contentV.findViewById(R.id.titleTV)).setText(title);
		((TextView) contentV.findViewById(R.id.content_tv)).setText(content);
		progressBar = contentV.findViewById(R.id.progressBar);
		contentFL = (FrameLayout) contentV.findViewById(R.id.contentFL);

		if (itemArr != null)
			initListView();
		// Passes zero spacing on all four sides, so the custom view fills the dialog.
		dlg.setView(contentV, 0, 0, 0, 0);
	}

	private void initListView() {
		// Clears whatever the layout put in contentFL, so the list is the frame's only child.
		contentFL.removeAllViews();
		lv = new ListView(con);
		lv.setAdapter(new TextAdp());
		lv.setBackgroundColor(Color.RED);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		contentFL.addView(lv, lp);
	}

	public void show() {
		dlg.show();
	}

	public void dismiss() {
		dlg.dismiss();
	}
	
	/**
	 * Looks the button up on every call. This class attaches no listener to it, so callers set its
	 * click handling themselves.
	 */
	public Button getLeftBtn() {
		return (Button) contentV.findViewById(R.id.btnCancel);
	}
	
	public Button getRightBtn() {
		return (Button) contentV.findViewById(R.id.btnOk);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden progress bar also gives up its space.
	 */
	public void showLoading(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public interface OnItemClick {
		public void onClick(int index, String text);
	}

	private class TextAdp extends ArrayAdapter<String> {
		public TextAdp() {
			// The adapter is backed by itemArr. The resource ids are 0 because getView inflates
			// its own row layout.
			super(con, 0, 0, itemArr);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates widget_alertdlg_text_item only
			// for new rows.
			if (convertView == null) {
				convertView = inf.inflate(R.layout.widget_alertdlg_text_item,
						null, false);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(getItem(position));
			// Creates a new listener on every bind, so a recycled row reports the position it
			// shows now. For example, with ["A","B","C"], tapping the third row calls onClick(2,
			// "C").
			convertView.setOnClickListener(new ListItemClick(position,
					getItem(position)));
			return convertView;
		}
	}

	private class RadioAdp extends TextAdp {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inf.inflate(R.layout.widegt_popup_list_radio_item,
						null, false);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(getItem(position));
			convertView.setOnClickListener(new ListItemClick(position,
					getItem(position)));
			return convertView;
		}
	}

	private class ListItemClick implements View.OnClickListener {
		String text;

		int index;

		ListItemClick(int index, String text) {
			this.text = text;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (itemClick != null)
				itemClick.onClick(index, text);
			// Closes the dialog after the callback, and also when no callback is set.
			dismiss();
		}
	}
}
