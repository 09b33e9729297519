/*
 * Feeds a list view of reply notifications and draws each ReplyMessageEntity in one of two row
 * layouts. getItemViewType maps the entity's reply type to a layout, and getView inflates or
 * reuses a row and its holder. updateReplyView then fills the other user's half of the row, and
 * updateMyselfView fills the user's own post or reply half. Row-block clicks open a post or floor
 * through BBSIntent, using ids stored in view tags that three shared listener fields read back.
 * The reply button passes its id to the listener given through setOnStartActivityListerner.
 */
package com.zenvetia.message.ui;

import android.content.Context;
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

import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.greendao.dao.ReplyMessageEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.R;
import com.tencent.stat.StatService;

import java.util.List;

public class ReplyMessageAdapter extends BaseAdapter {

    /**
     * The list is held by reference as passed in, and getCount treats null as an empty list.
     */
    private List<ReplyMessageEntity> mListReplys;
    private static final int TYPE_MASTER = 0;// 关于自己的
    private static final int TYPE_REPLY = 1;// 回复自己的
    /**
     * getViewTypeCount returns this value, so every type getItemViewType returns must stay within
     * 0 and 1.
     */
    private static final int TYPE_MAX_COUNT = TYPE_REPLY + 1;
    private LayoutInflater mInflater;
    /**
     * Receives the slave id when a reply button is tapped, and stays null until
     * setOnStartActivityListerner is called.
     */
    private OnStartActivityListerner listerner; // 回调接口
    /**
     * Used for image loading and statistics. The unfold listeners also cast it to ReplyMeActivity,
     * so it must be that activity.
     */
    private Context mContext;

