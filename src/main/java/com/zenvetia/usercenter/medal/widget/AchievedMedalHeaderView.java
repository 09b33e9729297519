/*
 * Header view for the achieved-medals screen, showing the user's avatar, name and medal total over
 * a custom drawable background. The constructors chain into init, which inflates the layout into
 * this frame and binds the three child views with ButterKnife. Callers then push data through
 * setAvatar, setName and setMedalTotal. Bindings are released on detach and restored on attach, so
 * the setters rely on the view being attached.
 */
package com.zenvetia.usercenter.medal.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;

/**
 * description : 已获得的勋章的头部view的实现
 */

public class AchievedMedalHeaderView extends FrameLayout {

    private View mRoot;
    private Unbinder mBinder;

    @BindView(R.id.user_avatar)
    ImageView mAvatarImg;
    @BindView(R.id.user_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.user_medal_total)
    AppCompatTextView mMedalTotalTv;

    public AchievedMedalHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AchievedMedalHeaderView(@NonNull Context context,
                                   @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievedMedalHeaderView(@NonNull Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With this as the root, inflate attaches the layout's children to this frame and returns
        // this, so mRoot is the header view itself.
        mRoot = LayoutInflater.from(context).inflate(R.layout.medal_achieved_header_view, this);
        // Binding happens here first; views unbound on detach are bound again when the header is
        // reattached.
        mBinder = ButterKnife.bind(mRoot);
        mRoot.setBackground(new AchievedMedalHeaderDrawable());
    }

    /**
     * headUrl must not be null, since Uri.parse is called on it directly; the image is
     * center-cropped with a 4dp corner radius and a 1dp light border.
     */
    public void setAvatar(String headUrl) {
        ImageLoad.with(mRoot.getContext()).load(Uri.parse(headUrl))
                .setCenterCrop(true)
                .setRoundCornerWithBorder(Utils.dip2px(4), Utils.dip2px(1), Color.parseColor("#E8EDF3"))
                .into(mAvatarImg);
    }

    public void setName(String userName) {
        mNameTv.setText(userName);
    }

    public void setMedalTotal(int medalNum) {
        // The count is turned into a string and fills the format argument of the
        // medal_achieved_total resource, so 12 appears as "12" wherever that resource places it.
        mMedalTotalTv.setText(String.format(mRoot.getContext().getString(R.string.medal_achieved_total), String.valueOf(medalNum)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a second bind on the first attach after construction, when init has
        // already bound the views.
        if (mBinder == null) {
            mBinder = ButterKnife.bind(mRoot);
        }
    }

    /**
     * Views bound by ButterKnife are cleared here, and setName or setMedalTotal called after
     * detach would hit null views until the header is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
    }
}
