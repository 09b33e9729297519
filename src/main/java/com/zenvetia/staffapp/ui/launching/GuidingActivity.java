/*
 * Shows the intro guide pages in a pager with a circle indicator. When the user swipes past the
 * last page or taps the last page's image, it opens the home screen if AccountUtils.getLoginStatus
 * reports a login and the sign-in screen otherwise. Tapping any earlier image moves ahead one
 * page. Both exits start the chosen activity and finish this one, so back does not return to the
 * guide.
 */
package com.zenvetia.staffapp.ui.launching;

import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.main.guide.viewpager.EndSwipeOutViewPager;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.core.util.AccountUtils;

public class GuidingActivity extends AppCompatActivity implements EndSwipeOutViewPager.OnSwipeOutListener {
    private static final String TAG = GuidingActivity.class.getSimpleName();
    /**
     * One drawable per page; getCount and the tap logic both use this length, so with one entry
     * the only page is also the last and a tap on it leaves the guide.
     */
    private static final int[] GUIDE_IMAGES = {
            R.drawable.guide_page_1
    };

    @BindView(R.id.guiding_view_pager)
    EndSwipeOutViewPager guidingViewPager;
    @BindView(R.id.guiding_indicator)
    CirclePageIndicator guidingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiding);
        ButterKnife.bind(this);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindViews() {
        GuidingPageAdapter adapter = new GuidingPageAdapter();
        guidingViewPager.setAdapter(adapter);
        guidingViewPager.setOnSwipeOutListener(this);
        // The indicator is attached after the adapter is set so it can read the page count.
        guidingIndicator.setViewPager(guidingViewPager);
    }

    @Override
    public void onSwipeOutAtEnd() {
        Log.d(TAG, "onSwipeOutAtEnd called.");
        // The navigation is posted to the UI thread so starting the next activity and finishing
        // this one happen on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = AccountUtils.getLoginStatus(GuidingActivity.this) ?
                        new Intent(GuidingActivity.this, HomeActivity.class) :
                        new Intent(GuidingActivity.this, ZenvetiaSignInActivity.class);
                GuidingActivity.this.startActivity(intent);
                GuidingActivity.this.finish();
            }
        });
    }

    class GuidingPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the view is added to the container by hand below.
            View layout = LayoutInflater.from(GuidingActivity.this).inflate(R.layout.item_guiding_page, null);
            ViewHolder viewHolder = new ViewHolder(layout);
            viewHolder.guidingImage.setImageResource(GUIDE_IMAGES[position]);
            viewHolder.guidingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per page, e.g. with three images, taps on pages 0 and 1
                    // advance and a tap on page 2 leaves.
                    if (position < GUIDE_IMAGES.length - 1) {
                        guidingViewPager.setCurrentItem(position + 1);
                    } else {
                        Intent intent = AccountUtils.getLoginStatus(GuidingActivity.this) ?
                                new Intent(GuidingActivity.this, HomeActivity.class) :
                                new Intent(GuidingActivity.this, ZenvetiaSignInActivity.class);
                        GuidingActivity.this.startActivity(intent);
                        GuidingActivity.this.finish();
                    }

                }
            });
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view added in instantiateItem, since that view is the page key.
            container.removeView((View) object);
        }

        class ViewHolder {
            @BindView(R.id.item_guiding_image)
            ImageView guidingImage;

            ViewHolder(View layout) {
                // Binds the image field from this page's own layout rather than from the activity.
                ButterKnife.bind(this, layout);
            }
        }
    }
}
