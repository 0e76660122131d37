package com.dravodor.accounting.domain.payment;

import com.dravodor.serverbase.domain.textoutput.OutputField;
import com.dravodor.serverbase.domain.textoutput.OutputLine;

import java.util.List;

/**
 * Helper methods for payments and their output files.
 */
public class PaymentHelper {

    /** Joins the fixed-width fields into one output line. */
    public static OutputLine getOutputLine(List<OutputField> fieldList) {
        return new OutputLine(fieldList);
    }
}
