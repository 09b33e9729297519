package com.zenvetia.staffapp.ui.setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.PermissionChecker;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.City;
import com.zenvetia.staffapp.entity.County;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.bbs.FrescoImageLoader;
import com.zenvetia.staffapp.ui.customview.pickerView.CityPickerDialog;
import com.zenvetia.staffapp.ui.customview.pickerView.OnePickerDialog;
import com.zenvetia.staffapp.ui.customview.pickerView.Util;
import com.zenvetia.staffapp.ui.customview.pickerViewWheelAdapter.AbstractWheelTextAdapter;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ZenvetiaThemeConfig;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingActivity extends BaseActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener, OnDismissListener, OnItemClickListener {

    private TextView titleText;
    private RelativeLayout sexLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout signatureLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout coinLayout;
    private RelativeLayout levelLayout;

    private TextView ageText;
    private TextView sexText;
    private TextView nameText;
    private TextView accountText;
    private TextView addressText;
    private TextView coinText;
    private TextView levelText;
    private TextView signatureText;
    private SimpleDraweeView avatarImage;
    private Context context;
    private String currentYear;
    private ArrayList<Province> provinces = new ArrayList<>();

    // 设置昵称Dialog
    private AlertView nicknameDialog;
    private EditText nicknameEdit;


    /**
     * Rejects the whole inserted chunk (returns "") if any character in it falls in these ranges,
     * so a paste that mixes text and one emoji inserts nothing. Returning null keeps the input
     * unchanged.
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = pattern.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Shared static filter array. The filter holds no per-view state, so several EditTexts can use
     * it.
     */
    public static InputFilter[] emojiFilters = new InputFilter[]{emojiFilter};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.personal_setting_layout);
        super.onCreate(savedInstanceState);
        context = this;
        loadSysTime();
        initViews();
        bindClickListeners();
	}

    private void loadSysTime(){
        //获取当前系统年
        ZenvetiaOkHttp.newGetBuilder().url("mobile_uc/my_lesson/getSysTime.action").build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                handleSysTimeResponse(jsonObject,id);
            }

            public void handleSysTimeResponse(JSONObject response,int id){
                try {
                    if(response!=null) {
                        String time = response.getString("sysTime");
                        currentYear = formatYear(time);
                        if (currentYear != null) {
                            String sysBirthday = AccountUtils.getBirthday(PersonalSettingActivity.this);
                            if (!TextUtils.isEmpty(sysBirthday)) {
                                try {
                                    // The stored birthday must start with a four-digit year, e.g.
                                    // "1990-05-01". Age is the year difference only: a 1990 birth
                                    // year with server year 2024 shows 34. A birth year equal to
                                    // or later than the server year shows 0.
                                    int birthYear = Integer.parseInt(sysBirthday.substring(0, 4));
                                    int currYear = Integer.parseInt(currentYear);
                                    int age = 0;
                                    if (birthYear < currYear) {
                                        age = currYear - birthYear;
                                    }
                                    ageText.setText(String.valueOf(age));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }


    /**
     * Takes epoch milliseconds as text and returns the four-digit year in the device's default
     * time zone. For example, "0" gives "1970" in UTC. Text that is not a number throws
     * NumberFormatException, and a null argument throws NullPointerException.
     */
    public static String formatYear(String birthday) {
        String strTime = null;
        long longbirthday = Long.parseLong(birthday.trim());
        Date date = new Date(longbirthday);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        strTime = format.format(date);
        System.out.println("TIME:::" + strTime);
        return strTime;
    }

    /**
     * Runs on every onResume, so the avatar request is rebuilt each time the screen returns. The
     * image is decoded at 50dp square.
     */
    private void loadAvatar() {
		if (avatarImage != null) {

            int avatarSize = (int) Utils.dip2px(this, 50f);

            RoundingParams round = RoundingParams.asCircle();
            round.a(Color.parseColor("#ffffff"));

            Resources resource = getResources();
            Drawable drawable = ResourcesCompat.getDrawable(resource, R.mipmap.default_avatar_icon, null);

            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                    .newInstance(resource)
                    .a(drawable)
                    .setRoundingParams(round)
                    .build();

            Uri uri = AccountUtils.getAvatarUri(AccountUtils.getUserId(this));

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                    .a(true)
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().b(request);

            AbstractDraweeController controller = builder.build();

            avatarImage.setHierarchy(hierarchy);
            avatarImage.setController(controller);
		}
	}

	private void bindClickListeners() {
		sexLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		coinLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
	}

	private void initViews() {
		
		titleText = (TextView) customActionBar.findViewById(R.id.title_text);
		titleText.setText(getString(R.string.ucenter_personal_infomation));
		
		ageText = (TextView) findViewById(R.id.personal_setting_age_text);
		sexText = (TextView) findViewById(R.id.personal_setting_sex_text);
		nameText = (TextView) findViewById(R.id.personal_setting_name_text);
		accountText = (TextView) findViewById(R.id.personal_setting_account_text);
		addressText = (TextView) findViewById(R.id.personal_setting_address_text);
		signatureText = (TextView) findViewById(R.id.personal_setting_signature_text);

		sexLayout = (RelativeLayout) findViewById(R.id.personal_setting_sex_layout);
		nicknameLayout = (RelativeLayout) findViewById(R.id.personal_setting_name_layout);
		avatarImage = (SimpleDraweeView) findViewById(R.id.personal_setting_avatar_image);
		signatureLayout = (RelativeLayout) findViewById(R.id.personal_setting_signature_layout);
		ageLayout = (RelativeLayout) findViewById(R.id.personal_setting_age_layout);
		areaLayout = (RelativeLayout) findViewById(R.id.personal_setting_address_layout);
		avatarLayout = (RelativeLayout) findViewById(R.id.personal_setting_avatar_layout);
		passwordLayout = (RelativeLayout) findViewById(R.id.personal_setting_password_layout);
		coinLayout = (RelativeLayout) findViewById(R.id.personal_setting_coin_layout);
        levelLayout = (RelativeLayout) findViewById(R.id.personal_setting_level_layout);

        coinText = (TextView) findViewById(R.id.personal_setting_coin_text);
        levelText = (TextView) findViewById(R.id.personal_setting_level_text);

        coinText.setText(String.valueOf(AccountUtils.getZenvetiaAmount(this)));
        String gradeCode = AccountUtils.getGradeCode(this);
        // The stored grade code must be numeric, or Integer.valueOf throws and the screen fails to
        // open. Badge bands are 5 or less, 6 to 10, and above 10.
        int grade = Integer.valueOf(gradeCode);
        if (grade <= 5) {
            levelText.setBackgroundResource(R.mipmap.level_1);
        } else if (grade >5 && grade <= 10) {
            levelText.setBackgroundResource(R.mipmap.level_2);
        } else {
            levelText.setBackgroundResource(R.mipmap.level_3);
        }
        levelText.setText(getString(R.string.setting_level,gradeCode));

        nicknameDialog = new AlertView("修改昵称", null, "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_setting_nickname_alertview, null);
        nicknameEdit = (EditText) extView.findViewById(R.id.et_userName);
        // Replaces any filters set on the field from layout XML with the emoji filter alone.
        nicknameEdit.setFilters(emojiFilters);
        nicknameDialog.a(extView);
        nicknameDialog.a(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }


    private void refreshUserInfo() {
		if (AccountUtils.isLoggedIn(this)) {
			nameText.setText(AccountUtils.getNickName(this));
			accountText.setText(AccountUtils.getUserName(this));
            String sex = AccountUtils.getSex(this);
            // Only the exact value "FEMALE" shows as woman. Any other non-empty value shows as
            // man, and empty or null shows nothing.
            if("FEMALE".equals(sex)){
                sexText.setText(getString(R.string.funtool_woman));
            }else if(TextUtils.isEmpty(sex)){
                sexText.setText("");
            }else{
                sexText.setText(getString(R.string.funtool_man));
            }

            addressText.setText(AccountUtils.getAddress(this));
			signatureText.setText(AccountUtils.getSignature(this));
		}
		// Runs even when logged out, so the avatar view always gets a hierarchy and controller.
		loadAvatar();
	}

	@Override
	protected int initActionbarLayoutID() {
		return R.layout.personal_setting_titile_bar;
	}
	
	@Override
	protected void setupActionBarListener() {
		customActionBar.findViewById(R.id.goBackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PersonalSettingActivity.this.finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_setting_sex_layout:
			UserActionStatisticUtil.recordAction(this, "sex", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-altergender");
			// Button order here must match updateSex, which maps index 0 to "FEMALE" and every
			// other index to "MALE".
			ActionSheet.a(this, getSupportFragmentManager())
			.a(getString(R.string.mobile_uc_select_pic_from))
			.a(getString(R.string.funtool_woman),
			getString(R.string.funtool_man))          // 两个按钮
			.a(true)
			.a(this).b();
			break;
		case R.id.personal_setting_avatar_layout:
			UserActionStatisticUtil.recordAction(this, "clickavatar", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-alterhead");
			ActionSheet.a(PersonalSettingActivity.this, getSupportFragmentManager())
					.a(getString(R.string.mobile_uc_select_pic_from))
					.a(getString(R.string.mobile_uc_select_pic_from_camera),
							getString(R.string.mobile_uc_select_pic_from_gallery))
					.a(true).a(new ActionSheet.ActionSheetListener() {
				@Override
				public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

				}

				@Override
				public void onOtherButtonClick(ActionSheet actionSheet, int index) {
					// Index 0 is the camera button. Before Android 6.0 the manifest permission is
					// enough, so the camera opens directly.
					if (index == 0) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							requestCameraPermission();
						} else {
							openCamera();
						}
					} else {
						openGalleryPicker();
					}
				}
			}).b();

			break;
		case R.id.personal_setting_password_layout:
			UserActionStatisticUtil.recordAction(this, "change_password", "personal_data", -1);
			StatService.trackCustomEvent(this, "configure-alterpassward");
			startActivity(new Intent(this, ChangePassWordActivity.class));
			break;
		case R.id.personal_setting_signature_layout:
			UserActionStatisticUtil.recordAction(this, "personal_signature", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-altersignature");
			// Request code 3 is handled in onActivityResult, which rereads the signature whatever
			// the result code.
			startActivityForResult(new Intent(this, SignatureActivity.class), 3);
			break;
		case R.id.personal_setting_age_layout:
			UserActionStatisticUtil.recordAction(this, "age", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-alterage");
            // provinces is filled from the asset file on first use. Until then the loading task
            // runs and opens the picker itself when it finishes.
            if (provinces.size() > 0) {
                String sysBirthday = AccountUtils.getBirthday(this);
                Province province = new Province();
                City city = new City();
                String[] split = null;
                if (sysBirthday != null) {
                    split = sysBirthday.split("-");
                }
                // Preselects the picker from a stored birthday such as "1990-05-01", giving
                // "1990年" and "05月". A value with fewer than two parts leaves the picker with no
                // preselection.
                if (split != null && split.length >= 2) {
                    province.setAreaName(split[0] + "年");
                    city.setAreaName(split[1] + "月");
                }
                showCityPicker(province, city);
            } else {
                new InitAreaTask(this).execute(0);
            }
			break; 
		case R.id.personal_setting_address_layout:
			UserActionStatisticUtil.recordAction(this, "districk", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-alterarea");
			showProvincePicker();
			break;
		case R.id.personal_setting_coin_layout:
			UserActionStatisticUtil.recordAction(this, "mapage_amount", "personal_data", -1);
            startActivity(ZenvetiaCoinActivity.createIntent(this));
			AccountUtils.setFromPage(this, "zenvetia_coin_page");
			break;
        case R.id.personal_setting_level_layout:
            UserActionStatisticUtil.recordAction(this, "level", "personal_data", -1);
            startActivity(ZenvetiaLevelAndCoinActivity.createIntent(this, 1));
            break;
		default:
			break;
		}	
	}

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showPermissionDialog("你需要允许访问相机权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request code must stay equal to the case in
                        // onRequestPermissionsResult, or the grant is never acted on.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
                    }
                });
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            }
        } else {
            openCamera();
        }
    }

    private void showPermissionDialog(String msg, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("打开", clickListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case cameraPermissionRequestCode:
                // An empty grantResults array means the request was interrupted, and it is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "CAMERA Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written to a fixed file at the external storage root, and each capture
        // overwrites it. onActivityResult case 1 reads the same path, so the two names must stay
        // identical.
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "IMG_CAMERA_PHOTO.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 is the camera. Code 2 is UploadAvatarActivity and code 3 is
        // SignatureActivity. The gallery codes 1001 and 1002 must not collide with these.
        startActivityForResult(intent, 1);
    }

    private final int pickAvatarRequestCode = 1001;
    private final int cropAvatarRequestCode = 1002;
    public final int maxPhotoCount = 1;
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Final with a constant initializer, so it is a constant expression and can be used as a
     * switch case label.
     */
    private final int cameraPermissionRequestCode = 123;
    private  GalleryCallback galleryCallback = new GalleryCallback(this);

    /**
     * Static and holding the activity only weakly, so a pending picker result does not keep a
     * finished activity alive. Results that arrive after the activity is gone are dropped.
     */
    static  class GalleryCallback implements GalleryFinal.OnHanlderResultCallback {

        private WeakReference<PersonalSettingActivity> activityRef;

        GalleryCallback(PersonalSettingActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // An empty or missing result list means nothing was chosen, and it is ignored.
            if (resultList == null || resultList.size() == 0) {
                return;
            }
            PersonalSettingActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            String imgPath;
            // Only the first photo is used. maxPhotoCount limits selection to one.
            imgPath = resultList.get(0).c();
            Log.e("imgPath", imgPath);
            // The pick result starts the crop step with cropAvatarRequestCode. The crop result
            // then opens UploadAvatarActivity with request code 2. The two codes must differ, or
            // the flow loops or stops.
            if (requestCode == activity.pickAvatarRequestCode) {
                FrescoImageLoader imageLoader = new FrescoImageLoader(activity);
                cn.finalteam.galleryfinal.FunctionConfig.Builder builder = new cn.finalteam.galleryfinal.FunctionConfig.Builder();
                builder.a(activity.maxPhotoCount);
                builder.a(true);
                builder.c(true);
                builder.b(true);
                builder.a(activity.selectedPhotos);
                FunctionConfig config = builder.a();
                ThemeConfig themeConfig = ZenvetiaThemeConfig.getThemeConfig();
                CoreConfig coreConfig = new CoreConfig.Builder(activity, imageLoader, themeConfig)
                        .a(config)
                        .a((AbsListView.OnScrollListener) null)
                        .a(true)
                        .a();
                // Re-initialises GalleryFinal with the same settings as openGalleryPicker, so the
                // crop step runs with the same theme and options as the pick step.
                GalleryFinal.init(coreConfig);
                GalleryFinal.a(activity.cropAvatarRequestCode, config, imgPath, activity.galleryCallback);
            } else if (requestCode == activity.cropAvatarRequestCode) {
                activity.startActivityForResult(new Intent(activity, UploadAvatarActivity.class)
                        .putExtra("avatarUrl", imgPath), 2);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            PersonalSettingActivity activity = activityRef.get();
            if(activity != null){
                T.showShort(activity, errorMsg);
            }
        }
    }

    private void openGalleryPicker(){
        FrescoImageLoader imageLoader = new FrescoImageLoader(this);
        cn.finalteam.galleryfinal.FunctionConfig.Builder builder = new cn.finalteam.galleryfinal.FunctionConfig.Builder();
        builder.a(maxPhotoCount);
        builder.a(true);
        builder.c(true);
        builder.b(true);
        builder.a(selectedPhotos);
        FunctionConfig config = builder.a();
        ThemeConfig themeConfig = ZenvetiaThemeConfig.getThemeConfig();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .a(config)
                .a((AbsListView.OnScrollListener) null)
                .a(true)
                .a();
        GalleryFinal.init(coreConfig);
        // Starts the pick step. Its result arrives in GalleryCallback with pickAvatarRequestCode.
        GalleryFinal.a(pickAvatarRequestCode, config, galleryCallback);
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/IMG_CAMERA_PHOTO.jpg");
				Log.e("file", "" + Uri.fromFile(temp));
				// A RESULT_OK without the file on disk is ignored.
				if (temp.exists()) {
					Intent intent = new Intent(this, UploadAvatarActivity.class);
					startActivityForResult(intent.putExtra("avatarUrl", temp.getPath()), 2);
				}
			}
			break;

		case 2:
			// With no data returned, for example on cancel, the current avatar is left as shown.
			if (data != null) {
                Log.e("SETTING_IMG", data.getExtras().getString("avatarUrl"));
                AccountUtils.refreshTimestamp();
                //显示个人头像
                int avatarSize = (int) Utils.dip2px(this, 50f);
                Fresco.c();

                Resources resource = getResources();
                Drawable drawable = ResourcesCompat.getDrawable(resource, R.mipmap.default_avatar_icon, null);
                Uri uri = AccountUtils.getAvatarUri(AccountUtils.getUserId(this));
                RoundingParams round = RoundingParams.asCircle();
                round.a(Color.parseColor("#ffffff"));

                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                        .newInstance(resource)
                        .a(drawable)
                        .setRoundingParams(round)
                        .build();
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                        .a(true)
                        .build();
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().b(request);
                AbstractDraweeController controller = builder.build();
                avatarImage.setHierarchy(hierarchy);
                avatarImage.setController(controller);
			}
			break;
		case 3:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Runs on every return from SignatureActivity, including cancel, so the
					// display always matches the stored signature.
					signatureText.setText(AccountUtils.getSignature(PersonalSettingActivity.this));	
				}
			});

			break;
		default:
			break;
		}
	}

	private void showProvincePicker(){
		// The list order fixes the index the picker reports. The chosen label is sent and stored
		// as the address verbatim. A stored address that is not exactly one of these labels never
		// matches on reopen.
		final ArrayList<String> provinces=new ArrayList<>();
		provinces.add("安徽");
		provinces.add("北京");
		provinces.add("重庆");
		provinces.add("福建");
		provinces.add("广东-广深");
		provinces.add("广东-其他");
		provinces.add("广西");
		provinces.add("贵州");
		provinces.add("海南");
		provinces.add("河北");
		provinces.add("河南");
		provinces.add("黑龙江");
		provinces.add("湖北");
		provinces.add("湖南");
		provinces.add("吉林");
		provinces.add("江苏");
		provinces.add("江西");
		provinces.add("辽宁");
		provinces.add("内蒙古");
		provinces.add("宁夏");
		provinces.add("青海");
		provinces.add("山西");
		provinces.add("陕西");
		provinces.add("上海");
		provinces.add("山东");
		provinces.add("四川");
		provinces.add("天津");
		provinces.add("西藏");
		provinces.add("新疆");
		provinces.add("云南");
		provinces.add("浙江");
		provinces.add("港澳台");

		AbstractWheelTextAdapter provinceAdapter = new AbstractWheelTextAdapter(
				this,R.layout.provider_layout) {
			@Override
			public int getItemsCount() {
				return provinces.size();
			}
			@Override
			protected CharSequence getItemText(int index){
				return provinces.get(index);
				
			}
		};
		// 未匹配到当前地址时取列表长度
		int defaultProvincePos=provinces.size();
		for(int i=0;i<provinces.size();i++){
			if(provinces.get(i).equals(AccountUtils.getAddress(PersonalSettingActivity.this))){
				defaultProvincePos = i;
				break;
			}
		}
		OnePickerDialog provinceDialog=new OnePickerDialog(
				this, provinceAdapter, defaultProvincePos, 
				new OnePickerDialog.onSelectListener(){
					@Override
					public void onSelected(AbstractWheelTextAdapter provinceAdapter, int position) {
						// position indexes the list above, so the label shown is the label saved.
						updateAddress(provinces.get(position));
					}
        });
		provinceDialog.show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		updateSex(index);
	}

	/** 
	 * 提交性别修改.
	 */
	private void updateSex(final int index) {
        // Only the sex field carries a value. The other profile fields are sent as null.
        final String sex = (index == 0) ? "FEMALE" : "MALE";
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId",AccountUtils.getUserId(this))
                .putParams("nickName",null)
                .putParams("sex",sex)
                .putParams("birthday",null)
                .putParams("signature",null)
                .putParams("address",null)
                .build().execute(new JSONObjectCallback() {

            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                handleSexResponse(jsonObject,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleSexResponse(JSONObject response, int id) {
                Log.i("Contacts", "onCallBack: "+response);
                try {
                    // The label follows the sex the server returns, not the one requested. A
                    // response without "sex" throws JSONException, which is caught, leaving the
                    // label and stored value unchanged.
                    String sexResponse = response.getString("sex");
                    AccountUtils.setSex(PersonalSettingActivity.this, sexResponse);
                    if(sexResponse.equals("FEMALE")){
                        sexText.setText(getString(R.string.funtool_woman));
                    }else if(TextUtils.isEmpty(sexResponse)){
                        sexText.setText("");
                    }else{
                        sexText.setText(getString(R.string.funtool_man));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	@Override
	public void onDismiss(Object o) {

	}

	@Override
	public void onItemClick(Object o, int position) {
        String nickname = nicknameEdit.getText().toString();
        // A position of -1 is ignored, as is an empty nickname.
        if(!nickname.isEmpty() && position != -1) {
            // Counts UTF-16 characters, so the limit is 10 characters of any kind, not only
            // Chinese characters.
            if (nickname.length() > 10) {
                T.showShort(this, "昵称中最多输入10个汉字！");
            } else {
                boolean hasSpecialChars = hasSpecialChars(nickname);
                if (hasSpecialChars) {
                    T.showShort(this, "昵称中包含特殊字符，修改失败");
                }
            }
        }
	}

    

    private boolean hasSpecialChars(String str){
        // Matches one character from both ASCII and full-width punctuation. Space, underscore and
        // hyphen are not in the set and pass.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx);
        m = p.matcher(str);
        return m.find();
    }




    /**
	 * 更新生日(年,月,日)并显示年龄
	 */
	private void updateBirthday(final StringBuilder sb, final int year) {
        // Expects sb to hold "YYYY-MM-", e.g. "1990-05-". Appending the day gives "1990-05-01",
        // the same form the age code reads back.
        sb.append("01");// 日
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId",AccountUtils.getUserId(this))
                .putParams("nickName",null)
                .putParams("sex",null)
                .putParams("birthday",sb.toString())
                .putParams("signature",null)
                .putParams("address",null)
                .build().execute(new JSONObjectCallback() {

            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                handleBirthdayResponse(jsonObject,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleBirthdayResponse(JSONObject response,int id){
                // Stored once any JSON reply arrives, without checking its content. The number
                // shown is the value passed in by showCityPicker.
                AccountUtils.setBirthday(PersonalSettingActivity.this, sb.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        ageText.setText("" + year);
                    }
                });
            }
        });
    }

	// 更新用户信息
	private void updateAddress(final String mAddress) {
		//传递参数 address
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId",AccountUtils.getUserId(this))
                .putParams("nickName",null)
                .putParams("sex",null)
                .putParams("birthday",null)
                .putParams("signature",null)
                .putParams("address",mAddress)
                .build().execute(new JSONObjectCallback() {

            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                handleAddressResponse(jsonObject,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleAddressResponse(JSONObject response, int id) {
                // The label and stored address change on any JSON reply. On error nothing changes.
                addressText.setText(mAddress);
                AccountUtils.setAddress(PersonalSettingActivity.this, mAddress);
            }
        });
	}


	private void showCityPicker(Province province, City city) {
		CityPickerDialog cityDialog = new CityPickerDialog(this	, provinces, province, city, null,new CityPickerDialog.onCityPickedListener() {
			@Override
			public void onPicked(Province province, City city,
					County county) {
				// The picker reuses Province and City as year and month: the area names hold
				// values such as "1990年" and "5月".
				String address = (province != null ? province.getAreaName() : "")
						+ (city != null ? city.getAreaName() : "");
				StringBuilder proStrBui=new StringBuilder(province.getAreaName());
				// Replaces the character after the four-digit year: "1990年" becomes "1990-".
				proStrBui.replace(4, 5, "-");

				StringBuilder sb=new StringBuilder(city.getAreaName());
				if(sb.length()==3){
					sb.replace(2, 3, "-");
				}
				// A one-digit month is padded with a leading zero: "5月" becomes "05月" and then
				// "05-". Together with the year this gives "1990-05-".
				if(!TextUtils.isEmpty(sb)){
					sb.insert(0, 0).replace(2, 3, "-");
				}
				//计算年龄
                String proYear = province.getAreaName().substring(0, 4);
                int year1 = 0;
                int year2 = 0;
                year1 = Integer.parseInt(proYear);
				int age=0;
				// If the server year has not arrived yet, the age sent is 0.
				if(currentYear != null && !currentYear.isEmpty()){
                    year2 = Integer.parseInt(currentYear);
                    if(year1<year2){
                        age = year2-year1;
                    }
                }
				//设置年龄
				updateBirthday(proStrBui.append(sb), age);
			}
		});
		cityDialog.show();
	}

	/**
	 * Fills provinces from the bundled asset off the UI thread, then opens the year and month
	 * picker.
	 */
	private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
		Dialog loadingDialog = null;

		public InitAreaTask(Context context) {
			loadingDialog = Util.createTipDialog(PersonalSettingActivity.this, "请稍等...", true, 0);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			InputStream in = null;
			try {
				in = getResources().getAssets().open("address.txt");
				// Reads the whole asset in one buffer sized by available().
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				String result = EncodingUtils.getString(buffer, "UTF-8");
				JSONArray array = new JSONArray(result);
				Gson gson = new Gson();
				for (int i = 0; i < array.length(); i++) {
					// An entry that fails to parse is skipped on its own, so one bad entry does
					// not drop the rest. Any other failure ends the task with false.
					try {
						String provinceStr = array.getString(i);
						Province provinceBean = gson.fromJson(provinceStr,
								Province.class);
						provinces.add(provinceBean);
					} catch (Exception e) {
					}
				}

				return true;
			} catch (Exception e) {
				return false;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}

			
		}

		@Override
		protected void onPostExecute(Boolean result) {

			loadingDialog.dismiss();
			// Checks the list rather than the result flag, so a partly loaded list still opens the
			// picker. An empty list shows the error toast.
			if(provinces.size()>0){
				String sysBirthday = AccountUtils
						.getBirthday(PersonalSettingActivity.this);
				Province province = new Province();
				City city = new City();
                if(sysBirthday != null && sysBirthday.contains("-")) {
                    String[] split = sysBirthday.split("-");
                    province.setAreaName(split[0] + "年");
                    city.setAreaName(split[1] + "月");
                }
				showCityPicker(province, city);
			}else{
				Toast.makeText(PersonalSettingActivity.this, "数据初始化失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
