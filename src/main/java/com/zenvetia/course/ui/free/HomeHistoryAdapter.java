/*
 * A list adapter that renders free-course entities as rows, each with a cover image, a lesson
 * name, a teacher line, and join and comment counts. Callers pass data through setListFreeCourse,
 * which copies it into the adapter's own list and triggers a redraw. getView then fills recycled
 * rows through a ViewHolder kept as the row's tag.
 */
package com.zenvetia.course.ui.free;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;

public class HomeHistoryAdapter extends BaseAdapter {

	/**
	 * Starts empty and is only cleared and refilled in place, so it is never null.
	 */
	private List<FreeCourseEntity> mList = new ArrayList<>();
	private LayoutInflater inflater;
	private Activity act;

	public HomeHistoryAdapter(Activity context) {
		this.act = context;
		this.inflater = LayoutInflater.from(act);
	}

	/**
	 * The argument must be non-null, since addAll rejects null. Its contents are copied, so later
	 * changes to the caller's list show only after another call.
	 */
	public void setListFreeCourse(List<FreeCourseEntity> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreeCourseEntity freeCourseEntity = (FreeCourseEntity) getItem(position);
		ViewHolder viewHolder;
		// A row is inflated and its views are looked up only once; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			// Passing no parent means the root's layout parameters from the XML are not applied.
			convertView = inflater.inflate(R.layout.item_free_course_list, null);
			viewHolder = new ViewHolder();
			viewHolder.historyHead = (ImageView) convertView
					.findViewById(R.id.item_history_head);
			viewHolder.historyName = (TextView) convertView
					.findViewById(R.id.item_history_course_name);
			viewHolder.historyTeacherName = (TextView) convertView
					.findViewById(R.id.item_history_jiangshi);
			viewHolder.historyJoinNum = (TextView) convertView
					.findViewById(R.id.item_history_join_in_num);
			viewHolder.historyCommentNum = (TextView) convertView
					.findViewById(R.id.item_history_comment_num);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (freeCourseEntity != null) {
			ImageLoad.with(act)
				.load(Uri.parse(freeCourseEntity.getImgUrl()))
				.setPlaceholderId(R.drawable.default_course_image).into(viewHolder.historyHead);
			// Concatenating with an empty string turns the count into text; an int passed straight
			// to setText would be read as a resource id.
			viewHolder.historyJoinNum
					.setText("" + freeCourseEntity.getPostSlaveCount());
			viewHolder.historyCommentNum
					.setText("" + freeCourseEntity.getPostReplyCount());

			viewHolder.historyName
					.setText(freeCourseEntity.getLessonName());
			// The teacher line is a label prefix followed by the operator and its detail,
			// separated by one space.
			viewHolder.historyTeacherName.setText("讲师:"
					+ freeCourseEntity.getClassOperator() + " "
					+ freeCourseEntity.getClassOperatorDetail());
		}

		return convertView;
	}

	/**
	 * Caches the five row views found once per inflated row.
	 */
	public class ViewHolder {
		ImageView historyHead;
		TextView historyName;
		TextView historyTeacherName;
		TextView historyJoinNum;
		TextView historyCommentNum;
	}
}
