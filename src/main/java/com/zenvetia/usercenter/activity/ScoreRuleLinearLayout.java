/*
 * Shows one score rule as a row: a name, the experience it gives and a maximum, inflated from a
 * layout into this LinearLayout. Callers fill each field through the setters after construction
 * and pick a background by a type string.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.usercenter.R;

public class ScoreRuleLinearLayout extends LinearLayout{

    private LayoutInflater inflater;
    private View rootView;
    private TextView ruleNameView;
    private TextView experienceView;
    private TextView maxExperienceView;

    public ScoreRuleLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater=LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated layout to this view, so the returned
        // root is this layout and the lookups below search its children.
        rootView= inflater.inflate(R.layout.layout_integral_rule_view,this);
        ruleNameView= (TextView) rootView.findViewById(R.id.text_rule_name);
        experienceView= (TextView) rootView.findViewById(R.id.text_score);
        maxExperienceView= (TextView) rootView.findViewById(R.id.text_max_score);
    }

    public void setRuleName(String ruleName){
        ruleNameView.setText(ruleName);
    }

    /**
     * Negative values turn red and keep their own minus sign, so -5 shows as "-5"; other values
     * get a plus sign, so 3 shows as "+3".
     */
    public void setExperience(int experience){
        if(experience<0){
            experienceView.setTextColor(Color.parseColor("#ce0000"));
            experienceView.setText(String.valueOf(experience));
        }else {
            experienceView.setText("+"+experience);
        }
    }

    public void setMaxExperience(int maxExperience){
        maxExperienceView.setText(String.valueOf(maxExperience));
    }

    /**
     * Shows the text as given, with no sign added and no color change.
     */
    public void setExperience(String experience){
        experienceView.setText(experience);
    }

    public void setMaxExperience(String maxExperience){
        maxExperienceView.setText(maxExperience);
    }

    /**
     * A type matching none of the four constants, including null, leaves the current background
     * unchanged.
     */
    public void setBackground(String type){
        if("RT_SHEQU".equals(type)){
            setBackgroundResource(R.drawable.ic_record_bar_sheqv);
        }else if("RT_COURSE".equals(type)){
            setBackgroundResource(R.drawable.ic_record_bar_couse);
        }else if("RT_TIKU".equals(type)){
            setBackgroundResource(R.drawable.ic_record_bar_xiti);
        }else if("RT_PORTAL".equals(type)){
            setBackgroundResource(R.drawable.ic_record_bar_renwu);
        }
    }
}
