package com.zenvetia.staffapp.ui.base;

import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.message.provider.NewMessageCountProvider;
import com.zenvetia.staffapp.ui.message.service.ChatMessageListService;
import com.zenvetia.staffapp.ui.message.service.NewFriendApplyCountService;
import com.zenvetia.staffapp.ui.message.service.TeacherChatMessageListService;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.StatusBarUtils;
import com.zenvetia.staffapp.util.Utils;

import java.lang.ref.WeakReference;

/**
 * Base for screens. It sets up the custom toolbar and tracks whether the screen is resumed. On
 * request it binds the message-count services. In material mode it overlays a banner and filters
 * touches so only swipes and the top-left zone get through.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    private final static String TAG = BaseActivity.class.getSimpleName();

    private ZenvetiaLoadingDialog mLoadingDialog;
    protected View customActionBar;
    private int mCount;
    /**
     * Static so isPointInLeftUp can read it. Stays 0 until a banner is added, then holds the last
     * value any instance wrote.
     */
    private static int offset = 0;
    /**
     * A gesture with more than this many MOVE events before UP counts as a swipe; 3 or fewer
     * counts as a tap.
     */
    private static int MOVE_COUNT_MIN = 3;
    protected boolean isActivityRunning;
    protected ServiceConnection chatMessageListConnection;
    protected ServiceConnection friendApplyServiceConnection;
    protected ServiceConnection teacherChatMessageLisConnection;
    private ChatMessageListService.ChatMessageCountCallback chatMessageCountCallback;

    private NewFriendApplyCountService.NewFriendCallback newFriendCallback;
    private TeacherChatMessageListService.TeacherMsgCountCallback teacherMsgCallback;
    protected ServiceConnection serviceConnection;

    /**
     * Holds the activity weakly so a registered observer does not keep a finished activity in
     * memory.
     */
    static class NewMessageCountObserver extends ContentObserver {

        private WeakReference<BaseActivity> activityRef;

        public NewMessageCountObserver(BaseActivity activity) {
            // The Handler uses the calling thread's looper, so onChange is delivered there and
            // registration must run on a looper thread.
            super(new Handler());
            activityRef = new WeakReference<BaseActivity>(activity);

        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "NewMessageCountObserver onChange.");
            // If the activity is already gone, the change is ignored.
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateMessageStatus();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initToolbar creates customActionBar, which setupActionBarListener reads.
        // In material mode the content view must already be set, because the banner pads the first
        // content child.
        initToolbar();
        setupActionBarListener();
        showAppOnlineStatus();
        addThousandFaceRemindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only between onResume and onPause.
        isActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRunning = false;
    }


    private void updateStatusBar() {
        StatusBarUtils.setStatusBarDarkMode(this);
    }

    /**
     * Also watches descendant URIs; each change re-queries through updateMessageStatus.
     */
    protected void registerObserver() {
        NewMessageCountObserver observer = new NewMessageCountObserver(this);
        getContentResolver().registerContentObserver(NewMessageCountProvider.contentUri, true, observer);
    }

    /**
     * Callback fields are read when a service connects, so set them before binding. The
     * connections stay in fields so onDestroy can unbind them.
     */
    protected void bindServices() {
        chatMessageListConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "onServiceConnected called.");
                ChatMessageListService.ChatMessageListBinder chatMessageListBinder
                        = (ChatMessageListService.ChatMessageListBinder) service;
                ((ChatMessageListService.ChatMessageListBinder) service).setCountCallback(chatMessageCountCallback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "onServiceDisconnected called.");
            }
        };
        Intent intent = new Intent(this, ChatMessageListService.class);
        bindService(intent, chatMessageListConnection, Context.BIND_AUTO_CREATE);


        friendApplyServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                NewFriendApplyCountService.NewFriendBinder newFriendApplyListBinder
                        = (NewFriendApplyCountService.NewFriendBinder) service;
                ((NewFriendApplyCountService.NewFriendBinder) service).setCallback(newFriendCallback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent faIntent = new Intent(this, NewFriendApplyCountService.class);
        bindService(faIntent, friendApplyServiceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null connection must have been bound, since unbindService throws
        // IllegalArgumentException for an unknown connection.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        if (friendApplyServiceConnection != null) {
            unbindService(friendApplyServiceConnection);
        }

        if (chatMessageListConnection != null) {
            unbindService(chatMessageListConnection);
        }
        if (teacherChatMessageLisConnection != null) {
            unbindService(teacherChatMessageLisConnection);
        }
    }

    /**
     * One dialog per activity is reused; calls while it is showing are ignored.
     */
    public void showLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ZenvetiaLoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onError(@Nullable String message) {
        if (message != null) {
            Log.d(TAG, message);
        }
    }

    public void onError(@StringRes int resId) {
        onError(getString(resId));
    }

    public boolean isNetworkConnected() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Nothing to hide when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only layouts with R.id.mainToolbar get the custom bar; elsewhere customActionBar stays null.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().a(ActionBar.DISPLAY_SHOW_CUSTOM);
            customActionBar = LayoutInflater.from(this).inflate(initActionbarLayoutID(), null);
            initActionbarView(customActionBar);
            getSupportActionBar().setCustomView(customActionBar);
        }
    }

    /**
     * Subclasses override this to supply another action bar layout.
     */
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_titleview;
    }

    /**
     * If the layout has a back view, tapping it finishes the activity.
     */
    protected void setupActionBarListener() {
        if (customActionBar != null) {
            View backView = customActionBar.findViewById(R.id.backImageView);
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    protected void setToolBarTitle(String title) {
        // Needs customActionBar, so call this only on screens that have mainToolbar.
        TextView mTitleView = (TextView) customActionBar.findViewById(R.id.toolbar_title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Hook run after inflation and before setCustomView.
     */
    protected void initActionbarView(View customActionbar) {
    }

    protected void showAppOnlineStatus() {

    }

    /**
     * The query runs off the calling thread; onQueryComplete comes back on the thread that created
     * the handler.
     */
    private void updateMessageStatus() {
        AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // Only a one-row result is used. Its first column is parsed by Boolean.valueOf, so
                // anything other than "true" in any case gives false.
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    boolean isMsgListExist = Boolean.valueOf(cursor.getString(0));
                    updateMessageStatusUI(isMsgListExist);
                }
            }
        };
        handler.startQuery(0, null, NewMessageCountProvider.contentUri, null, null, null, null);
    }

    /**
     * Default does nothing; subclasses show the unread state.
     */
    protected void updateMessageStatusUI(boolean isMsgListExist) {

    }

    public void setTeacherMsgCallback(TeacherChatMessageListService.TeacherMsgCountCallback callback) {
        this.teacherMsgCallback = callback;
    }


    public void setChatMessageCountCallback(ChatMessageListService.ChatMessageCountCallback callback) {
        this.chatMessageCountCallback = callback;

    }

    public void setNewFriendCountCallback(NewFriendApplyCountService.NewFriendCallback callback) {
        this.newFriendCallback = callback;
    }

    /**
     * In material mode, adds a scrolling red banner across the top of the content, except on
     * ZenvetiaWebActivity.
     */
    private void addThousandFaceRemindView() {
        if (this instanceof ZenvetiaWebActivity
                || !MaterialConst.modeEnabled) {
            return;
        }

        TextView view = new TextView(this);
        view.setText("您当前正在查看<" + AccountUtils.getMaterialName(this) + ">千人千面素材，该页面只支持滑动以及返回，不支持点击其他地方~~");
        view.setBackgroundColor(Color.parseColor("#dc4c4c"));
        // A marquee scrolls only when the view is single-line and selected, hence the next calls.
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setHorizontallyScrolling(true);
        view.setSingleLine();
        view.setGravity(Gravity.CENTER);
        view.setSelected(true);
        String heightStr = getString(R.string.coupon_view_pager_height);
        // Strips the unit, so "48dip" parses as 48f. A value in any other unit throws
        // NumberFormatException.
        float heightFloat = Float.parseFloat(heightStr.replace("dip", ""));

        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        // offset keeps the full pixel height; the banner and the top padding each use half.
        offset = (int) Utils.dip2px(this, heightFloat);
        View contentChild = content.getChildAt(0);
        contentChild.setPadding(0, offset / 2, 0, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                offset / 2);
        // Index -1 appends, so in the FrameLayout the banner is drawn over the existing content.
        content.addView(view, -1, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        if (this instanceof ZenvetiaWebActivity) {
            consumed = super.dispatchTouchEvent(ev);
        } else if (!MaterialConst.modeEnabled) {
            consumed = super.dispatchTouchEvent(ev);
        } else {
            int action = MotionEventCompat.a(ev);

            switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    Log.d(TAG, "Action was DOWN");
                    // The move count restarts with every new gesture.
                    mCount = 0;
                    Log.d(TAG, "ev.getRawX() : " + ev.getRawX() + " ," + "ev.getRawy() : " + ev.getRawY());
                    consumed = super.dispatchTouchEvent(ev);
                    break;
                case (MotionEvent.ACTION_MOVE):
                    Log.d(TAG, "Action was MOVE");
                    mCount += 1;
                    consumed = super.dispatchTouchEvent(ev);
                    break;
                case (MotionEvent.ACTION_UP):
                    Log.d(TAG, "Action was UP");
                    // Past MOVE_COUNT_MIN moves the UP is a swipe and passes. Otherwise it passes
                    // only inside the top-left zone, so a short tap elsewhere never reaches the
                    // views.
                    if (mCount > MOVE_COUNT_MIN) {
                        consumed = super.dispatchTouchEvent(ev);
                    } else if (isPointInLeftUp(ev.getRawX(), ev.getRawY())) {
                        consumed = super.dispatchTouchEvent(ev);
                    }
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    Log.d(TAG, "Action was CANCEL");
                    consumed = super.dispatchTouchEvent(ev);
                    break;
                case (MotionEvent.ACTION_OUTSIDE):
                    Log.d(TAG, "Movement occurred outside bounds " +
                            "of current screen element");
                    consumed = super.dispatchTouchEvent(ev);
                    break;
                default:
                    consumed = super.onTouchEvent(ev);
            }

        }
        return consumed;
    }

    /**
     * Raw screen pixels: x in (0, 100) and y in the 150 px band below offset, e.g. y in (96, 246)
     * when offset is 96.
     */
    public static boolean isPointInLeftUp(float x, float y) {
        return x > 0 && x < 100 && y > offset && y < offset + 150;
    }

    /**
     * Applies enable to every descendant of vg, depth first.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof AbsListView) {
                // 如果子标签支持滚动,就让它可以被点击或触摸到
                child.setEnabled(true);
            }
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }
}
