/*
 * Last page of the employee entry flow. The user picks one picture at a time for either of two
 * proof kinds, and the presenter uploads it. showXueliView, given a local path, a kind and an
 * online path, adds a removable row to that kind's section and list. Submit needs at least one row
 * of each kind. It writes the rows' online paths into the base info fetched from the presenter,
 * saves that as JSON on the DataManager, and then hands the presenter the lists and values kept on
 * that same DataManager. The presenter is attached in onCreateView and detached in onDestroyView.
 */
package com.zenvetia.staffapp.main.employee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.zenvetia.staffapp.main.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工录入第三页: the proofs of social security and of salary (pictures, uploaded to the file
 * server), then the submission of everything the three pages hold.
 */
public class EmployeeThirdFragment extends BaseFragment implements EmployeeView {
    /**
     * The kind passed to uploadPic and compared in showXueliView. Only the security value is
     * tested there, so any other kind string lands in the salary section.
     */
    private static final String CENTIFICATION_TYPE_SECURITY = "security";
    private static final String CENTIFICATION_TYPE_SALARY = "salary";

    /**
     * Sections that display the rows. Rows added here are also tracked in the lists below, and
     * submit reads only the lists.
     */
    LinearLayout ll_secruity_centify;
    LinearLayout ll_salary_centify;
    RelativeLayout rl_empty_content;
    RelativeLayout salary_empty_content;

    private Unbinder unbinder;
    private OnSwitchFragmentListener mListener;
    private EmployeeSecondPresenter mPresenter;
    private DataManager dataManager;
    private ProgressDialog progress;
    private User user;
    /**
     * Rows in the order they were added, and the submitted path lists keep this order. A row's
     * close icon removes it from both its section and its list, so the two stay in step.
     */
    private final List<SecurityLayout> securityLayouts = new ArrayList<>();
    private final List<SalaryLayout> salaryLayouts = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing OnSwitchFragmentListener can act on the previous button. With
        // any other host, mListener stays null and that button does nothing.
        if (context instanceof OnSwitchFragmentListener) {
            mListener = (OnSwitchFragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee3_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Needs arguments carrying a User under the key "userName". Without a Bundle,
        // getArguments() returns null and this line throws.
        user = (User) getArguments().getSerializable("userName");
        dataManager = DataManager.getInstance(getContext().getApplicationContext());
        // The presenter gets the user and the same DataManager that submit reads. It is attached
        // before the view is returned, so its calls can reach this fragment.
        mPresenter = new EmployeeSecondPresenter(user, dataManager);
        mPresenter.onAttach(this);
        // The dialog exists only from here on, so showLoading and hideLoading do nothing before
        // onCreateView.
        progress = new ProgressDialog(getActivity());
        return view;
    }

    /**
     * Ids other than the four below are ignored.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.empty_content) {
            choosePicture(CENTIFICATION_TYPE_SECURITY);
        } else if (id == R.id.salary_empty_content) {
            choosePicture(CENTIFICATION_TYPE_SALARY);
        } else if (id == R.id.employee_third_previous_btn) {
            if (mListener != null) {
                mListener.onPreviousFragment();
            }
        } else if (id == R.id.employee_third_submit_btn) {
            submit();
        }
    }

    /**
     * One picture from the gallery (or its camera entry); it is uploaded as the given kind.
     */
    private void choosePicture(final String uploadType) {
        // Allows a single picture, with rotation and the camera entry enabled.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableRotate(true)
                .setRotateReplaceSource(true)
                .setEnableCamera(true)
                .build();
        // GalleryFinal is configured globally, so it is initialised again before every open to
        // make this page's options and theme the ones in force.
        GalleryFinal.init(new CoreConfig.Builder(getContext(), new GalleryImageLoader(getContext()),
                ZenvetiaThemeConfig.getGalleryTheme()).setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(null).setNoAnimcation(true).build());
        GalleryFinal.openGalleryMuti(1, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first picture is used; a null or empty result uploads nothing.
                if (resultList != null && resultList.size() > 0) {
                    mPresenter.uploadPic(resultList.get(0).getPhotoPath(), uploadType);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // Failures show GalleryFinal's own message.
                ToastUtil.showShort(errorMsg);
            }
        });
    }

