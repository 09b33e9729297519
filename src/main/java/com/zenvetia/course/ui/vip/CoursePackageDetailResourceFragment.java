/*
 * Hosts the list of course package resources. Arguments are read when the fragment attaches; the
 * view builds the list and its empty image, and a presenter created there becomes the list's click
 * listener. The public helpers wrap their list, empty-view and receiver calls in runOnUiThread on
 * the attached activity. They do nothing when the fragment was attached to a context that is not
 * an Activity. onDestroy asks the presenter to stop its receivers and its timer.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;

import java.util.List;

public class CoursePackageDetailResourceFragment extends Fragment {
    private CoursePackageDetailResourcePresenter presenter;
    /**
     * Set only when the attached context is an Activity; otherwise it stays null, every UI helper
     * below becomes a no-op, and the adapter is given a null host.
     */
    private Activity activity;
    private ListView listView;
    public ImageView emptyView;
    public RemindingTaskEntity entity;
    public CourseEntity course;
    public int isOld = 0;
    public int packageId = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // Missing arguments leave entity and course null and packageId and isOld at 0. The
        // presenter then falls back to loading package data from the server.
        if (getArguments() != null) {
            entity = getArguments().getParcelable("remindingTaskEntity");
            course = getArguments().getParcelable("courseEntity");
            packageId = getArguments().getInt("packageId", 0);
            isOld = getArguments().getInt("isOld", 0);
        }
    }

    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_download_list2, container, false);
        listView = (ListView) view.findViewById(R.id.activity_download_list_view1);
        emptyView = (ImageView) view.findViewById(R.id.activity_download_empty_view1);
        // This must come after listView is found. The constructor can reach setListAdapter while
        // still on the UI thread, where runOnUiThread executes immediately.
        presenter = new CoursePackageDetailResourcePresenter(CoursePackageDetailResourceFragment.this);
        listView.setOnItemClickListener(presenter);
        // The list shows emptyView on its own whenever the adapter is missing or has no rows.
        listView.setEmptyView(emptyView);
        return view;
    }

    public RemindingTaskEntity getEntity() {
        return entity;
    }

    public CourseEntity getCourseEntity() {
        return course;
    }


    /**
     * Forces the empty image hidden; the list still owns it as its empty view, so a later data
     * change can show it again.
     */
    public void changeNoDataImage() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setListAdapter(final CoursePackageDetailResourceAdapter adapter) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Swapping the list and notifying in one UI-thread task keeps the ListView from seeing the
     * adapter's contents change without a notification, which it reports as an
     * IllegalStateException.
     */
    public void refreshListView(final CoursePackageDetailResourceAdapter adapter, final List<DownloadIndexEntity> items) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setList(items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Any exception from registration is printed and dropped, so a failed registration leaves the
     * receiver silently unregistered.
     */
    public void registerCast(final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.registerReceiver(receiver, intentFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that case, like any other failure, is only printed.
     */
    public void unRegisterCast(final BroadcastReceiver receiver) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * presenter is null when onCreateView never ran, for example when the fragment is destroyed
     * before its view is built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stopBroadCastReceiver();
            presenter.unregisterBroadCast();
            presenter.stopTimer();
        }
    }
}
