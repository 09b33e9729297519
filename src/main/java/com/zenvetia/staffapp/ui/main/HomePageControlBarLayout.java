/*
 * Builds a bottom bar of four tabs, a message counter and an expandable shortcut menu, all
 * inflated into this LinearLayout by the constructor. A tab click only forwards its index to the
 * listener set through setHomePageControlBarOnClickListener. The host then calls setTabSelected to
 * repaint icons and label colors and to store the current tab. A menu button opens sign-in,
 * send-post or rob-sofa screens after a short delay, and only when the account is logged in.
 * Pressing and releasing the menu are recorded as user actions, the press tagged with the current
 * tab's page name.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.bbs.rob.HomeRobSofaActivity;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.ui.main.widget.ButtonData;
import com.zenvetia.staffapp.main.home.widget.ButtonEventListener;
import com.zenvetia.staffapp.ui.main.widget.ExpandableButtonMenu;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮的标签
 */
public class HomePageControlBarLayout extends LinearLayout{
    private static final String TAG = HomePageControlBarLayout.class.getSimpleName();
    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Indexed by tab number in the same home, message, bbs, mine order as tabViews, tabIcons and
     * tabLabels; selectedIcons follows the same order.
     */
    private final int[] normalIcons = new int[]{
            R.drawable.tab_home_normal,
            R.drawable.tab_message_normal,
            R.drawable.tab_bbs_normal,
            R.drawable.tab_mine_normal,
    };

    private final int[] selectedIcons = new int[]{
            R.drawable.tab_home_selected,
            R.drawable.tab_message_selected,
            R.drawable.tab_bbs_selected,
            R.drawable.tab_mine_selected,
    };

    /**
     * Used by onButtonPressed to name the current page. It is changed only by setTabSelected and
     * lies outside 0..3 when no tab is selected.
     */
    private int currentTab = 0;

    private LayoutInflater inflater;


    //icons
    View[] tabViews;
    ImageView[] tabIcons;
    TextView[] tabLabels;
    TextView messageBadge;
    View plusButton;
    ExpandableButtonMenu expandMenu;

    /**
     * Null until the host sets it, and tab clicks before then are ignored.
     */
    private HomePageControlBarOnClickListener clickListener;

