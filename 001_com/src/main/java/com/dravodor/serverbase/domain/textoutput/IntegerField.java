package com.dravodor.serverbase.domain.textoutput;

/** An integer field, e.g. width 2 and pad character '0' writes 3 as "03". */
public class IntegerField extends OutputField {

    private final int mValue;

    public IntegerField(int width, char padChar, boolean leftAligned, int value) {
        super(width, padChar, leftAligned);
        mValue = value;
    }

    @Override
    protected String getText() {
        return String.valueOf(mValue);
    }
}
