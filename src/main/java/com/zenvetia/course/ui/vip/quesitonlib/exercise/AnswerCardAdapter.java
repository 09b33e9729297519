/*
 * Shows one numbered cell per question card in a grid. Each cell is marked with a right or wrong
 * icon from the card's answered flag, and the cell whose index equals the current question index
 * gets a highlighted style. The constructor captures the card list and that index, and getView
 * reuses inflated cells through a ViewHolder stored as the view tag. Result icons are removed
 * entirely when the stored type code is the favorites or wrong-question mode.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.course.R;

import java.util.ArrayList;

public class AnswerCardAdapter extends BaseAdapter {

    private static final String TAG = "AnswerCardAdapter";
    private Context context;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards;
    private LayoutInflater inflater;
    /**
     * Index of the question currently shown; the cell with this index gets the current-state text
     * color and background.
     */
    private int position;

    public AnswerCardAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> questionCards, int position) {
        this.context = context;
        this.questionCards = questionCards;
        this.position = position;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never asked to read from it.
        return questionCards == null ? 0 : questionCards.size();
    }

    @Override
    public Object getItem(int position) {
        return questionCards == null ? null : questionCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the cell index, so it changes when cards are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.answer_card_item, null);
            holder = new ViewHolder();
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_answer_card_normal_number);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_answer_card_result_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Answered flag: 1 shows the right icon, 0 shows the error icon, and any other value hides
        // the icon. Each branch resets the text color and background because a recycled cell may
        // still carry the highlighted style of another index.
        int result = questionCards.get(position).getIsAnswered();

        holder.tvNum.setText(String.valueOf(position + 1));

        if (result == 1) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageResource(R.drawable.right_tip_icon);

            holder.tvNum.setTextColor(context.getResources().getColor(R.color.answer_card_text_normal));
            holder.tvNum.setBackgroundResource(R.drawable.answer_card_normal_shape);
        } else if (result == 0) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageResource(R.drawable.error_tip_icon);

            holder.tvNum.setTextColor(context.getResources().getColor(R.color.answer_card_text_normal));
            holder.tvNum.setBackgroundResource(R.drawable.answer_card_normal_shape);
        } else {
            holder.ivIcon.setVisibility(View.INVISIBLE);
            holder.tvNum.setTextColor(context.getResources().getColor(R.color.answer_card_text_normal));
            holder.tvNum.setBackgroundResource(R.drawable.answer_card_normal_shape);
        }

        // Applied after the result branch so it overrides the normal style. For example, with a
        // current index of 3, the fourth cell shows "4" in the title color with the current-state
        // shape.
        if (position == this.position) {
            holder.tvNum.setTextColor(context.getResources().getColor(R.color.question_title_text));
            holder.tvNum.setBackgroundResource(R.drawable.answer_card_current_state_shape);
        }

        // Favorites and wrong-question lists do not show the result icon
        String typeCode = PreferenceUtil.getInstance(context).getString(KeyConstant.TYPECODE_KEY, "");
        // The type code defaults to an empty string, so both comparisons run on a non-null value.
        // GONE also drops the icon's space, not just its drawing.
        if (typeCode.equals(KeyConstant.TYPECODE_FAVORITE) || typeCode.equals(KeyConstant.TYPECODE_WRONGQUESTION)) {
            holder.ivIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the two child views per cell so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvNum;
        ImageView ivIcon;
    }
}
