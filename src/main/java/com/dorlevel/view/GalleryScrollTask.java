/*
 * Timer task that posts message 1 to the gallery's handler, so each advance runs on the handler's
 * thread rather than on the timer thread.
 */
package com.dorlevel.view;

import java.util.TimerTask;

class GalleryScrollTask extends TimerTask {
    final CustomGallery gallery;

    GalleryScrollTask(CustomGallery gallery) {
        super();
        this.gallery = gallery;
    }
    
    @Override
    public void run() {
        gallery.handler.sendMessage(gallery.handler.obtainMessage(1));
    }
}
