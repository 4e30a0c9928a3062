/*
 * Wraps the text of a TextView by inserting hard line breaks wherever the next character would run
 * past the content width. The wrapping runs during onMeasure, before the normal measure. It only
 * runs when both measure specs are EXACTLY, the view already has a nonzero size from an earlier
 * layout, and setAutoSplitEnabled has not turned it off.
 */
package com.ixrivio.vacuum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoSplitTextView extends TextView{

    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context){
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled){
        this.autoSplitEnabled = autoSplitEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // Because of the getWidth() and getHeight() checks, the first measure before any layout
        // never wraps; wrapping uses the previous layout's width, not the width in the measure
        // spec.
        if (  MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && getWidth() > 0
                && getHeight() > 0
                && autoSplitEnabled){

            String text = splitTextToWidth( this );

            // Empty input comes back empty, so the text is left as it is and setText is not
            // called.
            if ( ! TextUtils.isEmpty( text ) ) {
                setText(text);
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String splitTextToWidth( TextView txt ) {
        String text = txt.getText().toString();

        Paint p = txt.getPaint();

        // The wrap width is the current width minus left and right padding, so a line is measured
        // against the content area only.
        float width = txt.getWidth() - txt.getPaddingLeft() - txt.getPaddingRight();

        // Carriage returns are dropped and existing newlines are kept as line boundaries, so each
        // item is wrapped on its own.
        String[] items = text.replaceAll("\r", "").split("\n");

        StringBuilder sb = new StringBuilder();

        for ( String item : items ){
            if ( p.measureText( item ) <= width ){
                sb.append( item );
            } else {
                float currentWidth = 0;
                // Widths add up per character. With width 100 and 40-pixel characters, the first
                // two fit (40, 80), the third reaches 120, so a newline is added, the sum resets
                // and --i retries that same character on the new line.
                for ( int i =0 ; i != item.length(); ++i ){
                    char character = item.charAt( i );

                    float charWidth = p.measureText( String.valueOf(character) );
                    currentWidth += charWidth;
                    // a character wider than the line still goes on its own line instead of retrying forever
                    if ( currentWidth <= width || currentWidth == charWidth ) {
                        sb.append( character );
                    } else {
                        sb.append("\n");
                        currentWidth = 0;
                        --i;
                    }
                }
            }

            // Every item gets a trailing newline, including the last one.
            sb.append("\n");
        }

        // The extra final newline is removed unless the original text ended with one, so the line
        // count stays the same.
        if ( ! text.endsWith("\n") ){
            sb.deleteCharAt( sb.length() - 1 );
        }

        return sb.toString();
    }

}
