/*
 * Advances the gallery on each message, whatever its what code, by calling the gallery's scroll
 * hook and then feeding it a right D-pad key press.
 */
package com.dorlevel.view;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class GalleryScrollHandler extends Handler {
    GalleryScrollHandler(CustomGallery gallery) {
        super();
        this.gallery = gallery;
    }
    
    final CustomGallery gallery;
    
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      gallery.onScroll(null, null, 1.0F, 0);
      gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}
