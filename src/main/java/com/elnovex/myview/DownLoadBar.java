/*
 * Progress bar that paints a label on top of the normal bar: the text set through setText2, or
 * else the progress as a whole percentage.
 */
package com.elnovex.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

//带文字的进度条：有文字时显示文字，否则显示百分比
public class DownLoadBar extends ProgressBar {

	private String text;
	private Paint paint;

	public DownLoadBar(Context context) {
		super(context);
		initPaint();
	}

	public DownLoadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DownLoadBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Each of the three constructors calls this, so the paint exists before any draw; the text
	 * size is 14sp converted to pixels for this screen.
	 */
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFF0F0F0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	public void setText2(String text) {
		this.text = text;
		// invalidate queues a redraw; passing null switches the label back to the percentage.
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String s = text;
		if (s == null) {
			int max = getMax();
			// Integer math truncates: progress 199 of max 200 shows 99%, and max 0 shows 0%
			// instead of dividing by zero.
			s = (max == 0 ? 0 : getProgress() * 100 / max) + "%";
		}
		// 文字居中
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(s, getWidth() / 2f, y, paint);
	}
}
