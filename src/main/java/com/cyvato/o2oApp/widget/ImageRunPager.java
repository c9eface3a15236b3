/*
 * Shows a banner of URL-loaded images in a ViewPager that advances one page every defaultStop ms.
 * A CircleView marks the current page, and an optional thumbnail ImageView mirrors the current
 * image. setImage wires a Handler that starts the cycle, plus a page-change listener that pauses
 * on a drag and resumes from the page the user settles on. stopIRP and goIRP pause and restart the
 * cycle, and page-change speed comes from a scroller swapped into the ViewPager by reflection.
 */
package com.cyvato.o2oApp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ImageRunPager extends RelativeLayout implements View.OnClickListener {
    private ViewPager vp;
    private ImageView thumb;
    private CircleView cv;

    /**
     * Moves the pager to page nowCount. It is always posted to and removed from startHandler.
     */
    private Runnable onePage;
    private Handler startHandler;
    private Context context;
    private Adapter adapter;
    private ArrayList<String> urlArray;

    private OnItemClickListener mOnItemClickListener = null;


    /**
     * How long a page stays before the next advance, and how long a page change animates, both in
     * milliseconds.
     */
    private int defaultStop = 5000, defaultChange = 500;
    /**
     * Index of the next page to show, so the page on screen is (nowCount - 1 + size) % size.
     */
    private int nowCount = 0;

    public ImageRunPager(Context context) {
        this(context, null);
    }

    public ImageRunPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRunPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_imagerun, this);
        vp = findViewById(R.id.imagerun_pager);
        cv = findViewById(R.id.imagerun_circle);
        // Installs the fixed-duration scroller before any page is shown, so even the first advance
        // takes defaultChange ms.
        reSetVpChange(defaultChange);
    }

    public void attachThumb(ImageView thumbView) {
        thumb = thumbView;
    }

    public void setImage(ArrayList<String> urlString, Context context) {
        this.context = context;
        // One dot per image URL.
        if (cv != null) cv.setTotal(urlString.size());
        this.urlArray = urlString;
        // Created without a looper argument, so it uses the looper of the thread calling setImage
        // and runs its messages there.
        startHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (urlString.size() == urlString.size()) {
                    setVisibility(VISIBLE);
                    adapter = new Adapter();
                    vp.setAdapter(adapter);
                    // Marks dot 0 and points nowCount at page 1, so the first advance, after
                    // defaultStop ms, goes from page 0 to page 1.
                    if (cv != null) cv.setCount(nowCount);
                    nowCount++;
                    postDelayed(onePage, defaultStop);

                }
            }
        };

        // The message is queued from a new thread but handled on startHandler's thread, so the
        // pager is filled after setImage has returned.
        new Thread(() -> startHandler.sendEmptyMessage(0)).start();
        // Assigned before handleMessage can run, because that runs on the same thread once
        // setImage returns.
        onePage = () -> vp.setCurrentItem(nowCount);


        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // A user drag cancels the pending advance; it is posted again once the pager
                    // settles.
                    startHandler.removeCallbacks(onePage);
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (thumb != null)
                        Glide.with(getContext()).load(urlArray.get(vp.getCurrentItem())).into(thumb);
                    // vp.getCurrentItem() -> 滑動之後的位置 請以這個位置為起始點繼續進行滑動
                    nowCount = vp.getCurrentItem() + 1;
                    if (nowCount == urlString.size()) nowCount = 0;
                    // Marks the settled page: nowCount 0 with 5 images gives (0 - 1 + 5) % 5 = 4.
                    if (cv != null) cv.setCount((nowCount - 1 + urlArray.size()) % urlArray.size());
                    // Every settle, after a drag or an automatic advance, schedules the next
                    // advance, which keeps the cycle going.
                    startHandler.postDelayed(onePage, defaultStop);
                }
            }
        });
    }

    public void stopIRP() {
        if (startHandler != null) startHandler.removeCallbacks(onePage);
    }

    public void goIRP() {
        if (startHandler != null) {
            stopIRP();
            // Removing first leaves one pending advance, however often this is called.
            startHandler.postDelayed(onePage, defaultStop);
        }
    }

    /**
     * Applies new pause and animation lengths and restarts the cycle with a full pause.
     */
    public void setVPchangTime(int chang_ms, int stop_ms) {
        stopIRP();
        defaultStop = stop_ms;
        reSetVpChange(chang_ms);
        goIRP();
    }

    private void reSetVpChange(int changeTime) {
        try {
            // Replaces ViewPager's private scroller field by reflection. On failure the error is
            // logged and the pager keeps its default scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(vp.getContext(), new AccelerateInterpolator());
            mField.set(vp, mScroller);
            mScroller.setmDuration(changeTime);
        } catch (Exception e) {
            Log.e("vpSetV/s", e.getMessage());
        }
    }

    /**
     * Scroller that ignores the duration it is asked for and animates every scroll for mDuration
     * ms.
     */
    private class FixedSpeedScroller extends Scroller {

        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int sX, int sY, int dX, int dY) {
            super.startScroll(sX, sY, dX, dY, mDuration);
        }

        public int getmDuration() {
            return mDuration;
        }

        public void setmDuration(int mDuration) {
            this.mDuration = mDuration;
        }
    }

    private class Adapter extends PagerAdapter {
        LayoutInflater inflate;

        public Adapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One page per URL with no extra wrap pages; the cycle loops by jumping back to page
            // 0.
            return urlArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return String.valueOf(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return o == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflate.inflate(R.layout.layout_imagerun_iv, container, false);
            ImageView iv = view.findViewById(R.id.iv);
            Glide.with(getContext()).load(urlArray.get(position)).into(iv);
            // Page clicks go to the outer onClick, which reports the page on screen derived from
            // nowCount, not this page's position.
            iv.setOnClickListener(ImageRunPager.this::onClick);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // nowCount 3 reports page 2, and nowCount 0 with 4 images reports page 3.
            mOnItemClickListener.onItemClick(v,
                    (nowCount - 1 + urlArray.size()) % urlArray.size()
            );
        }
    }
}
