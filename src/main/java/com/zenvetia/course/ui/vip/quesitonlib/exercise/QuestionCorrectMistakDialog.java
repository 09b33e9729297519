/*
 * Bottom-anchored, full-width dialog where the user reports a problem with a question. On creation
 * it fetches the list of error types from the server, shows them as a three-column grid of check
 * boxes, and collects an optional free-text description capped at 100 characters by its counter.
 * Submitting joins the codes of the checked types and posts them with the text, then the dialog
 * closes whether the post succeeds or fails. wrongTypeList and checkboxStatus are shared by index
 * between the network callback, the adapter and the submit path. Pending requests are cancelled by
 * tag when the dialog leaves its window.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.WrongTypeEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>类说明： 题目纠错Dialog</p>
 */

public class QuestionCorrectMistakDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the three-argument constructor; the adapter, item decoration and dp conversions
     * all read it.
     */
    private Context context;
    /**
     * Starts empty so the adapter shows nothing until the server list replaces it.
     */
    private List<WrongTypeEntity> wrongTypeList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private EditText etMistakDetail;
    private TextView tvInputNum;
    private Button btnSubmit;
    private ImageView ivCancel;

    /**
     * One flag per entry of wrongTypeList at the same index; null until a non-empty type list has
     * loaded.
     */
    private boolean[] checkboxStatus;

    private WrongTypeAdapter adapter;

    // 题目的id
    private int questionId;

    // 错误类型
    private String wrongType;
    /**
     * Trimmed description text taken when submit is pressed; may be empty.
     */
    private String mistakDetail;

    /**
     * Leaves context null and questionId at 0.
     */
    public QuestionCorrectMistakDialog(Context context) {
        super(context);
    }

    public QuestionCorrectMistakDialog(Context context, int themeId,int questionId) {
        super(context, themeId);
        this.context = context;
        this.questionId = questionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_correct_mistak);
        // The back key and outside taps do not close the dialog; it closes through the cancel icon
        // or when a submission finishes.
        setCancelable(false);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Anchors the window to the bottom edge and stretches it to the full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);

        // Views must be found before listeners and the adapter use them, and the adapter must
        // exist before the type-list response calls notifyDataSetChanged.
        initViews();
        setListeners();

        setAdapter();

        getWrongTypeList();
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        // Three check boxes per row, filled top to bottom.
        GridLayoutManager manager = new GridLayoutManager(context, 3,LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        adapter = new WrongTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new WrongTypeItemDecoration());
    }

    /**
     * 初始化
     */
    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mistak_type_list);
        etMistakDetail = (EditText) findViewById(R.id.et_mistak_detail);
        tvInputNum = (TextView) findViewById(R.id.tv_input_num);
        btnSubmit = (Button) findViewById(R.id.btn_mistak_submit);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
    }

    private void setListeners() {
        btnSubmit.setOnClickListener(this);
        ivCancel.setOnClickListener(this);

        etMistakDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The first focus enlarges the field to 160dp and shows the counter; neither
                    // is reverted when focus leaves.
                    etMistakDetail.setHeight((int) Utils.dip2px(context,160));
                    tvInputNum.setVisibility(View.VISIBLE);
                }
            }
        });

        etMistakDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows remaining characters: 30 typed gives "70". Past 100 it shows "0"; the
                // field length itself is not limited here.
                if (s != null &&  s.length() <= 100) {
                    tvInputNum.setText(String.valueOf((100 - s.length())));
                } else {
                    tvInputNum.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_mistak_submit) {
            // 提交
            mistakDetail = etMistakDetail.getText().toString().trim();

            // An empty description is allowed; only text containing emoji is rejected, and the
            // dialog stays open.
            if (!TextUtils.isEmpty(mistakDetail) && Utils.containsEmoji(mistakDetail)) {
                ToastUtil.showShort(R.string.no_support_emoji);
                return;
            }

            handleUploadDatas();
        } else if (id == R.id.iv_cancel) {
            // 取消
            cancel();
        }
    }

    /**
     * 处理要上传的数据
     */
    private void handleUploadDatas() {
        StringBuilder stringBuilder = new StringBuilder();
        // Relies on checkboxStatus having been built by handleTypeList; indices match
        // wrongTypeList.
        for (int i = 0; i < checkboxStatus.length; i++) {
            if (checkboxStatus[i]) {
                WrongTypeEntity entity = wrongTypeList.get(i);
                // With boxes 0 and 2 checked holding codes x and z, this builds "x,z,".
                stringBuilder.append(entity.getWrongTypeCode()).append(",");
            }
        }
        wrongType = stringBuilder.toString();

        submitWrongInfo();
    }

    /**
     * 提交错误信息
     */
    private void submitWrongInfo() {
        // userId goes out as an int here, while the other requests in this package send it as a
        // string.
        int collegeId = AccountUtils.getCollegeId(context);
        String collegeName = AccountUtils.getCollegeName(context);
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url("mobile_uc/my_tiku/confirmWrongQuestionInfo.action")
                .putParams("questionId",questionId)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .putParams("userName", AccountUtils.getNickName(context))
                .putParams("collegeId", collegeId)
                .putParams("collegeName", collegeName)
                .putParams("wrongTypes", wrongType)
                .putParams("wrongContent", mistakDetail)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed submission closes the dialog without any message to the user.
                        QuestionCorrectMistakDialog.this.cancel();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Only a successful response shows the confirmation toast before closing.
                        ToastUtil.showShort(R.string.mistak_submit_success);
                        QuestionCorrectMistakDialog.this.cancel();
                    }
                });
    }

    /**
     * 获取错误类型列表
     */
    private void getWrongTypeList() {
        ZenvetiaOkHttp
                .post()
                .tag(this)
                .url("mobile_uc/my_tiku/retrieveWrongTypeList.action")
                .putParams("","")
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        // A null or empty list leaves the grid empty and checkboxStatus null.
                        if (response == null || response.length() == 0) {
                            return;
                        }
                        // Replaces the list object, so the adapter reads the new list on its next
                        // bind.
                        wrongTypeList = WrongTypeEntity.parseJSONArray(response);

                        handleTypeList();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 处理typeList
     */
    private void handleTypeList() {
        // A fresh array starts every type unchecked; it must be rebuilt with the list so both stay
        // the same length before the adapter rebinds.
        checkboxStatus = new boolean[wrongTypeList.size()];
        adapter.notifyDataSetChanged();
    }


    /**
     * Inner class so it reads the dialog's wrongTypeList, checkboxStatus and context directly.
     */
    class WrongTypeAdapter extends RecyclerView.Adapter<WrongTypeAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.mistak_type_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WrongTypeEntity entity = wrongTypeList.get(position);
            String wrongTypeValue = entity.getWrongTypeValue();
            holder.cbWrongType.setTag(position);
            holder.cbWrongType.setText(wrongTypeValue);
            // The guards allow binding before checkboxStatus exists or when it is shorter than the
            // list. When the state differs, setChecked fires the holder's check listener, which
            // recolors the text and updates the submit button.
            holder.cbWrongType.setChecked(checkboxStatus != null && position < checkboxStatus.length && checkboxStatus[position]);
        }

        @Override
        public int getItemCount() {
            return wrongTypeList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox cbWrongType;

            public ViewHolder(View itemView) {
                super(itemView);
                cbWrongType = (CheckBox) itemView.findViewById(R.id.cb_mistak_type);

                cbWrongType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // getAdapterPosition returns -1 for a holder no longer bound to a
                        // position; the bounds check skips that and any index past the array.
                        int position = getAdapterPosition();

                        if (position < 0 || position > checkboxStatus.length - 1) {
                            return;
                        }
                        // Recording the state here is what submit later reads; the view itself is
                        // recycled and cannot hold it.
                        checkboxStatus[position] = isChecked;
                        if (isChecked) {
                            WrongTypeEntity entity = wrongTypeList.get(position);
                            cbWrongType.setTextColor(ContextCompat.getColor(context,R.color.course_red));
                        } else {
                            cbWrongType.setTextColor(ContextCompat.getColor(context,R.color.question_title_text));
                        }

                        // Submit is enabled while at least one box is checked: checking one
                        // enables it, unchecking the last disables it.
                        if (isAllFalse(checkboxStatus)) {
                            setButtonBackground(false);
                        } else {
                            setButtonBackground(true);
                        }
                    }
                });
            }
        }

        /**
         * 当所有的都没有选中时，返回true;
         */
        private boolean isAllFalse(boolean[] nums) {
            // Returns true for an empty array as well.
            for (boolean b : nums) {
                if (b) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 设置底部button的背景
     */
    private void setButtonBackground(boolean isEnable) {
        // Enabling and background are switched together so the button's look matches whether it
        // can be pressed.
        if (isEnable) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.question_correct_mistak_btn_bg_enable);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.question_correct_mistak_btn_bg);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the type-list and submission requests so their callbacks do not run against a
        // dialog that is no longer shown.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    class WrongTypeItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds a 15dp gap below every grid cell.
            outRect.bottom = (int) Utils.dip2px(context,15);
        }
    }
}
