package com.zenvetia.imkitsdk.base.lcemvp.lce;

import android.support.annotation.UiThread;

import com.zenvetia.core.ui.mvp.model.EmptyEntity;
import com.zenvetia.core.ui.base.MvpView;

/**
 * 列表模型的网络加载处理接口
 *
 */
public interface MvpLceView<M> extends MvpView {

    /**
     * Switches to the loading view and make loadingView visible.<br>
     * Make contentView and errorView gone.
     *
     * @param pullToRefresh If it is set to true, the implementation may skip showing the loading view,
     *                      because the user is notified in another way (e.g. by a pull-to-refresh widget).<br>
     *                      If false, the loading view should be shown.
     */
    @UiThread
    void showLoading(boolean pullToRefresh);

    /**
     * Switches to the content view and make contentView visible.<br>
     * Make loadingView and errorView gone.
     */
    @UiThread
    void showContent();

    /**
     * Switches to the error view and make errorView visible.<br>
     * Make loadingView and contentView gone.
     *
     * @param errorCode     error code
     * @param errorMsg      The error message. It should be short text,
     *                      it is often just a single line.
     * @param pullToRefresh If true, the error may be shown in a lighter way instead of the error view.
     */
    @UiThread
    void showError(String errorCode, String errorMsg, boolean pullToRefresh);

    /**
     * Set the data on the view (the Adapter of ListView / RecyclerView for example).
     *
     * @param data The data passed through from the Model to the View.
     */
    @UiThread
    void setData(M data);

    /**
     * Load the data which will be displayed.
     *
     * @param pullToRefresh true when the load is triggered by pull-to-refresh, otherwise false.
     */
    @UiThread
    void loadData(boolean pullToRefresh);

    /**
     * Return non-null to show the empty state instead of calling setData. Null means the data is
     * displayed.
     */
    EmptyEntity emptyData(M data);

    /**
     * Shows the entity's message. When the entity reports a light error, only a brief message is
     * shown and the current view stays, unless that view is the loading view of a normal load.
     */
    void showEmpty(EmptyEntity emptyEntity);
}
