package com.dravodor.serverbase.basictypes;

import com.dravodor.base.types.date.DateHelper;
import com.dravodor.serverbase.mapper.DateMapper;

import java.util.Date;

/** A day: today when made without a value. */
public class VDate
{
    private static final String DATE_MAX = "9999-12-31";

    private final Date mDate;

    public VDate()
    {
        mDate = DateHelper.today();
    }

    public Date getDate()
    {
        return mDate;
    }

    /** The latest day there is, the open end of a validity. */
    public static Date getDateMax()
    {
        return DateMapper.toDate(DATE_MAX);
    }

    public static String getDateMaxAsString()
    {
        return DATE_MAX;
    }
}
