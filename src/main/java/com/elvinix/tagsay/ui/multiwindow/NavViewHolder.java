/*
 * A RecyclerView holder that puts a tab's screenshot into iv_content.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elvinix.tagsay.R;

public class NavViewHolder extends RecyclerView.ViewHolder{
  private ImageView imageView;

  public NavViewHolder(View itemView) {
    super(itemView);
    imageView = (ImageView) itemView.findViewById(R.id.iv_content);
  }

  /**
   * With a null tab or a null screenshot, the image is left unchanged.
   */
  public void bindView(Tab tab) {
    if (tab != null && tab.getScreenShot() != null) {
      imageView.setImageBitmap(tab.getScreenShot());
    }
  }
}
