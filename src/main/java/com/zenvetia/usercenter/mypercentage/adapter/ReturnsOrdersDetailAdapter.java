/*
 * Draws the returned-flow orders and the thawed-commission orders, each as a header plus one row
 * per order, rebuilt inside the item's two containers on every bind. Rows are built by
 * ReturnContentLayout with the item's edit flag. Their picks reach contentListen, which first
 * stores the pick on the matching beans and then passes it to the FeedBackListen given to
 * registerFeedBackListen. Keeping the flag on the beans means a later rebind builds rows with the
 * same marks.
 */
package com.zenvetia.usercenter.mypercentage.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;
import com.zenvetia.usercenter.mypercentage.widget.ReturnContentLayout;
import com.zenvetia.usercenter.mypercentage.widget.ReturnOdersHeaderView;

import java.util.List;

/**
 * The returned-flow and thawed-commission orders of the month. The whole section is one item:
 * a header and the rows of each of the two lists. Rows can be picked for feedback while the
 * section is in edit mode; picks are reported through FeedBackListen.
 */
public class ReturnsOrdersDetailAdapter extends BaseQuickAdapter<DeductDetailNewEntity.ReturnInfoBean, BaseViewHolder> {

    /**
     * Used to build the header and row views on each bind.
     */
    private final Context context;
    /**
     * May stay null; picks then only update the beans' flags.
     */
    private FeedBackListen mListen;

    public ReturnsOrdersDetailAdapter(Context context, int layoutResId, List<DeductDetailNewEntity.ReturnInfoBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public void registerFeedBackListen(FeedBackListen listen) {
        mListen = listen;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeductDetailNewEntity.ReturnInfoBean item) {
        LinearLayout returnContainer = helper.getView(R.id.returns_orders_container);
        LinearLayout thawingContainer = helper.getView(R.id.thawing_orders_container);
        // Holders are reused, so the old header and rows are cleared first; otherwise every rebind
        // would add another set below them.
        returnContainer.removeAllViews();
        thawingContainer.removeAllViews();

        // Header kind 1 carries the returned flow; the thawing header below uses kind 2 with the
        // thawed pay.
        returnContainer.addView(new ReturnOdersHeaderView(context, 1, item.getReturnFlow()));
        ReturnContentLayout returnRows = new ReturnContentLayout(context);
        returnRows.setOrientation(LinearLayout.VERTICAL);
        returnRows.registerFeedBackListen(contentListen);
        // Each row gets its index and the item's edit flag; rows of both lists report picks to the
        // same contentListen.
        for (int i = 0; i < item.getReturnList().size(); i++) {
            returnRows.addData(item.getReturnList().get(i), i, item.isEdit());
        }
        returnContainer.addView(returnRows);

        thawingContainer.addView(new ReturnOdersHeaderView(context, 2, item.getThawingPay()));
        ReturnContentLayout thawingRows = new ReturnContentLayout(context);
        thawingRows.setOrientation(LinearLayout.VERTICAL);
        thawingRows.registerFeedBackListen(contentListen);
        for (int i = 0; i < item.getThawingList().size(); i++) {
            thawingRows.addData(item.getThawingList().get(i), i, item.isEdit());
        }
        thawingContainer.addView(thawingRows);
    }

    /**
     * Keeps the beans' checked flags in step with the rows before passing the pick on, so a
     * rebind shows the same marks.
     */
    private final ReturnContentLayout.FeedBackListen contentListen = new ReturnContentLayout.FeedBackListen() {
        @Override
        public void onAddFeedBack(String num) {
            setChecked(num, true);
            if (mListen != null) {
                mListen.onAddFeedBack(num);
            }
        }

        @Override
        public void onRemoveFeedBack(String num) {
            setChecked(num, false);
            if (mListen != null) {
                mListen.onRemoveFeedBack(num);
            }
        }
    };

    /**
     * Marks every row, in every item and in both lists, whose order number equals orderNum. A null
     * number matches nothing, and a number found in both lists is set in both.
     */
    private void setChecked(String orderNum, boolean checked) {
        for (DeductDetailNewEntity.ReturnInfoBean info : getData()) {
            for (DeductDetailNewEntity.ReturnInfoBean.ReturnListBean bean : info.getReturnList()) {
                if (orderNum != null && orderNum.equals(bean.getOrderNum())) {
                    bean.setChecked(checked);
                }
            }
            for (DeductDetailNewEntity.ReturnInfoBean.ThawingListBean bean : info.getThawingList()) {
                if (orderNum != null && orderNum.equals(bean.getOrderNum())) {
                    bean.setChecked(checked);
                }
            }
        }
    }

    /**
     * Receives the order number of each row picked or unpicked for feedback, after the bean's flag
     * has been updated.
     */
    public interface FeedBackListen {
        void onAddFeedBack(String orderNum);

        void onRemoveFeedBack(String orderNum);
    }
}
