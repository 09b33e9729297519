/*
 * Shows a course rating form: a star bar, tag chips chosen from three star bands, a text box and a
 * submit button, plus a read-only view of a submitted rating. onCreateView inflates and binds the
 * views, creates the presenter and requests the tag groups. The fragment arguments then decide
 * whether to show the empty view or fetch this user's existing record. setEntityListForService
 * files the tag groups into the three band lists. onRatingChange swaps the chip set whenever the
 * star band changes, and onClick collects the selected tags and sends everything through
 * presenter.addScoreRecord. Three layouts (before, submitting, after) are toggled by the
 * set…LayoutView methods, and each public view update is posted through act.runOnUiThread and
 * skipped when no activity is attached.
 */
package com.zenvetia.course.ui.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.FeedBackLabelEntity;
import com.zenvetia.core.greendao.entity.FeedBackLabelsEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.view.CustomRatingBar;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedBackFragment extends Fragment implements View.OnClickListener, CustomRatingBar.OnRatingChangeListener {
    @BindView(R.style.Widget_MaterialComponents_BottomNavigationView_Colored)
    Button sumbitBtn;//提交按钮
    @BindView(R.style.Widget_MaterialComponents_BottomSheet_Modal)
    EditText sumbitEdit;//提交内容
    @BindView(R.style.Widget_MaterialComponents_Button_TextButton)
    LineAdaptiveLayout beforeTheCommentsSection;//多行显示评论标签
    @BindView(R.style.Widget_MaterialComponents_Button)
    CustomRatingBar beforSumbitRatingbar;//选择星级评价
    @BindView(R.style.Widget_AppCompat_Toolbar)
    LineAdaptiveLayout afterMycontentLayout;//提交后多行显示评论标签
    @BindView(R.style.Widget_Design_Snackbar)
    RelativeLayout afterMyEditContentLayout;//提交后显示评论内容布局
    @BindView(R.style.Widget_Design_AppBarLayout)
    RelativeLayout afterSumbitLayout;// 提交后布局
    @BindView(R.style.Widget_Design_TextInputLayout)
    ImageView fragmentVideoFeedbackMyUpImage;//收起图标
    @BindView(R.style.Widget_MaterialComponents_BottomAppBar_Colored)
    RelativeLayout beforeSumbitLayout;//初始编辑布局
    @BindView(R.style.Widget_MaterialComponents_Button_OutlinedButton_Icon)
    LinearLayout sumbitingViewLayout;//正在提交中的布局
    @BindView(R.style.Widget_MaterialComponents_Button_OutlinedButton)
    ImageView sumbitingImage;//提交中的图片
    @BindView(R.style.Widget_MaterialComponents_Button_Icon)
    TextView submitText;//提交的内容描述
    @BindView(R.style.Widget_Design_BottomNavigationView)
    CustomRatingBar afterSumbitRatingbar;//展示星级提交后的评论内容
    @BindView(R.style.Widget_Design_ScrimInsetsFrameLayout)
    TextView afterMyContent; //后来自己评论的内容
    @BindView(R.style.Widget_AppCompat_TextView_SpinnerItem)
    LinearLayout fragmentVideoFeedbackAfterLineLayout;//展示评论标签的布局
    @BindView(R.style.Widget_Design_CollapsingToolbar)
    LinearLayout fragmentVideoFeedbackAnnouncementLayout;//关于评价数的布局
    @BindView(R.style.Widget_Design_BottomSheet_Modal)
    TextView fragmentVideoFeedbackAnnouncementContent;//关于评价的文字
    @BindView(R.style.Widget_Design_FloatingActionButton)
    ImageView fragmentVideoFeedbackImageInit;//关于评价的初始图片
    @BindView(R.style.Widget_AppCompat_Toolbar_Button_Navigation)
    ImageView fragmentVideoFeedbackAfterSumbitImage;//评价后的图片
    @BindView(R.style.Widget_MaterialComponents_BottomNavigationView)
    RelativeLayout fragmentVideoFeedbackPromptLayout; //提示布局
    @BindView(R.style.Widget_MaterialComponents_BottomAppBar)
    ImageView imNoDate; //没有数据时的图片


    /**
     * Tags selected at submit time, refilled by getOnclickItemLable. setAfterSumbitView reuses
     * them to draw the read-only chips.
     */
    private List<FeedBackLabelsEntity> entityList;//评论内容的集合 点选后的集合
    public final static String TAG_TEACHUNITID = "teachUnitId";//判断是第几讲课程的标记字段
    private String teachUnitId;//第几讲课程标记名称
    public final static String TAG_ISONLIVE = "isOnlive";//是否是直播的标记字段
    private boolean isOnlive;//类型
    /**
     * Tag ids are refilled from the selected tags on each submit; they are sent with the submit.
     */
    private List<Integer> labelsIndex = new ArrayList<Integer>();//评论Id的标记
    private Activity act;
    private View mainView;
    private int userId;//用户的id
    private VideoFeedBackPresenter presenter;
    /**
     * Filled at most once: setEntityListForService ignores later lists once this holds anything.
     */
    private List<FeedBackLabelsEntity>entityListForService = new ArrayList<FeedBackLabelsEntity>();//所有的标签集合
    private int scoreNew;//获取的课程评分
    private String feedbackContent;//获取的提交的评论内容
    /**
     * Read from the "courseFreeTalkTrue" argument; when true no existing record is fetched and the
     * empty view is shown instead.
     */
    private boolean isOrNoFeedCourse = false;

    private List<FeedBackLabelsEntity> feedlabelsOne = new ArrayList<FeedBackLabelsEntity>();//1到2星的标签集合
    private List<FeedBackLabelsEntity> feedlabelsTwo = new ArrayList<FeedBackLabelsEntity>();//3到4星的标签集合
    private List<FeedBackLabelsEntity> feedlabelsThree = new ArrayList<FeedBackLabelsEntity>();//5星的标签集合

    /**
     * Star count of the previous rating change; 0 means the user has not rated yet, so the first
     * change always loads a chip set.
     */
    private int ratingIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity)
        {
            act =(Activity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must bind the views before initData runs, because initData can already call
        // setNewBeforeLayoutView and setUndataView, which touch bound views.
        initView(inflater);
        initData(getArguments());
        ButterKnife.bind(this,mainView);
        registerListener();
        return mainView;
    }

    private View initView(LayoutInflater inflater){
        mainView = inflater.inflate(R.layout.fragment_video_feedback,null);
        ButterKnife.bind(this,mainView);
        // Both bars start empty; the read-only bar is filled later from the server record or from
        // the submitted score.
        beforSumbitRatingbar.setStar(0);//初始化评分
        afterSumbitRatingbar.setStar(0);
        sumbitBtn.setOnClickListener(this);
        return mainView;
    }

    /**
     * Receives getArguments(), not saved state. Without arguments it returns after the tag
     * request, leaving teachUnitId null, so onClick later sends nothing.
     */
    private void initData(Bundle savedInstanceState){
        presenter = new VideoFeedBackPresenter(this,act);
        //标签组服务
        presenter.getScoreLabelList(-1);

        entityList = new ArrayList<FeedBackLabelsEntity>();
        userId = AccountUtils.getIntUserId(act);

        if(savedInstanceState == null) return;

        isOnlive = savedInstanceState.getBoolean("isOnlive");
        teachUnitId = savedInstanceState.getString("teachUnitId");
        isOrNoFeedCourse = savedInstanceState.getBoolean("courseFreeTalkTrue", false);
       if(isOrNoFeedCourse){
           setNewBeforeLayoutView(false);
           setUndataView();
       }else{
           // A missing or non-numeric teachUnitId makes Integer.parseInt throw
           // NumberFormatException here.
           presenter.getScoreRecord(userId,Integer.parseInt(teachUnitId));
       }
    }

    private void registerListener(){
        if(sumbitEdit != null){//监听评论输入框
            // Returning false leaves the touch to the EditText so it still gains focus. Only
            // ACTION_DOWN is counted, so a touch is tracked once, not once per move event.
            sumbitEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        StatService.trackCustomEvent(act,"class-evaluate-input");
                    }
                    return  false;
                }
            });
        }

        beforSumbitRatingbar.setOnRatingChangeListener(this);//监听星的评分

        setEntityListForService(entityListForService);//获取所有评分的标签组集合

        // The after-submit bar is display-only, so taps on it must not change its stars.
        afterSumbitRatingbar.setmClickable(false);
    }

    /**
     * Files tag groups by their rank range. rankStart 1 with rankEnd 2 goes to feedlabelsOne, and
     * 3 with 4 to feedlabelsTwo. rankStart 5 goes to feedlabelsThree with any end. Any other
     * range, such as 2 to 3, is kept in entityListForService but lands in no band.
     */
    public void setEntityListForService(final List<FeedBackLabelsEntity> entityList){
        if(entityList == null) return;
        if(act == null){
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against appending the band lists twice when the tag list arrives again,
                // for example after onRatingChange re-requests it.
                if(entityListForService.size() !=0){
                    return;
                }
                // If an empty list arrives, storage stays empty and a later non-empty delivery can
                // still fill it.
                entityListForService.addAll(entityList);

                for (int i = 0; i < entityList.size(); i++){
                    if(entityList.get(i).getRankStart() == 1 && entityList.get(i).getRankEnd() == 2){
                        feedlabelsOne.add(entityList.get(i));

                    }else if(entityList.get(i).getRankStart() == 3&& entityList.get(i).getRankEnd() == 4){
                        feedlabelsTwo.add(entityList.get(i));

                    }else if(entityList.get(i).getRankStart() == 5 ){
                        feedlabelsThree.add(entityList.get(i));

                    }
                }

            }
        });

    }

    //没有数据时的界面
    public void setUndataView(){
        if(act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imNoDate.setVisibility(View.VISIBLE);
            }
        });

    }


    //获取标签的数据
    public void getOnclickItemLable(){
        // Both lists are emptied first, so with nothing selected no tags from an earlier attempt
        // are sent or shown.
        entityList.clear();
        labelsIndex.clear();
        List<FeedBackLabelsEntity>  lables = beforeTheCommentsSection.getLables();
        // Returning right after the clears means an empty selection is submitted as an empty id
        // list, not as stale ids.
        if(lables == null || lables.size() == 0) return;
        entityList.addAll(lables);
        // Ids are copied in selection order, so labelsIndex lines up with entityList.
        for (int i = 0; i < lables .size(); i++) {
            labelsIndex.add(lables.get(i).getId());
        }
    }

    //获取服务器的数据评分的显示
    public void setNewScoreRecordView(final FeedBackLabelEntity entity){
        // A null record, or no attached activity, falls back to the empty view instead of the
        // read-only rating.
        if(entity == null || act == null){
            setUndataView();
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNewBeforeLayoutView(false);
                setNewAfterLayoutView(true);
                afterSumbitRatingbar.setStar(entity.getScore());
                afterSumbitRatingbar.setmClickable(false);
                // status false updates only the after-submit image, leaving the form's prompt text
                // untouched.
                setSelectSumbitContent(entity.getScore(),false);
                if(TextUtils.isEmpty(entity.getFeedback())){
                    // An empty feedback hides the text block with GONE, freeing its space;
                    // setAfterSumbitView uses INVISIBLE and keeps it.
                    afterMyEditContentLayout.setVisibility(View.GONE);
                }else{
                    afterMyEditContentLayout.setVisibility(View.VISIBLE);
                    afterMyContent.setText(entity.getFeedback());
                }
                // Uses the same flag pair as setAfterSumbitView, the reverse of the pair the
                // editable chips in onRatingChange use.
                afterMycontentLayout.setLables(entity.getLabels(), true, false);
                afterMycontentLayout.setClickable(false);
            }
        });
    }

    public boolean getIsOnlive(){
        return isOnlive;
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; any other view routed here is ignored.
        if(view.getId() == R.id.fragment_video_feedback_sumbit_btn){//提交评论和星级结果
            String content = sumbitEdit.getText().toString();
            // Emoji text is rejected before any layout changes, so the form stays as typed.
            if(!TextUtils.isEmpty(content)&&Utils.containsEmoji(content)){
                ToastUtil.showShort(R.string.no_support_emoji);
                return;
            }
            // The submitting view is shown first, then the selection, score and text are read; the
            // form is hidden but its widgets still hold their values.
            setSumbitingView(true);//提交中的普通的提示
            getOnclickItemLable();//获得点选的评论标签
            //获得提交中的评论内容和星评的结果
            scoreNew = beforSumbitRatingbar.getStar();
            feedbackContent = sumbitEdit.getText().toString();
            if(presenter == null || teachUnitId == null) return;
            // labelsIndex is passed as the live list, which the next submit clears and refills.
            presenter.addScoreRecord(userId,beforSumbitRatingbar.getStar(),content,Integer.parseInt(teachUnitId),labelsIndex);
        }
    }

    //提交中的提示布局和内容
    public void setSumbitingView(final boolean status){
        if(act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true hides the form and shows the progress text; false restores the form and
                // hides the progress layout.
                if(status){
                    setNewBeforeLayoutView(false);
                    setSubmitingLayoutView(true);
                    sumbitingImage.setBackgroundResource(R.drawable.video_feed_back_image_sumbit);
                    submitText.setText("正在提交请稍后...");
                }else{
                    setNewBeforeLayoutView(true);
                    setSubmitingLayoutView(false);
                }

            }
        });

    }
    //提交中成功
    public void setSumbitSuccess(){
        if(act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sumbitingImage.setBackgroundResource(R.drawable.video_feed_back_image_success);
                submitText.setText("评价成功,感谢您的支持!");
            }
        });
        // After 1800 ms the success message gives way to the read-only result. The delayed task
        // rechecks act inside setAfterSumbitView, since the fragment may have detached meanwhile.
        ThreadHelper.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                setAfterSumbitView();//评价后的界面
            }
        },1800);


    }

    //提交后的界面
    public void setAfterSumbitView(){
        if(act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSubmitingLayoutView(false);
                setNewAfterLayoutView(true);
                // The read-only view is rebuilt from scoreNew, feedbackContent and entityList as
                // captured in onClick.
                afterSumbitRatingbar.setStar(scoreNew);
                afterSumbitRatingbar.setmClickable(false);
                setSelectSumbitContent(scoreNew,false);
                if(TextUtils.isEmpty(feedbackContent)){
                    afterMyEditContentLayout.setVisibility(View.INVISIBLE);
                }else {
                    afterMyContent.setText(feedbackContent);
                }

                afterMycontentLayout.setLables(entityList,true,false);
                afterMycontentLayout.setClickable(false);
            }
        });

    }

    /**
     * These three toggles touch views directly, so callers run them on the UI thread. A null
     * Boolean would throw when unboxed.
     */
    public void setNewAfterLayoutView(Boolean status){
        if(status){ // true 显示 false 关闭
            afterSumbitLayout.setVisibility(View.VISIBLE);
        }
        else {
            afterSumbitLayout.setVisibility(View.GONE);
        }

    }

    public void setNewBeforeLayoutView(Boolean status){
        if(status){ // true 显示 false 关闭
            beforeSumbitLayout.setVisibility(View.VISIBLE);

        }else {
            beforeSumbitLayout.setVisibility(View.GONE);
        }
    }
    public void setSubmitingLayoutView(Boolean status){
        if(status){ // true 显示 false 关闭
            sumbitingViewLayout.setVisibility(View.VISIBLE);

        }else {
            sumbitingViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRatingChange(final int ratingCount) {
        // 监听星级的变化
        if(act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Until the tag groups have arrived, a rating change only re-requests them and
                // returns, keeping the chips, text box and button hidden; the next star tap after
                // loading reveals them.
                if(entityListForService == null || entityListForService.size() == 0){
                    if(presenter != null){
                        presenter.getScoreLabelList(-1);

                    }

                    return;
                }


                fragmentVideoFeedbackPromptLayout.setVisibility(View.GONE);
                beforeTheCommentsSection.setVisibility(View.VISIBLE);
                sumbitEdit.setVisibility(View.VISIBLE);
                sumbitBtn.setVisibility(View.VISIBLE);

                // Chips are reloaded only when the star band changes, so selections survive moves
                // within a band. From 2 to 1 there is no setLables call; from 2 to 4,
                // feedlabelsTwo is loaded.
                if(ratingIndex != 0){
                    if(ratingIndex < 3) {
                        if (ratingCount == 5) {
                            beforeTheCommentsSection.setLables(feedlabelsThree, false, true);
                        } else if (ratingCount < 5 && ratingCount >= 3) {
                            beforeTheCommentsSection.setLables(feedlabelsTwo, false, true);
                        }
                    }
                    else if(ratingIndex >= 3  && ratingIndex < 5){
                        if(ratingCount < 3){
                            beforeTheCommentsSection.setLables(feedlabelsOne, false, true);
                        }
                        else if(ratingCount == 5){
                            beforeTheCommentsSection.setLables(feedlabelsThree, false, true);
                        }
                    }
                    else if(ratingIndex == 5){
                        if(ratingCount < 3){
                            beforeTheCommentsSection.setLables(feedlabelsOne, false, true);
                        }else if(ratingCount < 5 && ratingCount >= 3){
                            beforeTheCommentsSection.setLables(feedlabelsTwo, false, true);
                        }
                    }
                }
                else {
                    // First rating: a count of 0 is treated as the 1–2 band, since only
                    // ratingCount < 3 is checked.
                    if(ratingCount<3) {
                        beforeTheCommentsSection.setLables(feedlabelsOne, false, true);
                    }
                    else if(ratingCount < 5 && ratingCount >= 3){
                        beforeTheCommentsSection.setLables(feedlabelsTwo, false, true);
                    }
                    else if(ratingCount == 5){
                        beforeTheCommentsSection.setLables(feedlabelsThree, false, true);
                    }
                }
                ratingIndex = ratingCount;

                // status true updates the form's prompt text and icon for the new count.
                setSelectSumbitContent(ratingCount,true);

            }
        });

    }

    //选则星星的内容
    public void setSelectSumbitContent(int count, boolean status){
        // Bands are below 3 (poor), 3–4 (general) and exactly 5 (good); a count above 5 matches
        // none and changes nothing.
        if(count < 3) {//1到2颗星星
            setAnnouncementContent("欢迎来拍砖,我们会大力改进!",R.drawable.video_feed_back_image_poor,status);
        }else if (count < 5 && count >= 3){//3到4颗星星
            setAnnouncementContent("欢迎来拍砖,我们会努力提升!",R.drawable.video_feed_back_image_general,status);
        }else if (count == 5){//5颗星星
            setAnnouncementContent("夸夸老师吧,我们将会做的更好!",R.drawable.video_feed_back_image_good,status);
        }
    }


    //关于评价界面的描述和图标
    private void setAnnouncementContent(final String content, final int imageInit,final boolean status){
        if(act == null) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true writes the form's prompt text and icon; false only swaps the after-submit
                // image.
                if(status){
                    fragmentVideoFeedbackAnnouncementContent.setText(content);
                    fragmentVideoFeedbackImageInit.setBackgroundResource(imageInit);
                }else{
                    fragmentVideoFeedbackAfterSumbitImage.setBackgroundResource(imageInit);

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own resources when the fragment is destroyed.
        if(presenter!= null){
            presenter.onDestroy();

        }

    }
}
