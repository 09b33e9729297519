// A stand-in for the BaiJia live SDK's slides fragment, not the SDK itself: an empty white panel
// where the SDK draws the slides and whiteboard.
package com.baijiahulian.livecore.ppt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiahulian.livecore.context.LiveRoom;

public class LPPPTFragment extends Fragment {
    private LiveRoom liveRoom;
    private boolean flingEnable = true;

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
