/*
 * Row model for the contact-card editor: rows are told apart by the type codes declared here, and
 * getLayoutId derives the layout from that code, so the constructors pass 0 as the stored layout
 * id. isSecondItem groups the edit, switch and hobby codes.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.ui.qrcodeshow.model.CommonItemModel;

public class PersomageModel extends CommonItemModel {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM_SWITCH = 1; //带Switch
    public static final int TYPE_ITEM_EDIT = 2;
    public static final int TYPE_BTN = 3;
    public static final int TYPE_ITEM_SWITCH_HOBBY = 4;
    public static final int TYPE_ITEM_EDIT_AVATAR = 6;

    public PersomageModel(int type, String title, String hint) {
        super(type, 0, title, hint, "");
    }

    public PersomageModel(int type, Object object) {
        super(type, 0, object);
    }

    @Override
    public int getLayoutId() {
        int layoutId;

        // TYPE_ITEM_EDIT (2) has no case of its own and lands in default, the plain edit item
        // layout, as does any code not listed here.
        switch (getType()) {
            case TYPE_HEAD:
                layoutId = R.layout.layout_qrcode_persomage_head;
                break;
            case TYPE_ITEM_SWITCH:
                layoutId = R.layout.layout_qrcode_persomage_switch_edit_item;
                break;
            case TYPE_BTN:
                layoutId = R.layout.layout_qrcode_persomage_btn;
                break;
            case TYPE_ITEM_EDIT_AVATAR: //头像
                layoutId = R.layout.layout_qrcode_persomage_edit_avatar_item;
                break;
            case TYPE_ITEM_SWITCH_HOBBY: //爱好
                layoutId = R.layout.layout_qrcode_persomage_hobby_switch_item;
                break;
            default:
                layoutId = R.layout.layout_qrcode_persomage_edit_item;
                break;
        }

        return layoutId;
    }


    /**
     * Tests the code it is given, not this row's own type: 1, 2 and 4 return true, while 0, 3 and
     * 6 return false.
     */
    public boolean isSecondItem(int type) {
        if (type == TYPE_ITEM_EDIT ||
                type == TYPE_ITEM_SWITCH ||
                type == TYPE_ITEM_SWITCH_HOBBY) {
            return true;
        }

        return false;
    }


}
