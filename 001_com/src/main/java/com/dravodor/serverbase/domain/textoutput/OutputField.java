package com.dravodor.serverbase.domain.textoutput;

/**
 * A fixed-width field of a text output line. The field's text is padded with the pad character
 * (on the right when left-aligned, else on the left) or cut to the width, so that a line is
 * exactly as wide as the sum of its fields.
 */
public abstract class OutputField {

    private final int mWidth;
    private final char mPadChar;
    private final boolean mLeftAligned;

    protected OutputField(int width, char padChar, boolean leftAligned) {
        mWidth = width;
        mPadChar = padChar;
        mLeftAligned = leftAligned;
    }

    /** The field's text before padding or cutting. */
    protected abstract String getText();

    /** The text padded or cut to the field's width. */
    public String getAsString() {
        String text = getText() == null ? "" : getText();
        if (text.length() >= mWidth) {
            return text.substring(0, mWidth);
        }
        StringBuilder sb = new StringBuilder(mWidth);
        if (mLeftAligned) {
            sb.append(text);
        }
        for (int i = text.length(); i < mWidth; i++) {
            sb.append(mPadChar);
        }
        if (!mLeftAligned) {
            sb.append(text);
        }
        return sb.toString();
    }
}
