/*
 * A keyword search screen for forum posts: typing or an incoming "key" extra starts a search, and
 * the results appear in a pull-to-refresh list with a status footer. All network work goes to
 * PostSearchPresenter, which calls back into clearPosts, appendPosts, onLoadComplete,
 * showEmptyState and the three footer methods. A scroll listener asks the presenter for the next
 * page near the bottom of the list, and the loading flag stops it from asking again until a footer
 * method resets it. Row taps arrive through HandleClick and open a section, a post or a user
 * profile, or send a praise.
 */
package com.zenvetia.bbs.search;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.section.SectionInfoPostAdapter;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bbs/searchpost")
public class PostSearchActivity extends SwipeBackActivity implements View.OnClickListener, TextView.OnEditorActionListener, HandleClick{
    private final static String TAG = PostSearchActivity.class.getSimpleName();

    @BindView(R2.id.et_post_search)
    EditText etPostSearch;

    @BindView(R2.id.iv_search_delete)
    ImageView ivSearchDelete;

    @BindView(R2.id.tv_cancel)
    TextView tvCancel;

    @BindView(R2.id.rl_empty)
    RelativeLayout rlEmpty;

    @BindView(R2.id.list_view)
    PostListView listView;

    private SectionInfoPostAdapter adapter;
    private PostSearchPresenter presenter;

    private List<PostDetailEntity> posts = new ArrayList<>();
    /**
     * True from the moment the scroll listener requests a page until showLoadMoreFooter or
     * showNoMoreFooter runs; while true, scroll events request nothing.
     */
    private boolean loading = false;
    private PostListFooterView footerView;
    /**
     * Built lazily by showRetryFooter and reused on later retries.
     */
    private View.OnClickListener footerClickListener;

    /**
     * The keyword is stored under "key" only when it is non-empty, so initSearchFromIntent starts
     * no search for a null or empty keyword.
     */
    public static Intent newIntent(Context ctx, String keyword){
        Intent i = new Intent(ctx, PostSearchActivity.class);
        if(!TextUtils.isEmpty(keyword)){
            i.putExtra("key",keyword);
        }
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_search);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The order matters: the presenter and adapter must exist before initSearchFromIntent,
        // because a search immediately calls clearPosts, which touches the adapter.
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
        adapter = new SectionInfoPostAdapter(this);
        adapter.setFromMainPage();
        // The activity hands posts to the adapter here; clearPosts and appendPosts change posts
        // and then call notifyDataSetChanged so the rows follow.
        adapter.setEntityList(posts);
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
                // The clear icon shows only while the box holds text, so clearing the text through
                // the icon also hides the icon.
                if(s != null && !TextUtils.isEmpty(s.toString())){
                    ivSearchDelete.setVisibility(View.VISIBLE);
                }else{
                    ivSearchDelete.setVisibility(View.GONE);
                }
            }
        });
    }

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
                loading = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_delete) {
            // The footer switches to its loading look even when the box is already empty;
            // whitespace-only text is left in place because the trimmed check fails.
            footerView.setLoading();
            if(!TextUtils.isEmpty(etPostSearch.getText().toString().trim())){
                etPostSearch.setText("");
            }
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Called from the presenter's network callback, so the refresh spinner is stopped on the UI
     * thread; no action is taken once listView is gone.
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
     * A null list shows the empty state instead. Any non-null list, even an empty one, hides the
     * empty view and is appended after the rows already shown.
     */
    public void appendPosts(final List<PostDetailEntity> list){
        if(adapter != null && list != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rlEmpty.getVisibility() == View.VISIBLE){
                        rlEmpty.setVisibility(View.GONE);
                    }
                    posts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            this.showEmptyState();
        }
    }

    /**
     * The footer is hidden along with showing the empty view, so the two never show together from
     * this call.
     */
    public void showEmptyState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlEmpty.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. Returning false leaves the event
        // unconsumed for the default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            doSearch();
        }
        return false;
    }

    private void doSearch() {
        Log.i(TAG, "onEditorAction: 点击搜索 做的不错");
        // Surrounding spaces are trimmed, so a keyword of only spaces counts as empty and shows
        // the toast instead.
        String key = etPostSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            StatService.trackCustomEvent(this, "bbs_post_search_list");
            presenter.search(key);
            // The keyboard is hidden and the box loses focus only after a search has really
            // started.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etPostSearch.getWindowToken(), 0);
            etPostSearch.clearFocus();
        } else {
            ToastUtil.showShort("搜索内容不能为空");
        }
    }

    @Override
    public void toSection(int sectionId, int type) {
        StatService.trackCustomEvent(this, "bbs_post_search_section");
        Intent intent = SectionInfoFragment.newIntent(this, sectionId, type);
        // Each navigation callback starts the activity only when the builder returns an intent.
        if (null != intent) {
            PostSearchActivity.this.startActivity(intent);
        }
    }

    @Override
    public void toPostDetail(int postId) {
        StatService.trackCustomEvent(this, "bbs_post_search_content");
        Intent intent = SectionPostDetailFragment.buildIntent(this, postId);
        if (null != intent) {
            PostSearchActivity.this.startActivity(intent);
        }
    }

    @Override
    public void toUser(int userId) {
        StatService.trackCustomEvent(this, "bbs_post_search_avatar");
        Intent intent = UserProfileActivity.newIntent(this, userId);
        if (null != intent) {
            PostSearchActivity.this.startActivity(intent);
        }
    }

    /**
     * Praise on a result row: isPraise 1 sends -1 to withdraw the praise, and 0 sends +1.
     */
    @Override
    public void onShareClick(PostDetailEntity entity) {
        // Without a login, only the login dialog shows and no request is sent; an isPraise value
        // other than 0 or 1 sends nothing either.
        if (!AccountUtils.getLoginStatus(this)) {
            LoginDialogUtil.showLoginDialog(this);
            return;
        }
        if (entity.getIsPraise() == 1) {
            presenter.praisePost(entity.getPostMasterId(), -1, AccountUtils.getIntUserId(this));
        } else if (entity.getIsPraise() == 0) {
            presenter.praisePost(entity.getPostMasterId(), 1, AccountUtils.getIntUserId(this));
        }
    }

    /**
     * This screen gives no response to the album, web, card, up and delete callbacks.
     */
    @Override
    public void onAlbumClick(AlbumTag tag) {

    }

    @Override
    public void toWebView(String url, String name) {

    }

    @Override
    public void toCardDetail(int cardId, int type) {

    }

    @Override
    public void onUpClick(int state) {

    }

    @Override
    public void onPostDelete(PostDetailEntity entity) {

    }

    /**
     * Runs before a new search's first page. The adapter is refreshed as soon as the list is
     * cleared, on the UI thread.
     */
    public void clearPosts(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(posts != null){
                    posts.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called when more pages remain; resetting loading lets the scroll listener request the next
     * one.
     */
    public void showLoadMoreFooter(){
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
        loading = false;
    }

    public void showNoMoreFooter(){
        footerView.setVisibility(View.VISIBLE);
        // loading is reset here too, but the presenter itself refuses further pages once the last
        // one has arrived.
        footerView.setEnd();
        loading = false;
    }
    /**
     * After a failed page the presenter's page counter has not moved, so tapping the footer
     * requests the same page again. loading is not touched here.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop this activity and cancel its pending page request.
        presenter.onDestroy();
    }
}
