/*
 * Shows the signed-in user's avatar, level badge, a five-step level track and experience totals
 * inside a RelativeLayout that inflates its own content. All three constructors run init, which
 * creates the separator and label arrays before initViews fills them. initViews loads the avatar,
 * reads the stored level and draws badge and track at once. It then posts a request whose callback
 * fills the experience texts later. The stored level must parse as an integer.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelHeaderView extends RelativeLayout{
    private Context context;
    private SimpleDraweeView avatar;
    private ImageView levelBadge;
    private TextView levelLabel;
    private TextView totalExpText;
    private TextView todayExpText;

    /**
     * Six separators against five labels: indexes 0 to 4 pair with a label, and index 5 is only
     * ever hidden or greyed.
     */
    private View[] levelSeparators;
    private TextView[] levelTexts;

    /**
     * Raw stored string; showLevel parses it.
     */
    private String level;//等级

    public LevelHeaderView(Context context) {
        super(context);
        init(context);
    }

    public LevelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        levelSeparators = new View[6];
        levelTexts = new TextView[5];
        initViews();
    }

    private void initViews(){
        // With this view as root, the layout's children are attached here, and the returned view
        // is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.level_header, this);
        avatar = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
        levelBadge = (ImageView) view.findViewById(R.id.iv_level_badge);
        levelLabel = (TextView) view.findViewById(R.id.tv_level_label);
        totalExpText = (TextView) view.findViewById(R.id.tv_total_exp);
        todayExpText = (TextView) view.findViewById(R.id.tv_today_exp);

        levelSeparators[0] = view.findViewById(R.id.separator1);
        levelSeparators[1] = view.findViewById(R.id.separator2);
        levelSeparators[2] = view.findViewById(R.id.separator3);
        levelSeparators[3] = view.findViewById(R.id.separator4);
        levelSeparators[4] = view.findViewById(R.id.separator5);
        levelSeparators[5] = view.findViewById(R.id.separator6);

        levelTexts[0] = (TextView)view.findViewById(R.id.tv_exp_level1);
        levelTexts[1] = (TextView)view.findViewById(R.id.tv_exp_level2);
        levelTexts[2] = (TextView)view.findViewById(R.id.tv_exp_level3);
        levelTexts[3] = (TextView)view.findViewById(R.id.tv_exp_level4);
        levelTexts[4] = (TextView)view.findViewById(R.id.tv_exp_level5);
        // level must be read before showLevel; the experience texts keep their layout defaults
        // until the request below answers.
        getAvatar();
        level = AccountUtils.getUserLevel(context);
        showLevel();
        getExp();
    }

    private void getAvatar(){
        String uri = AccountUtils.getAvatarUrl(AccountUtils.getUserId(context));
        // ResizeOptions gets 60dp converted to pixels for both width and height.
        int size = (int) Utils.dpToPx(context, 60.0F);
        ImageRequest request = ImageRequestBuilder.a(Uri.parse(uri))
                .a(new ResizeOptions(size, size))
                .a(true)
                .n();
        AbstractDraweeController controller = Fresco
                .a()
                .b(request)
                .k();
        avatar.setController(controller);
    }

    private void getExp(){
        String userId = AccountUtils.getUserId(context);
        // encryptStr is derived from the user id joined with a fixed suffix through MD5Coder.a,
        // and the server receives it alongside the plain id.
        String encrypt = MD5Coder.a(userId + "{[ENCRYPT_SALT_PLACEHOLDER]}");
        ZenvetiaOkHttp.post()
                .url("mobile_um/score_system/getUserCurrentAccount.action")
                .putParams("userId", (Object) userId)
                .putParams("encryptStr", (Object) encrypt)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("LevelHeaderView","onError: "+e.getMessage());

                    }

                    // A null or empty body is ignored; a missing totalExperience throws
                    // JSONException, which is only printed, while a missing todayExperience counts
                    // as 0.
                    public void handleResponse(JSONObject response, int id) {
                        Log.i("LevelHeaderView","onResponse: "+response);
                        if(response == null || response.length() < 1){
                            return;
                        }
                        try {
                            double totalExp = response.getDouble("totalExperience");
                            double todayExp = response.has("todayExperience") ? response.getDouble("todayExperience") : 0;
                            showExperience(totalExp, todayExp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The int casts drop the fraction, so 120.9 shows as 120.
     */
    private void showExperience(double total, double today){
        totalExpText.setText(context.getString(R.string.total_exp, (int)total));
        todayExpText.setText(context.getString(R.string.today_exp, (int)today));
    }

    /**
     * Badge tiers: up to 5 uses badge 1, 6 to 10 uses badge 2, and above 10 uses badge 3; level 7,
     * for example, gets badge 2.
     */
    private void showLevel(){
        levelLabel.setText(context.getString(R.string.level_label, level));
        int levelNumber = Integer.parseInt(level);
        if (levelNumber <= 5) {
            levelBadge.setBackgroundResource(R.drawable.levelbadge_1);
        } else if (levelNumber > 5 && levelNumber <= 10) {
            levelBadge.setBackgroundResource(R.drawable.levelbadge_2);
        } else if (levelNumber > 10){
            levelBadge.setBackgroundResource(R.drawable.levelbadge_3);
        }
        setColor(levelNumber);
    }

    /**
     *
     * @param levelNumber 当前用户的等级
     */
    private void setColor(int levelNumber){
        // Label i shows levelNumber - 2 + i, a window centred on the user's level; for level 7 the
        // labels read 5, 6, 7, 8, 9.
        int level = 0;
        for(int i=0;i<levelTexts.length;i++){
            if(i==0)
                level = levelNumber - 2;
            if(i==1)
                level = levelNumber - 1;
            // At the centre label, level 0 hides separator 2, level 1 hides separator 1, and any
            // level above 13 hides the trailing separator 5.
            if(i==2){
                level = levelNumber;
                if(levelNumber == 0){
                    levelSeparators[2].setVisibility(View.GONE);
                }
                if(levelNumber == 1){
                    levelSeparators[1].setVisibility(View.GONE);
                }
                if(levelNumber > 13){
                    levelSeparators[5].setVisibility(View.GONE);
                }
            }
            if(i==3)
                level = levelNumber + 1;
            if(i==4)
                level = levelNumber + 2;
            levelTexts[i].setText(context.getString(R.string.level_number, level));

            // The tier follows the label's own value: 0 to 5 blue, 6 to 10 yellow, 11 to 15 red. A
            // negative value or one above 15 hides the label and its separator, so at level 1 the
            // first label, -1, is hidden.
            if (level >= 0 && level <= 5) {
                levelTexts[i].setBackgroundResource(R.drawable.shape_round_blue);
                levelSeparators[i].setBackgroundColor(Color.parseColor("#6FC0FC"));
            } else if (level > 5 && level <= 10) {
                levelTexts[i].setBackgroundResource(R.drawable.shape_round_yellow);
                levelSeparators[i].setBackgroundColor(Color.parseColor("#FFA748"));
            } else if (level > 10 && level <= 15){
                levelTexts[i].setBackgroundResource(R.drawable.shape_round_red);
                levelSeparators[i].setBackgroundColor(Color.parseColor("#CE0000"));
            }else {
                levelTexts[i].setVisibility(View.GONE);
                levelSeparators[i].setVisibility(View.GONE);
            }

            // Values above the user's level are then greyed over their tier colour, and any such
            // label also greys separator 5; at level 7, labels 8 and 9 turn grey while 5 and 6
            // stay blue and 7 stays yellow.
            if (level > levelNumber) {
                levelTexts[i].setBackgroundResource(R.drawable.shape_round_grey);
                levelTexts[i].setTextColor(Color.parseColor("#999999"));
                levelSeparators[i].setBackgroundColor(Color.parseColor("#DFDFDF"));
                levelSeparators[5].setBackgroundColor(Color.parseColor("#DFDFDF"));
            }
        }
    }


}
