/*
 * Binds entry rows from a feed cursor to list item views. newView inflates a row and keeps an
 * EntryViewHolder in its tag, and bindView fills that holder with the HTML title, a summary, a
 * relative date and, optionally, a thumbnail. Thumbnails come from a static soft-reference cache
 * keyed by entry URI, or from a ThumbnailLoadTask tagged on the image view. onContentChanged keeps
 * the top entry in place across a requery.
 */
package com.mivorio.dev451650.app418034;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class EntryListAdapter extends CursorAdapter {

	/**
	 * One transparent drawable shared by all instances, returned by PlaceholderImageGetter for
	 * every inline title image.
	 */
	protected static ColorDrawable placeholderDrawable;
	/**
	 * Shared by all instances; soft references let the VM reclaim bitmaps under memory pressure,
	 * and a cleared reference is removed on its next lookup. The 15 is only an initial capacity.
	 */
	protected static final ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache;
	static {
		placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
		bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(15);
	}
	static Html.ImageGetter imageGetter = new PlaceholderImageGetter();

	protected final LayoutInflater inflater;
	protected Context context;
	protected int layoutResId;
	protected int idColumn;
	protected int titleColumn;
	protected int summaryColumn;
	protected int linkColumn;
	protected int contentColumn;
	protected int pubdateColumn;
	protected int thumbColumn;
	protected int mediaLinkColumn;
	
	/**
	 * When true, media_link is tried first for the thumbnail URL, and thumb is used if it is null
	 * or empty.
	 */
	protected boolean preferMediaLink = false;

	protected int titleViewId;
	protected int descriptionViewId;
	protected int dateViewId;
	protected int thumbnailViewId;
	protected boolean hasThumbnailView = false;
	/**
	 * Set when the list has a header row, so onContentChanged subtracts one from the first visible
	 * position.
	 */
	protected boolean hasHeaderOffset;
	/**
	 * When true, newView hides the date view and leaves it out of the holder, so bindView never
	 * fills it.
	 */
	protected boolean hideDate;
	protected ListView listView;

	/**
	 * Zero in either dimension keeps the layout's own thumbnail size; see newView.
	 */
	protected int thumbWidth = 0;
	protected int thumbHeight = 0;
	protected int gravity = Gravity.CENTER;

	public EntryListAdapter(Context context, Cursor c, ListView listView, int layoutResId) {
		// autoRequery true makes the adapter requery when the cursor's data changes, which is what
		// calls onContentChanged.
		super(context, c, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;

		// Indices are resolved once; a cursor missing any column throws here, and later cursors
		// must keep the same column order.
		idColumn = c.getColumnIndexOrThrow(BaseColumns._ID);
		titleColumn = c.getColumnIndexOrThrow("title");
		summaryColumn = c.getColumnIndexOrThrow("summary");
		linkColumn = c.getColumnIndexOrThrow("link");
		contentColumn = c.getColumnIndexOrThrow("content");
		pubdateColumn = c.getColumnIndexOrThrow("pubdate");
		thumbColumn = c.getColumnIndexOrThrow("thumb");
		mediaLinkColumn = c.getColumnIndexOrThrow("media_link");

		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.listView = listView;
		this.hasHeaderOffset = false;
		this.hideDate = false;
		
	}
	/**
	 * The extra byte argument selects this overload, which also enables the thumbnail view that
	 * newView looks up and bindView loads.
	 */
	public EntryListAdapter(Context context, Cursor c, ListView listView, int layoutResId, byte withThumbnails) {
		super(context, c, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;

		idColumn = c.getColumnIndexOrThrow(BaseColumns._ID);
		titleColumn = c.getColumnIndexOrThrow("title");
		summaryColumn = c.getColumnIndexOrThrow("summary");
		linkColumn = c.getColumnIndexOrThrow("link");
		contentColumn = c.getColumnIndexOrThrow("content");
		pubdateColumn = c.getColumnIndexOrThrow("pubdate");
		thumbColumn = c.getColumnIndexOrThrow("thumb");
		mediaLinkColumn = c.getColumnIndexOrThrow("media_link");

		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.thumbnailViewId = R.id.thumbnail;
		this.hasThumbnailView = true;
		
		this.listView = listView;
		this.hasHeaderOffset = false;
		this.hideDate = false;
		
	}
	/**
	 * Only rows created by newView after this call get the size; rows already inflated keep
	 * theirs.
	 */
	public final void setThumbnailSize(int width, int height) {
		this.thumbWidth = width;
		this.thumbHeight = height;			
	}

	protected void loadThumbnail(ImageView thumbView, Cursor cursor) {
		if (thumbView != null && cursor != null) {
			// Clearing the tag detaches any task still pending for this recycled view, so its late
			// result is not applied.
			thumbView.setTag(null);
			try {
				// The cache key and the URI the task reads are the same: entries URI plus this
				// row's _id, e.g. .../entries/42.
				Uri entryUri = ContentUris.withAppendedId(EntriesContract.CONTENT_URI, cursor
						.getInt(idColumn));
				if (entryUri != null) {
					String uri = entryUri.toString();
					SoftReference<Bitmap> bitmapRef = bitmapCache.get(uri);
					Bitmap bitmap = null;
					if (bitmapRef != null) {
						bitmap = bitmapRef.get();
						if (bitmap == null)
							bitmapCache.remove(uri);
					}

					if (bitmap != null) {
						thumbView.setImageBitmap(bitmap);
						thumbView.setTag(null);
					} else {
						String thumbUrl = null;
						if (preferMediaLink) {
							thumbUrl = cursor.getString(mediaLinkColumn);
							if (thumbUrl == null || thumbUrl.equals(""))
								 thumbUrl = cursor.getString(thumbColumn);
						} else {
							thumbUrl = cursor.getString(thumbColumn);
						}
						// With a URL present, the view is blanked and a task is tagged on it; the
						// task reads through the entry URI, not the thumbnail URL.
						if (thumbUrl != null && !thumbUrl.equals("")) {
							thumbView.setImageBitmap(null);
							ThumbnailLoadTask thumbTask = new ThumbnailLoadTask(this, thumbView);
							thumbView.setTag(thumbTask);
							thumbTask.execute(new Uri[] { entryUri });
						} else
							thumbView.setImageResource(R.drawable.rss_feed_default);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (view != null && cursor != null) {

			EntryViewHolder viewHolder = (EntryViewHolder) view.getTag();
			if (viewHolder != null) {
				// Stored so onContentChanged can tell which entry the top child shows.
				viewHolder.entryId = cursor.getInt(idColumn);
				if (this.hasThumbnailView && viewHolder.thumbView != null) {
					loadThumbnail(viewHolder.thumbView, cursor);
				}

				if (viewHolder.titleView != null) {
					String title = cursor.getString(titleColumn);
					
					if (title != null) {
						viewHolder.titleView.setText(Html.fromHtml(title, imageGetter, null));
					} else {
						viewHolder.titleView.setText("");
					}

				}

				if (viewHolder.descriptionView != null) {
					String description = cursor.getString(summaryColumn);
					if (description != null) {
						// A summary that is empty or equal to the title is hidden so the same text
						// is not shown twice.
						if (!description.equals(cursor.getString(titleColumn)) && !description.equals("")) {
							viewHolder.descriptionView.setText(description.replaceAll("^\\s+", ""));
							if (viewHolder.descriptionView.getVisibility() != View.VISIBLE)
								viewHolder.descriptionView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.descriptionView.setVisibility(View.GONE);

						}
					} else {
						viewHolder.descriptionView.setVisibility(View.GONE);
					}
				}

				if (viewHolder.dateView != null) {
					String pubDate = cursor.getString(pubdateColumn);
					if (pubDate != null && !pubDate.equals("")) {
						Date newsDate = DateFormatter.parseDate(pubDate);
						Date now = new Date();
						if (newsDate != null) {
							String displayDate = DateFormatter.formatRelative(newsDate, now);
							viewHolder.dateView.setText(displayDate);

							viewHolder.dateView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.dateView.setText("");
						}
					} else {
						viewHolder.dateView.setText("");
					}
				}
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(this.layoutResId, parent, false);
		
		if (view != null) {
			EntryViewHolder viewHolder = new EntryViewHolder();

			viewHolder.titleView = (TextView) view.findViewById(this.titleViewId);
			viewHolder.descriptionView = (TextView) view.findViewById(this.descriptionViewId);
			viewHolder.dateView = (TextView) view.findViewById(this.dateViewId);

			if (this.hideDate) {
				if (viewHolder.dateView != null)
					viewHolder.dateView.setVisibility(View.GONE);
				viewHolder.dateView = null;
			}

			if (this.hasThumbnailView) {
				viewHolder.thumbView = (ImageView) view.findViewById(this.thumbnailViewId);
			} else {
				viewHolder.thumbView = null;
			}
			
			// only applied when a thumbnail size has been set
			if(thumbWidth != 0 && thumbHeight != 0 && viewHolder.thumbView != null)
			{
				// FrameLayout params give the thumbnail and its selector the same fixed, centred
				// size.
				viewHolder.thumbView.setLayoutParams(new FrameLayout.LayoutParams(this.thumbWidth, this.thumbHeight, Gravity.CENTER));
				
				ImageView selectorView = (ImageView) view.findViewById(R.id.thumbnail_selector);
				if(selectorView != null)
					selectorView.setLayoutParams(new FrameLayout.LayoutParams(this.thumbWidth, this.thumbHeight, Gravity.CENTER));

			}

			view.setTag(viewHolder);

		}
		return view;
	}

	@Override
	protected void onContentChanged() {
		// Before the requery, remember the entry id of the topmost child; -1 means none.
		int scrollEntryId = -1;
		int index = 0;
		if (this.listView != null) {
			index = this.listView.getFirstVisiblePosition();
			if (this.hasHeaderOffset) {
				// depending on whether the listview has a header or not, we need to adjust the position used
				// with calls to getChildAt()
				index--;
			}
			// A negative index means the header is the top row, so nothing is remembered or
			// restored.
			if (index >= 0) {
				View child = this.listView.getChildAt(0);
				if (child != null) {
					EntryViewHolder viewHolder = (EntryViewHolder) child.getTag();
					if (viewHolder != null) {
						scrollEntryId = viewHolder.entryId;
					}
				}
			}
		}

		// The base class requeries here, which may add or remove rows above the remembered entry.
		super.onContentChanged();

		if (scrollEntryId != -1 && this.listView != null) {
			Cursor cursor = getCursor();
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				for (int i = 0; !cursor.isAfterLast(); i++, cursor.moveToNext()) {
					if (cursor.getInt(idColumn) == scrollEntryId) {
						if (i != index) {
							// Maps the data position back to a list position: with a header and
							// first visible 5, index is 4; if the entry is now row 7, the
							// selection goes to 7 - 4 + 5 = 8, at the same top offset.
							i = i - index + this.listView.getFirstVisiblePosition();
							int top = 0;
							View child = this.listView.getChildAt(0);
							if (child != null)
								top = child.getTop();
							this.listView.setSelectionFromTop(i, top);
						}
						break;
					}
				}
			}
		}
	}
}
