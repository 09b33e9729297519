/*
 * Shows a paged list of topics. The presenter fetches pages and calls back into appendTopics and
 * the show methods, which fill the list and switch between the list, the no-network panel, the
 * empty panel and the footer states. Scrolling near the end asks the presenter for another page,
 * guarded by the loading flag that the footer-loading and footer-end callbacks clear. Tapping a
 * topic opens its detail screen and records the choice.
 */
package com.zenvetia.bbs.top;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.core.greendao.entity.TopicListEntity;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bbs/topiclist")
public class TopicListActivity extends SwipeBackActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private TopicListPresenter presenter;
    private PostListFooterView footerView;
    /**
     * The same list instance is handed to the adapter, so appendTopics only has to add to it and
     * notify.
     */
    private List<TopicListEntity> topics = new ArrayList<>();
    private TopicListAdapter adapter;
    /**
     * True from the moment onScroll requests a page until showFooterLoading or showFooterEnd runs;
     * while true, scrolling requests nothing more. showFooterRetry leaves it unchanged.
     */
    private boolean loading = false;
    private View.OnClickListener refreshListener;

    @BindView(R2.id.lv_topic)
    ListView lvTopic;

    @BindView(R2.id.ll_no_network)
    LinearLayout llNoNetwork;

    @BindView(R2.id.btn_refresh)
    Button btnRefresh;

    @BindView(R2.id.ll_empty)
    LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate and ButterKnife.bind, since binding looks
        // up views in this layout.
        setContentView(R.layout.activity_topic_list);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initActionBar();
        presenter = new TopicListPresenter(this);
        footerView = new PostListFooterView(this);
        // The footer is added before setAdapter, the order that ListView on older Android releases
        // requires.
        lvTopic.addFooterView(footerView);
        bindListeners();
        initAdapter();
        // The first page is requested directly, and this path does not set loading.
        presenter.loadNextPage();
    }

    private void initAdapter() {
        adapter = new TopicListAdapter(this, topics);
        lvTopic.setAdapter(adapter);
    }

    private void bindListeners() {
        btnRefresh.setOnClickListener(this);
        lvTopic.setOnItemClickListener(this);
        lvTopic.setOnScrollListener(this);
    }

    private void initActionBar() {
        TextView titleText = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        titleText.setText(getString(R.string.header_title_topic_list));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            // The no-network panel is hidden at once, while the list stays hidden until
            // appendTopics makes it visible.
            llNoNetwork.setVisibility(View.GONE);
            presenter.loadNextPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits at position topics.size(), so this check ignores taps on it; with 20
        // topics, position 20 is the footer.
        if (position < topics.size()) {
            TopicListEntity entity = topics.get(position);
            startActivity(TopicDetailActivity.newIntent(this, entity.getTopicTitle(), ""));
            UserActionStatisticUtil.recordAction(this, "selectedtopic", "topiclistpage", entity.getTopicId());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading ||
                visibleItemCount == totalItemCount) {
            //当前页面数据未加载完成或者没有超过一屏就不处理加载下一页
            return;
        }
        // Requests the next page when fewer than five rows remain below the screen; with 25 rows
        // in total, 15 as the first visible and 8 visible, 2 remain and a load starts. The total
        // includes the footer row.
        if (totalItemCount - firstVisibleItem - visibleItemCount < 5) {
            presenter.loadNextPage();
            loading = true;
        }
    }


    public void appendTopics(List<TopicListEntity> entities) {
        topics.addAll(entities);
        // A list that is still empty after appending, such as after an empty first page, shows the
        // empty panel instead of the list.
        if (topics.size() == 0) {
            showEmpty();
        } else {
            lvTopic.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

    }


    public void showNoNetwork() {
        llNoNetwork.setVisibility(View.VISIBLE);
        lvTopic.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    public void showEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        lvTopic.setVisibility(View.GONE);
        llNoNetwork.setVisibility(View.GONE);
    }

    public void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        loading = false;
    }

    public void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setEnd();
        loading = false;
    }

    public void showFooterRetry() {
        // The retry listener is created once and reused for later retries; it requests the next
        // page without touching loading.
        if (refreshListener == null) {
            refreshListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadNextPage();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(refreshListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told about destruction after the activity's own teardown.
        presenter.onDestroy();
    }
}
