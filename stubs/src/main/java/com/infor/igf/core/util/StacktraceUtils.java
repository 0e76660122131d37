/*
 * Stand-in for the outside framework com.infor.igf, which no registry serves: only the members this
 * project calls, written from its callers.
 */
package com.infor.igf.core.util;

public final class StacktraceUtils
{
    private StacktraceUtils()
    {
    }

    /**
     * Names "class.method" of the frame that lies depth frames above the method that calls this one:
     * depth 0 is that method itself, depth 1 its caller.
     */
    public static String getCallingClassAndMethod(int depth)
    {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int index = depth + 1;
        if (index >= stack.length)
            return "";
        return stack[index].getClassName() + "." + stack[index].getMethodName();
    }
}
