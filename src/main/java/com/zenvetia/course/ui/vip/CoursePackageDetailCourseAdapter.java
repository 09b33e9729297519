/*
 * Supplies an ExpandableListView with one group row per ModuleEntity and one child row per
 * CourseEntity; a module's courses are looked up in the map by its module ID as a string.
 * getGroupView and getChildView inflate or reuse a row, keep its view holder in the view tag, and
 * pass it to updateGroupView or updateChildView to fill text, status styling, button visibility
 * and margins. A keyword set through updateKeyword highlights its first match in group titles on
 * the next bind. The package name read from the launching Activity's intent in the constructor
 * goes to the courseware dialog opened from a child row.
 */
package com.zenvetia.course.ui.vip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.dao.ModuleEntity;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.tencent.stat.StatService;

import java.util.List;
import java.util.Map;

class CoursePackageDetailCourseAdapter extends BaseExpandableListAdapter {
    /**
     * The order of this list defines group positions, and each entry's module ID selects its
     * children in mMap.
     */
    private List<ModuleEntity> mGroupDatas;
    /**
     * Keys are module IDs in decimal string form; a module with no entry shows zero children.
     */
    private Map<String,List<CourseEntity>> mMap;
    /**
     * Kept as an Activity because the constructor reads its intent and the click handlers check
     * that it is alive before showing dialogs.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    //搜索关键字
    private String mKeyword;
    /**
     * Stays null unless the launching intent carries a CoursePackageEntity under "packageDetail"
     * with a non-empty name; only the download dialog receives it.
     */
    private String packageName;

    static class GroupViewHolder {
        @BindView(R.id.course_detail_explistview_tv_num)
        TextView tv_num;
        @BindView(R.id.course_detail_explistview_tv_title)
        TextView tv_title;
        @BindView(R.id.course_detail_explistview_iv_indicator)
        ImageView iv_indicator;

        GroupViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }

    static class ChildViewHolder {
        @BindView(R.id.course_detail_explistview_childitem_tv_title)
        TextView tv_title;
        @BindView(R.id.course_detail_explistview_childitem_tv_lessonstate)
        TextView tv_lessonState;
        @BindView(R.id.course_detail_explistview_childitem_tv_time)
        TextView tv_time;
        @BindView(R.id.course_detail_explistview_childitem_tv_isattend)
        TextView tv_isAttend;
        @BindView(R.id.course_detail_explistview_childitem_red_first)
        View redLine;
        @BindView(R.id.course_detail_explistview_childitem_ll_homework)
        LinearLayout btn_homework;
        @BindView(R.id.course_detail_explistview_childitem_ll_download)
        LinearLayout btn_download;

        ChildViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }

    /**
     * The list and map are stored as given, so later edits by the caller change what the adapter
     * reports.
     */
    CoursePackageDetailCourseAdapter(Activity context,
                                            List<ModuleEntity> groupDatas,
                                            Map<String,List<CourseEntity>> map){
        this.mContext = context;
        this.mGroupDatas = groupDatas;
        this.mMap = map;
        mInflater = LayoutInflater.from(context);
        // Must run after mContext is set, since it reads the Activity's intent.
        getPackageName();
    }

