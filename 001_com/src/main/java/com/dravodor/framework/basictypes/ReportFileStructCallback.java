package com.dravodor.framework.basictypes;

import com.dravodor.base.callback.AsynchronousCallback;
import com.dravodor.serverbase.query.PutDataException;

/** The client's callback of a print command: the progress while it runs, then the URLs of the files it made. */
public interface ReportFileStructCallback extends AsynchronousCallback
{
    void putData(String[] urls) throws PutDataException;

    void putProgress(int current, int total, String message, int step, int stepCount);
}
