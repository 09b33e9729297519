package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.AlbumTag;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Post search screen. The keyword comes from the intent or the keyboard search action.
 * PostSearchPresenter fetches pages and calls back into appendPosts and the show* methods.
 */
public class PostSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, HandleClick{
    private final static String TAG = PostSearchActivity.class.getSimpleName();

    @BindView(R.id.et_post_search)
    EditText etPostSearch;

    @BindView(R.id.iv_search_delete)
    ImageView ivSearchDelete;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;

    @BindView(R.id.list_view)
    PostListView listView;

    private SearchPostAdapter adapter;
    private PostSearchPresenter presenter;

    private List<PostDetailEntity> posts = new ArrayList<>();
    private boolean loading = false;
    private PostListFooterView footerView;
    private View.OnClickListener footerClickListener;

    /**
     * The "key" extra is left out for an empty keyword, so the screen opens idle without
     * searching.
     */
    public static Intent createIntent(Context ctx, String keyword){
        Intent i = new Intent(ctx, PostSearchActivity.class);
        if(!TextUtils.isEmpty(keyword)){
            i.putExtra("key",keyword);
        }
        return i;
    }

    /**
     * Order matters: the presenter must exist before listeners are bound, and the adapter and
     * footer must exist before initSearchFromIntent, because doSearch starts a request whose
     * results use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_search);
        ButterKnife.bind(this);
        initPresenter();
        bindListeners();
        initAdapter();
        initSearchFromIntent();
    }

    private void initSearchFromIntent(){
        String keyword = this.getIntent().getStringExtra("key");
        if(!TextUtils.isEmpty(keyword)){
            etPostSearch.setText(keyword);
            // Puts the cursor after the prefilled keyword.
            etPostSearch.setSelection(etPostSearch.getText().length());
            doSearch();
        }
    }

    private void initPresenter(){
        presenter = new PostSearchPresenter(this);
    }


    private void initAdapter(){
        adapter = new SearchPostAdapter(this);
        adapter.setData(posts);
        adapter.setHandleClick(this);
        listView.setAdapter(adapter);
        footerView = new PostListFooterView(this);
        ((ListView)listView.getRefreshableView()).addFooterView(footerView);
        footerView.setText("请搜索");
    }

    private void bindListeners(){
        ivSearchDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        bindScrollListener();
        etPostSearch.setOnEditorActionListener(this);
        etPostSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !TextUtils.isEmpty(s.toString())){
                    ivSearchDelete.setVisibility(View.VISIBLE);
                }else{
                    ivSearchDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Example: 30 items, first visible 22, 5 visible gives 30 - 22 - 5 = 3 left, under 5, so the
     * next page loads. There is no load while a page is pending, when every item already fits on
     * screen, or with at most one row visible.
     */
    private void bindScrollListener(){
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount,int scrollHeight) {

                // 接近列表底部时加载下一页
                if(loading
                        || visibleItemCount == totalItemCount
                        || visibleItemCount <= 1
                        || totalItemCount - firstVisibleItem - visibleItemCount >= 5){
                    return;
                }
                presenter.loadNextPage();
                // Cleared only by showLoadMoreFooter and showNoMoreFooter. After an error it stays
                // set, so more pages come only from the retry footer.
                loading = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clearing the text also hides this button through the TextWatcher.
            case R.id.iv_search_delete:
                footerView.showLoading();
                if(!TextUtils.isEmpty(etPostSearch.getText().toString().trim())){
                    etPostSearch.setText("");
                }
                break;
            case R.id.tv_cancel:
                finish();

        }
    }

    /**
     * Runs on the UI thread so it can be called from any thread.
     */
    public void onLoadComplete(){
        if(listView != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * A null list shows the empty state. An empty list adds nothing and leaves rlEmpty as it was.
     */
    public void appendPosts(final List<PostDetailEntity> list){
        if(adapter != null && list != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rlEmpty.getVisibility() == View.VISIBLE){
                        rlEmpty.setVisibility(View.GONE);
                    }
                    // posts is the list handed to the adapter in initAdapter. notifyDataSetChanged
                    // redraws the rows.
                    posts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            this.showEmptyState();
        }
    }

    public void showEmptyState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlEmpty.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns false so the keyboard's own handling of the action still runs.
     */
    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            doSearch();
        }
        return false;
    }

    /**
     * Empty or whitespace-only input only shows a toast and sends no request.
     */
    private void doSearch() {
        Log.i(TAG, "onEditorAction: 点击搜索 做的不错");
        String key = etPostSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            StatService.trackCustomEvent(this, "bbs_post_search_list");
            presenter.search(key);
            Utils.hideSoftInput(PostSearchActivity.this, etPostSearch.getId());
            etPostSearch.clearFocus();
        } else {
            T.showToast(this, "搜索内容不能为空");
        }
    }

    @Override
    public void onImageClick(int position,int index) {
        StatService.trackCustomEvent(this, "bbs_post_search_section");
        Intent intent = SectionInfoFragment.createIntent(this, position, index);
        if (null != intent) {
            PostSearchActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onPraiseClick(int position) {
        StatService.trackCustomEvent(this, "bbs_post_search_content");
        Intent intent = SectionPostDetailFragment.buildIntent(this, position);
        if (null != intent) {
            PostSearchActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onShareClick(int position) {
        // 点击头像 跳转个人中心
        StatService.trackCustomEvent(this, "bbs_post_search_avatar");
        Intent intent = UserProfileActivity.createIntent(this, position);
        if (null != intent) {
            PostSearchActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onAlbumTagClick(AlbumTag tag) {

    }

    @Override
    public void onUserLinkClick(String url, String name) {

    }

    @Override
    public void onFloorClick(int position) {

    }

    @Override
    public void onPostDetailClick(PostDetailEntity entity) {

    }

    @Override
    public void onCommentClick(int id, int position) {

    }

    /**
     * Runs before a new search's first page. The adapter is only refreshed when that page is
     * appended.
     */
    public void clearPosts(){
        if(posts != null){
            posts.clear();
        }
    }

    /**
     * Resets loading so scrolling can trigger the next page again.
     */
    public void showLoadMoreFooter(){
        footerView.setVisibility(View.VISIBLE);
        footerView.showLoading();
        loading = false;
    }

    /**
     * Resets loading. Scrolling still calls loadNextPage, but the presenter sends nothing once the
     * last page is reached.
     */
    public void showNoMoreFooter(){
        footerView.setVisibility(View.VISIBLE);
        footerView.showEnd();
        loading = false;
    }
    /**
     * The click listener is built once and reused. loading is left set, so only a footer click
     * retries, and each click sends a new request.
     */
    public void showRetryFooter(){
        if(footerClickListener == null){
            footerClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadNextPage();
                }
            };
        }
        footerView.setVisibility(View.VISIBLE);
        footerView.setClick(footerClickListener);

    }
}
