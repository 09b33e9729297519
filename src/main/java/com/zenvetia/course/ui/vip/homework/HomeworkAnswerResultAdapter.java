/*
 * Draws the grid of numbered question cells shown inside HomeworkDetailActivity after answering.
 * Each cell shows its 1-based number and a background that marks the cell at currentPosition. It
 * also shows an icon: a short-answer icon for SHORT_ANSWER questions, and for other questions a
 * right or wrong icon chosen by isAnswered being 1 or 0. A tap hands the cell's index back to the
 * activity through jumpTargetQuestion. updataAdapter swaps in a new card list and redraws every
 * cell.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.course.R;

import java.util.ArrayList;

public class HomeworkAnswerResultAdapter extends RecyclerView.Adapter<HomeworkAnswerResultAdapter.MyViewHolder>{
    private LayoutInflater mLayoutInflater;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardList;
    private static QuestionDetailEntity entity;
    private HomeworkDetailActivity act;
    /**
     * Static, so every instance shares it and the most recently constructed adapter decides which
     * cell is highlighted.
     */
    private static int currentPosition;


    public HomeworkAnswerResultAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, int position) {
        // The context must be a HomeworkDetailActivity, or this cast throws ClassCastException.
        act = (HomeworkDetailActivity)context;
        this.mCardList = cardList;
        this.mLayoutInflater = LayoutInflater.from(context);
        currentPosition = position;
    }

    public void updataAdapter(ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardList, QuestionDetailEntity entity){
        this.mCardList = mCardList;
        this.entity = entity;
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
        private ImageView ivRightOrWrong;
        private Drawable mDefaultBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            tvQuestionNum = (TextView) itemView.findViewById(R.id.tv_homework_result_rv_item);
            // Captured once, before any highlight is applied, so a recycled holder that no longer
            // sits at currentPosition can be restored to the layout's own background.
            mDefaultBackground = tvQuestionNum.getBackground();
            ivRightOrWrong = (ImageView) itemView.findViewById(R.id.iv_homework_result_rv_item);
            rlHomeworkResultItem = (RelativeLayout) itemView.findViewById(R.id.rl_homework_result_rv_item);
        }

        public void bindData(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, final int position) {
            // Index 0 is shown as "1", index 9 as "10".
            tvQuestionNum.setText(position+1+"");
            String questionType = cardList.get(position).getQuestionType();
            int isAnswer = cardList.get(position).getIsAnswered();
            // Only the background depends on the current position, so the current cell still gets
            // its short-answer or right/wrong icon below.
            if (position == currentPosition){
                tvQuestionNum.setBackgroundResource(R.drawable.item_homework_answersheet_current_bac);
            } else {
                tvQuestionNum.setBackgroundDrawable(mDefaultBackground);
            }
            // getQuestionType must be non-null here, since equals is called on it.
            if (questionType.equals("SHORT_ANSWER")) {
                ivRightOrWrong.setImageResource(R.drawable.jianda_item_homework_result_rv);
            }else{
                // For any isAnswered value other than 1 or 0, this bind sets no icon.
                if (isAnswer == 1){
                    ivRightOrWrong.setImageResource(R.drawable.right_tip_icon);
                }else if (isAnswer == 0){
                    ivRightOrWrong.setImageResource(R.drawable.error_tip_icon);
                }
            }
            rlHomeworkResultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (act == null){
                        return;
                    }
                    // position is the index captured when this holder was bound, and it is passed
                    // as the question index to jump to.
                    act.jumpTargetQuestion(position);
                }
            });
        }
    }
}
