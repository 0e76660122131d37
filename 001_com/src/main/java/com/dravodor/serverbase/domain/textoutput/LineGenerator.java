package com.dravodor.serverbase.domain.textoutput;

/** Gives the records of a text output file: a head record, the data records and an end record. */
public interface LineGenerator {

    OutputLine getHeadline();

    OutputLine[] getDataLines();

    OutputLine getEndline();
}
