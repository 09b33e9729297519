/*
 * Turns one attendance result into list rows: first one row per organization, then one row per
 * employee. getItemCount adds the two list sizes, and getItemViewType chooses the row type by
 * comparing the position with the organization count. Each ViewHolder applies the same rule again
 * when it binds. Tapping an organization row opens this activity for that organization. Lifting a
 * finger on an employee row opens that employee's clock record for the current month.
 */
package com.zenvetia.ehr.attendance.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.entity.AttendanceMonitorEntity.ResultMessageBean;
import com.zenvetia.ehr.attendance.entity.AttendanceMonitorEntity.ResultMessageBean.EmployeeDataBean;
import com.zenvetia.ehr.attendance.entity.AttendanceMonitorEntity.ResultMessageBean.OrgDataBean;
import com.zenvetia.ehr.attendance.monthclock.MonthClockRecordActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter
 */
public class AttendanceMonitorAdapter extends RecyclerView.Adapter<AttendanceMonitorAdapter.AttendanceMonitorViewHolder> {

    /**
     * getItemViewType returns only these two values, so one branch of onCreateViewHolder always
     * applies.
     */
    private static final int TYPE_ORG = -1;
    private static final int TYPE_EMPLOYEE = -2;

    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound.
     */
    private ResultMessageBean mData;
    /**
     * Passed to each ViewHolder to choose which statistics event an employee tap records.
     */
    private boolean isMonitorHomePage;

    public void setData(ResultMessageBean data) {
        mData = data;
    }

    public ResultMessageBean getmData() {
        return mData;
    }

    AttendanceMonitorAdapter(boolean isMonitorHomePage) {
        this.isMonitorHomePage = isMonitorHomePage;
    }

