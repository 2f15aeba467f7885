/*
 * Builds its page on the first request through the subclass's createPage and keeps it. Later calls
 * return that same instance, whatever ViewGroup they pass.
 */
package com.spotify.mobile.android.ui.adapter;

import android.view.ViewGroup;

import com.spotify.mobile.android.ui.page.Page;
import com.spotify.mobile.android.util.Assertion;

abstract class LazyPage
{

    private Page page;

    private LazyPage()
    {
    }

    LazyPage(byte byte0)
    {
        this();
    }

    protected abstract Page createPage(ViewGroup viewgroup);

    public final Page getPage(ViewGroup viewgroup)
    {
        if (page == null)
        {
            page = createPage(viewgroup);
        }
        Assertion.assertNotNull(page);
        return page;
    }
}
