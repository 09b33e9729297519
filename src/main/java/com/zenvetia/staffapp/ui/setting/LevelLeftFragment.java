/*
 * Lists the score grades, one row per grade showing its code, required experience and level label.
 * The fragment binds its RecyclerView in onCreateView, and onViewCreated then fetches the grade
 * list with a GET. The JSONArray callback parses the response into gradeList and only then creates
 * and attaches the adapter, so the list stays empty until a response arrives. The host activity,
 * kept in onAttach, supplies the context for the layout manager, the row inflater and the row
 * colours.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.os.Bundle;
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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ScoreGradeListEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelLeftFragment extends Fragment{
    /**
     * Only set when the attaching context is a ZenvetiaLevelAndCoinActivity; otherwise it stays
     * null.
     */
    private ZenvetiaLevelAndCoinActivity activity;
    /**
     * Shared with the inner Adapter, which reads it directly for count and rows; parseGradeList
     * refills it in place rather than reassigning it.
     */
    private List<ScoreGradeListEntity> gradeList;
    @BindView(R.id.recycler)
    RecyclerView list;

    public LevelLeftFragment(){
        gradeList = new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then fills list from this view, so list is set
        // before onViewCreated runs.
        View v = inflater.inflate(R.layout.fragment_level_left, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh request is sent each time the view is created.
        loadData();
    }

    private void loadData(){
        requestGradeList();
    }

    private void requestGradeList(){
        ZenvetiaOkHttp.get()
                .url("mobile_um/score_system/getScoreGradeList")
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONArray) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; no adapter is attached in that case, so a
                        // first failed load leaves the RecyclerView showing nothing.
                        Log.i("TAG","onError");
                    }

                    public void handleResponse(JSONArray response, int id) {
                        Log.i("TAG","onCallBack: "+response.toString());
                        parseGradeList(response);
                    }
                });
    }

    /**
     * Clears gradeList, then adds one entity per array element; an element missing gradeCode,
     * experience or iconUrl throws JSONException and is skipped, so the list can end up shorter
     * than the array.
     */
    private void parseGradeList(JSONArray response) {
        gradeList.clear();
        for(int i=0;i<response.length();i++){
            try {
                ScoreGradeListEntity grade = new ScoreGradeListEntity();
                JSONObject o = response.getJSONObject(i);
                int gradeCode = o.getInt("gradeCode");
                // experience is read as an int and widened to float, so a JSON value such as 12.5
                // is stored as 12.0.
                float experience = o.getInt("experience");
                String iconUrl = o.getString("iconUrl");
                Log.i("TAG", "processResponse: " + gradeCode + experience + iconUrl);
                grade.setGradeCode(gradeCode);
                grade.setExperience(experience);
                grade.setIconUrl(iconUrl);
                gradeList.add(grade);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (ScoreGradeListEntity grade : gradeList){
            Log.i("TAG", "processResponse: " + grade.toString());
        }
        // A new adapter and layout manager are created on every parse rather than an existing
        // adapter being notified.
        setupRecycler();
    }

    private void setupRecycler(){
        Adapter adapter = new Adapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ZenvetiaLevelAndCoinActivity){
            this.activity = (ZenvetiaLevelAndCoinActivity) context;
        }
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.level_left_list_item_layout, parent, false);
            Adapter.ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            // Odd positions get dark red and even positions light red, alternating from the top
            // row.
            if(position % 2 == 1){
                holder.itemView.setBackgroundResource(R.color.dark_red);
            }else{
                holder.itemView.setBackgroundResource(R.color.light_red);
            }
            ScoreGradeListEntity temp = gradeList.get(position);
            holder.leftText.setText(""+temp.getGradeCode());
            // The float becomes a string such as 1500.0 before it is passed to Utils.formatNumber.
            String exp = ""+ temp.getExperience();
            holder.midText.setText(Utils.formatNumber(exp));
            holder.rightText.setText(getString(R.string.level_label, ""+temp.getGradeCode()));
            // The tier goes by row position, not by gradeCode: rows 0 to 5 are blue, 6 to 10
            // yellow, and 11 and up red, so the grade order in the response decides each row's
            // colour.
            if(position <= 5){
                holder.rightText.setBackgroundResource(R.drawable.shape_level_badge_blue);
                holder.midText.setTextColor(ContextCompat.c(activity, R.color.color_level_blue));
            }else if(position > 5 && position <= 10){
                holder.rightText.setBackgroundResource(R.drawable.shape_level_badge_yellow);
                holder.midText.setTextColor(ContextCompat.c(activity, R.color.color_level_yellow));
            }else if (position > 10){
                holder.rightText.setBackgroundResource(R.drawable.shape_level_badge_red);
                holder.midText.setTextColor(ContextCompat.c(activity, R.color.color_level_red));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return gradeList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.left_text)
            TextView leftText;
            @BindView(R.id.mid_text)
            TextView midText;
            @BindView(R.id.right_text)
            TextView rightText;

            public ViewHolder(View view){
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
