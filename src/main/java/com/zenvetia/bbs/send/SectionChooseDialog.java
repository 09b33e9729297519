/*
 * Bottom-anchored dialog that shows SectionChooseAdapter in a list with Cancel and Done buttons.
 * Lists and the previous choice go straight to the adapter built in the constructor, so they can
 * be supplied before show. onCreate inflates the layout and finds the views, onStart attaches the
 * click handlers and the adapter, and Done dismisses the dialog and then hands the adapter's
 * current selection to the OnSelectListner.
 */
package com.zenvetia.bbs.send;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;

import java.util.List;

public class SectionChooseDialog extends Dialog implements View.OnClickListener {
	private Context context;

	@BindView(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu)
	ListView listView;
	@BindView(R.style.Base_V22_Theme_AppCompat)
	TextView tvCancel;
	@BindView(R.style.Base_V22_Theme_AppCompat_Light)
	TextView tvDone;

	private SectionChooseAdapter adapter;

	private OnSelectListner listner;

	public SectionChooseDialog(Context context) {
		super(context, R.style.shareDialogTheme);
		this.context = context;
		adapter = new SectionChooseAdapter(context);

		// Window features must be requested before content is set, which here happens later in
		// onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_section_select);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// Stretches the dialog across the screen width at the bottom.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		// Views are found here. onStart relies on them being non-null, and Dialog runs onCreate
		// before the first onStart.
		tvCancel = (TextView) findViewById(R.id.dialog_section_select_btn_cancel);
		tvDone = (TextView) findViewById(R.id.dialog_section_select_btn_done);
		listView = (ListView) findViewById(R.id.dialog_section_select_listview);
	}

	@Override
	protected void onStart() {
		super.onStart();
		tvCancel.setOnClickListener(this);
		tvDone.setOnClickListener(this);
		// The same adapter is reattached on each start, so the selection held in it survives
		// hiding and reshowing.
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_section_select_btn_cancel:
				dismiss();
				break;
			// The callback runs after dismiss, and the value is null if nothing was picked or the
			// pick was toggled off.
			case R.id.dialog_section_select_btn_done:
				dismiss();
				if(listner != null) listner.onSelect(adapter.getCurr());
				break;
		}
	}

	public void setSubList(List<ConcernedAlbumsEntity> subList) {
		if(adapter != null) adapter.setSubList(subList);
	}

	public void setAlbumList(List<Album> list) {
		if(adapter != null) adapter.setAlbumList(list);
	}

	public void setOnSelectListner(OnSelectListner listner) {
		this.listner = listner;
	}

	/**
	 * Pass the very instance found in the supplied lists, since the adapter compares selections by
	 * reference.
	 */
	public void setLastChose(Object lastChoseEntity) {
		if(adapter != null) adapter.setCurr(lastChoseEntity);
	}
}
