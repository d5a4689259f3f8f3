/*
 * Forwards a tap on an album row to the host's PhotoSelectListener with that album's photos; the
 * row position indexes the fragment's albums list directly.
 */
package com.dorlevel.localphoto;

import android.view.View;
import android.widget.AdapterView;

class AlbumClickListener implements AdapterView.OnItemClickListener
{
    final AlbumListFragment fragment;

    AlbumClickListener(AlbumListFragment albumlistfragment)
    {
        super();
        fragment = albumlistfragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.listener.onPhotosSelected(fragment.albums.get(position).getList());
    }
}
