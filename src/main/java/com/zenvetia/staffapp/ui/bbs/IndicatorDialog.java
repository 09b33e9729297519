/*
 * Shows a bottom-anchored, screen-wide dialog that steps through four overlay pages.
 * selectSection, selectTopic or selectHome has to run before the dialog is created for pageType to
 * take effect, because onCreate reads it once to choose the starting page and the four indicator
 * images. Tapping indicators 1 to 3 shows pages 2 to 4, and tapping indicator 4 dismisses the
 * dialog. showPage keeps at most one page visible.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class IndicatorDialog extends Dialog {
    @BindView(R.id.iv_indicator1) ImageView ivIndicator1;
    @BindView(R.id.iv_indicator2) ImageView ivIndicator2;
    @BindView(R.id.iv_indicator3) ImageView ivIndicator3;
    @BindView(R.id.iv_indicator4) ImageView ivIndicator4;
    @BindView(R.id.layout_page1) RelativeLayout layoutPage1;
    @BindView(R.id.layout_page2) LinearLayout layoutPage2;
    @BindView(R.id.layout_page3) LinearLayout layoutPage3;
    @BindView(R.id.layout_page4) LinearLayout layoutPage4;

    /**
     * If none of the select methods is called, no branch in onCreate matches and the layout keeps
     * its own initial visibility and images.
     */
    private String pageType = "";
    public IndicatorDialog(Context context, int theme) {
        super(context, theme);;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_bbs_indicator);
        // Binding needs the layout that setContentView inflated, and the branches below use the
        // bound fields.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes object is edited and then set back, which is what applies the full width
        // to the window.
        dialogWindow.setAttributes(lp);
        // Section starts on page 2 and skips page 1, while topic and home start on page 1; e.g.
        // topic then moves to pages 2, 3 and 4 as indicators 1 to 3 are tapped.
        if(pageType.equals("section")){
            showPage(2);
            ivIndicator1.setImageResource(R.drawable.bbs_indicator1);
            ivIndicator2.setImageResource(R.drawable.bbs_indicator2_section);
            ivIndicator3.setImageResource(R.drawable.bbs_indicator3_section);
            ivIndicator4.setImageResource(R.drawable.bbs_indicator4_section);
        }else if(pageType.equals("topic")){
            showPage(1);
            ivIndicator1.setImageResource(R.drawable.bbs_indicator1_topic);
            ivIndicator2.setImageResource(R.drawable.bbs_indicator2_topic);
            ivIndicator3.setImageResource(R.drawable.bbs_indicator3_topic);
            ivIndicator4.setImageResource(R.drawable.bbs_indicator4_topic);
        }else if(pageType.equals("home")){
            showPage(1);
            ivIndicator1.setImageResource(R.drawable.bbs_indicator1);
            ivIndicator2.setImageResource(R.drawable.bbs_indicator2_home);
            ivIndicator3.setImageResource(R.drawable.bbs_indicator3_home);
            ivIndicator4.setImageResource(R.drawable.bbs_indicator4_home);
        }
    }

    @OnClick(R.id.iv_indicator1)
    public void onIvIndicator1Clicked() {
        showPage(2);
    }

    @OnClick(R.id.iv_indicator2)
    public void onIvIndicator2Clicked() {
        showPage(3);
    }

    @OnClick(R.id.iv_indicator3)
    public void onIvIndicator3Clicked() {
        showPage(4);
    }

    @OnClick(R.id.iv_indicator4)
    public void onIvIndicator4Clicked() {
        dismiss();
    }

    /**
     * Any value outside 1 to 4 hides all four pages.
     */
    private void showPage(int page){
        if(page == 1){layoutPage1.setVisibility(View.VISIBLE);}else{layoutPage1.setVisibility(View.GONE);}
        if(page == 2){layoutPage2.setVisibility(View.VISIBLE);}else{layoutPage2.setVisibility(View.GONE);}
        if(page == 3){layoutPage3.setVisibility(View.VISIBLE);}else{layoutPage3.setVisibility(View.GONE);}
        if(page == 4){layoutPage4.setVisibility(View.VISIBLE);}else{layoutPage4.setVisibility(View.GONE);}
    }

    public void selectSection(){pageType = "section";}
    public void selectTopic(){pageType = "topic";}
    public void selectHome(){pageType = "home";}
}
