/*
 * Binds a ReleseVoteAdapter row holder to its row view. The constructor finds the delete ImageView
 * and the option EditText by id and assigns them to the holder, and unbind clears both fields and
 * the target.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class ReleseVoteAdapter$ViewHolder_ViewBinding<T extends ReleseVoteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReleseVoteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ima_del = Utils.findRequiredViewAsType(source, R.id.ima_del, "field 'ima_del'", ImageView.class);
    target.edi_votedetail = Utils.findRequiredViewAsType(source, R.id.edi_votedetail, "field 'edi_votedetail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ima_del = null;
    target.edi_votedetail = null;
  }
}
