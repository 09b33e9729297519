/*
 * Shows the home page used when posting is not allowed, whose only interaction is a scan icon. A
 * tap on the icon reaches onViewClicked through the ButterKnife binding, which calls enterQrCode;
 * that opens the QR capture screen and records a statistic. Bindings are created in onCreateView
 * and released in onDestroyView, so they exist only for the life of each view.
 */
package com.zenvetia.staffapp.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.ui.qrcode.CaptureActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.R2;

public class NoSubjectHomeFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R2.id.fragment_home_scan_iv)
    ImageView scanIv;

    public NoSubjectHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_no_subject_home, container, false);
        // A new Unbinder is stored for each view created, which onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @OnClick(R2.id.fragment_home_scan_iv)
    public void onViewClicked(View view) {
        // The id check repeats what the binding already guarantees, since only the scan icon is
        // wired to this method.
        if (view.getId() == R.id.fragment_home_scan_iv) {
            enterQrCode();
        }
    }

    // The camera permission check is woven in around this method by CheckPermissionAspectJ
    @CheckPermission(permissions = "android.permission.CAMERA")
    public void enterQrCode() {
        // The scan screen is started before the click is recorded, so the statistic follows the
        // launch request.
        startActivity(new Intent(getContext(), CaptureActivity.class));
        StaffPlatformStatistic.recordAction(getActivity(),"click_scan_homepage","homepage");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null guard covers the case where onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
