/*
 * Formats a throwable's stack frames as text, one frame per line with each line ending in CRLF,
 * and returns an empty string for a null throwable or a missing trace.
 */
package com.pelrimex.common.util;

public class StackTraceUtils
{
    public static String getStackTraceString(Throwable throwable)
    {
        String stack;

        // 如果异常对象为空
        if (throwable == null || throwable.getStackTrace() == null)
        {
            stack = "";
        }
        else
        {
            StringBuffer buffer = new StringBuffer();
            for (StackTraceElement element : throwable.getStackTrace())
            {
                buffer.append(element);
                buffer.append("\r\n");
            }

            stack = buffer.toString();
        }

        return stack;
    }
}
