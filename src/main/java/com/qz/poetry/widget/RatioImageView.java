/*
 * An ImageView that derives one measured side from the other using ratio, defined as width divided
 * by height. The ratio comes from the ratio XML attribute or from setRatio and defaults to 1.0,
 * which makes the view square. Width wins over height when both are given, and a ratio of zero or
 * less turns the adjustment off.
 */
package com.qz.poetry.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.qz.poetry.R;

@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView {
    /**
     * Width divided by height; a value of zero or less means normal ImageView measuring.
     */
    private float ratio = 1.0f;

    public RatioImageView(Context context) {
        super(context);
        readStyleParameters(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
    }

    private void readStyleParameters(Context context, AttributeSet attrs) {
        // A view created in code keeps the default ratio of 1.0 until setRatio is called.
        if (attrs == null) {
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Only attributes actually present are visited, and the TypedArray is recycled after the
        // loop.
        int N = attributes.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                // 第一个样式属性：宽高比
                case R.styleable.RatioImageView_ratio:
                    ratio = attributes.getFloat(attr, 1.0f);
                    break;
            }
        }
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            // 等比为不大于0
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Worked example: a width of 600 with ratio 1.5 forces the height to exactly 400; with
        // width 0 and height 300 the width becomes 450. Results are truncated, and only the
        // derived side's spec is replaced.
        if (widthSize > 0) {
            // 由宽度
            int newHeight = (int) (widthSize / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        } else if (heightSize > 0) {
            // 由高度
            int newWidth = (int) (heightSize * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // Layout is requested only when the value really changes.
        if (ratio != this.ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
