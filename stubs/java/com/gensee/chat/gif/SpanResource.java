/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji of the room chat: name -> picture, the names being the app's strings brow_*_cn.
 * Each picture here is a plain coloured square (the SDK's images are not available).
 */
public class SpanResource {

    private static final String[] NAMES = {"brow_nh_cn", "brow_zj_cn", "brow_gx_cn", "brow_sx_cn", "brow_fn_cn",
            "brow_wl_cn", "brow_lh_cn", "brow_yw_cn", "brow_bs_cn", "brow_xh_cn", "brow_dx_cn", "brow_lw_cn",
            "brow_tkl_cn", "brow_tml_cn", "brow_zt_cn", "brow_fd_cn", "brow_gz_cn", "brow_zdsk_cn"};

    public static Map<String, Drawable> getBrowMap(Context context) {
        Map<String, Drawable> map = new LinkedHashMap<>();
        for (int i = 0; i < NAMES.length; i++) {
            int id = context.getResources().getIdentifier(NAMES[i], "string", context.getPackageName());
            if (id == 0) {
                continue;
            }
            ColorDrawable drawable = new ColorDrawable(Color.HSVToColor(new float[]{i * 20f, 0.6f, 0.95f}));
            drawable.setBounds(0, 0, 48, 48);
            map.put(context.getString(id), drawable);
        }
        return map;
    }
}
