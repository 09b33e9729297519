/*
 * Shows a paged, pull-to-refresh list of school videos with like buttons, and uses
 * SchoolListPresenter for the network calls. onCreate sets up paging state, the action bar and the
 * list, then requests page 1. Each page answer arrives in handleVideoList, which appends rows and
 * shows or removes the footer. Scrolling within five rows of the end requests the next page,
 * blocked by isLoadingMore until showFooter or hideFooter clears it. Pulling down clears the list
 * and starts again from page 1; tapping a row opens a detail screen chosen by video type.
 */
package com.zenvetia.staffapp.ui.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SchoolVideoListEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolListActivity extends BaseActivity {

    @BindView(R.id.school_video_list)
    PostListView schoolList;

    private SchoolVideoAdapter adapter;
    /**
     * Backing list for the adapter. Rows are only appended or fully cleared, and item clicks index
     * into it by list position.
     */
    private List<SchoolVideoListEntity.ResultList> videoList = new ArrayList<>();
    private int pageSize;
    /**
     * The last page requested or, after an answer, the pageIndex the server returned. It starts at
     * 0 so the first ++pageNo asks for page 1.
     */
    private int pageNo;
    /**
     * Sent with every page request. It is set once in initData and renewed only on pull-down
     * refresh, so all pages of one listing share it.
     */
    private String reqTime;
    private Context context;
    /**
     * True while the list is dragged or flung; only then does nearing the end load a page.
     */
    private boolean isScrolling;
    /**
     * Set when a next-page request starts and cleared by showFooter or hideFooter, so one scroll
     * run asks for one page at a time.
     */
    private boolean isLoadingMore;
    public PostListFooterView footerView;
    private ZenvetiaLoadingDialog loadingDialog;
    private String lonLat;
    /**
     * Blocks new like taps while a like request is out. It is set by onPraiseClicked and cleared
     * from the presenter's callbacks.
     */
    private boolean isPraising;
    private SchoolListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.academy_school_list_layout);
        super.onCreate(savedInstanceState);
        context = this;
        ButterKnife.bind(this);
        // initData runs first because it creates the presenter and reads the location the request
        // below uses. initViews sets up the adapter and footer that handleVideoList relies on.
        initData();
        initActionBar();
        initViews();
        showLoading();
        // pageNo is 0 from initData, so the pre-increment requests page 1 and leaves pageNo at 1.
        presenter.loadVideoList(reqTime, pageSize, ++pageNo, lonLat);
    }


    private void initData() {
        presenter = new SchoolListPresenter(this);
        reqTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
        pageSize = 10;
        pageNo = 0;
        lonLat = AccountUtils.getLatLng(context);
    }

    public void handleVideoList(JSONObject response) {
        // The page data is a JSON string nested under resultMessage, parsed into the entity with
        // Gson.
        String rsMessage = response.optString("resultMessage");
        Gson gson = new Gson();
        SchoolVideoListEntity entity = gson.fromJson(rsMessage, SchoolVideoListEntity.class);
        int pageIndex = entity.getPageIndex();
        int recordCount = entity.getTotalCount();
        int pageCount = entity.getPageCount();
        // pageNo follows the server's pageIndex, so the next scroll load asks for pageIndex + 1.
        // For example, pageIndex 3 of pageCount 3 removes the footer, while pageIndex 2 of 3 keeps
        // it.
        pageNo = pageIndex;
        if (pageNo >= pageCount) {
            hideFooter();
        } else {
            showFooter();
        }
        List<SchoolVideoListEntity.ResultList> tmpVideoList = entity.getResultList();
        // A null or empty page adds nothing; only an empty first page goes to onEmptyList.
        if (tmpVideoList != null && tmpVideoList.size() != 0) {
            videoList.addAll(tmpVideoList);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNo == 1) {
                onEmptyList();
            }
        }
    }

    private void onEmptyList() {
    }


    private void initViews() {
        footerView = new PostListFooterView(context);
        ((ListView) schoolList.getRefreshableView()).addFooterView(footerView);
        adapter = new SchoolVideoAdapter();
        schoolList.setAdapter(adapter);
        schoolList.setOnRefreshListener(createRefreshListener());
        schoolList.addScrollStateListener(createScrollStateListener());
        schoolList.addScrollListener(createScrollListener());
        schoolList.setOnItemClickListener(createItemClickListener());
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the last video, such as the footer row, are ignored.
                if (position <= (videoList.size() - 1)) {
                    SchoolVideoListEntity.ResultList video = videoList.get(position);
                    if (video != null) {
                        int videoId = video.getVideoId();
                        int videoType = video.getVideoType();
                        String videoUrl = video.getVideoUrl();
                        // Types 1 and 2 open AcademyVideoDetailActivity and type 3 opens
                        // SchoolVideoDetailActivity. Any other type opens nothing, but the view is
                        // still recorded below.
                        switch (videoType) {
                            case 1:
                            case 2:
                                startActivity(AcademyVideoDetailActivity.createIntent(SchoolListActivity.this, videoId, videoType, videoUrl));
                                break;
                            case 3:
                                startActivity(SchoolVideoDetailActivity.createIntent(SchoolListActivity.this, videoId, videoType, videoUrl));
                                break;
                        }
                        UserActionStatisticUtil.recordAction(context, "view_video", "schoolhomepage", videoId);
                    }
                }
            }
        };
        return itemClickListener;
    }

    private PostListView.OnScroll createScrollListener() {
        PostListView.OnScroll scroll = new PostListView.OnScroll() {

            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem,
                                  int visibleItemCount, int totalItemCount,
                                  int scrollY) {
                ListView listView = ((ListView) schoolList.getRefreshableView());
                // Returns while a page load is out, so repeated scroll callbacks don't send the
                // same request again.
                if (listView == null || isLoadingMore) {
                    return;
                }

                int mHeaderCount = listView.getHeaderViewsCount();
                int mFooterCount = listView.getFooterViewsCount();
                if (totalItemCount <= mHeaderCount + mFooterCount) {
                    return;
                }
                // load the next page when the list is scrolled close to its end
                if (isScrolling && (totalItemCount - visibleItemCount - firstVisibleItem < 5)) {
                    // Rows left below the screen are total minus visible minus first. With 14 rows
                    // and 6 visible from row 5, 14 - 6 - 5 = 3, which is under 5, so page pageNo +
                    // 1 is requested and isLoadingMore blocks further calls.
                    isLoadingMore = true;
                    presenter.loadVideoList(reqTime, pageSize, ++pageNo, lonLat);
                }
            }
        };
        return scroll;
    }

    private PostListView.OnScrollStateChanged createScrollStateListener() {
        return new PostListView.OnScrollStateChanged() {

            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                // Scroll state 0 is AbsListView's idle state, so touch scrolling and flinging both
                // count as scrolling.
                isScrolling = scrollState != 0;
            }

        };
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page 1 with a new request time. Unlike onCreate there is no
                // pre-increment here, so pageNo is set straight to 1.
                pageNo = 1;
                reqTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
                showLoading();
                videoList.clear();
                adapter.notifyDataSetChanged();
                presenter.loadVideoList(reqTime, pageSize, pageNo, lonLat);
                // The pull indicator closes at once without waiting for the answer; the loading
                // dialog shows progress instead.
                schoolList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        };
    }

    private void initActionBar() {
        TextView title = (TextView) customActionBar.findViewById(R.id.custom_action_bar_title);
        if (title != null) {
            title.setText("学校");
        }
        // This view is used without a null check, so the action bar layout must contain
        // text_view_toolbar_right.
        TextView rightTV = (TextView) customActionBar.findViewById(R.id.text_view_toolbar_right);
        rightTV.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.school_toolbar_icon);
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its own minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTV.setCompoundDrawables(drawable, null, null, null);
        rightTV.setCompoundDrawablePadding((int) Utils.dip2px(context, 2.0F));
        rightTV.setText("全国分校");
        rightTV.setTextColor(ContextCompat.getColor(context, R.color.white_alpha65));
        rightTV.setOnClickListener(new ToolbarRightClickListener());
    }

    /**
     * Adapter over videoList. It reuses row views through a ViewHolder kept in each row's tag and
     * handles each row's like taps.
     */
    public class SchoolVideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view gets a bound holder stored in its tag, and a recycled one gives that
            // holder back. Each field must therefore be reset for the current position.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.academy_video_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SchoolVideoListEntity.ResultList item = videoList.get(position);

            if (item != null) {
                String name = item.getName();
                if (name != null) {
                    holder.name.setText(name);
                }
                String url = item.getShortUrl();
                if (url != null) {
                    holder.videoImage.setImageURI(Uri.parse(url));
                }
                holder.playCount.setText(String.valueOf(item.getUserPlayCount()) + "人正在围观");
                // A like count above 0 shows as the number; 0 or less shows the placeholder text
                // instead.
                if (item.getUserPraiseCount() > 0) {
                    holder.thumbCount.setText(String.valueOf(item.getUserPraiseCount()));
                } else {
                    holder.thumbCount.setText("赞");
                }
                // Avatar URLs fill slots by index and the loop below clears the rest. For example,
                // 3 URLs set slots 0 to 2 and clear slots 3 and 4, so a recycled row doesn't keep
                // faces from another video.
                List<String> list = item.getUserImageList5();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        String head = list.get(i);
                        SimpleDraweeView headPortrait = holder.headPortraits.get(i);
                        headPortrait.setImageURI(head.trim());
                    }
                }
                int shown = list != null ? list.size() : 0;
                for (int i = shown; i < holder.headPortraits.size(); i++) {
                    holder.headPortraits.get(i).setImageURI((Uri) null);
                }

                if (item.getIsPraise() == 1) {
                    holder.thumbBtn.setBackgroundResource(R.drawable.academy_praise_highlight);
                } else {
                    holder.thumbBtn.setBackgroundResource(R.drawable.academy_praise_icon);
                }

                final ViewHolder holder2 = holder;

                // A new listener is attached on each bind, so a recycled button acts on this
                // position's item and holder.
                holder.thumbBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPraiseClicked(item, holder2);
                    }
                });
            }


            return convertView;
        }

        /**
         * Updates the item and row at once, then sends the change. isPraising stays true until the
         * presenter clears it, and taps in that time do nothing.
         */
        private void onPraiseClicked(SchoolVideoListEntity.ResultList data, ViewHolder viewHolder) {
            if (isPraising) {
                return;
            }
            if (!AccountUtils.getLoginStatus(context)) {
                LoginDialogUtil.showLoginDialog(context);
            } else {
                setPraising(true);
                if (data.getIsPraise() == 0) {
                    int praiseCount = data.getUserPraiseCount();
                    data.setIsPraise(1);
                    data.setUserPraiseCount(praiseCount + 1);
                    viewHolder.thumbBtn.setBackgroundResource(R.drawable.academy_praise_highlight);
                    viewHolder.thumbCount.setText(String.valueOf(data.getUserPraiseCount()));
                    presenter.submitPraise(data.getVideoId(), 1);
                } else if (data.getIsPraise() == 1) {
                    int praiseCount = data.getUserPraiseCount();
                    data.setIsPraise(0);
                    viewHolder.thumbBtn.setBackgroundResource(R.drawable.academy_praise_icon);
                    // Unliking from a count of 1 goes to 0 and shows the placeholder text, as
                    // getView does for zero. Higher counts drop by one and show the number.
                    if (praiseCount == 1) {
                        data.setUserPraiseCount(0);
                        viewHolder.thumbCount.setText("赞");
                    } else {
                        data.setUserPraiseCount(praiseCount - 1);
                        viewHolder.thumbCount.setText(String.valueOf(data.getUserPraiseCount()));
                    }
                    presenter.submitPraise(data.getVideoId(), -1);
                    UserActionStatisticUtil.recordAction(context, "videopraise", "schoolhomepage", data.getVideoId());
                }

            }

        }

        class ViewHolder {
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            @BindView(R.id.video_image)
            SimpleDraweeView videoImage;

            @BindView(R.id.video_name)
            TextView name;

            @BindView(R.id.video_thumb_count)
            TextView thumbCount;

            @BindView(R.id.video_playcount)
            TextView playCount;

            @BindView(R.id.video_thumb_btn)
            ImageView thumbBtn;

            @BindViews({R.id.video_master1, R.id.video_master2, R.id.video_master3,
                    R.id.video_master4, R.id.video_master5})
            List<SimpleDraweeView> headPortraits;
        }
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so any thread can call it. A dialog already showing is left as
        // is, and a single dialog is created on first use and then reused.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) return;
                if (loadingDialog == null) loadingDialog = new ZenvetiaLoadingDialog(context);

                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void hideLoadingOnUiThread() {
        // Called from the presenter's network callbacks. It dismisses only when a dialog exists
        // and is showing, so calling it twice does nothing extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void showFooter() {
        isLoadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footerView.setLoading();
    }

    public void hideFooter() {
        // Removes the footer from the list after the last page and, like showFooter, ends the
        // current load.
        isLoadingMore = false;
        ((ListView) schoolList.getRefreshableView()).removeFooterView(footerView);
    }

    public void setPraising(boolean praising) {
        isPraising = praising;
    }


    private class ToolbarRightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, SchoolMapActivity.class));
            UserActionStatisticUtil.recordAction(context, "view_nationalschool", "schoolhomepage");
        }

    }

}
