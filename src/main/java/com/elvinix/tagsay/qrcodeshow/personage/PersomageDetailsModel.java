/*
 * Variant of PersomageModel that keeps its type codes and constructors but maps each type to the
 * details layouts instead.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import com.elvinix.tagsay.R;

public class PersomageDetailsModel extends PersomageModel {

    public PersomageDetailsModel(int type, String title, String hint) {
        super(type, title, hint);
    }

    public PersomageDetailsModel(int type, Object object) {
        super(type, object);
    }


    @Override
    public int getLayoutId() {
        int layoutId;

        // Edit and switch rows share one details item layout, and hobby rows get their own; avatar
        // rows and any unknown code fall through to the edit item layout, e.g. getType() 6 yields
        // layout_qrcode_persomage_edit_item.
        switch (getType()) {
            case TYPE_HEAD:
                layoutId = R.layout.layout_qrcode_persomage_details_head;
                break;
            case TYPE_ITEM_EDIT:
            case TYPE_ITEM_SWITCH:
                layoutId = R.layout.layout_qrcode_persomage_details_item;
                break;
            case TYPE_BTN:
                layoutId = R.layout.layout_qrcode_persomage_btn;
                break;
            case TYPE_ITEM_SWITCH_HOBBY: //爱好
                layoutId = R.layout.layout_qrcode_persomage_hobby_item;
                break;
            default:
                layoutId = R.layout.layout_qrcode_persomage_edit_item;
                break;
        }

        return layoutId;
    }

}
