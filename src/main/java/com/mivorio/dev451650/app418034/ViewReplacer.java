/*
 * Swaps a view in place for a freshly inflated layout at the same index in the same parent.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewReplacer {
	public static View replaceView(View sourceView, int newViewId)
	{
		View result = null;
		// The result stays null when the source view is null, no inflater is available, or the
		// view has no parent; the parent is cast to ViewGroup.
		if (sourceView != null)
		{
			LayoutInflater inflater = (LayoutInflater) sourceView.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null)
			{
				ViewGroup parent = (ViewGroup) sourceView.getParent();
				if (parent != null)
				{
					// The index is read before removal so the new view can go back into the same
					// slot: a view at index 2 is replaced by one at index 2.
					int indexInParent = parent.indexOfChild(sourceView);

					parent.removeView(sourceView);

					// Passing the parent with false takes layout params from the parent without
					// attaching, so addView below can place the view at the saved index.
					View newView = inflater.inflate(newViewId, parent, false);

					parent.addView(newView, indexInParent);
					
					result = newView;
				}
			}
			
		}
		return result;
	}

}
