/*
 * Supplies an AdapterView with rows for post search results, one row per PostDetailEntity in the
 * list given through setPostList. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, refills every widget, and reattaches click listeners that pass the post's, author's
 * or section's ids to the HandleClick callback. Post times are shown relative to a timestamp taken
 * in notifyDataSetChanged, so callers should call it after setting the list. The list is kept by
 * reference, not copied.
 */
package com.zenvetia.staffapp.ui.bbs;

import com.zenvetia.bbs.bbsinterface.HandleClick;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.imkitsdk.base.keybord.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchPostAdapter extends BaseAdapter{

  private Activity activity;
  private List<PostDetailEntity> postList;
  private LayoutInflater inflater;

  /**
   * Reference time for relative post times, set only in notifyDataSetChanged and zero before the
   * first call.
   */
  private long currentTime;
  /**
   * Edge length in pixels for the avatar request: 35dp converted for the activity's screen
   * density.
   */
  private int avatarSize;

  private static final SimpleDateFormat dateTimeFormat
          = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private static final SimpleDateFormat dateFormat
          = new SimpleDateFormat("yyyy-MM-dd");

  public SearchPostAdapter(Activity activity) {
    this.activity = activity;
    inflater = LayoutInflater.from(activity);

    avatarSize = (int) Utils.dip2px(activity, 35);
  }

  public void setPostList(List<PostDetailEntity> postList) {
    this.postList = postList;
  }



  @Override
  public int getCount() {
    // A null list counts as empty, so getView, which reads postList without a null check, is never
    // asked for a row.
    return postList == null ? 0 : postList.size();
  }

  @Override
  public Object getItem(int position) {
    return postList == null ? null : postList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so ids do not follow a post when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.search_post_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The top spacer is hidden on the first row only, so the list starts flush while later rows
    // stay separated.
    if (position == 0){
      holder.margin.setVisibility(View.GONE);
    }else {
      holder.margin.setVisibility(View.VISIBLE);
    }

    final PostDetailEntity post = postList.get(position);

    // Listeners are recreated on every bind, so a recycled row always reports the post it now
    // shows rather than the one it showed before.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (handleClick != null){
          handleClick.toPostDetail(post.getPostMasterId());
        }
      }
    });

    // A user id of 0 clears the controller, because a recycled row would otherwise keep the
    // previous author's avatar. Other avatars are decoded at avatarSize square.
    if (post.getUserId()!=0) {
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AccountUtils.getAccountAvatarByUserId(post.getUserId())))
              .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
              .setProgressiveRenderingEnabled(true)
              .build();
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .build();
      holder.ivAvatar.setController(controller);
    } else {
      holder.ivAvatar.setController(null);
    }

    boolean isVip = post.isVip();
    boolean isTeacher = post.isTeacher();

    if (isVip){
      holder.ivVip.setVisibility(View.VISIBLE);
    }else{
      holder.ivVip.setVisibility(View.GONE);
    }

    // The teacher badge takes precedence over the VIP badge: a post that is both shows only the
    // teacher icon.
    if (isTeacher){
      holder.ivVip.setVisibility(View.GONE);
      holder.ivTeacher.setVisibility(View.VISIBLE);
    }else{
      holder.ivTeacher.setVisibility(View.GONE);

    }

    // Missing values are blanked explicitly because a recycled row still holds the previous post's
    // text.
    if (post.getCreateTime() != null){
      holder.tvTime.setText(formatTime(post.getCreateTime(), true));
    } else {
      holder.tvTime.setText("");
    }

    if (post.getUserNickname() != null){
      holder.tvName.setText(post.getUserNickname());
    } else {
      holder.tvName.setText("");
    }

    holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (handleClick != null && post != null){
          handleClick.toUser(post.getUserId());
        }
      }
    });
    holder.tvName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (handleClick != null && post != null){
          handleClick.toUser(post.getUserId());
        }
      }
    });

    String albuName = post.getAlbumParentName();

    holder.tvSection.setText(albuName);
    holder.tvSection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (handleClick != null){
          handleClick.toSection(post.getAlbumParentId(), post.getAlbumChildId());
        }
      }
    });

    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (handleClick != null){
          handleClick.toPostDetail(post.getPostMasterId());
        }
      }
    });
    // Content is HTML. It is parsed to styled text and emoji spans are then applied to it. Null or
    // empty content hides the view.
    if (!TextUtils.isEmpty(post.getContent())) {
      holder.tvContent.setVisibility(View.VISIBLE);
      holder.tvContent.setText(SimpleCommonUtils.buildEmojiSpannable(holder.tvContent, Html.fromHtml(post.getContent())));
      holder.tvContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (handleClick != null){
            handleClick.toPostDetail(post.getPostMasterId());
          }
        }
      });

    } else {
      holder.tvContent.setVisibility(View.GONE);
    }

    holder.tvTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (handleClick != null){
          handleClick.toPostDetail(post.getPostMasterId());
        }
      }
    });

    holder.tvTitle.setText(Html.fromHtml(post.getPostSubject()));

    return convertView;
  }

  /**
   * Parses a "yyyy-MM-dd HH:mm:ss" string and labels its age against currentTime: seconds under a
   * minute, minutes under an hour, hours under a day, otherwise the plain date. For example,
   * 90,000 ms gives 90000 / 60000 = 1 minute. Unparseable strings and times after currentTime give
   * an empty string. When isMaster is false, a latest-reply prefix is added.
   */
  private String formatTime(String timeStr, boolean isMaster) {
    String prefix = isMaster ? "" : "最新回复：";
    Date date;
    try {
      date = dateTimeFormat.parse(timeStr);
    } catch (ParseException e) {
      e.printStackTrace();
      return "";
    }
    long itemTime = date.getTime();
    if (currentTime - itemTime < 0) {
      return "";
    } else if (currentTime - itemTime < 60 * 1000) {
      return prefix + (currentTime - itemTime) / 1000 + "秒前";
    } else if (currentTime - itemTime < 60 * 60 * 1000) {
      return prefix + (currentTime - itemTime) / (60 * 1000) + "分钟前";
    } else if (currentTime - itemTime < 24 * 60 * 60 * 1000) {
      return prefix + (currentTime - itemTime) / (60 * 60 * 1000) + "小时前";
    } else {
      return prefix + dateFormat.format(itemTime);
    }
  }

  @Override
  public void notifyDataSetChanged() {
    // Takes the clock reading before rows are redrawn, so every visible row measures its age from
    // the same instant.
    currentTime = System.currentTimeMillis();
    super.notifyDataSetChanged();
  }

  //点击事件接口
  private HandleClick handleClick;
  /**
   * Listeners read this field when a tap happens, so the callback can be set or replaced at any
   * time. While it is null, taps do nothing.
   */
  public void setHandleClick(HandleClick postFragment){
    handleClick = postFragment;
  }

  /**
   * Holds one row's views. ButterKnife.bind fills the fields through the binding class above.
   */
  static class ViewHolder {
    @BindView(R.id.v_margin_search_post_item)
    View margin;
    @BindView(R.id.siv_avatar_search_post_item)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_teacher)
    ImageView ivTeacher;
    @BindView(R.id.tv_name_search_post_item)
    TextView tvName;
    @BindView(R.id.tv_section_search_post_item)
    TextView tvSection;
    @BindView(R.id.tv_time_search_post_item)
    TextView tvTime;
    @BindView(R.id.tv_title_search_post_item)
    TextView tvTitle;
    @BindView(R.id.tv_content_search_post_item)
    TextView tvContent;

    ViewHolder(View convertView) {
      ButterKnife.bind(this, convertView);
    }
  }
}
