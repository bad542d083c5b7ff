/*
 * List adapter for FileEntity rows that shows a file's name, size, time, description, download
 * state and expiry. It picks a file-type icon from the extension at the end of the title. A table
 * of IconPatch entries, built once in the constructor, maps extensions to drawables and is scanned
 * in insertion order. The public IsShowCheck flag, set by the owning fragment, decides whether
 * each row shows a checkbox bound to the item's check state.
 */
package com.elvinix.tagsay.sort.local;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.FileEntity;

import java.util.ArrayList;
import java.util.List;

public class LocalDirAdapter extends CommonAdapter<FileEntity> {
    Activity mActivity;
    /**
     * Read on every convert call, so changing it needs notifyDataSetChanged before visible rows
     * reflect it.
     */
    public boolean IsShowCheck = false;

    public LocalDirAdapter(FragmentActivity activity) {
        super(activity, new int[]{R.layout.layout_sort_local});
        mActivity = activity;

        // Order matters because findResult returns the first match. "mp4" is in this audio entry,
        // so an .mp4 file gets the audio icon even though video formats are listed later.
        mPatchList.add(new IconPatch(new String[]{"mp4", "flv", "mp3", "mid", "wav", "ape", "flac", "wma", "ra", "acc"}, R.drawable.icon_doc_audio));
        mPatchList.add(new IconPatch(new String[]{"xls", "xlsx"}, R.drawable.icon_doc_excel));
        mPatchList.add(new IconPatch(new String[]{"pdf"}, R.drawable.icon_doc_pdf));
        mPatchList.add(new IconPatch(new String[]{"png", "jpg", "jpeg", "bmp", "gif"}, R.drawable.icon_doc_pic));
        mPatchList.add(new IconPatch(new String[]{"ppt", "pptx"}, R.drawable.icon_doc_ppt));
        mPatchList.add(new IconPatch(new String[]{"doc", "docx"}, R.drawable.icon_doc_word));
        mPatchList.add(new IconPatch(new String[]{"txt",}, R.drawable.icon_doc_text));
        mPatchList.add(new IconPatch(new String[]{"mpeg", "mpg", "avi", "mov", "wmv", "rm", "rmvb", "3gp",}, R.drawable.icon_doc_video));
    }

    /**
     * Falls back to the default icon when no extension matches. Matching is case-sensitive, so
     * "Report.PDF" gets the default icon while "report.pdf" gets the pdf one.
     */
    private int findResult(String name) {
        for (IconPatch i : mPatchList) {
            if (i.find(name)) {
                return i.Resource;
            }
        }
        return R.drawable.icon_file_default_normal;
    }

    List<IconPatch> mPatchList = new ArrayList<>();

    class IconPatch {
        public String[] Postfix;
        public int Resource;

        public IconPatch(String[] postfix, int resource) {
            this.Postfix = postfix;
            this.Resource = resource;
        }

        public boolean find(String name) {
            boolean found = false;
            for (String s : Postfix) {
                // Compares against "." plus the extension, so a name that is just "pdf" with no
                // dot does not match.
                if (name.endsWith("." + s)) {
                    found = true;
                    break;
                }
            }

            return found;
        }
    }

    @Override
    public void convert(ViewHolder helper, final FileEntity item) {
        helper.setText(R.id.tv_file_name, item.getTitle());
        helper.setText(R.id.tv_file_size, item.getSize());
        helper.setText(R.id.tv_file_time, item.getTime());
        helper.setText(R.id.tv_file_des, item.getDes());
        // Uses the title, not the path. A downloaded file saved as "plan.pdfid_7" is listed with
        // the title "plan.pdf", so it still gets the pdf icon.
        helper.setBackgroundResource(R.id.tv_file_image, findResult(item.getTitle()));
        if (!item.getDownload()) {
            helper.setVisibility(R.id.tv_isDownload, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_isDownload, View.GONE);
        }

        // Writes the checkbox state back into the item so the fragment's delete can collect the
        // checked files. When a recycled row is rebound, setChecked restores the box from isCheck.
        helper.setOnClickListener(R.id.btn_check, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setCheck(((CheckBox) helper.getView(R.id.btn_check)).isChecked());
            }
        });

        if (IsShowCheck) {
            helper.setVisibility(R.id.btn_check, View.VISIBLE);
            helper.setChecked(R.id.btn_check, item.isCheck());
        } else {
            helper.setVisibility(R.id.btn_check, View.GONE);
        }

        // Only a null value hides the expiry line; any non-null string shows it with that text.
        if (item.getExpirationTime() != null) {
            helper.setVisibility(R.id.tv_file_outtime, View.VISIBLE);
            helper.setText(R.id.tv_file_outtime, item.getExpirationTime());
        } else {
            helper.setVisibility(R.id.tv_file_outtime, View.GONE);
        }
    }
}
