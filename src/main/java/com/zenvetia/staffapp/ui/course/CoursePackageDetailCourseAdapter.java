/*
 * Supplies an ExpandableListView with modules as groups and each module's courses as children,
 * which it finds in a map keyed by the module id as a string. Row views are reused through holders
 * stored in the view tag. A group row shows its 1-based number, its title with the keyword marked
 * in red, and an expand indicator. A child row shows the course's lesson number, title, time,
 * lesson state and attendance. Its download and homework buttons open dialogs, and the margins
 * change with which buttons are visible. The package id is read once from the activity's intent,
 * when the adapter is built.
 */
package com.zenvetia.staffapp.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.dao.ModuleEntity;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.List;
import java.util.Map;

class CoursePackageDetailCourseAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<ModuleEntity> modules;
    /**
     * Keys are module ids in text form, so module 7 is found under "7". A module with no entry has
     * no children.
     */
    private Map<String, List<CourseEntity>> coursesByModule;
    /**
     * When this is null or empty, no title is marked.
     */
    private String keyword;
    /**
     * Stays null when the intent has no "packageDetail" extra or that extra's id is empty. A null
     * id is still passed to the courseware dialog.
     */
    private String packageId;

    CoursePackageDetailCourseAdapter(Activity activity, List<ModuleEntity> modules, Map<String, List<CourseEntity>> coursesByModule) {
        this.activity = activity;
        this.modules = modules;
        this.coursesByModule = coursesByModule;
        inflater = LayoutInflater.from(activity);
        // Must run after activity is set, because it reads the activity's intent.
        this.loadPackageId();
    }

    @Override
    public int getGroupCount() {
        return modules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CourseEntity> courses = getCoursesForModule(groupPosition);
        // A module with no entry in the map counts as zero children and does not fail.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return modules.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CourseEntity> courses = getCoursesForModule(groupPosition);
        // Returns null for a module with no list. A position past the list's end throws from
        // List.get.
        return courses == null ? null : courses.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids start again at 0 in every group, so an id names a child only together with its
        // group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Only a new row inflates the layout and runs the view lookups. A reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_package_detail_group_item, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The icon is set on every call, because a reused row may still show the other state.
        if (isExpanded) {
            groupViewHolder.iv_indicator.setBackgroundResource(R.drawable.icon_spread);
        } else {
            groupViewHolder.iv_indicator.setBackgroundResource(R.drawable.icon_ranking_off);
        }
        bindGroupView(groupViewHolder, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_package_detail_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        bindChildView(childViewHolder, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Does not refresh the list. The new keyword appears only in rows bound after this call.
     */
    void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private void loadPackageId() {
        Intent intent = activity.getIntent();
        CoursePackageEntity packageEntity = intent.getParcelableExtra("packageDetail");
        if (packageEntity != null && !TextUtils.isEmpty(packageEntity.getPackageId())) {
            this.packageId = packageEntity.getPackageId();
        }
    }

    private List<CourseEntity> getCoursesForModule(int groupPosition) {
        int moduleId = modules.get(groupPosition).getModuleId();
        // The string joining turns module id 12 into "12", the form of the map's keys.
        return coursesByModule.get("" + moduleId);
    }

    private void bindGroupView(GroupViewHolder groupViewHolder, int groupPosition) {
        if (modules.size() > groupPosition) {
            // The number shown is 1-based, so position 0 shows "1".
            String num = String.valueOf(groupPosition + 1);
            groupViewHolder.tv_num.setText(num);
            groupViewHolder.tv_title.setText(modules.get(groupPosition).getModuleName());
            highlightKeyword(groupViewHolder.tv_title);
        }
    }

    /**
     * Marks only the first match, and the match is case-sensitive. For example, with title "Java
     * Basics" and keyword "Bas", index is 5 and len is 8, so the characters at 5 to 7 turn red.
     */
    private void highlightKeyword(TextView textView) {
        if (keyword == null || keyword.equals("")) {
            return;
        }
        int index = textView.getText().toString().indexOf(keyword);
        int len = keyword.length() + index;
        if (index >= 0) {
            // The builder starts from the plain text, so any spans the view held before are lost.
            SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
            style.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(activity.getResources(), R.color.red, null)),
                    index, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        }
    }

    private void bindChildView(ChildViewHolder childViewHolder, int groupPosition, final int childPosition) {
        List<CourseEntity> child = getCoursesForModule(groupPosition);
        CourseEntity course = null;
        if (child != null) {
            course = child.get(childPosition);
        }
        if (course != null) {
            // These calls change the shared course object on every bind. The third of five courses
            // gets a note holding the total 5 and a summary holding the lesson number 3.
            course.setCourseNote("共" + child.size() + "节");
            course.setSummary("第" + (childPosition + 1) + "节");
            // These three subtitle values each use a different separator; any other value, or
            // none, gets the title without one.
            if("talk-fun".equals(((CourseEntity)course).getCourseSubtitle())){
                childViewHolder.tv_title.setText(activity.getString(R.string.module_title, childPosition+1, "."+((CourseEntity)course).getTeacherIcon()));
            }else if("gensee".equals(((CourseEntity)course).getCourseSubtitle())){
                childViewHolder.tv_title.setText(activity.getString(R.string.module_title, childPosition+1, ((CourseEntity)course).getTeacherIcon()));
            }else if("ixtavan".equals(((CourseEntity)course).getCourseSubtitle())){
                childViewHolder.tv_title.setText(activity.getString(R.string.module_title, childPosition+1, "、"+((CourseEntity)course).getTeacherIcon()));
            }else {
                childViewHolder.tv_title.setText(activity.getString(R.string.module_title, childPosition+1, ((CourseEntity)course).getTeacherIcon()));
            }

            String courseName = course.getCourseName();
            // The course_time format takes the course name and the course icon field as its two
            // arguments.
            childViewHolder.tv_time.setText(activity.getString(R.string.course_time, courseName, course.getCourseIcon()));

            // Only the first child of each module hides the line. Both branches are set because a
            // reused row may carry the other visibility.
            if (childPosition == 0) {
                childViewHolder.redLine.setVisibility(View.INVISIBLE);
            } else {
                childViewHolder.redLine.setVisibility(View.VISIBLE);
            }
            // The lesson count is read as a state code from 0 to 4. Any other value leaves the
            // state and attendance views as they were last bound.
            int lessonState = course.getLessonCount();
            setLessonState(childViewHolder, lessonState);
            setAttendState(childViewHolder, course, lessonState);

            // Download is hidden only when there are no attachments and the state is not 4. An
            // ended course with no attachments still shows the button.
            if (course.getAttachments().size() == 0 && course.getLessonCount() != 4) {
                childViewHolder.btn_download.setVisibility(View.GONE);
            } else {
                childViewHolder.btn_download.setVisibility(View.VISIBLE);
            }

            //判断是否有作业
            if (TextUtils.isEmpty(course.getRemark())) {
                childViewHolder.btn_homework.setVisibility(View.GONE);
                // Download's start margin is 0 without homework and 75dp with it. Both branches
                // set the margin because holders are reused.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childViewHolder.btn_download.getLayoutParams();
                lp.setMarginStart(0);
                childViewHolder.btn_download.setLayoutParams(lp);
            } else {
                childViewHolder.btn_homework.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childViewHolder.btn_download.getLayoutParams();
                lp.setMarginStart((int) Utils.dpToPx(activity, 75));
                childViewHolder.btn_download.setLayoutParams(lp);
            }

            //如果课件和作业都没有 调整时间的位置
            if (childViewHolder.btn_download.getVisibility() == View.GONE && childViewHolder.btn_homework.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) childViewHolder.tv_time.getLayoutParams();
                // setMargins takes pixels, so the bottom gap of 30 does not scale with screen
                // density. The other branch resets it to 0 for reused rows.
                textLp.setMargins(0, 0, 0, 30);
                childViewHolder.tv_time.setLayoutParams(textLp);
            } else {
                RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) childViewHolder.tv_time.getLayoutParams();
                textLp.setMargins(0, 0, 0, 0);
                childViewHolder.tv_time.setLayoutParams(textLp);
            }

            // A final copy lets the listeners below capture this course. The listeners are
            // replaced on each bind, so a reused row always opens its current course.
            final CourseEntity finalCourse = course;
            childViewHolder.btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Two analytics events are logged before the dialog opens with the course and
                    // the package id, which may be null.
                    StatService.trackCustomEvent(activity, "lessonlist-download");
                    UserActionStatisticUtil.recordAction(activity, "download_file", "vipclassdetailpage", -1);
                    CoursewareDialog dialog = new CoursewareDialog(activity, R.style.FullHeightDialog, finalCourse, packageId);
                    dialog.show();
                }
            });

            childViewHolder.btn_homework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs one analytics event, then shows the course's homework in a full-height
                    // dialog.
                    UserActionStatisticUtil.recordAction(activity, "click_assignment", "vipclassdetailpage", -1);
                    HomeworkDialog dialog = new HomeworkDialog(activity, R.style.FullHeightDialog, finalCourse);
                    dialog.show();
                }
            });
        }
    }

    /**
     * States 2 and 3 look the same. Any value outside 0 to 4 changes nothing.
     */
    private void setLessonState(ChildViewHolder childViewHolder, int lessonState) {
        switch (lessonState) {
            case 1:
                childViewHolder.tv_lessonState.setBackgroundResource(R.drawable.course_state_ing);
                childViewHolder.tv_lessonState.setText(R.string.ing);
                childViewHolder.tv_lessonState.setTextColor(ContextCompat.getColor(activity, R.color.red));
                break;
            case 2:
                childViewHolder.tv_lessonState.setBackgroundResource(R.drawable.course_state_location);
                childViewHolder.tv_lessonState.setText(R.string.location);
                childViewHolder.tv_lessonState.setTextColor(ContextCompat.getColor(activity, R.color.dark_orange));
                break;
            case 3:
                childViewHolder.tv_lessonState.setBackgroundResource(R.drawable.course_state_location);
                childViewHolder.tv_lessonState.setText(R.string.location);
                childViewHolder.tv_lessonState.setTextColor(ContextCompat.getColor(activity, R.color.dark_orange));
                break;
            case 4:
                childViewHolder.tv_lessonState.setBackgroundResource(R.drawable.course_state_end);
                childViewHolder.tv_lessonState.setText(R.string.end);
                childViewHolder.tv_lessonState.setTextColor(ContextCompat.getColor(activity, R.color.arc_green));
                break;
            case 0:
                childViewHolder.tv_lessonState.setBackgroundResource(R.drawable.course_state_loading);
                childViewHolder.tv_lessonState.setText(R.string.loading);
                childViewHolder.tv_lessonState.setTextColor(ContextCompat.getColor(activity, R.color.brandBlue));
                break;
            default:
                break;
        }
    }

    /**
     * States 0 and 1 clear the text but keep its colour. States 2 to 4 show the attended text in
     * blue or the not-attended text when getHasReview is false.
     */
    private void setAttendState(ChildViewHolder childViewHolder, CourseEntity course, int lessonState) {
        switch (lessonState) {
            case 1:
                childViewHolder.tv_isAttend.setText("");
                break;
            case 0:
                childViewHolder.tv_isAttend.setText("");
                break;
            case 2:
            case 3:
            case 4:
                if (course.getHasReview()) {
                    childViewHolder.tv_isAttend.setText("已出勤");
                    childViewHolder.tv_isAttend.setTextColor(ContextCompat.getColor(activity, R.color.common_blue));
                } else {
                    childViewHolder.tv_isAttend.setText("未出勤");
                    childViewHolder.tv_isAttend.setTextColor(ContextCompat.getColor(activity, R.color.course_not_attend));
                }
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife fills the annotated fields from the row view when the holder is built.
     */
    static class ChildViewHolder {

        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_lesson_state) TextView tv_lessonState;
        @BindView(R.id.tv_time) TextView tv_time;
        @BindView(R.id.tv_is_attend) TextView tv_isAttend;
        @BindView(R.id.red_line) View redLine;
        @BindView(R.id.btn_homework) LinearLayout btn_homework;
        @BindView(R.id.btn_download) LinearLayout btn_download;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * tv_title is bound to the tv_group_title view, not to the child row's tv_title id.
     */
    static class GroupViewHolder {

        @BindView(R.id.tv_num) TextView tv_num;
        @BindView(R.id.tv_group_title) TextView tv_title;
        @BindView(R.id.iv_indicator) ImageView iv_indicator;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
