package com.ixrivio.vacuum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * Text view for setting descriptions that draws its lines itself
 * and shrinks to the widest line
 *
 */

@SuppressLint("AppCompatCustomView")
public class SettingJustifyTextView extends TextView {

    private int measuredWidth;
    private int currentY;

    public SettingJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Draws every layout line itself, left-aligned at x = 0, using the line breaks of the
     * TextView's own layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        //Draw the font
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        //Get the width of the TextView
        measuredWidth = getMeasuredWidth();
        String text = getText().toString();
        //Drawing y coordinate
        currentY = 0;
        // The first baseline sits one text size below the top.
        currentY += getTextSize();
        Layout layout = this.getLayout();
        // There is no layout before the first measure, so nothing is drawn yet.
        if (layout == null) {
            return;
        }
        //The height of each line of text, plus spacing
        Paint.FontMetrics fm = paint.getFontMetrics();
        //Round up
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Line step is ceil(descent - ascent) times the spacing multiplier, plus the add, minus 1.
        // Ascent -30 and descent 8 give 38; with a 1.2 multiplier that is 45, then 44.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                .getSpacingAdd()) - 1;
        int actualViewWidth = 0;
        //Loop through each line of text
        for (int i = 0; i < layout.getLineCount(); i++) {

            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());// The measured width of the line
            //Find the maximum width
            if (actualViewWidth < width) {
                actualViewWidth = (int) width;
            }

            String line = text.substring(lineStart, lineEnd);
            //Not the last line
            if (i < layout.getLineCount() - 1) {
                if (endsWithoutNewline(line)) {
                    canvas.drawText(line, 0, currentY, paint);
                } else {
                    canvas.drawText(line, 0, currentY, paint);
                }
                //Last line of the text
            } else {
                canvas.drawText(line, 0, currentY, paint);
            }
            currentY += textHeight;
        }
        //With two or more lines narrower than the view, shrink the view to the widest line
        int paddedWidth = actualViewWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
        if (layout.getLineCount() >= 2 && paddedWidth < measuredWidth) {
            setWidth(paddedWidth);
            invalidate();
            requestLayout();
        }
    }

    /**
     * False for null or empty text, and true when the last character is not '\n'.
     */
    private boolean endsWithoutNewline(String text) {
        if (text == null || text.length() == 0) return false;
        return text.charAt(text.length() - 1) != '\n';
    }

}
