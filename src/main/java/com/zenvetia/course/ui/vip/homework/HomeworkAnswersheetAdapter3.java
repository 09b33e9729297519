/*
 * Draws a grid of numbered question cells for HomeworkDetailActivity. The cell at currentPosition
 * gets the current-question background. Every other cell gets one of two backgrounds, chosen by
 * whether its isAnswered is -1. A tap passes the cell's index to the activity's
 * jumpTargetQuestion. updataAdaapter replaces the card list and redraws all cells.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.course.R;

import java.util.ArrayList;

public class HomeworkAnswersheetAdapter3 extends RecyclerView.Adapter<HomeworkAnswersheetAdapter3.MyViewHolder>{
    private LayoutInflater mLayoutInflater;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardList;
    private HomeworkDetailActivity act;
    /**
     * Static, so every instance shares it and the most recently constructed adapter sets the
     * highlighted cell.
     */
    private static int currentPosition;


    public HomeworkAnswersheetAdapter3(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, int position) {
        this.mLayoutInflater = LayoutInflater.from(context);
        // The context must be a HomeworkDetailActivity, or this cast throws ClassCastException.
        act = (HomeworkDetailActivity)context;
        this.mCardList = cardList;
        currentPosition = position;
    }

    public void updataAdaapter(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList){
        this.mCardList = cardList;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_homework_result_activity_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(mCardList, position);
    }

    @Override
    public int getItemCount() {
        return mCardList == null ? 0 : mCardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestionNum;
        private RelativeLayout rlHomeworkResultItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            tvQuestionNum = (TextView) itemView.findViewById(R.id.tv_homework_result_rv_item);
            rlHomeworkResultItem = (RelativeLayout) itemView.findViewById(R.id.rl_homework_result_rv_item);
        }

        public void bindData(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, final int position) {
            tvQuestionNum.setText(position+1+"");
            int isAnswer = cardList.get(position).getIsAnswered();

            // The current-position background takes precedence, so the current cell never shows
            // its answered state.
            if (position == currentPosition){
                tvQuestionNum.setBackgroundResource(R.drawable.item_homework_answersheet_current_bac);
            }else{
                // isAnswered -1 selects the first drawable, and every other value selects the
                // second.
                tvQuestionNum.setBackgroundResource(isAnswer == -1?R.drawable.item_homework_answersheet_already_bac:R.drawable.item_homework_answersheet_bac);
            }
            rlHomeworkResultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the index captured when this holder was bound to the activity from
                    // the constructor.
                    act.jumpTargetQuestion(position);
                }
            });
        }
    }

    
}
