/*
 * A tile for one image in the security section. It inflates its layout into itself, binds an add
 * area, a close icon and an image view, and shows a local file as the image. The add and close
 * areas act only through listeners the caller supplies, so the view itself only displays. The path
 * field is a separate holder set through setPath, and setSecruityImage does not change it.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.staffapp.main.R;

public class SecurityLayout extends LinearLayout{

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    @BindView(R.id.secruity_centify_add)
    RelativeLayout ll_secruity_centify_add;
    @BindView(R.id.secruity_centify_close)
    ImageView securityLayoutClose;
    @BindView(R.id.secruity_image)
    ImageView secruityImage;
    private View mainView;
    private Context mContext;

    public SecurityLayout(Context mContext) {
        this(mContext, null);
    }

    public SecurityLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        mainView = LayoutInflater.from(mContext).inflate(R.layout.employee_section_secruity_certify_info, this);
        ButterKnife.bind(this, mainView);
    }

    public void setAddImgListen(View.OnClickListener listener){
        ll_secruity_centify_add.setOnClickListener(listener);
    }

    public void setAddVisibility(int visibility){
        ll_secruity_centify_add.setVisibility(visibility);
    }

    /**
     * Only attaches the listener to the close icon; the view does not remove itself from its
     * parent.
     */
    public void removeSecurity(View.OnClickListener listener){
        securityLayoutClose.setOnClickListener(listener);
    }

    public void setSecruityImage(String path) {
        displayImage(path, secruityImage);
    }

    public void displayImage(String imageUri, ImageView imageView) {
        Uri uri = Uri.parse("file://" + imageUri);
        ImageLoad.with(mContext).load(uri).into(imageView);
    }
}
