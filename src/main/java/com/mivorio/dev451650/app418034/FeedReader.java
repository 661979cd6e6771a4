package com.mivorio.dev451650.app418034;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads YouTube Data API v3 answers (JSON) and stores their videos as entries of a channel. Each
 * refresh returns false on a failure and leaves the reason in lastErrorMessage.
 */
final class FeedReader
{
    final Context context;
    /**
     * Starts as the "no feed URL" message, the reason when nothing was read at all.
     */
    String lastErrorMessage;

    FeedReader(Context context)
    {
        this.context = context;
        setError(50);
    }

    /**
     * 50: no feed URL; 51: the URL names no known resource; 52: the answer could not be read;
     * 53: no such channel.
     */
    final void setError(int code)
    {
        int resId;
        switch (code)
        {
            case 51:
                resId = R.string.youtube_error_51;
                break;
            case 52:
                resId = R.string.youtube_error_52;
                break;
            case 53:
                resId = R.string.youtube_error_53;
                break;
            default:
                resId = R.string.youtube_error_50;
                break;
        }
        lastErrorMessage = context.getString(resId);
    }

    /**
     * channels: refreshes the uploads playlist of each channel found.
     */
    final boolean refreshChannel(Uri uri, long channelId, ContentResolver resolver)
    {
        JSONArray items = readItems(uri);
        if (items == null)
        {
            return false;
        }
        if (items.length() == 0)
        {
            setError(53);
            return false;
        }
        String path = uri.getPath();
        String playlistPath = path.substring(0, path.lastIndexOf('/') + 1) + "playlistItems";
        String key = uri.getQueryParameter("key");
        boolean success = true;
        try
        {
            for (int i = 0; i < items.length(); i++)
            {
                String uploads = items.getJSONObject(i).getJSONObject("contentDetails")
                    .getJSONObject("relatedPlaylists").getString("uploads");
                Uri.Builder playlist = uri.buildUpon().path(playlistPath).clearQuery()
                    .appendQueryParameter("part", "snippet")
                    .appendQueryParameter("playlistId", uploads)
                    .appendQueryParameter("maxResults", "50");
                if (key != null)
                {
                    playlist.appendQueryParameter("key", key);
                }
                success = refreshPlaylistItems(playlist.build(), channelId, resolver) && success;
            }
        }
        catch (JSONException e)
        {
            setError(52);
            return false;
        }
        return success;
    }

    /**
     * playlistItems: the video id is snippet.resourceId.videoId.
     */
    final boolean refreshPlaylistItems(Uri uri, long channelId, ContentResolver resolver)
    {
        return storeItems(readItems(uri), false, channelId, resolver);
    }

    /**
     * search: the video id is id.videoId; channel and playlist results carry none and are skipped.
     */
    final boolean refreshSearch(Uri uri, long channelId, ContentResolver resolver)
    {
        return storeItems(readItems(uri), true, channelId, resolver);
    }

    /**
     * Stores each video of a playlistItems or search answer; false when there is none to read.
     */
    private boolean storeItems(JSONArray items, boolean search, long channelId, ContentResolver resolver)
    {
        if (items == null)
        {
            return false;
        }
        try
        {
            for (int i = 0; i < items.length(); i++)
            {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                String videoId = search ? item.getJSONObject("id").optString("videoId")
                    : snippet.getJSONObject("resourceId").getString("videoId");
                if (!search || !videoId.equals(""))
                {
                    storeVideo(videoId, snippet, channelId, resolver);
                }
            }
        }
        catch (JSONException e)
        {
            setError(52);
            return false;
        }
        return true;
    }

    /**
     * Fetches the URI and returns its "items"; null (error 52) when the answer is not a 200 with
     * JSON.
     */
    private JSONArray readItems(Uri uri)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                setError(52);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;)
            {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONArray items = new JSONObject(body.toString("UTF-8")).optJSONArray("items");
            return items != null ? items : new JSONArray();
        }
        catch (IOException e)
        {
            setError(52);
            return null;
        }
        catch (JSONException e)
        {
            setError(52);
            return null;
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    /**
     * Updates the channel's entry with this video id (guid), or adds it.
     */
    private void storeVideo(String videoId, JSONObject snippet, long channelId, ContentResolver resolver)
    {
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("title", snippet.optString("title"));
        values.put("description", snippet.optString("description"));
        values.put("summary", snippet.optString("description"));
        values.put("link", "http://www.youtube.com/watch?v=" + videoId);
        values.put("pubdate", DateFormatter.formatDate(snippet.optString("publishedAt")));
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        if (thumbnails != null && thumbnails.optJSONObject("default") != null)
        {
            values.put("thumb", thumbnails.optJSONObject("default").optString("url"));
        }
        values.put("guid", videoId);
        values.put("last_update", DateFormatter.currentDate());

        String[] whereVals = new String[] { String.valueOf(channelId), videoId };
        if (resolver.update(EntriesContract.CONTENT_URI, values, "channel_id = ? AND guid = ?", whereVals) == 0)
        {
            resolver.insert(EntriesContract.CONTENT_URI, values);
        }
    }
}