    /**
     * Used to build the menu buttons, the login dialog and every activity launch from the menu.
     */
    private Context context;
    public HomePageControlBarLayout(Context context){
        this(context, null);
    }
    public HomePageControlBarLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. Colors load before the views so setTabSelected can use
     * them, and click listeners come last because they need the tab views that initViews fills in.
     */
    public HomePageControlBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadColors();
        initViews();
        setTabClickListeners();
    }

    private void loadColors() {
        normalTextColor = ContextCompat.getColor(getContext(), R.color.control_bar_font_color_normal);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.control_bar_font_color_selected);
    }

    private void initViews(){
        // Inflated without a parent, then added with match-parent size so the container fills this
        // bar.
        View controlContainerView = inflater.inflate(R.layout.layout_control_container_divide, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(controlContainerView, params);

        // Slot i in each of the three arrays belongs to the same tab, and setTabSelected and
        // setTabClickListeners rely on that match.
        tabViews = new View[4];
        tabViews[0] = controlContainerView.findViewById(R.id.tab_homeView);
        tabViews[1] = controlContainerView.findViewById(R.id.tab_msgView);
        tabViews[2] = controlContainerView.findViewById(R.id.tab_bbsView);
        tabViews[3] = controlContainerView.findViewById(R.id.tab_mineView);

        tabIcons = new ImageView[4];
        tabIcons[0] = (ImageView)controlContainerView.findViewById(R.id.tab_home);
        tabIcons[1] = (ImageView)controlContainerView.findViewById(R.id.tab_msg);
        tabIcons[2] = (ImageView)controlContainerView.findViewById(R.id.tab_bbs);
        tabIcons[3] = (ImageView)controlContainerView.findViewById(R.id.tab_mine);

        tabLabels = new TextView[4];
        tabLabels[0] = (TextView)controlContainerView.findViewById(R.id.tab_home_lb);
        tabLabels[1] = (TextView)controlContainerView.findViewById(R.id.tab_msg_lb);
        tabLabels[2] = (TextView)controlContainerView.findViewById(R.id.tab_bbs_lb);
        tabLabels[3] = (TextView)controlContainerView.findViewById(R.id.tab_mine_lb);

        plusButton = controlContainerView.findViewById(R.id.tab_bbs_plus);
        expandMenu = (ExpandableButtonMenu)controlContainerView.findViewById(R.id.expanded_menu);
        messageBadge = (TextView)controlContainerView.findViewById(R.id.tab_msg_red_counter);

        // Needs expandMenu, which is only looked up just above.
        setupMenu();
    }

    private void setTabClickListeners(){
        for (int i = 0; i < 4; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the index only and changes no selection state; the host must call
                    // setTabSelected itself.
                    if(clickListener != null) clickListener.onTabClick(index);
                }
            });
        }
    }

    /**
     * Button 0 is created with 15.0F and the send-post color, the others with 0.0F and white.
     * Every button gets the same three text items, and the list order gives the indexes that
     * onButtonSelected switches on.
     */
    private void setupMenu(){
        //添加按钮
        List<ButtonData> buttons = new ArrayList<ButtonData>();
        int[] drawables = new int[]{
                R.drawable.bbs_floating_plus,
                R.drawable.rob_sofa_icon,
                R.drawable.send_post_icon,
                R.drawable.signin_shortcut,
        };
        int[] colors = new int[]{
                R.color.send_post_btn,
                R.color.white,
                R.color.white,
                R.color.white,
        };
        for (int i = 0; i < 4; i++) {
            ButtonData buttonData;
            if (i == 0) {
                buttonData = ButtonData.create(context, drawables[i], 15.0F);
            }else {
                buttonData = ButtonData.create(context, drawables[i], 0.0F);
            }
            buttonData.setTextItems(
                    context.getString(R.string.bbs_public),
                    context.getString(R.string.robsofa),
                    context.getString(R.string.bbs_rlsp)
                    );
            buttonData.loadColor(context, colors[i]);
            buttons.add(buttonData);
        }

        expandMenu.setButtonDatas(buttons);//添加按钮
        setListener(expandMenu);
    }


    private void setListener(ExpandableButtonMenu expandMenu2) {
        expandMenu2.setButtonEventListener(new ButtonEventListener() {

            @Override
            public void onButtonSelected(final int index) {
                // Runs the action 200 ms later on the looper of the thread that called
                // onButtonSelected.
                new Handler().postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        // The login check comes first, so a logged-out user sees the dialog for
                        // any index, including 0, which otherwise does nothing.
                        if (!AccountUtils.getLoginStatus(context)) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert);
                            dialogBuilder.setTitle("温馨提示");
                            dialogBuilder.setMessage("您还没有登录，请登录后再进行操作。");
                            dialogBuilder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    Intent intent = new Intent(context, ZenvetiaSignInActivity.class);
                                    context.startActivity(intent);
                                }
                            });

                            dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });

                            dialogBuilder.setCancelable(true);
                            AlertDialog dialog = dialogBuilder.create();
                            dialog.show();
                        } else {
                            // Index 3 opens today's sign card, 2 the send-post entrance and 1 rob
                            // sofa. Each of these sends a custom event and records an action with
                            // -1 as the last argument, and index 0 or any other value does
                            // nothing.
                            switch (index) {
                                case 3:
                                    StatService.trackCustomEvent(context,
                                            "home_signin");
                                    UserActionStatisticUtil.recordAction(context, "signin", "addpage",-1);
                                    context.startActivity(new Intent(context, TodaySignCardActivity.class));
                                    break;
                                case 2:
                                    Intent sendPostIntent = SectionSendPostFragment
                                            .createEntranceIntent(context);
                                    context.startActivity(sendPostIntent);
                                    StatService.trackCustomEvent(context, "homepage_release_sendpost");
                                    UserActionStatisticUtil.recordAction(context, "posting", "addpage",-1);
                                    break;
                                case 1:
                                    Intent robsofaIntent = new Intent(context,
                                            HomeRobSofaActivity.class);
                                    context.startActivity(robsofaIntent);
                                    StatService.trackCustomEvent(context, "homepage_release_robsofa");
                                    UserActionStatisticUtil.recordAction(context, "rodsofa", "addpage",-1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, 200);
            }

            @Override
            public void onButtonPressed() {
                // Page names follow tab order. A currentTab outside 0..3 records nothing.
                String[] controlBarPages = new String[]{"homepage", "messagepage",
                        "bbspage", "mypage",};
                if (currentTab < 0 || currentTab >= controlBarPages.length) return;
                UserActionStatisticUtil.recordAction(context,"addpage", controlBarPages[currentTab],-1);
            }

            @Override
            public void onButtonReleased() {
                //statistical
                UserActionStatisticUtil.recordAction(context,"close_addpage", "addpage",-1);
            }
        });
    }
    /**
     * A tab outside 0..3 paints all four tabs as normal. The value is still stored, so
     * onButtonPressed later records nothing.
     */
    public void setTabSelected(int tab){
        currentTab = tab;
        for (int i=0;i<4;i++){
            if(i != tab){
                tabIcons[i].setImageResource(normalIcons[i]);
                tabLabels[i].setTextColor(normalTextColor);
            } else {
                tabIcons[i].setImageResource(selectedIcons[i]);
                tabLabels[i].setTextColor(selectedTextColor);
            }
        }
    }
    /**
     * Zero or negative counts hide the counter. Otherwise 7 shows with the small background and 42
     * with the big one, and anything from 100 up, such as 250, shows 99+ on its own background.
     */
    public void setMessageRemindCount(int remindCount) {
        Log.d("devlogHome", "MessageRemindCount is:" + remindCount);
        if (remindCount > 0) {
            messageBadge.setVisibility(View.VISIBLE);
            messageBadge.setText(String.valueOf(remindCount));
            if (remindCount < 10) {
                messageBadge.setBackgroundResource(R.drawable.red_point_small);
            }else if(remindCount < 100){
                messageBadge.setBackgroundResource(R.drawable.red_point_big);
            }else{
                messageBadge.setText("99+");
                messageBadge.setBackgroundResource(R.drawable.red_point_big_plus);
            }
        }else {
            messageBadge.setVisibility(View.GONE);
        }

    }
    public void setHomePageControlBarOnClickListener(HomePageControlBarOnClickListener listener) {
        clickListener = listener;
    }


    /**
     * Implemented by the host to react to a tab click; tabIndex runs 0 to 3 in tab order.
     */
    public interface HomePageControlBarOnClickListener {
        public void onTabClick(int tabIndex);
    }
}
