/*
 * Binds each employee search row to the contact list item. It loads a round-cornered avatar from
 * the employee's social user id and writes the name and full organisation path with the matched
 * terms coloured. The position is appended in brackets after the name, and a work-status line with
 * an optional icon is shown or hidden. The highlight colour and the avatar corner radius, border
 * width and border colour are shared by every row the adapter binds.
 */
package com.zenvetia.new_im.ui.search;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.addressbook.EmployeeSearchEntity;
import com.zenvetia.imkitsdk.base.utils.KeywordUtil;
import com.zenvetia.new_im.entity.Description;
import com.zenvetia.new_im.utils.ImUtil;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<EmployeeSearchEntity.RowsBean,
        BaseViewHolder> {
    /**
     * Colour given to KeywordUtil for every matched term, in both the name and the department
     * line.
     */
    int mHightColor = Color.parseColor("#1E82D2");

    /**
     * Corner radius and border width are converted with Utils.px2dip once, when the adapter is
     * built, using the application-wide instance rather than the hosting activity.
     */
    float roundRadius = Utils.px2dip(AppInstance.INSTANCE, 4.0F);
    float borderWidth = Utils.px2dip(AppInstance.INSTANCE, 1.0F);
    int borderColor = Color.parseColor("#E8EDF3");

    public ContactsAdapter() {
        super(R.layout.item_employee_search_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeSearchEntity.RowsBean item) {
        final TextView mTvName = helper.getView(R.id.tv_name);
        TextView mTvDepartment = helper.getView(R.id.tv_department);
        final ImageView mIvAvatar = helper.getView(R.id.iv_avatar);
        final TextView txtWorkStatus = helper.getView(R.id.tv_work_status);
        final ImageView iconWorkStatus = helper.getView(R.id.iv_work_status);
        // The avatar address comes from the social user id, not from an image URL field; a failed
        // load shows the default avatar drawable.
        Uri url = AccountUtils.getImageUriFromUserId(item.getSocialUserId());
        ImageLoad.with(mContext)
                .load(url)
                .setPlaceHolderDrawable(ImUtil.getListAvatarPlaceHolder(mIvAvatar, false))
                .setErrorId(R.drawable.im_default_avatar)
                .setNoAnimation()
                .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
                .into(mIvAvatar);

        // The match terms are copied into an array because highlightKeywords takes String[]; the
        // same terms colour both the name and the department, so with matches ["Li"] a name "Li
        // Wei" and a department path containing "Li" are both marked.
        List<String> list = item.getEmployeeNameMatch();
        String range[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            range[i] = list.get(i);
        }
        // Name and department pass through StringUtils.avoidNull before highlighting, since either
        // field may be absent on a row.
        String name = StringUtils.avoidNull(item.getEmployeeName());
        mTvName.setText(KeywordUtil.highlightKeywords(mHightColor, name, range));
        String department = StringUtils.avoidNull(item.getEmployeeOrgAllName());
        mTvDepartment.setText(KeywordUtil.highlightKeywords(mHightColor, department, range));
        // The position is appended only after setText, so it is never highlighted and is not
        // overwritten; "Li Wei" with position "Engineer" ends as "Li Wei (Engineer)".
        String employeePositionName = item.getEmployeePositionName();
        if (!TextUtils.isEmpty(employeePositionName)) { // 职位如果存在，显示在后面
            mTvName.append(" (");
            mTvName.append(employeePositionName);
            mTvName.append(")");
        }

        // Rows are recycled, so every branch sets the visibility of both status views explicitly
        // and a status from a previously bound row never lingers.
        Description description = item.getDescription();
        if (description != null && description.getPersonWorkStatus() != null) {
            txtWorkStatus.setVisibility(View.VISIBLE);
            Description.PersonWorkStatusBean pws = description.getPersonWorkStatus();
            txtWorkStatus.setText(StringUtils.avoidNull(pws.getWorkStatusInfoShow()));
            String workStatusIconUrl = pws.getWorkStatusIconUrl();
            // A null or empty icon URL hides only the icon; the status text still shows.
            if (workStatusIconUrl != null && workStatusIconUrl.length() > 0) {
                iconWorkStatus.setVisibility(View.VISIBLE);
                ImageLoad.with(mContext)
                        .load(Uri.parse(workStatusIconUrl))
                        .into(iconWorkStatus);
            } else {
                iconWorkStatus.setVisibility(View.GONE);
            }
        } else {
            txtWorkStatus.setVisibility(View.GONE);
            iconWorkStatus.setVisibility(View.GONE);
        }
    }
}
