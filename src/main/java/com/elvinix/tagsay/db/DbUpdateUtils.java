/*
 * Handles database version upgrades; when an upgrade crosses version 48, stored user data is
 * cleared and the database is dropped.
 */
package com.elvinix.tagsay.db;

import com.elvinix.tagsay.manager.SharedManager;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DbUpdateUtils {

    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            update48(db, oldVersion, newVersion);
        }
    }


    private void update48(DbManager db, int oldVersion, int newVersion) {
        // Example: 47 to 50 runs this, while 48 to 50 and 30 to 47 skip it.
        if (oldVersion < 48 && newVersion >= 48) {
            try {
                SharedManager.clearUserData();
                db.dropDb();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

}
