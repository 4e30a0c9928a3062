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
 * Draws the text itself, stretching every line except the last and lines ending in '\n' to the
 * view's measured width by spreading the leftover width between characters.
 */
@SuppressLint("AppCompatCustomView")
public class JustifyTextView extends TextView
{
    /**
     * so the justify method can access the view's width
     */
    private int viewWidth;
    private int baseline;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * super.onDraw is never called, so the text is drawn only by this method, always starting at x
     * = 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        /* get TextView's paint and adjust it according to the one of this Activity*/
        TextPaint paint = this.getPaint();
        // The paint is synced here because the TextView's own drawing, which would set colour and
        // state, is skipped.
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();

        viewWidth = this.getMeasuredWidth();
        String text = (String)this.getText().toString(); // get the text from TextView
        baseline = 0 ; // set the beginning line's baseline is 0;
        // The first baseline sits one text size below the top of the view.
        baseline += this.getTextSize(); // then add a line's height to the baseline
        Layout layout= this.getLayout(); // get the layout struct
        // Line bounds come from the layout, so nothing is drawn until one exists.
        if (layout == null) return;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Baseline step, e.g. ascent -30 and descent 8 give fontHeight 38; with multiplier 1.2 and
        // add 0, (int)45.6 = 45, minus 1 = 44 px.
        int diffHeight = (int)(fontHeight*layout.getSpacingMultiplier()+layout.getSpacingAdd())-1;
        // get a string aapping to a line
        for (int i = 0;i < layout.getLineCount();i++ ) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // getDesiredWidth return the text's width
            // start ,end is the position of the string
            float width = StaticLayout.getDesiredWidth(text,start,end,getPaint());
            String lineText = text.substring(start,end);
            // The last line keeps natural spacing.
            if (i < layout.getLineCount() - 1) {// justify the line except the last line
                if (needsJustify(lineText)) {// justify the line
                    drawJustifiedLine(canvas,start,lineText,width);
                }else {
                    canvas.drawText(lineText,0,this.baseline,paint);
                }
            }else {
                canvas.drawText(lineText,0,this.baseline,paint);
            }
            baseline += diffHeight;
        }
    }

    /**
     * justify the line and show the result
     * @param start :the start of the line in the paragraph
     * @param lineText ：the line to justify
     * @param lineWidth　：the width of the line
     */
    private void drawJustifiedLine(Canvas canvas,int start, String lineText, float lineWidth) {
        float x=  0;
        // A line starting with two spaces has those two spaces replaced by one drawn
        // space.
        if (this.isIndented(start,lineText)) {
            String blank = " ";
            canvas.drawText(blank,0 ,this.baseline,this.getPaint());
            x += StaticLayout.getDesiredWidth(blank,this.getPaint());
            lineText = lineText.substring(2); // format string
        }
        int wordSpace = lineText.length() - 1;
        //if the line has indented characters
        int charNum = 0;
        // show the indented characters (two ideographic spaces)
        if (lineText.length() > 2&&lineText.charAt(0) == '\u3000'&&lineText.charAt(1) =='\u3000') {
            String showIndentedCharacter = lineText.substring(0,2);
            float addedwidth = StaticLayout.getDesiredWidth(showIndentedCharacter,this.getPaint());
            canvas.drawText(showIndentedCharacter,x,this.baseline,this.getPaint());
            x +=addedwidth;
            charNum = 2;
        }


        float  drawWidth=  lineWidth;
        float d = (this.viewWidth - drawWidth )/(wordSpace);
        for (int i = charNum; i < lineText.length(); i++) {
            String c = String.valueOf(lineText.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, this.getPaint());
            canvas.drawText(c,x,this.baseline,this.getPaint());
            x +=  cw + d ;
        }
    }

    /**
     * whether the line has indent
     * @param start : the beginning of the line in the paragraph
     * @param lineText : the line's conent
     * @return true -- line has indent,false --line not has  indent.
     */
    private boolean isIndented(int start,String lineText) {
        // does not care the condition of the beginning line
        if (lineText.length() > 3 && lineText.charAt(0) == ' ' && lineText.charAt(1) == ' ') {
            return true;
        }
        return false;
    }

    /**
     * whether the line needs to justify
     */
    private boolean needsJustify(String lineText) {
        // A null or empty line is never stretched.
        if (lineText == null || lineText.length() == 0)
            return false;
        // A line ending in '\n' closes a paragraph and keeps natural spacing.
        if (lineText.charAt(lineText.length()-1) != '\n')
            return true;
        return false;
    }
}
