package com.dravodor.serverbase.domain.textoutput;

/** A text field; the int argument is the position in the text from which it is written. */
public class TextField extends OutputField {

    private final String mText;

    public TextField(int width, char padChar, boolean leftAligned, int offset, String text) {
        super(width, padChar, leftAligned);
        String s = text == null ? "" : text;
        mText = offset > 0 ? s.substring(Math.min(offset, s.length())) : s;
    }

    /** A field exactly as wide as its text. */
    public TextField(String text) {
        this(text == null ? 0 : text.length(), ' ', true, 0, text);
    }

    @Override
    protected String getText() {
        return mText;
    }
}
