/*
 * Turns a list of MyGiftEntity into rows of item_my_gift for a list view, choosing the state text
 * colour, the address section and the shipping section from each entity's status string. getView
 * reuses recycled rows through a ViewHolder kept as the view's tag, and sets the colour and the
 * visibility of each optional section on every call, because a recycled row still carries the
 * previous gift's settings. Taps on the complement-address text and the copy button are handed to
 * an OnClickGiftListener that the owner sets. setGifts swaps the data and asks the list to redraw.
 */
package com.zenvetia.staffapp.ui.setting;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.MyGiftEntity;
import com.zenvetia.core.util.Utils;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter {
    private MyGiftActivity activity;
    /**
     * May be null; getCount then reports zero rows, so getView is not asked for any position.
     */
    private List<MyGiftEntity> gifts;
    private LayoutInflater inflater;

    public MyGiftAdapter(MyGiftActivity activity, List<MyGiftEntity> gifts) {
        this.activity = activity;
        this.gifts = gifts;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; a position outside the list still throws from
        // List.get.
        return gifts == null ? null : gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entity when setGifts reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the list view attaches the returned row itself.
            convertView = inflater.inflate(R.layout.item_my_gift, null);
            viewHolder = new ViewHolder(convertView);
            // The tag carries the holder, so a recycled convertView skips the view lookups in the
            // else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Safe to index directly because getView is only called for positions below getCount.
        final MyGiftEntity entity = gifts.get(position);
        final String giftName = entity.getGiftName();
        final String status = entity.getStatus();
        String statusName = entity.getStatusName();
        String packageName = entity.getPackageName();
        String serialNo = entity.getSerialNo();
        final String fullAddress = entity.getFullAddress();
        final String sendDeliveryCompany = entity.getSendDeliveryCompany();
        final String sendDeliveryNumber = entity.getSendDeliveryNumber();

        //设置礼品项的值
        viewHolder.tvGiftName.setText(giftName);
        //设置状态
        if ("confirmed".equals(status) || "unconfirmed".equals(status)) {
            //待收货or待补地址，设置字体红色
            viewHolder.tvGiftState.setTextColor(Color.parseColor("#ce0000"));
        } else if ("frozen".equals(status) || "cancelled".equals(status)) {
            //已冻结or已取消，设置字体灰色
            viewHolder.tvGiftState.setTextColor(Color.parseColor("#888888"));
        } else {
            // Any other status, for example "send_out", gets the default dark text; every branch
            // sets a colour so a recycled red or grey row does not keep its old colour.
            viewHolder.tvGiftState.setTextColor(Color.parseColor("#323232"));
        }
        viewHolder.tvGiftState.setText(statusName);
        viewHolder.tvCourseName.setText(packageName);
        viewHolder.tvCourseNumber.setText(serialNo);

        //设置地址, 如果是待补信息，要显示补充信息文本框，状态是"unconfirmed"
        if (!"unconfirmed".equals(status)) {
            //不是待补信息，显示地址
            viewHolder.llGiftAddress.setVisibility(View.VISIBLE);
            // For every status except "unconfirmed" the stored address is shown and the complement
            // prompt is hidden.
            viewHolder.tvComplementAddress.setVisibility(View.GONE);
            viewHolder.tvGiftAddress.setText(fullAddress);
        } else {
            //是待补信息
            viewHolder.llGiftAddress.setVisibility(View.GONE);
            viewHolder.tvComplementAddress.setVisibility(View.VISIBLE);
            // The listener is read at click time, so one set after the row was bound is still
            // used; the entity passed is the one captured for this row.
            viewHolder.tvComplementAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftListener != null) {
                        giftListener.onGiftEntityClick(entity);
                    }
                }
            });
        }

        //待补信息，或者有地址，显示地址布局，否则不显示地址布局
        if ("unconfirmed".equals(status)
                || !TextUtils.isEmpty(fullAddress)) {
            // Example: status "send_out" with an empty fullAddress hides the whole address block,
            // while "unconfirmed" with an empty address keeps it so the complement prompt can be
            // seen.
            viewHolder.rlAddress.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlAddress.setVisibility(View.GONE);
        }
        //设置快递信息
        if ("send_out".equals(status)) {
            viewHolder.llExpressCompany.setVisibility(View.VISIBLE);
            viewHolder.llExpressNum.setVisibility(View.VISIBLE);
            viewHolder.tvExpressCompany.setText(sendDeliveryCompany);
            viewHolder.tvExpressNum.setText(sendDeliveryNumber);
            // Only shipped gifts get a copy handler; it passes the tracking number captured for
            // this row, not whatever the text view shows later.
            viewHolder.tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftListener != null) {
                        giftListener.onCopyNumberClick(sendDeliveryNumber);
                    }
                }
            });
        } else {
            // Both shipping rows are hidden for every other status, so a recycled row from a
            // shipped gift does not show stale tracking data.
            viewHolder.llExpressCompany.setVisibility(View.GONE);
            viewHolder.llExpressNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife in the constructor through the generated binding class; the
     * holder is never unbound.
     */
    class ViewHolder {
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_state)
        TextView tvGiftState;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName; //课程名称
        @BindView(R.id.tv_course_number)
        TextView tvCourseNumber; //课程编号
        @BindView(R.id.rl_address)
        RelativeLayout rlAddress;
        @BindView(R.id.ll_gift_address)
        LinearLayout llGiftAddress;
        @BindView(R.id.tv_gift_address)
        TextView tvGiftAddress; //快递地址
        @BindView(R.id.tv_complement_address)
        TextView tvComplementAddress; //补充信息
        @BindView(R.id.ll_express_company)
        LinearLayout llExpressCompany;
        @BindView(R.id.tv_express_company)
        TextView tvExpressCompany; //快递公司
        @BindView(R.id.ll_express_num)
        LinearLayout llExpressNum;
        @BindView(R.id.tv_express_num)
        TextView tvExpressNum;
        @BindView(R.id.tv_copy)
        TextView tvCopy; //复制按钮

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the caller's list as given and triggers a full redraw of the visible rows.
     */
    public void setGifts(List<MyGiftEntity> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    /**
     * Optional; with none set, both kinds of tap do nothing.
     */
    private OnClickGiftListener giftListener;
    public void setOnClickGiftListener(OnClickGiftListener giftListener) {
        this.giftListener = giftListener;
    }
    public interface OnClickGiftListener {
        void onGiftEntityClick(MyGiftEntity entity);
        void onCopyNumberClick(String number);
    }
}
