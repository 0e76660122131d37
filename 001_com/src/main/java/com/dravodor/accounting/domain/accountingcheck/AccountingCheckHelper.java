package com.dravodor.accounting.domain.accountingcheck;

public class AccountingCheckHelper
{
    /** How many rows make one progress step. */
    private static final int PROGRESS_STEPS = 100;

    /** The rows between two progress reports, so that about 100 reports are made; never below 1. */
    public static int getStepForProgressbar(int rowCount)
    {
        return Math.max(1, rowCount / PROGRESS_STEPS);
    }
}
