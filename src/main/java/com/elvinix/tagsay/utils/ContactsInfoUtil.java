/*
 * Reads phone and SIM contacts into ContactsInfo lists, and writes a ContactsInfo into the phone
 * address book. Reading goes through the application context's content resolver and cleans each
 * number with formatNumber. Writing builds one batch whose first operation creates a raw contact
 * and whose data rows all refer back to it, then applies the batch in one call. Both need the
 * contacts permissions that checkContactPermission checks and requests.
 */
package com.elvinix.tagsay.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读写手机通讯录
 */
public class ContactsInfoUtil {

    /**
     * Request code of the contacts permission request. An Activity compares it in
     * onRequestPermissionsResult to recognise this answer.
     */
    public static final int REQUEST_CONTACTS_PERMISSION = 1301;

    /**
     * Provider path of the SIM card contact list. Its name and number columns are looked up by
     * name in getSIMContactsInfos.
     */
    private static final Uri SIM_URI = Uri.parse("content://icc/adn");

    private final Context mContext;

    public ContactsInfoUtil(Context context) {
        // Keeps the application context instead of the caller's, so holding this object does not
        // keep a screen alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 手机通讯录中有手机号的联系人，同一联系人的号码合在一起
     */
    public List<ContactsInfo> getLocalContactsInfos() {
        // Both maps are keyed by contact id and keep insertion order, so contacts come out in the
        // order their first usable number appears in the cursor. The names map keeps the display
        // name from that first row.
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, List<String>> numbers = new LinkedHashMap<>();
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String number = formatNumber(cursor.getString(2));
                    // Rows whose number cleans to null or empty are skipped, so a contact with no
                    // usable number never appears in the result.
                    if (StringUtil.isEmptyOrNull(number)) {
                        continue;
                    }
                    if (!numbers.containsKey(id)) {
                        names.put(id, cursor.getString(1));
                        numbers.put(id, new ArrayList<String>());
                    }
                    // Each further number of the same contact joins its list, and a number stored
                    // twice appears twice.
                    numbers.get(id).add(number);
                }
            } finally {
                cursor.close();
            }
        }
        List<ContactsInfo> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : numbers.entrySet()) {
            List<String> value = entry.getValue();
            list.add(new ContactsInfo(names.get(entry.getKey()), value.toArray(new String[value.size()])));
        }
        return list;
    }

    /**
     * SIM 卡中的联系人；没有 SIM 卡或读不到时返回空列表
     */
    public List<ContactsInfo> getSIMContactsInfos() {
        List<ContactsInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Any exception from the SIM provider is caught below, and the list built so far is
            // returned.
            cursor = mContext.getContentResolver().query(SIM_URI, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex("name");
                int numberIndex = cursor.getColumnIndex("number");
                // Checking the column indexes in the loop condition means a provider without a
                // name or number column yields no rows, instead of failing on getString.
                while (nameIndex >= 0 && numberIndex >= 0 && cursor.moveToNext()) {
                    String number = formatNumber(cursor.getString(numberIndex));
                    if (!StringUtil.isEmptyOrNull(number)) {
                        // Each SIM row becomes its own contact with one number. Rows with the same
                        // name are not merged.
                        list.add(new ContactsInfo(cursor.getString(nameIndex), new String[]{number}));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 去掉号码中的空格、横线等和 +86 前缀，如 "+86 138-0013-8000" 得 "13800138000"
     */
    private static String formatNumber(String number) {
        if (number == null) {
            return null;
        }
        // Keeps only digits and plus signs, so other country codes stay: "+1 555 0100" gives
        // "+15550100".
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * 是否有读写通讯录的权限；没有时向用户申请并返回 false
     */
    public static boolean checkContactPermission(Activity activity) {
        // Both permissions must be held. Holding only one still triggers a request for both.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                REQUEST_CONTACTS_PERMISSION);
        // The user's answer arrives later, so the caller must wait for its permission callback
        // before reading or writing contacts.
        return false;
    }

    /**
     * 把联系人写入手机通讯录（姓名、手机、电话、邮箱、公司职位、地址、头像），头像会同步下载，须在后台线程调用
     *
     * @return 写入成功返回 true
     */
    public static boolean insertContact(Context context, ContactsInfo info) {
        // A contact without a name is not written at all.
        if (info == null || StringUtil.isEmptyOrNull(info.getRealname())) {
            return false;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Must stay at index 0, because every Data row refers back to this operation's result for
        // its raw contact id. A null account type and name make a device-local contact rather than
        // one tied to a sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        addData(ops, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, info.getRealname(), null, 0);
        if (info.getMobile() != null) {
            for (String mobile : info.getMobile()) {
                addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, mobile,
                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            }
        }
        // The work phone follows the mobile numbers. addData skips it when the value is empty, as
        // it does for email and address below.
        addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER, info.getTel(),
                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        addData(ops, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.ADDRESS, info.getEmail(),
                ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        // Company and position share one Organization row, so they are written together or not at
        // all.
        if (!StringUtil.isAllEmptyOrNull(info.getCompany(), info.getPosition())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, info.getCompany())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, info.getPosition())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
        addData(ops, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, info.getAddress(),
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        // Runs before the batch and can block on the network. A null result just leaves the
        // contact without a photo.
        byte[] photo = loadPhoto(info.getHeadImg());
        if (photo != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
                    .build());
        }
        try {
            // applyBatch runs the operations in order, so the back references resolve. Any failure
            // is logged and reported as false.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 值不为空时加一行 Data；typeColumn 为 null 时不写类型
     */
    private static void addData(List<ContentProviderOperation> ops, String mimeType, String column, String value,
                                String typeColumn, int type) {
        if (StringUtil.isEmptyOrNull(value)) {
            return;
        }
        // Back reference 0 points at the raw contact insert at the head of ops. This row only
        // works inside a batch built the way insertContact builds it.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(column, value);
        if (typeColumn != null) {
            builder.withValue(typeColumn, type);
        }
        ops.add(builder.build());
    }

    private static byte[] loadPhoto(String url) {
        // Values that UriUtil.isUrl rejects give no photo, without touching the image loader.
        if (!UriUtil.isUrl(url)) {
            return null;
        }
        try {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encoded as JPEG at quality 90, and the bytes go straight into the Photo row.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
