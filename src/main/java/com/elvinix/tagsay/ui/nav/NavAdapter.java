/*
 * Adapter for a mixed list of nav entries, articles, graphic posts, activities and files.
 * getItemViewType maps each item's class to a position in the layout array given to the
 * superclass, and convert sends the same item to a per-type binder that delegates to AdapterUtil.
 * The FileManager from the constructor is kept only for file rows. Nav and article rows use the
 * same sort list layout but keep separate view types.
 */
package com.elvinix.tagsay.ui.nav;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.utils.AdapterUtil;

public class NavAdapter extends CommonAdapter<Object> {
    private FileManager mFileManager;

    public NavAdapter(FragmentActivity activity, FileManager fileManager) {
        // Each layout's position here matches the type number getItemViewType returns: 0 nav, 1
        // article, 2 graphic, 3 activity, 4 reprint, 5 local file.
        super(activity, new int[]{R.layout.layout_sort_list_item, R.layout.layout_sort_list_item,
                R.layout.layout_item_make_graphic, R.layout.layout_item_make_activity,
                R.layout.layout_item_make_reprint,
                R.layout.layout_sort_local
        });
        mFileManager = fileManager;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);
        int type;
        if (o instanceof NavEntity) {
            type = 0;
        } else if (o instanceof ArticleEntity) {
            type = 1;
        } else if (o instanceof GraphicEntity) {
            // Reprint is checked before graphic, so a post flagged as both gets layout 4. A post
            // flagged as neither is logged and falls back to layout 2.
            if (((GraphicEntity) o).isReprint()) {
                type = 4;
            } else if (((GraphicEntity) o).isGraphic()) {
                type = 2;
            } else {
                Log.w("MyMakeListFragment", "getItemViewType: 未知的文章类型");
                type = 2;
            }
        } else if (o instanceof ActivityEntity) {
            type = 3;
        } else if (o instanceof FileEntity) {
            type = 5;
        } else {
            // Any other class defers to the base adapter's view type.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        // Unlike getItemViewType, an item of any other class is left unbound here.
        if (item instanceof ArticleEntity) {
            convertArticle(helper, (ArticleEntity) item);
        } else if (item instanceof NavEntity) {
            convertNav(helper, (NavEntity) item);
        } else if (item instanceof GraphicEntity) {
            convertGraphic(helper, (GraphicEntity) item);
        } else if (item instanceof ActivityEntity) {
            convertActivity(helper, (ActivityEntity) item);
        } else if (item instanceof FileEntity) {
            convertDoc(helper, (FileEntity) item);
        }
    }

    private void convertArticle(ViewHolder helper, ArticleEntity item) {
        AdapterUtil.convertArticle(helper, item);
    }

    private void convertNav(ViewHolder helper, NavEntity item) {
        AdapterUtil.convertNav(helper, item);
    }

    private void convertGraphic(ViewHolder helper, GraphicEntity item) {
        AdapterUtil.convertGraphic(helper, item);
    }

    private void convertActivity(ViewHolder helper, ActivityEntity item) {
        AdapterUtil.convertActivity(helper, item);
    }

    /**
     * This binder is public, unlike the others. It binds the row through AdapterUtil.convertDir
     * with the stored file manager, then hides the check button on file rows.
     */
    public void convertDoc(ViewHolder helper, FileEntity item) {
        AdapterUtil.convertDir(helper, item, mFileManager);
        helper.setVisibility(R.id.btn_check, View.GONE);
    }
}
