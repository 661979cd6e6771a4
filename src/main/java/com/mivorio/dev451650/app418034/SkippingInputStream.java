/*
 * Wraps a stream so that skip repeats until the full count is skipped or the end is reached. It
 * falls back to reading single bytes when the wrapped skip returns 0.
 */
package com.mivorio.dev451650.app418034;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStream extends FilterInputStream
{
    public SkippingInputStream(InputStream inputStream)
    {
        super(inputStream);
    }

    public final long skip(long byteCount)
        throws IOException
    {
        long total = 0L;
        do
        {
            // A zero or negative count returns 0 without touching the stream.
            if (total >= byteCount)
            {
                break;
            }
            long skipped = in.skip(byteCount - total);
            if (skipped != 0L)
            {
                total += skipped;
                continue;
            }
            // A read of -1 means end of stream, so the bytes skipped so far are returned.
            if (read() < 0)
            {
                break;
            }
            total++;
        } while (true);
        return total;
    }
}
