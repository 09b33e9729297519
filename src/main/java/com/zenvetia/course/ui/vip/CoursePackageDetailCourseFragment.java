/*
 * Shows a course package's modules as groups of an expandable list and each module's courses as
 * children, filters modules by name, and opens a video screen for a tapped course. The presenter
 * delivers modules to setModuleList, which fills the full list and the shown list and then calls
 * updateListViewUI; that expands one group and asks for its courses. Courses arrive through
 * setModuleTeachUnitList into mMap, which the adapter shares, keyed by module id as a string. A
 * search copies matching modules from mListAllModules through mListSearched into mListToShow, the
 * list the adapter holds, and cancel restores every module.
 */
package com.zenvetia.course.ui.vip;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.dao.ModuleEntity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.IxtaVanOnliveVideoActivity;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包详情 课程 Fragment
 */
public class CoursePackageDetailCourseFragment extends Fragment implements TextView.OnEditorActionListener, TextWatcher{

    /**
     * Upper bound on the search text; afterTextChanged cuts longer input back to this many
     * characters.
     */
    private static final int MAX_CHARS = 30;
    @BindView(R.id.course_detail_explistview)
    protected ExpandableListView expListView;
    @BindView(R.id.course_detail_search_text)
    protected EditText et_search;
    @BindView(R.id.course_detail_search_delete)
    protected ImageView iv_delete;
    @BindView(R.id.course_detail_search_cancel)
    protected TextView tv_cancel;
    @BindView(R.id.course_detail_notdata)
    protected View nodata;
    @BindView(R.id.course_detail_tv_remind)
    protected TextView tv_remind;

    private CoursePackageDetailCourseAdapter mAdapter;

    private Activity act;

    /**
     * The adapter is built with this exact list instance, so the code only clears and refills it
     * in place and the adapter sees each change after notifyDataSetChanged.
     */
    private List<ModuleEntity> mListToShow = new ArrayList<>();
    /**
     * Holds the hits of the latest search; showResult copies it into mListToShow.
     */
    private List<ModuleEntity> mListSearched = new ArrayList<>();
    /**
     * Every module from the last server response; it is the source for searching and for restoring
     * the list on cancel.
     */
    private final List<ModuleEntity> mListAllModules = new ArrayList<>();
    /**
     * Courses per module keyed by "" + moduleId. A missing key means that module's courses were
     * not fetched yet, which triggers a request on expand.
     */
    private final Map<String, List<CourseEntity>> mMap = new HashMap<>();

    private CoursePackageEntity mPackageEntity;

    private CoursePackageDetailCoursePresenter presenter;

    /**
     * Tapping the search box reveals the cancel button, which stays visible until cancel() hides
     * it.
     */
    @OnClick(R.id.course_detail_search_text)
    protected void showCancel(){
        tv_cancel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.course_detail_search_delete)
    protected void delete(){
        et_search.setText("");
    }

    /**
     * Clears the text, hides cancel and shows every module again with an empty highlight keyword.
     */
    @OnClick(R.id.course_detail_search_cancel)
    protected void cancel(){
        et_search.setText("");
        tv_cancel.setVisibility(View.GONE);
        mListToShow.clear();
        mListToShow.addAll(mListAllModules);
        updateListViewUI("");
    }

