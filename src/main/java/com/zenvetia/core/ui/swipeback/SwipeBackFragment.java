package com.zenvetia.core.ui.swipeback;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvetia.core.ui.base.BaseFragment;

/**
 * A fragment stacked inside a SwipeBackActivity. Its view gets an opaque background, so the
 * fragment beneath it in the back stack does not show through.
 */
public class SwipeBackFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.WHITE);
        }
    }
}
