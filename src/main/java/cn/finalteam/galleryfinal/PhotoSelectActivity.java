/*
 * Picker screen. onCreate reads the current function config and core config from GalleryFinal,
 * seeds its selection, themes the title bar and fills a grid from the media store. The check mark
 * calls toggle, which enforces the maximum and keeps pictures and videos apart. Three things end
 * the screen through deliver: Done, a confirming preview, or a preview error. deliver binds
 * GalleryMessengerService, sends a success or failure Message, unbinds and finishes.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.core.service.GalleryMessengerService;

import java.util.ArrayList;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * The picker GalleryFinal.openGalleryMuti opens: the device's pictures and videos in a grid, a
 * tap previews (PhotoGalleryActivity), the check mark picks. The result goes to
 * GalleryMessengerService, which hands it to GalleryFinal's callback.
 */
public class PhotoSelectActivity extends Activity implements View.OnClickListener {

    /**
     * Sent as Message.what so the receiving side can tell a result list from an error text.
     */
    private static final int CALLBACK_SUCCESS = 1000;
    private static final int CALLBACK_FAILURE = 1001;
    /**
     * onActivityResult handles only results that carry this request code.
     */
    private static final int REQUEST_PREVIEW = 0x12;

    /**
     * Every media row found, pictures before videos; the adapter and the preview index it by grid
     * position.
     */
    private final ArrayList<PhotoInfo> mPhotos = new ArrayList<>();
    /**
     * Holds the current picks; PhotoInfo compares by path, so contains and remove match entries
     * from any query.
     */
    private ArrayList<PhotoInfo> mSelected = new ArrayList<>();
    private FunctionConfig mConfig;
    private TextView tvDone;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_activity_photo_select);
        // Static state from the most recent open; opening this screen without openGalleryMuti
        // leaves it as whatever init or openCrop left.
        mConfig = GalleryFinal.getFunctionConfig();
        // On this path tvDone and mAdapter are never set, so nothing after the return may run;
        // deliver finishes the screen once the service connects.
        if (mConfig == null || GalleryFinal.getCoreConfig() == null) {
            deliverFailure("请先初始化GalleryFinal");
            return;
        }
        // A copy, so toggling here leaves the config's list untouched.
        mSelected = new ArrayList<>(mConfig.getSelected());
        findViewById(R.id.gf_tv_cancel).setOnClickListener(this);
        tvDone = (TextView) findViewById(R.id.gf_tv_done);
        tvDone.setOnClickListener(this);
        View titleBar = findViewById(R.id.gf_title_bar);
        ThemeConfig theme = GalleryFinal.getCoreConfig().getThemeConfig();
        // With no theme, the layout's own colours stay.
        if (theme != null) {
            titleBar.setBackgroundColor(theme.getTitleBarBgColor());
            tvDone.setTextColor(theme.getTitleBarTextColor());
            ((TextView) findViewById(R.id.gf_tv_cancel)).setTextColor(theme.getTitleBarTextColor());
            ((TextView) findViewById(R.id.gf_tv_title)).setTextColor(theme.getTitleBarTextColor());
        }
        GridView gridView = (GridView) findViewById(R.id.gf_grid_photos);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        // The listener is optional; without it, loading continues while the grid flings.
        if (GalleryFinal.getCoreConfig().getPauseOnScrollListener() != null) {
            gridView.setOnScrollListener(GalleryFinal.getCoreConfig().getPauseOnScrollListener());
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mPhotos, because the adapter serves mPhotos in the same order.
                PhotoGalleryActivity.openActivity(PhotoSelectActivity.this, mPhotos, mSelected, position);
            }
        });
        loadPhotos();
        refreshDone();
    }

    /**
     * Pictures are queried first and videos appended, so all pictures come first in the grid.
     */
    private void loadPhotos() {
        queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        // Videos are left out when the open came from chat or person settings, or when the caller
        // already holds images.
        if (!mConfig.isFromChat() && !mConfig.isFromPersonSettings() && !GalleryFinal.isHasImg()) {
            queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        // One refresh after both queries, not one per query.
        mAdapter.notifyDataSetChanged();
    }

    private void queryMedia(android.net.Uri uri, boolean video) {
        // The reads below use indexes 0 to 4, so they depend on exactly this column order.
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // A null cursor ends the loop at once, leaving the list as it was.
            while (cursor != null && cursor.moveToNext()) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoId(cursor.getInt(0));
                info.setPhotoPath(cursor.getString(1));
                info.setWidth(cursor.getInt(2));
                info.setHeight(cursor.getInt(3));
                info.setSize(cursor.getLong(4));
                info.setVideo(video);
                mPhotos.add(info);
            }
        } catch (RuntimeException e) {
            // no readable media store: the grid stays empty
        } finally {
            // Runs even after a failure part-way, so rows read before it stay in mPhotos and the
            // cursor is still released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rules are checked in order: unpicking first, so a full selection can always shrink; then the
     * maximum (9 of 9 picked shows "at most 9"); then no mixing of media kinds.
     */
    private void toggle(PhotoInfo info) {
        if (mSelected.contains(info)) {
            mSelected.remove(info);
        } else if (mSelected.size() >= mConfig.getMaxSize()) {
            Toast.makeText(this, "最多选择" + mConfig.getMaxSize() + "张", Toast.LENGTH_SHORT).show();
            return;
        } else if (!mSelected.isEmpty() && (info.isVideo() || mSelected.get(0).isVideo())) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(info);
        }
        // Refusals return early, so redrawing happens only when the selection changed.
        mAdapter.notifyDataSetChanged();
        refreshDone();
    }

    private void refreshDone() {
        // With 2 of 9 picked the text reads 完成(2/9); the button is enabled only with at least one
        // pick.
        tvDone.setText("完成(" + mSelected.size() + "/" + mConfig.getMaxSize() + ")");
        tvDone.setEnabled(!mSelected.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gf_tv_cancel) {
            finish();
        } else if (v.getId() == R.id.gf_tv_done) {
            deliverSuccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored as well, leaving the screen open.
        if (requestCode != REQUEST_PREVIEW || data == null) {
            return;
        }
        // Redraws before acting, so the grid and counter match mSelected as it stands when the
        // preview returns.
        mAdapter.notifyDataSetChanged();
        refreshDone();
        // The error is checked before is_confirm, so an error wins; "too_large" and "too_long"
        // have their own texts, and any other value gets the too-short text.
        String errorType = data.getStringExtra("error_type");
        if (errorType != null) {
            deliverFailure("too_large".equals(errorType) ? "视频不能超过20M"
                    : "too_long".equals(errorType) ? "视频不能超过17秒" : "视频不能短于2秒");
        } else if (data.getBooleanExtra("is_confirm", false)) {
            deliverSuccess();
        }
    }

    private void deliverSuccess() {
        Bundle bundle = new Bundle();
        // Bundle needs an ArrayList, and the copy freezes the picks as they are at the moment Done
        // is tapped.
        bundle.putParcelableArrayList("resultList", new ArrayList<>(mSelected));
        deliver(CALLBACK_SUCCESS, bundle);
    }

    private void deliverFailure(String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", errorMsg);
        deliver(CALLBACK_FAILURE, bundle);
    }

    /**
     * The screen finishes only inside onServiceConnected, so it stays open until the bind
     * connects; a failed send is only logged, and the screen still unbinds and finishes.
     */
    private void deliver(final int what, final Bundle bundle) {
        bindService(new Intent(this, GalleryMessengerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // what tells success from failure, and the Bundle carries the list or the error
                // text.
                Message msg = Message.obtain(null, what);
                msg.setData(bundle);
                try {
                    new Messenger(service).send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                unbindService(this);
                finish();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }

    /**
     * Item ids are plain positions, since entries have no stable id of their own.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public PhotoInfo getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are recycled, so every state below (video flag, check image, background,
                // listener) is set on each call, or a reused cell would show the previous item.
                convertView = getLayoutInflater().inflate(R.layout.gf_adapter_photo_list_item, parent, false);
            }
            final PhotoInfo info = getItem(position);
            ImageView ivThumb = (ImageView) convertView.findViewById(R.id.gf_iv_thumb);
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.gf_iv_check);
            convertView.findViewById(R.id.gf_tv_video_flag).setVisibility(info.isVideo() ? View.VISIBLE : View.GONE);
            // Asks the loader for a square a quarter of the grid's width: a 1080-pixel grid gives
            // 270 by 270.
            int size = parent.getWidth() / 4;
            GalleryFinal.getCoreConfig().getImageLoader().displayImage(PhotoSelectActivity.this,
                    info.getPhotoPath(), ivThumb, new ColorDrawable(0xFFD2D2D7), size, size);
            // Matched by path, so a pick seeded from the config shows as checked here too.
            boolean checked = mSelected.contains(info);
            ivCheck.setImageResource(checked ? R.drawable.item_photo_drawable_checked : R.drawable.item_photo_drawable_notcheck);
            ThemeConfig theme = GalleryFinal.getCoreConfig().getThemeConfig();
            if (theme != null) {
                ivCheck.setBackgroundColor(checked ? theme.getCheckSelectedColor() : theme.getCheckNornalColor());
            }
            // A new listener per bind holds this position's info, so a recycled cell toggles the
            // item it now shows.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(info);
                }
            });
            return convertView;
        }
    }
}
