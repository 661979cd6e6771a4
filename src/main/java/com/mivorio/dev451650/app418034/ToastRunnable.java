package com.mivorio.dev451650.app418034;

import android.widget.Toast;

/**
 * Shows a short toast with the given message.
 */
final class ToastRunnable
    implements Runnable
{
    final RssService service;
    String message;

    public ToastRunnable(RssService service1, String message)
    {
        service = service1;
        this.message = message;
    }

    public final void run()
    {
        Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
    }
}
