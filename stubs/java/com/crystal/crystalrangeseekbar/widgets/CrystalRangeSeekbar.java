// Replacement for CrystalRangeSeekbar (not served here): a two-thumb range bar over whole numbers
// [min, max]. Setters take effect on apply(). With a fixed gap > 0 the thumbs move together and
// stay gap apart. Dragging reports valueChanged; releasing reports finalValue (values are Integers).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private float pendingMin = 0, pendingMax = 100, pendingGap = 0;
    private int minValue = 0, maxValue = 100, gap = 0;
    private int selectedMin = 0, selectedMax = 100;
    private int pressedThumb = NONE;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final float thumbRadius;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // The attrs reach only the View superclass here, so XML attributes such as the range, the
        // gap and the colours are ignored, unlike the published widget, which reads them. The
        // range and gap come only from the setters followed by apply(), and the colours stay
        // fixed.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
    }

    public CrystalRangeSeekbar setMinValue(float min) {
        pendingMin = min;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float max) {
        pendingMax = max;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        pendingGap = fixGap;
        return this;
    }

    /** Applies the setters: selection becomes [min, min + gap] (or [min, max] without a gap). */
    public void apply() {
        minValue = Math.round(pendingMin);
        maxValue = Math.max(minValue, Math.round(pendingMax));
        gap = Math.max(0, Math.round(pendingGap));
        selectedMin = minValue;
        selectedMax = gap > 0 ? Math.min(minValue + gap, maxValue) : maxValue;
        invalidate();
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    /** Sets the listener and reports the current selection to it at once. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(0, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float valueToX(int value) {
        int range = maxValue - minValue;
        return trackLeft() + (range == 0 ? 0 : (value - minValue) * trackWidth() / range);
    }

    private int xToValue(float x) {
        float width = trackWidth();
        float fraction = width == 0 ? 0 : (x - trackLeft()) / width;
        fraction = Math.max(0, Math.min(1, fraction));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, trackPaint);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selectedMin)), toMax = Math.abs(x - valueToX(selectedMax));
                boolean pickMax = toMax < toMin || (toMax == toMin && x > valueToX(selectedMax));
                pressedThumb = pickMax ? MAX_THUMB : MIN_THUMB;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) moveThumb(xToValue(x));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NONE) {
                    pressedThumb = NONE;
                    if (finalValueListener != null) finalValueListener.finalValue(selectedMin, selectedMax);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(int value) {
        int oldMin = selectedMin, oldMax = selectedMax;
        if (gap > 0) {
            int g = Math.min(gap, maxValue - minValue);
            if (pressedThumb == MIN_THUMB) {
                selectedMin = Math.max(minValue, Math.min(value, maxValue - g));
                selectedMax = selectedMin + g;
            } else {
                selectedMax = Math.min(maxValue, Math.max(value, minValue + g));
                selectedMin = selectedMax - g;
            }
        } else if (pressedThumb == MIN_THUMB) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        if (selectedMin == oldMin && selectedMax == oldMax) return;
        invalidate();
        if (changeListener != null) changeListener.valueChanged(selectedMin, selectedMax);
    }
}
