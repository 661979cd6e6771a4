package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with the given message.
 */
final class ToastRunnable2
    implements Runnable
{
    final String message;
    final Context context;

    public ToastRunnable2(String message, Context context)
    {
        this.message = message;
        this.context = context;
    }

    public final void run()
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
