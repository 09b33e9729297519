/*
 * Shows the HR-cost pattern pages for one department at a time in a ViewPager. The user can move
 * between departments with the arrow buttons or by swiping, and can pick a month or quarter to
 * report on. The department list, the selected position and the selected start/end date pair all
 * come from the host DepartmentHRCostActivity in onCreateView, and every change is written back to
 * it. Every date change, whether it comes from the radio group, the popup menu's month picker or
 * its quarter picker, goes through setDisplayDateByMonth or setDisplayDateByQuarter. Those update
 * the label, the query params and the activity. Then requestData asks the adapter to refresh the
 * current page. Nothing beyond view binding is wired unless the host is a
 * DepartmentHRCostActivity.
 */
package com.zenvetia.ehr.cost.detail.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;
import com.zenvetia.ehr.cost.HrCostQueryParam;
import com.zenvetia.ehr.cost.detail.DepartmentHRCostActivity;
import com.zenvetia.ehr.cost.detail.adapter.PatternFormPagerAdapter;
import com.zenvetia.ehr.cost.detail.entity.DepartmentBean;
import com.zenvetia.ehr.cost.view.ActionItem;
import com.zenvetia.ehr.cost.view.QuickPopupMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HRCostPatternFragment extends BaseFragment {


  /**
   * Menu action ids. They are passed to ActionItem, and the menu listener compares them with its
   * userData argument, not with actionId.
   */
  private static final int ACTION_ID_CHOOSE_MONTH = 1;
  private static final int ACTION_ID_CHOOSE_QUARTER = 2;
  private static final int ACTION_ID_MY_SUGGESTION = 3;

  @BindView(R.id.total_running)
  AppCompatTextView mTotalRunningTv;
  @BindView(R.id.hr_cost_percentage)
  AppCompatTextView mHrCostPercentageTv;
  @BindView(R.id.department_hr_cost_pattern_vp)
  ViewPager mPatternVp;
  @BindView(R.id.rg_date_type)
  RadioGroup mRGDateType;
  @BindView(R.id.year_month_tv)
  AppCompatTextView mCurDateTv;
  @BindView(R.id.rb_cur_month)
  RadioButton mCurMonth;
  @BindView(R.id.rb_cur_quarter)
  RadioButton mCurQuarter;
  @BindView(R.id.btn_more_option)
  TextView mBtnMore;
  @BindView(R.id.right_arrow)
  AppCompatImageView mNextDepartment;
  @BindView(R.id.left_arrow)
  AppCompatImageView mPreDepartment;

  /**
   * Returned by ButterKnife.bind. It is released and nulled in onDestroyView.
   */
  Unbinder unbinder;

  private DepartmentHRCostActivity mHRCostActivity;
  private PatternFormPagerAdapter mPatternFormAdapter;
  private ArrayList<DepartmentBean> mSortDepartments;
  /**
   * Turns a year/month or year/quarter into start and end date strings. Its getters are read only
   * after setYearMonth or setYearQuarter has been called.
   */
  private HrCostQueryParam mQueryParams = new HrCostQueryParam();


  private QuickPopupMenu mPopMenu;
  private TimePickerView mMonthPickerView;
  private OptionsPickerView mQuarterPickerView;

  /**
   * Index into mSortDepartments of the page shown. The arrows, onPageSelected and the activity's
   * selected position are all kept equal to it.
   */
  private int mCurDepartmentPosition;
  /**
   * Holds the start and end date strings; each is split on "-" with the year at index 0 and the
   * month at index 1. It is replaced in onCreateView by whatever the activity returns. The
   * setDisplayDate methods then write into that array and pass it back through setSelectDate.
   */
  private String[] mSelectDate = new String[2];
  /**
   * Set at the end of a fully wired onCreateView; requestData refreshes nothing before that.
   */
  private boolean isCreatedView;

  @SuppressLint("SetTextI18n")
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_department_hr_cost_pattern_layout, container, false);
     unbinder = ButterKnife.bind(this, rootView);
    FragmentActivity activity = getActivity();
    // With any other host the views are bound but no adapter, listeners, menu or pickers are set
    // up.
    if (activity instanceof DepartmentHRCostActivity) {
      mHRCostActivity = (DepartmentHRCostActivity) activity;

      // Builds the popup menu and both pickers; the more-options button shows this menu when
      // clicked.
      initMenu();

      updateTopBanner(mHRCostActivity.isExpected());

      mSortDepartments = mHRCostActivity.getDepartmentBeans();
      mCurDepartmentPosition = mHRCostActivity.getSelectDepartmentPosition();
      mSelectDate = mHRCostActivity.getSelectDate();

      mPatternFormAdapter = new PatternFormPagerAdapter(getChildFragmentManager(), mSortDepartments);
      mPatternVp.setAdapter(mPatternFormAdapter);
      // This runs before initListener adds the page-change listener, so the initial selection does
      // not go through onPageSelected.
      mPatternVp.setCurrentItem(mCurDepartmentPosition);

      initListener();
      // A stored range is treated as a month when its start and end months match, and as a quarter
      // otherwise. setChecked is a programmatic check, so the radio listener returns early and no
      // refresh is requested. setDisplayDate rewrites the same range into mSelectDate and the
      // activity.
      if (isCurMonth()) {
        int[] monthDate = getCurMonth();
        setDisplayDateByMonth(monthDate[0], monthDate[1]);
        mCurMonth.setChecked(true);
      } else if (isCurQuarter()) {
        int[] quarterDate = getCurQuarter();
        setDisplayDateByQuarter(quarterDate[0], quarterDate[1]);
        mCurQuarter.setChecked(true);
      } else {
        // The range is neither the current month nor the current quarter, so only the label is set
        // and no radio button is checked.
        mCurDateTv.setText(getFirstDate(mSelectDate));
      }
      isCreatedView = true;
    }
    return rootView;
  }

  /**
   * Public so the activity can switch between the expected and the actual wording. The null check
   * covers calls before binding or after unbind.
   */
  public void updateTopBanner(boolean isExpected) {
    if (mTotalRunningTv != null && mHrCostPercentageTv != null) {
      mTotalRunningTv.setText(isExpected ? R.string.department_total_running_expect : R.string.department_total_running);
      mHrCostPercentageTv.setText(isExpected ? R.string.department_hr_cost_percentage_expect : R.string.department_hr_cost_percentage);
    }
  }

  /**
   * Builds the label from the start year. When start and end months are equal it shows the end
   * month; otherwise it shows the quarter of the end month. Example: end month "08" parses to 8,
   * (8 - 1) / 3 + 1 = 3, so the label ends in "Q3".
   */
  private String getFirstDate(String[] selectedDates) {
    String[] startDates = selectedDates[0].split("-");
    String[] endDates = selectedDates[1].split("-");
    if (startDates[1].equals(endDates[1])) {
      return Integer.parseInt(startDates[0]) + "年" + Integer.parseInt(endDates[1]) + "月";
    }
    return Integer.parseInt(startDates[0]) + "年" + "Q" + ((Integer.parseInt(endDates[1]) - 1) / 3 + 1);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The field checks guard calls that arrive before onCreateView has wired the fragment, when
    // setUserVisibleHint can run.
    if (isVisibleToUser && mHRCostActivity != null && mPatternFormAdapter != null && mPatternVp != null) {
      // The page is refreshed only when the pager already shows the department the activity has
      // selected.
      if (mPatternVp.getCurrentItem() == mHRCostActivity.getSelectDepartmentPosition()) {
        // 可见时刷新当前部门的数据
        mPatternFormAdapter.notifyCurrentItem();
      }
    }
  }

  /**
   * 初始化各控件的listener
   */
  private void initListener() {
    // The pager moves only while this fragment is not visible, so a position change made elsewhere
    // brings it back in step. When the fragment is visible, its own arrows and swipes drive the
    // pager.
    mHRCostActivity.setOnFragmentPositionChangedListener(new DepartmentHRCostActivity.OnFragmentPositionChangedListener() {
      @Override
      public void onPositionChanged(int fragmentPosition) {
        if (!getUserVisibleHint() && mPatternVp != null) {
          mPatternVp.setCurrentItem(fragmentPosition);
        }
      }
    });
    // The direction of the move decides which arrow to recompute. Example: with 5 departments,
    // going from 3 to 4 hides and disables the right arrow and shows the left one.
    mPatternVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (mCurDepartmentPosition != position) {
          if (position > mCurDepartmentPosition) {
            mCurDepartmentPosition = position;
            setArrowState(mNextDepartment);
          } else {
            mCurDepartmentPosition = position;
            setArrowState(mPreDepartment);
          }
          mHRCostActivity.setSelectDepartmentPosition(mCurDepartmentPosition);
        }
      }
    });

    mRGDateType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 arrives when a picker calls clearCheck for a period that is not the current one.
        if (checkedId == -1) return;
        View checkedView = mRGDateType.findViewById(checkedId);
        // Only a user tap continues. Programmatic checks from onCreateView and from the pickers
        // stop here, and the pickers call requestData themselves.
        if (checkedView != null && !checkedView.isPressed()) return;
        if (checkedId == R.id.rb_cur_month) {
          int[] monthDate = getCurMonth();
          setDisplayDateByMonth(monthDate[0], monthDate[1]);
          requestData();
        } else if (checkedId == R.id.rb_cur_quarter) {
          int[] quarterDate = getCurQuarter();
          setDisplayDateByQuarter(quarterDate[0], quarterDate[1]);
          requestData();
        }
      }
    });
    mBtnMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mPopMenu.show(getActivity(), view, null, 3);
      }
    });
    mNextDepartment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Increment first, then undo it at the end of the list. Example: with 3 departments at
        // index 2, 3 is clamped back to 2 and the pager does not move. setCurrentItem fires
        // onPageSelected with a position already equal to mCurDepartmentPosition, so that listener
        // does nothing more.
        mCurDepartmentPosition++;
        if (mCurDepartmentPosition > mSortDepartments.size() - 1) {
          mCurDepartmentPosition = mSortDepartments.size() - 1;
        } else {
          mHRCostActivity.setSelectDepartmentPosition(mCurDepartmentPosition);
          mPatternVp.setCurrentItem(mCurDepartmentPosition, true);
        }
        setArrowState(view);
      }
    });
    mPreDepartment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Mirrors the next-arrow handler: a step below 0 is clamped back to 0 and nothing moves.
        mCurDepartmentPosition--;
        if (mCurDepartmentPosition < 0) {
          mCurDepartmentPosition = 0;
        } else {
          mHRCostActivity.setSelectDepartmentPosition(mCurDepartmentPosition);
          mPatternVp.setCurrentItem(mCurDepartmentPosition, true);
        }
        setArrowState(view);
      }
    });
  }

  /**
   * The arrow passed in decides which end of the list is checked. That arrow is hidden and
   * disabled at its end, and the opposite arrow is always shown and enabled.
   */
  private void setArrowState(View v) {
    if (v.getId() == R.id.left_arrow) {
      mPreDepartment.setVisibility(mCurDepartmentPosition != 0 ? View.VISIBLE : View.INVISIBLE);
      mPreDepartment.setEnabled(mCurDepartmentPosition != 0);
      mNextDepartment.setVisibility(View.VISIBLE);
      mNextDepartment.setEnabled(true);
    } else if (v.getId() == R.id.right_arrow) {
      mNextDepartment.setVisibility(mCurDepartmentPosition != mSortDepartments.size() - 1 ? View.VISIBLE : View.INVISIBLE);
      mNextDepartment.setEnabled(mCurDepartmentPosition != mSortDepartments.size() - 1);
      mPreDepartment.setVisibility(View.VISIBLE);
      mPreDepartment.setEnabled(true);
    }
  }

  @SuppressLint("SetTextI18n")
  private void setDisplayDateByMonth(int year, int month) {
    // The label is set first. setYearMonth must run before the getters, which supply the new start
    // and end dates for the activity.
    mCurDateTv.setText(year + "年" + month + "月");
    mQueryParams.setYearMonth(year, month);
    mSelectDate[0] = mQueryParams.getStartDate();
    mSelectDate[1] = mQueryParams.getEndData();
    mHRCostActivity.setSelectDate(mSelectDate);
  }

  @SuppressLint("SetTextI18n")
  private void setDisplayDateByQuarter(int year, int quarter) {
    // Same sequence as setDisplayDateByMonth, using the quarter form of the label and the params.
    mCurDateTv.setText(year + "年" + "Q" + quarter);
    mQueryParams.setYearQuarter(year, quarter);
    mSelectDate[0] = mQueryParams.getStartDate();
    mSelectDate[1] = mQueryParams.getEndData();
    mHRCostActivity.setSelectDate(mSelectDate);
  }

  /**
   * 获取当前的年份和月份
   */
  private int[] getCurMonth() {
    Calendar instance = Calendar.getInstance();
    int year = instance.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
    int month = instance.get(Calendar.MONTH) + 1;
    return new int[]{year, month};
  }

  /**
   * 判断默认的选择月份是否是当前的月份
   */
  private boolean isCurMonth() {
    int[] monthDate = getCurMonth();
    String[] startDate = mSelectDate[0].split("-");
    String[] endDate = mSelectDate[1].split("-");
    // Matching start and end month fields mark a single-month range. The end year and month are
    // then compared with today.
    return startDate[1].equals(endDate[1]) && Integer.parseInt(endDate[0]) == (monthDate[0]) && Integer.parseInt(endDate[1]) == (monthDate[1]);
  }

  /**
   * 判断选中的月份是否是当前的月份
   */
  private boolean isPickCurMonth(int year, int month) {
    int[] monthDate = getCurMonth();
    return monthDate[0] == year && monthDate[1] == month;
  }

  /**
   * 获取当前的年份和季度
   */
  private int[] getCurQuarter() {
    Calendar instance = Calendar.getInstance();
    int year = instance.get(Calendar.YEAR);
    int month = instance.get(Calendar.MONTH) + 1;
    // Example: month 11 gives (11 - 1) / 3 + 1 = 4.
    int quarter = (month - 1) / 3 + 1;
    return new int[]{year, quarter};
  }

  /**
   * 判断默认的选择季度是否是当前的季度
   */
  private boolean isCurQuarter() {
    int[] quarter = getCurQuarter();
    String[] startMonthDate = mSelectDate[0].split("-");
    String[] endMonthDate = mSelectDate[1].split("-");
    // Differing start and end months mark a quarter range. The end month's quarter and the end
    // year are then compared with today.
    return !(startMonthDate[1].equals(endMonthDate[1])) && Integer.parseInt(endMonthDate[0]) == (quarter[0])
      && (Integer.parseInt(endMonthDate[1]) - 1) / 3 + 1 == quarter[1];
  }

  /**
   * 判断选中的季度是否是当前的季度
   */
  private boolean isPickCurQuarter(int year, int quarter) {
    int[] quarterDate = getCurQuarter();
    return quarterDate[0] == year && quarterDate[1] == quarter;
  }

  /**
   * 月份、季度切换时，刷新当前部门的数据
   */
  private void requestData() {
    if (isCreatedView && mPatternFormAdapter != null) {
      mPatternFormAdapter.notifyCurrentItem();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancels the HTTP requests that were tagged with this fragment.
    ZenvetiaOkHttp.getInstance().cancelTag(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulled after unbinding because a second unbind on the binding throws.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  /**
   * 初始化更多选项menu
   */
  private void initMenu() {
    mPopMenu = new QuickPopupMenu(getActivity());
    ActionItem chooseMonth = new ActionItem(ACTION_ID_CHOOSE_MONTH, "选月份");
    ActionItem chooseQuarter = new ActionItem(ACTION_ID_CHOOSE_QUARTER, "选季度");
    ActionItem suggestionAction = new ActionItem(ACTION_ID_MY_SUGGESTION, "发吐槽");
    // Items are added in the order month, quarter, suggestion.
    mPopMenu.addActionItem(chooseMonth);
    mPopMenu.addActionItem(chooseQuarter);
    mPopMenu.addActionItem(suggestionAction);
    mPopMenu.setOnActionItemClickListener(new QuickPopupMenu.OnMenuActionItemClickListener() {
      @Override
      public void onItemClick(QuickPopupMenu source, View anchorView, Object menuItemData, int actionId, int userData) {
        if (userData == ACTION_ID_CHOOSE_MONTH) {
          if (mMonthPickerView != null) {
            mMonthPickerView.show();
          }
        } else if (userData == ACTION_ID_CHOOSE_QUARTER) {
          if (mQuarterPickerView != null) {
            mQuarterPickerView.show();
          }
        } else if (userData == ACTION_ID_MY_SUGGESTION) {
          // Opens the screen registered at this ARouter path.
          ARouter.getInstance().build("/usercenter/feadback").navigation();
        }
      }
    });
    // The pickers are built here so the menu callback can show them; it skips a picker that is
    // still null.
    initMonthPickerView();
    initQuarterPickView();
  }

  /**
   * 选择月份的日历控件PickerView初始化
   */
  private void initMonthPickerView() {
    Calendar endTime = Calendar.getInstance();
    Calendar startTime = Calendar.getInstance();
    // The range runs from January 1 of the current year to now, so only this year's months up to
    // the current one can be picked.
    startTime.set(Calendar.MONTH, Calendar.JANUARY);//设置时间
    startTime.set(Calendar.DAY_OF_MONTH, 1);

    mMonthPickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {//选中事件回调
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        // The matching radio button is checked for the current month; otherwise the check is
        // cleared so neither button looks selected. Either way the radio listener returns early,
        // so the refresh comes from requestData below.
        if (isPickCurMonth(year, month)) {
          mRGDateType.check(R.id.rb_cur_month);
        } else {
          mRGDateType.clearCheck();
        }
        setDisplayDateByMonth(year, month);
        requestData();
      }
    }).setSelectDate(Calendar.getInstance())
      .setRangDate(startTime, endTime)
      .setTimeType(new boolean[]{
        true, true, false, false, false, false
      })
      .setCenterLabel(false)
      .setLeftBtnStr(getString(R.string.cancel))
      .setLeftRightBtnStrSize(17)
      .setLeftBtnStrColor(ResourcesCompat.getColor(getResources(), R.color.color_red_aa0000, null))
      .setRightBtnStr(getString(R.string.submit))
      .setRightBtnStrColor(ResourcesCompat.getColor(getResources(), R.color.color_red_aa0000, null))
      .setOutSideCancelable(true)
      .setTimeXOffset(30, -30, 0, 0, 0, 0)
      .build();
  }

  private void initQuarterPickView() {
    // Quarter picker with two independent columns: year and quarter.
    mQuarterPickerView = new OptionsPickerView.Builder(getActivity())
      .setLeftRightBtnStrSize(16)
      .setLeftBtnStr(getString(R.string.cancel))
      .setRightBtnStr(getString(R.string.submit))
      .setRightBtnStrColor(ReminderUtil.getColor(getActivity(), R.color.color_blue_007aff))
      .setLeftBtnStrColor(ReminderUtil.getColor(getActivity(), R.color.color_blue_007aff))
      .setTopBarBgColor(ReminderUtil.getColor(getActivity(), R.color.color_gray_ededed))
      .setOutSideCancelable(true)
      .build();
    // The only year offered is the current one, and the quarters run from Q1 up to the current
    // quarter. Example: in quarter 3 the options are Q1, Q2 and Q3.
    final List<String> op1 = new ArrayList<>();
    op1.add(Calendar.getInstance().get(Calendar.YEAR) + "");
    List<String> op2 = new ArrayList<>();
    int[] curQuarter = getCurQuarter();
    for (int i = 0; i < curQuarter[1]; i++) {
      op2.add("Q" + (i + 1));
    }
    // Opens with the first year and Q1 selected.
    mQuarterPickerView.setOptionsXOffset(30, -30, 0)
      .setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
          int year = Integer.parseInt(op1.get(options1));
          // The option index is zero-based, so index 0 means quarter 1.
          int quarter = option2 + 1;
          if (isPickCurQuarter(year, quarter)) {
            mRGDateType.check(R.id.rb_cur_quarter);
          } else {
            mRGDateType.clearCheck();
          }
          setDisplayDateByQuarter(year, quarter);
          requestData();
        }
      })
      .setNoRelatedPicker(op1, op2, null)
      .setOptionsSelectedPosition(0, 0);
  }

}
