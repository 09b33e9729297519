/*
 * Shows the schools on an AMap map as one of three marker layers: district totals, province totals
 * or single schools, chosen from the integer part of the camera zoom. It also shows a bottom sheet
 * listing schools with videos. The presenter supplies the map data through setSchoolData, which
 * stores the entities, draws the district layer and requests the first list; list rows later
 * arrive through setListData. Camera-finish events swap layers by destroying the markers of the
 * other layers and rebuilding from the stored entities. Marker clicks zoom in and request a list
 * filtered by district, province or school. The MapView's lifecycle calls are forwarded from the
 * activity's own.
 */
package com.zenvetia.staffapp.ui.school;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.yinglan.scrolllayout.ScrollLayout;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.MapSchoolListEntity;
import com.zenvetia.core.greendao.entity.SchoolMapEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SchoolMapActivity extends BaseActivity {

    /**
     * One value per marker layer. markerType records which layer is on the map and is null until
     * setSchoolData draws the district layer.
     */
    private enum MarkerType {
        DIST, PR, SCHOOL
    }

    @BindView(R.id.map_view) MapView mapView;
    @BindView(R.id.school_list_view) ListView schoolListView;
    @BindView(R.id.school_scroll_layout) ScrollLayout scrollLayout;
    @BindView(R.id.school_bottom_bar) View schoolBottomBar;
    @BindView(R.id.video_list_toggle_view) View toggleView;
    @BindView(R.id.header_text2) TextView headerText2;

    /**
     * Stays null until setSchoolData runs; while it is null, camera changes draw nothing.
     */
    private List<SchoolMapEntity> schoolEntities;
    private BottomListAdapter bottomAdapter;
    /**
     * Belongs to the list header inflated in initListView, which is separate from headerText2 in
     * the activity layout. updateHeader writes to both, so initListView must have run before any
     * header update.
     */
    private TextView headerText;
    /**
     * Captured once at creation and sent with every list request for the activity's lifetime.
     */
    private String currentDate;
    private SchoolMapPresenter presenter;
    private Context context;
    private AMap aMap;
    private MarkerType markerType;
    /**
     * The -1 id used when a request is not filtered by district or province; school markers also
     * carry it as their id.
     */
    private final int unset = -1;
    /**
     * Sent with every list request; nothing in this class changes it from 1.
     */
    private int level = 1;
    /**
     * The adapter reads this same instance, so setListData refills it in place instead of
     * replacing it.
     */
    private List<MapSchoolListEntity> schoolList = new ArrayList<>();
    /**
     * Each list holds the markers drawn for one layer, so removeMarkers can take that whole layer
     * off the map.
     */
    private List<Marker> distMarkers = new ArrayList<>();
    private List<Marker> provinceMarkers = new ArrayList<>();
    private List<Marker> schoolMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school_map);
        super.onCreate(savedInstanceState);

        context = this;
        // Fills the @BindView fields through SchoolMapActivity_ViewBinding; the map, list and
        // scroll layout are unusable before this.
        ButterKnife.bind(this);
        presenter = new SchoolMapPresenter(this);

        TextView actionTitle = (TextView) customActionBar.findViewById(R.id.custom_action_title);
        actionTitle.setText("\u5168\u56fd\u5206\u6821");

        // The map data starts loading before the map and list exist. setSchoolData needs aMap and
        // headerText, and setListData needs the adapter, so the presenter's callbacks must arrive
        // after initMap and initListView.
        initData();
        initMap(savedInstanceState);
        initListView();
    }

    private void initData() {
        bottomAdapter = new BottomListAdapter();
        currentDate = TimeUtil.getTimeSecond(System.currentTimeMillis());
        presenter.loadSchoolMap();
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView must get the saved state before getMap is used; its other lifecycle calls
        // are forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(createMapClickListener());
            aMap.setOnCameraChangeListener(createCameraChangeListener());
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            // The start zoom of 3.8 truncates to 3 in the camera listener, which keeps the
            // district layer.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(34.34343555141455, 106.08398256018111), 3.8f));
            aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {

                }
            });
            aMap.setOnMarkerClickListener(createMarkerClickListener());
        }
    }

    private AMap.OnMarkerClickListener createMarkerClickListener() {
        return new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Each click sets only one of districtId, provinceId or schoolName; the others
                // stay at unset or null, so the list request filters on one level only.
                int districtId = unset;
                int provinceId = unset;
                String schoolName = null;
                int count = 0;
                Object markerClickEntity = marker.getObject();
                // A marker without a MarkerClickEntity gets no camera move and no request, but the
                // click is still consumed by the return below.
                if (markerClickEntity != null && markerClickEntity instanceof MarkerClickEntity) {
                    MarkerClickEntity point = (MarkerClickEntity) markerClickEntity;
                    if (point.getType() == MarkerType.DIST) {
                        // Zoom 5.9 truncates to 5, so when the camera listener runs after this
                        // move it shows the province layer.
                        aMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(point.getPosition(), 5.9f));
                        updateHeader(point.getCount(), point.getName());
                        count = point.getCount();
                        districtId = point.getId();
                        UserActionStatisticUtil.recordAction(context, "click_district",
                                "schoolmappage",districtId);
                    } else if (point.getType() == MarkerType.PR) {
                        // Zoom 6.9 truncates to 6, which selects the school layer.
                        aMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(point.getPosition(), 6.9f));
                        updateHeader(point.getCount(), point.getName());
                        count = point.getCount();
                        provinceId = point.getId();
                        UserActionStatisticUtil.recordAction(context, "click_province",
                                "schoolmappage",provinceId);
                    } else if (point.getType() == MarkerType.SCHOOL) {
                        // School markers carry count 1, and the header is left unchanged for a
                        // school click.
                        aMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(point.getPosition(), 16f));
                        count = point.getCount();
                        schoolName = point.getName();
                        UserActionStatisticUtil.recordAction(context, "click_school",
                                "schoolmappage",schoolName);
                    }

                    presenter.loadSchoolList(currentDate, count, level,
                            districtId, provinceId, schoolName);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        };
    }

    private AMap.OnCameraChangeListener createCameraChangeListener() {
        return new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Zoom below 5 shows districts, 5 shows provinces, above 5 shows schools
                int currentZoom = (int) cameraPosition.zoom;
                // The cast drops the fraction, so 4.99 still shows districts and 5.9 shows
                // provinces.
                if (schoolEntities != null) {
                    if (currentZoom < 5) {
                        // A layer is rebuilt only when the band changes, so panning or zooming
                        // within one band keeps the markers already drawn.
                        if (markerType != MarkerType.DIST) {
                            markerType = MarkerType.DIST;
                            removeMarkers(provinceMarkers);
                            removeMarkers(schoolMarkers);
                            buildDistMarkers(schoolEntities);
                        }
                    } else if (currentZoom == 5) {
                        if (markerType != MarkerType.PR) {
                            markerType = MarkerType.PR;
                            removeMarkers(distMarkers);
                            removeMarkers(schoolMarkers);
                            LatLng centerPoint = getVisibleCenter();
                            buildPrMarkers(schoolEntities, centerPoint);
                        }
                    } else if (currentZoom > 5) {
                        if (markerType != MarkerType.SCHOOL) {
                            markerType = MarkerType.SCHOOL;
                            removeMarkers(distMarkers);
                            removeMarkers(provinceMarkers);
                            buildSchoolMarkers(schoolEntities);
                        }
                    }
                }
            }
        };
    }

    /**
     * Takes the midpoint of the visible region. For example, farLeft longitude 100 and farRight
     * 110 give 105, and nearLeft latitude 30 and farLeft 40 give 35.
     */
    private LatLng getVisibleCenter() {
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        double centerX = visibleRegion.farLeft.longitude +
                (visibleRegion.farRight.longitude - visibleRegion.farLeft.longitude) / 2;
        double centerY = visibleRegion.nearLeft.latitude +
                (visibleRegion.farLeft.latitude - visibleRegion.nearLeft.latitude) / 2;
        return new LatLng(centerY, centerX);
    }

    /**
     * Each marker is destroyed and then the list is cleared, so the next build starts from an
     * empty list with no dead markers in it.
     */
    private void removeMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * Adds one centred marker for each district whose school count is above zero. The label is the
     * first two characters of the name, so a shorter name makes substring throw. The marker's
     * MarkerClickEntity carries the district id and count.
     */
    private void buildDistMarkers(List<SchoolMapEntity> list) {
        if (list != null) {
            for (SchoolMapEntity entity : list) {
                int count = entity.getDistSchoolcount();
                if (count == 0) {
                    continue;
                }

                String name = entity.getDistName();
                String centerPos = entity.getDistCenterPos();
                int districtId = entity.getDistId();

                LatLng position = parseLatLng(centerPos);

                // A fresh view is inflated for each marker, because fromView renders it into the
                // marker's bitmap.
                View view = View.inflate(context, R.layout.school_marker_view, null);
                TextView title = (TextView) view.findViewById(R.id.school_marker_title);
                TextView countView = (TextView) view.findViewById(R.id.school_marker_count);
                title.setText(name.substring(0, 2));
                countView.setText(count + "家");
                MarkerOptions markerOptions = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(position)
                        .icon(BitmapDescriptorFactory.fromView(view));
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(new MarkerClickEntity(MarkerType.DIST, position, name, count,
                        districtId));
                distMarkers.add(marker);
            }
        }
    }

    /**
     * Walks every district's province list, skipping null lists and provinces with zero schools,
     * and labels each marker with the full province name and its count.
     */
    private void buildPrMarkers(List<SchoolMapEntity> list, LatLng centerPoint) {
        if (list != null) {
            for (SchoolMapEntity entity : list) {
                List<SchoolMapEntity.SchoolMapPR> provinceList = entity.getProvinceResList();
                if (provinceList != null) {
                    for (SchoolMapEntity.SchoolMapPR province : provinceList) {
                        int prCount = province.getProvinceSchoolcount();
                        if (prCount == 0) {
                            continue;
                        }

                        String name = province.getProName();
                        String centerPos = province.getProvinceCenterPos();
                        if(name.equals("湖北")) {
                            Log.i("G_C", "buildPRMarkers: "+centerPos);
                        }
                        int provinceId = province.getProvinceId();

                        LatLng position = parseLatLng(centerPos);

                        View view = View.inflate(context, R.layout.school_marker_view, null);
                        TextView title = (TextView) view.findViewById(R.id.school_marker_title);
                        TextView countView = (TextView) view.findViewById(R.id.school_marker_count);
                        title.setText(name);
                        countView.setText(prCount + "家");
                        MarkerOptions markerOptions = new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(position)
                                .icon(BitmapDescriptorFactory.fromView(view));
                        Marker marker = aMap.addMarker(markerOptions);
                        marker.setObject(new MarkerClickEntity(MarkerType.PR, position, name,
                                prCount, provinceId));
                        provinceMarkers.add(marker);
                    }
                }
            }
        }
    }

    /**
     * Adds a marker for every school in every province. Unlike the other layers it has no
     * zero-count skip, and each province's school list must be non-null because it is iterated
     * unchecked. The count label and small icon are hidden, the big icon is shown, and the title
     * gets the point background.
     */
    private void buildSchoolMarkers(List<SchoolMapEntity> list) {
        if (list != null) {
            for (SchoolMapEntity entity : list) {
                List<SchoolMapEntity.SchoolMapPR> provinceList = entity.getProvinceResList();
                if (provinceList != null) {
                    for (SchoolMapEntity.SchoolMapPR province : provinceList) {
                        List<SchoolMapEntity.SchoolMapPR.SchoolEntity> schools
                                = province.getSchoolList();
                        for (SchoolMapEntity.SchoolMapPR.SchoolEntity school : schools) {
                            String name = school.getSchoolName();
                            String centerPos = school.getSchoolPos();
                            LatLng position = parseLatLng(centerPos);

                            View view = View.inflate(context, R.layout.school_marker_view, null);
                            TextView title = (TextView) view.findViewById(R.id.school_marker_title);
                            TextView countView = (TextView) view.findViewById(R.id.school_marker_count);
                            countView.setVisibility(View.GONE);
                            title.setText(name);

                            ImageView smallIcon = (ImageView) view.findViewById(R.id.school_marker_small_icon);
                            ImageView bigIcon = (ImageView) view.findViewById(R.id.school_magrker_big_icon);
                            smallIcon.setVisibility(View.GONE);
                            bigIcon.setVisibility(View.VISIBLE);

                            Drawable drawable = ContextCompat.getDrawable(context,
                                    R.drawable.map_school_bg_point);
                            title.setBackground(drawable);

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .anchor(0.5f, 0.5f)
                                    .title(name)
                                    .position(position)
                                    .icon(BitmapDescriptorFactory.fromView(view));
                            Marker marker = aMap.addMarker(markerOptions);
                            // A count of 1 and id -1 mean a school click sends count 1 and no
                            // district or province id.
                            marker.setObject(new MarkerClickEntity(MarkerType.SCHOOL,
                                    position, name, 1, -1));
                            schoolMarkers.add(marker);
                        }
                    }
                }
            }
        }
    }

    private AMap.OnMapClickListener createMapClickListener() {
        return new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        };
    }

    private void initListView() {
        View listHeaderView = View.inflate(context, R.layout.school_list_header_view, null);
        // The header row is 40dp high; the exit offset below includes the same 40dp.
        listHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) Utils.dip2px(context, 40)));
        schoolListView.addHeaderView(listHeaderView);
        schoolListView.setAdapter(bottomAdapter);
        schoolListView.setOnItemClickListener(createItemClickListener());
        headerText = (TextView) listHeaderView.findViewById(R.id.header_text2);

        // The sheet rests between 48dp and half the screen height. The exit offset adds 99, 44 and
        // 40 dp, each converted and truncated on its own.
        scrollLayout.setMinOffset((int) Utils.dip2px(context, 48));
        scrollLayout.setMaxOffset((int) (Utils.getScreenHeight(this) * 0.5));
        scrollLayout.setExitOffset(
                (int) Utils.dip2px(context, 99)
                        + (int) Utils.dip2px(context, 44)
                        + (int) Utils.dip2px(context, 40)
        );
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(true);
        // The scroll state is reset after the offsets are set, so it starts from these limits.
        scrollLayout.resetScrollState();
        scrollLayout.setOnScrollChangedListener(createScrollListener());
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // ListView positions include the header row, so subtracting the header count gives
                // the schoolList index. Tapping the header gives -1, which is ignored.
                int pos = i - schoolListView.getHeaderViewsCount();
                if (pos >= 0) {
                    MapSchoolListEntity entity = schoolList.get(pos);
                    if (entity != null) {
                        int videoId = entity.getVideoId();
                        String videoUrl = entity.getVideoUrl();
                        startActivity(SchoolVideoDetailActivity.createIntent(context,
                                videoId, 3, videoUrl));
                        UserActionStatisticUtil.recordAction(context, "view_video",
                                "schoolmappage", videoId);
                    }

                }
            }
        };
    }

    private ScrollLayout.OnScrollChangedListener createScrollListener() {
        return new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onScrollProgressChanged(float v) {
                // The toggle shows only when the scroll progress is exactly 0.
                toggleView.setVisibility(v != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onChildScroll(int i) {

            }

            @Override
            public void onScrollFinished(ScrollLayout.Status status) {
                Log.i("G_C", "onScrollFinished: " + status);
                // The bottom bar shows only when the sheet has exited. Any other finished state
                // hides it and logs "view_morevideo", so the stat is logged each time the sheet
                // settles open.
                boolean exit = ScrollLayout.Status.EXIT == status;
                schoolBottomBar.setVisibility(exit ? View.VISIBLE : View.GONE);

                if (!exit) {
                    UserActionStatisticUtil.recordAction(context, "view_morevideo",
                            "schoolmappage");
                }
            }
        };
    }

    /**
     * Draws the district layer directly and sets markerType first, so a following camera finish at
     * zoom below 5 does not draw it again. It then requests the unfiltered list: both ids unset,
     * no school name, and the total count.
     */
    public void setSchoolData(int schoolCount, List<SchoolMapEntity> list) {
        schoolEntities = list;
        updateHeader(schoolCount, "全国");
        markerType = MarkerType.DIST;
        buildDistMarkers(schoolEntities);
        schoolBottomBar.setVisibility(View.VISIBLE);

        presenter.loadSchoolList(currentDate, schoolCount, level, unset, unset, null);

    }

    /**
     * Puts the same text in the list header and in the activity's header view.
     */
    public void updateHeader(int count, String content) {
        headerText.setText(String.valueOf(count) + "家分校，点亮" + content);
        headerText2.setText(String.valueOf(count) + "家分校，点亮" + content);
    }

    // Position strings are "longitude;latitude"
    private LatLng parseLatLng(String string) {
        LatLng position = null;
        if (string != null && !string.isEmpty()) {
            // The first field becomes the longitude and the second the latitude, so "116.4;39.9"
            // gives LatLng(39.9, 116.4). Null or empty input returns null. A missing second field
            // throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
            // NumberFormatException.
            String[] range = string.split(";");
            double lat = Double.parseDouble(range[0]);
            double lng = Double.parseDouble(range[1]);
            position = new LatLng(lng, lat);
        }
        return position;
    }

    /**
     * The list must be non-null, because addAll throws on null. The adapter is notified only after
     * the refill finishes.
     */
    public void setListData(List<MapSchoolListEntity> list) {
        schoolList.clear();
        schoolList.addAll(list);
        bottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Destroys the markers of all three layers before the map itself is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Marker marker : distMarkers) {
            marker.destroy();
        }
        for (Marker marker : provinceMarkers) {
            marker.destroy();
        }
        for (Marker marker : schoolMarkers) {
            marker.destroy();
        }
        mapView.onDestroy();
    }

    /**
     * Builds rows straight from schoolList, the same list the item click handler indexes.
     */
    public class BottomListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return schoolList.size();
        }

        @Override
        public Object getItem(int i) {
            // Nothing here uses getItem or getItemId; the click handler reads schoolList directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // Rows are recycled: a new row gets its ViewHolder stored as the tag, and a reused row
            // reads it back.
            if (view == null) {
                view = View.inflate(context, R.layout.school_map_list_item_view, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            MapSchoolListEntity entity = schoolList.get(i);
            if (entity != null) {
                String url = entity.getShortUrl();
                // The image is set only when the URL is non-null.
                if (url != null) {
                    viewHolder.videoImage.setImageURI(url);
                }

                viewHolder.schoolAddress.setText("地址："+entity.getAddress());
                viewHolder.schoolName.setText(entity.getName());
                viewHolder.schoolTel.setText("电话："+entity.getTel());

                // The nearest badge shows only when the flag is exactly 1; any other value hides
                // it.
                if (entity.getIsNearest() == 1) {
                    viewHolder.schoolNearest.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.schoolNearest.setVisibility(View.GONE);
                }
            }

            return view;
        }

        /**
         * The fields are filled through SchoolMapActivity$BottomListAdapter$ViewHolder_ViewBinding
         * when the constructor binds.
         */
        public class ViewHolder {

            @BindView(R.id.video_image) SimpleDraweeView videoImage;
            @BindView(R.id.school_nearest) TextView schoolNearest;
            @BindView(R.id.school_name) TextView schoolName;
            @BindView(R.id.school_address) TextView schoolAddress;
            @BindView(R.id.school_tel) TextView schoolTel;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Attached to each marker as its object so the click listener knows the layer, position, label
     * and count. The id holds the district id for DIST, the province id for PR, and -1 for SCHOOL.
     */
    private class MarkerClickEntity {
        MarkerType type;
        LatLng position;
        String name;
        int count;

        public int getId() {
            return id;
        }

        int id;

        public MarkerType getType() {
            return type;
        }

        public LatLng getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public MarkerClickEntity(MarkerType type, LatLng position, String name,
                                 int count, int id) {
            this.type = type;
            this.position = position;
            this.name = name;
            this.count = count;
            this.id = id;
        }
    }
}
