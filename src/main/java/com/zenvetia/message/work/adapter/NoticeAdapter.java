/*
 * Binds a sectioned notice list: header rows show one text, and each item row shows a rounded
 * logo, an optional banner, name, title and body, plus a details label when a link exists. For
 * entries of type 150, JSON in the extra field replaces title and body and fills an author line
 * and an attachment count. Rows are recycled, so convert hides the author and attachment blocks on
 * every bind before handleNoticeItem may show them. handleNoticeItem runs after the base texts are
 * set so that its values win.
 */
package com.zenvetia.message.work.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.ui.customView.RoundImageView;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.work.entity.NoticeEntity;
import com.zenvetia.message.work.entity.NoticeSection;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAdapter extends BaseSectionQuickAdapter<NoticeSection, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every banner load, so each failed banner falls
     * back to the same error drawable.
     */
    RequestOptions options;
    public NoticeAdapter(int layoutResId, int sectionHeadResId, List<NoticeSection> data) {
        super(layoutResId, sectionHeadResId, data);
        options = new RequestOptions()
                .error(R.drawable.view_section_info_header_banner_icon);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, NoticeSection item) {
        helper.setText(R.id.work_notice_time, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeSection item) {
        final NoticeEntity entity = item.t;
        // The logo is loaded from the entity's URL with a 20dp corner radius converted to pixels.
        // On error the callback loads a local placeholder drawable into the same view. Both
        // success callbacks do nothing.
        ImageLoad.with(mContext).load(Uri.parse(entity.getLogoUrl()))
                .setRoundCorner((int) Utils.dip2px(mContext, 20))
                .setCallback(new ImageLoadCallback() {
                    @Override
                    public void onLoadError(Exception e) {
                        ImageLoad.with(mContext)
                                .load(Uri.parse("res:///"+R.drawable.view_section_info_header_placeholder_icon))
                                .setRoundCorner((int) Utils.dip2px(mContext, 20))
                                .into((ImageView) helper.getView(R.id.item_work_notice_icon_iv));
                    }

                    @Override
                    public void onLoadSuccess(BitmapDrawable bitmapDrawable) {

                    }

                    @Override
                    public void onLoadSuccess(GifDrawable gifDrawable) {

                    }
                })
                .into((ImageView) helper.getView(R.id.item_work_notice_icon_iv));

        // The banner is loaded only when a URL is present. BaseViewHolder.setGone shows the view
        // for true and sets it GONE for false, so a row without a URL collapses the banner.
        if (!TextUtils.isEmpty(entity.getHeadDiagramUrl())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(entity.getHeadDiagramUrl())
                    .apply(options)
                    .into((RoundImageView)helper.getView(R.id.item_work_notice_banner_iv));
            helper.setGone(R.id.item_work_notice_banner_iv, true);
        } else {
            helper.setGone(R.id.item_work_notice_banner_iv, false);
        }
        helper.setText(R.id.item_work_notice_name_tv, entity.getName());
        helper.setText(R.id.item_work_notice_title_tv, entity.getTitle());
        helper.setText(R.id.item_work_notice_brief_tv, entity.getContent());
        // The details label and the divider both appear only when the entity has a non-empty link.
        helper.setGone(R.id.item_work_notice_view_details, isShowViewDetailText(entity));
        helper.setGone(R.id.work_notice_divider, isShowViewDetailText(entity));

        // Both optional blocks are reset to hidden on every bind, because a recycled row may still
        // show them from an earlier type 150 entry.
        helper.setGone(R.id.author_detail_section, false);
        helper.setGone(R.id.attachment_section, false);
        handleNoticeItem(helper, item.t);
    }

    private void handleNoticeItem(BaseViewHolder helper, NoticeEntity noticeSectionItem) {
        // An empty name skips all extra handling, which leaves the author and attachment blocks
        // hidden.
        if (TextUtils.isEmpty(noticeSectionItem.getName())) {
            return;
        }
        if (noticeSectionItem.getType() == 150) {
            String extra = noticeSectionItem.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            // Malformed JSON only logs the stack trace; exData stays null and the row keeps its
            // plain texts.
            JSONObject exData = null;
            try {
                exData = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (exData == null) {
                return;
            }
            //作者
            String announceAuthor = exData.optString("announcementAuthor");

            String announceContent = exData.optString("announcementContent");

            String announceTitle = exData.optString("announcementTitle");

            //设置标题
            helper.setText(R.id.item_work_notice_title_tv, announceTitle);
            helper.setText(R.id.item_work_notice_brief_tv, announceContent);

            String announceId = exData.optString("announcementId");

            // optInt gives 0 for a missing key, which hides the attachment block. For example, a
            // count of 3 shows the block with the text 3 followed by the suffix.
            int attachmentCount = exData.optInt("attachmentCount");
            String announcementPublishTime = exData.optString("announcementPublishTime");
            helper.setGone(R.id.author_detail_section, true);
            helper.setGone(R.id.attachment_section, attachmentCount > 0);
            helper.setText(R.id.author_name, announceAuthor);
            // An empty publish time shows an empty string instead of calling TimeUtil.getMDHM.
            helper.setText(R.id.author_time, TextUtils.isEmpty(announcementPublishTime)?"":TimeUtil.getMDHM(announcementPublishTime));
            helper.setText(R.id.attachment_text, attachmentCount + "个附件");
        }
    }

    /**
     * Returns true for any non-empty link; a null or empty link gives false.
     */
    private boolean isShowViewDetailText(NoticeEntity noticeItem) {
        if (TextUtils.isEmpty(noticeItem.getLink())) {
            return false;
        } else {
            return true;
        }
    }
}
