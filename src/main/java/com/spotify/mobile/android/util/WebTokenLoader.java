/*
 * Turns a base web URL into one carrying an oauth_token query parameter fetched from the app's
 * content provider. start stores the URL and callback. Subclasses query buildTokenUri through a
 * loader and pass the cursor to handleCursor, which appends the token and calls back with the
 * resulting Uri. stop clears the callback so later results go nowhere.
 */
package com.spotify.mobile.android.util;

import android.app.Activity;
import android.app.Service;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.LoaderManager;

import com.spotify.mobile.android.provider.CursorValidator;
import com.spotify.mobile.android.provider.SpotifyProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebTokenLoader
{
    private static final String       TAG         = WebTokenLoader.class.getSimpleName();
    /**
     * Column order matters, because handleCursor reads the token by index 1.
     */
    static final String[]             PROJECTION  = new String[] { "url", "token", "type" };
    private String                    baseUrl;
    private UriCallback               callback;

    WebTokenLoader()
    {
    }

    /**
     * @return an Activity-compatible implementation
     */
    public static WebTokenLoader createForActivity(Activity activity, LoaderManager loaderManager)
    {
        return new ActivityWebTokenLoader(activity, loaderManager);
    }

    /**
     * @return a Service-compatible implementation
     */
    public static WebTokenLoader createForService(Service service)
    {
        return new ServiceCursorLoader(service);
    }

    public void start(String baseUrl, UriCallback callback)
    {
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    public void stop()
    {
        callback = null;
    }

    protected final Uri buildTokenUri()
    {
        return Uri.parse(SpotifyProvider.BASE_URI + "/web_token/" + Uri.encode(baseUrl));
    }

    protected final void handleCursor(Cursor cursor)
    {
        // An empty or incomplete cursor produces no callback at all.
        if (cursor.moveToFirst() && CursorValidator.isComplete(cursor))
        {
            if (null != callback)
            {
                String token = null;
                String encodedString = null;
                String url = baseUrl;
                Uri.Builder b = Uri.parse(url).buildUpon();
                try
                {
                    encodedString = CursorHelper.getStringOrDefault(cursor, 1, "");
                    if (encodedString != null && !encodedString.equals(""))
                    {
                        // the token column holds "key=value"; the value is URL-encoded
                        String[] encodedTokenArray = encodedString.split("=");
                        // A value without "=" is skipped and the base URL is sent unchanged; only
                        // the text between the first and second "=" is used.
                        if (encodedTokenArray.length >= 2)
                        {
                            // "x=ab%2Bc" decodes to "ab+c", and appendQueryParameter encodes it
                            // again when adding it under oauth_token.
                            token = URLDecoder.decode(encodedTokenArray[1], "UTF-8");
                            b = b.appendQueryParameter("oauth_token", token);
                        }
                    }
                }
                catch (IllegalArgumentException e)
                {
                    // A malformed escape in the token ends up here; it is logged and the base URL
                    // is still delivered, without a token.
                    Logger.error(e, "Error when getting token");
                }
                catch (UnsupportedEncodingException e)
                {
                    Logger.error(e, "Error when getting token");
                }
                Uri uriToOpen = b.build();
                Logger.debug("Base Url:%s", url);
                if (null != callback)
                {
                    callback.onUri(uriToOpen);
                }
            }
        }
    }
}
