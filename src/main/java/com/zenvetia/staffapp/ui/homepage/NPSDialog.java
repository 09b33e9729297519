/*
 * Shows a survey dialog: the user picks a score on a range seek bar, ticks tags offered for that
 * score, types an optional opinion and posts it all to the server. The survey data comes from a
 * serialized NpsEntity in the arguments. onCreateView binds the views, reads that data, fills the
 * text, builds the two-column tag grid and hooks up the seek bar. Moving the right cursor sets the
 * score, reveals the grid and the input, and swaps in the tags whose score range holds the new
 * index. Tag choices live in two structures shared by the adapter's holders and submitSurvey: a
 * boolean per grid position and a map from tag id to tag name. A successful response replaces the
 * confirm layout with the completed layout.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.NpsEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.customview.RangeSeekbar;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NPSDialog extends DialogFragment {
    private static final String TAG = NPSDialog.class.getSimpleName();

    @BindView(R.id.range_seek_bar)
    RangeSeekbar seekBar;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.recycleView)
    RecyclerView list;
    @BindView(R.id.layoutCompleted)
    View layoutCompleted;
    @BindView(R.id.layoutConfirm)
    View layoutConfirm;

    private Activity activity;
    /**
     * Used only in the statistics calls in onClick.
     */
    private int surveyTypeId;
    private int score;    //用户的分数
    private String content;  //问卷的内容文字
    /**
     * Score bands, each with an inclusive begin and end score and its own tags. They are read in
     * readArguments and scanned on every right-cursor change.
     */
    private List<NpsEntity.SurveytypeTagEntity> surveyTags;
    /**
     * Tags of the band that holds the current score. It stays null until a band matches, and until
     * then getItemCount keeps the grid empty.
     */
    private List<NpsEntity.SurveytypeTagEntity.TagInfosEntity> tagInfos;
    private NPSAdapter adapter;
    /**
     * Cleared on every score change, so tags ticked under one score are never submitted with
     * another.
     */
    private SparseArray<String> selectedTags = new SparseArray<>();//key tagId, value string, 保留用户选中的tag
    /**
     * Same length as tagInfos whenever a band matches. It is recreated on each match, so every box
     * starts unchecked.
     */
    private boolean[] checkedStates;    //tags 数组 每个tag的选中记录
    //默认用户还没有滑动
    private boolean noScoreYet = true;
    /**
     * Matches code points U+1F000–U+1F7FF (written as surrogate pairs) and U+2600–U+27FF.
     */
    private Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog and its view are created.
        setStyle(STYLE_NORMAL, R.style.NpsDialogStyle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_nps, null);
        // Binding must come first because every setup step below touches bound views.
        // readArguments must run before setupText, which shows content.
        ButterKnife.bind(this, view);
        readArguments();
        setupText();
        setupList();
        setupSeekBar();
        return view;
    }

    private void setupSeekBar() {
        //设置滑动回调及bar的初始位置
        seekBar.setOnCursorChangeListener(createCursorListener());
        seekBar.setRightSelection(0);
    }

    private void setupList() {
        // A vertical grid with two columns; NPSItemDecoration adds the gaps between items.
        GridLayoutManager manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        list.setLayoutManager(manager);   //wrap the recycleView into a manager, make it looks like grid
        adapter = new NPSAdapter();
        list.setAdapter(adapter);
        list.addItemDecoration(new NPSItemDecoration());
    }

    private void setupText() {
        text.setText(content);
    }


    //RangeSeekbar的回调
    private RangeSeekbar.OnCursorChangeListener createCursorListener() {
        return new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int index, String value) {
                //do nothing
            }

            @Override
            public void onRightCursorChanged(int index, String value) {
                //记录分数，并标记用户已经滑动过
                score = index;
                noScoreYet = false;

                // The grid and the opinion box appear once the cursor first moves, and the button
                // is restyled in the highlight colour.
                list.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                btn.setTextColor(ContextCompat.getColor(activity, R.color.nps_highlight));
                btn.setBackgroundResource(R.drawable.nps_button_active);
                Log.i(TAG, "onRightCursorChanged: " + index);
                //nps 滑动底部的tags跟着改变
                selectedTags.clear();
                // Every band is checked with inclusive bounds, and if bands overlap the last match
                // wins. For example, with bands 0–6 and 7–10, index 7 shows the second band's
                // tags. If no band matches, tagInfos and checkedStates keep their previous values.
                for (NpsEntity.SurveytypeTagEntity entity : surveyTags) {
                    int end = entity.getSurveyScoreEnd();
                    if (index >= entity.getSurveyScoreBegin() && index <= end) {
                        tagInfos = entity.getTagInfos();
                        if (tagInfos != null) {    //初始化数组
                            checkedStates = new boolean[tagInfos.size()];
                        }
                    }
                }
                // Rebinding resets every visible checkbox from the new checkedStates.
                adapter.notifyDataSetChanged();
            }
        };
    }

    //从参数中读取问卷数据
    private void readArguments() {
        // With no arguments or no entity, content and surveyTags stay null and surveyTypeId stays
        // 0.
        Bundle args = getArguments();
        if (args != null) {
            NpsEntity entity = (NpsEntity) args.getSerializable("NPS_DIALOG");
            if (entity != null) {
                content = entity.getContent();
                surveyTags = entity.getSurveytypeTag();
                surveyTypeId = entity.getSurveytypeid();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for colours, layout inflation, toasts and statistics, so all of those rely on the
        // dialog having been attached.
        this.activity = activity;
    }

    @OnClick({R.id.btn, R.id.close, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close: {
                // Statistics use the stored activity, so they still work after dismiss on the next
                // line.
                StatService.trackCustomEvent(activity, "v2.6.1NPSclosewindow");
                dismiss();
                UserActionStatisticUtil.recordAction(activity, "close_popupwindow", "homepage", this.surveyTypeId);
                break;
            }
            case R.id.btn: {
                // The click is recorded even when nothing is sent. Sending needs a score to have
                // been picked and an opinion that passes the emoji check.
                UserActionStatisticUtil.recordAction(activity, "click_popupwindow", "homepage", this.surveyTypeId);
                if (!noScoreYet) {
                    if (validateOpinion()) {
                        submitSurvey();
                    }
                }
                break;
            }
            case R.id.sure: {
                dismiss();
                break;
            }
        }
    }

    private boolean validateOpinion() {
        boolean validation = true;
        String opinion = edit.getText().toString();
        // find() rejects the text if any single character anywhere in it matches.
        if (emojiPattern.matcher(opinion).find()) {
            validation = false;
            showEmojiWarning();
        }
        return validation;
    }

    public void showEmojiWarning() {
        // Posted to the UI thread, so the toast shows no matter which thread calls this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("暂不支持发送emoji表情哦");
            }
        });
    }

    private void submitSurvey() {
        // Builds opinion as "name;name;...;text" and tagIds as "id,id,...". SparseArray keeps its
        // keys in ascending order, so both follow tag id order.
        String customSuggestion = edit.getText().toString().trim();
        StringBuilder opinion = new StringBuilder();
        StringBuilder tagIds = new StringBuilder();
        int key;
        // Example: selections {12:"A", 5:"B"} with text "ok" give opinion "B;A;ok" and tagIds
        // "5,12". With no tags ticked, opinion is just the text and tagIds is empty.
        for (int i = 0; i < selectedTags.size(); i++) {
            key = selectedTags.keyAt(i);
            opinion.append(selectedTags.get(key)).append(";");
            tagIds.append(key);
            // No comma is added after the last id.
            if (i != selectedTags.size() - 1) {
                tagIds.append(",");
            }
        }
        opinion.append(customSuggestion);
        postSurvey(opinion.toString(), tagIds.toString());
    }

    private void postSurvey(String opinion, String tagIds) {
        // score is the last right-cursor index, and opinion and tagIds come from submitSurvey.
        ZenvetiaOkHttp.post().url("mobile_uc/my_lesson/processSatisfactionSurvey.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("channelCode", "APP_ANDROID")
                .putParams("score", score)
                .putParams("opinion", opinion)
                .putParams("tagIds", tagIds)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        parseJsonObject(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error closes the dialog, so the survey cannot be retried from
                        // it.
                        ToastUtil.showShort("网络出现问题");
                        NPSDialog.this.dismiss();
                    }

                    public void parseJsonObject(JSONObject result, int id) {
                        Log.i("devuser", "NET_PROCESS_SATISFACTION_SURVEY: " + result);
                        try {
                            // Only rs == 1 shows the completed layout. Any other value, or a
                            // missing key, leaves the confirm layout in place.
                            if (result.getInt("rs") == 1) {
                                layoutCompleted.setVisibility(View.VISIBLE);
                                layoutConfirm.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //间距的definition
    private class NPSItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // In the two-column grid, even positions are the left column, so only they get an 8dp
            // right gap. Every item gets an 8dp bottom gap.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {    //偶数
                outRect.right = (int) Utils.dip2px(activity, 8.0F);
            }
            outRect.bottom = (int) Utils.dip2px(activity, 8.0F);
        }
    }

    //recycleView 数据来源   NPS弹出后底部tags的Adapter
    class NPSAdapter extends RecyclerView.Adapter<NPSAdapter.ViewHolder> {

        @Override
        public NPSAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nps_tag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NPSAdapter.ViewHolder holder, int position) {
            // tagInfos cannot be null here, because getItemCount returns 0 in that case and no
            // item is bound.
            NpsEntity.SurveytypeTagEntity.TagInfosEntity entity = tagInfos.get(position);
            if (entity != null) {
                int checkBoxId = entity.getId();
                String checkBoxText = entity.getTagName();
                // The tag id is stored on the checkbox so the change listener can use it as the
                // selectedTags key.
                holder.checkBox.setTag(checkBoxId);
                holder.checkBox.setText(checkBoxText);
                if (position >= 0 && position <= checkedStates.length - 1) {
                    // setChecked calls the holder's change listener when the state flips, so
                    // binding also updates selectedTags and the text colour.
                    holder.checkBox.setChecked(checkedStates[position]);
                }
            }
        }

        @Override
        public int getItemCount() {
            return tagInfos == null ? 0 : tagInfos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
                // Set once per holder. It reads the position, text and tag when the event fires,
                // so it stays correct after the holder is rebound.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String value = checkBox.getText().toString();
                        // getAdapterPosition returns -1 while the holder has no position, and the
                        // range check below rejects it.
                        int position = getAdapterPosition();
                        if (position >= 0 && position <= checkedStates.length - 1) {
                            checkedStates[position] = isChecked;
                            int key = (Integer) checkBox.getTag();
                            if (isChecked) {
                                checkBox.setTextColor(ContextCompat.getColor(activity, R.color.nps_highlight));
                                // Checking stores the tag name under its id; unchecking removes
                                // it, so submitSurvey sees only boxes that are ticked now.
                                selectedTags.put(key, value);
                            } else {
                                checkBox.setTextColor(ContextCompat.getColor(activity, R.color.nps_tag_text));
                                selectedTags.remove(key);
                            }
                        }
                    }
                });
            }
        }

    }
}