    @Override
    public AttendanceMonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttendanceMonitorViewHolder attendanceMonitorViewHolder = null;
        // Organization rows inflate item_attendance_monitor; employee rows inflate
        // item_attendance_employee.
        if (viewType == TYPE_ORG)
            attendanceMonitorViewHolder =  new AttendanceMonitorViewHolder(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_monitor, parent, false), isMonitorHomePage);
        else if (viewType == TYPE_EMPLOYEE) {
            attendanceMonitorViewHolder = new AttendanceMonitorViewHolder(parent.getContext(),
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_employee, parent, false), isMonitorHomePage);
        }
        return attendanceMonitorViewHolder;
    }

    @Override
    public void onBindViewHolder(AttendanceMonitorViewHolder holder, int position) {
        // The holder works out the row type again from the position, using the same rule as
        // getItemViewType.
        holder.populate(mData, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Organizations come first: with 3 organizations, positions 0 to 2 are TYPE_ORG and 3
        // onward are TYPE_EMPLOYEE; with no organizations, every row is an employee.
        return hasOrgData() && position < mData.getOrgData().size() ? TYPE_ORG : TYPE_EMPLOYEE;
    }

    @Override
    public int getItemCount() {
        // The sum of both list sizes; for example, 2 organizations and 5 employees give 7 rows.
        int itemCount = 0;
        if (mData != null) {
            if (hasOrgData())
                itemCount = mData.getOrgData().size();
            if (hasEmployeeData())
                itemCount += mData.getEmployeeData().size();
        }
        return  itemCount;
    }

    boolean hasOrgData() {
        // Reads mData without a null check, so callers must make sure data is set first, as
        // getItemCount and the activity do.
        return mData.getOrgData() != null && mData.getOrgData().size() != 0;
    }

    private boolean hasEmployeeData() {
        return mData.getEmployeeData() != null && mData.getEmployeeData().size() != 0;
    }


    /**
     * ViewHolder
     */
    static class AttendanceMonitorViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionName;//部门名称
        TextView tvAttendanceLate;//迟到人数
        TextView tvAttendanceLeave;//早退人数
        TextView tvAttendanceNoClock;//无考勤记录人数
        /**
         * Employee-row views; they are null in organization holders, just as the section views
         * above are null in employee holders.
         */
        TextView tvEmployeeName;
        TextView tvAttendanceRet;
        ViewGroup clAttendanceMonitor;
        ViewGroup rlItemAttendanceEmployee;

        private Context context;
        private boolean isMonitorHomePage;

        public AttendanceMonitorViewHolder(final Context context, View itemView, boolean isMonitorHomePage) {
            super(itemView);
            this.context = context;
            this.isMonitorHomePage = isMonitorHomePage;
            // A root whose id is cl_attendance_monitor is treated as an organization row; any
            // other root is treated as an employee row.
            if (itemView.getId() == R.id.cl_attendance_monitor) {
                clAttendanceMonitor = (ViewGroup) itemView.findViewById((R.id.cl_attendance_monitor));
                tvSectionName = (TextView) itemView.findViewById(R.id.tv_section_name);
                tvAttendanceLate = (TextView) itemView.findViewById(R.id.tv_attendance_late);
                tvAttendanceLeave = (TextView) itemView.findViewById(R.id.tv_attendance_leave);
                tvAttendanceNoClock = (TextView) itemView.findViewById(R.id.tv_attendance_no_clock);
            } else {
                tvEmployeeName = (TextView) itemView.findViewById(R.id.employee_name);
                tvAttendanceRet = (TextView) itemView.findViewById(R.id.attendance_ret);
                rlItemAttendanceEmployee = (ViewGroup) itemView.findViewById(R.id.item_attendance_employee);
            }
        }

        /**
         *
         * @param resultMessageBean 考勤数据
         * @param adapterPosition adapterPosition
         */
        @SuppressLint("SetTextI18n")
        public void populate(final ResultMessageBean resultMessageBean, final int adapterPosition) {
            final List<OrgDataBean> orgDatas = resultMessageBean.getOrgData();
            final List<EmployeeDataBean> employeeDatas = resultMessageBean.getEmployeeData();

            // This is the same test as getItemViewType, so the branch runs only on holders that
            // hold organization views.
            if (hasOrgData(orgDatas) && adapterPosition < orgDatas.size()) {
                OrgDataBean orgDataBean = orgDatas.get(adapterPosition);
                tvSectionName.setText(orgDataBean.getOrgName() + "(" + orgDataBean.getAttendanceNum() + ")");
                tvAttendanceLate.setText(String.valueOf(orgDataBean.getAttendanceLateNum()));
                tvAttendanceLeave.setText(String.valueOf(orgDataBean.getAttendanceLeaveNum()));
                tvAttendanceNoClock.setText(String.valueOf(orgDataBean.getAttendanceNoClockNum()));
                clAttendanceMonitor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // layout position includes the header view
                        OrgDataBean orgDataBean = orgDatas.get(getLayoutPosition() - 1);
                        StaffPlatformStatistic.recordAction(context, "organization_structure_click", "organization_structure_page", "-1");
                        Intent intent = new Intent(context, AttendanceMonitorActivity.class);
                        // The new activity receives the organization id, name and head count, and
                        // uses them to fetch data and build its title.
                        intent.putExtra(AttendanceMonitorActivity.ORG_ID, orgDataBean.getOrgID());
                        intent.putExtra("org_name",orgDataBean.getOrgName());
                        intent.putExtra("org_numbers",orgDataBean.getAttendanceNum());
                        context.startActivity(intent);
                    }
                });
            } else {
                int orgItemCount = 0;
                if (hasOrgData(orgDatas))
                    orgItemCount = orgDatas.size();
                // The employee index is the position minus the organization count; for example, 2
                // organizations and position 4 give employee 2.
                final EmployeeDataBean employeeDataBean = employeeDatas.get(adapterPosition - orgItemCount);
                tvEmployeeName.setText(employeeDataBean.getEmployeeName());
                tvAttendanceRet.setText(employeeDataBean.getReason());
                // Copied into a final local so the touch listener can use it.
                final int firstEmployeePos = orgItemCount;
                rlItemAttendanceEmployee.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acts only when the finger is lifted; returning false below lets the
                        // touch go on to the view's own handling.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isMonitorHomePage) {
                                StaffPlatformStatistic.recordAction(context, "staff_list2_click", "staff_list2_page");
                            } else {
                                StaffPlatformStatistic.recordAction(context, "staff_list_click", "staff_list_page");
                            }
                            // The layout position counts the header, so with 2 organizations a
                            // layout position of 5 maps to employee 5 - 1 - 2 = 2.
                            EmployeeDataBean employeeDataBean = employeeDatas.get(getLayoutPosition() - 1 - firstEmployeePos);

                            Calendar calendar = Calendar.getInstance();
                            // Opens the current month; Calendar months start at zero, hence the
                            // +1.
                            MonthClockRecordActivity.start(context, calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, true, String.valueOf(employeeDataBean.getEmployeeID()), employeeDataBean.getMobile());
                        }
                        return false;
                    }
                });
            }
        }

        private boolean hasOrgData(List<OrgDataBean> orgDatas) {
            return orgDatas != null && orgDatas.size() != 0;
        }

    }
}
