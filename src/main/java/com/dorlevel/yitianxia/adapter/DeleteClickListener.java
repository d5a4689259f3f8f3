/*
 * Asks the user to confirm deleting one cart article. The positive button hands off to
 * DeleteConfirmListener, which reads this listener's id and positions; cancel just closes the
 * dialog.
 */
package com.dorlevel.yitianxia.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dorlevel.yitianxia.R;

/**
 * 删除按钮点击事件监听器
 */
class DeleteClickListener implements View.OnClickListener {
    final ArtListAdapter adapter;
    /**
     * Positions captured when the row was bound, later carried through the delete request to
     * locate the article.
     */
    int shopPosition, artPosition;
    String artId;

    public DeleteClickListener(ArtListAdapter adapter, String artId, int shopPosition, int artPosition) {
        this.adapter = adapter;
        this.artId = artId;
        this.shopPosition = shopPosition;
        this.artPosition = artPosition;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.activity)
                .setTitle(R.string.tip)
                .setMessage(R.string.affirm_delete_art)
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
