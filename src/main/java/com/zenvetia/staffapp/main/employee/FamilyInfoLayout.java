/*
 * Builds one family member row of the entry form and turns it into a
 * BatchEntryInfo.BatchEntryMemberOfFamily. The constructors inflate the row and wire up the
 * relation picker. The owner then sets the add and remove listeners, toggles the add button and
 * restyles the remove button. Before submitting, the owner calls checkIsValidate and, if that
 * returns an empty string, getData. The row keeps no entity of its own: each getData call reads
 * the widgets as they are at that moment.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.util.Arrays;
import java.util.List;

/**
 * One family member row in the entry form: name, relation (chosen from a list), work unit, post
 * and phone, with the same add and remove controls as the other rows.
 */
public class FamilyInfoLayout extends LinearLayout {

    /**
     * Kept for the string lookups in checkIsValidate and for inflating the layout.
     */
    private Context context;
    private EditText etName;
    private TextView tvRelation;
    private EditText etWorkUnit;
    private EditText etPost;
    private EditText etTel;
    private TextView tvAdd;
    private TextView tvRemove;

    public FamilyInfoLayout(Context context) {
        this(context, null);
    }

    public FamilyInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain into this one, so initView runs exactly once for each row.
     */
    public FamilyInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this LinearLayout, so mainView
        // is this view and the lookups below search the row's own children.
        View mainView = LayoutInflater.from(context).inflate(R.layout.employee_section_family_info, this);
        etName = (EditText) mainView.findViewById(R.id.family_name_et);
        tvRelation = (TextView) mainView.findViewById(R.id.family_relation_tv);
        etWorkUnit = (EditText) mainView.findViewById(R.id.family_work_unit_et);
        etPost = (EditText) mainView.findViewById(R.id.family_post_et);
        etTel = (EditText) mainView.findViewById(R.id.family_tel_et);
        tvAdd = (TextView) mainView.findViewById(R.id.add_family_tv);
        tvRemove = (TextView) mainView.findViewById(R.id.family_operation_tv);
        // The relation is a TextView, not an EditText, so this picker is the only place in the row
        // where it gets set.
        mainView.findViewById(R.id.ll_family_relation).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again on each click, and the final local lets the listener
                // below index the same list the picker showed.
                final List<String> relations = Arrays.asList(getResources().getStringArray(R.array.employee_family_relation));
                PickerViewUtil.showOptionsPickerView(getContext(), getContext().getString(R.string.choose_family_relation),
                        relations, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Only the first picker column is used: options1 is an index into
                                // relations, so 0 picks the array's first entry.
                                tvRelation.setText(relations.get(options1));
                            }
                        });
            }
        });
    }

    /**
     * A new entity from the trimmed field texts.
     */
    public BatchEntryInfo.BatchEntryMemberOfFamily getData() {
        BatchEntryInfo.BatchEntryMemberOfFamily member = new BatchEntryInfo.BatchEntryMemberOfFamily();
        // Untouched fields come back as empty strings, never null, because every value is read
        // from a widget and trimmed.
        member.setName(etName.getText().toString().trim());
        member.setRelation(tvRelation.getText().toString().trim());
        member.setWorkUnit(etWorkUnit.getText().toString().trim());
        // Work unit and post are copied here but checkIsValidate never requires them.
        member.setPost(etPost.getText().toString().trim());
        member.setTel(etTel.getText().toString().trim());
        return member;
    }

    /**
     * "" when name, relation and phone are filled, else the message for the first empty one.
     */
    public String checkIsValidate() {
        // The checks run in a fixed order, so when both name and phone are empty only the name
        // message is returned.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            return context.getString(R.string.input_family_name);
        } else if (TextUtils.isEmpty(tvRelation.getText().toString().trim())) {
            return context.getString(R.string.choose_family_relation);
        } else if (TextUtils.isEmpty(etTel.getText().toString().trim())) {
            return context.getString(R.string.input_family_tel);
        }
        // Every failure returns a non-empty message, so callers must treat only the empty string
        // as passing.
        return "";
    }

    public void setAddListener(OnClickListener listener) {
        tvAdd.setOnClickListener(listener);
    }

    public void setRemoveListener(OnClickListener listener) {
        tvRemove.setOnClickListener(listener);
    }

    /**
     * Only the add button's visibility changes.
     */
    public void setVisible(int visible) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; the remove button keeps its current
        // state.
        tvAdd.setVisibility(visible);
    }

    /**
     * Turns the remove button into red text with a red icon, as on the other removable rows.
     */
    public void setWidgetState() {
        tvRemove.setTextColor(Color.parseColor("#fb3353"));
        Drawable drawable = getResources().getDrawable(R.drawable.employee_remove_red_icon);
        // setCompoundDrawables draws the icon within its own bounds, and a drawable fresh from
        // resources has empty bounds, so without this the icon would take no space.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRemove.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Gives the owner direct access to the add button, beyond what setVisible and setAddListener
     * cover.
     */
    public TextView getAddWidget() {
        return tvAdd;
    }
}
