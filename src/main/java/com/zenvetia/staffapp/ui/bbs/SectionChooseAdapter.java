/*
 * Feeds a ListView with up to two grouped sections: followed albums under the "我的专业" header, then
 * all albums under "全部版块", with a header row only for a non-empty list. The row type computed from
 * a position drives both getItem, which maps the position back into one of the two lists, and
 * getView, which picks a header or row layout. One object at a time is the selection, held in the
 * adapter and compared by reference. Row holders bind each entity and hand it to a per-row click
 * listener, which toggles the selection and repaints tick images through the shared
 * selectedButton.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;

import java.util.List;

public class SectionChooseAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ConcernedAlbumsEntity> concernedAlbums;
    private List<Album> albums;
    /**
     * Tick image of the row last bound or clicked as selected, so a new pick can clear the old
     * tick without rebinding the list.
     */
    private ImageView selectedButton;
    /**
     * Either an Album or a ConcernedAlbumsEntity, or null; matched against rows by identity, not
     * equals.
     */
    private Object selected;

    public SectionChooseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Setters repaint the list right away; passing null or an empty list drops that group and its
     * header from the count.
     */
    public void setConcernedAlbums(List<ConcernedAlbumsEntity> concernedAlbums) {
        this.concernedAlbums = concernedAlbums;
        notifyDataSetChanged();
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if(concernedAlbums != null && concernedAlbums.size() > 0){
            // One extra slot for the group's header row, e.g. 2 followed and 3 albums give
            // (2+1)+(3+1)=7 rows.
            count += (concernedAlbums.size() + 1);
        }

        if(albums != null && albums.size() > 0){
            count += (albums.size() + 1);
        }

        return count;
    }

    @Override
    public Object getItem(int position) {

        Object ret = null;
        int type = getItemViewType(position);
        // Header rows carry no data and return null.
        if(type == 0 || type == 1){
            return ret;
        }

        if(type == 2){
            // Followed rows start at 1, right after their header, so position 1 maps to index 0.
            return concernedAlbums.get(position-1);
        }else {
            int offset = 0;
            if(concernedAlbums != null && concernedAlbums.size() > 0){
                offset = concernedAlbums.size() + 1;
            }
            // Skips both headers: with 2 followed albums the offset is 3, so position 5 gives
            // albums.get(5-1-3), index 1.
            return albums.get(position-1-offset);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Four types: followed header (0), all-albums header (1), followed row (2) and album row
        // (3).
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        int concernedOffset = 0;
        if(concernedAlbums != null && concernedAlbums.size() > 0){
            concernedOffset = concernedAlbums.size();
        }

        // Without followed albums the first row is the all-albums header, so position 0 is type 1
        // and every later position is type 3.
        if(position == 0){
            return concernedOffset > 0 ? 0:1;
        }else if(position == concernedOffset + 1 && concernedOffset > 0){
            return 1;
        }
        else if(position <= concernedOffset){
            return 2;
        }
        else {
            return 3;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is recomputed per call; the casts below rely on getItem returning an entry of
        // the list matching that type.
        switch (getItemViewType(position)){
            case 0:{
                convertView = getTitleView(convertView,"我的专业",getItemViewType(position));
                break;
            }
            case 1:{
                convertView = getTitleView(convertView,"全部版块",getItemViewType(position));
                break;
            }
            case 2:{
                convertView = getConcernedAlbumView(convertView,(ConcernedAlbumsEntity)getItem(position),getItemViewType(position));
                break;
            }
            case 3:{
                convertView = getAlbumView(convertView,(Album)getItem(position),getItemViewType(position));
                break;
            }
        }

        return convertView;
    }

    private View getTitleView(View view,String title,int type){
        TitleHolder holder;
        if(view != null && type == 1 && type == 0){
            holder = (TitleHolder)view.getTag();
        }else {
            view = inflater.inflate(R.layout.item_choose_section_title,null);
            holder = new TitleHolder(view);
            view.setTag(holder);
        }

        holder.setTitle(title);

        return view;
    }

    private View getConcernedAlbumView(View view,ConcernedAlbumsEntity concernedAlbum,int type){
        ViewHolder holder;
        if (concernedAlbum != null) {
            if(view != null && type == 3 && type == 2){
                holder = (ViewHolder)view.getTag();
            }else {
                view = inflater.inflate(R.layout.item_choose_section,null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            holder.bindConcernedAlbum(concernedAlbum);
        }
        return view;
    }

    private View getAlbumView(View view,Album album,int type){
        ViewHolder holder;
        if (album != null) {
            if(view != null && type == 3 && type == 2){
                holder = (ViewHolder)view.getTag();
            }else {
                view = inflater.inflate(R.layout.item_choose_section,null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            holder.bindAlbum(album);
        }
        return view;
    }

    class TitleHolder{
        @BindView(R.id.tv_title)
        TextView tvTitle;

        TitleHolder(View view) {
            ButterKnife.bind(this, view);
            // Header rows get no click listener, so tapping them changes no selection.
            view.setOnClickListener(null);
        }

        public void setTitle(String title) {
            if(title != null){
                tvTitle.setText(title);
            }
        }
    }

    class ViewHolder{
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_selected)
        ImageView button;

        private ClickListner clickListener;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
            // Each row holder owns one listener; the bind calls retarget it to the current entity
            // and tick.
            clickListener = new ClickListner();
            view.setOnClickListener(clickListener);
        }

        public void bindAlbum(Album album){
            if(album != null){
                // When the selected album is bound, its tick becomes the one a later click will
                // clear.
                if(album == selected){
                    selectedButton = button;
                }
                clickListener.setAlbum(album);
                clickListener.setButton(button);
                tvName.setText(album.getAlbumParentName());
                if(album == selected){
                    button.setImageResource(R.drawable.ic_selected);
                }else {
                    button.setImageResource(R.drawable.ic_not_selected);
                }

            }
        }

        public void bindConcernedAlbum(ConcernedAlbumsEntity concernedAlbum){
            if(concernedAlbum != null){
                if(concernedAlbum == selected){
                    selectedButton = button;
                }
                clickListener.setConcernedAlbum(concernedAlbum);
                clickListener.setButton(button);
                tvName.setText(concernedAlbum.getOwnerAccount() + "-" + concernedAlbum.getAlbumCover());

                if(concernedAlbum == selected){
                    button.setImageResource(R.drawable.ic_selected);
                }else {
                    button.setImageResource(R.drawable.ic_not_selected);
                }
            }
        }
    }


    class ClickListner implements View.OnClickListener{

        private ConcernedAlbumsEntity concernedAlbum;
        private Album album;
        private ImageView button;

        /**
         * Setting one entity clears the other, so onClick's fallback from album to concernedAlbum
         * finds the right one.
         */
        public void setAlbum(Album album) {
            this.album =album;
            this.concernedAlbum = null;
        }

        public void setConcernedAlbum(ConcernedAlbumsEntity concernedAlbum) {
            this.concernedAlbum = concernedAlbum;
            this.album = null;
        }

        public void setButton(ImageView button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {

            // True when this row's entity is the current selection; a click on it clears the
            // selection, a click on any other row selects that row.
            boolean isSelected = selected != null && (selected == album || selected == concernedAlbum);
            if(isSelected){
                selected = null;
            }else {
                selected = album != null ? album:concernedAlbum;
            }

            if(selectedButton == button && isSelected){ //都是自己
                setButtonImage(button, R.drawable.ic_not_selected);
            }else if(selectedButton == button && !isSelected){
                setButtonImage(button, R.drawable.ic_selected);
            }else {
                // A different row was ticked: tick this one and clear the old one; the helper
                // skips a null previous tick, as on the first click.
                setButtonImage(button, R.drawable.ic_selected);
                setButtonImage(selectedButton, R.drawable.ic_not_selected);
            }

            // The clicked row's tick becomes the reference for the next click, whether it was
            // turned on or off.
            selectedButton = button;
        }

        private void setButtonImage(ImageView imageView,int resId){
            if(imageView != null){
                imageView.setImageResource(resId);
            }
        }
    }

    /**
     * Does not repaint rows; the tick shows once the matching instance is bound.
     */
    public void setSelected(Object obj){
        selected = obj;
    }

    public Object getSelected(){
        return selected;
    }

}
