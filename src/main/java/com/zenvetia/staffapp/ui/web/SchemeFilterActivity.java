/*
 * Turns a link's query into a screen and then finishes: a numeric postid opens that post,
 * otherwise a numeric topicid opens that topic, and a topicid of -1 or a missing or non-numeric id
 * opens sign-in. With no intent data it returns without starting anything or finishing.
 */
package com.zenvetia.staffapp.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvetia.staffapp.ui.bbs.SectionPostDetailFragment;
import com.zenvetia.staffapp.ui.bbs.TopicDetailActivity;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;

public class SchemeFilterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            String postId = uri.getQueryParameter("postid");
            Integer postNum = parseId(postId);
            if (postNum != null) {
                Intent res = SectionPostDetailFragment.buildIntent(this, postNum);
                startActivity(res);
                finish();
            } else {
                String topicId = uri.getQueryParameter("topicid");
                Integer topicNum = parseId(topicId);
                if (topicNum != null) {
                    // -1 is handled like a missing topic id.
                    if (topicNum == -1) {
                        Intent i = new Intent(this, ZenvetiaSignInActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent result = TopicDetailActivity.createIntentById(this, topicNum, null);
                        startActivity(result);
                        finish();
                    }
                } else {
                    Intent i = new Intent(this, ZenvetiaSignInActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * Gives null for null or non-integer text: "12a" gives null and "42" gives 42.
     */
    private static Integer parseId(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
