/*
 * Grid adapter for picking a poster: each item is an image URL shown as a thumbnail with a default
 * placeholder, and tapping a cell hands that URL back to the hosting screen as its result.
 */
package com.elvinix.tagsay.ui.make.poster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;

import java.util.ArrayList;

public class PosterGridAdapter extends CommonAdapter<String> {

    public PosterGridAdapter(Context context) {
        super(context, new ArrayList<String>(), new int[]{ R.layout.layout_item_grid_item_poster});
    }

    @Override
    public void convert(ViewHolder helper, final String item) {
        helper.setImageByUrl(R.id.tv_icon, item, R.drawable.pic_photo_default_0302);
        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads the choice from the "url" extra; the result is set and the
                // screen closed only when the context is an Activity, otherwise the tap does
                // nothing.
                Intent intent = new Intent();
                intent.putExtra("url", item);
                if (getContext() instanceof Activity){
                    ((Activity)getContext()).setResult(Activity.RESULT_OK, intent);
                    ((Activity)getContext()).finish();
                }
            }
        });
    }
}
