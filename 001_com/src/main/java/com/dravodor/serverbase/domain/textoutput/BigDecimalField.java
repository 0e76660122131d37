package com.dravodor.serverbase.domain.textoutput;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A decimal field: the value is rounded half up to the given number of decimals and written with
 * the given decimal separator (none when there are no decimals).
 */
public class BigDecimalField extends OutputField {

    private final int mDecimals;
    private final char mDecimalSeparator;
    private final BigDecimal mValue;

    public BigDecimalField(int width, char padChar, boolean leftAligned, int decimals,
            char decimalSeparator, BigDecimal value) {
        super(width, padChar, leftAligned);
        mDecimals = decimals;
        mDecimalSeparator = decimalSeparator;
        mValue = value;
    }

    @Override
    protected String getText() {
        if (mValue == null) {
            return "";
        }
        String s = mValue.setScale(mDecimals, RoundingMode.HALF_UP).toPlainString();
        return s.replace('.', mDecimalSeparator);
    }
}
