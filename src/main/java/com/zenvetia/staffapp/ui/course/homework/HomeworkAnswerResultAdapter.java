/*
 * Fills a grid with one numbered cell per question card. Each cell marks the current question and
 * shows an outcome icon for its card, and a tap on it asks the host HomeworkDetailActivity to jump
 * to that question. The constructor stores the highlighted index in a static field that every
 * holder's bind reads.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

/**
 * 答题卡适配器
 *
 */

public class HomeworkAnswerResultAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * A null list gives an item count of 0 and so an empty grid.
     */
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cards;
    /**
     * The selected position is static, so every holder reads the value set by the most recently
     * constructed adapter, not by its own adapter.
     */
    private HomeworkDetailActivity activity;
    private static int selectedPosition;

    /**
     * context must be a HomeworkDetailActivity, or the cast throws ClassCastException.
     */
    public HomeworkAnswerResultAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cards, int selectedPosition) {
        activity = (HomeworkDetailActivity) context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
        HomeworkAnswerResultAdapter.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        bindMyViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = createMyViewHolder(parent, viewType);
        return holder;
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_work_answer_card, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindMyViewHolder(MyViewHolder holder, int position) {
        holder.bind(cards, position);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView questionNumber;
        /**
         * The layout's own background for the number, kept so a recycled holder that was once
         * highlighted can return to it.
         */
        private Drawable defaultBackground;
        private ImageView statusIcon;
        private RelativeLayout itemLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            questionNumber = (TextView) itemView.findViewById(R.id.question_number);
            // Captured before any setBackgroundResource call can replace the original drawable.
            defaultBackground = questionNumber.getBackground();
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.answersheet_item_layout);
        }

        public void bind(final ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, final int position) {
            // Shown numbers are one-based: position 0 displays "1".
            questionNumber.setText(position + 1 + "");
            String type = cardList.get(position).getQuestionType();
            int status = cardList.get(position).getIsAnswered();
            // Compared against the static index, so the highlight follows the most recently
            // constructed adapter.
            if (position == selectedPosition) {
                questionNumber.setBackgroundResource(2130838292);
            } else {
                questionNumber.setBackgroundDrawable(defaultBackground);
            }

            // SHORT_ANSWER cards always show the done icon, whatever their answered status.
            if (type.equals("SHORT_ANSWER")) {
                statusIcon.setImageResource(R.drawable.icon_answersheet_done);
            }else {
                // Status 1 shows the right icon and 0 the error icon. Any other value sets no
                // image here, so the view keeps whatever it already shows.
                if (status == 1) {
                    statusIcon.setImageResource(R.drawable.icon_result_right);
                }else if (status == 0) {
                    statusIcon.setImageResource(R.drawable.icon_result_error);
                }
            }

            // The final position is captured, so each click reports the adapter index the cell was
            // bound with.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        activity.goToQuestion(position);
                    }
                }
            });
        }

    }
}
