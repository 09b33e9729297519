/*
 * Drives a sectioned, collapsible contact list with one section per CommunityFriendEntity, each
 * with a header and no footer. A section's rows come from its entity's SparseArray of contacts,
 * looked up at the ordinal of the entity's header type. That header type also decides how a row is
 * drawn and what a tap does: teacher, friend and group rows each open their own chat through
 * AddrBookMvpView, and a friend's avatar opens a profile. Header taps flip collapse state kept by
 * SectioningAdapter and record a statistics event.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import com.zenvetia.core.greendao.entity.ContactType;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.core.greendao.entity.CommunityFriendEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.staffapp.ui.message.addrbook.AddrBookMvpView;
import com.zenvetia.staffapp.ui.message.widget.SectioningAdapter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Sectioned address book with one section per CommunityFriendEntity. Each section has a header that
 * collapses its rows and has no footer.
 */
public class AddrBookAdapter extends SectioningAdapter {
    private static final String TAG = AddrBookAdapter.class.getSimpleName();
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never null; setContacts replaces its contents, not the reference.
     */
    private List<CommunityFriendEntity> entities = new ArrayList<>();

    /**
     * Null unless the Context given to the constructor implements AddrBookMvpView. Every row tap
     * checks it, so with a plain Context row taps do nothing.
     */
    private AddrBookMvpView mvpView;

