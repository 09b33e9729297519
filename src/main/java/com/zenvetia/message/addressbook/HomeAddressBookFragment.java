/*
 * Browses an organization tree one level at a time. A presenter loads an org, then
 * updateAddressBookUI shows the org name, a breadcrumb trail, a sub-org list and a block of
 * employee rows. Crumb taps, sub-org taps and back presses each set shouldAddCrumb before calling
 * fetchOrgData, and the update reads that flag to decide whether to push crumbs. When the
 * arguments turn on choosing, the same screen becomes a group-member picker: checkboxes write into
 * the shared GroupMemberCache, the bottom panel shows the new-selection count, and OK passes the
 * group id to the invite presenter. Becoming visible or hidden starts and stops a timer whose
 * duration is uploaded as statistics.
 */
package com.zenvetia.message.addressbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.ui.customView.headerandfooterrecyclerview.HeaderAndFooterWrapper;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.StaffStatisticItem;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.imkitsdk.base.chat.group.ChosenGroupMemberActivity;
import com.zenvetia.imkitsdk.base.chat.group.GroupMemberCache;
import com.zenvetia.imkitsdk.base.chat.group.ImGroupMemberInviteContact;
import com.zenvetia.imkitsdk.base.chat.group.ImGroupMemberInvitePresenter;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.message.R;
import com.zenvetia.new_im.entity.Description;
import com.zenvetia.new_im.ui.LyChatSettingActivity;
import com.zenvetia.new_im.ui.LyGroupMemberDisplayActivity;
import com.zenvetia.new_im.utils.ImUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for two presenters and as the listener for crumb picks, sub-org picks from
 * the inner adapter, and invite-info callbacks.
 */
