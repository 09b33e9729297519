/*
 * Shows a form where the user types a suggestion of up to 500 characters, sees a live count and
 * picks a type from a radio group. The text watcher enables the submit button only while text is
 * present and trims input past 500 characters. submitSuggestion then refuses, with a toast, text
 * that contains emoji or has no type chosen.
 */
package com.zenvetia.ehr.cost;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.R;

public class MySuggestionActivity extends SwipeBackActivity implements MvpView {

    private EditText mEtMySuggestion;
    private TextView mTvInputedNum;
    private Button mBtnSubmit;
    private RadioGroup mRgSuggestionType;
    @Override
    protected int initActionbarLayoutID() {
        return R.layout.action_bar_department_hr_cost;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_my_suggestion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.hr_cost_my_suggestion);

        mEtMySuggestion = (EditText) findViewById(R.id.et_my_suggesion);
        mTvInputedNum = (TextView) findViewById(R.id.tv_inputted_num);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        // The button stays disabled until the watcher sees at least one character.
        mBtnSubmit.setEnabled(false);
        mEtMySuggestion.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Kept for afterTextChanged, which uses its length to decide whether to trim.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();

                // The button is enabled for any non-empty text, and the counter shows the length
                // against the limit, e.g. 120/500.
                mBtnSubmit.setEnabled(length > 0);
                mTvInputedNum.setText(length+"/500");

                // The selection is read before trimming because the deletion range is built from
                // it.
                selectionStart = mEtMySuggestion.getSelectionStart();
                selectionEnd = mEtMySuggestion.getSelectionEnd();
                // Over 500 characters, the range from one before the selection start to its end is
                // deleted. The cursor then goes to where the deleted range began.
                if(temp.length() > 500){
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // Calling setText with the trimmed text runs the watcher again, which
                    // refreshes the counter and button for the new length.
                    mEtMySuggestion.setText(s);
                    mEtMySuggestion.setSelection(tempSelection);
                }

            }
        });

        mRgSuggestionType = (RadioGroup)findViewById(R.id.rg_suggestion_types);
        // Each tap runs the checks in submitSuggestion.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSuggestion();
            }
        });
    }

    private void submitSuggestion(){
        String suggestionContent = mEtMySuggestion.getText().toString();
        // Emoji are checked before the type, so text with emoji is refused even when a type is
        // chosen.
        if(Utils.containsEmoji(suggestionContent)){
            ToastUtil.showShort(R.string.no_support_emoji);
            return;
        }
        //检查是否选择类型
        int checkedRadioId = mRgSuggestionType.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked, and the toast asks the user to choose a
        // problem type first.
        if(checkedRadioId == -1){
            ToastUtil.showShort("请先选择问题类型再进行提交！");
            return;
        }

    }
}
