/*
 * Shows the favorites question list in a RecyclerView and tracks which questions are checked for
 * deletion. Each row shows a red "n/total（type）" header before the question title, and a
 * swipe-menu cancel button. Check state lives on the question entities themselves, not in the
 * adapter: the checkbox listener, selectAll and getPositions all read or write the entity's
 * checked flag. isShowCheckbox switches edit mode, which decides whether a row tap toggles its
 * checkbox or goes to the item click listener.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.swiperecyclerview.SwipeMenuLayout;
import com.zenvetia.course.view.NoMultiClickListener;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹中收藏list的 adapter。
 */

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    private final static String TAG = FavoriteAdapter.class.getSimpleName();

    /**
     * Holds the same list object that questionDetail.getQuestionList() returned, so checked flags
     * written here land on that list's entities.
     */
    private ArrayList<QuestionDetailEntity.QuestionListEntity> questions;
    private Context context;
    private boolean editMode; //编辑模式或非编辑模式
    /**
     * One list is reused: getPositions clears and refills it on every call, so a list
     * returned earlier changes on the next call.
     */
    private List<Integer> checkedPositions = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnClickRightButtonListener rightButtonListener; //侧边按钮点击事件
    /**
     * Kept for getTotalNum, which gives the denominator of every row header.
     */
    private QuestionDetailEntity questionDetail;

    /**
     * A null questionDetail leaves questions null, so getItemCount reports 0 until
     * setEntity is called.
     */
    public FavoriteAdapter(Context context, QuestionDetailEntity questionDetail) {
        this.context = context;
        if (null != questionDetail) {
            this.questionDetail = questionDetail;
            questions = this.questionDetail.getQuestionList();
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_favorite_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Visibility is reset on every bind because recycled holders keep whatever state their
        // previous row left.
        if (editMode) {
            //编辑模式下.checkbox显示
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            //非编辑模式下隐藏
            holder.checkBox.setVisibility(View.GONE);
        }

        final QuestionDetailEntity.QuestionListEntity item = questions.get(position);
        // The listener must be replaced before the setChecked call further down. Otherwise the
        // recycled holder's old listener would fire and write this row's checked value into the
        // previous row's entity.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggling the checkbox fires the listener above, which stores the new value
                    // on the item.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    UserActionStatisticUtil.recordAction(context, "tick_item", "collectpage", item.getQuestionId());
                } else {
                    // Outside edit mode, setOnItemClickListener must already have been called,
                    // because this call has no null check.
                    itemClickListener.onItemClickListener(position);
                }
            }
        });
        // The cast assumes the root of item_favorite_list is a SwipeMenuLayout. The menu is closed
        // before the delete callback, and only when a listener is set.
        holder.cancelBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != rightButtonListener) {
                    ((SwipeMenuLayout) holder.itemView).closeMenu();
                    rightButtonListener.onDeleteItem(position);
                }
            }
        });

        holder.checkBox.setChecked(item.isChecked());
        String questionTypeName = "";
        String questionType = item.getQuestionType();
        int type = -1;
        // Maps the question type string to a local code and then to a display name. questionType
        // must be non-null, since switching on a null String throws NullPointerException. An
        // unknown string leaves type at -1 and the name empty.
        switch (questionType) {
            case "SINGLE_CHOICE":
                type = 5;
                break;
            case "MULTI_CHOICE":
                type = 3;
                break;
            case "JUDGE_CHOICE":
                type = 2;
                break;
            case "ACCOUNTING_ENTRY":
                type = 0;
                break;
            case "FILLIN_BLANKS":
                type = 1;
                break;
            case "SHORT_ANSWER":
                type = 4;
                break;
            case "UNCERTAIN_CHOICE":
                type = 6;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                questionTypeName = "会计计算分析题";
                break;
            case 1:
                questionTypeName = "填空题";
                break;
            case 2:
                questionTypeName = "判断题";
                break;
            case 3:
                questionTypeName = "多选题";
                break;
            case 4:
                questionTypeName = "主观题";
                break;
            case 5:
                questionTypeName = "单选题";
                break;
            case 6:
                questionTypeName = "不定项选择题";
                break;
            default:
                break;
        }
        // Example: position 0, total 20 and SINGLE_CHOICE give "1/20（单选题）". Only this header is
        // wrapped in the red font tag, and the title after it is parsed as HTML too.
        String str = String.valueOf((position + 1)) + "/" +
                questionDetail.getTotalNum() + "（" + questionTypeName + "）";
        holder.content.setText(Html.fromHtml("<font color='#dc4c4c'>" + str + "</font>" + item.getTitle()));
    }

    @Override
    public int getItemCount() {
        return null == questions ? 0 : questions.size();
    }


    /**
     * Rebinds every row so each checkbox's visibility and each row's click behaviour follow the
     * new mode.
     */
    public void isShowCheckbox(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnClickRightButtonListener(OnClickRightButtonListener rightButtonListener) {
        this.rightButtonListener = rightButtonListener;
    }

    /**
     * questionDetail must be non-null here; unlike the constructor, there is no null check.
     */
    public void setEntity(QuestionDetailEntity questionDetail) {
        this.questionDetail = questionDetail;
        this.questions = this.questionDetail.getQuestionList();
        notifyDataSetChanged();
    }

    /**
     * 选中所有题目或者全部不选中
     * @param isAllChecked
     */
    public void selectAll(boolean isAllChecked) {
        // With no list loaded there is nothing to mark. Otherwise every entity gets the same flag,
        // and the rebind makes each checkbox show it.
        if (null == questions) {
            return;
        }
        for (QuestionDetailEntity.QuestionListEntity entity : questions) {
            entity.setChecked(isAllChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取被选中的所有题目的位置index
     * @return all checked questions' index.
     */
    public List<Integer> getPositions() {
        // Returns null, not an empty list, when no data has been loaded, so callers have to check
        // for null.
        if (null == questions) {
            return null;
        }
        checkedPositions.clear();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).isChecked()) {
                Log.i(TAG, "getPositions: i = " + i);
                checkedPositions.add(i);
            }
        }
        return checkedPositions;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * ButterKnife binds the checkbox, the content text and the swipe-menu cancel button from the
     * row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.checkbox)
        CheckBox checkBox;

        @BindView(R.id.item_favorite_content)
        TextView content;

        @BindView(R.id.item_favorite_cancel)
        TextView cancelBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used only outside edit mode, with the adapter position of the tapped row.
     */
    interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
