/*
 * Static helpers for the recordings screens: sharing a recording link, a two-button confirm dialog
 * that reports through DialogCallback, and one-decimal division. shareFriend logs the entity as
 * JSON and builds a title and share URL from its fields. It then shares at once, or after Glide
 * loads the avatar bitmap.
 */
package com.zenvetia.staffapp.main.recordings.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.RecordsDataMarkUtils;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.staffapp.main.R;

import java.math.BigDecimal;
import java.util.Random;

public class RecordUtils {

    /**
     * Title suffixes appended to the display name; shareFriend picks one at random.
     */
    private static String[] titleArray = {"的逆天录音，请收好！！", "的优质录音袭来，快听听！！", "的录音精髓，学起来！！"};

    public static void shareFriend(Context context, RecordsEntity entity) {
        //数据埋点
        RecordsDataMarkUtils.dataMark("shareRecord", new Gson().toJson(entity));
        StringBuilder url = new StringBuilder();
        // nextInt(3) returns 0 to 2, which matches the three entries of titleArray.
        int random = new Random().nextInt(3);
        String otitle;
        // Falls back to the user name when no Chinese name is set.
        if (TextUtils.isEmpty(entity.getChineseName())) {
            otitle = entity.getUserName() + titleArray[random];
        } else {
            otitle = entity.getChineseName() + titleArray[random];
        }
        // Text fields are URL-encoded. callId, callDuration and opportunityId are appended as
        // their string forms without encoding.
        url.append(NetEnv.recordingShareDomain() + "userName=" + Uri.encode(entity.getUserName())
                + "&title=" + Uri.encode(otitle)
                + "&content=" + Uri.encode("一段录音，一次机会，成就你的流水，赶紧来听~~")
                + "&callId=" + entity.getCallId()
                + "&callTime=" + Uri.encode(entity.getCallTime())
                + "&callDuration=" + entity.getCallDuration()
                + "&opportunityId=" + entity.getOpportunityId());
        if (!TextUtils.isEmpty(entity.getImgUrl())) {
            url.append("&userImgurl=" + Uri.encode(entity.getImgUrl()));
        }
        if (!TextUtils.isEmpty(entity.getChineseName())) {
            url.append("&chineseName=" + Uri.encode(entity.getChineseName()));
        }
        // Without an image URL the share goes out at once with no thumbnail. Otherwise it waits
        // for the bitmap, and if the load fails onResourceReady never runs and nothing is shared.
        if (TextUtils.isEmpty(entity.getImgUrl())) {
            ShareUtils.shareUrlToWeChatSession(context, otitle, "一段录音，一次机会，成就你的流水，赶紧来听~~", url.toString(), null);
        } else {
            Glide.with(context).asBitmap().load(entity.getImgUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ShareUtils.shareUrlToWeChatSession(context, otitle, "一段录音，一次机会，成就你的流水，赶紧来听~~", url.toString(), resource);
                }
            });
        }
    }

    public static void showDialog(Context context, String title, String msg, final DialogCallback callback, final int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action given to showDialog is passed back so one callback can serve
                        // several dialogs. A null callback just closes the dialog.
                        if (callback != null) callback.clickConfirm(action);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.clickCancel();
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    public interface DialogCallback {
        void clickConfirm(int action);

        void clickCancel();
    }

    /**
     * Divides as float, then rounds half-up to one decimal: 7/3 gives 2.3333333, which rounds to
     * 2.3, and 5/4 gives 1.25, which rounds to 1.3. Float.toString passes the short decimal form,
     * so BigDecimal does not round the binary expansion. A zero second gives Infinity or NaN,
     * which the BigDecimal constructor rejects with NumberFormatException.
     */
    public static float deciMal(int first, int second) {
        BigDecimal big = (new BigDecimal(Float.toString((float) first / second)).setScale(1, BigDecimal.ROUND_HALF_UP));
        return big.floatValue();
    }
}
