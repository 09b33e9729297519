/*
 * Builds a sectioned four-column grid from a cached AppListResult, then refreshes it from the
 * server. onCreate reads the cache with readLocal, draws it with showApps and posts fetchApps,
 * whose answer replaces apps and the cache. The field apps is the state every method shares.
 * showApps turns it into sections and sets each app's marker type, which edit reads. In edit mode
 * a tap runs edit, which changes the my-apps list in place and redraws; outside edit mode a tap
 * runs openApp. Leaving edit mode by the button or by back runs saveMyApps.
 */
package com.zenvetia.staffapp.main.store;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.MapResult;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.router.appstore.MineAppService;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.store.adapter.AppStoreAdapter;
import com.zenvetia.staffapp.main.store.entity.AppEntity;
import com.zenvetia.staffapp.main.store.entity.AppListResult;
import com.zenvetia.staffapp.main.store.entity.AppSection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部应用: the user's apps and the office and social apps, by section. In edit mode a tap
 * removes one of my apps (delete marker) or adds an app to them (add marker); leaving edit mode
 * stores the new list under MY_APPS and hands it to the home grid's service, which uploads it.
 */
@Route(path = "/main/AppStoreActivity")
public class AppStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gson needs a TypeToken to keep the element type of List<AppEntity>; with a plain List.class
     * it would build a list of maps instead of AppEntity objects.
     */
    private static final Type APP_LIST_TYPE = new TypeToken<List<AppEntity>>() {
    }.getType();

    private AppStoreAdapter adapter;
    private TextView tvEdit;
    /**
     * True while in edit mode; the item click listener reads it to choose between edit and
     * openApp, and onClick and onBackPressed read it to decide whether to save.
     */
    private boolean editable;
    /**
     * The lists on screen. After the first showApps its my-apps list is non-null, and edit and
     * saveMyApps rely on that.
     */
    private AppListResult apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_store);
        super.onCreate(savedInstanceState);
        tvEdit = (TextView) findViewById(R.id.tv_app_store_edit);
        tvEdit.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.app_store_recycler);
        // Four columns per row; the span lookup below gives a header the full row, so each section
        // starts on a new row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        adapter = new AppStoreAdapter(R.layout.item_app_content, R.layout.item_app_store_head, new ArrayList<AppSection>());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                AppSection section = adapter.getItem(position);
                // A null item, as for a position outside the data, takes one column like an app.
                return section != null && section.isHeader ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                AppSection section = adapter.getItem(position);
                // Header rows carry no app, so taps on them are ignored.
                if (section == null || section.isHeader) {
                    return;
                }
                if (editable) {
                    edit(section.t);
                } else {
                    openApp(section.t);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The cache is shown at once; fetchApps replaces it when the server answers.
        apps = readLocal();
        showApps();
        fetchApps();
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_home_common;
    }

    @Override
    protected void setupActionBarListener() {
        if (customActionBar == null) return;
        View back = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setToolBarTitle(getString(R.string.app_store_title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_app_store_edit) {
            // The save runs before the flag flips, so it happens only when the button leaves edit
            // mode; entering edit mode saves nothing.
            if (editable) {
                saveMyApps();
            }
            editable = !editable;
            tvEdit.setText(editable ? R.string.app_store_done : R.string.app_store_edit);
            // The adapter gets the new mode and a full refresh so that every item redraws its
            // marker.
            adapter.setEditable(editable);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from edit mode saves like the done button, so edits made before pressing back are
        // kept.
        if (editable) {
            saveMyApps();
        }
        super.onBackPressed();
    }

    /**
     * The cached lists: ALL_APPS as last fetched, with MY_APPS (which edits change) as my apps.
     */
    private AppListResult readLocal() {
        PreferenceUtil prefUtil = PreferenceUtil.getInstance(getApplicationContext());
        AppListResult result = null;
        try {
            // A missing or malformed entry leaves result null or throws; the exception is
            // swallowed and the check below falls back to an empty AppListResult.
            result = new Gson().fromJson(prefUtil.getString("ALL_APPS", ""), AppListResult.class);
        } catch (Exception ignore) {
        }
        if (result == null) {
            result = new AppListResult();
        }
        try {
            // MY_APPS replaces the my-apps list read from ALL_APPS, because edits are saved only
            // to MY_APPS. If MY_APPS is absent or unreadable, the list from ALL_APPS stays.
            List<AppEntity> myApps = new Gson().fromJson(prefUtil.getString("MY_APPS", ""), APP_LIST_TYPE);
            if (myApps != null) {
                result.setMyApp(myApps);
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    private void fetchApps() {
        // tag(this) lets onDestroy cancel this call; the connect timeout is 10 seconds.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + "appmarket/getMyApp.do")
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .putParams("versionCode", AppInstance.VERSION_CODE)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<MapResult>() {
                    @Override
                    public void onSuccess(MapResult result) {
                        // An empty answer leaves the cached lists on screen.
                        if (result == null || result.getResultMessage() == null) {
                            return;
                        }
                        // Each value is itself a JSON array string, which parse turns into a list.
                        Map<String, String> lists = result.getResultMessage();
                        AppListResult fetched = new AppListResult();
                        try {
                            fetched.setMyApp(parse(lists.get("myApp")));
                            fetched.setOffice(parse(lists.get("office")));
                            fetched.setSocial(parse(lists.get("social")));
                        } catch (Exception e) {
                            // If any of the three lists fails to parse, the whole answer is
                            // dropped, and the cache and the screen keep the older lists.
                            return;
                        }
                        PreferenceUtil prefUtil = PreferenceUtil.getInstance(getApplicationContext());
                        // An edit not yet uploaded keeps the local list of my apps.
                        if (prefUtil.getBoolean("UPDATE_MY_APP", false) && apps.getMyApp() != null) {
                            fetched.setMyApp(apps.getMyApp());
                        } else if (lists.get("myApp") != null) {
                            // Otherwise the server's my-apps string becomes MY_APPS, so the next
                            // readLocal uses it too.
                            prefUtil.saveString("MY_APPS", lists.get("myApp"));
                        }
                        // ALL_APPS gets all three lists, including the local my-apps list when it
                        // was kept above.
                        prefUtil.saveString("ALL_APPS", new Gson().toJson(fetched));
                        apps = fetched;
                        showApps();
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        // On failure only a toast is shown; the cached lists stay on screen.
                        ToastUtil.showShort(error);
                    }
                });
    }

    /**
     * Returns a non-null list for empty input or a JSON null; malformed JSON throws, and fetchApps
     * catches that.
     */
    private static List<AppEntity> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<AppEntity> list = new Gson().fromJson(json, APP_LIST_TYPE);
        return list == null ? new ArrayList<AppEntity>() : list;
    }

    /**
     * Marks each app for edit mode (my apps: removable; others: addable unless already mine) and
     * fills the sections.
     */
    private void showApps() {
        List<AppEntity> myApps = apps.getMyApp() == null ? new ArrayList<AppEntity>() : apps.getMyApp();
        // The list is stored back so that edit can change it in place.
        apps.setMyApp(myApps);
        List<AppSection> sections = new ArrayList<>();
        sections.add(new AppSection(true, getString(R.string.app_store_my_apps)));
        for (AppEntity app : myApps) {
            // My apps other than type 1 get type 2, the delete marker. Type-1 apps keep their
            // type, and edit ignores them, so they cannot be removed here.
            if (app.getAppManagerType() != AppEntity.MANAGER_TYPE_1) {
                app.setAppManagerType(AppEntity.MANAGER_TYPE_2);
            }
            sections.add(new AppSection(app));
        }
        // Office, then social follow, each under its own header; addSection skips a null or empty
        // list together with its header.
        addSection(sections, getString(R.string.app_store_office), apps.getOffice(), myApps);
        addSection(sections, getString(R.string.app_store_social), apps.getSocial(), myApps);
        adapter.setNewData(sections);
    }

    private void addSection(List<AppSection> sections, String title, List<AppEntity> list, List<AppEntity> myApps) {
        if (list == null || list.isEmpty()) {
            return;
        }
        sections.add(new AppSection(true, title));
        for (AppEntity app : list) {
            // Example: if my apps hold ids 5 and 9, an office app with id 9 gets type 4, which
            // edit ignores, and one with id 7 gets type 3, the add marker.
            app.setAppManagerType(indexOf(myApps, app.getAppId()) >= 0
                    ? AppEntity.MANAGER_TYPE_4 : AppEntity.MANAGER_TYPE_3);
            sections.add(new AppSection(app));
        }
    }

    /**
     * Linear search by appId that returns -1 when nothing matches. Ids are compared rather than
     * objects because my apps hold separate copies of the office and social entries.
     */
    private static int indexOf(List<AppEntity> list, int appId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAppId() == appId) {
                return i;
            }
        }
        return -1;
    }

    private void edit(AppEntity app) {
        List<AppEntity> myApps = apps.getMyApp();
        int index = indexOf(myApps, app.getAppId());
        // A type-2 app still in the list is removed, and a type-3 app not yet in it is appended;
        // every other case returns without redrawing.
        if (app.getAppManagerType() == AppEntity.MANAGER_TYPE_2 && index >= 0) {
            myApps.remove(index);
        } else if (app.getAppManagerType() == AppEntity.MANAGER_TYPE_3 && index < 0) {
            // Adds a copy made by a Gson round trip. showApps then marks the copy type 2 and the
            // section entry type 4; one shared object would end up with only the last type set.
            myApps.add(new Gson().fromJson(new Gson().toJson(app), AppEntity.class));
        } else {
            return;
        }
        // Redrawing recomputes every marker. For example, after app 7 is added, its office entry
        // turns from type 3 to type 4 and its copy in my apps shows type 2.
        showApps();
    }

    /**
     * Keeps the edited list as MY_APPS, flags it for upload and lets the home grid's service
     * show and upload it.
     */
    private void saveMyApps() {
        PreferenceUtil prefUtil = PreferenceUtil.getInstance(getApplicationContext());
        prefUtil.saveString("MY_APPS", new Gson().toJson(apps.getMyApp()));
        // While this flag is set, fetchApps keeps the local my-apps list instead of the server's.
        prefUtil.saveBoolean("UPDATE_MY_APP", true);
        // The route resolves to an object, and submitMyApp runs only if it is a MineAppService;
        // otherwise the list just stays saved and flagged.
        Object service = ARouter.getInstance().build("/main/HomePageMineAppRecyclerView").navigation();
        if (service instanceof MineAppService) {
            ((MineAppService) service).submitMyApp(getApplicationContext());
        }
    }

    private void openApp(AppEntity app) {
        // Without permission nothing is opened.
        if (!app.checkHasPermission(this)) {
            return;
        }
        if (TextUtils.isEmpty(app.getAppPathAndroid())) {
            ToastUtil.showShort(R.string.app_store_no_path);
            return;
        }
        // A type-1 path is navigated as a route only when it starts with "/"; a type-1 path
        // without the slash falls to the last branch and shows the no-path toast.
        if (app.getAppPathType() == AppEntity.PATH_TYPE_1 && app.getAppPathAndroid().startsWith("/")) {
            ARouter.getInstance().build(app.getAppPathAndroid()).navigation(this);
        } else if (app.getAppPathType() == AppEntity.PATH_TYPE_2) {
            // Web apps pass the same face check as on the home grid.
            FaceDetectPreCheckerKt.check((entity, isFacePass) -> {
                // Opens the web page with the app's URL, action key and name; onlyTakePhoto
                // carries the check's isFacePass result.
                ARouter.getInstance().build("/core/ZenvetiaWebActivity")
                        .withString("url", entity.getAppPathAndroid())
                        .withBoolean("dontAppend", true)
                        .withString("actionKey", entity.getActionKey())
                        .withString("title", entity.getAppName())
                        .withBoolean("onlyTakePhoto", isFacePass)
                        .navigation();
                return null;
            }, app);
        } else {
            ToastUtil.showShort(R.string.app_store_no_path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, which includes the call made by fetchApps.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
