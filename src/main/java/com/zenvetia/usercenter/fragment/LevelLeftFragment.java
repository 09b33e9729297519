/*
 * Shows the grade ladder as a list. After the view is created it fetches the grade list over HTTP
 * and parses each element into an entity in the shared data list. It then attaches a new vertical
 * adapter that reads data by position. Rows alternate background colours and get a badge and
 * experience colour by position band.
 */
package com.zenvetia.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.ScoreGradeListEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.ZenvetiaLevelAndCoinActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelLeftFragment extends Fragment {
    @BindView(R.id.rankLeftList)
    RecyclerView list;
    private ZenvetiaLevelAndCoinActivity act;
    /**
     * Shared with Adapter, which reads it by position. processResponse clears and refills it
     * before attaching a new adapter.
     */
    private List<ScoreGradeListEntity> data = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_left_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only after onCreateView has bound list, so the response can set the
        // list's adapter.
        initData();
    }

    private void initData() {
        getScoreGradeList();
    }

    private void getScoreGradeList() {
        ZenvetiaOkHttp.get()
                .url("mobile_um/score_system/getScoreGradeList")
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error only a log line is written; no adapter is set and the list stays empty.
                Log.i("TAG", "onError");
            }

            @Override
            public void onResponse(JSONArray response, int id) {
                Log.i("TAG", "onCallBack: " + response.toString());
                processResponse(response);
            }
        });
    }

    private void processResponse(JSONArray jsonArray) {
        // Clearing first keeps a repeated response from appending duplicates.
        data.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try covers one element at a time, so a malformed item is skipped and the rest
            // still load.
            try {
                ScoreGradeListEntity entity = new ScoreGradeListEntity();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int gradeCode = jsonObject.getInt("gradeCode");
                // experience is read as an int and widened to float; for example, 1200 becomes
                // 1200.0.
                float experience = jsonObject.getInt("experience");
                String iconUrl = jsonObject.getString("iconUrl");
                Log.i("TAG", "processResponse: " + gradeCode + experience + iconUrl);
                entity.setGradeCode(gradeCode);
                entity.setExperience(experience);
                entity.setIconUrl(iconUrl);
                data.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (ScoreGradeListEntity scoreGradeListEntity : data) {
            Log.i("TAG", "processResponse: " + scoreGradeListEntity.toString());
        }
        // Each response sets a new Adapter and layout manager.
        initViews();
    }


    private void initViews() {
        Adapter adapter = new Adapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // act stays null if the host is some other activity type; the adapter uses act to inflate
        // rows and look up colours.
        if (context instanceof ZenvetiaLevelAndCoinActivity) {
            act = (ZenvetiaLevelAndCoinActivity) context;
        }
    }


    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(act).inflate(R.layout.rank_left_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Odd positions get the header colour and even ones white, which gives striped rows.
            if (position % 2 == 1) {
                holder.itemView.setBackgroundResource(R.color.color_type_level_header);
            } else {
                holder.itemView.setBackgroundResource(R.color.color_white);
            }
            ScoreGradeListEntity entity = data.get(position);
            holder.leftText.setText("" + entity.getGradeCode());
            // Concatenating the float gives text such as "1200.0" for 1200.0f, which is then
            // passed to float2String.
            String experience = "" + entity.getExperience();
            holder.midText.setText(Utils.float2String(experience));
            holder.rightText.setText(getString(R.string.mine_grade_code, "" + entity.getGradeCode()));
            // Bands by position: 0–5 (six rows) get the primary badge, 6–10 the middle badge and
            // 11 and up the senior badge, each with its own experience colour.
            if (position <= 5) {
                holder.rightText.setBackgroundResource(R.drawable.primary_badge);
                holder.midText.setTextColor(ContextCompat.getColor(act, R.color.level_01));
            } else if (position > 5 && position <= 10) {
                holder.rightText.setBackgroundResource(R.drawable.middle_badge);
                holder.midText.setTextColor(ContextCompat.getColor(act, R.color.course_recommendlist_item_yellow));
            } else if (position > 10) {
                holder.rightText.setBackgroundResource(R.drawable.senior_badge);
                holder.midText.setTextColor(ContextCompat.getColor(act, R.color.sign_in_button_color_checked));
            }
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_left)
            TextView leftText;
            @BindView(R.id.text_mid)
            TextView midText;
            @BindView(R.id.text_right)
            TextView rightText;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
