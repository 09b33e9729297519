/*
 * Backs the system-message ListView with an in-memory list of SystemMessageEntity rows. Each row
 * is built from layout_message_system, and recycled views are reused through a ViewHolder stored
 * as the view's tag. A row shows the time and title, plus a "more" line and label whenever the
 * message has a type. Content is rendered as HTML only for MESSAGE_CHANNEL messages.
 */
package com.zenvetia.message.ui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.SystemMessageEntity;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class SystemMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is zero until setMessages accepts a list.
	 */
	private List<SystemMessageEntity> messages = new ArrayList<>();

	public SystemMessageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Input that CollectionUtils.isEmpty reports as empty is ignored, so an existing list is never
	 * cleared here. The given list object replaces the current one only when the current list
	 * lacks at least one of its entries by equals; otherwise nothing refreshes.
	 */
	public void setMessages(List<SystemMessageEntity> messageEntities) {
		if (CollectionUtils.isEmpty(messageEntities)) {
			return;
		}
		if (!this.messages.containsAll(messageEntities)){
			this.messages = messageEntities;
			this.notifyDataSetChanged();
		}
	}

	@Override public int getCount() {
		return this.messages == null ? 0 : this.messages.size();
	}

	public SystemMessageEntity getMessage(int i) {
		return this.messages.get(i);
	}

	@Override public Object getItem(int i) {
		return getMessage(i);
	}

	@Override public long getItemId(int i) {
		// The position doubles as the id, so ids do not follow a message when the list is
		// replaced.
		return i;
	}

	@Override public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
		SystemMessageEntity msg = getMessage(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.layout_message_system, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch below sets text or visibility, because a recycled row still carries the
		// previous message's values.
		if (!TextUtils.isEmpty(msg.getModifyTime())) {
			holder.tvTime.setText(msg.getModifyTime());
		} else {
			holder.tvTime.setText("");
		}

		if (!TextUtils.isEmpty(msg.getTitle())) {
			holder.sysTitle.setVisibility(android.view.View.VISIBLE);
			holder.sysTitle.setText(msg.getTitle());
		} else {
			holder.sysTitle.setVisibility(android.view.View.GONE);
		}

	    String msgType = msg.getMessageType();

		// The "more" divider and label show for any non-empty type, including types the activity's
		// click handler answers only with a failure toast.
		if (!TextUtils.isEmpty(msgType)) {
			holder.sysMoreLine.setVisibility(android.view.View.VISIBLE);
			holder.sysMore.setVisibility(android.view.View.VISIBLE);
		} else {
			holder.sysMoreLine.setVisibility(android.view.View.GONE);
			holder.sysMore.setVisibility(android.view.View.GONE);
		}

		if (!TextUtils.isEmpty(msg.getContent())) {
			if ("MESSAGE_CHANNEL".equals(msgType)) {
				// The Html.fromHtml overload with a mode flag exists from API 24 (N); older
				// versions use the single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					holder.sysContent.setText(Html.fromHtml(msg.getContent(), Html.FROM_HTML_MODE_COMPACT));
				} else {
					holder.sysContent.setText(Html.fromHtml(msg.getContent()));
				}
			} else {
				holder.sysContent.setText(msg.getContent());
			}
		} else {
			holder.sysContent.setText("");
		}
		return convertView;
	}

	protected static class ViewHolder {

		@BindView(R.id.tv_time) TextView tvTime;
		@BindView(R.id.tv_sys_title) TextView sysTitle;
		@BindView(R.id.tv_sys_content) TextView sysContent;
		@BindView(R.id.tv_sys_more) TextView sysMore;
		@BindView(R.id.v_sys_more_line) android.view.View sysMoreLine;

		public ViewHolder(android.view.View view) {
			ButterKnife.bind(this, view);
		}
	}
}
