// A stand-in for the BaiJia player view's top bar contract, not the SDK itself.
package com.baijiahulian.player.playerview;

import android.view.View;

public interface IPlayerTopContact {
    interface IPlayer {
    }

    interface TopView {
        void onBind(IPlayer player);

        void setTitle(String title);

        void setOrientation(int orientation);

        void setOnBackClickListener(View.OnClickListener listener);
    }
}
