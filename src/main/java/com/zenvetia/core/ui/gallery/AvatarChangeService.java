/*
 * ARouter provider contract for changing an avatar: start the flow from an activity, then pass
 * that activity's results back in.
 */
package com.zenvetia.core.ui.gallery;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AvatarChangeService extends IProvider {
    void onChangeAvatarClick(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
