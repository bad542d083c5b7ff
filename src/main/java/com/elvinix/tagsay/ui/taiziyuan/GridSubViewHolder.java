/*
 * Holds the views of one grid item in the classify view: a name label, a delete icon and an
 * InsertAbleGridView. The constructor looks each view up once so the adapter can bind them without
 * searching again.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.view.calssifyview.simple.SimpleAdapter;
import com.elvinix.tagsay.view.calssifyview.simple.widget.InsertAbleGridView;

public class GridSubViewHolder extends SimpleAdapter.ViewHolder {

    public ImageView vDelImageView;
    public InsertAbleGridView vInsertAbleGridView ;
    public TextView vNameTextView ;

    public GridSubViewHolder(View itemView) {
        super(itemView);

        // The ids tv_name, iv_del and insertable must exist in the item layout that is passed in,
        // or the fields stay null.
        vNameTextView = (TextView) itemView.findViewById(R.id.tv_name) ;
        vDelImageView = (ImageView) itemView.findViewById(R.id.iv_del) ;
        vInsertAbleGridView = (InsertAbleGridView) itemView.findViewById(R.id.insertable) ;
    }
}
