/*
 * Answer-sheet grid shown inside the detail screen, where each cell shows its 1-based number and a
 * background for current, answered or unanswered. Tapping a cell hands its position to the detail
 * activity's goToQuestion. The detail activity creates a new instance each time the sheet opens,
 * and that also resets the shared currentIndex.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;

import java.util.ArrayList;

/**
 * RecyclerView 的适配器，作用是填充数据，在这可以处理用户交互
 */
public class HomeworkAnswersheetAdapter3 extends RecyclerView.Adapter<HomeworkAnswersheetAdapter3.MyViewHolder> {

    // 数据源
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList;

    // 用于填充视图
    private LayoutInflater inflater;
    /**
     * currentIndex is static because the static MyViewHolder uses it. The most recently
     * constructed adapter's value applies to all holders. The activity is passed to each holder when it is bound.
     */
    private HomeworkDetailActivity detailActivity;
    private static int currentIndex;

    /**
     * context must be a HomeworkDetailActivity, because the cast fails otherwise.
     */
    public HomeworkAnswersheetAdapter3(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, int currentIndex) {
        // 初始化创建视图
        inflater = LayoutInflater.from(context);
        this.detailActivity = (HomeworkDetailActivity)context;
        this.cardList = cardList;
        this.currentIndex = currentIndex;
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
        // The holder is static and holds no outer reference, so the activity is set on every bind
        // before the click handler uses it.
        holder.detailActivity = detailActivity;
        holder.bind(cardList, position);
    }

    @Override
    public int getItemCount() {
        return cardList == null ? 0 : cardList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView numberText;
        private RelativeLayout itemLayout;
        private HomeworkDetailActivity detailActivity;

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
            numberText.setText("" + (position + 1));
            // 刷新的时候要重新绘制
            int isRight = cardList.get(position).getIsAnswered();
            // The current question's highlight takes precedence over its answered state; otherwise
            // only isAnswered -1 is drawn as unanswered, so 0 and 1 both show as answered.
            if (position == currentIndex) {
                numberText.setBackgroundResource(R.drawable.shape_ans_sheet_current);
            } else {
                numberText.setBackgroundResource(isRight == -1 ? R.drawable.shape_ans_sheet_normal : R.drawable.shape_ans_sheet_answered);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed on, and each rebind replaces
                    // the listener with one for the new position.
                    detailActivity.goToQuestion(position);
                }
            });
        }
    }

}
