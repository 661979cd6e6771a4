/*
 * Runnable that shows its stored message as a short toast with the stored context. It is meant to
 * be posted to a thread with a Looper, such as the UI thread.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable
    implements Runnable
{
    final Context context;
    String message;

    public ToastRunnable(Context context, String message)
    {
        this.context = context;
        this.message = message;
    }

    public final void run()
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