    public ReplyMessageAdapter(Context context, List<ReplyMessageEntity> listReplys) {
        super();
        mListReplys = listReplys;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnStartActivityListerner(OnStartActivityListerner listerner) {
        this.listerner = listerner;
    }

    @Override
    public int getItemViewType(int position) {
        ReplyMessageEntity entity = (ReplyMessageEntity) getItem(position);
        int replyType = entity.getReplyType();
        // Reply types 2 and 3 share the reply layout, while type 1 and any other value, such as 0
        // or 4, fall back to the master layout.
        switch (replyType) {
            case 1:
                return TYPE_MASTER;
            case 2:
                return TYPE_REPLY;
            case 3:
                return TYPE_REPLY;
            default:
                return TYPE_MASTER;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mListReplys == null ? 0 : mListReplys.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list present, the position must lie within its size, or List.get throws.
        return mListReplys == null ? null : mListReplys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the entity.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final ReplyMessageEntity reply = (ReplyMessageEntity) getItem(position);
        final int type = getItemViewType(position);
        // For example, with 5 replies only position 4 sets this flag, and updateMyselfView then
        // hides spaceView on that last row alone.
        boolean doesNeedSpace = false;
        if (position == getCount() - 1) {
            doesNeedSpace = true;
        }
        switch (type) {
            case TYPE_MASTER:
                ViewHolder01 holder01;
                // ListView hands back only a recycled view of the same type, so the tag here holds
                // a ViewHolder01 set on first inflation.
                if (contentView == null) {
                    contentView = mInflater.inflate(R.layout.item_message_reply_listview_01, parent, false);
                    holder01 = new ViewHolder01(contentView);
                    contentView.setTag(holder01);
                } else {
                    holder01 = (ViewHolder01) contentView.getTag();
                }
                // Both update calls set the texts, tags and listeners they use every time, so
                // values from a recycled row's earlier item are overwritten.
                updateReplyView(reply, holder01, TYPE_MASTER);
                updateMyselfView(reply, holder01, TYPE_MASTER, doesNeedSpace);
                break;
            case TYPE_REPLY:
                ViewHolder02 holder02;
                if (contentView == null) {
                    contentView = mInflater.inflate(R.layout.item_message_reply_listview_02, parent, false);
                    holder02 = new ViewHolder02(contentView);
                    contentView.setTag(holder02);
                } else {
                    holder02 = (ViewHolder02) contentView.getTag();
                }
                updateReplyView(reply, holder02, TYPE_REPLY);
                updateMyselfView(reply, holder02, TYPE_REPLY, doesNeedSpace);
                break;
        }
        return contentView;
    }

    /**
     * 回复信息，显示用户头像，用户名称，回复时间，回复内容
     */
    private void updateReplyView(final ReplyMessageEntity reply, final Object viewMessage, final int type) {
        // viewMessage must be a ViewHolder01 for TYPE_MASTER and a ViewHolder02 for TYPE_REPLY,
        // because each branch casts it without checking.
        int UserId = reply.getReplyUserId();
        String UserName = reply.getReplyUserNickName();
        String Time = reply.getReplyTime();
        final String tvContent = reply.getReplyContent();
        final int oriPostSlaveId = reply.getOriPostSlaveId();
        final int replyPostSlaveId = reply.getReplyPostSlaveId();
        // This value comes from getOtherSlaveLinks. A value of 1 puts the image marker in front of
        // the shown content, and any other value adds nothing.
        int replyType = reply.getOtherSlaveLinks();
        String image_flag = "";
        if (replyType == 1) {
            image_flag = "[图片]";
        }
        if (type == TYPE_MASTER) {
            final ViewHolder01 holder01 = (ViewHolder01) viewMessage;
            // The avatar URI is derived from the user id, and the default avatar shows until the
            // image loads, cropped to a circle.
            ImageLoad.with(mContext).load(AccountUtils.getImageUriFromUserId(UserId)).
                    setPlaceholderId(R.drawable.button_avatar_default).
                    setCircleCrop(true).into(holder01.otherUserImage);
            holder01.otherName.setText(UserName);// 对方昵称
            holder01.otherTime.setText(Time);// 对方回复的时间
            final Spannable contentTxt = SimpleCommonUtils.getEmojiSpannable(holder01.otherContent, image_flag + tvContent);
            holder01.otherContent.setWeiboText(contentTxt);// 对方回复内容
            // Tapping the text opens the floor of the original post's slave id, not the reply's
            // own id.
            holder01.otherContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(mContext, "replyme-enterreplyfloor");
                    BBSIntent.intentPostFloor(oriPostSlaveId, true);
                }
            });
            // Tapping the unfold span replaces the shortened text with the full spannable. Posting
            // to the UI thread requires mContext to be a ReplyMeActivity.
            holder01.otherContent.setOnUnfoldClickListner(new OnSpanClickListner() {

                @Override
                public void action(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            holder01.otherContent.setText(contentTxt);
                            holder01.otherContent.invalidate();
                        }
                    });
                }
            });

            // In this layout both the row block and the reply button carry replyPostSlaveId, which
            // slaveListener and replyButtonListerner unbox from the tag.
            holder01.otherReply.setTag(replyPostSlaveId);
            holder01.otherReply.setOnClickListener(slaveListener);

            holder01.btnOtherReply.setTag(replyPostSlaveId);
            holder01.btnOtherReply.setOnClickListener(replyButtonListerner);
        } else if (type == TYPE_REPLY) {
            final ViewHolder02 holder02 = (ViewHolder02) viewMessage;
            ImageLoad.with(mContext).load(AccountUtils.getImageUriFromUserId(UserId)).
                    setPlaceholderId(R.drawable.button_avatar_default).
                    setCircleCrop(true).into(holder02.otherUserImage);
            holder02.otherName.setText(UserName);// 对方昵称
            holder02.otherTime.setText(Time);// 对方回复的时间
            final Spannable contentTxt = SimpleCommonUtils.getEmojiSpannable(holder02.otherContent, image_flag + tvContent);
            holder02.otherContent.setWeiboText(contentTxt);// 对方回复内容
            holder02.otherContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(mContext, "replyme-enterreplyfloor");
                    BBSIntent.intentPostFloor(oriPostSlaveId, true);
                }
            });
            holder02.otherContent.setOnUnfoldClickListner(new OnSpanClickListner() {

                @Override
                public void action(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder02.otherContent.setText(contentTxt);
                            holder02.otherContent.invalidate();
                        }
                    });
                }
            });
            // The reply layout tags with oriPostSlaveId instead, so tapping the row or its reply
            // button targets the original floor.
            holder02.otherReply.setTag(oriPostSlaveId);
            holder02.otherReply.setOnClickListener(slaveListener);

            holder02.btnOtherReply.setTag(oriPostSlaveId);
            holder02.btnOtherReply.setOnClickListener(replyButtonListerner);
        }

    }

    /**
     * Fills the user's own half of the row. spaceView is hidden when lastTag is true and shown
     * otherwise, and both states are set explicitly because rows are reused.
     */
    private void updateMyselfView(final ReplyMessageEntity reply, Object viewMessage, int type, boolean lastTag) {

        String myReplyContent = reply.getOriContent();
        final int MasterId = reply.getOriPostMasterId();
        final int oriPostSlaveId = reply.getOriPostSlaveId();
        // The master row shows the post subject and falls back to the original content when the
        // subject is null or empty. The reply row below always uses the original content.
        String updateContent = reply.getOriPostSubject();
        if (TextUtils.isEmpty(updateContent)) {
            updateContent = reply.getOriContent();
        }
        if (type == TYPE_MASTER) {
            final ViewHolder01 holder01 = (ViewHolder01) viewMessage;
            final Spannable contentTxt = SimpleCommonUtils.getEmojiSpannable(holder01.otherContent, (updateContent));
            holder01.myContent.setWeiboText(contentTxt);
            // Tapping the content opens the whole post by master id. The surrounding myself block
            // does the same through masterListener and the tag set below.
            holder01.myContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(mContext, "replyme-seereplysource");
                    BBSIntent.intentPostDetail("SectionPostDetailFragment", MasterId);

                }
            });
            holder01.myContent.setOnUnfoldClickListner(new OnSpanClickListner() {

                @Override
                public void action(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            holder01.myContent.setText(contentTxt);
                            holder01.myContent.invalidate();
                        }
                    });
                }
            });

            holder01.myself.setTag(MasterId);
            holder01.myself.setOnClickListener(masterListener);
            if (lastTag) {
                holder01.spaceView.setVisibility(View.GONE);
            } else {
                holder01.spaceView.setVisibility(View.VISIBLE);
            }
        } else if (type == TYPE_REPLY) {
            final ViewHolder02 holder02 = (ViewHolder02) viewMessage;

            String image_flag = "";
            // This uses the user's own slave-links flag, so the image marker here is independent
            // of the one on the other user's text.
            int replyType = reply.getMySlaveLinks();
            if (replyType == 1) {
                image_flag = "[图片]";
            }

            final Spannable contentTxt = SimpleCommonUtils.getEmojiSpannable(holder02.myReplyContent, image_flag + myReplyContent);
            holder02.myReplyContent.setWeiboText(contentTxt);

            // Opens the floor of oriPostSlaveId, the same target as the myReply block tagged
            // below.
            holder02.myReplyContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService.trackCustomEvent(mContext, "replyme-enterreplyfloor");
                    BBSIntent.intentPostFloor(oriPostSlaveId, true);
                }
            });
            holder02.myReplyContent.setOnUnfoldClickListner(new OnSpanClickListner() {

                @Override
                public void action(WeiboLinkSpec spec) {
                    ((ReplyMeActivity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            holder02.myReplyContent.setText(contentTxt);
                            holder02.myReplyContent.invalidate();
                        }
                    });
                }
            });

            holder02.myReply.setTag(oriPostSlaveId);
            holder02.myReply.setOnClickListener(slaveListener);

            if (lastTag) {
                holder02.spaceView.setVisibility(View.GONE);
            } else {
                holder02.spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The three listener fields are shared by every row and read the target id from the clicked
     * view's tag. Each bind therefore sets the tag, and a missing tag would fail the Integer
     * unboxing.
     */
    private View.OnClickListener masterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int MasterId = ((Integer) v.getTag());
            BBSIntent.intentPostDetail("SectionPostDetailFragment", MasterId);
        }
    };

    private View.OnClickListener slaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int oriPostSlaveId = ((Integer) v.getTag());
            BBSIntent.intentPostFloor(oriPostSlaveId, true);
        }
    };

    /**
     * This needs setOnStartActivityListerner to have been called first, because listerner is used
     * without a null check.
     */
    private View.OnClickListener replyButtonListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int replyPostSlaveId = ((Integer) v.getTag());
            StatService.trackCustomEvent(mContext, "replyme-reply");
            listerner.startActivity(replyPostSlaveId);
        }
    };

    /**
     * 回复按钮点击的回调接口
     */
    interface OnStartActivityListerner {
        /**
         * id is the slave id from the reply button's tag: replyPostSlaveId on master rows and
         * oriPostSlaveId on reply rows.
         */
        void startActivity(int id);
    }

    // ----------viewhodler

    /**
     * 关于自己
     */

    static class ViewHolder01 {
        /**
         * These fields are package-visible so the binding class in this package can assign and
         * clear them.
         */
        @BindView(R.id.rl_otherPerson)
        View otherReply;
        @BindView(R.id.simple_otherUserImage)
        ImageView otherUserImage;
        @BindView(R.id.tv_otherName)
        TextView otherName;
        @BindView(R.id.tv_otherTime)
        TextView otherTime;
        @BindView(R.id.tv_otherContent)
        WeiboTextView otherContent;
        @BindView(R.id.btn_otherReply)
        Button btnOtherReply;

        @BindView(R.id.rl_myself)
        View myself;
        @BindView(R.id.tv_my_post)
        TextView myPost;
        @BindView(R.id.tv_myContent)
        WeiboTextView myContent;
        @BindView(R.id.space_view)
        View spaceView;


        /**
         * Fills every annotated field from view, and fails if any of the ids is missing from the
         * inflated layout.
         */
        public ViewHolder01(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 回复自己的
     */
    static class ViewHolder02 {
        @BindView(R.id.rl_otherPerson)
        View otherReply;
        @BindView(R.id.simple_otherUserImage)
        ImageView otherUserImage;
        @BindView(R.id.tv_otherName)
        TextView otherName;
        @BindView(R.id.tv_otherTime)
        TextView otherTime;
        @BindView(R.id.tv_otherContent)
        WeiboTextView otherContent;
        @BindView(R.id.btn_otherReply)
        Button btnOtherReply;

        @BindView(R.id.rl_myReply)
        View myReply;
        @BindView(R.id.tv_myReplyContent)
        WeiboTextView myReplyContent;
        @BindView(R.id.space_view)
        View spaceView;


        /**
         * Binds the reply-row fields, which must all exist in the item_message_reply_listview_02
         * layout.
         */
        public ViewHolder02(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Passes the view and raw text straight to SimpleCommonUtils.spannableEmoticonFilter, whereas
     * getView builds its spans through getEmojiSpannable.
     */
    public void setContent(TextView content, String rawText) {
        SimpleCommonUtils.spannableEmoticonFilter(content, rawText);
    }
}
