/*
 * Menu click listener that asks the provider's named chooser model for the intent matching the
 * clicked item id, and starts that activity from the provider's context.
 */
package com.mivorio.dev451650.app418034;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareMenuItemClickListener
    implements com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener
{
    final ShareActionProvider provider;

    ShareMenuItemClickListener(ShareActionProvider provider)
    {
        super();
        this.provider = provider;
    }

    public final boolean onMenuItemClick(MenuItem item)
    {
        Intent intent = ShareChooserModel.get(provider.context, provider.modelName).chooseActivity(item.getItemId());
        if (intent != null)
        {
            provider.context.startActivity(intent);
        }
        // The click is always reported as handled, even when no intent was found.
        return true;
    }
}
