/*
 * Feeds a two-level expandable list of knowledge-tree nodes: each entry of the group list is a
 * group row, and that entry's child list supplies the child rows. Both row kinds reuse recycled
 * views through a holder kept in the view tag. An update method then fills in the title, the
 * progress or wrong-count text, and the clear button from the node's question-count entity. On
 * every bind, the activity's judgeIsError() chooses between wrong-count mode and progress mode.
 * Clear taps go to the listener set by setOnClearListener, which may stay null.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;

import java.util.List;

public class KnowledgeTreeSectionAdapter extends BaseExpandableListAdapter {

    /**
     * The activity is used both to create the inflater and to ask judgeIsError() which display
     * mode each bound row uses.
     */
    private KnowledgeTreeSectionActivity act;
    /**
     * The constructor stores the caller's list reference as given, so a change made through that
     * reference is seen by the next count or bind.
     */
    private List<KnowledgeTreeEntity> mGroupDatas;
    private LayoutInflater mInflater;
    /**
     * Null until setOnClearListener is called; until then, clear taps are ignored.
     */
    private OnClearUserPaper onClearSectionListener;

    public KnowledgeTreeSectionAdapter(KnowledgeTreeSectionActivity act,
                                       List<KnowledgeTreeEntity> mGroupDatas) {
        this.act = act;
        this.mGroupDatas = mGroupDatas;
        this.mInflater = LayoutInflater.from(act);
    }

    @Override
    public int getGroupCount() {
        return mGroupDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports zero children, so the list never asks for its
        // child views.
        List<KnowledgeTreeEntity> childEntityList = getChildEntityList(groupPosition);
        return childEntityList == null ? 0 : childEntityList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<KnowledgeTreeEntity> childEntityList = getChildEntityList(groupPosition);
        // Mirrors getChildrenCount by returning null for a group whose child list is null.
        return childEntityList == null ? null : childEntityList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just list positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int i, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean expanded, View convertView, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated without
        // attaching it to the parent, and the holder is kept in the tag so that reuse skips the
        // view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.knowledge_tree_explistview_groupitem, viewGroup, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled row still shows the previous group's
        // expansion state.
        if (expanded) {
            groupViewHolder.iv_indicator
                    .setBackgroundResource(R.drawable.explistview_indicator_up);
        } else {
            groupViewHolder.iv_indicator
                    .setBackgroundResource(R.drawable.explistview_indicator_down);

        }
        updateGroupView(groupViewHolder, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        // Same recycling pattern as the group rows, using the child layout and ChildViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.knowledge_tree_explistview_childitem, viewGroup, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The top connector is hidden on the first child and, when isLastChild is set, the
        // bottom connector on the last one. With three children, child 0 hides the top line, child
        // 2 the bottom, and child 1 shows both.
        if (childPosition == 0) {
            childViewHolder.redLine.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.redLine.setVisibility(View.VISIBLE);
        }
        if (isLastChild) {
            childViewHolder.downRedLine.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.downRedLine.setVisibility(View.VISIBLE);
        }
        updateChildView(childViewHolder, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class GroupViewHolder {
        @BindView(R.id.knowledge_tree_explistview_tv_num)
        TextView tv_order_num;
        @BindView(R.id.knowledge_tree_explistview_tv_title)
        TextView tv_title;
        @BindView(R.id.knowledge_tree_explistview_iv_indicator)
        ImageView iv_indicator;
        @BindView(R.id.knowledge_tree_explistview_tv_count)
        TextView tv_progress;
        @BindView(R.id.knowledge_tree_explistview_tv_wrong_count)
        TextView tv_wrong_count;
        @BindView(R.id.knowledge_tree_explistview_ib_clear)
        ImageButton ibClear;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ChildViewHolder {
        @BindView(R.id.knowledge_tree_explistview_childitem_tv_title)
        TextView tv_title;
        @BindView(R.id.knowledge_tree_explistview_childitem_tv_wrong_count)
        TextView tv_wrong_count;
        @BindView(R.id.knowledge_tree_explistview_childitem_tv_progress)
        TextView tv_progress;
        @BindView(R.id.knowledge_tree_explistview_childitem_red_first)
        View redLine;
        @BindView(R.id.knowledge_tree_explistview_childitem_red_last)
        View downRedLine;
        @BindView(R.id.knowledge_tree_explistview_childitem_middle_icon)
        ImageView indicator;
        @BindView(R.id.knowledge_tree_explistview_childitem_ib_clear)
        ImageButton ibChildClear;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Chooses between wrong-count mode and progress mode for a group row, then always sets the
     * order number and title.
     */
    private void updateGroupView(final GroupViewHolder holder, final int groupPosition) {
        final KnowledgeTreeEntity entity = mGroupDatas.get(groupPosition);
        TreeQuestionCountEntity countEntity = entity.getCountEntity();
        // A missing count entity leaves both counts at 0, so progress reads "0/0" and the clear
        // button stays hidden.
        int totalNum = 0;
        int completeNum = 0;
        if (countEntity != null) {
            completeNum = countEntity.getCompleteNum();
            totalNum = countEntity.getTotalNum();
        }
        // In wrong-count mode the progress text is hidden, and the wrong-count text is built from
        // totalNum.
        if (act.judgeIsError()) {
            holder.tv_wrong_count.setVisibility(View.VISIBLE);
            holder.tv_progress.setVisibility(View.GONE);
            holder.tv_wrong_count.setText(Utils.getWrongText(totalNum));
        } else {
            // Only groups flagged with getIsLastNode() == 1 show progress and may show a clear
            // button. Other groups show the expand indicator and hide both progress and the clear
            // button.
            if (entity.getIsLastNode() == 1) {
                holder.iv_indicator.setVisibility(View.GONE);
                holder.tv_progress.setVisibility(View.VISIBLE);
                holder.tv_progress.setText(completeNum + "/" + totalNum);
                // The clear button appears only for partly done nodes: 3/10 shows it, while 0/10
                // and 10/10 hide it.
                if (completeNum > 0 && completeNum < totalNum) {
                    holder.ibClear.setVisibility(View.VISIBLE);
                    // The listener is replaced on every bind, so a recycled button clears the
                    // entity of the row now shown, which is captured as final.
                    holder.ibClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onClearSectionListener != null) {
                                onClearSectionListener.onClear(entity);
                            }
                        }
                    });
                } else {
                    holder.ibClear.setVisibility(View.GONE);
                }
            } else {
                holder.iv_indicator.setVisibility(View.VISIBLE);
                holder.tv_progress.setVisibility(View.GONE);
                holder.ibClear.setVisibility(View.GONE);
            }
        }

        // Positions start at 0, so the first group shows "1".
        holder.tv_order_num.setText(String.valueOf(groupPosition + 1));
        holder.tv_title.setText(entity.getNodeName());
    }

    /**
     * The group's child list must be non-null and must contain childPosition. That holds when this
     * is reached through getChildView, because getChildrenCount gives 0 for a null list.
     */
    private void updateChildView(final ChildViewHolder holder, final int groupPosition, final int childPosition) {
        final KnowledgeTreeEntity entity = getChildEntityList(groupPosition).get(childPosition);
        holder.tv_title.setText(entity.getNodeName());
        TreeQuestionCountEntity countEntity = entity.getCountEntity();
        int totalNum = 0;
        int completeNum = 0;
        if (countEntity != null) {
            completeNum = countEntity.getCompleteNum();
            totalNum = countEntity.getTotalNum();
        }
        // Uses the same mode choice as the group rows. Child rows have no getIsLastNode() check,
        // so in progress mode every child shows its count.
        if (act.judgeIsError()) {
            holder.tv_wrong_count.setVisibility(View.VISIBLE);
            holder.tv_progress.setVisibility(View.GONE);
            holder.tv_wrong_count.setText(Utils.getWrongText(totalNum));
        } else {
            // The wrong-count text is hidden explicitly because a recycled row may still show it
            // from an earlier bind in wrong-count mode.
            holder.tv_wrong_count.setVisibility(View.GONE);
            holder.tv_progress.setVisibility(View.VISIBLE);
            holder.tv_progress.setText(completeNum + "/" + totalNum);
            // The rule is the same as for groups: the button is visible only when 0 < completeNum
            // < totalNum, and its listener is rebound to this child's entity.
            if (completeNum > 0 && completeNum < totalNum) {
                holder.ibChildClear.setVisibility(View.VISIBLE);
                holder.ibChildClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClearSectionListener != null) {
                            onClearSectionListener.onClear(entity);
                        }
                    }
                });
            } else {
                holder.ibChildClear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取当前的tree 的子tree
     *
     * @param groupPosition
     * @return
     */
    public List<KnowledgeTreeEntity> getChildEntityList(int groupPosition) {
        // The result may be null; getChildrenCount and getChild treat null as a group with no
        // children.
        KnowledgeTreeEntity treeEntity = mGroupDatas.get(groupPosition);
        return treeEntity.getChildList();
    }

    /**
     * Replaces any earlier listener. Passing null makes every clear tap do nothing.
     */
    public void setOnClearListener(OnClearUserPaper listener) {
        this.onClearSectionListener = listener;
    }

}
