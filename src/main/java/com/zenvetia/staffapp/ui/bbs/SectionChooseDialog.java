/*
 * Shows the section list as a full-width dialog docked at the bottom, with cancel and done
 * actions. The adapter is built in the constructor, so lists and the initial selection can be set
 * before the dialog is shown; onStart then attaches it to the ListView. Done closes the dialog and
 * passes the adapter's current selection to the listener.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;

import java.util.List;

public class SectionChooseDialog extends Dialog implements View.OnClickListener{

    private Context context;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.lv_album)
    ListView listView;

    private OnSelectListner listener;
    private SectionChooseAdapter adapter;

    public SectionChooseDialog(Context context){
        super(context, R.style.anim_from_bottom_dialog);
        this.context = context;
        adapter = new SectionChooseAdapter(context);
        // Window features must be requested before content is set, which onCreate does, so this
        // runs in the constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_album_choose);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Stretches the dialog across the screen width; the height comes from the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvDone = (TextView)findViewById(R.id.tv_done);
        listView = (ListView)findViewById(R.id.lv_album);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listeners and adapter are attached on each start, after onCreate has looked up the
        // views.
        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_cancel:{
                dismiss();
                break;
            }

            case R.id.tv_done:{
                dismiss();
                if(listener != null){
                    // The value may be an Album, a ConcernedAlbumsEntity or null when nothing is
                    // ticked, so the listener must check its type.
                    listener.onSelect(adapter.getSelected());
                }
                break;
            }
        }
    }

    public void setConcernedAlbums(List<ConcernedAlbumsEntity> concernedAlbums){

        if(adapter != null){
            adapter.setConcernedAlbums(concernedAlbums);
        }
    }

    public void setAlbums(List<Album> albums){

        if(adapter != null){
            adapter.setAlbums(albums);
        }
    }

    public void setOnSelectListener(OnSelectListner listener){
        this.listener = listener;
    }

    /**
     * Must be the same instance as an entry of the lists, since rows match the selection by
     * reference.
     */
    public  void setSelected(Object obj){
        if(adapter != null){
            adapter.setSelected(obj);
        }
    }

}