    /**
     * Both proofs are needed. They go into the stored base info, from which the presenter builds
     * the submission together with the second page's rows.
     */
    private void submit() {
        // Each check returns before anything is saved, so a refused submit leaves the stored base
        // info as it was.
        if (securityLayouts.isEmpty()) {
            toast(getString(R.string.employee_upload_security));
            return;
        }
        // For example, two security rows and no salary row stop here with the salary toast, and
        // nothing is saved or submitted.
        if (salaryLayouts.isEmpty()) {
            toast(getString(R.string.employee_upload_salary));
            return;
        }
        BatchEntryInfo.BatchEntryBaseInfo baseInfo = mPresenter.getEmployeeInfo();
        // With no stored base info, a fresh object is used, so the submission still goes out
        // carrying just the two path lists.
        if (baseInfo == null) {
            baseInfo = new BatchEntryInfo.BatchEntryBaseInfo();
        }
        // Collects the online paths from the rows, not the local picture paths. For example, two
        // security rows give a two-element list in the order they were added.
        List<String> security = new ArrayList<>();
        for (SecurityLayout layout : securityLayouts) {
            security.add(layout.getPath());
        }
        List<String> salary = new ArrayList<>();
        for (SalaryLayout layout : salaryLayouts) {
            salary.add(layout.getPath());
        }
        baseInfo.setSecurityCertify(security);
        baseInfo.setSalaryCertify(salary);
        // Replaces the stored JSON with a version holding both path lists before the presenter
        // submits.
        dataManager.saveEmployeeInfo(new Gson().toJson(baseInfo));
        // These lists and values are read straight from the DataManager object; this page does not
        // fill them.
        mPresenter.submitEmployeeeInfo(dataManager.jobInfoLayoutList, dataManager.educationInfoLayoutList,
                dataManager.familyInfoLayoutList, dataManager.certificateInfoLayoutList,
                dataManager.mSource, dataManager.mRemark);
    }

    /**
     * An uploaded proof: shown in its section with a close icon that takes it out again. Called
     * on the main thread once the upload is answered.
     */
    @Override
    public void showXueliView(final String path, final String type, final String onlinePath) {
        // A detached fragment has no activity to post to, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the section view is null there is nowhere to add the row, so the result is
                // dropped.
                if (ll_secruity_centify == null) {
                    return;
                }
                // The kind decides the section. For example, "salary", or any string other than
                // "security", takes the else branch.
                if (CENTIFICATION_TYPE_SECURITY.equals(type)) {
                    final SecurityLayout layout = new SecurityLayout(getContext());
                    // The online path is what submit collects; the local path only feeds the image
                    // shown in the row.
                    layout.setPath(onlinePath);
                    layout.setSecruityImage(path);
                    layout.setAddVisibility(View.GONE);
                    // Closing the row removes it from the section and from securityLayouts, so
                    // submit no longer sends its path.
                    layout.removeSecurity(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_secruity_centify.removeView(layout);
                            securityLayouts.remove(layout);
                        }
                    });
                    securityLayouts.add(layout);
                    ll_secruity_centify.addView(layout);
                } else {
                    final SalaryLayout layout = new SalaryLayout(getContext());
                    layout.setPath(onlinePath);
                    layout.setSalaryImage(path);
                    layout.setAddVisibility(View.GONE);
                    layout.removeSalary(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ll_salary_centify.removeView(layout);
                            salaryLayouts.remove(layout);
                        }
                    });
                    salaryLayouts.add(layout);
                    ll_salary_centify.addView(layout);
                }
            }
        });
    }

    @Override
    public void toast(String message) {
        ToastUtil.showShort(message);
    }

    /**
     * Lets the presenter resolve string resources through this fragment.
     */
    @Override
    public String getToastString(@StringRes int stringId) {
        return getString(stringId);
    }

    /**
     * The education rows are on the second page; the checks that scroll to them do not run here.
     */
    @Override
    public void scrollToSpecialPosition() {
    }

    @Override
    public void gotoHome() {
        // Opens the home screen and, if the fragment is still attached, finishes the host
        // activity.
        startActivity(new Intent(getContext(), HomeActivity.class));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Both loading methods post to the main thread, so the caller's thread does not matter. Each
     * one is skipped when the dialog or the activity is missing.
     */
    @Override
    public void showLoading() {
        if (progress != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.show();
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (progress != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismisses the dialog only if it is showing.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter before the views are unbound, and dismisses a showing dialog so
        // that it does not stay up after the view is gone.
        mPresenter.onDetach();
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
