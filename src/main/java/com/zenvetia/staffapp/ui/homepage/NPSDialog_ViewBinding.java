/*
 * Connects NPSDialog's bound fields and its click handler to views in the inflated layout, and
 * undoes that in unbind. The constructor looks up each required view by id, casts it where the
 * field has a specific type, and routes clicks on btn, close and sure to target.onClick. It keeps
 * the three clickable views so unbind can clear their listeners. unbind nulls the target's fields
 * and its own references, and a second call throws IllegalStateException.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.RangeSeekbar;

public class NPSDialog_ViewBinding<T extends NPSDialog> implements Unbinder {
    protected T target;
    private View btnView;
    private View closeView;
    private View confirmView;

    public NPSDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        View btn2 = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
        target.btn = Utils.castView(btn2, R.id.btn, "field 'btn'", Button.class);
        btnView = btn2;
        // DebouncingOnClickListener ignores repeat clicks that come in quick succession before
        // forwarding a click to onClick.
        btn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'list'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.range_seek_bar, "field 'seekBar'", RangeSeekbar.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.layoutCompleted = Utils.findRequiredView(source, R.id.layoutCompleted, "field 'layoutCompleted'");
        target.layoutConfirm = Utils.findRequiredView(source, R.id.layoutConfirm, "field 'layoutConfirm'");

        View close2 = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = close2;
        close2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View sure = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
        confirmView = sure;
        sure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T t = target;
        // target doubles as the bound flag: null means unbind has already run.
        if (t == null) { throw new IllegalStateException("Bindings already cleared."); } else {
            t.btn = null;
            t.edit = null;
            t.list = null;
            t.seekBar = null;
            t.text = null;
            t.layoutCompleted = null;
            t.layoutConfirm = null;

            this.btnView.setOnClickListener(null);
            this.btnView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
            this.target = null;
        }
    }
}
