/*
 * Feeds a ListView of reply messages from a list of ReplyMessageEntity, choosing between two row
 * layouts by message type. getView inflates a row or reuses one, then runs two binders.
 * bindOtherItem fills the other author's half of the row (avatar, name, time, content, badges).
 * bindMyItem fills the user's own post or reply. Both attach click handlers that log a StatService
 * event and start a post-floor or post-detail screen. Rows store a sort order or a post id in view
 * tags, which three shared listener fields read back on click. The reply button hands off to the
 * OnStartActivityListerner, and span clicks cast context to ReplyMeActivity.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ReplyMessageEntity;
import com.zenvetia.staffapp.ui.bbs.PostFloorFragment;
import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class ReplyMessageAdapter extends BaseAdapter {

    /**
     * A null list makes getCount report zero rows and getItem return null.
     */
    private List<ReplyMessageEntity> entities;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Must be set through setOnStartActivityListener before any reply button is tapped, because
     * btnOtherReplyClickListener calls it without a null check.
     */
    private OnStartActivityListerner onStartActivityListener;


    /**
     * Lets the hosting screen handle a reply-button tap; it receives the sort order stored in the
     * button's tag.
     */
    interface OnStartActivityListerner {

        void onReplyClick(int mySortOrder);
    }

    public ReplyMessageAdapter(Context context, List<ReplyMessageEntity> entities) {
        this.entities = entities;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnStartActivityListener(OnStartActivityListerner onStartActivityListener) {
        this.onStartActivityListener = onStartActivityListener;
    }

    /**
     * Maps the entity's message type to a layout slot. Type 1 and any unlisted value give 0
     * (my_post_item, ViewHolder01), while types 2 and 3 give 1 (my_post_item_02, ViewHolder02).
     * For example, messageType 3 returns 1.
     */
    @Override
    public int getItemViewType(int position) {

        ReplyMessageEntity entity = (ReplyMessageEntity) getItem(position);
        switch (entity.getMessageType()) {
            case 1:
                return 0;
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Must match the distinct values getItemViewType returns (0 and 1), so the ListView keeps a
     * separate recycle pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    /**
     * The position doubles as the id, so an entity's id changes whenever the rows before it
     * change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyMessageEntity entity = (ReplyMessageEntity) getItem(position);
        int type = getItemViewType(position);

        // Only the final row hides its spacer; with 5 rows, only position 4 gets true.
        boolean isLastItem = false;
        if (position == getCount()-1) {
            isLastItem = true;
        }

        switch (type) {
            case 0:
                ViewHolder01 holder01;
                // A recycled convertView comes from the pool of the same view type, so its tag
                // holds the holder class matching this branch.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.my_post_item, parent, false);
                    holder01 = new ViewHolder01(convertView);
                    convertView.setTag(holder01);
                } else {
                    holder01 = (ViewHolder01) convertView.getTag();
                }
                // Both binders receive the type so they can cast the Object holder; it must agree
                // with the layout inflated just above.
                bindOtherItem(entity, holder01, 0);
                bindMyItem(entity, holder01, 0, isLastItem);
                break;
            case 1:
                ViewHolder02 holder02;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.my_post_item_02, parent, false);
                    holder02 = new ViewHolder02(convertView);
                    convertView.setTag(holder02);
                } else {
                    holder02 = (ViewHolder02) convertView.getTag();
                }
                bindOtherItem(entity, holder02, 1);
                bindMyItem(entity, holder02, 1, isLastItem);
                break;
            default:
                convertView = null;
                break;
        }

        return convertView;
    }

    /**
     * Fills the other author's half of a row. The text shown is the reply content, prefixed with
     * "[图片]" when replyType is 1, converted into emoticon spans. Listeners and tags are set again
     * on every bind because holders are reused across positions.
     */
    private void bindOtherItem(final ReplyMessageEntity entity, Object holder, int type) {
        int authorId = entity.getAuthorId();
        String authorToMeName = entity.getAuthorName();
        String time = entity.getReplyTime();
        final String authorToMeContent = entity.getReplyContent();
        final int mySortOrder = entity.getMySortOrder();
        final int sortOrder = entity.getSortOrder();
        final int replyType = entity.getReplyType();
        String replyContentType = "";
        if (replyType == 1) {
            replyContentType = "[图片]";
        }
        // Level 1 marks a VIP and level 2 a teacher; any other level shows neither badge.
        int level = entity.getAuthorLevel();
        boolean isVip = false;
        boolean isTeacher = false;
        if (level == 1) {
            isVip = true;
        }
        if (level == 2) {
            isTeacher = true;
        }
        if (type == 0) {
            final ViewHolder01 holder01 = (ViewHolder01) holder;
            holder01.otherUserImage.setImageURI(AccountUtils.getAvatarUri(authorId));
            holder01.otherName.setText(authorToMeName);
            holder01.otherTime.setText(time);
            final Spannable spannable = SimpleCommonUtils.buildEmoticonText(holder01.otherContent, replyContentType + authorToMeContent);
            holder01.otherContent.setWeiboText(spannable);
            // In this layout a tap on the content opens the floor screen for mySortOrder.
            holder01.otherContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(context, "replyme-enterreplyfloor");
                    Intent intent = PostFloorFragment.createIntent(context, mySortOrder, true);
                    context.startActivity(intent);
                }
            });
            // Clicking the unfold span sets the same spannable again through plain setText and
            // redraws it, on ReplyMeActivity's UI thread. The cast requires the adapter's context
            // to be that activity.
            holder01.otherContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                @Override
                public void onSpanClick(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder01.otherContent.setText(spannable);
                            holder01.otherContent.invalidate();
                        }
                    });
                }
            });

            // The tags pass mySortOrder to the shared listeners: otherReply opens that floor, and
            // btnOtherReply hands the value to onReplyClick.
            holder01.otherReply.setTag(mySortOrder);
            holder01.otherReply.setOnClickListener(otherReplyClickListener);
            holder01.btnOtherReply.setTag(mySortOrder);
            holder01.btnOtherReply.setOnClickListener(btnOtherReplyClickListener);

            // The VIP badge is set first, and a teacher then hides it. Level 2 ends with the
            // teacher badge shown and VIP gone; level 1 ends with VIP shown and teacher gone.
            holder01.imOtherVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
            if (isTeacher) {
                holder01.imOtherTeacher.setVisibility(View.VISIBLE);
                holder01.imOtherVip.setVisibility(View.GONE);
            } else {
                holder01.imOtherTeacher.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            final ViewHolder02 holder02 = (ViewHolder02) holder;
            holder02.otherUserImage.setImageURI(AccountUtils.getAvatarUri(authorId));
            holder02.otherName.setText(authorToMeName);
            holder02.otherTime.setText(time);
            final Spannable spannable = SimpleCommonUtils.buildEmoticonText(holder02.otherContent, replyContentType + authorToMeContent);
            holder02.otherContent.setWeiboText(spannable);
            holder02.otherContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(context, "replyme-enterreplyfloor");
                    // This layout uses sortOrder, not mySortOrder, both here and in the tags
                    // below.
                    Intent intent = PostFloorFragment.createIntent(context, sortOrder, true);
                    context.startActivity(intent);
                }
            });
            holder02.otherContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                @Override
                public void onSpanClick(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder02.otherContent.setText(spannable);
                            holder02.otherContent.invalidate();
                        }
                    });
                }
            });

            holder02.otherReply.setTag(sortOrder);
            holder02.otherReply.setOnClickListener(otherReplyClickListener);
            holder02.btnOtherReply.setTag(sortOrder);
            holder02.btnOtherReply.setOnClickListener(btnOtherReplyClickListener);

            holder02.imOtherVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
            if (isTeacher) {
                holder02.imOtherTeacher.setVisibility(View.VISIBLE);
                holder02.imOtherVip.setVisibility(View.GONE);
            } else {
                holder02.imOtherTeacher.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the user's own half of the row. Layout 0 shows floorContent and opens the post detail
     * for postId. Layout 1 shows myContent, with a "[图片]" prefix when getMyContentType is 1, and
     * opens the floor for sortOrder. In both layouts the spacer is hidden only on the last item.
     */
    private void bindMyItem(ReplyMessageEntity entity, Object holder, int type, boolean isLastItem) {
        String myContent = entity.getMyContent();
        final int postId = entity.getPostId();
        final int sortOrder = entity.getSortOrder();
        String floorContent = entity.getFloorContent();
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to
        // myContent.
        if (TextUtils.isEmpty(floorContent)) {
            floorContent = entity.getMyContent();
        }

        if (type == 0) {
            final ViewHolder01 holder01 = (ViewHolder01) holder;
            final Spannable replySpannable = SimpleCommonUtils.buildEmoticonText(holder01.otherContent, floorContent);
            holder01.myContent.setWeiboText(replySpannable);
            holder01.myContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(context, "replyme-seereplysource");
                    Intent intent = SectionPostDetailFragment.buildIntent(context, postId);
                    context.startActivity(intent);
                }
            });
            holder01.myContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                @Override
                public void onSpanClick(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder01.myContent.setText(replySpannable);
                            holder01.myContent.invalidate();
                        }
                    });

                }
            });
            // myself's tag holds postId, which myselfClickListener reads to open the same post
            // detail as a tap on the content.
            holder01.myself.setTag(postId);
            holder01.myself.setOnClickListener(myselfClickListener);

            if (isLastItem) {
                holder01.spaceView.setVisibility(View.GONE);
            } else {
                holder01.spaceView.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            int replyType = entity.getMyContentType();
            String prefix = "";
            if (replyType == 1) {
                prefix = "[图片]";
            }

            final ViewHolder02 holder02 = (ViewHolder02) holder;
            Spannable spannable = SimpleCommonUtils.buildEmoticonText(holder02.myReplyContent, prefix + myContent);
            holder02.myReplyContent.setWeiboText(spannable);
            holder02.myReplyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(context, "replyme-enterreplyfloor");
                    Intent intent = PostFloorFragment.createIntent(context, sortOrder, true);
                    context.startActivity(intent);
                }
            });
            // A final copy of the reference lets the anonymous listener capture it.
            final Spannable spannable01 = spannable;
            holder02.myReplyContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                @Override
                public void onSpanClick(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder02.myReplyContent.setText(spannable01);
                            holder02.myReplyContent.invalidate();
                        }
                    });

                }
            });
            // myReply reuses otherReplyClickListener, so a tap on it opens the floor screen for
            // sortOrder.
            holder02.myReply.setTag(sortOrder);
            holder02.myReply.setOnClickListener(otherReplyClickListener);

            if (isLastItem) {
                holder02.spaceView.setVisibility(View.GONE);
            } else {
                holder02.spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One instance is shared by every row, and it reads the post id from the tapped view's tag.
     * The (int) cast unboxes an Integer, so the tag has to be set before the listener can fire, as
     * bindMyItem does.
     */
    private View.OnClickListener myselfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int postId = (int) v.getTag();
            Intent intent = SectionPostDetailFragment.buildIntent(context, postId);
            context.startActivity(intent);
        }
    };

    /**
     * Shared by otherReply in both layouts and by myReply in layout 1. The tag holds mySortOrder
     * or sortOrder, depending on which branch set it.
     */
    private View.OnClickListener otherReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int sortOrder = (int) v.getTag();
            Intent intent = PostFloorFragment.createIntent(context, sortOrder, true);
            context.startActivity(intent);
        }
    };

    /**
     * Logs the "replyme-reply" event and passes the tag's sort order to the host screen, which
     * decides what to start.
     */
    private View.OnClickListener btnOtherReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int mySortOrder = (int) v.getTag();
            StatService.trackCustomEvent(context, "replyme-reply");
            onStartActivityListener.onReplyClick(mySortOrder);
        }
    };

    static class ViewHolder01 {
        @BindView(R.id.im_motherhood_user_photo)
        SimpleDraweeView otherUserImage;
        @BindView(R.id.tv_motherhood_user_name)
        TextView otherName;
        @BindView(R.id.tv_motherhood_month)
        TextView otherTime;
        @BindView(R.id.tv_motherhood_inf)
        WeiboTextView otherContent;
        @BindView(R.id.rl_motherhood_listitem02)
        View otherReply;
        @BindView(R.id.btn_reply_to_me)
        Button btnOtherReply;
        @BindView(R.id.im_post_item_vip)
        ImageView imOtherVip;
        @BindView(R.id.im_post_item_teacher)
        ImageView imOtherTeacher;
        @BindView(R.id.rl_my_post)
        View myself;
        @BindView(R.id.tv_my_post)
        TextView myPost;
        @BindView(R.id.tv_my_post_content)
        WeiboTextView myContent;
        @BindView(R.id.space_item_reply_me)
        View spaceView;

        public ViewHolder01(View view){
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of my_post_item_02 (type 1); it has myReply and myReplyContent in place of
     * ViewHolder01's post views.
     */
    static class ViewHolder02 {
        @BindView(R.id.im_motherhood_user_photo)
        SimpleDraweeView otherUserImage;
        @BindView(R.id.tv_motherhood_user_name)
        TextView otherName;
        @BindView(R.id.tv_motherhood_month)
        TextView otherTime;
        @BindView(R.id.tv_motherhood_inf)
        WeiboTextView otherContent;
        @BindView(R.id.rl_motherhood_listitem02)
        View otherReply;
        @BindView(R.id.btn_reply_to_me)
        Button btnOtherReply;
        @BindView(R.id.im_post_item_vip)
        ImageView imOtherVip;
        @BindView(R.id.im_post_item_teacher)
        ImageView imOtherTeacher;
        @BindView(R.id.rl_my_reply)
        View myReply;
        @BindView(R.id.tv_my_reply_content)
        WeiboTextView myReplyContent;
        @BindView(R.id.space_item_reply_me)
        View spaceView;


        public ViewHolder02(View view){
            ButterKnife.bind(this, view);
        }
    }
}
