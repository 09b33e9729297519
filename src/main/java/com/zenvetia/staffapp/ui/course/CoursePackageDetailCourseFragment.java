/*
 * Shows a course package's modules as an expandable list, filters them by name, and opens a live
 * or playback screen when a course row is tapped. onCreateView reads the package from the host
 * activity's intent and asks the presenter for its modules. The presenter calls back setModules,
 * and then setModuleUnits for each module whose courses are fetched when its group opens.
 * allModules holds the full list, searchResults holds the last matches and visibleModules holds
 * what is shown. visibleModules is refilled in place, never reassigned, and the adapter was built
 * with that same list.
 */
package com.zenvetia.staffapp.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.dao.ModuleEntity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.staffapp.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程（包括通知，直播）
 */
public class CoursePackageDetailCourseFragment extends Fragment implements TextWatcher, TextView.OnEditorActionListener {
    @BindView(R.id.exp_list_view)
    protected ExpandableListView expListView;
    @BindView(R.id.et_search)
    protected EditText et_search;
    private List<ModuleEntity> visibleModules = new ArrayList<>();
    private List<ModuleEntity> searchResults = new ArrayList<>();
    private final List<ModuleEntity> allModules = new ArrayList<>();
    /**
     * Keys are "" + moduleId, so id 12 gives "12". A non-null entry means that module's courses
     * are loaded, and loadModuleUnits and expandDefaultGroup skip it.
     */
    private final Map<String, List<CourseEntity>> unitsByModule = new HashMap<>();
    private CoursePackageDetailCourseAdapter adapter;
    @BindView(R.id.iv_delete)
    protected ImageView iv_delete;
    @BindView(R.id.tv_cancel)
    protected TextView tv_cancel;
    @BindView(R.id.nodata)
    protected View nodata;
    @BindView(R.id.tv_remind)
    protected TextView tv_remind;
    /**
     * Set in onAttach and returned by getContext. It is null until the fragment is attached, which
     * the intent builders and the statistics calls check.
     */
    private Activity activity;
    private CoursePackageEntity packageEntity;
    private CoursePackageDetailCoursePresenter presenter;

