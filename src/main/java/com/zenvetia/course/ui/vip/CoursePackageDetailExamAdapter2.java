/*
 * Shows a list of mock exams in a RecyclerView: one row per exam, plus a trailing footer row for
 * load status unless loadMode is 1. The adapter picks the row type by position and creates a
 * MyViewHolder or FooterViewHolder for it. MyViewHolder maps each exam's status code to a status
 * text, colour, icon and set of visible buttons. Its clicks add token=exam to the exam or report
 * URL and open that URL in ZenvetiaWebActivity. setState changes the footer state, which lives in
 * a static field, and rebinds the last row; updateAdapter appends a page and redraws every row.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.course.entity.CoursePackageDetailExamEntity;
import com.zenvetia.core.web.ZenvetiaWebActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class CoursePackageDetailExamAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data. The constructor replaces it with the caller's list, and bind reads it by adapter
     * position.
     */
    private List<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> exams = new ArrayList<>();
    /**
     * Handed to each MyViewHolder when it is created so onClick can start activities.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Footer state: 1 hides the footer, 2 shows the loading text with a spinner, and 3 shows the
     * end-of-list text. Because the field is static, every instance of this adapter shares it, and
     * FooterViewHolder reads it without a reference to the adapter. The constructor resets it to
     * 1.
     */
    private static int footerState;
    /**
     * When this is 1 there is no footer row; any other value adds one row after the exams. It
     * starts at 0, so a new adapter has a footer until updateAdapter sets a mode.
     */
    private int loadMode;

    /**
     * Appends a page of exams and records the load mode, then redraws all rows, because the footer
     * may appear or vanish with the new mode.
     */
    public void updateAdapter(List<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> exams2, int loadMode){
        this.loadMode = loadMode;
        this.exams.addAll(exams2);
        this.notifyDataSetChanged();
    }

    public CoursePackageDetailExamAdapter2(Activity activity, List<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> exams2){
        this.activity = activity;
        // Keeps the caller's list itself, so later updateAdapter calls append into that same list.
        this.exams = exams2;
        this.inflater = LayoutInflater.from(activity);
        footerState = 1;
    }

    /**
     * Row for one exam. It keeps the bound exam in currentExam so that a click can read that
     * exam's URLs.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView examName;
        private TextView examTime;
        private TextView statusText;
        private ImageView statusIcon;
        private TextView waitDaysText;//还有xxx天可查询成绩
        private TextView scoreText;
        private TextView reportButton;//查看报告按钮
        private TextView examButton;//开始模拟考试按钮
        private TextView paperButton;//查看试卷按钮
        private TextView configureText;
        /**
         * Set by onCreateViewHolder right after construction; onClick needs it to start the web
         * activity.
         */
        private Activity activity;

        private CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity currentExam = null;

        public MyViewHolder(View itemView){
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView){
            examName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            examTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status_icon);
            waitDaysText = (TextView) itemView.findViewById(R.id.tv_wait_days);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score_num);
            reportButton = (TextView) itemView.findViewById(R.id.btn_report);
            examButton = (TextView) itemView.findViewById(R.id.btn_exam);
            paperButton = (TextView) itemView.findViewById(R.id.btn_paper);
            configureText = (TextView) itemView.findViewById(R.id.tv_configure);
        }

        /**
         * Reads the exam at pos, formats its date range and makes this holder the click listener
         * of all three buttons. It then sets the status views for the exam's status code. Each
         * case sets the visibility of all six optional views, so a recycled row carries nothing
         * over. A status code that matches no case leaves those views as the previous bind set
         * them.
         */
        public void bind(List<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> exams, int pos){
            currentExam = exams.get(pos);
            examName.setText(exams.get(pos).getMockExamName());
            String startTime = exams.get(pos).getStartTimeStr();
            // Keeps the text before the first space and turns dashes into dots, so a value shaped
            // yyyy-MM-dd HH:mm becomes yyyy.MM.dd. A value with no space makes indexOf return -1,
            // and substring then throws StringIndexOutOfBoundsException.
            String finalStartTime = startTime.substring(0, startTime.indexOf(" ")).replace("-", ".");
            String endTime = exams.get(pos).getEndTimeStr();
            String finalEndTime = endTime.substring(0, endTime.indexOf(" ")).replace("-", ".");

            examTime.setText(finalStartTime +" - " + finalEndTime);
            reportButton.setOnClickListener(this);
            examButton.setOnClickListener(this);
            paperButton.setOnClickListener(this);
            // A switch on a String compares with equals, so a null status code throws
            // NullPointerException.
            switch (exams.get(pos).getStatusCode()){
                case "unstart":
                    statusText.setText("未开始");
                    statusText.setTextColor(Color.parseColor("#888888"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_unstart);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                    examButton.setVisibility(View.GONE);
                    paperButton.setVisibility(View.GONE);
                    waitDaysText.setVisibility(View.GONE);
                    configureText.setVisibility(View.GONE);
                    break;

                // waitForAttend shows only the paper button, which onClick handles like the exam
                // button by opening the exam URL.
                case "waitForAttend":
                    statusText.setText("已开考");
                    statusText.setTextColor(Color.parseColor("#CE0000"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_started);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                    examButton.setVisibility(View.GONE);
                    paperButton.setVisibility(View.VISIBLE);//试卷显示
                    waitDaysText.setVisibility(View.GONE);
                    configureText.setVisibility(View.GONE);
                    break;

                case "unsubmit":
                    statusText.setText("未交卷");
                    statusText.setTextColor(Color.parseColor("#CE0000"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_uncommited);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                    examButton.setVisibility(View.VISIBLE);//模拟考试显示
                    paperButton.setVisibility(View.GONE);
                    waitDaysText.setVisibility(View.GONE);
                    configureText.setVisibility(View.GONE);
                    break;

                case "submitted":
                    statusText.setText("阅卷中");
                    statusText.setTextColor(Color.parseColor("#888888"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_reviewing);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.VISIBLE);//查看报告显示
                    examButton.setVisibility(View.GONE);
                    paperButton.setVisibility(View.GONE);
                    waitDaysText.setVisibility(View.VISIBLE);
                    configureText.setVisibility(View.GONE);
                    // Only the submitted state shows the waiting-days note, which is built from
                    // getWaitDays.
                    waitDaysText.setText("(" + exams.get(pos).getWaitDays() + "天后可查询成绩)");
                    break;

                case "scoreCompleted":
                    // Once the exam is scored, the status slot shows the score with a unit suffix
                    // instead of a status word.
                    statusText.setText(exams.get(pos).getScore()+"分");
                    statusText.setTextColor(Color.parseColor("#323232"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_scored);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.VISIBLE);
                    examButton.setVisibility(View.GONE);
                    paperButton.setVisibility(View.GONE);
                    waitDaysText.setVisibility(View.GONE);
                    configureText.setVisibility(View.GONE);
                    break;

                case "notAttend":
                    statusText.setText("未参考");
                    statusText.setTextColor(Color.parseColor("#888888"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_unstart);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.VISIBLE);
                    examButton.setVisibility(View.GONE);
                    paperButton.setVisibility(View.GONE);
                    waitDaysText.setVisibility(View.GONE);
                    configureText.setVisibility(View.GONE);
                    break;

                // waitForConfigure shows the same status as waitForAttend, but hides every button
                // and shows the configure text instead.
                case "waitForConfigure":
                    statusText.setText("已开考");
                    statusText.setTextColor(Color.parseColor("#CE0000"));
                    statusIcon.setImageResource(R.drawable.ic_course_detail_exam_started);
                    scoreText.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                    examButton.setVisibility(View.GONE);
                    paperButton.setVisibility(View.GONE);
                    waitDaysText.setVisibility(View.GONE);
                    configureText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Both branches append token=exam to a stored URL and open it in ZenvetiaWebActivity with
         * the EXAM tag. The report button uses the detail URL; the exam and paper buttons use the
         * exam URL.
         */
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.btn_report:
                    //报告页
                    String finalAppendUrl = appendQuery(currentExam.getShowDetailUrl(), "token=" + "exam");
                    activity.startActivity(ZenvetiaWebActivity.newIntent(activity,finalAppendUrl,"EXAM"));
                    break;
                case R.id.btn_exam:
                case R.id.btn_paper:
                    //进行模考
                    String finalExamUrl = appendQuery(currentExam.getExamUrl(), "token=" + "exam");
                    activity.startActivity(ZenvetiaWebActivity.newIntent(activity,finalExamUrl,"EXAM"));
                    break;
            }
        }
    }

    /**
     * When loadMode is not 1, the last position is the footer and gets type -1. For example, 5
     * exams with loadMode 0 give a count of 6, so position 5 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (loadMode != 1 && position + 1 == getItemCount()) {
            return -1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only type -1 builds a footer; every other type builds an exam row and hands it the
        // activity.
        if (viewType == -1) {
            View footerView = inflater.inflate(R.layout.list_course_detail_exam_footer, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            View root = inflater.inflate(R.layout.list_course_detail_exam_item, parent, false);
            MyViewHolder holder = new MyViewHolder(root);
            holder.activity = activity;
            return holder;
        }
    }

    /**
     * The footer is made visible first, because state 1 may have set it to GONE on an earlier
     * bind. updateFooter then hides it again or sets its text for states 2 and 3. Exam rows
     * receive the whole list and their position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            ((FooterViewHolder) holder).updateFooter(((FooterViewHolder) holder).itemView);
        } else {
            ((MyViewHolder) holder).bind(exams, position);
        }
    }

    /**
     * Returns the exam count, plus one for the footer unless loadMode is 1. A null list gives 0 in
     * both modes.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (loadMode == 1) {
            itemCount = exams != null ? exams.size() : 0;
        } else {
            itemCount = exams != null ? exams.size() + 1 : 0;
        }
        return itemCount;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder{

        private TextView statusText;
        private ProgressBar progressBar;

        public FooterViewHolder(View itemView){
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view){
            progressBar = (ProgressBar) view.findViewById(R.id.pb_course_detail_exam_loading);
            statusText = (TextView) view.findViewById(R.id.tv_course_detail_exam_status);
        }

        /**
         * States 2 and 3 set only the text and the spinner, and rely on onBindViewHolder having
         * made the view visible. Any other state value changes nothing.
         */
        public void updateFooter(View v){
            switch (footerState){
                case 1:
                    v.setVisibility(View.GONE);
                    break;
                case 2:
                    statusText.setText("加载中");
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    statusText.setText("已到底部，没有更多模考了");
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * A repeat of the current state is ignored. Otherwise the new state is stored and the last
     * position is rebound, which is the footer when one exists.
     */
    public void setState(int state){
        if(footerState != state){
            footerState = state;
            refreshFooter(this.getItemCount() - 1);
        }
    }

    /**
     * Rebinds the given position through notifyItemChanged when that position is below the item
     * count.
     */
    private void refreshFooter(int lastItemIndex){
        if(this.getItemCount() > lastItemIndex){
            notifyItemChanged(lastItemIndex);
        }
    }

    /**
     * Joins query to the URL's existing query with an ampersand, or uses it alone when there was
     * none, and keeps the scheme, authority, path and fragment. For a URL whose query is a=1,
     * appending token=exam gives a=1&token=exam. If parsing or rebuilding throws, the stack trace
     * is printed and the original url is returned unchanged.
     */
    private static String appendQuery(String url, String query) {
        try {
            URI uri = new URI(url);

            String oldQuery = uri.getQuery();
            String newQuery = oldQuery == null ? query : oldQuery + "&" + query;

            // getQuery returns the decoded query, and this constructor quotes only the characters
            // that are illegal in a query.
            URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());

            return newUri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
