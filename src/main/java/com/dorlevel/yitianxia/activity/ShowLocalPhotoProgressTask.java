/*
 * Sets the owner activity's progress dialog message to the text followed by the percent, e.g.
 * "Loading " and 45 give "Loading 45%".
 */
package com.dorlevel.yitianxia.activity;

class ShowLocalPhotoProgressTask implements Runnable {
    private final String text;
    private final int progress;
    final ShowBigImageTask owner;

    ShowLocalPhotoProgressTask(final ShowBigImageTask owner, final String text, final int progress) {
        this.owner = owner;
        this.text = text;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.activity.progressDialog.setMessage(this.text + this.progress + "%");
    }
}