@Route(path = "/message/fgt_address_book")
public class HomeAddressBookFragment extends BaseHomeFragment implements AddressBookContract.View,
                                                CrumbView.OnSelectListener, AddressBookAdapter.OnSelectCallback,
                                                ImGroupMemberInviteContact.View,
                                                InterfaceManager.ImInviteInfo {
    /**
     * Org id used when no "org_id" argument is given, and the id the home button reloads.
     */
    public static final int ROOT_ORG = 1;
    private static final String TAG = "HomeAddressBookFragment";

    /**
     * Created in onViewCreated and detached in onDestroyView, so it is only usable between those
     * two calls.
     */
    private HomeAddressBookPresenter<AddressBookContract.View> mPresenter;

    private ImGroupMemberInvitePresenter<ImGroupMemberInviteContact.View> mGroupMemberInvitePresenter;
    /**
     * Holds the ButterKnife bindings made in onCreateView; released in onDestroyView.
     */
    private Unbinder binder;

    /**
     * Returns the Activity captured in onAttach instead of the base value, so it is null before
     * attach.
     */
    @Override
    public Context getContext() {
        return act;
    }

    private Activity act;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = (Activity) context;
    }

    /**
     * Visible starts the timer and the begin event; hidden ends them through the guarded helper.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            StatService.trackCustomBeginEvent(act,"click_contactspage_tab", (String[]) null);
            isMTAbegin= true;
            joinTime=System.currentTimeMillis();
            L.d(TAG,"可见");
        }else{
            trackCustomEndEvent();
        }
    }

    /**
     * isMTAbegin pairs each end event and duration upload with one begin, so hiding and then being
     * destroyed do not report twice.
     */
    private void trackCustomEndEvent(){
        if(isMTAbegin){
            StatService.trackCustomEndEvent(act, "click_contactspage_tab", (String[]) null);
            trackDuration();
            isMTAbegin=false;
            L.d(TAG,"不可见");
        }
    }

    /**
     * Uploads one item for the shown span: with joinTime 1000 and outTime 4000 the duration field
     * is "3000". joinTime is then reset to 0.
     */
    private void trackDuration(){
        long outTime = System.currentTimeMillis();
        StaffStatisticItem staffStatisticItem = new StaffStatisticItem();
        staffStatisticItem.formStatisticItem("contactspage","click_contactspage_tab",
                "-1",String.valueOf(joinTime),String.valueOf(outTime),String.valueOf(
                        outTime-joinTime));
        List<StaffStatisticItem> items = new ArrayList<>();
        items.add(staffStatisticItem);
        StaffPlatformStatistic.uploadStatistics(items,true);
        joinTime=0;
    }
    @Override
    public void onDestroy() {
        // Ends the timer before teardown so a fragment destroyed while visible still reports its
        // duration.
        trackCustomEndEvent();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_address_book, container, false);
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are released first, then both presenters are detached so late results do not
        // reach this fragment.
        binder.unbind();
        mPresenter.onDetach();
        mGroupMemberInvitePresenter.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh presenters are made each time a view is created, matching the detach in
        // onDestroyView.
        mPresenter = new HomeAddressBookPresenter<>();
        mPresenter.onAttach(this);

        mGroupMemberInvitePresenter = new ImGroupMemberInvitePresenter<>();
        mGroupMemberInvitePresenter.onAttach(this);
        // Registers this fragment so the invite presenter can call back fetchInviteInfo.
        mGroupMemberInvitePresenter.regiterCallBack(this);

        // Arguments must be read before initView and the first fetch, which depend on isChoseable
        // and mOrgId.
        initImGroupChosenData();
        initView();
        initToolbar();

        // isFirst is true here. Because shouldAddCrumb starts true, the result adds the parent
        // chain as crumbs before the org itself.
        mPresenter.fetchOrgData(mOrgId, true);
    }

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    private CrumbView mCrumbView;

    // 群聊选人 start
    private boolean hasMargin = false;
    /**
     * Picker mode, read from the "isChoseable" argument; false when it is absent.
     */
    private boolean isChoseable = false;
    @BindView(R.id.btn_ok)
    TextView mBtnOk;
    @BindView(R.id.tv_select_count)
    TextView mTvSelectCount;
    @BindView(R.id.bottom_panel)
    LinearLayout groupChosenBottomPanel;
    /**
     * Org loaded first; replaced by the "org_id" argument when present.
     */
    private int mOrgId = ROOT_ORG;
    /**
     * Group that OK invites into; Bundle.getLong gives 0 when "group_id" is missing.
     */
    private long mGroupId;

    /**
     * With null arguments all three fields keep their declared defaults.
     */
    private void initImGroupChosenData() {
        if (getArguments() != null) {
            isChoseable = getArguments().getBoolean("isChoseable");
            mGroupId = getArguments().getLong("group_id");
            mOrgId = getArguments().getInt("org_id", ROOT_ORG);
        }
    }

    private void initView() {
        // In picker mode the toolbar is hidden and the bottom panel shows counts already held in
        // the cache.
        if (isChoseable) {
            mToolbar.setVisibility(View.GONE);
            groupChosenBottomPanel.setVisibility(View.VISIBLE);
            updateGroupChosenBottomPanel();
        }
        mRecyclerView.setOrientation(PullToRefreshBase.Orientation.VERTICAL);
        RecyclerView rv = mRecyclerView.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(act));
        // The inner AddressBookAdapter is later fetched through getmInnerAdapter to receive each
        // sub-org list.
        mAdapter = new HeaderAndFooterWrapper(new AddressBookAdapter(act, this));

        // The first header holds the breadcrumb and search box. The second header (headerView)
        // holds the employee rows and sits above the sub-org list. Inflated against the list, the
        // first keeps its root's layout params (full width).
        View bookHeader = LayoutInflater.from(act).inflate(R.layout.layout_address_book_header, rv, false);
        mCrumbView = (CrumbView) bookHeader.findViewById(R.id.tv_address_book_title);
        mTvSearch = (TextView) bookHeader.findViewById(R.id.tv_search);

        // Search is hidden while picking members; otherwise a tap opens employee search.
        if (isChoseable) {
            mTvSearch.setVisibility(View.GONE);
        } else {
            mTvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, EmployeeSearchActivity.class);
                        // The shared-element transition on the search box needs Lollipop or later;
                        // older devices open the page plainly.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity,
                                    mTvSearch, "share").toBundle());
                        } else {
                            startActivity(intent);
                        }
                        StaffPlatformStatistic.recordAction(activity,"click_contactspage_searchbox_active",
                                "contactspage",-1);
                    }
                }
            });
        }
        mAdapter.addHeaderView(bookHeader);
        // Container for the employee rows that updateEmployeeList rebuilds on every result.
        headerView = new LinearLayout(act);
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutparams);
        headerView.setOrientation(LinearLayout.VERTICAL);
        mAdapter.addHeaderView(headerView);
        rv.setAdapter(mAdapter);
        // Pull-to-refresh asks the presenter to reload; the spinner stops in onRefreshComplete on
        // success or error.
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.refreshOrgData();
                StaffPlatformStatistic.recordAction(act,"renew_contactspage",
                        "contactspage");
            }
        });
        mCrumbView.setOnSelectListener(this);

        // The back button closes the host Activity.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) return;
                getActivity().finish();
            }
        });

        // The back button is shown only when the host is AddressBookActivity.
        if (getActivity() == null) return;
        if (getActivity() instanceof AddressBookActivity) {
            mBackView.setVisibility(View.VISIBLE);
        } else {
            mBackView.setVisibility(View.GONE);
        }
    }

    /**
     * The home button reloads the root with isFirst true, without changing shouldAddCrumb.
     */
    @OnClick({R.id.item_address_book_button, R.id.btn_ok, R.id.tv_select_count})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.item_address_book_button) {
            mPresenter.fetchOrgData(ROOT_ORG, true);
        } else if (id == R.id.btn_ok) {
            // Invites the cache's new selections into mGroupId; success arrives in
            // inviteGroupMemberSuccess.
            mGroupMemberInvitePresenter.inviteToGroup(mGroupId);
        } else if (id == R.id.tv_select_count) {
            // Opens the list of chosen members kept in GroupMemberCache.
            startActivity(new Intent(getContext(), ChosenGroupMemberActivity.class));
        }
    }

    /**
     * fromPage is read before the cache is cleared. An empty or unknown value just returns; the
     * two known pages are reopened with CLEAR_TOP and SINGLE_TOP so the existing instance is
     * reused.
     */
    @Override
    public void inviteGroupMemberSuccess(long groupId, int groupType, String groupName) {
        String fromPage = GroupMemberCache.getInstance().getFromPage();
        GroupMemberCache.getInstance().clear();

        if (TextUtils.isEmpty(fromPage)) return;
        if ("from_setting_page".equals(fromPage)) {
            Intent intent = LyChatSettingActivity.newIntent(getContext(), groupId, groupType, groupName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if ("from_member_list_page".equals(fromPage)) {
            Intent intent = LyGroupMemberDisplayActivity.newIntent(getContext(), groupId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    // 群聊选人 end

    @SuppressLint("ClickableViewAccessibility")
    private void initToolbar() {
        // onDown returns true so the detector keeps getting the gesture and can detect a double
        // tap, which jumps the list to the top.
        final GestureDetector gestureDetector = new GestureDetector(act, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onScroll2Top(false);
                StaffPlatformStatistic.recordAction(act,"click_contactspage_backtop",
                        "contactspage");
                return super.onDoubleTap(e);
            }
        });

        // Toolbar touches go straight to the detector, whose result decides whether the touch is
        // consumed.
        mToolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Wraps the sub-org adapter with two headers: breadcrumb and search first, employee rows
     * second.
     */
    private HeaderAndFooterWrapper mAdapter;
    private LinearLayout headerView;
    private TextView mTvSearch;
    /**
     * True between a begin event and its matching end event.
     */
    private boolean isMTAbegin = false;
    /**
     * Time the tab became visible; 0 after each upload.
     */
    private long joinTime;
    /**
     * The tapped crumb already exists, so shouldAddCrumb is false and no crumb is pushed when the
     * data arrives.
     */
    @Override
    public void onSelectCrumbItem(OrganizationTreeEntity.ResultMessageBean.OrgInfoBean orgInfo) {
        shouldAddCrumb = false;
        showLoading();
        mPresenter.fetchOrgData(orgInfo.getOrgId(), false);
        StaffPlatformStatistic.recordAction(act,"click_contactspage_foldbranch_breadcrumbs",
                "contactspage");
    }

    /**
     * A sub-org tap sets shouldAddCrumb so the loaded org is pushed as a new crumb.
     */
    @Override
    public void onSelectOrgItem(OrganizationTreeEntity.ResultMessageBean.OrgListBean org) {
        shouldAddCrumb = true;
        showLoading();
        mPresenter.fetchOrgData(org.getOrgId(), false);
        StaffPlatformStatistic.recordAction(act,"click_contactspage_expandbranch",
                "contactspage");
    }

    /**
     * Applies one org result in order: title and crumbs, the crumb view update, sub-orgs,
     * employees, then scroll to top and stop both loading indicators. mCrumbView.update is called
     * even when orgInfo is null.
     */
    @Override
    public void updateAddressBookUI(OrganizationTreeEntity.ResultMessageBean result,boolean isFirst) {
        OrganizationTreeEntity.ResultMessageBean.OrgInfoBean orgInfo = result.getOrgInfo();
        if (orgInfo != null) {
            mTitle.setText(orgInfo.getOrgName());
            // Crumbs are pushed at most once per load, since the flag is cleared after. The parent
            // chain is added only on the first load, so opening a deep org shows its ancestors
            // first.
            if (shouldAddCrumb){
                if (isFirst){
                    List<OrganizationTreeEntity.ResultMessageBean.OrgInfoBean> rootOrgList;
                    rootOrgList=orgInfo.convertParentOrgListToOrgInfo();
                    if(rootOrgList!=null && rootOrgList.size()>0){
                        mCrumbView.add(orgInfo.convertParentOrgListToOrgInfo());
                    }
                }
                mCrumbView.add(orgInfo);
                shouldAddCrumb = false;
            }
        }
        mCrumbView.update(orgInfo);

        // A null sub-org list leaves the previous rows in place.
        List<OrganizationTreeEntity.ResultMessageBean.OrgListBean> orgInfoList = result.getOrgInfoList();
        if (orgInfoList != null) {
            AddressBookAdapter listAdapter = (AddressBookAdapter)mAdapter.getmInnerAdapter();
            listAdapter.setList(orgInfoList);
            mAdapter.notifyDataSetChanged();
        }

        updateEmployeeList(result.getEmployeeList());
        onScroll2Top(false);
        hideLoading();
        onRefreshComplete();
    }

    /**
     * Completes the pull only when one is running, so loads not started by a pull leave it alone.
     */
    private void onRefreshComplete() {
        if (mRecyclerView.isRefreshing()){
            mRecyclerView.onRefreshComplete();
        }
    }

    /**
     * The message text is not shown; a fixed network tip is. The loading indicator from
     * showLoading is not hidden here.
     */
    @Override
    public void fetchOrgDataError(String msg) {
        onRefreshComplete();
        ToastUtil.showShort(R.string.im_no_network_tips);
    }

    @BindView(R.id.layout_refresh)
    ViewGroup mRefreshLayout;
    /**
     * Shows or hides the layout_refresh view.
     */
    @Override
    public void showInitFailed(boolean isShow) {
        mRefreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds every employee row on each call. px2dip of 4 and 1 set the avatar corner radius and
     * border width, and a null list clears the rows and removes the header margin.
     */
    private void updateEmployeeList(final List<OrganizationTreeEntity.ResultMessageBean.EmployeeListBean> employeeList) {
        headerView.removeAllViews();

        float dipValue = Utils.px2dip(getContext(), 4);
        float dipValueborder = Utils.px2dip(getContext(), 1);
        int border = Color.parseColor("#E8EDF3");

        if (employeeList == null) {
            updateHeaderMargin(0);
            return;
        }

        int size = employeeList.size();
        updateHeaderMargin(size);

        for (int i = 0; i < size; i++) {
            // Each row is inflated with no parent and given a fixed 70 dip height inside the
            // vertical header.
            final ViewGroup employeeView = (ViewGroup) LayoutInflater.from(act).inflate(R.layout.item_address_book_employee, null, false);
            employeeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) Utils.dip2px(70))));

            ImageView ivAverat = (ImageView) employeeView.findViewById(R.id.iv_address_book_avatar);

            TextView tvName = (TextView) employeeView.findViewById(R.id.tv_employee_name);
            TextView tvPosition = (TextView) employeeView.findViewById(R.id.tv_employee_position);

            View view = employeeView.findViewById(R.id.item_address_book_employee_divider);

            final TextView tvWorkStatus = (TextView) employeeView.findViewById(R.id.tv_work_status);
            final ImageView ivworkStatus = (ImageView) employeeView.findViewById(R.id.iv_work_status);

            final OrganizationTreeEntity.ResultMessageBean.EmployeeListBean employeeData = employeeList.get(i);


            // The avatar URL is derived from the social user id, not from the employee image URL.
            String avatarUrl = AccountUtils.getAccountAvatarByUserId(employeeData.getSocialUserId());
            ImageLoad.with(act)
                    .load(Uri.parse(avatarUrl))
                    .setCenterCrop(true)
                    .setRoundCornerWithBorder(dipValue, dipValueborder, border)
                    .setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar)
                    .into(ivAverat);

            tvName.setText(employeeData.getEmployeeName());
            tvPosition.setText(employeeData.getEmployeePositionName());
            employeeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In picker mode a row tap toggles its checkbox only when enabled; disabled
                    // boxes mark people already in the group. Otherwise it opens that user's page.
                    if (isChoseable) {
                        CheckBox cbGroupMember = (CheckBox) employeeView.findViewById(R.id.checkbox);
                        if (cbGroupMember.isEnabled()) {
                            cbGroupMember.setChecked(!cbGroupMember.isChecked());
                        }
                    } else {
                        ModuleIntent.intentUser(employeeData.getSocialUserId());
                        StaffPlatformStatistic.recordAction(act,"click_contactspage_namecard",
                                "contactspage_namecard");
                    }
                }
            });

            // The last row hides its divider: with 3 employees that is i == 2.
            if (i == size - 1) {
                view.setVisibility(View.INVISIBLE);
            }
