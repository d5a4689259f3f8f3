package com.dorlevel.localphoto;

import android.view.View;
import android.widget.AdapterView;

import com.dorlevel.localphoto.bean.AlbumInfo;

class AlbumClickListener implements AdapterView.OnItemClickListener
{
    final AlbumListFragment fragment;

    AlbumClickListener(AlbumListFragment albumlistfragment)
    {
        super();
        fragment = albumlistfragment;
    }

    /**
     * Position is used as the album index, so any header row would shift every pick by one.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        fragment.listener.onPhotosSelected(((AlbumInfo)fragment.albums.get(i)).getList());
    }
}
