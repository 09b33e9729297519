/*
 * Shows one certificate entry as a form row: an editable name, an acquisition date picked from a
 * time picker, and add and remove buttons whose listeners the owner supplies. Every constructor
 * chains to the three-argument one, which inflates the layout and binds fields, so widgets exist
 * before any setter runs. getData snapshots the current text into a new certificate object, which
 * DataManager.getEmployeeInfoData collects once per row.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;
import com.zenvetia.staffapp.main.util.PickerViewUtil;

import java.util.Date;

public class CertificateInfoLayout extends LinearLayout {

    private Context context;
    private View mainView;
    @BindView(R2.id.certificate_name_tv)
    EditText tvCertificateName;
    @BindView(R2.id.acquisition_time_tv)
    TextView tvAcquisitionName;
    @BindView(R2.id.add_certificate_tv)
    TextView tvAdd;
    @BindView(R2.id.certificate_operation_tv)
    TextView tvRemove;

    /**
     * Holds the object from the most recent getData call; each call replaces it with a new one
     * rather than updating it.
     */
    private BatchEntryInfo.BatchEntryCertificate batchEntryCertificate;

    public CertificateInfoLayout(Context context) {
       this(context, null);
    }

    public CertificateInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertificateInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // With this as root, the inflated layout is attached as children of this LinearLayout and
        // the call returns this, so mainView is the row itself.
        mainView = LayoutInflater.from(context).inflate(R.layout.employee_section_certificate_info, this );
        ButterKnife.bind(this, mainView);
    }

    public BatchEntryInfo.BatchEntryCertificate getData() {
        batchEntryCertificate = new BatchEntryInfo.BatchEntryCertificate();
        // Both values are trimmed, so whitespace-only input is stored as an empty string.
        batchEntryCertificate.setCertificateName(tvCertificateName.getText().toString().trim());
        batchEntryCertificate.setTime(tvAcquisitionName.getText().toString().trim());
        return batchEntryCertificate;
    }

    public void setAddListener(View.OnClickListener listener) {
        tvAdd.setOnClickListener(listener);
    }

    public void setRemoveListener(View.OnClickListener listener) {
        tvRemove.setOnClickListener(listener);
    }

    /**
     * Changes only the add button's visibility; pass a View constant such as View.GONE.
     */
    public void setVisible(int visible) {
        tvAdd.setVisibility(visible);
    }

    public void setWidgetState() {
        // Switches the remove button to red text and puts a red icon to the left of its label.
        tvRemove.setTextColor(Color.parseColor("#fb3353"));
        Drawable drawable = getResources().getDrawable(R.drawable.employee_remove_red_icon);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvRemove.setCompoundDrawables(drawable, null, null, null);
    }

    public TextView getAddWidget() {
        return tvAdd;
    }

    /**
     * Wired to the whole ll_time container, so tapping anywhere in the time row opens the picker;
     * the chosen date overwrites the acquisition text as formatted by TimeUtil.
     */
    @OnClick(R2.id.ll_time)
    public void onViewClicked() {
        PickerViewUtil.showTimePickerView(getContext(), getContext().getString(R.string.choose_acquisition_time), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvAcquisitionName.setText(TimeUtil.getDateByTimeStamp(date.getTime()));
            }
        });
    }
}
