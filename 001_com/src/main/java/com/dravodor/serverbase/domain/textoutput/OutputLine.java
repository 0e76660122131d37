package com.dravodor.serverbase.domain.textoutput;

import java.util.List;

/** One record of a text output file: its fields written one after the other. */
public class OutputLine {

    private final String mLine;

    public OutputLine(List<? extends OutputField> fields) {
        StringBuilder sb = new StringBuilder();
        for (OutputField field : fields) {
            sb.append(field.getAsString());
        }
        mLine = sb.toString();
    }

    public String getAsString() {
        return mLine;
    }

    @Override
    public String toString() {
        return mLine;
    }
}
