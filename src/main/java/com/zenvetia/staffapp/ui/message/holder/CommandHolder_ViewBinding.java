/*
 * Assigns the eight view fields of a CommandHolder from a source view: the time label, the title,
 * five rating buttons and their group. Each field is set through Utils.a with its layout id, a
 * label naming it and its expected class. unbind() nulls all eight fields and drops the target.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class CommandHolder_ViewBinding<T extends CommandHolder> implements Unbinder {
    /**
     * Holds the bound holder; it is null once unbind() has run.
     */
    protected T target;
    public CommandHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tvTime = Utils.a(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.commandTitle = Utils.a(source, R.id.command_title, "field 'commandTitle'", TextView.class);
        target.rbt5 = Utils.a(source, R.id.rbt_5, "field 'rbt5'", RadioButton.class);
        target.rbt4 = Utils.a(source, R.id.rbt_4, "field 'rbt4'", RadioButton.class);
        target.rbt3 = Utils.a(source, R.id.rbt_3, "field 'rbt3'", RadioButton.class);
        target.rbt2 = Utils.a(source, R.id.rbt_2, "field 'rbt2'", RadioButton.class);
        target.rbt1 = Utils.a(source, R.id.rbt_1, "field 'rbt1'", RadioButton.class);
        target.commandGroup = Utils.a(source, R.id.command_group, "field 'commandGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target null and throws IllegalStateException rather than
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvTime = null;
        target.commandTitle = null;
        target.rbt5 = null;
        target.rbt4 = null;
        target.rbt3 = null;
        target.rbt2 = null;
        target.rbt1 = null;
        target.commandGroup = null;
        this.target = null;
    }
}
