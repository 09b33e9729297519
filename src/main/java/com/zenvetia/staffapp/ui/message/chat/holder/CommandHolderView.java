/*
 * Holds the views of a chat row that shows a title and a group of five radio buttons, filled in by
 * ButterKnife from the row's root view. The constructor binds the fields first, then gathers the
 * buttons into arrays and turns off click and long-click on the group and long-click on every
 * button.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;

public class CommandHolderView {

    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.command_title) TextView commandTitle;
    @BindView(R.id.rbt5) RadioButton rbt5;
    @BindView(R.id.rbt4) RadioButton rbt4;
    @BindView(R.id.rbt3) RadioButton rbt3;
    @BindView(R.id.rbt2) RadioButton rbt2;
    @BindView(R.id.rbt1) RadioButton rbt1;
    @BindView(R.id.command_group) RadioGroup commandGroup;

    private Context context;
    private View rootView;
    private String tag = CommandHolderView.class.getSimpleName();
    private RadioButton[] radioButtons;
    private int[] commandResIds;

    public CommandHolderView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);

        // Ordered rbt1 to rbt5, the reverse of the field order above; this must come after
        // ButterKnife.bind, or the array would hold nulls.
        radioButtons = new RadioButton[]{rbt1, rbt2, rbt3, rbt4, rbt5};

        // Listed in the same order as radioButtons, so index i names the same button in both
        // arrays.
        commandResIds = new int[]{
                R.id.rbt1,
                R.id.rbt2,
                R.id.rbt3,
                R.id.rbt4,
                R.id.rbt5};

        commandGroup.setLongClickable(false);
        commandGroup.setClickable(false);


        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setLongClickable(false);
        }
    }

}
