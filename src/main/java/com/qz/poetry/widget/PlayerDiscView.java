/*
 * Shows a horizontally paged row of spinning discs. Each page is a disc image with a round cover
 * loaded from a URL list, placed over a square background sized from the screen width. Page
 * changes go to an IPlayerViewCallBack: onMusicInfoChange when a page is selected,
 * onSelectMusicInfo once the scroll settles or a jump is made, and onSingleTapClick for taps.
 * playAnimation() creates the rotation animator for the current page on demand. Drags pause it,
 * settling resumes it, and selecting a new page discards it. Pages are cached by position so the
 * animator and cover reloads can reach them, and nothing shows until setDiscDataSize() is called.
 */
package com.qz.poetry.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qz.poetry.R;
import com.qz.poetry.player.callback.IPlayerViewCallBack;
import com.qz.poetry.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerDiscView extends FrameLayout {
    public static final String TAG = PlayerDiscView.class.getSimpleName();

    private IPlayerViewCallBack mPlayDiscCallBack;

    public void setPlayDiscCallBack(IPlayerViewCallBack callBack) {
        this.mPlayDiscCallBack = callBack;
    }

    private ViewPager mViewPager;
    private ViewPagerAdapter mPageAdapter;
    private List<String> mImageUrlList;
    private Context mContext;
    /**
     * Page views keyed by pager position. instantiateItem adds entries, and only
     * onDetachedFromWindow clears them.
     */
    private SparseArray<View> mViewMaps;
    /**
     * Rotates the current page's view. It is null when no page is spinning, which tells
     * playAnimation() to build a new one.
     */
    private ObjectAnimator mObjectAnimator;
    private ImageView mDiscBackground;
    /**
     * Set by onPageSelected and cleared when the scroll state next reaches SETTLING or IDLE, so
     * each selection produces at most one onSelectMusicInfo.
     */
    private boolean isSelect;
    private int mTouchSlop;
    private int xDown, xMove, yDown, yMove;
    /**
     * Stays true while the finger is within the touch slop of the ACTION_DOWN point, which means
     * the gesture still counts as a tap.
     */
    private boolean isIntercept = true;
    private boolean isStartDrag;
    private int leftRightMargin;
    private int mScreenWidth;
    private GestureDetector mGestureDetector;
    private int mDiscBackgroundSize;
    private int mMusicPicSize;
    private int mDiscSize;

    public PlayerDiscView(Context context) {
        this(context, null);
    }

    public PlayerDiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerDiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mViewMaps = new SparseArray<>();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        leftRightMargin = DimenUtils.dip2px(mContext, 40);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_player_disc2, this);
        mViewPager = rootView.findViewById(R.id.discViewPager);
        mDiscBackground = rootView.findViewById(R.id.ivDiscBackground);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDiscBackground.getLayoutParams();
        // Worked example: on a 1080 px screen, if dip2px returns 120 for 40 and 15 for 5, the
        // background is 1080 - 240 = 840, the disc is 840 - 30 = 810, and the cover is 810 * 544 /
        // 804 = 548 after integer division.
        mDiscBackgroundSize = mScreenWidth - leftRightMargin * 2;
        mDiscSize = mDiscBackgroundSize - DimenUtils.dip2px(mContext, 5) * 2;
        mMusicPicSize = mDiscSize * 544 / 804;
        layoutParams.width = layoutParams.height = mDiscBackgroundSize;
        mDiscBackground.setLayoutParams(layoutParams);
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // onDown returns true so the detector keeps getting the rest of the gesture; without it
        // onSingleTapConfirmed could not fire.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }


            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i("TAG", "onSingleTapConfirmed click");
                if (null != mPlayDiscCallBack) {
                    mPlayDiscCallBack.onSingleTapClick();
                    return true;
                }
                // With no callback the tap is left unhandled and the default result is returned.
                return super.onSingleTapConfirmed(e);
            }

        });
        initViewPager();
    }

    private void initViewPager() {
        mViewMaps=new SparseArray<>();
        // The adapter reads this list directly, so setDiscDataSize changes it in place rather than
        // replacing it.
        mImageUrlList=new ArrayList<>();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mViewPager.setLayoutParams(layoutParams);
        // One page is kept on each side, which matches setDiscDataSize reloading only the current
        // page and its two neighbours.
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every cached page is turned back to 0 degrees and the animator is dropped, so
                // the next playAnimation() spins the newly selected page from upright.
                if (null != mObjectAnimator) {
                    for (int i = 0; i < mViewMaps.size(); i++) {
                        int key = mViewMaps.keyAt(i);
                        View view = mViewMaps.get(key);
                        view.setRotation(0);
                    }
                    mObjectAnimator.cancel();
                    mObjectAnimator = null;
                }
                isSelect = true;
                if (null != mPlayDiscCallBack) {
                    mPlayDiscCallBack.onMusicInfoChange(mViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Dragging pauses the spin. SETTLING or IDLE resumes it unless a new page was
                    // selected in the meantime.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (null != mObjectAnimator) {
                            if (!mObjectAnimator.isPaused()) {
                                mObjectAnimator.pause();
                            }
                        }
                        isSelect = false;
                        //开始拖动
                        isStartDrag = true;
                        break;
                    // A swipe runs DRAGGING, then onPageSelected, then SETTLING, then IDLE. The
                    // report fires at SETTLING, and clearing isSelect stops a second report at
                    // IDLE. A drag that ends on the same page reports nothing.
                    case ViewPager.SCROLL_STATE_IDLE://停止滚动
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (null != mPlayDiscCallBack && isSelect) {
                            mPlayDiscCallBack.onSelectMusicInfo(mViewPager.getCurrentItem());
                        }
                        isSelect = false;
                        isStartDrag = false;
                        // After a page change the animator is already null, so only a drag that
                        // returned to the same page resumes spinning here.
                        if (null != mObjectAnimator && mObjectAnimator.isPaused()) {
                            mObjectAnimator.resume();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();//获取当前点击的x坐标
        int y = (int) ev.getY();//获取当前点击的y坐标
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //初始点击
                //传递一个指定的基准点
                xDown = x;
                yDown = y;
                // Each new touch starts out as a tap candidate.
                isIntercept = true;
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = x;
                yMove = y;
                // Both distances are measured from the down point, so moving back inside the slop
                // makes the gesture a tap again. Worked example: with a slop of 24, a move of (10,
                // 5) keeps it a tap and a move of (30, 0) does not.
                if (Math.abs(xMove - xDown) <= mTouchSlop && Math.abs(yMove - yDown) <= mTouchSlop) {
                    isIntercept = true;
                } else {
                    isIntercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // When a callback is set, a finger lifted without moving past the touch slop is
                // intercepted and reported as a tap.
                if (null != mPlayDiscCallBack && isIntercept) {
                    mPlayDiscCallBack.onSingleTapClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Everything else falls to FrameLayout's default, which does not intercept, so the pager
        // still gets its drags.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This receives events only when no child consumed them, and its result decides whether
        // later events of the gesture arrive.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * The list is copied, so later changes to the caller's list are not seen. The first call
     * creates the adapter, and later calls reload the current and neighbouring covers.
     */
    public void setDiscDataSize(List<String> imageUrlList) {
        // The caller's list is copied into the list the adapter reads.
        mImageUrlList.clear();
        mImageUrlList.addAll(imageUrlList);
        Log.i(TAG, "setDiscDataSize:" + mImageUrlList.size());
        if (null == mPageAdapter) {
            mPageAdapter = new ViewPagerAdapter();
            mViewPager.setAdapter(mPageAdapter);
        } else {
            // PagerAdapter's default getItemPosition reports every page as unchanged, so existing
            // pages are not rebuilt and their covers are reloaded by hand below.
            mPageAdapter.notifyDataSetChanged();
            int currentItem = mViewPager.getCurrentItem();
            // On the first page the previous index wraps to the end: with current 0 and 5 items it
            // becomes 4, which reloads only if that page is cached.
            int lastIndex = currentItem - 1;
            if (lastIndex < 0) {
                lastIndex = mImageUrlList.size() - 1;
            }
            // A shorter list may leave the cached view of a page past its end.
            View lastView = mViewMaps.get(lastIndex);
            if (null != lastView && lastIndex < mImageUrlList.size()) {
                ImageView ivMusicPic = lastView.findViewById(R.id.ivMusicPic);
                Glide.with(this)
                        .load(mImageUrlList.get(lastIndex))
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivMusicPic);
            }
            View currentView = mViewMaps.get(currentItem);
            if (null != currentView && currentItem < mImageUrlList.size()) {
                Glide.with(this)
                        .load(mImageUrlList.get(currentItem))
                        .apply(RequestOptions.circleCropTransform())
                        .into((ImageView) currentView.findViewById(R.id.ivMusicPic));
            }
            // With one item the next page is the current one. Otherwise it is current + 1, which
            // on the last page is past the end and is skipped by the size check, for example index
            // 5 of 5 items.
            int nextIndex = 1 == mImageUrlList.size() ? 0 : currentItem + 1;
            View nextView = mViewMaps.get(nextIndex);
            if (null != nextView) {
                ImageView ivMusicPic = nextView.findViewById(R.id.ivMusicPic);
                if (nextIndex<mImageUrlList.size()){
                    Glide.with(this)
                            .load(mImageUrlList.get(nextIndex))
                            .apply(RequestOptions.circleCropTransform())
                            .into(ivMusicPic);
                }
            }
        }
    }


    /**
     * Page count follows mImageUrlList live, and each page built is recorded in mViewMaps.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageUrlList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = createMusicView(position);
            container.addView(view);
            mViewMaps.put(position, view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view leaves the pager but keeps its entry in mViewMaps.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the adapter makes the next setDiscDataSize() build a fresh adapter and call
        // setAdapter instead of notifying a detached one.
        mViewMaps.clear();
        mPageAdapter=null;
        mViewPager.removeAllViews();
        // The spinning page goes with them; playAnimation() builds a new animator for the new page.
        if (null != mObjectAnimator) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    /**
     * Worked example, with current page 3: pos 4 gives -1 and scrolls forward with animation; pos
     * 2 gives 1 and scrolls back; pos 0 jumps without animation.
     */
    public void setPlayMusicInfo(int pos) {
        if (mViewPager.getCurrentItem() != pos) {
            int differValue = mViewPager.getCurrentItem() - pos;
            if (-1 == differValue) {
                skipToNext();
            } else if (1 == differValue) {
                skipToLast();
            } else {
                mViewPager.setCurrentItem(pos, false);
            }
        }
    }

    @NonNull
    private View createMusicView(int position) {
        // The pager is passed only for layout params; instantiateItem adds the view to the
        // container itself.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_player_disc_img, mViewPager, false);
        ImageView ivDisc = itemView.findViewById(R.id.ivDisc);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivDisc.getLayoutParams();
        layoutParams.width = layoutParams.height = mDiscSize;
        ivDisc.setLayoutParams(layoutParams);
        ivDisc.setBackgroundResource(R.mipmap.ic_player_disc);

        // The cover is sized from init(), and its URL is read by position, so the position must be
        // inside the list.
        ImageView ivMusicPic = itemView.findViewById(R.id.ivMusicPic);
        FrameLayout.LayoutParams musicPicParams = (FrameLayout.LayoutParams) ivMusicPic.getLayoutParams();
        musicPicParams.width = musicPicParams.height = mMusicPicSize;
        ivMusicPic.setLayoutParams(musicPicParams);
        //将音乐封面显示为圆形
        Glide.with(this).load(mImageUrlList.get(position)).apply(RequestOptions.circleCropTransform()).into(ivMusicPic);
        return itemView;
    }

    public void playAnimation() {
        // No animator is made when the current page is not yet instantiated; a later call tries
        // again. A running animator is left as it is.
        if (null == mObjectAnimator) {
            View view = mViewMaps.get(mViewPager.getCurrentItem());
            if (null != view) {
                mObjectAnimator = createViewAnimator(view);
                mObjectAnimator.start();
            }
        } else {
            if (mObjectAnimator.isPaused()) {
                mObjectAnimator.resume();
            }
        }
    }

    public void pauseAnimation() {
        if (null != mObjectAnimator) {
            mObjectAnimator.pause();
        }
    }


    /**
     * On the last page it wraps to the first without animation. With 3 items and current 2,
     * jumpTo(0) runs and reports the selection at once.
     */
    public void skipToNext() {
        if (null != mViewPager) {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == mImageUrlList.size() - 1) {
                Log.i(TAG, "skipToNext false");
                jumpTo(0);
            } else {
                mViewPager.setCurrentItem(currentItem + 1, true);
            }
        }
    }

    /**
     * A jump without animation passes no scroll state, so the selection is reported here.
     */
    private void jumpTo(int item) {
        mViewPager.setCurrentItem(item, false);
        isSelect = false;
        if (null != mPlayDiscCallBack) {
            mPlayDiscCallBack.onSelectMusicInfo(item);
        }
    }

    /**
     * On the first page it wraps to the last, for example from 0 to index 4 of 5 items, through
     * jumpTo.
     */
    public void skipToLast() {
        if (null != mViewPager) {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == 0) {
                Log.i(TAG, "skipToLast false");
                jumpTo(mImageUrlList.size() - 1);
            } else {
                mViewPager.setCurrentItem(currentItem - 1, true);
            }
        }
    }

    /**
     * 创建属性动画
     */
    private ObjectAnimator createViewAnimator(View view) {
        // One full turn every 20 s, repeated forever. The linear interpolator keeps the speed
        // even, so there is no slow-down where one turn meets the next.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0.0F, 360.0F);
        //无限旋转
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //旋转一周的时间
        objectAnimator.setDuration(20000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        return objectAnimator;
    }
}
