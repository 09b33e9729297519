/*
 * Feeds the section picker list: an optional "我的专业" block of followed sections and an optional
 * "全部版块" block of albums, each led by a header row. The position arithmetic in getCount,
 * getItemViewType and getItem assumes the followed block comes first. One selection spans both
 * blocks and lives in currEntity, matched by reference. ClickListner toggles it and swaps the
 * check icons directly through currImageView, while ViewHolder.renderData restores the icons
 * whenever rows are rebound.
 */
package com.zenvetia.bbs.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;

import java.util.List;

public class SectionChooseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ConcernedAlbumsEntity> mySubList;
	private List<Album> albumList;
	private Context context;
	private OnSectionSelect onSectionSelect;

	/**
	 * Selected item, either an Album or a ConcernedAlbumsEntity, compared with == rather than
	 * equals; the next field is the check icon of the row last seen showing it.
	 */
	private Object currEntity;
	private ImageView currImageView;

	/**
	 * Type values run 0 to 3 and getViewTypeCount returns 4, so each value stays below the count,
	 * as ListView requires.
	 */
	private static final int item_type_title_mysub = 0;
	private static final int item_type_title_album = 1;
	private static final int item_type_mysub = 2;
	private static final int item_type_album = 3;
	private static final int item_type_count = 4;

	public SectionChooseAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Notifying makes the ListView requery counts and types after either list is replaced.
	 */
	public void setSubList(List<ConcernedAlbumsEntity> subList) {
		this.mySubList = subList;
		notifyDataSetChanged();
	}

	public void setAlbumList(List<Album> list) {
		this.albumList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Each non-empty list adds its size plus one header row. For example, 2 followed sections
		// and 3 albums give 7 rows: header 0, sections 1–2, header 3, albums 4–6.
		int count = 0;
		if(mySubList != null && mySubList.size() > 0) {
			int size = mySubList.size();
			count += size + 1;
		}
		if(albumList != null && albumList.size() > 0) {
			int size = albumList.size();
			count += size + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int layoutType = getItemViewType(position);
		if(layoutType == item_type_title_album || layoutType == item_type_title_mysub) {
			// Header rows have no item.
			return null;
		}
		if(layoutType == item_type_mysub) {
			return mySubList.get(position - 1);
		} else {
			// Album rows are offset by the whole followed block including its header. With 2
			// sections, subZise is 3, so position 5 maps to albumList index 5 - 1 - 3 = 1.
			int subZise = mySubList == null || mySubList.size() <= 0 ? 0 : mySubList.size() + 1;
			return albumList.get(position - 1 - subZise);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return item_type_count;
	}

	@Override
	public int getItemViewType(int position) {
		int subSize = mySubList == null || mySubList.size() <= 0 ? 0 : mySubList.size();
		// Position 0 is the followed header when that list has entries, otherwise the album
		// header.
		if(position == 0) {
			return subSize > 0 ? item_type_title_mysub : item_type_title_album;
		}
		// With subSize 2, position 3 is the album header; positions 1 and 2 are sections and 4
		// onwards are albums.
		if((position == subSize + 1) && subSize > 0) {
			return item_type_title_album;
		}
		if(position <= subSize) {
			return item_type_mysub;
		} else {
			return item_type_album;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutType = getItemViewType(position);
		switch (layoutType){
			case item_type_title_mysub:
				return getTitle(convertView, "我的专业", getItemViewType(position));
			case item_type_mysub:
				return getSub(convertView, (ConcernedAlbumsEntity) getItem(position), getItemViewType(position));
			case item_type_title_album:
				return getTitle(convertView, "全部版块", getItemViewType(position));
			case item_type_album:
				return getAlbum(convertView, (Album) getItem(position), getItemViewType(position));
			default:
				return convertView;
		}
	}

	/**
	 * ListView recycles by view type, so a non-null convertView here came from a title row and
	 * carries a TitleHolder tag.
	 */
	private View getTitle(View convertView, String string, int itemViewType) {
		TitleHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_section_title, null);
			holder = new TitleHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}

		holder.renderData(string);
		return convertView;
	}

	private View getSub(View convertView, ConcernedAlbumsEntity mySubEntity, int itemViewType) {
		if(mySubEntity == null) return convertView;

		ViewHolder holder;
		if(convertView == null || itemViewType != item_type_album) {
			convertView = inflater.inflate(R.layout.item_section_select, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.renderData(mySubEntity);
		return convertView;
	}

	private View getAlbum(View convertView, Album entity, int itemViewType) {
		if(entity == null) return convertView;

		ViewHolder holder;
		if(convertView == null || itemViewType != item_type_mysub) {
			convertView = inflater.inflate(R.layout.item_section_select, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.renderData(entity);
		return convertView;
	}

	class TitleHolder {
		@BindView(R.style.Theme_AppCompat_NoActionBar)
		TextView tvTitle;

		TitleHolder(View root) {
			ButterKnife.bind(this, root);
			// Header rows get no click handler, so they cannot change the selection.
			root.setOnClickListener(null);
		}

		public void renderData(String title) {
			if(title == null) return;

			tvTitle.setText(title);
		}
	}

	/**
	 * Each row owns one ClickListner, which is retargeted to the bound item on every renderData.
	 */
	class ViewHolder {
		@BindView(R.style.Theme_AppCompat_Light_NoActionBar)
		TextView tvName;
		@BindView(R.style.Theme_AppCompat_Light_DialogWhenLarge)
		ImageView button;

		private ClickListner listner;

		ViewHolder(View root) {
			ButterKnife.bind(this, root);
			listner = new ClickListner();
			root.setOnClickListener(listner);
		}

		public void renderData(Album album) {
			if(album == null) return;
			// Remembering the icon of the row that shows the selected item lets a later tap on
			// another row uncheck it without a full rebind.
			if(album == currEntity) {
				currImageView = button;
			}

			listner.setAlbum(album);
			listner.setImageView(button);

			tvName.setText(album.getAlbumParentName());
			if(album == currEntity) {
				button.setImageResource(R.drawable.item_section_select_drawable_checked);
			} else {
				button.setImageResource(R.drawable.item_section_select_drawable_notcheck);
			}
		}

		public void renderData(ConcernedAlbumsEntity mySubEntity) {
			if(mySubEntity == null) return;
			if(mySubEntity == currEntity) {
				currImageView = button;
			}

			listner.setEntity(mySubEntity);
			listner.setImageView(button);

			// Label reads "parent name-name".
			tvName.setText(mySubEntity.getAlbumParentName() + "-" + mySubEntity.getAlbumName());

			if(mySubEntity == currEntity) {
				button.setImageResource(R.drawable.item_section_select_drawable_checked);
			} else {
				button.setImageResource(R.drawable.item_section_select_drawable_notcheck);
			}
		}
	}

	public void setOnSectionSelect(OnSectionSelect onSectionSelect) {
		this.onSectionSelect = onSectionSelect;
	}

	/**
	 * Holds either an album or a followed entity, never both, because each setter clears the
	 * other.
	 */
	class ClickListner implements View.OnClickListener {
		private Album album;
		private ConcernedAlbumsEntity entity;
		private ImageView imageView;

		public void setAlbum(Album album) {
			this.album = album;
			entity = null;
		}

		public void setEntity(ConcernedAlbumsEntity entity) {
			this.entity = entity;
			album = null;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// strict is true when the tapped row is the current selection, which is then cleared.
			// Otherwise the tapped item becomes the selection.
			boolean strict = false;
			if(currEntity != null) {
				if(currEntity == album || currEntity == entity) strict = true;
			}
			if(strict) {
				currEntity = null;
			} else {
				currEntity = album != null ? album : entity;
			}

			// Tapping the selected row unchecks it. Tapping the same icon after a deselect checks
			// it again. Tapping any other row checks it and unchecks the previously remembered
			// icon, which is skipped if null.
			if(currImageView == imageView && strict) {
				setImage(imageView, R.drawable.item_section_select_drawable_notcheck);
			} else if(currImageView == imageView && !strict) {
				setImage(imageView, R.drawable.item_section_select_drawable_checked);
			} else {
				setImage(imageView, R.drawable.item_section_select_drawable_checked);
				setImage(currImageView, R.drawable.item_section_select_drawable_notcheck);
			}
			// The tapped icon is always remembered, even after a deselect.
			currImageView = imageView;
		}

		private void setImage(ImageView currImageView, int resId) {
			if(currImageView != null) {
				currImageView.setImageResource(resId);
			}
		}
	}

	/**
	 * Match is by reference, so pass the same instance held in the lists. This does not notify, so
	 * set it before rows are drawn.
	 */
	public void setCurr(Object entity) {
		this.currEntity = entity;
	}

	public Object getCurr() {
		return currEntity;
	}
}
