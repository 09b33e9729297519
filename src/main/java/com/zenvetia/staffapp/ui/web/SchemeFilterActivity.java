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
            if (!(postId == null || postId.isEmpty())) {
                Intent res = SectionPostDetailFragment.buildIntent(this, Integer.parseInt(postId));
                startActivity(res);
                finish();
            } else {
                String topicId = uri.getQueryParameter("topicid");
                if (topicId != null && !topicId.isEmpty()) {
                    if (Integer.parseInt(topicId) == -1) {
                        Intent i = new Intent(this, ZenvetiaSignInActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent result = TopicDetailActivity.createIntentById(this, Integer.parseInt(topicId), null);
                        startActivity(result);
                        finish();
                    }
                } else if (postId == null && topicId == null) {
                    Intent i = new Intent(this, ZenvetiaSignInActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }
}
