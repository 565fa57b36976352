/*
 * Builds one page view per url on demand and lets ViewPager keep and remove those views. initData
 * reads the extras, clamps the start index, installs the adapter and shows the start page. The
 * page-change listener keeps the indicator in step, and the instance state carries the current
 * page across recreation. mUrls is the one list every part reads, and it is never null.
 */
package com.dorderix.ui.share;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 图片浏览页：pages through the pictures of a 朋友圈 post.
 * <p>
 * Extras: "image_urls" (ArrayList&lt;String&gt;) and "image_index" (int, the page shown first;
 * out-of-range values are clamped). The indicator shows "page/total"; a tap on a picture closes
 * the screen. Without any url the screen says so and closes.
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Bundle key for the page on screen when the instance state is saved.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mPager;
    private TextView mIndicator;
    private ArrayList<String> mUrls = new ArrayList<String>();
    private int mStartIndex;

    @Override
    public int getLayoutResID() {
        return R.layout.image_detail_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved page after super.onCreate; the checks skip it when the base setup
        // produced no pager or there are no urls.
        if (savedInstanceState != null && mPager != null && !mUrls.isEmpty()) {
            // Falls back to the start index, and a stale number is clamped to the current list.
            int position = savedInstanceState.getInt(STATE_POSITION, mStartIndex);
            mPager.setCurrentItem(clamp(position));
        }
    }

    @Override
    public void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        initData();
    }

    @Override
    public void initListener() {
        // Only the indicator follows the page; each page loads its own image.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    @Override
    public void initData() {
        ArrayList<String> urls = getIntent() == null ? null
                : getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing or empty list ends the screen here, before any adapter is set.
        if (urls == null || urls.isEmpty()) {
            showToast("无可浏览的图片");
            finish();
            return;
        }
        mUrls = urls;
        // A missing index gives 0.
        mStartIndex = clamp(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.setCurrentItem(mStartIndex);
        // Set directly rather than waiting for onPageSelected, so the indicator is right from the
        // start.
        updateIndicator(mStartIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPager != null) {
            outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        }
    }

    private int clamp(int position) {
        // With 3 urls, 5 becomes 2 and -1 becomes 0; with no urls it returns 0.
        return Math.max(0, Math.min(position, mUrls.size() - 1));
    }

    private void updateIndicator(int position) {
        // Page 0 of 3 shows 1/3.
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(ImagePagerActivity.this)
                    .inflate(R.layout.image_detail_fragment, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.image);
            final View loading = page.findViewById(R.id.loading);
            // A tap on the picture closes the whole screen, not just this page.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String url = mUrls.get(position);
            // A null or empty url gets the placeholder at once, with no loading indicator.
            if (TextUtils.isEmpty(url)) {
                image.setImageResource(R.drawable.default_img_square);
            } else {
                // Shown until Picasso reports success or error; both hide it, and an error also
                // shows the placeholder.
                loading.setVisibility(View.VISIBLE);
                Picasso.with(ImagePagerActivity.this).load(url)
                        .error(R.drawable.default_img_square)
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                loading.setVisibility(View.GONE);
                            }
                        });
            }
            // The page must be added to the container here; destroyItem removes the same view when
            // ViewPager drops it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
