/*
 * Shows and edits the logged-in user's profile: avatar, nickname, account, sex, age, area,
 * signature, coin balance and level. Rows are filled from AccountUtils on each resume, and every
 * row opens an action sheet, picker, dialog or another screen. Sex, birthday and area changes are
 * posted to one shared user-info endpoint with the untouched fields sent as null, then written
 * back to AccountUtils and to the row. The server year fetched at start-up is kept in currentYear
 * and feeds both the first age shown and the birthday picker's age. Every request is tagged with
 * the activity so onDestroy can cancel it, and every response handler checks isActivityAlive
 * before touching views.
 */
package com.zenvetia.usercenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.gallery.AvatarChangeService;
import com.zenvetia.core.ui.semi.ActionSheet;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.fragment.EditNicknameDialogFragment;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingActivity extends SwipeBackActivity implements View.OnClickListener {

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
    private ImageView avatarImage;
    /**
     * Four-digit server year such as "2020", set by loadSysTime; it stays null until that reply
     * arrives, and age calculations then fall back to 0.
     */
    private String currentYear;

    /**
     * Avatar changes go through the user centre's provider, which runs the camera or the gallery
     * crop and then the upload screen. Its results come back through onActivityResult.
     */
    private AvatarChangeService avatarChangeService;

    /**
     * Rejects an inserted chunk that contains any character in the pattern's code point ranges;
     * the whole chunk is dropped, not just that character.
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = pattern.matcher(source);
            if (emojiMatcher.find()) {
                // Returning an empty string replaces the entire source range, so pasting text with
                // a single matching character inserts nothing.
                return "";
            }
            // Null tells the framework to keep the input unchanged.
            return null;
        }
    };

    public static InputFilter[] emojiFilters = new InputFilter[]{emojiFilter};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.personal_setting_layout);
        super.onCreate(savedInstanceState);
        // The year request starts before the views exist.
        loadSysTime();
        initViews();
        bindClickListeners();
	}

    /**
     * Fetches the server time and derives the displayed age from it, so age does not depend on the
     * device clock.
     */
    private void loadSysTime(){
        //获取当前系统年
        ZenvetiaOkHttp.get().tag(this).url("mobile_uc/my_lesson/getSysTime.action").build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                handleSysTimeResponse(response,id);
            }

            public void handleSysTimeResponse(JSONObject response,int id){
                try {
                    // The liveness check keeps a late reply from writing to views of a finished
                    // activity.
                    if(response!=null && isActivityAlive()) {
                        String time = response.getString("sysTime");
                        currentYear = formatYear(time);
                        if (currentYear != null) {
                            String sysBirthday = AccountUtils.getBirthday(PersonalSettingActivity.this);
                            if (!TextUtils.isEmpty(sysBirthday)) {
                                try {
                                    // The first four characters of the stored birthday are the
                                    // birth year. For "1990-05-01" and a server year of "2020",
                                    // the age is 30; a birth year equal to or after the server
                                    // year shows 0.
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
     * Treats the string as epoch milliseconds and formats its year in the device's default time
     * zone; for example "1593561600000" gives "2020".
     */
    public static String formatYear(String birthday) {
        String strTime = null;
        long longbirthday = Long.parseLong(birthday.trim());
        Date date = new Date(longbirthday);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        strTime = format.format(date);
        return strTime;
    }

    private void loadAvatar() {
		if (avatarImage != null) {

            // The 50dp square also sets the decode size passed to setOverride, so the bitmap
            // matches the view.
            int avatarSize = (int) Utils.dip2px(this, 50f);

            Uri uri;
            // Online, the image URI is derived from the user id; offline, the avatar URI last
            // stored in AccountUtils is used instead.
            if (Utils.isNetworkAvailable(this)) {
                uri = AccountUtils.getImageUriFromUserId(AccountUtils.getUserId(this));
            } else {
                uri = Uri.parse(AccountUtils.getAvataUri(this));
            }

            ImageLoad.with(this).load(uri)
                    .setOverride(avatarSize, avatarSize)
                    .setPlaceholderId(R.mipmap.default_avatar_icon)
                    .setErrorId(R.mipmap.default_avatar_icon)
                    .setCircleCrop(true)
                    .into(avatarImage);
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
		
		// customActionBar is the bar inflated from initActionbarLayoutID.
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
		avatarImage = (ImageView) findViewById(R.id.personal_setting_avatar_image);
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
        // The grade code is parsed as an integer, and the level badge is picked by band: 5 or less
        // uses level_1, 6 to 10 uses level_2, anything above 10 uses level_3. A code of "7" gives
        // level_2.
        int grade = Integer.valueOf(gradeCode);
        if (grade <= 5) {
            levelText.setBackgroundResource(R.mipmap.level_1);
        } else if (grade >5 && grade <= 10) {
            levelText.setBackgroundResource(R.mipmap.level_2);
        } else {
            levelText.setBackgroundResource(R.mipmap.level_3);
        }
        // The raw grade code, not the parsed number, is formatted into the level label.
        levelText.setText(getString(R.string.setting_level,gradeCode));
    }

    /**
     * Public, because EditNicknameDialogFragment calls it to refresh the page after a nickname
     * change.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }


    /**
     * Re-reads every editable field from AccountUtils, so changes saved by the signature, nickname
     * or password screens show up when this screen resumes.
     */
    private void refreshUserInfo() {
		if (AccountUtils.getLoginStatus(this)) {
			nameText.setText(AccountUtils.getNickName(this));
			accountText.setText(AccountUtils.getUserName(this));
            String sex = AccountUtils.getAccountSex(this);
            // Only the exact value "FEMALE" maps to the woman label; an empty value clears the
            // row, and any other value, such as "MALE", shows the man label.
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
		// Runs even when logged out, so the avatar view always gets a request.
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
		int id = v.getId();
		if (id == R.id.personal_setting_sex_layout) {
			UserActionStatisticUtil.recordAction(this, "sex", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-altergender");
			// The sheet lists woman first and man second, which matches updateSex's mapping of
			// index 0 to "FEMALE" and any other index to "MALE".
			new ActionSheet.Builder(this, (actionSheet, index, isCancel) -> {
				if (isCancel) {
					return;
				}
				updateSex(index);
			}).setItemStrArray(new String[]{getString(R.string.funtool_woman), getString(R.string.funtool_man)})
					.setOutSideCancelable(true).build().show();
		} else if (id == R.id.personal_setting_name_layout) {
			UserActionStatisticUtil.recordAction(this, "nickname", "personal_data", -1);
			new EditNicknameDialogFragment().show(getSupportFragmentManager(), "EditNicknameDialogFragment");
		} else if (id == R.id.personal_setting_avatar_layout) {
			UserActionStatisticUtil.recordAction(this, "clickavatar", "personal_data", -1);
			// The provider records its own statistic, then offers camera or gallery.
			avatarChangeService = (AvatarChangeService) ARouter.getInstance().build("/usercenter/changeAvatar").navigation();
			if (avatarChangeService != null) {
				avatarChangeService.onChangeAvatarClick(this);
			}
		} else if (id == R.id.personal_setting_password_layout) {
			UserActionStatisticUtil.recordAction(this, "change_password", "personal_data", -1);
			StatService.trackCustomEvent(this, "configure-alterpassward");
			startActivity(new Intent(this, ChangePassWordActivity.class));
		} else if (id == R.id.personal_setting_signature_layout) {
			UserActionStatisticUtil.recordAction(this, "personal_signature", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-altersignature");
			// Request code 3 is the one onActivityResult checks to reload the signature.
			startActivityForResult(new Intent(this, SignatureActivity.class), 3);
		} else if (id == R.id.personal_setting_age_layout) {
			UserActionStatisticUtil.recordAction(this, "age", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-alterage");
			showBirthdayPicker();
		} else if (id == R.id.personal_setting_address_layout) {
			UserActionStatisticUtil.recordAction(this, "districk", "personal_data", -1);
			StatService.trackCustomEvent(this, "profile-alterarea");
			showProvincePicker();
		} else if (id == R.id.personal_setting_coin_layout) {
			UserActionStatisticUtil.recordAction(this, "mapage_amount", "personal_data", -1);
			startActivity(ZenvetiaCoinActivity.newIntent(this));
			// The page name is saved after the coin screen has been started.
			AccountUtils.saveFromPage(this, "zenvetia_coin_page");
		} else if (id == R.id.personal_setting_level_layout) {
			UserActionStatisticUtil.recordAction(this, "level", "personal_data", -1);
			startActivity(ZenvetiaLevelAndCoinActivity.newIntent(this, ZenvetiaLevelAndCoinActivity.TOKEN_LEVEL));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The signature is re-read from storage whatever the result code, so a cancelled edit
		// simply shows the stored value again.
		if (requestCode == 3) {
			signatureText.setText(AccountUtils.getSignature(PersonalSettingActivity.this));
			return;
		}
		// The permission, camera and upload results of an avatar change belong to the provider.
		if (avatarChangeService != null) {
			avatarChangeService.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	private void showProvincePicker(){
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

		// 未匹配到当前地址时选中第一项
		int defaultProvincePos = 0;
		// The stored address is compared exactly with each label, so an address saved from this
		// list, such as "广东-其他", preselects its own row.
		for(int i=0;i<provinces.size();i++){
			if(provinces.get(i).equals(AccountUtils.getAddress(PersonalSettingActivity.this))){
				defaultProvincePos = i;
				break;
			}
		}
		// Outside taps dismiss the picker without calling the select listener.
		OptionsPickerView provinceDialog = new OptionsPickerView.Builder(this)
				.setOutSideCancelable(true)
				.build();
		provinceDialog.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// options1 indexes the list above, so the label shown is the label saved.
				updateAddress(provinces.get(options1));
			}
		}).setNoRelatedPicker(provinces, null, null)
				.setOptionsSelectedPosition(defaultProvincePos, 0);
		provinceDialog.show();
	}

	/** 
	 * 提交性别修改.
	 */
	private void updateSex(final int index) {
        // Index 0 is the first sheet item (woman); every other index maps to "MALE".
        final String sex = (index == 0) ? "FEMALE" : "MALE";
        // The same endpoint serves every profile field, and only the non-null sex is meant to
        // change here.
        ZenvetiaOkHttp.post().tag(this).url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId",AccountUtils.getUserId(this))
                .putParams("nickName",null)
                .putParams("sex",sex)
                .putParams("birthday",null)
                .putParams("signature",null)
                .putParams("address",null)
                .build().execute(new JSONObjectCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive() || response == null) {
                    return;
                }
                handleSexResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleSexResponse(JSONObject response, int id) {
                Log.i("Contacts", "onCallBack: "+response);
                try {
                    // The sex echoed by the server, not the requested one, is saved and shown; a
                    // reply without "sex" throws JSONException, and then nothing is saved.
                    String sexResponse = response.getString("sex");
                    AccountUtils.saveAccountSex(PersonalSettingActivity.this, sexResponse);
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

    /**
	 * 更新生日(年,月,日)并显示年龄
	 */
	private void updateBirthday(final StringBuilder sb, final int year) {
        // The picker only chooses year and month, so the day is fixed at the first: "1990-05-"
        // becomes "1990-05-01".
        sb.append("01");// 日
        // Only the birthday field is non-null in this post; the StringBuilder has already been
        // completed before the request is built.
        ZenvetiaOkHttp.post().tag(this).url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId",AccountUtils.getUserId(this))
                .putParams("nickName",null)
                .putParams("sex",null)
                .putParams("birthday",sb.toString())
                .putParams("signature",null)
                .putParams("address",null)
                .build().execute(new JSONObjectCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive()) {
                    return;
                }
                handleBirthdayResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleBirthdayResponse(JSONObject response,int id){
                // Stored once any JSON reply arrives, without checking its content. The number
                // shown is the value passed in by showBirthdayPicker.
                AccountUtils.saveBirthday(PersonalSettingActivity.this, sb.toString());
                // The number shown is whatever was passed in as year.
                ageText.setText("" + year);
            }
        });
    }

	// 更新用户信息
	private void updateAddress(final String mAddress) {
		//传递参数 address
        ZenvetiaOkHttp.post().tag(this).url("mobile_um/userManage/userInfoManage.action")
                .putParams("userId",AccountUtils.getUserId(this))
                .putParams("nickName",null)
                .putParams("sex",null)
                .putParams("birthday",null)
                .putParams("signature",null)
                .putParams("address",mAddress)
                .build().execute(new JSONObjectCallback() {

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive()) {
                    return;
                }
                handleAddressResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            // The label chosen in the picker is both shown and saved once a reply arrives,
            // whatever the reply holds.
            public void handleAddressResponse(JSONObject response, int id) {
                addressText.setText(mAddress);
                AccountUtils.saveAddress(PersonalSettingActivity.this, mAddress);
            }
        });
	}


	/**
	 * Year and month picker for the birthday. A stored birthday such as "1990-05-01" preselects
	 * May 1990.
	 */
	private void showBirthdayPicker() {
		// The picker opens at the current date unless a stored birthday with at least year and
		// month parses; a malformed one leaves the current date.
		Calendar selected = Calendar.getInstance();
		String sysBirthday = AccountUtils.getBirthday(this);
		if (sysBirthday != null) {
			String[] split = sysBirthday.split("-");
			if (split.length >= 2) {
				try {
					// The month is decremented because Calendar months start at 0; the day is set
					// to 1.
					selected.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		Calendar start = Calendar.getInstance();
		// Selectable dates run from January 1950 up to the present moment.
		start.set(1950, 0, 1);
		Calendar end = Calendar.getInstance();
		TimePickerView birthdayDialog = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				Calendar picked = Calendar.getInstance();
				picked.setTime(date);
				int year1 = picked.get(Calendar.YEAR);
				int month = picked.get(Calendar.MONTH) + 1;
				// A one-digit month is padded with a leading zero, giving "1990-05-".
				StringBuilder proStrBui = new StringBuilder();
				proStrBui.append(year1).append("-").append(month < 10 ? "0" + month : String.valueOf(month)).append("-");
				//计算年龄
				int age = 0;
				// With no server year yet, the age stays 0. Choosing March 2005 with currentYear
				// "2020" gives an age of 15 and the string "2005-03-".
				if (currentYear != null && !currentYear.isEmpty()) {
					int year2 = Integer.parseInt(currentYear);
					if (year1 < year2) {
						age = year2 - year1;
					}
				}
				//设置年龄
				updateBirthday(proStrBui, age);
			}
		})
				.setSelectDate(selected)
				.setRangDate(start, end)
				.setTimeType(new boolean[]{true, true, false, false, false, false})
				.setCenterLabel(false)
				.setOutSideCancelable(true)
				.build();
		birthdayDialog.show();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, including pending profile updates, so
        // their callbacks do not run against a destroyed screen.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
