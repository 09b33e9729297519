/*
 * Feeds an ExpandableListView with a two-level tree: the groups come from the list given to the
 * constructor, and each group's children come from that entity's getChildList. Group and child
 * rows are inflated once and then reused through a view holder kept in the view's tag. Each row
 * shows the node name and a count. When activity.isError() is true the count is a wrong count;
 * otherwise it is a completed/total progress. A clear button appears only for partly finished
 * nodes and calls the listener set through setOnClearUserPaper.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.KnowledgeTreeEntity;
import com.zenvetia.staffapp.entity.TreeQuestionCountEntity;
import com.zenvetia.staffapp.util.Utils;

import java.util.List;

public class KnowledgeTreeSectionAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor stores the list as given, so it always reflects what the caller puts in it.
     */
    private List<KnowledgeTreeEntity> entities;
    private LayoutInflater inflater;
    private KnowledgeTreeSectionActivity activity;
    /**
     * This stays null until setOnClearUserPaper is called, and clear clicks are ignored while it
     * is null.
     */
    private OnClearUserPaper clearListener;


    public KnowledgeTreeSectionAdapter(KnowledgeTreeSectionActivity activity, List<KnowledgeTreeEntity> entities) {
        this.activity = activity;
        this.entities = entities;
        inflater = LayoutInflater.from(this.activity);
    }


    @Override
    public int getGroupCount() {
        return entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports 0 children, so it never asks for child rows.
        List<KnowledgeTreeEntity> entities = getChildList2(groupPosition);
        return entities == null ? 0 : entities.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return entities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<KnowledgeTreeEntity> entities = getChildList2(groupPosition);
        return entities == null ? null : entities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandablelistview_kt_section_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // This runs before updateGroupView, so a last-node group whose indicator updateGroupView
        // hides stays hidden whatever the arrow is.
        if (isExpanded) {
            groupViewHolder.iv_indicator.setBackgroundResource(R.drawable.ic_arrow_top);
        } else {
            groupViewHolder.iv_indicator.setBackgroundResource(R.drawable.ic_arrow_down);
        }
        updateGroupView(groupViewHolder, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandablelistview_kt_section_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Lines are drawn only between rows. For a group with three children, child 0 has no upper
        // line, child 2 has no lower line, and child 1 has both.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Missing counts are treated as 0/0. In error mode the total is shown as the wrong count.
     * Otherwise a group with getIsLastNode() == 1 shows progress instead of an expand arrow.
     */
    private void updateGroupView(GroupViewHolder holder, int groupPosition) {
        final KnowledgeTreeEntity entity = entities.get(groupPosition);
        TreeQuestionCountEntity countEntity = entity.getCountEntity();
        int completeNum = 0;
        int totalNum = 0;
        if (countEntity != null) {
            completeNum = countEntity.getCompleteNum();
            totalNum = countEntity.getTotalNum();
        }

        if (activity.isError()) {
            holder.tv_wrong_count.setVisibility(View.VISIBLE);
            holder.tv_progress.setVisibility(View.GONE);
            holder.tv_wrong_count.setText(Utils.formatCount(totalNum));
        } else {
            if (entity.getIsLastNode() == 1) {
                holder.iv_indicator.setVisibility(View.GONE);
                holder.tv_progress.setVisibility(View.VISIBLE);
                holder.tv_progress.setText(completeNum + "/" + totalNum);

                // The clear button shows only for partial progress. For example, 3/10 shows it,
                // while 0/10 and 10/10 hide it.
                if (completeNum > 0 && completeNum < totalNum) {
                    holder.ibClear.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, so a reused row clears the entity
                    // it now shows and not the entity it showed before.
                    holder.ibClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clearListener != null) {
                                clearListener.onClearUserPaper(entity);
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

        holder.tv_title.setText(entity.getNodeName());
    }

    private void updateChildView(ChildViewHolder holder, final int groupPosition, int childPosition) {
        // This does not check for a null child list. It is reached only for child positions that
        // getChildrenCount allowed, and that count is 0 when the list is null.
        final KnowledgeTreeEntity entity = getChildList2(groupPosition).get(childPosition);

        holder.tv_title.setText(entity.getNodeName());

        TreeQuestionCountEntity countEntity = entity.getCountEntity();

        Log.i("updateChildView", "updateChildView: countEntity = " + countEntity);

        int completeNum = 0;
        int totalNum = 0;
        if (countEntity != null) {
            completeNum = countEntity.getCompleteNum();
            totalNum = countEntity.getTotalNum();
        }

        if (activity.isError()) {
            holder.tv_wrong_count.setVisibility(View.VISIBLE);
            holder.tv_progress.setVisibility(View.GONE);
            holder.tv_wrong_count.setText(Utils.formatCount(totalNum));
        } else {
            // Unlike groups, every child shows progress whatever its last-node flag is, and it
            // hides the wrong count explicitly.
            holder.tv_wrong_count.setVisibility(View.GONE);
            holder.tv_progress.setVisibility(View.VISIBLE);
            holder.tv_progress.setText(completeNum + "/" + totalNum);
            if (completeNum > 0 && completeNum < totalNum) {
                holder.ibChildClear.setVisibility(View.VISIBLE);
                holder.ibChildClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clearListener != null) {
                            clearListener.onClearUserPaper(entity);
                        }
                    }
                });
            } else {
                holder.ibChildClear.setVisibility(View.GONE);
            }
        }


    }


    /**
     * ButterKnife.bind fills these annotated fields through the generated
     * KnowledgeTreeSectionAdapter$GroupViewHolder_ViewBinding.
     */
    class GroupViewHolder {

        @BindView(R.id.tv_section_group_title)
        TextView tv_title;
        @BindView(R.id.iv_section_indicator)
        ImageView iv_indicator;
        @BindView(R.id.tv_unit_progress)
        TextView tv_progress;

        @BindView(R.id.tv_unit_wrong_count)
        TextView tv_wrong_count;

        @BindView(R.id.ib_group_clear)
        ImageButton ibClear; // 清除按钮

        public GroupViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * The fields are bound by the generated
     * KnowledgeTreeSectionAdapter$ChildViewHolder_ViewBinding when the constructor calls
     * ButterKnife.bind.
     */
    class ChildViewHolder {

        @BindView(R.id.red_line)
        View redLine;
        @BindView(R.id.down_red_line)
        View downRedLine;
        @BindView(R.id.iv_child_indicator)
        ImageView indicator;
        @BindView(R.id.tv_section_item_title)
        TextView tv_title;
        @BindView(R.id.tv_child_progress)
        TextView tv_progress;

        @BindView(R.id.tv_child_wrong_count)
        TextView tv_wrong_count;

        @BindView(R.id.ib_child_clear)
        ImageButton ibChildClear; // 清除按钮

        public ChildViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }


    /**
     * This may return null. getChildrenCount and getChild check for that, but updateChildView does
     * not.
     */
    public List<KnowledgeTreeEntity> getChildList2(int groupPosition) {
        return entities.get(groupPosition).getChildList();
    }

    /**
     * The click listeners already on rows read this field when clicked, so a new listener also
     * takes effect for rows that are already bound.
     */
    public void setOnClearUserPaper(OnClearUserPaper listener) {
        this.clearListener = listener;
    }

}
