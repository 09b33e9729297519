/*
 * Home-tab fragment that ARouter can look up by path; it only inflates the session layout, returns
 * false for back presses and ignores scroll-to-top requests.
 */
package com.zenvetia.new_im;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.message.R;

@Route(path = "/message/home_im_fragment")
public class LySessionFragment extends BaseHomeFragment {



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The container is passed so the inflated root gets its layout params, while attachment
        // stays with the fragment manager.
        return inflater.inflate(R.layout.ly_session_fragement_layout, container, false);
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Left empty, so the request is ignored whatever the flag's value.
     */
    @Override
    public void onScroll2Top(boolean doScroll2Top) {

    }

}
