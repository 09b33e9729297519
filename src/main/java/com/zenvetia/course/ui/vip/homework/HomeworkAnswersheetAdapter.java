/*
 * Draws the answer-sheet grid. Each numbered cell's background shows whether that question still
 * has isAnswered -1, the same value that blocks the hand-in. The last cell is judged instead from
 * the matching sub-question of lastQuestionEntity. Tapping a cell opens HomeworkDetailActivity at
 * that index and closes the sheet. Taps are ignored until updataAdaapter has supplied an entity,
 * which happens when the presenter's first reply arrives.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.course.R;

import java.util.ArrayList;

public class HomeworkAnswersheetAdapter extends RecyclerView.Adapter<HomeworkAnswersheetAdapter.MyViewHolder>{
    private LayoutInflater mLayoutInflater;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardList;
    /**
     * Read only as a loaded flag by the click handler; being static, it survives into later
     * adapter instances.
     */
    private static QuestionDetailEntity entity;
    private HomeworkAnswerSheetActivity mActivity;
    private Context mContext;
    private static String paperId;
    private static int teachUnitId;
    private static QuestionDetailEntity lastQuestionEntity;

    /**
     * The context must be a HomeworkAnswerSheetActivity. The values other than the context live in
     * static fields, so a newer adapter overwrites them for all holders.
     */
    public HomeworkAnswersheetAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, String paperId, int teachUnitId,QuestionDetailEntity lastQuestionEntity) {
        this.mContext = context;
        mActivity = (HomeworkAnswerSheetActivity)context;
        this.mCardList = cardList;
        this.paperId = paperId;
        this.teachUnitId = teachUnitId;
        this.lastQuestionEntity = lastQuestionEntity;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list the cells are bound from and sets the shared entity, which enables taps.
     */
    public void updataAdaapter(ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardList, QuestionDetailEntity entity){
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

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            tvQuestionNum = (TextView) itemView.findViewById(R.id.tv_homework_result_rv_item);
            rlHomeworkResultItem = (RelativeLayout) itemView.findViewById(R.id.rl_homework_result_rv_item);
        }

        /**
         * The click listener is attached before the background logic because the last-cell branch
         * can return early.
         */
        public void bindData(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, final int position) {
            tvQuestionNum.setText(position+1+"");

            rlHomeworkResultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the first card-list reply, entity is null and the tap does nothing.
                    if (entity == null)return;

                    // Opens the detail screen at this index, then finishes the sheet so it is not
                    // left underneath.
                    mContext.startActivity(HomeworkDetailActivity.newIntent(mContext, lastQuestionEntity, position, paperId, teachUnitId));
                    mActivity.finish();
                }
            });

            // The last cell takes its state from the sub-question at the same index in
            // lastQuestionEntity, not from isAnswered. If that list has no such index, the cell
            // gets its default background back.
            if (position == cardList.size()-1){
                // Example: with 5 cards, the last cell is position 4. If lastQuestionEntity holds
                // only 3 sub-questions, index 4 does not exist, so the background is cleared.
                if( lastQuestionEntity.getQuestionList().size() <= position){
                    tvQuestionNum.setBackgroundResource(0);
                    return;
                }else{
                    String lastQuestionResult = lastQuestionEntity.getQuestionList().get(position).getQuestionResult();
                    // An empty result gets the same drawable as a card whose isAnswered is -1.
                    if (TextUtils.isEmpty(lastQuestionResult)){
                        tvQuestionNum.setBackgroundResource(R.drawable.item_homework_answersheet_already_bac);
                    }else{
                        tvQuestionNum.setBackgroundResource(R.drawable.item_homework_answersheet_bac);
                    }
                }
            }else {
                int isAnswer = cardList.get(position).getIsAnswered();
                // Only -1 selects the first drawable; any other isAnswered value, such as 0 or 1,
                // gets the second.
                tvQuestionNum.setBackgroundResource(isAnswer == -1?R.drawable.item_homework_answersheet_already_bac:R.drawable.item_homework_answersheet_bac);
            }
        }
    }

}
