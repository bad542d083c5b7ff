/*
 * Empty default handlers for MakesManager outcomes, so a listener overrides only those it needs.
 */
package com.elvinix.tagsay.manager.makes;

import com.elvinix.tagsay.data.bean.makes.MakeAble;

import java.util.List;

public abstract class MakesManagerCallback {

    /**
     * Receives null after refreshData succeeds.
     */
    public void onGetMakeslist(List<MakeAble> list) {

    }

    public void onGetMakesFail(String msg) {

    }

    /**
     * Gets null from delCard.
     */
    public void onDelSuccess(MakeAble entity) {

    }

    public void onDelFail(String msg) {

    }

    public void onMoveSuccess(String id, String navId) {

    }

    public void onMoveFailed(String msg) {

    }
}
