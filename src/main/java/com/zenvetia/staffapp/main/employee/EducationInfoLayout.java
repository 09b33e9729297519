/*
 * Builds one education-history entry form from the employee_section_education_info layout and
 * turns its field texts into a BatchEntryEducationHistory. Taps on the date, qualification,
 * entrance and highest rows open pickers whose callbacks write text back into the form, and the
 * chosen start and end dates are kept so each picker bounds the other. The host supplies add,
 * remove and picture-upload listeners, then passes chosen image paths to setViewForXueliPic or
 * setViewForXueWeiPic to show removable thumbnails. checkIsValidate and getData read the same
 * views, and getData reuses one entity, so paths and picture lists stored on it persist between
 * calls. Entries sit side by side in a LinearLayout parent, and the view tag "isHeihgst" marks the
 * one entry chosen as highest.
 */
package com.zenvetia.staffapp.main.employee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EducationInfoLayout extends LinearLayout {

    @BindView(R.id.education_start_time_tv)
    TextView tvStartTime;
    @BindView(R.id.education_end_time_tv)
    TextView tvEndTime;
    @BindView(R.id.school_name_tv)
    EditText etSchoolName;
    @BindView(R.id.qualification_name_tv)
    TextView tvQualificationName;
    @BindView(R.id.major_tv)
    EditText etMajor;
    @BindView(R.id.entrance_tv)
    TextView tvEntrance;
    @BindView(R.id.add_education_experience_tv)
    TextView tvAdd;
    @BindView(R.id.education_operation_tv)
    TextView tvRemove;
    @BindView(R.id.ll_xueli_pic)
    LinearLayout ll_upload_pic;
    @BindView(R.id.xueli_content)
    RelativeLayout xueli_content;
    @BindView(R.id.xuewei_content)
    RelativeLayout xuewei_content;
    @BindView(R.id.xueli_centify)
    LinearLayout ll_xueli_centify;
    @BindView(R.id.xuewei_centify)
    LinearLayout ll_xuewei_centify;
    @BindView(R.id.tv_xueli_highest)
    TextView tv_xueli_highest;
    @BindView(R.id.ll_cent_highest_id)
    LinearLayout ll_cent_highest_id;
    @BindView(R.id.edt_xueli_id)
    TextView edt_xueli_id;
    @BindView(R.id.edt_xuewei_id)
    TextView edt_xuewei_id;
    @BindView(R.id.tv_upload_tips1)
    TextView tv_upload_tips1;

    /**
     * Context from the constructor, used for string lookups. The highest picker casts it to
     * Activity, so it must be an Activity there.
     */
    private Context context;
    private View mainView;
    /**
     * Last dates picked, or null until chosen. Each one bounds the range of the other date picker.
     */
    private Date mStartDate, mEndDate;
    private boolean hasHighestInfo;
    /**
     * Created lazily by getData and then reused, so values not taken from views, such as the
     * picture path and picture list, persist on it.
     */
    private BatchEntryInfo.BatchEntryEducationHistory batchEntryEducationHistory;

    public EducationInfoLayout(Context context) {
        this(context, null);
    }

    public EducationInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and the layout is inflated and bound during construction, so
     * the bound fields are ready before any setter runs.
     */
    public EducationInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView(){
        // Inflating with this as root attaches the layout's views under this LinearLayout and
        // returns the root, so mainView is this layout itself.
        mainView = LayoutInflater.from(context).inflate(R.layout.employee_section_education_info, this);
        ButterKnife.bind(this, mainView);
        // Underlines the tip text that opens OperatorMd when tapped.
        tv_upload_tips1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Copies every form field into the entity on each call, trimming the text, so blank views give
     * empty strings. The highest flag is "1" only when the highest row reads exactly 是; any other
     * text, blank included, gives "0".
     */
    public BatchEntryInfo.BatchEntryEducationHistory getData(){
        if (null == batchEntryEducationHistory) {
            batchEntryEducationHistory = new BatchEntryInfo.BatchEntryEducationHistory();
        }
        batchEntryEducationHistory.setStartDate(tvStartTime.getText().toString().trim());
        batchEntryEducationHistory.setEndDate(tvEndTime.getText().toString().trim());
        batchEntryEducationHistory.setSchoolName(etSchoolName.getText().toString().trim());
        batchEntryEducationHistory.setMajor(etMajor.getText().toString().trim());
        batchEntryEducationHistory.setUnified(tvEntrance.getText().toString().trim());
        batchEntryEducationHistory.setEducationBackground(tvQualificationName.getText().toString().trim());
        batchEntryEducationHistory.setHighestFlag("是".equals(tv_xueli_highest.getText().toString().trim()) ? "1" : "0");
        batchEntryEducationHistory.setEduBGNum(edt_xueli_id.getText().toString().trim());
        batchEntryEducationHistory.setDiplomaNum(edt_xuewei_id.getText().toString().trim());
        return batchEntryEducationHistory;
    }

    /**
     * Returns the entity without refreshing it from the views. It stays null until getData has run
     * once.
     */
    public BatchEntryInfo.BatchEntryEducationHistory getBatchEntryEducationHistory() {
        return batchEntryEducationHistory;
    }

    /**
     * Returns the message for the first blank field in the order checked below, or an empty string
     * when the entry passes. It calls getData on the way, which rewrites the entity from the
     * views.
     */
    public String checkIsValidate(){
        if (TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
            return context.getString(R.string.input_edu_start_time);
        }
        else if(TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
            return context.getString(R.string.input_edu_end_time);
        }
        else if (TextUtils.isEmpty(etSchoolName.getText().toString().trim())) {
            return context.getString(R.string.input_school_name);
        }
        else if (TextUtils.isEmpty(tvQualificationName.getText().toString().trim())) {
            return context.getString(R.string.choose_qualification);
        }
        else if (TextUtils.isEmpty(etMajor.getText().toString().trim())) {
            return context.getString(R.string.choose_major);
        }
        else if (TextUtils.isEmpty(tvEntrance.getText().toString().trim())) {
            return context.getString(R.string.choose_entrance_examination);
        }
        else if (TextUtils.isEmpty(tv_xueli_highest.getText().toString().trim())){
            return context.getString(R.string.choose_entrance_highest);
        }
        else if (TextUtils.isEmpty(edt_xueli_id.getText().toString().trim())){
            // The certificate number is only required when this entry is highest and its
            // qualification is not 高中及以下. When the number is blank but not required, the result is
            // empty and the picture check below is skipped.
            return "是".equals(getIsHeightest()) && !"高中及以下".equals(tvQualificationName.getText().toString().trim()) ? context.getString(R.string.choose_xueli_id) :"";
        }
        else {
            // Reached only when the certificate number is filled. The xueli picture path is then
            // required under the same highest and qualification condition.
            if (TextUtils.isEmpty(getData().getXueliPath())) {
                return "是".equals(getIsHeightest()) && !"高中及以下".equals(tvQualificationName.getText().toString().trim()) ? context.getString(R.string.upload_pic_xueli) :"";
            } else {
                return "";
            }
        }
    }

    /**
     * Trimmed text of the highest row, which callers compare against 是.
     */
    public String getIsHeightest() {
        return tv_xueli_highest.getText().toString().trim();
    }

    public void setAddListener(View.OnClickListener onClickListener) {
        tvAdd.setOnClickListener(onClickListener);
    }

    public void setRemoveListener(View.OnClickListener onClickListener) {
        tvRemove.setOnClickListener(onClickListener);
    }

    /**
     * The tag is stored on the placeholder view, so a listener shared by several entries can read
     * v.getTag() to tell which entry was tapped.
     */
    public void setUpLoadXueliListen(View.OnClickListener onClickListener, int tag) {
        xueli_content.setTag(tag);
        xueli_content.setOnClickListener(onClickListener);
    }

    public void setUpLoadXueweiListen(View.OnClickListener onClickListener, int tag) {
        xuewei_content.setTag(tag);
        xuewei_content.setOnClickListener(onClickListener);
    }

    /**
     * Hides the tap-to-upload placeholder and shows the picked image in its place. Removing the
     * last thumbnail brings the placeholder back.
     */
    public void setViewForXueliPic(String imagePath) {
        xueli_content.setVisibility(GONE);
        setPicXueliView(imagePath);
    }

    public void setViewForXueWeiPic(String imagePath) {
        xuewei_content.setVisibility(GONE);
        setPicXueWeiView(imagePath);
    }

    /**
     * Adds one removable thumbnail to ll_xueli_centify, with a remove callback that undoes the
     * stored data.
     */
    private void setPicXueliView(String imagePath) {

        final SecurityLayout securityLayout = new SecurityLayout(getContext());
        securityLayout.setAddVisibility(GONE);

        // On removal, clears the stored xueli path and drops every eduPic entry containing
        // "qualification". getData must return a non-null, mutable list here.
        securityLayout.removeSecurity(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getData().setXueliPath("");
                List<String> list = getData().getEduPic();
                // i-- after a removal makes the loop revisit the index the next element shifted
                // into. Example: [a-qualification, b-qualification, c] removes at 0, i goes back
                // to 0 and removes b, leaving [c].
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).contains("qualification")) {
                        list.remove(i--);
                    }
                }
                ll_xueli_centify.removeView(securityLayout);
                // The placeholder returns only once no thumbnail remains.
                if (ll_xueli_centify.getChildCount() == 0) {
                    xueli_content.setVisibility(VISIBLE);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The thumbnail gets a 15 dp top margin and shows its add control only when the
        // placeholder RelativeLayout has no child views. Otherwise the add control stays hidden by
        // the setAddVisibility(GONE) above.
        if (xueli_content.getChildCount() == 0) {
            layoutParams.topMargin = (int) Utils.dip2px(getContext(), 15);
            securityLayout.setAddVisibility(VISIBLE);
        }
        securityLayout.setSecruityImage(imagePath);
        securityLayout.setPath(imagePath);
        ll_xueli_centify.addView(securityLayout, layoutParams);

    }

    /**
     * Works like setPicXueliView for the xuewei container. Its removal strips eduPic entries
     * containing "degree" and leaves the stored xueli path untouched.
     */
    private void setPicXueWeiView(String imagePath) {

        final SecurityLayout securityLayout = new SecurityLayout(getContext());
        securityLayout.setAddVisibility(GONE);

        securityLayout.removeSecurity(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = getData().getEduPic();
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).contains("degree")) {
                        list.remove(i--);
                    }
                }
                ll_xuewei_centify.removeView(securityLayout);
                if (ll_xuewei_centify.getChildCount() == 0) {
                    xuewei_content.setVisibility(VISIBLE);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (xuewei_content.getChildCount() == 0) {
            layoutParams.topMargin = (int) Utils.dip2px(getContext(), 15);
            securityLayout.setAddVisibility(VISIBLE);
        }
        securityLayout.setSecruityImage(imagePath);
        securityLayout.setPath(imagePath);
        ll_xuewei_centify.addView(securityLayout, layoutParams);
    }

    /**
     * Changes only the add button's visibility. The remove button is left as it is.
     */
    public void setVisible(int visible) {
        tvAdd.setVisibility(visible);
    }

    /**
     * Shows the remove button with red text and a red icon.
     */
    public void setWidgetState() {
        tvRemove.setTextColor(Color.parseColor("#fb3353"));
        Drawable drawable = getResources().getDrawable(R.drawable.employee_remove_red_icon);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRemove.setCompoundDrawables(drawable, null, null, null);
    }

    public TextView getAddWidget() {
        return tvAdd;
    }

    /**
     * One click handler serves the listed picker rows and the tip text, and the branch is chosen
     * by view id.
     */
    @OnClick({R.id.ll_start, R.id.ll_end, R.id.ll_qualification, R.id.ll_entrance_examination, R.id.ll_entrance_heighest, R.id.tv_upload_tips1})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_start) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // The start picker ranges from 80 years ago to today, or to the day before a chosen
            // end date, which keeps a picked start before the picked end.
            startDate.add(Calendar.YEAR, -80);
            if (mEndDate != null) {
                endDate.setTime(mEndDate);
                endDate.add(Calendar.DAY_OF_YEAR, -1);
            }
            PickerViewUtil.showTimePickerView(getContext(), getContext().getString(R.string.input_start_time), startDate, endDate, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mStartDate = date;
                    // mStartDate keeps the raw Date for bounding the end picker, while the view
                    // shows its formatted text.
                    tvStartTime.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                }
            });
        } else if (id == R.id.ll_end) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // The earliest end date is 80 years ago, replaced by the day after the chosen start
            // when one exists. The latest end date is four years after today, so future ends can
            // be picked.
            startDate.add(Calendar.YEAR, -80);
            if (mStartDate != null) {
                startDate.setTime(mStartDate);
                startDate.add(Calendar.DAY_OF_YEAR, 1);
            }
            endDate.add(Calendar.YEAR, 4);
            PickerViewUtil.showTimePickerView(getContext(), getContext().getString(R.string.input_end_time), startDate, endDate, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mEndDate = date;
                    tvEndTime.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
                }
            });
        } else if (id == R.id.ll_qualification) {
            // The options come from a resource array, and options1 is the index of the chosen item
            // in that list.
            final List<String> qualificationList = Arrays.asList(getResources().getStringArray(R.array.employee_qualification_list));
            PickerViewUtil.showOptionsPickerView(getContext(), getContext().getString(R.string.choose_qualification), qualificationList, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tvQualificationName.setText(qualificationList.get(options1));
                    // Choosing 高中及以下 sets the major to 无 and locks it, clears all pictures and
                    // both certificate numbers, and hides the certificate section, since
                    // checkIsValidate does not ask for them then.
                    if (qualificationList.get(options1).equals("高中及以下")) {
                        etMajor.setText("无");
                        etMajor.setEnabled(false);
                        getData().getEduPic().clear();
                        edt_xueli_id.setText("");
                        edt_xuewei_id.setText("");
                        ll_cent_highest_id.setVisibility(GONE);
                    } else {
                        // Any other qualification re-enables the major field and shows the
                        // certificate section again only for the highest entry. A 无 left in the
                        // major stays until the user edits it.
                        if ("是".equals(tv_xueli_highest.getText().toString().trim())) {
                            ll_cent_highest_id.setVisibility(VISIBLE);
                        }
                        etMajor.setEnabled(true);
                    }
                }
            });
        } else if (id == R.id.ll_entrance_examination) {
            final List<String> entranceList = Arrays.asList(getResources().getStringArray(R.array.employee_entrance_list));
            PickerViewUtil.showOptionsPickerView(getContext(), getContext().getString(R.string.choose_entrance_examination), entranceList, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tvEntrance.setText(entranceList.get(options1));
                }
            });
        } else if (id == R.id.tv_upload_tips1) {
            // Opens OperatorMd from this view's context.
            context.startActivity(new Intent(context, OperatorMd.class));
        } else if (id == R.id.ll_entrance_heighest) {
            final List<String> entranceHeight = Arrays.asList(getResources().getStringArray(R.array.employee_highest_list));
            PickerViewUtil.showOptionsPickerView(getContext(), "是否是最高学历", entranceHeight, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The parent must be a LinearLayout whose children are ViewGroups, because
                    // each child's tag is read to find an entry already marked highest.
                    LinearLayout siblindView = (LinearLayout) EducationInfoLayout.this.getParent();
                    // Only one sibling entry may be tagged as the highest qualification
                    if ("是".equals(entranceHeight.get(options1))) {
                        // The scan covers every child, this entry included. A child tagged
                        // "isHeihgst" ends the callback before the row text changes.
                        for (int i = 0; i < siblindView.getChildCount(); i++) {
                            if ("isHeihgst".equals(((ViewGroup) siblindView.getChildAt(i)).getTag())) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showLong("已有最高学历");
                                    }
                                });
                                return;
                            }
                        }
                    }
                    tv_xueli_highest.setText(entranceHeight.get(options1));
                    // The tag and hasHighestInfo are set only when the entry is highest and its
                    // qualification is not 高中及以下. Any other combination clears the pictures and
                    // numbers and empties the tag, which frees the highest slot for a sibling.
                    // Example: picking 是 on a 高中及以下 entry stores 是 in the row but leaves the tag
                    // empty.
                    if ("是".equals(tv_xueli_highest.getText().toString().trim()) && !"高中及以下".equals(tvQualificationName.getText().toString().trim())) {
                        ll_cent_highest_id.setVisibility(VISIBLE);
                        setTag("isHeihgst");
                        hasHighestInfo = true;
                    } else {
                        getData().getEduPic().clear();
                        edt_xueli_id.setText("");
                        edt_xuewei_id.setText("");
                        ll_cent_highest_id.setVisibility(GONE);
                        setTag("");
                        hasHighestInfo = false;
                    }
                }
            });
        }
    }

}
