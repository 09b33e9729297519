/*
 * Binds group sessions found by a search to the group list item. The session name is coloured
 * where it matches the keyword carried with each item, and the avatar is loaded with rounded
 * corners and a border. Sessions with status 2 are given an empty image URI instead of their
 * stored image URL. Group type 1 gets a department icon to the right of the name. Rows are
 * recycled, so each bind resets the trailing drawable.
 */
package com.zenvetia.new_im.ui.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.imkitsdk.base.utils.KeywordUtil;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.utils.ImUtil;

public class GroupsAdapter extends BaseQuickAdapter<
        GroupsAdapter.SessionWithKeyword, BaseViewHolder> {
    int mHightColor = Color.parseColor("#1E82D2");

    float roundRadius = Utils.px2dip(AppInstance.INSTANCE, 4.0F);
    float borderWidth = Utils.px2dip(AppInstance.INSTANCE, 1.0F);
    int borderColor = Color.parseColor("#E8EDF3");

    public GroupsAdapter() {
        super(R.layout.item_group_search_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SessionWithKeyword item) {
        Session session = item.session;
        // Only the session name is highlighted, and only with the single keyword stored in the
        // item, so the adapter itself holds no search state.
        SpannableString name = KeywordUtil.highlightKeyword(mHightColor, session.getSessionName(),
                item.keyword, true);
        helper.setText(R.id.tv_session_name, name);

        ImageView avatarView = helper.getView(R.id.iv_session_image);
        Uri uri;
        // 状态 2 的群不加载头像
        if (session.getStatus() == 2)
            uri = Uri.parse("");
        else
            uri = Uri.parse(StringUtils.avoidNull(session.getImageUrl()));
        // The same drawable id is set as both placeholder and error image, so a loading, failed or
        // status-2 avatar all look alike.
        int errorId = ImUtil.getListAvatarErrorId(true);
        ImageLoad.with(mContext)
                .load(uri)
                .setPlaceholderId(errorId)
                .setErrorId(errorId)
                .setNoAnimation()
                .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
                .into(avatarView);

        // The time view in this layout is hidden on every bind.
        helper.setVisible(R.id.tv_time, false);

        TextView tvSessionName = helper.getView(R.id.tv_session_name);

        // 群类型 1 在名称右侧显示部门图标
        if (item.session.getGroupType() == 1) {
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(),
                    R.drawable.ic_group_department, null);
            tvSessionName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvSessionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


    }

    /**
     * Pairs a session with the keyword it was found by; the constructor is package-private, so
     * only classes in this package create items.
     */
    public static class SessionWithKeyword {
        Session session;
        String keyword;

        SessionWithKeyword(Session session, String keyword) {
            this.session = session;
            this.keyword = keyword;
        }
    }
}
