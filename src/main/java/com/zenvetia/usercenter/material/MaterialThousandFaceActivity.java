/*
 * Lets the user pick which thousand-face material set to view: a fixed "无归属" button, a fixed
 * "公用素材" button, a grid of corps names and a grid of college names, with both grids loaded from
 * the server. Any pick writes the name and its type (JUNTUAN or XUEYUAN) to the static
 * MaterialConst fields and to AccountUtils storage, clears the watched advisor link, and routes
 * back to HomeActivity. While binding rows, the grid adapters compare each row with the stored
 * type and name to re-check the earlier choice, so a saved corps shows in the first grid and a
 * saved college in the second. Both requests carry this Activity as their tag and are cancelled in
 * onDestroy, and the response and progress callbacks check isActivityAlive before touching views.
 */
package com.zenvetia.usercenter.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.greendao.entity.CorpEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.usercenter.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialThousandFaceActivity extends SwipeBackActivity {

    private Button button01;
    private Button button02;

    private GridView gridView01;
    private GridView gridView02;
    /**
     * The adapters hold these same list instances, so the network callbacks clear and refill them
     * in place and then notify the adapters instead of creating new lists.
     */
    private final List<String> mListCategory01 = new ArrayList<String>();
    private final List<String> mListCategory02 = new ArrayList<String>();
    private MaterialthousandFaceGridViewAdapter01 mAdapter01;
    private MaterialthousandFaceGridViewAdapter02 mAdapter02;

    private ProgressBar progress01;
    private ProgressBar progress02;

    /**
     * Row index of the saved college in gridView02, recorded by adapter 02 during binding; it
     * stays -1 until a row matches, and the corps response applies it again to gridView02.
     */
    private int position02 = -1;
    private String mSeletedName = "";
    private String getmSeletedCatgory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_material_thousand_face);
        super.onCreate(savedInstanceState);
        setActionBar();

        initView();

        setListerner();

        getDateFromServer();

    }

    private void initView() {

        button01 = (Button) findViewById(R.id.material_thousand_face_noownership);
        button02 = (Button) findViewById(R.id.material_thousand_face_public);

        // Pressed state comes from the static MaterialConst.mSeletedName, not from the
        // AccountUtils name that the grid adapters read.
        if ("无归属".equals(MaterialConst.mSeletedName)) {
            button01.setPressed(true);
        }

        if ("公用素材".equals(MaterialConst.mSeletedName)) {
            button02.setPressed(true);
        }

        progress01 = (ProgressBar) findViewById(R.id.material_thousand_face_progress01);
        progress02 = (ProgressBar) findViewById(R.id.material_thousand_face_progress02);

        gridView01 = (GridView) findViewById(R.id.material_thousand_face_gridview01);
        gridView02 = (GridView) findViewById(R.id.material_thousand_face_gridview02);
        mAdapter01 = new MaterialthousandFaceGridViewAdapter01(getApplicationContext(), mListCategory01);
        mAdapter02 = new MaterialthousandFaceGridViewAdapter02(getApplicationContext(), mListCategory02);
        gridView01.setAdapter(mAdapter01);
        gridView02.setAdapter(mAdapter02);
        // Single-choice mode keeps at most one checked row per grid; setItemChecked(-1, true)
        // elsewhere replaces that check with a position no row has, so no row shows as checked.
        gridView01.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView02.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
    }

    private void setListerner() {
        // Only ACTION_UP acts on the choice, so it runs once per gesture. Returning true consumes
        // the touch, so no click follows.
        button01.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                button01.setSelected(true);
                // Clearing both grids leaves the tapped button as the only visible choice.
                gridView01.setItemChecked(Integer.valueOf(-1), true);
                gridView02.setItemChecked(Integer.valueOf(-1), true);
                /**
                 * 无归属
                 */
                MaterialConst.mSeletedName = "无归属";
                // Both fixed buttons store type JUNTUAN with their fixed name, so adapter 01 would
                // check any corps row with the same text; the corps response removes "无归属", so
                // that name never appears as a row.
                MaterialConst.mSeletedCatgory = MaterialConst.Type.JUNTUAN;
                // The choice is saved in two places: the static copy drives the button state
                // above, and the stored copy drives the grid checks and MaterialActivity's
                // subtitle.
                AccountUtils.saveMaterialName(MaterialThousandFaceActivity.this, MaterialConst.mSeletedName);
                AccountUtils.saveMaterialType(MaterialThousandFaceActivity.this, MaterialConst.Type.JUNTUAN.name());

                AccountUtils.removeWatchedAdvisor(MaterialThousandFaceActivity.this); //解除学管师的关联
                intentToHomeActivity();
                return true;
            }
        });
        /**
         * 公用素材
         */
        button02.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                button02.setSelected(true);
                gridView01.setItemChecked(Integer.valueOf(-1), true);
                gridView02.setItemChecked(Integer.valueOf(-1), true);
                MaterialConst.mSeletedName = "公用素材";
                MaterialConst.mSeletedCatgory = MaterialConst.Type.JUNTUAN;
                AccountUtils.saveMaterialName(MaterialThousandFaceActivity.this, MaterialConst.mSeletedName);
                AccountUtils.saveMaterialType(MaterialThousandFaceActivity.this, MaterialConst.Type.JUNTUAN.name());

                AccountUtils.removeWatchedAdvisor(MaterialThousandFaceActivity.this); //解除学管师的关联
                intentToHomeActivity();
                return true;
            }
        });

        gridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a corps clears the college grid; single-choice mode checks the tapped
                // row itself.
                gridView02.setItemChecked(Integer.valueOf(-1), true);
                MaterialConst.mSeletedName = mListCategory01.get(position);
                MaterialConst.mSeletedCatgory = MaterialConst.Type.JUNTUAN;
                AccountUtils.saveMaterialName(MaterialThousandFaceActivity.this, MaterialConst.mSeletedName);
                AccountUtils.saveMaterialType(MaterialThousandFaceActivity.this, MaterialConst.Type.JUNTUAN.name());
                AccountUtils.removeWatchedAdvisor(MaterialThousandFaceActivity.this); //解除学管师的关联
                intentToHomeActivity();
            }
        });

        gridView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridView01.setItemChecked(Integer.valueOf(-1), true);
                // position indexes mListCategory02, the same list instance the adapter displays,
                // so the name matches the tapped row.
                MaterialConst.mSeletedName = mListCategory02.get(position);
                // A college pick is the only path that stores type XUEYUAN, and that type is what
                // makes adapter 02 re-check its rows.
                MaterialConst.mSeletedCatgory = MaterialConst.Type.XUEYUAN;
                AccountUtils.saveMaterialName(MaterialThousandFaceActivity.this, MaterialConst.mSeletedName);
                AccountUtils.saveMaterialType(MaterialThousandFaceActivity.this, MaterialConst.Type.XUEYUAN.name());
                AccountUtils.removeWatchedAdvisor(MaterialThousandFaceActivity.this); //解除学管师的关联
                intentToHomeActivity();
            }
        });
    }

    /**
     * Routes to /main/HomeActivity through ARouter; with CLEAR_TOP, if HomeActivity is already in
     * the task, the activities stacked above it, such as this screen, are finished.
     */
    private void intentToHomeActivity() {
        /**
         * toMainActivity至首页
         */
        ARouter.getInstance().build("/main/HomeActivity").
                withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    private void getDateFromServer() {
        // The corps request returns a JSON object whose resultList array is parsed by Gson into
        // CorpEntity items.
        ZenvetiaOkHttp.post()
                .url(NetEnv.getStudentComunityDomain() + NetConstant.NET_GET_CORPS)
                .tag(this)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("isPage", 0)
                .putParams("channelCode", "CS_APP_ANDROID")
                .unsafe()
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        List<CorpEntity> list = null;
                        // A null or empty response returns early and leaves the previous grid
                        // contents in place.
                        if (response == null || response.length() == 0) return;

                        try {
                            // A missing resultList throws JSONException, which leaves list null,
                            // so the null check below returns.
                            list = new Gson().fromJson(response.getJSONArray("resultList").toString(), new TypeToken<List<CorpEntity>>() {
                            }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (list == null) return;

                        // Only the first entry named "无归属" is removed, because the loop breaks
                        // after one removal, e.g. [A, 无归属, B] becomes [A, B]; button01 offers that
                        // choice instead.
                        for (int i = 0; i < list.size(); i++) {
                            if ("无归属".equals(list.get(i).getCorpsName())) {
                                list.remove(i);
                                break;
                            }
                        }

                        mListCategory01.clear();
                        for (CorpEntity entity : list) {
                            mListCategory01.add(entity.getCorpsName());
                        }
                        mAdapter01.notifyDataSetChanged();

                        // Applies again the college index that adapter 02 recorded, since the two
                        // responses can arrive in either order; while it is still -1, no college
                        // row shows as checked.
                        gridView02.setItemChecked(position02, true);
                    }

                    // Shows the corps progress bar while the request runs and hides it in onAfter.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (!isActivityAlive()) {
                            return;
                        }
                        progress01.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (!isActivityAlive()) {
                            return;
                        }
                        progress01.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });

        ZenvetiaOkHttp.post()
                .url(NetEnv.getStudentComunityDomain() + NetConstant.NET_GET_COLLEGES)
                .tag(this)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("isPage", 0)
                .putParams("channelCode", "CS_APP_ANDROID")
                .unsafe()
                .build()
                .execute(new JSONArrayCallback() {
                    // The colleges endpoint returns a bare JSON array of names, which Gson parses
                    // straight into strings.
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        List<String> list = null;
                        if (response == null || response.length() == 0) return;
                        list = new Gson().fromJson(response.toString(), new TypeToken<List<String>>() {
                        }.getType());

                        if (list == null) return;

                        mListCategory02.clear();
                        for (String name : list) {
                            mListCategory02.add(name);
                        }
                        mAdapter02.notifyDataSetChanged();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // Here the liveness check comes before super.onBefore, so the superclass
                        // hook is skipped once the Activity is gone, unlike in the corps callback
                        // where the super call comes first.
                        if (!isActivityAlive()) {
                            return;
                        }
                        super.onBefore(request, id);
                        progress02.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        super.onAfter(id);
                        progress02.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Binds college names and, while binding, keeps gridView02's check in line with the stored
     * choice, because the saved selection is known only by its name and must be matched against
     * row text.
     */
    private class MaterialthousandFaceGridViewAdapter02 extends BaseAdapter {

        private List<String> list;
        private LayoutInflater inflater;

        MaterialthousandFaceGridViewAdapter02(Context context, List<String> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and each call overwrites the text, so a reused view
            // never keeps an old name.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_material_thousand_face_gridview, parent, false);
            String name = (String) getItem(position);
            TextView tvCategory = (TextView) convertView.findViewById(R.id.item_material_thousand_face_gridview_tv);
            tvCategory.setText(name);

            // Checks change only when the stored type is XUEYUAN; getMaterialType must return a
            // non-null string, because equals is called on it.
            if (AccountUtils.getMaterialType(MaterialThousandFaceActivity.this).equals(MaterialConst.Type.XUEYUAN.toString())) {
                String getMaterialName = AccountUtils.getMaterialName(MaterialThousandFaceActivity.this);
                String getMaterailText = tvCategory.getText().toString();
                // A row whose text equals the saved name is checked, and its index is kept in
                // position02 for the corps response; if the checked position now holds a different
                // name, that check is cleared.
                if (AccountUtils.getMaterialName(MaterialThousandFaceActivity.this).equals(tvCategory.getText().toString())) {
                    position02 = position;
                    gridView02.setItemChecked(position, true);
                } else if (gridView02.getCheckedItemPosition() == position) {
                    gridView02.setItemChecked(Integer.valueOf(-1), true);
                }
            }
            return convertView;
        }
    }

    /**
     * Binds corps names the same way adapter 02 binds colleges, but keyed on type JUNTUAN and
     * without recording a position.
     */
    private class MaterialthousandFaceGridViewAdapter01 extends BaseAdapter {

        private List<String> list;
        private LayoutInflater inflater;

        MaterialthousandFaceGridViewAdapter01(Context context, List<String> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_material_thousand_face_gridview, parent, false);
            String name = (String) getItem(position);
            TextView tvCategory = (TextView) convertView.findViewById(R.id.item_material_thousand_face_gridview_tv);
            tvCategory.setText(name);
            if (AccountUtils.getMaterialType(MaterialThousandFaceActivity.this).equals(MaterialConst.Type.JUNTUAN.toString())) {
                if (AccountUtils.getMaterialName(MaterialThousandFaceActivity.this).equals(tvCategory.getText().toString())) {
                    gridView01.setItemChecked(position, true);
                } else if (gridView01.getCheckedItemPosition() == position) {
                    gridView01.setItemChecked(Integer.valueOf(-1), true);
                }
            }
            return convertView;
        }
    }

    /**
     * Sets this screen's header title and hides the right header image, using the same custom
     * action bar view as MaterialActivity.
     */
    private void setActionBar() {
        View view = getSupportActionBar().getCustomView();
        TextView title = (TextView) view.findViewById(R.id.actionbarTitle);
        title.setText("选择千人千面素材");
        View rightImage = view.findViewById(R.id.headerRightImage);
        rightImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests share this tag, so one call cancels both; any callback that still arrives
        // returns at its isActivityAlive check.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