    /**
     * There is one header layout and one row layout, so viewType is ignored here and in
     * onCreateItemViewHolder.
     */
    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AddrBookAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (context instanceof AddrBookMvpView) {
            mvpView = (AddrBookMvpView) context;
        }
    }

    /**
     * Copies the given elements into the adapter's own list and asks SectioningAdapter to refresh
     * every section. A null contactList makes addAll throw NullPointerException.
     */
    public void setContacts(List<CommunityFriendEntity> contactList) {
        if (!CollectionUtils.isEmpty(entities)) {
            entities.clear();
        }
        entities.addAll(contactList);
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Flips the collapse flag kept by SectioningAdapter. HeaderViewHolder calls this and then
     * redraws its own icon.
     */
    void toggleSectionCollapse (int sectionIndex) {
        Log.d(TAG, "onToggleSectionCollapse() called with: sectionIndex = [" + sectionIndex + "]");
        setSectionIsCollapsed(sectionIndex, !isSectionCollapsed(sectionIndex));
    }

    @Override
    public int getNumberOfSections() {
        return entities.size();
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        // Contacts are read at key headerType. If the SparseArray is null or empty, or has no
        // non-empty list under that key, the section has 0 rows. Example: a FRIEND section whose
        // array holds 5 FriendEntity under FRIEND's ordinal reports 5.
        SparseArray contactList = entities.get(section).getContactsList();
        int headerType = entities.get(section).getHeaderType().ordinal();
        if (contactList != null
                && contactList.size() > 0 && !CollectionUtils.isEmpty((Collection) contactList.get(headerType))) {
            return ((List) contactList.get(headerType)).size();
        }
        return 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_adapter_addr_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_adapter_addr_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int viewType) {
        // The icon is redrawn from the current collapse state on each bind, so recycled headers
        // match their section.
        CommunityFriendEntity entity = entities.get(sectionIndex);

        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        holder.updateExpandIcon(isSectionCollapsed(sectionIndex));
        holder.addrHeaderTv.setText(entity.getHeaderName());
    }

    @Override public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex,
            int itemIndex, int viewType) {
        CommunityFriendEntity entity = entities.get(sectionIndex);

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // These defaults stay empty for any header type the switch does not cover, and for fields
        // a type does not set, such as a teacher row's avatar.
        String userAvatarUrl = "";
        String userNameStr = "";
        String userPackageStr = "";

        int headerType = entity.getHeaderType().ordinal();
        switch (entity.getHeaderType()) {
            // Teacher rows append a fixed label to the name, and they are the only rows that set
            // the package text.
            case TEACHER:
                List<TeacherEntity> teacherEntities =
                        (List<TeacherEntity>) entity.getContactsList().get(headerType);
                userNameStr =
                        teacherEntities.get(itemIndex).getName() + "   班主任";
                userPackageStr = teacherEntities.get(itemIndex).getPackageName();
                break;

            // Friend avatars are built from the user id instead of being taken from the entity.
            case FRIEND:
                List<FriendEntity> friendEntities =
                        (List<FriendEntity>) entity.getContactsList().get(headerType);
                userAvatarUrl = AccountUtils.getImageUriFromUserId(
                        friendEntities.get(itemIndex).getUserId()).toString();
                userNameStr = friendEntities.get(itemIndex).getUserNickName();
                break;

            case GROUP:
                List<GroupEntity> groupEntities =
                        (List<GroupEntity>) entity.getContactsList().get(headerType);
                userAvatarUrl = groupEntities.get(itemIndex).getHeaderImage();
                userNameStr = groupEntities.get(itemIndex).getGroupName();
                break;
        }

        holder.userAvatar.setImageURI(userAvatarUrl);
        holder.userName.setText(userNameStr);

        // The package line takes no space unless it has text, which only teacher rows set.
        if (!TextUtils.isEmpty(userPackageStr)) {
            holder.userPackage.setVisibility(View.VISIBLE);
            holder.userPackage.setText(userPackageStr);
        } else {
            holder.userPackage.setVisibility(View.GONE);
        }
    }

    /**
     * Header row whose title text toggles its section open or closed.
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder
            implements View.OnClickListener {
        @BindView(R.id.addr_header_tv) TextView addrHeaderTv;
        @BindView(R.id.addr_header_line) View addrHeaderLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addrHeaderTv.setOnClickListener(this);
        }

        /**
         * Collapsed sections show ic_addr_open and the separator line; expanded ones show
         * ic_addr_close and hide the line. Padding is 8 dp converted to pixels.
         */
        void updateExpandIcon(boolean collapsed) {
            if (collapsed) {
                addrHeaderTv.setCompoundDrawablePadding((int)Utils.dip2px(context, 8));
                addrHeaderTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_addr_open
                        , 0, 0, 0);
                addrHeaderLine.setVisibility(View.VISIBLE);
            } else {
                addrHeaderTv.setCompoundDrawablePadding((int)Utils.dip2px(context, 8));
                addrHeaderTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_addr_close
                        , 0, 0, 0);
                addrHeaderLine.setVisibility(View.GONE);
            }
        }

        @Override public void onClick(View view) {
            // The section is resolved from the adapter position at click time rather than stored
            // at bind time.
            int adapterPosition = getAdapterPosition();
            int sectionIndex = getSectionForAdapterPosition(adapterPosition);

            if (view == addrHeaderTv) {
                // Toggling first lets updateExpandIcon read the new state directly.
                toggleSectionCollapse(sectionIndex);
                updateExpandIcon(isSectionCollapsed(sectionIndex));

                String eventName = "";
                // Event names follow section position, not header type. Indices 0, 1 and 2 map to
                // the teacher, group and friend names, and any other index records an empty event
                // name.
                if (sectionIndex == 0) {
                    eventName = "Address_teacher_fold";
                } else if (sectionIndex == 1) {
                    eventName = "Address_group_fold";
                } else if (sectionIndex == 2) {
                    eventName = "Address_friend_fold";
                }
                UserActionStatisticUtil.recordAction(addrHeaderTv.getContext(), eventName
                        , "Address_book");
            }
        }
    }

    /**
     * Contact row: tapping the row opens a chat that matches the section's type, and tapping the
     * avatar opens a profile only for friends.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder
            implements View.OnClickListener {
        @BindView(R.id.item_layout) RelativeLayout itemLayout;
        @BindView(R.id.user_avatar) SimpleDraweeView userAvatar;
        @BindView(R.id.user_name) TextView userName;
        @BindView(R.id.user_package) TextView userPackage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemLayout.setOnClickListener(this);
            userAvatar.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            // sectionItemIndex is the row's index within its section's contact list, computed from
            // the adapter position at click time.
            int sectionIndex = getSectionForAdapterPosition(adapterPosition);
            int sectionItemIndex = getPositionOfItemInSection(sectionIndex, adapterPosition);

            // Stays 0 for group rows; teacher rows fill it from the package id and friend rows
            // from the user id.
            int userId = 0;

            CommunityFriendEntity entity = entities.get(sectionIndex);
            int headerType = entity.getHeaderType().ordinal();
            switch (entity.getHeaderType()) {
                case TEACHER:
                    List<TeacherEntity> teacherEntities =
                            (List<TeacherEntity>) entity.getContactsList().get(headerType);
                    userId = teacherEntities.get(sectionItemIndex).getPackageId();
                    // Only taps on the whole row start a chat; avatar taps fall through to the
                    // profile check below.
                    if (view == itemLayout && mvpView != null) {
                        mvpView.openTeacherChat(teacherEntities.get(sectionItemIndex));
                    }
                    break;

                case FRIEND:
                    List<FriendEntity> friendEntities =
                            (List<FriendEntity>) entity.getContactsList().get(headerType);
                    userId = friendEntities.get(sectionItemIndex).getUserId();
                    if (view == itemLayout && mvpView != null) {
                        mvpView.openFriendChat(friendEntities.get(sectionItemIndex));
                    }
                    break;

                case GROUP:
                    List<GroupEntity> groupEntities =
                            (List<GroupEntity>) entity.getContactsList().get(headerType);
                    if (view == itemLayout && mvpView != null) {
                        mvpView.openGroupChat(groupEntities.get(sectionItemIndex));
                    }
                    break;
            }

            // 同学才有用户信息页
            if (view == userAvatar && entity.getHeaderType() == ContactType.FRIEND
                    && userId > 0 && mvpView != null) {
                // Example: an avatar tap on a friend with user id 42 opens profile 42, while the
                // same tap on a teacher row does nothing even though userId is set.
                mvpView.openUserProfile(userId);
            }
        }
    }
}
