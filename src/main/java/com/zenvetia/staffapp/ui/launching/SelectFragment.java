/*
 * Lets the user pick a region from two pages of grid cells in a ViewPager and posts the choice
 * through SelectPresenter. onCreateView binds the views, creates the presenter and fills
 * regionList with two string arrays, then installs the region adapter; that adapter's pages create
 * areaAdapterOne and areaAdapterTwo only when they are built. Tapping a cell marks it in the
 * current page's adapter and enables the confirm button, and switching pages clears the other
 * page's selection and disables the button again. Confirm looks up the string by current page and
 * selected cell and hands it to the presenter, whose success calls proceedToNext.
 */
package com.zenvetia.staffapp.ui.launching;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.keyboard.view.R;
import com.zenvetia.core.ui.customView.NonScrollableGridView;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;
import com.zenvetia.staffapp.ui.customview.WrapContentViewPager;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = SelectFragment.class.getSimpleName();

    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.viewpager)
    WrapContentViewPager viewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    /**
     * Both this field and layoutInflater are set in onActivityCreated, which runs after
     * onCreateView; regionPagerAdapter reads them when it builds pages.
     */
    private SignUpSuccessActivity signUpActivity;
    private LayoutInflater layoutInflater;
    private SelectPresenter selectPresenter;
    /**
     * Stays null until regionPagerAdapter builds page 0 (page 1 for areaAdapterTwo), which is why
     * onPageSelected checks for null before clearing.
     */
    private AreaAdapter areaAdapterOne;
    private AreaAdapter areaAdapterTwo;
    /**
     * Index 0 and 1 line up with the pager's page positions and with areaAdapterOne and
     * areaAdapterTwo.
     */
    private List<String[]> regionList;

    public static SelectFragment newInstance() {
        return new SelectFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        signUpActivity = (SignUpSuccessActivity) getActivity();
        layoutInflater = LayoutInflater.from(signUpActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_setting_region, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        setupButtonAndRegions();
        // Replaces the empty adapter set in setupViews, after setupButtonAndRegions has filled
        // regionList, which instantiateItem reads.
        viewPager.setAdapter(regionPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        indicator.setViewPager(viewPager);
        return view;
    }

    private void setupViews() {
        // The presenter's constructor takes the activity from this fragment, so it is created here
        // while the fragment is attached.
        selectPresenter = new SelectPresenter(this);
        btn.setOnClickListener(this);
        viewPager.setAdapter(emptyPagerAdapter);
    }

    private void setupButtonAndRegions() {
        btn.setText(R.string.select_button_text);
        btn.setBackgroundResource(R.drawable.bg_sign_up_confirm_btn_no);
        btn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_barrage));
        // The cast requires the button's parent layout to supply MarginLayoutParams; the 46 dp top
        // margin is converted to pixels for the current screen density.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
        layoutParams.topMargin = (int) Utils.dip2px(getContext(), 46);
        btn.setLayoutParams(layoutParams);

        regionList = new ArrayList<>();
        // 18 entries on page 0 and 14 on page 1; a grid cell's position is used directly as the
        // index into its page's array.
        String northernProvinces[] = {
                "安徽", "北京", "重庆", "福建", "广东-广深",
                "广东-其他", "广西", "贵州", "海南", "河北",
                "河南", "黑龙江", "湖北", "湖南", "吉林",
                "江苏", "江西", "辽宁"
        };
        String southernProvinces[] = {
                "内蒙古", "宁夏", "青海", "山西", "陕西",
                "上海", "山东", "四川", "天津", "西藏",
                "新疆", "云南", "浙江", "港澳台"
        };
        regionList.add(northernProvinces);
        regionList.add(southernProvinces);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The page index selects both the adapter and the array; for example, page 1 with cell
            // 2 selected sends regionList.get(1)[2] to the presenter.
            case R.id.btn:
                UserActionStatisticUtil.recordAction(signUpActivity, "confirm_region", "region_page", -1);
                int position = viewPager.getCurrentItem();
                int selectedRegion = -1;
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        selectedRegion = areaAdapterOne.getSelectedPosition();
                        break;

                    case 1:
                        selectedRegion = areaAdapterTwo.getSelectedPosition();
                        break;
                }
                String address = regionList.get(position)[selectedRegion];
                selectPresenter.saveAddress(address);
                break;
        }
    }

    /**
     * Zero-page placeholder that the pager holds from setupViews until regionPagerAdapter is
     * installed a few lines later.
     */
    private PagerAdapter emptyPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(null);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (areaAdapterTwo != null) {
                        areaAdapterTwo.clearSelection();
                        updateConfirmButton(false);
                    }
                    break;

                case 1:
                    if (areaAdapterOne != null) {
                        areaAdapterOne.clearSelection();
                        updateConfirmButton(false);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Each page inflates a grid bound to a new AreaAdapter over the matching regionList array, so
     * rebuilding a page replaces the stored adapter and drops its selection. isViewFromObject
     * compares identity because instantiateItem returns the inflated view itself as the page key.
     */
    private PagerAdapter regionPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.fragment_sign_up_region_gridview, null);
            NonScrollableGridView gridView = (NonScrollableGridView) view.findViewById(R.id.gridview);

            if (position == 0) {
                areaAdapterOne = new AreaAdapter(regionList.get(position), signUpActivity);
                gridView.setAdapter(areaAdapterOne);
            } else if (position == 1) {
                areaAdapterTwo = new AreaAdapter(regionList.get(position), signUpActivity);
                gridView.setAdapter(areaAdapterTwo);
            }
            gridView.setOnItemClickListener(new MyItemClickListener());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * The tapped grid position is written to the adapter of the page shown now, then confirm is
     * enabled.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserActionStatisticUtil.recordAction(signUpActivity, "choice_region", "region_page", -1);
            switch (viewPager.getCurrentItem()) {
                case 0:
                    areaAdapterOne.setSelectedPosition(position);
                    break;

                case 1:
                    areaAdapterTwo.setSelectedPosition(position);
                    break;
            }
            updateConfirmButton(true);
        }
    }

    /**
     * Enabled state and styling change together, and the disabled look matches the initial style
     * set in setupButtonAndRegions.
     */
    private void updateConfirmButton(boolean enabled) {
        btn.setEnabled(enabled);
        if (enabled) {
            btn.setBackgroundResource(R.drawable.bg_sign_up_confirm_btn);
            btn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            btn.setBackgroundResource(R.drawable.bg_sign_up_confirm_btn_no);
            btn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_barrage));
        }
    }

    /**
     * Called by SelectPresenter once the address request has returned.
     */
    public void proceedToNext() {
        signUpActivity.goToHome();
    }
}