    /**
     * Tapping the field only reveals cancel; filtering waits for the keyboard's search action.
     */
    @OnClick(R.id.et_search)
    protected void showCancel() {
        tv_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the text only; the filtered list stays as it is until cancel or another search.
     */
    @OnClick(R.id.iv_delete)
    protected void delete() {
        et_search.setText("");
    }

    /**
     * Restores the full module list and clears the adapter keyword; setText("") also hides the
     * delete icon through afterTextChanged.
     */
    @OnClick(R.id.tv_cancel)
    protected void cancel() {
        et_search.setText("");
        tv_cancel.setVisibility(View.GONE);
        visibleModules.clear();
        visibleModules.addAll(allModules);
        refreshAdapter("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * The presenter and the toasts use this value, so it is null before onAttach.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are bound before any of them is used. Modules are requested only when the intent
     * carried a package under "packageDetail"; without one, nothing is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new CoursePackageDetailCoursePresenter(this);
        View view = inflater.inflate(R.layout.fragment_course_detail_course, container, false);
        ButterKnife.bind(this, view);
        expListView.setDividerHeight(0);

        adapter = new CoursePackageDetailCourseAdapter(activity, visibleModules, unitsByModule);
        expListView.setAdapter(adapter);
        bindSearchListeners();
        bindListListeners();

        readPackageFromIntent();
        if (packageEntity != null) {
            presenter.loadModules(packageEntity);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The delete icon shows only while there is text. A trimmed length over 30 means the raw text
     * has at least 31 chars, so substring(0, 30) is in range: 35 chars keep the first 30, with the
     * cursor at the end. That setText runs this method again, which now sees 30 and stops. The
     * length check runs only while the field has focus.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.INVISIBLE);
        }
        if (et_search.isFocused()) {
            if (et_search.getText().toString().trim().length() > 30) {
                et_search.setText(s.toString().substring(0, 30));
                et_search.setSelection(30);
                T.showToast(getContext(), (CharSequence) "内容不能超过30个字哦");
            }
        }
    }

    /**
     * Only the keyboard's search key is consumed; other actions return false so the editor handles
     * them itself.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    /**
     * 搜索
     */
    private void search() {
        StatService.trackCustomEvent(getContext(), "VIP list-search");
        UserActionStatisticUtil.recordAction(activity, "search_class ", "vipclassdetailpage", -1);
        et_search.clearFocus();
        hideKeyboard();
        // The untrimmed text is used, so leading or trailing spaces become part of the keyword.
        filterModules(et_search.getText().toString());
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    /**
     * 开始搜索
     *
     * @param keyword 关键词
     */
    private void filterModules(String keyword) {
        // An empty keyword only warns and leaves the shown list unchanged. Matching is a
        // case-sensitive substring test on the module name: "Math" matches "Math 1" but not
        // "math".
        if (TextUtils.isEmpty(keyword)) {
            T.showToast(getContext(), (CharSequence) "请输入搜索内容");
        } else {
            searchResults.clear();
            for (ModuleEntity module : allModules) {
                if (module.getModuleName().contains(keyword)) {
                    searchResults.add(module);
                }
            }
            refreshList(keyword);
        }
    }

    /**
     * 刷新列表，显示搜索出的结果
     *
     * @param keyword 搜索的关键字
     */
    private void refreshList(String keyword) {
        visibleModules.clear();
        visibleModules.addAll(searchResults);
        refreshAdapter(keyword);
    }

    private void bindSearchListeners() {
        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(this);
    }

    private void bindListListeners() {
        // Group positions index visibleModules, so they refer to the filtered list. Opening a
        // group logs the action and requests its courses unless they are cached; closing only
        // logs. Returning false lets the list expand or collapse the group itself.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    StatService.trackCustomEvent(getContext(), "lessonlist-fold");
                    UserActionStatisticUtil.recordAction(activity, "close_module", "vipclassdetailpage", visibleModules.get(groupPosition).getModuleId());
                } else {
                    StatService.trackCustomEvent(getContext(), "lessonlist-unfold");
                    UserActionStatisticUtil.recordAction(activity, "enable_module", "vipclassdetailpage", visibleModules.get(groupPosition).getModuleId());
                    loadModuleUnits(groupPosition);
                }
                return false;
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onChildItemClick(groupPosition, childPosition);
                return false;
            }
        });
    }

    private void onChildItemClick(int groupPosition, int childPosition) {
        String moduleName = visibleModules.get(groupPosition).getModuleName();
        CourseEntity course = (CourseEntity) adapter.getChild(groupPosition, childPosition);
        int courseStatus = course.getCourseStatus();
        String liveType = course.getLiveType();
        course.getOrderType();
        course.getLiveCastType();

        //start & end time
        String dateStr = course.getCourseDate();
        String timeRange = course.getTimeRange();
        String startTimeStr = getStartTime(timeRange);
        String endTimeStr = getEndTime(timeRange);
        String startDataTime = dateStr + " " + startTimeStr;
        String endDataTime = dateStr + " " + endTimeStr;


        Intent intent = null;
        // The status picks the screen. 0 opens live unless getTimeDiff of the start exceeds 60. 1
        // opens live at once. 2 and 3 both open live with status 3, unless getTimeDiff of the end
        // exceeds 30. 4 opens playback with the module name. Any other status leaves intent null.
        switch (courseStatus) {
            case 0:
                if (TimeUtil.getTimeDiff(startDataTime) > 60) {
                    Toast.makeText(getContext(), "直播尚未开始，请稍候", Toast.LENGTH_SHORT).show();
                } else {
                    intent = buildOnlineIntent(liveType, course, 0);
                    if (activity != null)
                        UserActionStatisticUtil.recordAction(activity, "watch_live", "vipclassdetailpage", course.getCourseId());
                }
                break;
            case 1:
                intent = buildOnlineIntent(liveType, course, 1);
                if (activity != null)
                    UserActionStatisticUtil.recordAction(activity, "watch_live", "vipclassdetailpage", course.getCourseId());
                break;
            case 2:
            case 3:
                if (TimeUtil.getTimeDiff(endDataTime) > 30) {
                    Toast.makeText(getContext(), "课程正在录制中，暂无法观看", Toast.LENGTH_SHORT).show();
                } else {
                    intent = buildOnlineIntent(liveType, course, 3);
                    if (activity != null)
                        UserActionStatisticUtil.recordAction(activity, "watch_live", "vipclassdetailpage", course.getCourseId());
                }
                break;
            case 4:
                intent = buildPlaybackIntent(liveType, course, moduleName, 4);
                if (activity != null)
                    UserActionStatisticUtil.recordAction(activity, "click_replays", "vipclassdetailpage", course.getCourseId());
                break;
        }


        // A null intent opens nothing and logs nothing. It comes from a blocked status, a missing
        // live type or an unrecognised one.
        if (intent != null) {
            StatService.trackCustomEvent(getContext(), "lessonlist-playlesson");
            startActivity(intent);
        }
    }

    /**
     * liveType must be "gensee", "talk-fun" or "ixtavan". A null or empty type, or a detached
     * fragment, gives a toast and a null intent.
     */
    private Intent buildOnlineIntent(String liveType, CourseEntity course, int courseStatus) {
        Intent intent = null;
        if (liveType == null || liveType.equals("") || activity == null) {
            Toast.makeText(activity, "未获取到直播信息", Toast.LENGTH_SHORT).show();
            return intent;
        }
        // A non-empty type that matches none of the three returns null without a toast.
        if (liveType.equals("gensee")) {//展视直播
            intent = GenseeOnliveVideoActivity.createCourseIntent(activity, course, courseStatus);
        } else if (liveType.equals("talk-fun")) {//欢拍
            intent = ZalreRexOnliveVideoActivity.createCourseIntent(activity, course, courseStatus);
        } else if (liveType.equals("ixtavan")) {//百家
            intent = IxtaVanOnliveVideoActivity.createCourseIntent(activity, course, courseStatus);
        }
        return intent;
    }

    /**
     * Works like buildOnlineIntent but for playback screens, which also take the module name. An
     * unrecognised non-empty type returns null without a toast.
     */
    private Intent buildPlaybackIntent(String liveType, CourseEntity course, String moduleName, int courseStatus) {
        Intent intent = null;
        if (liveType == null || liveType.equals("") || activity == null) {
            Toast.makeText(activity, "未获取到录播信息", Toast.LENGTH_SHORT).show();
            return intent;
        }
        if (liveType.equals("gensee")) {//展视录播
            intent = GenseePointVideoActivity.createIntent(activity, course, moduleName, courseStatus);
        } else if (liveType.equals("talk-fun")) {//欢拍
            intent = ZalreRexPointVideoActivity.createCourseIntent(activity, course, moduleName, courseStatus);
        } else if (liveType.equals("ixtavan")) {//百家
            intent = IxtaVanPointVideoActivity.createCourseIntent(activity, course, moduleName, courseStatus);
        }
        return intent;
    }

    /**
     * Passes the keyword to the adapter and expands the default group, which may request its
     * courses. Then it redraws and switches between the list and the empty view.
     */
    private void refreshAdapter(String keyword) {
        adapter.setKeyword(keyword);
        expandDefaultGroup();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * With no visible modules, the message tells an empty package (allModules empty) apart from a
     * search with no matches.
     */
    private void updateEmptyView() {
        if (visibleModules.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            expListView.setVisibility(View.INVISIBLE);
            if (allModules.size() == 0)
                tv_remind.setText("该课程包下暂时无课程");
            else {
                tv_remind.setText("暂无该课程，请重新输入");
            }
        } else {
            nodata.setVisibility(View.INVISIBLE);
            expListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands and selects the first module flagged isExpanded, or group 0 if none is. Flags false,
     * true, true pick group 1. Its courses are requested only if they are not cached yet.
     */
    private void expandDefaultGroup() {
        if (visibleModules.size() == 0) return;
        int defaultExpandedGroup = 0;
        for (int i = 0; i < visibleModules.size(); i++) {
            if (visibleModules.get(i).isExpanded()) {
                defaultExpandedGroup = i;
                break;
            }
        }
        ModuleEntity defaultModule = visibleModules.get(defaultExpandedGroup);
        expListView.expandGroup(defaultExpandedGroup);
        expListView.setSelectedGroup(defaultExpandedGroup);

        //默认展开的模块尚未加载时请求其课程
        if (unitsByModule.get("" + defaultModule.getModuleId()) == null) {
            loadModuleUnits(defaultExpandedGroup);
        }
    }

    /**
     * @param timeRange eg. 17:00-18:00
     * @return startTime, eg: 17:00
     */
    private String getStartTime(String timeRange) {
        String[] timeStr = timeRange.split("-");
        return timeStr[0];
    }

    /**
     * @param timeRange eg. 17:00-18:00
     * @return endTime, eg: 18:00
     */
    private String getEndTime(String timeRange) {
        String[] timeStr = timeRange.split("-");
        return timeStr[1];
    }

    /**
     * The presenter calls this with a fresh module list. It replaces the full list, shows all of
     * it and clears the keyword; cached course lists in unitsByModule are kept.
     */
    public void setModules(List<ModuleEntity> modules) {
        allModules.clear();
        allModules.addAll(modules);

        visibleModules.clear();
        visibleModules.addAll(allModules);

        refreshAdapter("");
    }

    /**
     * Stores a module's courses under its id string and redraws. A later call for the same module
     * overwrites the entry.
     */
    public synchronized void setModuleUnits(List<CourseEntity> units, ModuleEntity module) {
        unitsByModule.put("" + module.getModuleId(), units);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the package's isOld and orderDetailId with the module. A module whose courses are
     * already cached is skipped.
     */
    private void loadModuleUnits(int pos) {
        int
                isOld = packageEntity.getIsOld();
        int orderDetailId = packageEntity.getOrderDetailId();
        ModuleEntity module = visibleModules.get(pos);
        if (unitsByModule.get("" + module.getModuleId()) == null) {
            presenter.loadModuleUnits(isOld, orderDetailId, visibleModules.get(pos));
        }
    }

    /**
     * packageEntity stays null when the extra is absent, and onCreateView then skips module
     * loading.
     */
    private void readPackageFromIntent() {
        packageEntity = activity.getIntent().getParcelableExtra("packageDetail");
    }
}
