package com.prileria.layouts.widgets.datetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one month grid given by {@link #dayInMonth(CalendarDay[][])}: one row per week, seven
 * columns, the selected day in a circle. A tap on a cell reports its day (null for an empty cell).
 */
public class SimpleMonthView extends View implements IMonthView {
    private static final int DAYS_A_WEEK = 7;

    private final Paint dayPaint;
    private final Paint selectedCirclePaint;
    private final int rowHeight;
    private final int textSize;

    private CalendarDay[][] days = new CalendarDay[0][];
    private OnDayClickListener onDayClickListener;

    public SimpleMonthView(Context context) {
        super(context);
        rowHeight = dp(44);
        textSize = dp(16);
        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(textSize);
        dayPaint.setColor(Color.DKGRAY);
        selectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedCirclePaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        selectedCirclePaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }

    @Override
    public void dayInMonth(CalendarDay[][] days) {
        this.days = days == null ? new CalendarDay[0][] : days;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + rowHeight * days.length;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DAYS_A_WEEK;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float cellWidth = cellWidth();
        final float radius = Math.min(cellWidth, rowHeight) / 2f - dp(2);
        for (int row = 0; row < days.length; row++) {
            CalendarDay[] week = days[row];
            if (week == null) {
                continue;
            }
            final float centerY = getPaddingTop() + row * rowHeight + rowHeight / 2f;
            for (int col = 0; col < week.length && col < DAYS_A_WEEK; col++) {
                CalendarDay day = week[col];
                if (day == null) {
                    continue;
                }
                final float centerX = getPaddingLeft() + col * cellWidth + cellWidth / 2f;
                if (day.isSelected()) {
                    canvas.drawCircle(centerX, centerY, radius, selectedCirclePaint);
                    dayPaint.setColor(Color.WHITE);
                } else {
                    dayPaint.setColor(Color.DKGRAY);
                }
                canvas.drawText(String.valueOf(day.day), centerX, centerY + textSize / 3f, dayPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CalendarDay day = getDayFromLocation(event.getX(), event.getY());
            if (onDayClickListener != null) {
                onDayClickListener.onDayClick(this, day);
            }
        }
        return true;
    }

    private CalendarDay getDayFromLocation(float x, float y) {
        final float cellWidth = cellWidth();
        if (cellWidth <= 0 || x < getPaddingLeft() || y < getPaddingTop()) {
            return null;
        }
        int col = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / rowHeight);
        if (row >= days.length || col >= DAYS_A_WEEK || days[row] == null || col >= days[row].length) {
            return null;
        }
        return days[row][col];
    }

    public interface OnDayClickListener {
        void onDayClick(IMonthView view, CalendarDay day);
    }
}
