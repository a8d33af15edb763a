/*
 * Parses LRC lyrics into time and text lists sorted by time. It highlights the line for the
 * current playback time and scrolls so that this line sits at the vertical center. mOffset is the
 * scroll distance in pixels, and line i is drawn at the center plus i line heights minus mOffset.
 * When dragging is enabled, vertical scrolls move mOffset freely. On release, the nearest line's
 * time goes to OnPlayClickListener, and the view snaps to that line if the listener accepts,
 * otherwise back to the current line. With no lines, the label text is drawn instead.
 */
package com.qz.poetry.widget.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词控件：解析 LRC 文本，随播放时间滚动高亮当前行；可拖动歌词选择时间并播放，单击回调
 */
public class LrcView extends View {

    /**
     * Matches one time tag such as [01:23.45] or [1:2:5]: minutes, seconds and an optional 1 to 3
     * digit fraction after a dot or colon.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /**
     * mTimes and mLines are parallel lists: index i holds the start time in ms and the text of the
     * i-th line, sorted by time. Only loadLrc and setLabel change them.
     */
    private final List<Long> mTimes = new ArrayList<>();
    private final List<String> mLines = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    /**
     * Line spacing of 36 dp in pixels, which also converts mOffset to a line index.
     */
    private final float mLineHeight;
    private String mLabel = "暂无歌词";
    private int mCurrentLine;
    private float mOffset;
    /**
     * Set from the first scroll of a drag until the finger lifts. While it is set, updateTime
     * leaves mOffset alone, so playback does not move the lyrics under the finger.
     */
    private boolean mDragging;
    private boolean mDraggable;
    private OnPlayClickListener mOnPlayClickListener;
    private OnViewSingleTapUpListener mOnViewSingleTapUpListener;

    public interface OnPlayClickListener {
        /**
         * 拖动歌词后松手，播放所选行
         */
        boolean onPlayClick(long time);
    }

    public interface OnViewSingleTapUpListener {
        void onSingleTapUp();
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(15 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLineHeight = 36 * density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent claim ACTION_DOWN, which lets the view receive
                // the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls are declined when dragging is off or there are no lines, so they fall
                // through to super.onTouchEvent.
                if (!mDraggable || mLines.isEmpty()) {
                    return false;
                }
                mDragging = true;
                // distanceY is positive when the finger moves up, which brings later lines to the
                // center. With 36 px lines and 10 lines, mOffset stays within 0 to 324.
                mOffset = Math.max(0, Math.min(mOffset + distanceY, (mLines.size() - 1) * mLineHeight));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnViewSingleTapUpListener != null) {
                    mOnViewSingleTapUpListener.onSingleTapUp();
                }
                return true;
            }
        });
    }

    public void setDraggable(boolean draggable, OnPlayClickListener listener) {
        mDraggable = draggable;
        mOnPlayClickListener = listener;
    }

    public void setOnViewSingleTapUpListener(OnViewSingleTapUpListener listener) {
        mOnViewSingleTapUpListener = listener;
    }

    /**
     * 没有歌词时显示的文字
     */
    public void setLabel(String label) {
        // Clearing the lists makes onDraw show this label instead of lyrics.
        mLabel = label;
        mTimes.clear();
        mLines.clear();
        invalidate();
    }

    /**
     * 加载 LRC 格式的歌词文本
     */
    public void loadLrc(String lrcText) {
        mTimes.clear();
        mLines.clear();
        List<long[]> entries = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Splits on LF or CRLF. The text after a line's leading time tags becomes the lyric.
        for (String line : lrcText.split("\\r?\\n")) {
            Matcher m = TIME.matcher(line);
            int end = 0;
            List<Long> times = new ArrayList<>();
            // Only tags that start exactly where the previous one ended count. [00:01][00:05]text
            // yields two times. Tags that come after text, or tags without digits such as
            // [ar:...], give no time.
            while (m.find() && m.start() == end) {
                // The fraction is right-padded to three digits and cut, so .5 is 500 ms, .45 is
                // 450 ms and .123 stays 123.
                String ms = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                // For example, [01:23.45] gives (1 * 60 + 23) * 1000 + 450 = 83450 ms.
                times.add((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000 + Long.parseLong(ms));
                end = m.end();
            }
            // Lines without a leading time tag get no times and so are dropped entirely.
            String text = line.substring(end).trim();
            for (long time : times) {
                // Each entry stores its time and an index into texts, so a line with several tags
                // is added once per time before sorting.
                entries.add(new long[]{time, texts.size()});
                texts.add(text);
            }
        }
        // Collections.sort is stable, so entries with equal times keep their file order.
        Collections.sort(entries, (a, b) -> Long.compare(a[0], b[0]));
        for (long[] entry : entries) {
            mTimes.add(entry[0]);
            mLines.add(texts.get((int) entry[1]));
        }
        // Resets highlight and scroll to the first line of the new lyrics.
        mCurrentLine = 0;
        mOffset = 0;
        invalidate();
    }

    public boolean hasLrc() {
        return !mLines.isEmpty();
    }

    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < mTimes.size(); i++) {
            if (mTimes.get(i) <= time) {
                line = i;
            }
        }
        if (line != mCurrentLine) {
            mCurrentLine = line;
            // While dragging, only the highlighted index changes; the release in onTouchEvent
            // moves the view back to it.
            if (!mDragging) {
                mOffset = line * mLineHeight;
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        // ACTION_CANCEL is handled too, so a drag interrupted by a parent still ends and clears
        // mDragging.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mDragging) {
            mDragging = false;
            int line = Math.round(mOffset / mLineHeight);
            // The listener reports whether the seek happened. If it returns false, mCurrentLine is
            // unchanged and the view snaps back to it.
            if (mOnPlayClickListener != null && mOnPlayClickListener.onPlayClick(mTimes.get(line))) {
                mCurrentLine = line;
            }
            mOffset = mCurrentLine * mLineHeight;
            invalidate();
        }
        // The detector's result claims the gesture. If it declined, the default View handling runs
        // instead.
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (mLines.isEmpty()) {
            mPaint.setColor(Color.WHITE);
            // A null or empty label draws nothing visible.
            canvas.drawText(TextUtils.isEmpty(mLabel) ? "" : mLabel, x, centerY, mPaint);
            return;
        }
        // During a drag, the line nearest the center is highlighted instead of the playing one,
        // showing what the release will select.
        int selected = mDragging ? Math.round(mOffset / mLineHeight) : mCurrentLine;
        for (int i = 0; i < mLines.size(); i++) {
            float y = centerY + i * mLineHeight - mOffset;
            // Lines more than one line height outside the view are skipped and not drawn.
            if (y < -mLineHeight || y > getHeight() + mLineHeight) {
                continue;
            }
            mPaint.setColor(i == selected ? Color.WHITE : Color.GRAY);
            canvas.drawText(mLines.get(i), x, y, mPaint);
        }
    }
}
