/*
 * Answer-sheet grid adapter in which each cell shows its question number and a background marking
 * it answered or unanswered. Every card except the last is judged by its isAnswered value, while
 * the last cell is judged by whether the matching question in questionDetail holds a result.
 * Tapping a cell opens the detail screen at that question and finishes the hosting answer-sheet
 * activity, but only after updateData has supplied latestDetail.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;

import java.util.ArrayList;

public class HomeworkAnswersheetAdapter extends RecyclerView.Adapter<HomeworkAnswersheetAdapter.MyViewHolder> {

    // 数据源
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList;
    // 当前上下文环境
    private Context context;
    // 用于填充视图
    private LayoutInflater inflater;
    /**
     * These fields belong to this adapter instance. The inner MyViewHolder reads them through
     * its outer adapter.
     */
    private HomeworkAnswerSheetActivity answerSheetActivity;
    private String paperId;
    private int teachUnitId;
    private QuestionDetailEntity latestDetail;
    private QuestionDetailEntity questionDetail;

    /**
     * context must be a HomeworkAnswerSheetActivity, because the cast fails otherwise; that
     * activity is finished when a cell is tapped.
     */
    public HomeworkAnswersheetAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, String paperId, int teachUnitId, QuestionDetailEntity questionDetail) {
        this.context = context;
        answerSheetActivity = (HomeworkAnswerSheetActivity)context;
        this.cardList = cardList;
        this.paperId = paperId;
        this.teachUnitId = teachUnitId;
        this.questionDetail = questionDetail;
        // 初始化创建视图
        inflater = LayoutInflater.from(context);
    }

    /**
     * 更改数据源，同时刷新数据
     *
     * @param cardList 要改变的数据源
     */
    public void updateData(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, QuestionDetailEntity latestDetail) {
        this.cardList = cardList;
        this.latestDetail = latestDetail;

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充视图
        View item = inflater.inflate(R.layout.item_homework_answersheet, parent, false);

        // 创建 ViewHolder，同时返回
        return new MyViewHolder(item);
    }

    /**
     * 绑定数据
     *
     * @param position 当前位置
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.bind(cardList, position);
    }

    @Override
    public int getItemCount() {
        // A null card list shows no cells.
        return cardList == null ? 0 : cardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView numberText;
        private RelativeLayout itemLayout;

        /**
         * 创建 ViewHolder
         *
         * @param itemView 当前的 item 根布局
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            findViews(itemView);

        }

        private void findViews(View itemView) {
            numberText = (TextView) itemView.findViewById(R.id.tv_paper_question_number);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.rl_ans_sheet_item);
        }

        /**
         * 绑定数据
         *
         * @param cardList
         * @param position  当前位置索引
         */
        public void bind(final ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, final int position) {
            // Numbers are 1-based, so position 0 shows 1.
            numberText.setText("" + (position + 1));
            // For the last cell, the answered state comes from the question's result text rather
            // than the card; if the question list is shorter than the cards, the cell is left
            // unstyled and gets no click listener.
            if (position == (cardList.size() - 1)) {
                // 最后一题的判断要拿选项的 result 是否判断
                if (questionDetail.getQuestionList().size() <= position) {
                    return;
                }
                if (TextUtils.isEmpty(questionDetail.getQuestionList().get(position).getQuestionResult())) {
                    numberText.setBackgroundResource(R.drawable.shape_ans_sheet_normal);
                } else {
                    numberText.setBackgroundResource(R.drawable.shape_ans_sheet_answered);
                }
            } else {
                // 刷新的时候要重新绘制
                int isRight = cardList.get(position).getIsAnswered();
                // Any isAnswered value other than -1 counts as answered.
                numberText.setBackgroundResource(isRight == -1 ? R.drawable.shape_ans_sheet_normal : R.drawable.shape_ans_sheet_answered);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 在 updateData 之前点击不做跳转
                    if (HomeworkAnswersheetAdapter.this.latestDetail == null) {
                        return;
                    }
                    // The intent carries questionDetail, not latestDetail, with the tapped
                    // position as the start index.
                    context.startActivity(HomeworkDetailActivity.createIntent(context, questionDetail, position, paperId, teachUnitId));
                    answerSheetActivity.finish();
                }
            });
        }
    }

}
