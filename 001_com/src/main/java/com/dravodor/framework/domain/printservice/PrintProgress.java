/*
 * Passes print progress on to the client's callback unchanged; with a null callback, updates are
 * dropped.
 */
package com.dravodor.framework.domain.printservice;

import com.dravodor.framework.basictypes.ReportFileStructCallback;

/** Hands the progress of a print to the client's callback. */
public class PrintProgress implements ProgressInterface
{
    private final ReportFileStructCallback mCallback;

    public PrintProgress(ReportFileStructCallback callback)
    {
        mCallback = callback;
    }

    public void updateProgress(int current, int total, String message, int step, int stepCount)
    {
        // A null callback is allowed, so a print with no client listener still runs.
        if (mCallback != null)
            mCallback.putProgress(current, total, message, step, stepCount);
    }
}
