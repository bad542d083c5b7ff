/*
 * Puts five tags in an adapter inside a four-column grid and wraps the adapter in
 * MoveItemCallback, as the fragment joins them. Two moves are then driven through onMove, and
 * after each one the adapter's data list must hold the order a drag leaves. The names helper turns
 * that list into one string so a whole order can be compared at once.
 */
package com.elvinix.tagsay.ui.taiziyuan.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.article.tags.TagsEntity;
import com.elvinix.tagsay.ui.home.MoveItemCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag sort screen: a dragged tag takes its new place, and that order is what gets submitted. */
@RunWith(RobolectricTestRunner.class)
public class TagsSortAdapterTest {

    /**
     * Maps tags to their names in list order, so the adapter's data can be checked against a
     * single expected string after each move.
     */
    private static List<String> names(List<TagsEntity> tags) {
        List<String> names = new ArrayList<>();
        for (TagsEntity tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    @Test
    public void aDraggedTagMovesAndTheNewOrderIsHandedOn() {
        List<TagsEntity> tags = new ArrayList<>();
        for (String name : new String[]{"新闻", "科技", "体育", "财经", "娱乐"}) {
            TagsEntity tag = new TagsEntity();
            tag.setName(name);
            tags.add(tag);
        }
        TagsSortAdapter adapter = new TagsSortAdapter();
        adapter.setData(tags);
        // As TagsSortFragment joins them: a four-column grid driven by MoveItemCallback.
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 4));
        grid.setAdapter(adapter);
        // Measuring and laying out the grid at 800 by 800 binds view holders, so
        // findViewHolderForAdapterPosition returns holders to pass to onMove.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        MoveItemCallback callback = new MoveItemCallback(adapter);

        // Holder 2 shows the third name, so holders and data agree before any move.
        assertEquals("体育", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Moving 0 to 2 takes the first tag out and reinserts it at index 2. The two tags after it
        // each shift up one place.
        assertTrue(callback.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2)));
        assertEquals("[科技, 体育, 新闻, 财经, 娱乐]", names(adapter.getData()).toString());
        // This move works on the new order: the last tag is taken out and inserted at index 1, and
        // the three tags between shift one place right.
        assertTrue(callback.onMove(grid, grid.findViewHolderForAdapterPosition(4), grid.findViewHolderForAdapterPosition(1)));
        assertEquals("[科技, 娱乐, 体育, 新闻, 财经]", names(adapter.getData()).toString());
    }
}
