/*
 * Shows the attendance reminder dialogs for a tapped settings view and reports the user's choice
 * through OnSelectListener, or a cancellation through OnCancelListener. Construction stores the
 * office type and default work hours in the shared ReminderConfigurator. showDialog reads them
 * back and picks, by view id, an info sheet or an options picker: flexible types get an hour and
 * minute wheel, fixed types a single list of reminder intervals. destroy clears the context and
 * listeners.
 */
package com.zenvetia.ehr.attendance.reminder.manager;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.ui.semi.ContentView;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.base.BaseView;
import com.zenvetia.core.ui.semi.listener.OnCancelListerner;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;
import com.zenvetia.ehr.attendance.reminder.view.ReminderWheelOptions;

import java.util.Calendar;
import java.util.List;

/**
 * 打卡提醒的dialog管理
 */

public class ReminderManager {
    private Context mContext;
    private ReminderConfigurator mReminderConfigurator;
    private OnSelectListener mSelectListener;
    private OnCancelListener mCancelListener;

    /**
     * @param officeType  弹性1 固定2 无效0
     */
    public ReminderManager(Context context, int officeType) {
        // The flexible type defaults to 10:00-19:00; any other type passes an empty string, which
        // the next constructor replaces with 09:00-18:00.
        this(context, officeType, officeType == ReminderUtil.FREE_OFFICE_TYPE ? ReminderUtil.FREE_OFFICE_DEFAULT_WORK_DURATION : "");
    }

    public ReminderManager(Context context, int officeType, String defaultTimeRegion) {
        this.mContext = context;
        // Returning here leaves mReminderConfigurator null, so the one-argument showDialog later
        // returns without showing anything.
        if (officeType < 1) return;

        //未指定上班时间时，按办公类型取默认值
        if (TextUtils.isEmpty(defaultTimeRegion)) {
            defaultTimeRegion = officeType == ReminderUtil.FREE_OFFICE_TYPE ? ReminderUtil.FREE_OFFICE_DEFAULT_WORK_DURATION : ReminderUtil.FIX_OFFICE_DEFAULT_WORK_DURATION;
        }
        initConfig(officeType, defaultTimeRegion);
    }

    /**
     * The first call on this manager fetches the singleton and always calls init; later calls
     * compare the stored type and duration and re-initialise only when either differs. Because the
     * configurator is shared, a change made here is seen by every other ReminderManager.
     */
    public void initConfig(int officeType, String defaultTimeRegion) {
        if (mReminderConfigurator == null) {
            mReminderConfigurator = ReminderConfigurator.getInstance();
            mReminderConfigurator.init(officeType, defaultTimeRegion);
        } else {
            //如果mReminderConfigurator已经创建的话，务必比较之前的配置和现在的配置是否相同
            int preOfficeType = mReminderConfigurator.getConfiguration(ReminderType.OFFICE_TYPE);
            String preDefaultWorkDuration = mReminderConfigurator.getConfiguration(ReminderType.DEFAULT_WORK_DURATION);
            if (preOfficeType != officeType || !preDefaultWorkDuration.equals(defaultTimeRegion)) {
                mReminderConfigurator.init(officeType, defaultTimeRegion);
            }
        }

    }

