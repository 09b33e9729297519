/*
 * Fills the result screen's question card grid: each cell shows the 1-based question number and an
 * icon for short answer, correct or wrong. The adapter keeps the question detail and ids that a
 * tapped cell needs to open HomeworkDetailActivity at that question. bindItem gives each holder a
 * reference back to the adapter before binding, so the cell's click listener can read them.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;

import java.util.ArrayList;

public class HomeworkResultAdapter extends RecyclerView.Adapter {
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> items;
    private LayoutInflater inflater;
    /**
     * Each holder reads these fields through the adapter that bound it.
     */
    private Context context;
    private QuestionDetailEntity questionDetail;
    private String paperId;
    private int teachUnitId;

    public HomeworkResultAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> items,String paperId,int teachUnitId) {
        this.context = context;
        this.items = items;
        this.paperId = paperId;
        this.teachUnitId = teachUnitId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * questionDetail must be non-null. If its own card list is missing, the shown list is put into
     * it, so the detail screen opened from a cell gets the same cards. Until this runs, the
     * adapter's questionDetail is null and cell clicks do nothing.
     */
    public void setData(ArrayList<QuestionDetailEntity.QuestionCardEntity> items, QuestionDetailEntity questionDetail) {
        this.items = items;
        this.questionDetail = questionDetail;
        if(questionDetail.getCardList() == null){
            questionDetail.setCardList(items);
        }
        notifyDataSetChanged();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_homework_result, parent, false));
    }

    public void bindItem(MyViewHolder holder, int position) {
        // Must precede bind so that the click listener bind installs can reach this adapter's
        // fields.
        holder.adapter = this;
        holder.bind(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MyViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout itemLayout;
        private TextView indexView;
        private ImageView statusIcon;
        private HomeworkResultAdapter adapter;


        public MyViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            indexView = (TextView) view.findViewById(R.id.tv_question_index);
            statusIcon = (ImageView) view.findViewById(R.id.iv_statu_icon);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_shown_card);
        }

        public void bind(ArrayList<QuestionDetailEntity.QuestionCardEntity> items, final int position) {
            indexView.setText((position + 1) + "");
            String questionType = items.get(position).getQuestionType();
            int isAnswered = items.get(position).getIsAnswered();
            // Short-answer questions get their own icon whatever isAnswered holds; otherwise 1
            // shows the correct icon and 0 the wrong one. questionType must not be null.
            if (questionType.equals("SHORT_ANSWER")) {
                statusIcon.setImageResource(R.drawable.short_answer_icon);
            } else if (isAnswered == 1) {
                statusIcon.setImageResource(R.drawable.correct_icon);
            } else if (isAnswered == 0) {
                statusIcon.setImageResource(R.drawable.question_wrong_icon);
            }
            // position is captured at bind time, so the listener opens the detail screen at the
            // question this cell showed when it was bound.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.questionDetail != null) {
                        adapter.context.startActivity(HomeworkDetailActivity.createIntentWithDestroyFlag(
                                adapter.context, adapter.questionDetail, position, adapter.paperId, adapter.teachUnitId, true));
                    }
                }
            });
        }
    }
}
