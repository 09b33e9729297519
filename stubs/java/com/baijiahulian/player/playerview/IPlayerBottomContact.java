// A stand-in for the BaiJia player view's bottom bar contract, not the SDK itself.
package com.baijiahulian.player.playerview;

public interface IPlayerBottomContact {
    interface IPlayer {
    }

    interface BottomView {
        void onBind(IPlayer player);

        void setDuration(int duration);

        void setCurrentPosition(int position);

        void onBufferingUpdate(int percent);

        void setIsPlaying(boolean playing);

        void setOrientation(int orientation);
    }
}