    public ReminderManager setSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
        return this;
    }

    public ReminderManager setCancelListener(OnCancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    /**
     * Returns silently unless context, configuration and both listeners are present; the picker's
     * select callback calls mSelectListener without its own null check.
     */
    public void showDialog(@NonNull View v) {
        if (mContext == null || mReminderConfigurator == null
                || mSelectListener == null || mCancelListener == null) {
            return;
        }
        showDialog(v, "");
    }

    /**
     * The preset text wins over the TextView's own text; for other view types the current
     * selection is empty, so the pickers open at their first positions.
     */
    public void showDialog(@NonNull View v, @NonNull String presetText) {
        String text = "";
        if (v instanceof TextView) {
            text = TextUtils.isEmpty(presetText) ? ((TextView) v).getText().toString() : presetText;
        }

        // Reading the office type here throws if the shared configuration was never initialised
        // with a positive type.
        int officeType = mReminderConfigurator.getConfiguration(ReminderType.OFFICE_TYPE);
        int id = v.getId();
        if (id == R.id.headerRightText) {
            //App推送说明
            new ContentView.Builder(mContext)
                    .setLayoutRes(R.layout.reminder_bottom_content_app_push)
                    .setTitleStr(mContext.getString(R.string.what_is_app_push))
                    .setTitleStrColor(ReminderUtil.getColor(mContext, R.color.color_black_323232))
                    .setTitleStrSize(18)
                    .setTitleBgColor(ReminderUtil.getColor(mContext, R.color.color_gray_ededed))
                    .setRightBtnStr(mContext.getString(R.string.close))
                    .setLeftRightBtnStrSize(17)
                    .build()
                    .show();
        } else if (id == R.id.checkin_settings_my_schedule_time) {
            //我的打卡时间
            new ContentView.Builder(mContext)
                    .setTitleStr(mContext.getString(R.string.mine_work_time))
                    .setBottomBtnStr(mContext.getString(R.string.close))
                    .setBottomBtnBgColor(Color.parseColor("#5DABFE"))
                    .setContentStr(ReminderUtil.FREE_OFFICE_TYPE == officeType
                            ? mContext.getString(R.string.free_work_time_remind_content)
                            : String.format(mContext.getString(R.string.fix_work_time_remind_content), new Object[]{mReminderConfigurator.getConfiguration(ReminderType.DEFAULT_WORK_DURATION)}))
                    .build()
                    .show();
        } else if (id == R.id.checkin_settings_regular_time_tips//固定上班的上下班提醒
                || id == R.id.checkin_settings_gowork_ahead_time//弹性上班提前提醒
                || id == R.id.checkin_settings_offwork_ahead_time) {//弹性下班提前提醒
            BaseView baseView = new OptionsPickerView.Builder(mContext)
                    .setLeftRightBtnStrSize(16)
                    .setLeftBtnStr(mContext.getString(R.string.cancel))
                    .setRightBtnStr(mContext.getString(R.string.submit))
                    .setRightBtnStrColor(ReminderUtil.getColor(mContext, R.color.color_blue_007aff))
                    .setLeftBtnStrColor(ReminderUtil.getColor(mContext, R.color.color_blue_007aff))
                    .setTopBarBgColor(ReminderUtil.getColor(mContext, R.color.color_gray_ededed))
                    .setOutSideCancelable(true)
                    .build();

            if (ReminderUtil.FREE_OFFICE_TYPE == officeType) {//弹性的时候的显示样式
                // A Calendar parsed from HH:mm text, or null when the text, such as 不提醒, does not
                // parse, which later selects the first positions.
                final Calendar selectDate = (Calendar) ReminderUtil.convertSelect(officeType, text, v.getId());

                // -1 means the view is none of the three picker ids, so no picker is shown.
                final int workInOutType = ReminderUtil.getWorkInOutType(v.getId());
                //not supposed to be occured
                if (workInOutType == -1) {
                    return;
                }

                final List hours = ReminderUtil.getHoursWithHeader(workInOutType);
                // Two minute lists: one headed by - - - for the flexible views and one of plain 00
                // to 59; the select callback always reads options2 from the plain list.
                final List minutesWithInvalid = ReminderUtil.getMinutesWithHeader(ReminderUtil.INVALID_REMINDER);
                final List minutesValid = ReminderUtil.getMinutesWithHeader("");
                final List fiftyMinutes = ReminderUtil.getFiftyMinutes();
                // Example: 08:30 on the start-of-work view gives hour index 3 (header, 06, 07, 08)
                // and minute index 30, already shifted past the - - - header.
                int[] pos = ReminderUtil.getPostions(selectDate, hours, workInOutType == 0 ? minutesValid : minutesWithInvalid);

                ((OptionsPickerView) baseView).setOptionsXOffset(30, -30, 0)
                        .setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                                String hour = (String) hours.get(options1);
                                String text;

                                // Type 0 has no header row, so every hour row combines with a
                                // plain minute.
                                if (workInOutType == 0) {//固定上班
                                    text = hour + ":" + (String) minutesValid.get(options2);
                                } else {
                                    // Row 0 is the 不提醒 header, which is sent alone without
                                    // minutes.
                                    if (options1 == 0) {//第一个是“不提醒”
                                        text = hour;
                                    } else if (options1 == hours.size() - 1) {
                                        //最后一个：弹性上班只能选00分，弹性下班可选00到50分
                                        text = hour + ":" + (workInOutType == 1 ? "00" : (String) fiftyMinutes.get(options2));

                                    } else {//其余为 时:分 格式
                                        text = hour + ":" + (String) minutesValid.get(options2);
                                    }
                                }
                                mSelectListener.onSelect(text, v);
                            }
                        })
                        .setOptionsSelectedPosition(pos[0], pos[1])
                        .setWheelOptions(new ReminderWheelOptions(baseView.findViewById(R.id.wheel_option), true))
                        .setNoRelatedPicker(hours, workInOutType == 0 ? minutesValid : minutesWithInvalid, null)
                        .setOnCancelListerner(new OnCancelListerner() {
                            @Override
                            public void onCancel(Object traceTag) {
                                // The cancel callback reports the tapped view rather than the
                                // picker's trace tag.
                                if (mCancelListener != null) {
                                    mCancelListener.onCancel(v);
                                }
                            }
                        });
            } else if (ReminderUtil.FIX_OFFICE_TYPE == officeType) { //固定上班的显示样式
                final List interval = ReminderUtil.getReminderInterval(v.getId());
                // For fixed types convertSelect returns the label's index in the same interval
                // list, or -1 when absent.
                Object object = ReminderUtil.convertSelect(officeType, text, v.getId());
                int index = 0;
                if (object instanceof Integer) {
                    int pos = (int) object;
                    // Unknown or empty text leaves index at 0, so the picker opens on 不提醒; for
                    // example 10分钟 on the end-of-work view opens at index 4.
                    if (pos > -1) {
                        index = pos;
                    }
                }

                ((OptionsPickerView) baseView).setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        // The chosen interval label itself, such as 5分钟, is reported.
                        mSelectListener.onSelect((String) interval.get(options1), v);
                    }
                })
                        .setOptionsSelectedPosition(index)
                        .setRelatedPicker(interval);
            }

            baseView.show();
        }
    }

    /**
     * Drops the context and listeners but keeps the configurator, so afterwards the one-argument
     * showDialog returns early.
     */
    public void destroy() {
        mContext = null;
        mSelectListener = null;
        mCancelListener = null;
    }
}
