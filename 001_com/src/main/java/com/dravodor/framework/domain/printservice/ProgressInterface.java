package com.dravodor.framework.domain.printservice;

/** Reports the progress of a print: current of total in step of stepCount, with a message. */
public interface ProgressInterface
{
    void updateProgress(int current, int total, String message, int step, int stepCount);
}
