/*
 * Lets the user pick one corps or one college from two grids, saves that choice and returns to the
 * home screen. onCreate sets things up in order: views and adapters, then click listeners, then
 * two concurrent network loads that fill the name lists. Each adapter reads a list the activity
 * owns, so the loads clear and refill those lists and then notify the adapter. While drawing, an
 * adapter checks the item matching the saved type and name. A click clears the other grid, stores
 * the new choice in MaterialConst and AccountUtils, and opens HomeActivity.
 */
package com.zenvetia.staffapp.ui.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CorpEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.main.HomeActivity;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialThousandFaceActivity  extends BaseActivity{

    /**
     * These lists are shared with the adapters and are final and filled in place, since the
     * adapters keep these same references and would not see a replaced list.
     */
    private final List<String> juntuanNames = new ArrayList<>();
    private final List<String> xueyuanNames = new ArrayList<>();

    private MaterialThousondFaceGridViewAdapter01 juntuanAdapter;
    private MaterialThousondFaceGridViewAdapter02 xueyuanAdapter;
    private GridView juntuanGrid;
    private GridView xueyuanGrid;
    private ProgressBar juntuanProgress;
    private ProgressBar xueyuanProgress;

    /**
     * Holds the position of the saved college in xueyuanGrid, set by its adapter while drawing. It
     * stays -1 until that item has been drawn.
     */
    private int selectedXueyuanPos = -1;
    private String savedJuntuan = "";
    private String savedXueyuan = "";

    @Override
    protected void onCreate(Bundle paramBundle) {
        setContentView(R.layout.activity_material_thousand_face);
        super.onCreate(paramBundle);
        initActionBar();
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        juntuanProgress = (ProgressBar) findViewById(R.id.junquan_progressbar);
        xueyuanProgress = (ProgressBar) findViewById(R.id.xueyuan_progressbar);

        juntuanGrid = (GridView) findViewById(R.id.grid_view01);
        xueyuanGrid = (GridView) findViewById(R.id.grid_view02);

        // Both adapters inflate items with the application context and read the lists above, which
        // start empty, so the grids show nothing until loadData fills them.
        juntuanAdapter = new MaterialThousondFaceGridViewAdapter01(getApplicationContext(), juntuanNames);
        xueyuanAdapter = new MaterialThousondFaceGridViewAdapter02(getApplicationContext(), xueyuanNames);

        juntuanGrid.setAdapter(juntuanAdapter);
        xueyuanGrid.setAdapter(xueyuanAdapter);

        // Single-choice mode keeps one checked position per grid, which setItemChecked changes and
        // getCheckedItemPosition reads back in the adapters.
        juntuanGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        xueyuanGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

    }

    private void bindListeners() {
        juntuanGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checking position -1 in single-choice mode clears the college grid's check, so
                // only the tapped grid shows a selection.
                xueyuanGrid.setItemChecked(-1, true);

                // The click position indexes juntuanNames directly, which matches because the
                // adapter draws that list in order.
                MaterialConst.selectedName = juntuanNames.get(position);
                MaterialConst.selectedType = MaterialConst.Type.JUNTUAN;

                // The choice is written both to the in-memory MaterialConst fields and through
                // AccountUtils, which the adapters and MaterialActivity read back. The type is
                // stored as the enum name, such as "JUNTUAN".
                AccountUtils.setSelectedMaterialName(MaterialThousandFaceActivity.this, MaterialConst.selectedName);
                AccountUtils.setSelectedMaterialType(MaterialThousandFaceActivity.this, MaterialConst.Type.JUNTUAN.name());
                AccountUtils.markMaterialSelected(MaterialThousandFaceActivity.this);

                openHome();
            }
        });
        xueyuanGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works like the corps listener: it clears the corps grid's check and saves the
                // college with type XUEYUAN.
                juntuanGrid.setItemChecked(-1, true);

                MaterialConst.selectedName = xueyuanNames.get(position);
                MaterialConst.selectedType = MaterialConst.Type.XUEYUAN;

                AccountUtils.setSelectedMaterialName(MaterialThousandFaceActivity.this, MaterialConst.selectedName);
                AccountUtils.setSelectedMaterialType(MaterialThousandFaceActivity.this, MaterialConst.Type.XUEYUAN.name());
                AccountUtils.markMaterialSelected(MaterialThousandFaceActivity.this);

                openHome();
            }
        });

    }

    private void openHome() {
        Intent intent = new Intent(MaterialThousandFaceActivity.this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing HomeActivity in the
        // task, this one included, so the user lands back on the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Both requests are sent at once and may finish in either order. Each shows its own progress
     * bar in onBefore and hides it in onAfter, and both send the user id, isPage 0 and a fixed
     * channel code.
     */
    private void loadData() {
        // 获取军团数据源
        ZenvetiaOkHttp.request().url("http://social.example/community/optinfo/listAllCorps")
                .putParams("userId", (Object) AccountUtils.getUserId(this))
                .putParams("isPage", 0)
                .putParams("channelCode", (Object) "CS_APP_ANDROID")
                .tag(this)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleObjectResult((JSONObject) response, id);
                    }

                    public void handleObjectResult(JSONObject result,
                                                   int id) {
                        // The corps response is a JSON object whose resultList array Gson turns
                        // into CorpEntity items. A null or empty object changes nothing, and a
                        // missing resultList raises JSONException, which is printed and leaves the
                        // old names in place.
                        if (result != null && result.length() != 0) {
                            try {
                                // The anonymous TypeToken subclass keeps the List<CorpEntity>
                                // element type that erasure would otherwise lose, so Gson builds
                                // CorpEntity objects rather than maps.
                                List<CorpEntity> corpList = new Gson().fromJson(
                                        result.getJSONArray("resultList").toString(),
                                        new TypeToken<List<CorpEntity>>() {
                                        }.getType());
                                if (corpList != null) {
                                    // Only each entity's corps name is kept, and the list is
                                    // cleared first so a repeated load does not duplicate entries.
                                    juntuanNames.clear();
                                    for (CorpEntity entity : corpList) {
                                        juntuanNames.add(entity.getCorpsName());
                                    }
                                    juntuanAdapter.notifyDataSetChanged();
                                    // 监听到列表项加载完毕并且必须是学院选中状态才可以让选项有效
                                    xueyuanGrid.setItemChecked(selectedXueyuanPos, true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        juntuanProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        juntuanProgress.setVisibility(View.GONE);
                    }
                });

        // 获取学院数据源
        ZenvetiaOkHttp.request().url("http://social.example/community/teachermessage/listAllCollege")
                .putParams("userId", (Object) AccountUtils.getUserId(this))
                .putParams("isPage", 0)
                .putParams("channelCode", (Object) "CS_APP_ANDROID")
                .tag(this)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleArrayResult((JSONArray) response, id);
                    }

                    public void handleArrayResult(JSONArray result,
                                                  int id) {

                        // The college response is a plain JSON array of names, such as ["A","B"],
                        // that Gson parses into strings. An empty or null array leaves the current
                        // names.
                        if (result != null && result.length() != 0) {
                           List<String> collegeList = new Gson().fromJson(
                                    result.toString(), new TypeToken<List<String>>() {
                                    }.getType());
                            if (collegeList != null) {
                                xueyuanNames.clear();
                                for (String out : collegeList) {
                                    xueyuanNames.add(out);
                                }
                                xueyuanAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        xueyuanProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        xueyuanProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sets the title and hides the menu button, so the action bar's custom view must contain both
     * ids.
     */
    private void initActionBar() {
        // 自定义标题栏,设置标题和按钮
        View titleView = getSupportActionBar().getCustomView();
        TextView titleTextView = (TextView) titleView
                .findViewById(R.id.actionbar_title);
        titleTextView.setText("选择千人千面素材");

        View menuButton = (View) titleView.findViewById(R.id.actionbar_menu);
        // 隐藏菜单按钮
        menuButton.setVisibility(View.GONE);
    }

    // 选择学院列表的gridviewAdaper
    private class MaterialThousondFaceGridViewAdapter02 extends BaseAdapter {
        /**
         * items is the activity's xueyuanNames list itself, so changes made there show after
         * notifyDataSetChanged.
         */
        private List<String> items;
        private LayoutInflater inflater;

        MaterialThousondFaceGridViewAdapter02(Context ct, List<String> list) {
            this.items = list;
            this.inflater = LayoutInflater.from(ct);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, and the click listeners also work from the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the grid passes one back, and a new item is inflated only
            // when it is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            }

            String item = (String) this.getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.gridview_cont_txt);
            tv.setText(item);

            // 设置默认位置（设置先前已经添加过即选中的条目）
            if (AccountUtils.getSelectedMaterialType(MaterialThousandFaceActivity.this).equals(MaterialConst.Type.XUEYUAN.toString())) {
                AccountUtils.getSelectedMaterialName(MaterialThousandFaceActivity.this);
                tv.getText().toString();
                // For example, with saved college "B" and names ["A","B","C"], drawing position 1
                // matches, records 1 in selectedXueyuanPos and checks it. Drawing 0 or 2 leaves
                // the grid alone unless that position is the checked one, which is then cleared.
                if (AccountUtils.getSelectedMaterialName(MaterialThousandFaceActivity.this).equals(tv.getText().toString())) {
                    selectedXueyuanPos = position;
                    xueyuanGrid.setItemChecked(position, true);
                }else if (xueyuanGrid.getCheckedItemPosition() == position) {
                    // 默认不选中
                    xueyuanGrid.setItemChecked(-1, true);
                }
            }

            return convertView;
        }

    }


    // 选择军团列表的gridviewAdapter
    private class MaterialThousondFaceGridViewAdapter01 extends BaseAdapter {

        /**
         * items is the activity's juntuanNames list itself, refreshed in place by loadData.
         */
        private List<String> items;
        private LayoutInflater inflater;

        MaterialThousondFaceGridViewAdapter01(Context ct, List<String> list) {
            this.items = list;
            this.inflater = LayoutInflater.from(ct);
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Draws items the same way as the college adapter, but for the corps grid and type
         * JUNTUAN, and without recording the matched position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            }

            String item = (String) getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.gridview_cont_txt);
            tv.setText(item);

            // 设置默认位置（设置先前已经添加过即选中的条目）
            if (AccountUtils.getSelectedMaterialType(MaterialThousandFaceActivity.this).equals(MaterialConst.Type.JUNTUAN.toString())) {
                // A match checks this corps, and a non-matching item that the grid currently holds
                // as checked is unchecked, so among drawn items only the saved name stays checked.
                if (AccountUtils.getSelectedMaterialName(MaterialThousandFaceActivity.this).equals(tv.getText().toString())) {
                    juntuanGrid.setItemChecked(position, true);
                }else if (juntuanGrid.getCheckedItemPosition() == position) {
                    // 默认不选中
                    juntuanGrid.setItemChecked(-1, true);
                }
            }

            return convertView;
        }

    }
}