//          工作状态角标处理
            Description description=employeeData.getDescription();
            // The work-status badge text appears only when a status object exists; its icon also
            // needs a non-empty URL.
            if(description!=null && description.getPersonWorkStatus()!=null){
                tvWorkStatus.setVisibility(View.VISIBLE);
                Description.PersonWorkStatusBean personWorkStatusBean=description.getPersonWorkStatus();
                tvWorkStatus.setText(StringUtils.avoidNull(personWorkStatusBean.getWorkStatusInfoShow()));
                final String workStatusIconUrl=personWorkStatusBean.getWorkStatusIconUrl();
                if(workStatusIconUrl!=null && workStatusIconUrl.length()>0){
                    ivworkStatus.setVisibility(View.VISIBLE);
                    ImageLoad.with(ivworkStatus.getContext())
                            .load(Uri.parse(workStatusIconUrl))
                            .into(ivworkStatus);

                }else{
                    ivworkStatus.setVisibility(View.GONE);
                }

            }else{
                tvWorkStatus.setVisibility(View.GONE);
                ivworkStatus.setVisibility(View.GONE);
            }

            // Captured as final so the checkbox listener can add or remove this person by IM id.
            final long imId = employeeData.getEmployeeImId();
            if (isChoseable) {
                CheckBox cbGroupMember = (CheckBox) employeeView.findViewById(R.id.checkbox);
                cbGroupMember.setVisibility(View.VISIBLE);
                // The listener is removed first so setting enabled and checked below does not fire
                // it and write to the cache.
                cbGroupMember.setOnCheckedChangeListener(null);
                // Existing members (old ids) are checked and disabled; new selections are checked
                // and stay editable.
                cbGroupMember.setEnabled(!GroupMemberCache.getInstance().getOldSelectedImIds().contains(imId));
                cbGroupMember.setChecked(GroupMemberCache.getInstance().getOldSelectedImIds().contains(imId)
                        || GroupMemberCache.getInstance().getNewSelectedImIds().contains(imId));
                cbGroupMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds a ContactsBean to the new selections and unchecking
                        // removes by IM id; the panel is refreshed either way.
                        if (isChecked) {
                            ContactsBean contactsBean =
                                    new ContactsBean(imId, employeeData.getEmployeeName(), employeeData.getEmployeeImgUrl());
                            GroupMemberCache.getInstance().addNewGroupMember(contactsBean);
                        } else {
                            GroupMemberCache.getInstance().removeNewGroupMember(imId);
                        }
                        updateGroupChosenBottomPanel();
                    }
                });
            }
            headerView.addView(employeeView);
        }
    }

    /**
     * OK is enabled only with at least one new selection, and the count covers new selections
     * only: 2 new with 5 existing shows 2.
     */
    private void updateGroupChosenBottomPanel() {
        mBtnOk.setEnabled(!GroupMemberCache.getInstance().getNewSelectedImIds().isEmpty());
        mTvSelectCount.setText(getString(R.string.selected_contacts_count,
                GroupMemberCache.getInstance().getNewSelectedImIds().size()));
    }

    /**
     * Opens the chat page for the org invite the invite presenter supplies.
     */
    @Override
    public void fetchInviteInfo(long orgId, int orgLevel, String title, String groupId) {
        ImUtil.jumpToChatPage(act, orgId, orgLevel, title, groupId);
    }

    @BindView(R.id.btn_back)View mBackView;
    @BindView(R.id.tv_title)TextView mTitle;
    @BindView(R.id.rv_address_book)PullToRefreshRecyclerView mRecyclerView;

    /**
     * A 12 dip bottom margin is set once when rows exist, and hasMargin skips repeat sets. Zero
     * rows reset it to 0, and any exception, such as a failed params cast, is only printed.
     */
    private void updateHeaderMargin(int size) {
        try {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            if (size > 0) {
                if (!hasMargin) {
                    int bottomMargin = (int) Utils.dip2px(12);
                    layoutParams.bottomMargin = bottomMargin;
                    headerView.setLayoutParams(layoutParams);
                    hasMargin = true;
                }
            } else {
                layoutParams.bottomMargin = (int) Utils.dip2px(0);
                headerView.setLayoutParams(layoutParams);
                hasMargin = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to position 0 with offset 0 without animation, whatever smooth is; returns early when
     * the list is not bound.
     */
    @Override
    public void onScroll2Top(boolean smooth) {
        if (mRecyclerView == null) return;
        RecyclerView listView = mRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Starts true so the first load pushes crumbs.
     */
    private boolean shouldAddCrumb = true;

    /**
     * Pops the last crumb. On success it loads the org the pair returns without pushing a new
     * crumb, and returns true so the host treats back as handled; false leaves back to the host.
     */
    @Override
    public boolean onBackPressed() {
        Pair<Boolean, OrganizationTreeEntity.ResultMessageBean.OrgInfoBean> result = mCrumbView.removeLast();
        boolean success = result.first;
        if (success) {
            OrganizationTreeEntity.ResultMessageBean.OrgInfoBean org = result.second;
            shouldAddCrumb = false;
            showLoading();
            mPresenter.fetchOrgData(org.getOrgId(), false);
            StaffPlatformStatistic.recordAction(act,"click_contactspage_foldbranch_backbutton",
                    "contactspage");
        }
        return success;
    }
}