    public CoursePackageDetailCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept for getContext, for building intents and for reading the
        // package extra. The cast throws ClassCastException if the context is not an Activity.
        act = (Activity) context;
    }

    @Override
    public Context getContext() {
        return act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter per view creation; the previous one is destroyed first, and onDestroy
        // cancels the requests of the last one.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new CoursePackageDetailCoursePresenter(this);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.course_detail_course, container, false);
        ButterKnife.bind(this, view);

        // remove the divider
        expListView.setDividerHeight(0);

        // 设置适配器
        mAdapter = new CoursePackageDetailCourseAdapter(act, mListToShow, mMap);
        // The adapter reads mListToShow and mMap directly, so later updates only need
        // notifyDataSetChanged.
        expListView.setAdapter(mAdapter);

        // 设置 listener
        setSearchListener();
        setListViewListener();

        // 根据 Activity 的 Intent 获取传入的packageEntity
        getPackageEntity();

        // get data
        if (mPackageEntity != null) {
            // Modules are requested only when the host intent carried a package; otherwise the
            // list stays empty.
            presenter.getModuleList(mPackageEntity);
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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Shows the delete icon only while there is text. While the box has focus and the trimmed text
     * is longer than MAX_CHARS, the raw text is cut to its first 30 characters, the cursor goes to
     * the end and a toast is shown. For example, 35 typed characters become 30. The setText call
     * runs this watcher again, but then the length is 30 and nothing more happens.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(!TextUtils.isEmpty(editable)){
            iv_delete.setVisibility(View.VISIBLE);
        }else{
            iv_delete.setVisibility(View.INVISIBLE);
        }

        if(et_search.isFocused()){
            String s = et_search.getText().toString().trim();
            if(s.length()>MAX_CHARS){
                et_search.setText(editable.toString().substring(0,MAX_CHARS));
                et_search.setSelection(MAX_CHARS);
                ToastUtil.showShort("内容不能超过"+MAX_CHARS+"个字哦");
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is consumed. Returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        else return false;
    }

    // 软键盘搜索点击事件
    private void performSearch() {
        // Records an analytics event, then drops focus and hides the keyboard before filtering on
        // the untrimmed text.
        StatService.trackCustomEvent(getContext(),"VIP list-search");
        et_search.clearFocus();
        hideKeyboard();
        searchText(et_search.getText().toString());
    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                et_search.getWindowToken(), 0);
    }

    // 根据关键字搜索
    private void searchText(String text) {

        // Empty text only shows a toast and leaves the current list unchanged.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShort("请输入搜索内容");
            return;
        }

        mListSearched.clear();

        for (ModuleEntity entity: mListAllModules) {
            // Case-sensitive substring match on the module name.
            if (entity.getModuleName().contains(text)) {
                mListSearched.add(entity);
            }
        }

        showResult(text);

    }

    // 根据搜索关键字搜索并展示
    private void showResult(String text) {
        mListToShow.clear();
        mListToShow.addAll(mListSearched);
        updateListViewUI(text);
    }

    // 初始化设置 搜索框 listener
    private void setSearchListener() {
        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(this);
    }

    // 初始化设置 ListView listener
    private void setListViewListener() {
        // Collapsing only records an event. Expanding also requests that group's courses when they
        // are not cached. Returning false lets the list perform the expand or collapse itself.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView,
                                        View view, int i, long l) {

                // isGroupExpanded still reports the state from before this click, so the else
                // branch is the click that opens the group.
                if (expandableListView.isGroupExpanded(i)) {
                    StatService.trackCustomEvent(getContext(),"lessonlist-fold");
                } else {
                    StatService.trackCustomEvent(getContext(),"lessonlist-unfold");
                    // 当打开一个group的时候，去获取里面的list
                    getModuleTeachUnitList(i);
                }

                return false;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView,
                                        View view, int groupPosition, int childPosition, long l) {

                // The list position is resolved against mListToShow, so it stays correct while a
                // search filter is active.
                startNewActivity(groupPosition, childPosition);

                return false;
            }
        });
    }

    // 启动新的 activity
    private void startNewActivity(int groupPosition, int childPosition) {
        // The module name is read from the shown list, because the replay screen needs it.
        String moduleName =  mListToShow.get(groupPosition).getModuleName();
        CourseEntity entity = (CourseEntity) mAdapter.getChild(groupPosition, childPosition);
        int classStatus = entity.getCourseLiveStatus();
        String liveVendor = entity.getLiveProvider();
        entity.getCourseOnShowId();
        entity.getPlayWebcastId();
        String time = entity.getAttendClassDate();
        String timeRange = entity.getAttendClassTime();
        // The time range is split on '-': "10:00-11:00" gives "10:00" and "11:00". getClassEndTime
        // throws ArrayIndexOutOfBoundsException if there is no '-'.
        String startTime = getClassStartTime(timeRange);
        String endTime = getClassEndTime(timeRange);

        // The date and the clock time are joined with a space, e.g. date + " 10:00", for
        // TimeUtil.minutesSinceNow.
        String startTimeStr = time + " " + startTime;
        String endTimeStr = time + " " + endTime;

        Intent intent = null;

        // Status 0 opens the live screen with type 0 unless minutesSinceNow(start) exceeds 60, in
        // which case it shows a toast. Status 1 opens live with type 1. Statuses 2 and 3 open live
        // with type 3 unless minutesSinceNow(end) exceeds 30. Status 4 opens the replay screen
        // with type 4. Any other status does nothing.
        switch (classStatus) {
            case 0:
                long before = TimeUtil.minutesSinceNow(startTimeStr);
                if (before > 60) { // 直播尚未开始
                    ToastUtil.showShort("直播尚未开始，请稍候");
                    break;
                }

                intent = getOnliveIntentByProvider(liveVendor, entity, 0);
                if (act == null) return;
                break;
            case 1:
                intent = getOnliveIntentByProvider(liveVendor, entity, 1);
                if (act == null) return;
                break;
            case 2:
            case 3:
                long after = TimeUtil.minutesSinceNow(endTimeStr);
                if (after > 30) {  // 课程正在录制中，暂无法观看
                    ToastUtil.showShort("课程正在录制中，暂无法观看");
                    break;
                }

                intent = getOnliveIntentByProvider(liveVendor, entity, 3);
                if (act == null) return;
                break;
            case 4:
                intent = getPointIntentByProvider(liveVendor, entity, moduleName, 4);
                if (act == null) return;
                break;
        }

        // The intent is null after a toast, after an unrecognised provider, or for an unmatched
        // status. In those cases no screen starts and no event is tracked.
        if (intent != null) {
            StatService.trackCustomEvent(getContext(),"lessonlist-playlesson");
            startActivity(intent);
        }
    }

    // 根据供应商获得点播页面的 intent
    private Intent getPointIntentByProvider(String provider, CourseEntity entity,
                                           String moduleName, int type) {

        // Only "gensee", "talk-fun" and "ixtavan" are recognised. Any other non-empty provider
        // returns null with no toast.
        if (provider == null || provider.equals("") || act == null) {
            ToastUtil.showShort("未获取到录播信息");
            return null;
        }

        Intent intent = null;

        if (provider.equals("gensee")) {
            intent = GenseePointVideoActivity.newIntent(act, entity, moduleName, type);
        } else if (provider.equals("talk-fun")) {
            intent = ZalreRexPointVideoActivity.newIntent(act, entity, moduleName, type);
        } else if (provider.equals("ixtavan")) {
            intent = IxtaVanPointVideoActivity.newIntent(act, entity, moduleName, type);
        }

        return intent;
    }

    // 根据供应商获得直播页面的 intent
    private Intent getOnliveIntentByProvider(String provider, CourseEntity entity, int type) {

        // Uses the same provider mapping as getPointIntentByProvider. A null or empty provider, or
        // a missing activity, shows a toast. An unrecognised provider returns null silently.
        if (provider == null || provider.equals("") || act == null) {
            ToastUtil.showShort("未获取到直播信息");
            return null;
        }

        Intent intent = null;

        if (provider.equals("gensee")) {
            intent = GenseeOnliveVideoActivity.newIntent(act, entity, type);
        } else if (provider.equals("talk-fun")) {
            intent = ZalreRexOnliveVideoActivity.newIntent(act, entity, type);
        } else if (provider.equals("ixtavan")) {
            intent = IxtaVanOnliveVideoActivity.newIntent(act, entity, type);
        }

        return intent;
    }

    /**
     * The keyword goes to the adapter before the refresh, so rows redraw with it. Expanding runs
     * before notifyDataSetChanged, and the empty-state views are set last from the final list.
     */
    private void updateListViewUI(String keyword) {
        mAdapter.updateKeyword(keyword);

        // 获得需要处理的 list
        updateExpandStatus();

        // 刷新
        mAdapter.notifyDataSetChanged();

        updateNoDataRemind();
    }

    private void updateNoDataRemind() {

        // With nothing to show, the list is hidden and a message appears. Which message depends on
        // whether the package has no modules at all or only the search matched nothing.
        if (mListToShow.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            expListView.setVisibility(View.INVISIBLE);

            if (mListAllModules.size() == 0) {
                tv_remind.setText("该课程包下暂时无课程");
            } else {
                tv_remind.setText("暂无该课程，请重新输入");
            }

        } else {
            nodata.setVisibility(View.INVISIBLE);
            expListView.setVisibility(View.VISIBLE);
        }
    }

    // 根据是否正在上课，判断展开哪个 group
    private void updateExpandStatus() {

        // Picks the first module whose getIsPresent is true, or index 0 if none is. For example,
        // flags [false, true, true] expand group 1. It then scrolls that group into view and
        // fetches its courses if mMap has none.
        if (mListToShow.size() == 0) return;

        int position = 0;
        for (int i=0; i<mListToShow.size(); i++) {
            if (mListToShow.get(i).getIsPresent()) {
                position = i;
                break;
            }
        }

        ModuleEntity entity = mListToShow.get(position);

        expListView.expandGroup(position);
        expListView.setSelectedGroup(position);

        if (mMap.get(""+entity.getModuleId()) == null) {
            getModuleTeachUnitList(position);
        }

    }

    // 字符串 10:00-11:00 类型的拆分
    private String getClassStartTime(String timeRange) {
        // "10:00-11:00" gives "10:00".
        return timeRange.split("-")[0];
    }

    // 字符串 10:00-11:00 类型的拆分
    private String getClassEndTime(String timeRange) {
        // "10:00-11:00" gives "11:00"; this needs a '-' in the string.
        return timeRange.split("-")[1];
    }

    // 设置 group 数据
    public void setModuleList(List<ModuleEntity> list) {
        // Called from the presenter's response. Replaces all modules and shows them unfiltered
        // with an empty keyword, even if search text is still in the box.
        mListAllModules.clear();
        mListAllModules.addAll(list);

        mListToShow.clear();
        mListToShow.addAll(mListAllModules);
        updateListViewUI("");
    }

    // 设置 child 数据
    public synchronized void setModuleTeachUnitList(List<CourseEntity> list, ModuleEntity entity) {
        // Stores the list under the module's id, replacing any earlier one, and redraws so the
        // expanded group shows its children.
        mMap.put("" + entity.getModuleId(), list);
        mAdapter.notifyDataSetChanged();
    }

    // 获得 group 里的 子列表数据
    private void getModuleTeachUnitList(int index) {

        // mPackageEntity is set whenever this runs, because modules, and so clickable groups, are
        // only loaded after a package was found.
        int isOld = mPackageEntity.getIsOld();
        int orderDetailId = mPackageEntity.getOrderDetailId();

        ModuleEntity entity = mListToShow.get(index);

        // Requests courses only when this module has no cached entry.
        if (mMap.get("" + entity.getModuleId()) == null) {
            presenter.getModuleTeachUnits(isOld, orderDetailId, mListToShow.get(index));
        }

    }

    private void getPackageEntity() {
        Intent intent = act.getIntent();
        // Reads the "packageDetail" parcelable from the host activity's intent; it is null when
        // the extra is absent.
        mPackageEntity = (CoursePackageEntity) intent.getParcelableExtra("packageDetail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and cancels its tagged requests, so late responses do not reach
        // this fragment.
        presenter.onDestroy();
    }
}
