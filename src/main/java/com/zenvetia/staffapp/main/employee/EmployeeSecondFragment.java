/*
 * Runs the second step of an employee entry form: repeatable job, education, family and
 * certificate blocks, a source channel picker, a recruit remark and education photo uploads.
 * onCreateView reads the User argument, wires the presenter and seeds one block per section; each
 * block's add and remove buttons grow or shrink both its container and its list. Submit validates
 * through the presenter, then either saves to DataManager and moves the host forward or has the
 * presenter submit. Photo buttons set type and eduIndex before the camera or gallery opens, and
 * uploads and the showXueliView callback rely on those fields.
 */
package com.zenvetia.staffapp.main.employee;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.aop.permission.CheckPermissionAspectJ;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.semi.ActionSheet;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.core.video.MediaScanner;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EmployeeSecondFragment extends BaseFragment implements EmployeeView {

    private static final String TAG = EmployeeSecondFragment.class.getSimpleName();

    @BindView(R2.id.ll_job_info)
    LinearLayout llJobInfo;
    @BindView(R2.id.ll_education_info)
    LinearLayout llEducationInfo;
    @BindView(R2.id.ll_family)
    LinearLayout llFamily;
    @BindView(R2.id.ll_certificate_info)
    LinearLayout llCertificateInfo;
    @BindView(R2.id.employee_submit_btn)
    Button btnSubmit;
    @BindView(R2.id.employee_previous_btn)
    Button btnPreviousStep;
    @BindView(R2.id.contentScrollView)
    ScrollView contentScrollView;
    @BindView(R2.id.tv_employee_source_channel)
    TextView tvSourceChannel;
    @BindView(R2.id.et_employee_recruit_remark)
    EditText etRecruitRemark;
    @BindView(R2.id.content_view)
    LinearLayout contentView;

    EmployeeSecondPresenter mPresenter;
    LayoutInflater mInflater;
    private ProgressDialog progress;
    private OnSwitchFragmentListener mListener;
    /**
     * Request code for the capture intent; onActivityResult handles a result only when it carries
     * this code.
     */
    private final int CAMERA_REQUEST = 0x11;
    private User user;
    /**
     * Index into educationInfoList of the block whose upload button was pressed last, read from
     * that button's tag; showXueliView writes the uploaded picture into this block.
     */
    int eduIndex;
    private DataManager dataManager;
    MediaScanner mediaScanner;
    /**
     * Action sheet labels, with camera at index 0 and gallery at index 1, matching the index test
     * in showCameraDialog.
     */
    String[] menuItems;
    /**
     * True when the user is not sale-core; then submit saves the data locally and moves to the
     * next fragment instead of sending it.
     */
    private boolean isNeedShowThirdPage = false;
    /**
     * Upload kind set by the last pressed photo button: 1 uploads as qualification, 2 as degree,
     * and any other value uploads nothing.
     */
    int type;
    /**
     * Capture target made by getPicFromCameraImpl and read back in onActivityResult, because the
     * camera writes into this file rather than returning the image.
     */
    private File cameraFile;
    Unbinder unbinder;


    /**
     * Each list mirrors, in order, the blocks added to its container; validation, saving and
     * submitting read these lists, not the views.
     */
    List<JobInfoLayout> jobInfoList = new ArrayList<>();
    List<EducationInfoLayout>  educationInfoList = new ArrayList<>();
    List<FamilyInfoLayout>  familyInfoList = new ArrayList<>();
    List<CertificateInfoLayout> certificateInfoList = new ArrayList<>();

    /**
     * Add widgets of the first block in each section. The first block gets no remove listener, so
     * a removal that leaves one block makes this widget visible again.
     */
    private View mFirstAddJobTv;
    private View mFirstAddEducationTv;
    private View mFirstAddFamilyTv;
    private View mFirstAddCertificateTv;
    private View mainView;

    /**
     * Cached CheckPermission annotations and join point static parts for getPicFromCamera (suffix
     * 0) and toAddImage (suffix 1). The static parts are set during class initialization, the
     * annotations on first use.
     */
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static Annotation ajc$anno$1;
    private static JoinPoint.StaticPart ajc$tjp_1;
    /**
     * Type strings sent to uploadPic and matched again in showXueliView to pick which picture slot
     * is filled.
     */
    private static final String CENTIFICATION_TYPE_DEGREE = "degree";
    private static final String CENTIFICATION_TYPE_QUALIFICATION = "qualification";

    static {
        // Runs during class initialization, so the static parts exist before any instance builds a
        // join point from them.
        ajc$preClinit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the step-switch listener only if it implements
        // OnSwitchFragmentListener; otherwise mListener stays null and the previous button does
        // nothing.
        if (context instanceof OnSwitchFragmentListener) {
            mListener = (OnSwitchFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields survive configuration changes, so onCreateView can run again
        // on the same object.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mainView =inflater.inflate(R.layout.fragment_employee2_layout, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        // The argument under this key must be a User; its isSaleCore flag decides whether a third
        // page follows.
        user = (User) getArguments().getSerializable("userName");
        isNeedShowThirdPage = user.isSaleCore() ? false : true;
        mPresenter = new EmployeeSecondPresenter(user, DataManager.getInstance(getContext().getApplicationContext()));
        mPresenter.onAttach(this);
        progress = new ProgressDialog(getContext());
        progress.setMessage("提交中......");
        // A next-step label when a third page follows, a submit label otherwise.
        if (isNeedShowThirdPage) {
            btnSubmit.setText("下一步");
        } else {
            btnSubmit.setText("提交");
        }
        // Retained fields survive view recreation, so the lists are emptied before seeding to drop
        // layouts of the old view.
        jobInfoList.clear();
        educationInfoList.clear();
        familyInfoList.clear();
        certificateInfoList.clear();
        initJobInfoLayout();
        initEducationLayout();
        initFamilyLayout();
        initCertificateLayout();
        dataManager = DataManager.getInstance(getContext());
        mediaScanner = new MediaScanner(getContext());
        menuItems = new String[]{getString(R.string.dialog_menu_camera), getString(R.string.dialog_menu_gallery)};
        return mainView;
    }

    /**
     * Appends one job block to llJobInfo and jobInfoList. Pressing a block's add button calls
     * setVisible(View.GONE) on that block and appends the next one. Blocks after the first can be
     * removed: if only one child is left, the first block's add widget is shown, else the last
     * listed block gets setVisible(View.VISIBLE). Example: with blocks A, B and C, removing C
     * leaves two children, so B is made visible for adding again.
     */
    private void initJobInfoLayout() {
        JobInfoLayout jobLayout = new JobInfoLayout(getContext());
        jobLayout.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobLayout.setVisible(View.GONE);
                initJobInfoLayout();
            }
        });
        // The count before adding decides the role: zero means this is the first block, which gets
        // no remove button.
        int childCount = llJobInfo.getChildCount();
        if (childCount >= 1) {
            jobLayout.setWidgetState();
            jobLayout.setRemoveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llJobInfo.removeView(jobLayout);
                    jobInfoList.remove(jobLayout);
                    // Checked after removal, so a count of one means only the first block is left.
                    if (llJobInfo.getChildCount() == 1 && mFirstAddJobTv != null) {
                        mFirstAddJobTv.setVisibility(View.VISIBLE);
                    }else {
                        int size = jobInfoList.size();
                        if (size > 0) {
                            jobInfoList.get(size - 1).setVisible(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            mFirstAddJobTv = jobLayout.getAddWidget();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) Utils.dip2px(getContext(), 10);
        jobInfoList.add(jobLayout);
        // A block added when four already exist starts with setVisible(View.GONE), the same call
        // the add button makes on its own block, which stops growth at five blocks.
        if (childCount == 4) {
            jobLayout.setVisible(View.GONE);
        }
        llJobInfo.addView(jobLayout, params);
    }

    /**
     * Builds an education block with the same add and remove scheme as initJobInfoLayout and also
     * wires its two photo buttons. Both buttons get childCount, and the block is tagged with it. A
     * click copies the button's tag into eduIndex, sets type (1 for qualification, 2 for degree)
     * and opens the camera or gallery sheet.
     */
    private void initEducationLayout() {
        EducationInfoLayout educationLayout = new EducationInfoLayout(getContext());
        educationLayout.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                educationLayout.setVisible(View.GONE);
                initEducationLayout();
            }
        });
        final int childCount = llEducationInfo.getChildCount();
        educationLayout.setUpLoadXueliListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                // A button without a tag leaves eduIndex unchanged, so the picture goes to the
                // block chosen last.
                if (v.getTag() != null) {
                    eduIndex = (Integer) v.getTag();
                }
                showCameraDialog(menuItems);
            }
        },childCount);
        educationLayout.setUpLoadXueweiListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    eduIndex = (Integer) v.getTag();
                }
                type = 2;
                showCameraDialog(menuItems);
            }
        },childCount);
        if (childCount >= 1) {
            educationLayout.setWidgetState();
            educationLayout.setRemoveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llEducationInfo.removeView(educationLayout);
                    educationInfoList.remove(educationLayout);
                    if (llEducationInfo.getChildCount() == 1 && mFirstAddEducationTv != null) {
                        mFirstAddEducationTv.setVisibility(View.VISIBLE);
                    }else {
                        int size = educationInfoList.size();
                        if (size > 0) {
                            educationInfoList.get(size - 1).setVisible(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            mFirstAddEducationTv = educationLayout.getAddWidget();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) Utils.dip2px(getContext(), 10);
        // The tag is the block's position at creation; for example, the third block added gets 2.
        educationLayout.setTag(childCount);
        educationInfoList.add(educationLayout);
        if (childCount == 4) {
            educationLayout.setVisible(View.GONE);
        }
        llEducationInfo.addView(educationLayout, params);
    }

    /**
     * Same add and remove scheme as initJobInfoLayout, applied to llFamily and familyInfoList.
     */
    private void initFamilyLayout() {
        final FamilyInfoLayout familyInfoLayout = new FamilyInfoLayout(getContext());
        familyInfoLayout.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                familyInfoLayout.setVisible(View.GONE);
                initFamilyLayout();
            }
        });
        int childCount = llFamily.getChildCount();
        if (childCount >= 1) {
            familyInfoLayout.setWidgetState();
            familyInfoLayout.setRemoveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llFamily.removeView(familyInfoLayout);
                    familyInfoList.remove(familyInfoLayout);
                    if (llFamily.getChildCount() == 1 && mFirstAddFamilyTv != null) {
                        mFirstAddFamilyTv.setVisibility(View.VISIBLE);
                    }else {
                        int size = familyInfoList.size();
                        if (size > 0) {
                            familyInfoList.get(size - 1).setVisible(View.VISIBLE);
                        }
                    }
                }
            });
        }else {
            mFirstAddFamilyTv = familyInfoLayout.getAddWidget();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) Utils.dip2px(getContext(), 10);
        familyInfoList.add(familyInfoLayout);
        if (childCount == 4) {
            familyInfoLayout.setVisible(View.GONE);
        }
        llFamily.addView(familyInfoLayout, params);
    }

    /**
     * Same add and remove scheme as initJobInfoLayout, applied to llCertificateInfo and
     * certificateInfoList.
     */
    private void initCertificateLayout() {
        final CertificateInfoLayout certificateInfoLayout = new CertificateInfoLayout(getContext());
        certificateInfoLayout.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificateInfoLayout.setVisible(View.GONE);
                initCertificateLayout();
            }
        });
        int childCount = llCertificateInfo.getChildCount();
        if (childCount >= 1) {
            certificateInfoLayout.setWidgetState();
            certificateInfoLayout.setRemoveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llCertificateInfo.removeView(certificateInfoLayout);
                    certificateInfoList.remove(certificateInfoLayout);
                    if (llCertificateInfo.getChildCount() == 1 && mFirstAddCertificateTv != null) {
                        mFirstAddCertificateTv.setVisibility(View.VISIBLE);
                    }else {
                        int size = certificateInfoList.size();
                        if (size > 0) {
                            certificateInfoList.get(size - 1).setVisible(View.VISIBLE);
                        }
                    }
                }
            });
        }else {
            mFirstAddCertificateTv = certificateInfoLayout.getAddWidget();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) Utils.dip2px(getContext(), 10);
        certificateInfoList.add(certificateInfoLayout);
        if (childCount == 4) {
            certificateInfoLayout.setVisible(View.GONE);
        }
        llCertificateInfo.addView(certificateInfoLayout, params);
    }

    @OnClick({R2.id.employee_submit_btn, R2.id.employee_previous_btn, R2.id.ll_source_channel})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both submit paths run the same check first; a non-empty message is shown and ends the
        // click. Certificates are passed on but not checked.
        if (id == R.id.employee_submit_btn) {
            if (isNeedShowThirdPage) {
                String msg = mPresenter.checkIsValidate(jobInfoList, educationInfoList, familyInfoList, tvSourceChannel.getText().toString().trim());
                if (!TextUtils.isEmpty(msg)) {
                    toast(msg);
                    return;
                }
                // With a third page the data is only stored in DataManager and the host shows the
                // next fragment; nothing is sent yet.
                dataManager.saveSecondData(jobInfoList, educationInfoList, familyInfoList, certificateInfoList, tvSourceChannel.getText().toString().trim(), etRecruitRemark.getText().toString().trim());
                mListener.onForwardFragment(this);
            } else {
                String msg = mPresenter.checkIsValidate(jobInfoList, educationInfoList, familyInfoList, tvSourceChannel.getText().toString().trim());
                if (!TextUtils.isEmpty(msg)) {
                    toast(msg);
                    return;
                }
                // Final step: the presenter sends all four lists with the trimmed source channel
                // and remark.
                mPresenter.submitEmployeeeInfo(jobInfoList, educationInfoList, familyInfoList, certificateInfoList, tvSourceChannel.getText().toString().trim(), etRecruitRemark.getText().toString().trim());
            }
        } else if (id == R.id.employee_previous_btn) {
            if (mListener == null) return;
            mListener.onPreviousFragment();
        } else if (id == R.id.ll_source_channel) {
            // The picker reports an index into this array, and options1 picks the text shown as
            // source channel.
            List<String> sourceList = Arrays.asList(getResources().getStringArray(R.array.employee_source_channel));
            PickerViewUtil.showOptionsPickerView(getContext(), getContext().getString(R.string.choose_source_channel), sourceList, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tvSourceChannel.setText(sourceList.get(options1));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        mPresenter.onDetach();
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public String getToastString(@StringRes int stringId) {
        return getString(stringId);
    }

    @Override
    public void toast(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void gotoHome() {
        // Opens HomeActivity and finishes the host activity so the form does not stay behind it;
        // the finish is skipped once the fragment has no activity.
        Intent intent = new Intent();
        intent.setClass(getContext(), HomeActivity.class);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading() {
        if (progress != null) {
            progress.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only while showing, so repeated hide calls do nothing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void showXueliView(final String path, final String type, final String onlinePath) {
        // Upload callback that touches views, so its work is posted to the UI thread. It writes
        // into the block at eduIndex: for the qualification type it shows the local picture,
        // stores the online path as the qualification path and adds it to the block's picture
        // list; for the degree type it shows the picture and only adds the online path to the
        // list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.equals(CENTIFICATION_TYPE_QUALIFICATION)) {
                    educationInfoList.get(eduIndex).setViewForXueliPic(path);
                    educationInfoList.get(eduIndex).getData().setXueliPath(onlinePath);
                    educationInfoList.get(eduIndex).getData().getEduPic().add(onlinePath);
                }else{
                    educationInfoList.get(eduIndex).setViewForXueWeiPic(path);
                    educationInfoList.get(eduIndex).getData().getEduPic().add(onlinePath);
                }
            }
        });
    }

    @Override
    public void scrollToSpecialPosition() {
        // Walks the direct children of contentView, each cast to ViewGroup, until one whose last
        // child is an EducationInfoLayout, then scrolls to that child's Y within its section; the
        // first match ends the loop.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) contentView.getChildAt(i);
            View lastView = child.getChildAt(child.getChildCount() - 1);
            if (lastView instanceof EducationInfoLayout) {
                final int[] posY = {(int) child.getChildAt(child.getChildCount() - 1).getY()};
                final int finalPosY = posY[0];
                // Posting runs the scroll from the main message queue after the current call
                // returns, instead of inside it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contentScrollView.smoothScrollTo(0, finalPosY);
                    }
                });
                break;
            }
        }
    }

    private void showCameraDialog(String[] menuItems) {
        // A cancel or outside tap does nothing; index 0 goes to the camera and any other index to
        // the gallery.
        ActionSheet.Builder builder = new ActionSheet.Builder(getActivity(),
                new ActionSheet.OnClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index, boolean isCancel) {
                        if (isCancel) {
                            return;
                        }
                        if (index == 0) {
                            getPicFromCamera();
                        } else {
                            toAddImage();
                        }
                    }
                });
        builder.setItemStrArray(menuItems).setOutSideCancelable(true).build().show();
    }

    // 由 CheckPermissionAspectJ 检查权限后再执行 getPicFromCameraImpl
    @CheckPermission(permissions = Manifest.permission.CAMERA)
    private void getPicFromCamera() {
        // Builds a join point for this call and wraps the real body in a GetPicFromCameraClosure;
        // checkPermission gets both, plus the CAMERA annotation, and decides whether the closure
        // runs.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            CheckPermissionAspectJ aspectOf = CheckPermissionAspectJ.aspectOf();
            Object[] closureState = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GetPicFromCameraClosure(closureState).linkClosureAndJoinPoint(69648);
            // Looked up by reflection on first use and then kept in the static field; two threads
            // racing here would only repeat the lookup.
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = EmployeeSecondFragment.class.getDeclaredMethod("getPicFromCamera").getAnnotation(CheckPermission.class);
                ajc$anno$0 = annotation;
            }
            aspectOf.checkPermission(proceedingJoinPoint, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            // getDeclaredMethod declares a checked exception and the aspect may throw anything;
            // rethrow passes either on unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the fragment as argument. It creates a jpg with a
     * random UUID name in the external cache, passes its URI as the camera output and starts
     * capture with CAMERA_REQUEST; cameraFile keeps the path for onActivityResult.
     */
    static final void getPicFromCameraImpl(EmployeeSecondFragment employeeSecondFragment, JoinPoint thisJoinPoint) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        employeeSecondFragment.cameraFile = new File(employeeSecondFragment.getContext().getExternalCacheDir(), UUID.randomUUID() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getFileUri(employeeSecondFragment.cameraFile.getAbsolutePath()));
        // Grants the receiving camera app read access to the URIs carried by the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        employeeSecondFragment.startActivityForResult(intent, employeeSecondFragment.CAMERA_REQUEST);
    }

    // 由 CheckPermissionAspectJ 检查权限后再执行 toAddImageImpl
    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void toAddImage() {
        // Same wrapping as getPicFromCamera, using ToAddImageClosure and the storage annotation
        // cached in ajc$anno$1.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            CheckPermissionAspectJ aspectOf = CheckPermissionAspectJ.aspectOf();
            Object[] closureState = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ToAddImageClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = EmployeeSecondFragment.class.getDeclaredMethod("toAddImage").getAnnotation(CheckPermission.class);
                ajc$anno$1 = annotation;
            }
            aspectOf.checkPermission(proceedingJoinPoint, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Sets up a one-photo gallery with rotation (a rotated image replaces its source) and an
     * in-gallery camera, initializes GalleryFinal with that setup on every call, then opens the
     * picker with mOnHanlderResultCallback.
     */
    static final void toAddImageImpl(EmployeeSecondFragment employeeSecondFragment, JoinPoint thisJoinPoint) {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        GalleryImageLoader imageLoader = new GalleryImageLoader(employeeSecondFragment.getContext());
        builder.setMutiSelectMaxSize(1);
        builder.setEnableRotate(true);
        builder.setRotateReplaceSource(true);
        builder.setEnableCamera(true);
        builder.setFromPostFloorAddImg(true);
        FunctionConfig functionConfig = builder.build();
        GalleryFinal.init(new CoreConfig.Builder(employeeSecondFragment.getContext(), imageLoader, ZenvetiaThemeConfig.getGalleryTheme()).setFunctionConfig(functionConfig).setPauseOnScrollListener(null).setNoAnimcation(true).build());
        GalleryFinal.openGalleryMuti(1, functionConfig, employeeSecondFragment.mOnHanlderResultCallback);
    }

    /**
     * Uploads only the first picked photo, with its kind taken from type; a null or empty result
     * does nothing, and a failure shows the library's message.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                if (type == 1) {
                    mPresenter.uploadPic(resultList.get(0).getPhotoPath(), CENTIFICATION_TYPE_QUALIFICATION);
                } else if (type == 2) {
                    mPresenter.uploadPic(resultList.get(0).getPhotoPath(), CENTIFICATION_TYPE_DEGREE);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtil.showShort(errorMsg);
        }
    };

    private static void ajc$preClinit() {
        // Creates the execution join point static parts for getPicFromCamera and toAddImage, which
        // Factory.makeJP uses in those methods.
        Factory factory = new Factory("EmployeeSecondFragment.java", EmployeeSecondFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getPicFromCamera", "com.zenvetia.staffapp.main.employee.EmployeeSecondFragment", "", "", "", "void"), 529);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "toAddImage", "com.zenvetia.staffapp.main.employee.EmployeeSecondFragment", "", "", "", "void"), 547);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with this request code is handled; a cancelled capture leaves
        // cameraFile set but unused.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            if (cameraFile != null) {
                if (type == 1) {
                    mPresenter.uploadPic(cameraFile.getPath(), CENTIFICATION_TYPE_QUALIFICATION);
                } else if (type == 2) {
                    mPresenter.uploadPic(cameraFile.getPath(), CENTIFICATION_TYPE_DEGREE);
                }
                // The file is scanned even when type matches no upload, so the photo still reaches
                // the media store.
                updateGallery(cameraFile.getPath());
            }
        }
    }

    protected void updateGallery(String filename) {
        // mediaScanner is null until onCreateView has run.
        if (mediaScanner != null) {
            mediaScanner.scanFile(filename, "");
        }
    }

    @Override
    public void onDestroy() {
        // Stops the scanner and detaches the presenter when the retained instance is finally
        // destroyed.
        super.onDestroy();
        if(mediaScanner != null){
            mediaScanner.unScanFile();
        }
        mPresenter.onDetach();
    }

    // 不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so the original throwable is thrown as it is.
        // Callers infer T as RuntimeException and need no throws clause, and the RuntimeException
        // return type lets them write throw rethrow(...) to end the path.
        throw (T) thrown;
    }
}
