/*
 * Stream wrapper whose skip keeps going until byteCount bytes are skipped or the stream ends,
 * since one underlying skip may skip fewer.
 */
package com.mivorio.dev451650.app418034;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SafeSkippingInputStream extends FilterInputStream
{
    public SafeSkippingInputStream(InputStream inputStream)
    {
        super(inputStream);
    }

    public final long skip(long byteCount)
        throws IOException
    {
        long total = 0L;
        do
        {
            if (total >= byteCount)
                return total;
            long skip = this.in.skip(byteCount - total);
            if (skip != 0L)
            {
                total += skip;
                continue;
            }
            // If the wrapped skip makes no progress, one byte is read to tell a stall from end of
            // stream. On -1 the partial total is returned.
            if (read() < 0)
                break;
            total += 1L;
        }
        while (true);
        return total;
    }
}
