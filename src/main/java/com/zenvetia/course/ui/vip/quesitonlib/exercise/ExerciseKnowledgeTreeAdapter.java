/*
 * Feeds a list of knowledge-tree nodes to a list view, one row per node, and reports clicks on a
 * row's clear button to a listener. getView reuses recycled rows through a holder kept in the view
 * tag. It then picks which count text, arrow and clear button to show from the activity's error
 * mode, the node's leaf flag and its done and total counts. updateAdapter swaps in a whole new
 * list and redraws.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ExerciseKnowledgeTreeAdapter extends BaseAdapter {
    private List<KnowledgeTreeEntity> datas;
    private ExerciseKnowledgeTreeActivity act;
    private LayoutInflater inflater;
    private OnClearUserPaper onClearUserPaper;

    public ExerciseKnowledgeTreeAdapter(ExerciseKnowledgeTreeActivity act, List<KnowledgeTreeEntity> datas) {
        this.act = act;
        this.datas = datas;
        inflater = LayoutInflater.from(act);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a node when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when no recycled view is passed in; otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.knowkedge_tree_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNumber.setText(String.valueOf(position + 1));
        final KnowledgeTreeEntity entity = datas.get(position);
        TreeQuestionCountEntity countEntity = entity.getCountEntity();
        // A node with no count entity shows zero counts, for example 0/0.
        int completeNum = 0, totalNum = 0;
        if (countEntity != null) {
            completeNum = countEntity.getCompleteNum();
            totalNum = countEntity.getTotalNum();
        }
        // In error mode totalNum feeds the wrong-question text and the progress text is hidden.
        if (act.judgeIsError()) {
            holder.tvWrongCount.setVisibility(View.VISIBLE);
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvWrongCount.setText(Utils.getWrongText(totalNum));
        } else {
            holder.tvWrongCount.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText("共" + totalNum + "题");
            // A leaf node replaces the total text with done/total and hides the arrow; other nodes
            // keep the total text and show the arrow.
            if (entity.getIsLastNode() == 1) {
                holder.tvProgress.setText(completeNum + "/" + totalNum);
                holder.ivArrow.setVisibility(View.GONE);
                // The clear button appears only for partly done leaves: 3/10 shows it, while 0/10
                // and 10/10 hide it.
                if (completeNum > 0 && completeNum < totalNum) {
                    holder.ibClear.setVisibility(View.VISIBLE);
                    // The listener is set again on each bind so it holds this row's node. The null
                    // check runs at click time, so setOnClearListener may be called after rows are
                    // on screen.
                    holder.ibClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClearUserPaper != null) {
                                onClearUserPaper.onClear(entity);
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
        holder.tvContent.setText(entity.getNodeName());
        return convertView;
    }

    public void updateAdapter(List<KnowledgeTreeEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.knowledge_tree_tv_num)
        TextView tvNumber;
        @BindView(R.id.tv_knowledge_tree_content)
        TextView tvContent;
        @BindView(R.id.tv_knowledge_chapter_tree_count)
        TextView tvProgress;
        @BindView(R.id.tv_knowledge_wrong_tree_count)
        TextView tvWrongCount;
        @BindView(R.id.knowledge_tree_iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.knowledge_tree_clear_user_paper)
        ImageButton ibClear;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnClearListener(OnClearUserPaper onClearUserPaper) {
        this.onClearUserPaper = onClearUserPaper;
    }
}