    @Override
    public int getGroupCount() {
        return mGroupDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CourseEntity> entities = getCourseEntityList(groupPosition);
        // A module whose ID has no map entry yields 0 children rather than failing.
        return (entities != null) ? entities.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CourseEntity> entities = getCourseEntityList(groupPosition);
        // Returns null for a module with no map entry; an out-of-range childPosition still throws
        // from the list.
        return (entities != null) ? entities.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Both IDs are plain positions that change when items move, which is why hasStableIds
        // reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // The row is inflated without attaching it to the parent, because the list adds it itself;
        // the holder goes into the tag so a reused row skips the ID lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_detail_course_explistview_groupitem, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Set on every bind, not only at inflation, because a recycled row may come from a group
        // in the other expanded state.
        if (isExpanded) {
            holder.iv_indicator.setBackgroundResource(R.drawable.explistview_indicator_up);
        } else {
            holder.iv_indicator.setBackgroundResource(R.drawable.explistview_indicator_down);
        }

        updateGroupView(holder, groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_detail_course_explistview_childitem, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        updateChildView(holder, groupPosition, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list delivers child clicks for all of them.
        return true;
    }

    /**
     * 更新搜索关键字
     * @param keyword
     */
    void updateKeyword(String keyword){
        // Only stores the value; the highlight appears when group rows are next bound. A null or
        // empty keyword removes it, because updateGroupView resets the title text first.
        mKeyword = keyword;
    }
    private void getPackageName(){
        // Reads the extra as a Parcelable CoursePackageEntity; a missing extra or empty name
        // leaves packageName null.
        CoursePackageEntity packageEntry = mContext.getIntent().getParcelableExtra("packageDetail");
        if(packageEntry !=null && !TextUtils.isEmpty(packageEntry.getPackageName())){
            packageName = packageEntry.getPackageName();
        }else {
            return;
        }
    }

    private List<CourseEntity> getCourseEntityList(int groupPosition) {
        // Example: module ID 12 gives key "12". A groupPosition outside mGroupDatas throws here.
        int moduleId = mGroupDatas.get(groupPosition).getModuleId();

        return mMap.get("" + moduleId);
    }

    private void updateGroupView(GroupViewHolder holder, int groupPosition) {
        // A position past the current list size leaves the row as it was last bound.
        if (mGroupDatas.size() <= groupPosition) {
            return;
        }

        // Numbers are 1-based, so groupPosition 0 shows "1".
        String num = String.valueOf(groupPosition+1);
        holder.tv_num.setText(num);
        holder.tv_title.setText(mGroupDatas.get(groupPosition).getModuleName());

        // Must follow setText, because updateColor reads the plain title back from the view.
        updateColor(holder.tv_title);
    }

    private void updateColor(TextView targetView) {
        if(mKeyword==null || mKeyword.equals("")){
            return;
        }
        // Only the first match is highlighted, and the match is case-sensitive. Example: title
        // "Unit 3 Grammar" with keyword "Grammar" gives start 7 and end 14.
        int start = targetView.getText().toString().indexOf(mKeyword);
        int end = start + mKeyword.length();
        // end is computed before this check but used only when start is 0 or more.
        if(start < 0){
            return;
        }
        // Rebuilt from the plain string, so any earlier span is dropped before the red one is
        // applied to [start, end).
        SpannableStringBuilder style = new SpannableStringBuilder(targetView.getText().toString());
        style.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(mContext.getResources(),R.color.zenvetia_red,null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(style);
    }

    private void updateChildView(final ChildViewHolder holder, int groupPosition, int childPosition) {
        // Returns early if the module has no list or the entry is null; the row then keeps
        // whatever an earlier bind set.
        List<CourseEntity> entities = getCourseEntityList(groupPosition);
        CourseEntity entity = null;
        if (entities != null) {
            entity = entities.get(childPosition);
        }

        if (entity == null) {
            return;
        }

        // Writes display labels onto the entity itself before it is handed to the dialogs:
        // childPosition 2 in a 5-course module gets "共5节" and "第3节".
        entity.setTatolNumber("共" + entities.size() + "节");
        entity.setNowNumber("第" + (childPosition + 1) + "节");
        // The separator between the number and the course name depends on the live provider: "."
        // for talk-fun, none for gensee, "、" for ixtavan.
        if("talk-fun".equals(entity.getLiveProvider())) {
            // Every branch passes the 1-based lesson number and the prefixed name to the
            // expListView_child_title format; an unknown or null provider falls to the unprefixed
            // form.
            holder.tv_title.setText(mContext.getString(R.string.expListView_child_title,(childPosition + 1),"."+entity.getCourseName()));
        }else if("gensee".equals(entity.getLiveProvider())){
            holder.tv_title.setText(mContext.getString(R.string.expListView_child_title, (childPosition + 1),entity.getCourseName()));
        }else if("ixtavan".equals(entity.getLiveProvider())){
            holder.tv_title.setText(mContext.getString(R.string.expListView_child_title, (childPosition + 1),"、"+entity.getCourseName()));
        }else {
            holder.tv_title.setText(mContext.getString(R.string.expListView_child_title, (childPosition + 1),entity.getCourseName()));
        }

        String attendClassDate = entity.getAttendClassDate();
        // Date and time are combined through the expListView_child_time format.
        holder.tv_time.setText(mContext.getString(R.string.expListView_child_time,attendClassDate, entity.getAttendClassTime()));

        // INVISIBLE keeps the line's space in the layout, unlike GONE. Both branches set
        // visibility because rows are recycled across positions.
        if (childPosition == 0) {
            holder.redLine.setVisibility(View.INVISIBLE);
        } else {
            holder.redLine.setVisibility(View.VISIBLE);
        }

        int courseLiveStatus = entity.getCourseLiveStatus();
        // Both helpers switch on the same status value: one styles the status badge, the other
        // sets the attendance text.
        updateLessonStatus(holder, courseLiveStatus);
        updateCourseLiveStatus(holder, entity, courseLiveStatus);
        // Download is shown when the course has attachments, and also at status 4 even with none.
        // Example: status 4 with 0 attachments still shows the button.
        if (entity.getAttachments().size() == 0 && entity.getCourseLiveStatus()!=4) {
            holder.btn_download.setVisibility(View.GONE);
        } else {
            holder.btn_download.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(entity.getHomeWorkId())) {
            holder.btn_homework.setVisibility(View.GONE);
            // The cast requires the download button's parent to be a RelativeLayout. With no
            // homework button its start margin is 0; otherwise it is 75 dp, converted to pixels by
            // Utils.dip2px. Both branches set it because holders are reused.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.btn_download.getLayoutParams();
            param.setMarginStart(0);
            holder.btn_download.setLayoutParams(param);
        } else {
            holder.btn_homework.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.btn_download.getLayoutParams();
            param.setMarginStart((int) Utils.dip2px(mContext, 75.0f));
            holder.btn_download.setLayoutParams(param);
        }
        // When neither button is visible, tv_time gets a 30 px bottom margin (setMargins takes
        // pixels). Otherwise all four margins return to 0, which also resets rows reused from the
        // other case.
        if (holder.btn_download.getVisibility() == View.GONE && holder.btn_homework.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.tv_time.getLayoutParams();
            param.setMargins(0, 0, 0, 30);
            holder.tv_time.setLayoutParams(param);
        }else{
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.tv_time.getLayoutParams();
            param.setMargins(0, 0, 0, 0);
            holder.tv_time.setLayoutParams(param);
        }
        // Listeners are replaced on every bind, so a recycled row opens dialogs for its current
        // course rather than the one it first showed.
        final CourseEntity finalEntity = entity;
        holder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when Utils.isActivityAlive reports the Activity as gone.
                if (!Utils.isActivityAlive(mContext)) {
                    return;
                }
                // The custom event is recorded before the dialog opens; packageName may be null at
                // this point.
                StatService.trackCustomEvent(mContext, "lessonlist-download");
                //礼包的download
                CoursewareDialog coursewareDialog = new CoursewareDialog(mContext, R.style.shareDialogTheme, finalEntity,packageName);
                coursewareDialog.show();
            }
        });

        holder.btn_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isActivityAlive(mContext)) {
                    return;
                }
                // This dialog receives the course but not the package name.
                HomeworkDialog homeworkDialog = new HomeworkDialog(mContext, R.style.shareDialogTheme, finalEntity);//礼包内homework
                homeworkDialog.show();
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setLines(final TextView tv){
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(tv.getLineCount() > 2) {
                    String disPlay = tv.getText().toString();
                    int length = tv.getText().length();
                    int position = tv.getLayout().getLineEnd(0);
                    int secondBegin = tv.getLayout().getLineStart(1);
                    String first = disPlay.substring(0, position);
                    String second = disPlay.substring(secondBegin, secondBegin + position / 2 - 2);
                    String third = "…" + disPlay.substring(length - position / 2 + 2, length);
                    tv.setText(first + second + third);
                }
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * 更新视图-录播直播状态
     * @param holder
     * @param status
     */
    private void updateLessonStatus(ChildViewHolder holder, int status){
        // Statuses 2 and 3 share the recording style. Values outside 0 to 4 leave the badge as it
        // was last bound.
        switch (status) {
            case 0:
                holder.tv_lessonState.setBackgroundResource(R.drawable.course_detail_explistview_childitem_rightnow);
                holder.tv_lessonState.setText(R.string.course_rightNow);
                holder.tv_lessonState.setTextColor(ContextCompat.getColor(mContext, R.color.course_detail_explistview_childitem_rightnow));
                break;
            case 1:
                holder.tv_lessonState.setBackgroundResource(R.drawable.course_detail_explistview_childitem_onliving);
                holder.tv_lessonState.setText(R.string.course_living);
                holder.tv_lessonState.setTextColor(ContextCompat.getColor(mContext, R.color.zenvetia_red));
                break;
            case 2:
            case 3:
                holder.tv_lessonState.setBackgroundResource(R.drawable.course_detail_explistview_childitem_recording);
                holder.tv_lessonState.setText(R.string.course_recording);
                holder.tv_lessonState.setTextColor(ContextCompat.getColor(mContext, R.color.course_detail_explistview_childitem_recording));
                break;
            case 4:
                holder.tv_lessonState.setBackgroundResource(R.drawable.course_detail_explistview_childitem_recorded);
                holder.tv_lessonState.setText(R.string.course_recorded);
                holder.tv_lessonState.setTextColor(ContextCompat.getColor(mContext, R.color.course_detail_explistview_childitem_recorded));
                break;
            default:
                break;
        }
    }

    /**
     * 更新视图-是否出勤
     * @param holder
     * @param status
     */
    private void updateCourseLiveStatus(ChildViewHolder holder, CourseEntity entity, int status){
        // Statuses 0 and 1 clear the attendance text without changing its color. Statuses 2 to 4
        // show "已出勤" or "未出勤" from getIsAttend, each with its own color.
        switch (status) {
            case 0:
                holder.tv_isAttend.setText("");
                break;
            case 1:
                holder.tv_isAttend.setText("");
                break;
            case 2:
            case 3:
            case 4:
                boolean isAttend = entity.getIsAttend();
                if (isAttend){
                    holder.tv_isAttend.setText("已出勤");
                    holder.tv_isAttend.setTextColor(ContextCompat.getColor(mContext, R.color.content_light));
                }else {
                    holder.tv_isAttend.setText("未出勤");
                    holder.tv_isAttend.setTextColor(ContextCompat.getColor(mContext, R.color.course_red));
                }
                break;
            default:
                break;
        }
    }

}
