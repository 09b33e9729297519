/*
 * Supplies the cells of an answer-card grid, one per question card, each numbered from 1 and
 * marked by its answered status. getView reuses a cell's ViewHolder through the view tag and picks
 * the icon from getIsAnswered. It then overrides the text colour and background for the current
 * position, and last hides the icon entirely when the stored type code is the favorite or
 * wrong-question module. The highlighted position is fixed at construction, so moving the
 * highlight needs a new adapter.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.ArrayList;

public class AnswerCardAdapter extends BaseAdapter {
    private static final String logTag = AnswerCardAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cards;
    /**
     * Zero-based index of the cell drawn highlighted, compared with each position passed to
     * getView.
     */
    private int currentPosition;
    public AnswerCardAdapter(Context context, ArrayList<QuestionDetailEntity.QuestionCardEntity> cards, int currentPosition){
        this.context = context;
        this.cards = cards;
        this.currentPosition = currentPosition;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return cards == null? 0 : cards.size();
    }
    @Override
    public Object getItem(int position) {
        // With a null list this returns null; otherwise position must lie within 0..getCount()-1
        // or the list access throws.
        return cards == null? null : cards.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id names a slot rather than a particular
        // card.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView =  inflater.inflate(R.layout.item_answer_card_tiku, null);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.tv_number_card_item);
            holder.flag = (ImageView) convertView.findViewById(R.id.fiv_image_card_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Status 1 shows the right mark and 0 the mistake mark; any other value hides the icon but
        // keeps its space. Every branch resets the grey text and normal background, so a recycled
        // cell that was highlighted before is restored.
        int status = cards.get(position).getIsAnswered();
        // Numbers are one-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position+1));
        if (status == 1) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setImageResource(R.drawable.exam_test_n_right);
            holder.number.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.number.setBackgroundResource(R.drawable.answer_card_item_bg_sel);
        } else if (status == 0) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setImageResource(R.drawable.exam_list_mistake);
            holder.number.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.number.setBackgroundResource(R.drawable.answer_card_item_bg_sel);
        } else {
            holder.flag.setVisibility(View.INVISIBLE);
            holder.number.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.number.setBackgroundResource(R.drawable.answer_card_item_bg_sel);
        }
        // Runs after the status branch so the current cell's white text and highlighted background
        // win, while its icon still follows the status.
        if (position == currentPosition) {
            holder.number.setTextColor(context.getResources().getColor(R.color.white));
            holder.number.setBackgroundResource(R.drawable.answer_card_item_bg);
        }

        // Read from preferences on every bind; the empty default matches neither module, so icons
        // stay as set above.
        String typeCode = PreferenceUtil.getInstance(context).getString(
                KeyConstant.TYPECODE_KEY, "");
        if (typeCode.equals(KeyConstant.FAVORITE) || typeCode.equals(KeyConstant.WRONG_QUESTION)) {
            // GONE, unlike INVISIBLE, also drops the icon's space in the cell.
            holder.flag.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches both child views so findViewById runs only when a cell is first inflated.
     */
    class ViewHolder{
        TextView number;
        ImageView flag;
    }
}
