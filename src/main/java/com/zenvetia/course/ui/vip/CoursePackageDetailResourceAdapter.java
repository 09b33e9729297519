/*
 * Feeds a list of download index entities into list rows and reconciles each row with files
 * already on disk as it is drawn. The downloaded-file listing is taken once when the adapter is
 * built. getView looks up each entity's bundle name in that listing; a hit marks the entity
 * complete and writes it back through the DAO before the row is bound. Binding fills the title,
 * publish time, progress, state button and a file-type icon on a recycled or newly inflated row.
 * setList has to be called before the list asks for a count, since every count and row is read
 * from that list.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.zenvetia.course.ui.Download.DownloadStateButton;
import com.zenvetia.core.util.Utils;

import java.io.File;
import java.util.List;

public class CoursePackageDetailResourceAdapter extends BaseAdapter {
    private List<DownloadIndexEntity> items;
    private LayoutInflater inflater;
    /**
     * Holds only the result of the latest lookup in getView and is overwritten for every row
     * drawn.
     */
    private String filePath = null;
    /**
     * Taken once in the constructor, so a file that lands on disk after the adapter is built is
     * not matched until a new adapter is made.
     */
    private File[] directories;
    private DownloadIndexDaoUtil daoUtil;
    /**
     * The fragment's host activity is read here to build both the inflater and the DAO helper.
     */
    public CoursePackageDetailResourceAdapter(CoursePackageDetailResourceFragment fragment) {
        Activity activity = fragment.getHostActivity();
        this.inflater = LayoutInflater.from(activity);
        this.directories = Utils.getDownloadedFiles();
        daoUtil = new DownloadIndexDaoUtil(activity);
    }

    public void setList(List<DownloadIndexEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = obtainHolder(convertView);

        DownloadIndexEntity entity = items.get(position);
        // The disk lookup repeats on every draw, so a finished file is written back to the DAO
        // each time its row scrolls into view, not only the first time.
        filePath = Utils.findFilePath(directories, entity.getBundleName());
        if(filePath != null){
            // the file is already on disk, mark it as finished
            entity.setEndPos(Utils.fileLength);
            // The end position above and this size both take the shared static Utils.fileLength
            // rather than a value returned by findFilePath, so the row renders as 100%.
            entity.setSize(Utils.fileLength);
            entity.setStatus(4);
            // The saved directory joins the SD path, the folder zenvetia/ and the bundle name by
            // plain concatenation.
            entity.setDir(Utils.getSDPath() + "zenvetia/" + entity.getBundleName());
            daoUtil.updateEntity(entity);
            bindEntity(holder, entity);
        }else{
            bindEntity(holder, entity);
        }
        return holder.rootView;
    }

    /**
     * A recycled row already carries its holder in its tag; a new row is inflated and tagged so
     * later recycles skip the findViewById calls.
     */
    private ViewHolder obtainHolder(View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.rootView = inflater.inflate(R.layout.activity_download_list_item2, null);
            holder.icon = (ImageView) holder.rootView.findViewById(R.id.activity_download_item_file_type_icon);
            holder.titleText = (TextView) holder.rootView.findViewById(R.id.activity_download_item_title_text);
            holder.subtitleText = (TextView) holder.rootView.findViewById(R.id.activity_download_item_subtitle_text);
            holder.progressText = (TextView) holder.rootView.findViewById(R.id.activity_download_item_progress_text);
            holder.stateButton = (DownloadStateButton) holder.rootView.findViewById(R.id.activity_download_item_state_button);
            holder.container = (RelativeLayout) holder.rootView.findViewById(R.id.activity_download_item_container);
            holder.rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * Rows are reused, so a null entity leaves the row showing whatever it last held, an empty
     * file name keeps the previous title, and a null file name keeps the previous icon.
     */
    private void bindEntity(ViewHolder holder, DownloadIndexEntity downloadIndexEntity) {
        if (downloadIndexEntity != null) {
            if (!TextUtils.isEmpty(downloadIndexEntity.getFileName())) {
                holder.titleText.setText(downloadIndexEntity.getFileName());
            }
            if (!TextUtils.isEmpty(downloadIndexEntity.getCreateTime())) {
                holder.subtitleText.setText(downloadIndexEntity.getCreateTime() + "发布");
            } else {
                holder.subtitleText.setText("暂无信息");
            }
            // Size zero is checked first so the division below never divides by zero; such rows
            // get no progress text and an empty button.
            if (downloadIndexEntity.getSize() != 0) {
                // Text and button share one ratio: with integral positions, end position 1023 of
                // size 2048 gives 102300 / 2048 = 49 in the text, while the float form hands about
                // 49.95 to the button.
                holder.progressText.setText(downloadIndexEntity.getEndPos() * 100 / downloadIndexEntity.getSize() + "% / " + Utils.getSize(downloadIndexEntity.getSize()));
                holder.stateButton.setProgressRate(downloadIndexEntity.getEndPos() * 100f / downloadIndexEntity.getSize());
            } else {
                holder.progressText.setText("");
                holder.stateButton.setProgressRate(0f);
            }
            if (downloadIndexEntity.getStatus() != null) {
                holder.stateButton.setStatus(toDownloadStatus(downloadIndexEntity.getStatus()));
            } else {
                holder.stateButton.setStatus(toDownloadStatus(0));
            }
            if (downloadIndexEntity.getFileName() != null) {
                holder.icon.setBackgroundResource(getFileIconResource(downloadIndexEntity.getFileName()));
            }
        }
    }

    /**
     * Suffixes are matched case-sensitively and without the dot. "a.PDF" and null names fall back
     * to the pdf icon.
     */
    private int getFileIconResource(String fileName) {
        int resId = R.mipmap.file_type_icon_pdf;
        if (fileName != null) {
            // The dot is not required, so any name ending in these letters matches, for example
            // "mypdf"; the four-letter suffixes need their own checks because "report.docx" does
            // not end with "doc".
            if (fileName.endsWith("pdf")) {
                resId = R.mipmap.file_type_icon_pdf;
            } else if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
                resId = R.mipmap.file_type_icon_ppt;
            } else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
                resId = R.mipmap.file_type_icon_word;
            } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
                resId = R.mipmap.file_type_icon_excel;
            } else if (fileName.endsWith("zip")) {
                resId = R.mipmap.file_type_icon_zip;
            } else if (fileName.endsWith("rar")) {
                resId = R.mipmap.file_type_icon_rar;
            } else {
                resId = R.mipmap.file_type_icon_pdf;
            }
        }
        return resId;
    }

    /**
     * Any code outside 1 to 5, including the 0 used for a missing status, yields INITIAL.
     */
    private DownloadStateButton.Status toDownloadStatus(Integer status) {
        switch (status) {
            case 1:
                return DownloadStateButton.Status.WAIT;
            case 2:
                return DownloadStateButton.Status.STOP;
            case 3:
                return DownloadStateButton.Status.START;
            case 4:
                return DownloadStateButton.Status.DONE;
            case 5:
                return DownloadStateButton.Status.ERROR;
            default:
                return DownloadStateButton.Status.INITIAL;
        }
    }

    /**
     * One instance lives in each inflated row's tag for that row's whole life.
     */
    private static class ViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView titleText;
        public TextView subtitleText;
        public TextView progressText;
        public DownloadStateButton stateButton;
        private RelativeLayout container;
    }
}
