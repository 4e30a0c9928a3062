/*
 * Draws its text one character at a time on a fixed grid and sizes its own height to fit. Each
 * character advances by the width of one full-width character plus the extra spacing. A pre-draw
 * listener calls measureLayout, which on the first pass with non-empty text computes characters
 * per line and the line count, then sets the height. onDraw draws those lines in place of the
 * normal TextView rendering, capped by maxLines when it is non-zero.
 */
package com.ixrivio.vacuum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AlignTextView extends TextView {
	private int leftOffset;
	private int right;
	private int top;
	private int bottom;
	private int charsPerLine;
	private float textSize;
	private float lineHeight;
	private char[] chars;
	private float charWidth;
	/**
	 * 最大行数 默认0 忽略
	 */
	int maxLines;

	private float lineSpacing;

	/**
	 * Set false after the first successful measure, so later text or size changes are not measured
	 * again.
	 */
	private boolean needsMeasure = true;

	private int lineCount;

	public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				measureLayout();
				return true;
			}
		});
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlignTextView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Example: right 300 and charWidth 40 give 7 characters per line. 20 characters give 20/7 = 2
	 * lines plus one for the remainder 6, so 3 lines. The height becomes 5 line heights plus
	 * padding and margins.
	 */
	public void measureLayout() {
		this.textSize = getTextSize();
		this.lineHeight = getLineHeight();
		this.leftOffset = 0;
		this.right = getRight();
		// top is reset here on every pre-draw, so onDraw's per-line increments start again from
		// the view's own top edge.
		this.top = 0;
		int contentWidth = right - leftOffset;
		String text = getText().toString();
		if (!TextUtils.isEmpty(text) && needsMeasure) {
			//获取字符
			chars = text.toCharArray();

			TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paint.density = getResources().getDisplayMetrics().density;
			paint.setTextSize(textSize);
			//测量文字宽度
			charWidth = paint.measureText("一") + lineSpacing;
			//每行字符数
			charsPerLine = (int) (contentWidth / charWidth);
			int size = chars.length;
			//行数
			this.lineCount = size / charsPerLine;

			if (size % charsPerLine > 0) {
				lineCount++;
			}
			needsMeasure = false;
			// The layout params must be MarginLayoutParams, or the cast throws.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
			//额外+2行高度
			float height = lineCount * lineHeight + 2 * lineHeight;
			int margins = getPaddingBottom() + getPaddingTop() + lp.bottomMargin + lp.topMargin;
			setHeight((int) (height + margins));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//锁定行数  不超出最大行数
		this.bottom = getBottom();
		// lineCount stays 0 until a measure succeeds, so empty text draws nothing.
		int hei = lineCount;
		if (maxLines != 0 && hei > maxLines) {
			hei = maxLines;
		}
		for (int h = 0; h < hei; h++) {
			try {
				int length = chars.length;
				int curX = leftOffset;
				// Line h starts at h*charsPerLine; with 7 per line and 20 characters, the third
				// line draws indexes 14 to 19. top moves down one line height before each line, so
				// the first baseline sits at lineHeight.
				int start = 1 * h * charsPerLine;
				int end = start + charsPerLine;
				int j;
				if (end > length) {
					top = (int) (top + lineHeight);
					j = length;
				} else {
					top = (int) (top + lineHeight);
					j = end;
				}
				for (int i = start; i < j; ++i) {
					// 一个个写
					String singleWord = String.valueOf(chars[i]);
					canvas.drawText(singleWord, curX, top, getPaint());
					curX = (int) (curX + charWidth);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setMaxLines(int maxLines) {
		// super is not called, so only this view's own drawing honors the cap.
		this.maxLines = maxLines;
	}

	public void setLineSpacingExtra(int lineSpacing) {
		// The value is added to every character's horizontal step in measureLayout, not to the gap
		// between lines.
		this.lineSpacing = lineSpacing;
	}
}
