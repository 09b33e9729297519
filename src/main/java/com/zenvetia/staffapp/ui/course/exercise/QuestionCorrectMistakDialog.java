/*
 * Bottom-anchored, full-width dialog for reporting a mistake in one question. It loads the
 * available mistake types from the server and shows them as a three-column grid of checkboxes. It
 * keeps a boolean array parallel to the loaded list, one flag per type. Checking a box updates its
 * flag and enables the submit button only while at least one type is checked. A free-text box
 * shows how many of 100 characters remain. Submit joins the checked type codes and posts them with
 * the text. After the server answers or fails, the dialog closes itself.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.WrongTypeEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.zenvetia.staffapp.ui.util.T;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionCorrectMistakDialog extends Dialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText contentInput;
    private TextView counterText;
    private Button submitButton;
    private ImageView closeButton;
    /**
     * Starts empty, so the grid shows no items until loadWrongTypes replaces it.
     */
    private List<WrongTypeEntity> wrongTypeList = new ArrayList<>();
    private WrongTypeAdapter adapter;
    private Context context;
    private int questionId;
    /**
     * Index i holds the checked state of wrongTypeList entry i. It stays null until the type list
     * arrives and is rebuilt, all false, on each load.
     */
    private boolean[] checkedStates;
    /**
     * The checked codes, each followed by a comma, including the last one.
     */
    private String wrongTypes;
    private String wrongContent;

    /**
     * questionId is used both for the statistics record and for the submitted report.
     */
    public QuestionCorrectMistakDialog(Context context, int themeResId, int questionId) {
        super(context, themeResId);
        this.context = context;
        this.questionId = questionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_correct_mistak);
        // The back key does not dismiss the dialog; it closes only through the close button or
        // after a submission finishes.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        // Views must be found before listeners and the adapter use them. Loading comes last
        // because its callback calls adapter.notifyDataSetChanged.
        findViews();
        bindListeners();
        initRecyclerView();
        loadWrongTypes();
    }

    private void initRecyclerView() {
        // Three columns, filled row by row top to bottom.
        GridLayoutManager manager = new GridLayoutManager(context,3, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter = new WrongTypeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new WrongTypeItemDecoration());
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.dialog_correct_mistaks_face_recycler);
        contentInput = (EditText) findViewById(R.id.mistaks_put_message_in);
        counterText = (TextView) findViewById(R.id.mistaks_put_message_counter);
        submitButton = (Button) findViewById(R.id.button_mistaks_submit);
        closeButton = (ImageView) findViewById(R.id.dialog_correct_mistaks_close);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        contentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus grows the box to 160dp and shows the counter. Nothing here shrinks
                // it back or hides the counter again.
                if (hasFocus) {
                    contentInput.setHeight((int) Utils.dpToPx(context, 160));
                    counterText.setVisibility(View.VISIBLE);
                }
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows remaining characters: 30 typed shows "70". Past 100 it shows "0" rather
                // than a negative number, but longer text is not blocked here.
                if (s == null || s.length() > 100) {
                    counterText.setText("0");
                } else {
                    counterText.setText(String.valueOf(100-s.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_mistaks_submit:
                // 提交统计
                UserActionStatisticUtil.recordAction(context, "click_submit", "Wrongpage", questionId);
                wrongContent = contentInput.getText().toString().trim();
                // Only non-empty text is screened, so a report with checked types and no text goes
                // straight through.
                if (!TextUtils.isEmpty(wrongContent) && Utils.containsIllegalContent(wrongContent)) {
                    T.showToast(context, context.getString(R.string.contact_toast2_html_text));
                    return;
                }
                // Builds the wrongTypes string, which then triggers the upload.
                collectWrongTypes();
                break;
            case R.id.dialog_correct_mistaks_close:
                QuestionCorrectMistakDialog.this.cancel();
                break;
        }
    }

    private void collectWrongTypes() {
        StringBuilder stringBuilder = new StringBuilder();
        // With codes a, b, c and flags [true, false, true], the loop produces "a,c,".
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                stringBuilder.append(wrongTypeList.get(i).getWrongTypeCode())
                        .append(",");
            }
        }
        wrongTypes = stringBuilder.toString();
        submitWrongQuestion();
    }

    private void submitWrongQuestion() {
        // College id and name come from the stored account and are sent alongside the user's id
        // and name.
        int collegeId = AccountUtils.getCollegeId(context);
        String collegeName = AccountUtils.getCollegeName(context);
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/confirmWrongQuestionInfo.action")
                .putIntParams("questionId", questionId)
                .putIntParams("userId", AccountUtils.getIntUserId(context))
                .putParams("userName", AccountUtils.getUserName(context))
                .putIntParams("collegeId", collegeId)
                .putParams("collegeName", collegeName)
                .putParams("wrongTypes", wrongTypes)
                .putParams("wrongContent", wrongContent)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog just closes, with no message to the user.
                        QuestionCorrectMistakDialog.this.cancel();
                    }

                    @Override
                    public void onResponse(JSONObject json, int id) {
                        Log.i("lisi", "onResponse: "+ json);
                        // Any parsed reply counts as done: the toast is shown and the dialog
                        // closes without inspecting the reply's content.
                        T.showToast(context, context.getString(R.string.submit_custom_result));
                        QuestionCorrectMistakDialog.this.cancel();
                    }
                });
    }

    private void loadWrongTypes() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/my_tiku/retrieveWrongTypeList.action")
                .putParams("", "")
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray jsonArray, int id) {
                        Log.i("lisi", "onResponse: "+ jsonArray);
                        // A null or empty array leaves the grid empty and checkedStates null.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            // The field is replaced rather than filled, and the adapter reads the
                            // field each time, so it sees the new list.
                            wrongTypeList = WrongTypeEntity.parseJSONArray(jsonArray);
                            onWrongTypesLoaded();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("lisi", "-------------------onError---------------");
                        super.onError(call, e, id);
                    }
                });
    }

    private void onWrongTypesLoaded() {
        // Sized to the newly loaded list so that each position has a flag; any earlier checks are
        // discarded.
        checkedStates = new boolean[wrongTypeList.size()];
        adapter.notifyDataSetChanged();
    }

    /**
     * Called only from the checkbox listener. The button's look changes along with its enabled
     * state, so a disabled button also appears grey.
     */
    private void updateSubmitButton(boolean enable) {
        if (enable) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.shape_corners_button_check);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.shape_corners_button_grey2);
        }
    }

    class WrongTypeAdapter extends RecyclerView.Adapter<WrongTypeAdapter.ViewHolder> {
        /**
         * True only while onBindViewHolder sets a recycled checkbox. The change listener ignores
         * that call, so a reused view cannot write its old state into the flag for its new
         * position.
         */
        private boolean binding;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wrong_type_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String wrongTypeValue = wrongTypeList.get(position).getWrongTypeValue();
            holder.checkBox.setTag(position);
            holder.checkBox.setText(wrongTypeValue);
            // Treats the item as unchecked if flags are not loaded yet or the position lies beyond
            // the array.
            boolean checked = checkedStates != null && position < checkedStates.length && checkedStates[position];
            binding = true;
            holder.checkBox.setChecked(checked);
            binding = false;
            // Text color is set from the flag on every bind because recycled views keep the color
            // of their previous item.
            holder.checkBox.setTextColor(ContextCompat.getColor(context, checked ? R.color.check_color : R.color.grey4));
        }

        @Override
        public int getItemCount() {
            return wrongTypeList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.item_wrong_type_checkbox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ignores changes made by onBindViewHolder itself.
                        if (binding) {
                            return;
                        }
                        final int position = e();
                        // Positions outside the flag array are ignored, so no flag, color or
                        // button state changes for them.
                        if (position >= 0 && position <= checkedStates.length - 1) {
                            checkedStates[position] = isChecked;
                            if (isChecked) {
                                // 提交统计
                                WrongTypeEntity entity = wrongTypeList.get(position);
                                // Records a statistic only when a box is checked, not when
                                // unchecked, using the type code or "-1" if the entry is null.
                                UserActionStatisticUtil.recordActionWithValue(context, "choose_mis_type", "Wrongpage", (entity == null ? "-1" : entity.getWrongTypeCode()));
                                checkBox.setTextColor(ContextCompat.c(context, R.color.check_color));
                            } else {
                                checkBox.setTextColor(ContextCompat.c(context, R.color.grey4));
                            }

                            // Re-evaluated after every user toggle: the button is enabled exactly
                            // while at least one flag is true.
                            if (isNoneChecked(checkedStates)) {
                                QuestionCorrectMistakDialog.this.updateSubmitButton(false);
                            } else {
                                QuestionCorrectMistakDialog.this.updateSubmitButton(true);
                            }
                        }
                    }
                });
            }


        }

        //没有任何选中项时返回 true
        private boolean isNoneChecked(boolean[] checkedStates) {
            // Returns true for an empty array and stops scanning at the first checked flag.
            boolean result = true;
            for (int i = 0; i < checkedStates.length; i++) {
                if(checkedStates[i] == true) {
                    result = false;
                    break;
                }
            }
            return result;
        }
    }
    /**
     * Adds a 15dp gap below every grid item, the last row included.
     */
    class WrongTypeItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = (int) Utils.dpToPx(context, 15);
        }
    }
}
