/*
 * Fills the answer sheet grid with one numbered cell per question card, marked with a
 * short-answer, right or wrong icon. Tapping a cell opens the detail screen at that question. The
 * activity constructs the adapter with an empty list and the paper ids, then calls updataAdapter
 * once the card list and full question detail arrive from the server.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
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

public class HomeworkResultAdapter extends RecyclerView.Adapter<HomeworkResultAdapter.MyViewHolder> {
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> mCardList;
    private LayoutInflater mLayoutInflater;
    /**
     * The fields below mContext are static so the static MyViewHolder click listener can read them. Every
     * instance writes the same slots, so the most recently constructed or updated adapter's values
     * apply to all holders.
     */
    private Context mContext;
    private static QuestionDetailEntity entity;
    private static int teachUnitId;
    private static String paperId;

    /**
     * Writes paperId and teachUnitId into the shared static slots through this.
     */
    public HomeworkResultAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, String paperId, int teachUnitId) {
        mContext = context;
        mCardList = cardList;
        this.paperId = paperId;
        this.teachUnitId = teachUnitId;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and the static entity, then redraws every cell. When the entity carries no
     * card list, the given list is set on it so the detail screen receives the cards.
     */
    public void updataAdapter(ArrayList<QuestionDetailEntity.QuestionCardEntity> list ,QuestionDetailEntity detailEntity){
        mCardList = list;
        this.entity = detailEntity;
        if (detailEntity.getCardList() ==null)
        {
            detailEntity.setCardList(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_homework_result_activity_rv,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(mCardList,position);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return (mCardList==null)?0:mCardList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvQuestionNum;
        private ImageView ivRightOrWrong;
        private RelativeLayout rlHomeworkResultItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(View v) {
            tvQuestionNum = (TextView) v.findViewById(R.id.tv_homework_result_rv_item);
            ivRightOrWrong = (ImageView) v.findViewById(R.id.iv_homework_result_rv_item);
            rlHomeworkResultItem = (RelativeLayout) v.findViewById(R.id.rl_homework_result_rv_item);
        }

        public void bindData(ArrayList<QuestionDetailEntity.QuestionCardEntity> list, final int position) {
            // Cells are numbered from 1, so position 0 shows 1.
            tvQuestionNum.setText(position+1+"");
            String type = list.get(position).getQuestionType();
            int isAnswered = list.get(position).getIsAnswered();
            // Short-answer cards always get their own icon, whatever isAnswered holds. Other types
            // show the right icon for 1 and the wrong icon for 0, and any other value leaves the
            // image as it was.
            if (type.equals("SHORT_ANSWER")){
                ivRightOrWrong.setImageResource(R.drawable.jianda_item_homework_result_rv);
            }else {
                if (isAnswered == 1){
                    ivRightOrWrong.setImageResource(R.drawable.right_tip_icon);
                }else if (isAnswered == 0){
                    ivRightOrWrong.setImageResource(R.drawable.error_tip_icon);

                }
            }

            // Position is captured on each bind. A click before updataAdapter has set entity does
            // nothing; otherwise the detail screen opens at this question's index, using the ids
            // from the static fields.
            rlHomeworkResultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity == null ) return;

                    v.getContext().startActivity(HomeworkDetailActivity.newIntent(v.getContext(),entity,position,paperId,teachUnitId,true));
                }
            });

        }
    }
}
