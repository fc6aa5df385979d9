/*
 * The margin width is the same for every line. The number, however, is drawn only on the first
 * line of the paragraph where the span starts, at the margin's x and the line's baseline. The
 * shared paint's typeface and underline are changed just for that draw and then restored.
 */
package se.obtadex.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Numbers a paragraph: draws "N." in a leading margin of the given width, in the paragraph's own
 * paint, made bold, italic or underlined as asked.
 */
public class NumberSpan implements LeadingMarginSpan {
    private final int mNumber;
    private final int mLeadWidth;
    private final boolean mBold;
    private final boolean mItalic;
    private final boolean mUnderline;

    public NumberSpan(int number, int leadWidth, boolean bold, boolean italic, boolean underline) {
        mNumber = number;
        mLeadWidth = leadWidth;
        mBold = bold;
        mItalic = italic;
        mUnderline = underline;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return mLeadWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout l) {
        // Spans are only applied to Spanned text, so the cast holds. Wrapped lines, and any later
        // paragraph the span covers, skip drawing.
        if (!first || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        Typeface oldTypeface = p.getTypeface();
        boolean oldUnderline = p.isUnderlineText();
        // Both flags give BOLD | ITALIC, which equals Typeface.BOLD_ITALIC; neither flag gives
        // NORMAL. number 3 is drawn as "3.".
        int style = (mBold ? Typeface.BOLD : 0) | (mItalic ? Typeface.ITALIC : 0);
        p.setTypeface(Typeface.create(oldTypeface, style));
        p.setUnderlineText(mUnderline);
        c.drawText(mNumber + ".", x, baseline, p);
        p.setTypeface(oldTypeface);
        p.setUnderlineText(oldUnderline);
    }
}
