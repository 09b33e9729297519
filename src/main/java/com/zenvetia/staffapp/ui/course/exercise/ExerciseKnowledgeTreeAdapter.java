/*
 * Draws one row per knowledge-tree node for the activity, numbered from 1, showing either a
 * wrong-question count or practice progress depending on the activity's isError. Counts come from
 * each node's attached count entity, and a missing entity reads as 0 of 0. In practice mode a
 * partly done leaf row shows a clear button that forwards its node to the OnClearUserPaper
 * listener. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ExerciseKnowledgeTreeAdapter extends BaseAdapter {
    /**
     * Shares the activity's list, so its changes appear once notifyDataSetChanged runs.
     */
    private List<KnowledgeTreeEntity> nodes;
    /**
     * Used for the inflater and for the isError check on every row.
     */
    private ExerciseKnowledgeTreeActivity activity;
    private LayoutInflater inflater;
    private OnClearUserPaper clearListener;

    public ExerciseKnowledgeTreeAdapter(ExerciseKnowledgeTreeActivity activity, List<KnowledgeTreeEntity> nodes) {
        this.activity = activity;
        this.nodes = nodes;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes == null ? null : nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
        // A row is inflated only when no view is offered for reuse; the holder rides in the tag,
        // so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_knowledge_activity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNumber.setText(String.valueOf(position + 1));
        final KnowledgeTreeEntity node = nodes.get(position);
        TreeQuestionCountEntity countEntity = node.getCountEntity();
        // Both stay 0 until the activity attaches counts.
        int completeNum = 0;
        int totalNum = 0;
        if (countEntity != null) {
            completeNum = countEntity.getCompleteNum();
            totalNum = countEntity.getTotalNum();
        }
        if (activity.isError()) {
            holder.tvWrongCount.setVisibility(View.VISIBLE);
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvWrongCount.setText(Utils.formatCount(totalNum));
        } else {
            holder.tvWrongCount.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.VISIBLE);
            // Non-leaf rows keep this "共N题" text; leaf rows overwrite it just below.
            holder.tvProgress.setText("共" + totalNum + "题");
            if (node.getIsLastNode() == 1) {
                holder.tvProgress.setText(completeNum + "/" + totalNum);
                holder.ivArrow.setVisibility(View.GONE);
                // The clear button shows only part-way through: 3/10 shows it, while 0/10 and
                // 10/10 hide it, and a fully done leaf is handled by the activity's tap dialog.
                if (completeNum>0 && completeNum < totalNum) {
                    holder.ibClear.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, so a reused row clears the node it
                    // now shows.
                    holder.ibClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clearListener!=null){
                                clearListener.onClearRequested(node);
                            }
                        }
                    });
                } else {
                    holder.ibClear.setVisibility(View.GONE);
                }
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.ibClear.setVisibility(View.GONE);
            }
        }
        holder.tvContent.setText(node.getNodeName());
        return convertView;
    }

    public void setNodes(List<KnowledgeTreeEntity> nodes) {
        // Swaps the list reference and asks the list view to redraw.
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    public void setClearListener(OnClearUserPaper listener) {
        this.clearListener = listener;
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder {
        @BindView(R.id.tv_item_knowledge_index)
        TextView tvNumber;

        @BindView(R.id.tv_item_knowledge_content)
        TextView tvContent;

        @BindView(R.id.tv_item_knowledge_progress)
        TextView tvProgress;

        @BindView(R.id.tv_item_knowledge_wrong_count)
        TextView tvWrongCount;

        @BindView(R.id.tv_item_knowledge_arrow)
        ImageView ivArrow;

        @BindView(R.id.ib_item_knowledge_wrong_close)
        ImageButton ibClear;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
