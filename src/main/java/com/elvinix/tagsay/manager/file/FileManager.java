/*
 * Keeps one shared list of file entries, ordered newest first, built from a recursive scan of
 * several external-storage folders and from the server's file list, and reports outcomes through a
 * single replaceable callback. Scans, server loads, downloads and deletes all read or change that
 * same list, so what getFiles returns is live. Downloads on a network that isn't WiFi, and all
 * deletes, first wait for a Yes in a confirmation dialog. A delete then removes the local file and
 * its database row, or asks the server to delete the entry. Grouping is stored in the database
 * keyed by path, and icons are chosen by file extension.
 */
package com.elvinix.tagsay.manager.file;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.FilesBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.HttpClient;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileManager
{
    /**
     * Created on the first getInstance call and then reused; each later call only swaps the
     * callback.
     */
    private static FileManager instance;
    
    /**
     * Newest-first list shared by scanning, server parsing, download syncing and deletion; several
     * blocks lock on this list object while changing it.
     */
    private List<FileEntity> mFileList = new ArrayList<FileEntity>();
    
    /**
     * Only one callback is held, so whichever caller last went through getInstance or setCallback
     * receives every event, including events from operations another caller started.
     */
    private FileManagerCallback mFileManagerCallback;
    
    private List<IconPatch> mPatchList = new ArrayList<FileManager.IconPatch>();
    
    /**
     * Scan roots relative to external storage, index-aligned with mLocalDes. loadLocal rewrites
     * entry 0 to include the user id, and because the array is static the rewrite outlasts any one
     * instance.
     */
    private static String[] mLocalDir = { "Android/data/com.elvinix.tagsay/fjunme#tagsay/%s/file/",
            "taixin/", "tencent/QQfile_recv", "tencent/QQ_Images",
            "tencent/MicroMsg/Download", "tencent/MicroMsg/WeiXin", "DingTalk/" };
    
    /**
     * Source label for the scan root at the same index; Des returns the label of the first root
     * found inside a path.
     */
    private static String[] mLocalDes = { "钛信", "钛信", "QQ", "QQ", "微信", "微信", "钉钉" };
    
    private FileManager()
    {
        // mp4 sits in this audio group, so mp4 files get the audio icon rather than the video one.
        mPatchList.add(new IconPatch(new String[] { "mp4", "flv", "mp3", "mid",
                "wav", "ape", "flac", "wma", "ra", "acc" }, R.drawable.icon_doc_audio));
        mPatchList.add(new IconPatch(new String[] { "xls", "xlsx" },
                R.drawable.icon_doc_excel));
        mPatchList.add(new IconPatch(new String[] { "pdf" },
                R.drawable.icon_doc_pdf));
        mPatchList.add(new IconPatch(new String[] { "png", "jpg", "jpeg", "bmp",
                "gif" }, R.drawable.icon_doc_pic));
        mPatchList.add(new IconPatch(new String[] { "ppt", "pptx" },
                R.drawable.icon_doc_ppt));
        mPatchList.add(new IconPatch(new String[] { "doc", "docx" },
                R.drawable.icon_doc_word));
        mPatchList.add(new IconPatch(new String[] { "txt" },
                R.drawable.icon_doc_text));
        mPatchList.add(new IconPatch(new String[] { "mpeg", "mpg", "avi",
                "mov", "wmv", "rm", "rmvb", "3gp" }, R.drawable.icon_doc_video));
    }
    
    /**
     * Returns the shared manager after installing the given callback in place of any earlier one;
     * passing null silences events.
     */
    public static FileManager getInstance(FileManagerCallback fileManagerCallback)
    {
        if (instance == null)
        {
            instance = new FileManager();
        }
        instance.setCallback(fileManagerCallback);
        return instance;
    }
    
    public void setCallback(FileManagerCallback fileManagerCallback)
    {
        this.mFileManagerCallback = fileManagerCallback;
    }
    
    public int findFileIcon(String path)
    {
        // Default icon when no group matches, including a path with no extension.
        int id = R.drawable.icon_file_default_normal;
        for (IconPatch icon : mPatchList)
        {
            if (icon.find(path))
            {
                id = icon.Resource;
                break;
            }
        }
        return id;
    }
    
    /**
     * Only a Yes answer in the dialog starts the transfer; any other answer starts nothing and
     * sends no callback. Exceptions thrown while checking the network or showing the dialog are
     * reported through onDownLoadFail.
     */
    public void download(final Fragment fragment, final FileEntity entity)
    {
        try
        {
            
            if (!HttpClient.isWiFiActive(Assistant.getInstance()))
            {
                CustomDialogUtils.builderAffirmDialog(fragment, "非wifi模式，下载将消耗流量",
                        new CustomDialogUtils.OnClickListener()
                        {
                            @Override
                            public boolean onClick(DialogInterface dialog,
                                    CustomDialogUtils.Result result, int resId)
                            {
                                if (result == CustomDialogUtils.Result.Yes)
                                {
                                    download(entity);
                                }
                                return true;
                            }
                        });
            }
            else
            {
                download(entity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (mFileManagerCallback != null)
                mFileManagerCallback.onDownLoadFail(entity);
        }
    }
    
    private void download(final FileEntity fileEntity)
    {
        final String sdCard = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // Title and id are joined with no separator: title report.pdf and id 12 give
        // <sdcard>/taixin/report.pdfid_12, so two entries with the same title still get distinct
        // files.
        final String target = sdCard + "/taixin/" + fileEntity.getTitle()
                + "id_" + fileEntity.getId();
        // Canonical paths are compared, so a title such as ../x that resolves outside the taixin
        // folder is turned down with onDownLoadFail before any request is made.
        if (!isInsideDir(new File(sdCard + "/taixin"), new File(target)))
        {
            if (mFileManagerCallback != null)
                mFileManagerCallback.onDownLoadFail(fileEntity);
            return;
        }
        // The remote address is the entry's uri plus a slash and its uuid; the entry's secret and
        // token are passed along with it.
        HttpClient.download(
                fileEntity.getUri() + "/" + fileEntity.getUuid(),
                fileEntity.getSecret(), fileEntity.getToken(),
                target, new HttpClient.HttpCallback()
                {
                    @Override
                    public void Success()
                    {
                        fileEntity.setDownload(true);
                        fileEntity.setPath(target);
                        // 清除本地过期时间
                        fileEntity.setExpiration_time("");
                        // 同步列表中的状态
                        for (FileEntity fe : mFileList)
                        {
                            
                            // Entries are matched by title only, so every not-yet-downloaded entry
                            // with the same title takes this entry's path, even if its id differs.
                            if (fe.getTitle().equals(fileEntity.getTitle())
                                    && !fe.getDownload())
                            {
                                fe.setDownload(true);
                                fe.setPath(fileEntity.getPath());
                                fe.setExpiration_time("");
                            }
                        }
                        
                        if (mFileManagerCallback != null)
                            mFileManagerCallback.onDownLoadSuccess(fileEntity);
                    }
                });
    }
    
    /**
     * The trailing separator stops a sibling that shares a prefix, such as /sdcard/taixinX, from
     * passing as inside /sdcard/taixin. An IOException while resolving either path counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }
    
    /**
     * Wraps the single entry so both forms share one confirmation dialog and one callback.
     */
    public void delFile(final Fragment fragment, final FileEntity entity)
    {
        List<FileEntity> list = new ArrayList<FileEntity>();
        list.add(entity);
        delFile(fragment, list);
    }
    
    public void delFile(final Fragment fragment,
            final List<FileEntity> entities)
    {
        // When there is nothing to delete, the dialog is skipped and onDeleteSuccess receives null
        // instead of a list.
        if (entities == null || entities.size() == 0)
        {
            if (mFileManagerCallback != null)
                mFileManagerCallback.onDeleteSuccess(null);
        }
        else
        {
            CustomDialogUtils.builderAffirmDialog(fragment, "是否删除该文件",
                    new CustomDialogUtils.OnClickListener()
                    {
                        @Override
                        public boolean onClick(DialogInterface dialog,
                                CustomDialogUtils.Result result, int resId)
                        {
                            // Any answer other than Yes leaves files, list and database as they
                            // are and sends no callback.
                            if (result == CustomDialogUtils.Result.Yes)
                            {
                                try
                                {
                                    for (FileEntity entity : entities)
                                    {
                                        // An entry counts as server-only when it has an id but
                                        // isn't downloaded. Entries from parseService fit this, so
                                        // their path, which is the taixin folder itself, is never
                                        // passed to File.delete.
                                        boolean onServerOnly = !StringUtil.isEmptyOrNull(entity.getId())
                                                && !entity.getDownload();
                                        if (!onServerOnly)
                                        {
                                            // The result of delete is only logged, so a file that
                                            // could not be removed is still treated as deleted.
                                            File f = new File(entity.getPath());
                                            LogUtil.i("delete",
                                                    " " + f.delete() + "");
                                        }
                                        synchronized (mFileList)
                                        {
                                            mFileList.remove(entity);
                                        }
                                        
                                        // Entries with a local file lose their database row;
                                        // server entries not yet downloaded are deleted on the server by user id
                                        // and file id, and the result is not awaited.
                                        if (!onServerOnly && !StringUtil.isEmptyOrNull(entity
                                                .getPath()))
                                        {
                                            DbUtils.getInstance().delWheres(
                                                    FileEntity.class, "path",
                                                    "in", entity.getPath());
                                        }
                                        else
                                        {
                                            // This branch is also reached by a local entry whose
                                            // path is empty. The server's reply, success or error,
                                            // changes neither the list nor the callback.
                                            HashMap<String, String> listMap = new HashMap<String, String>();
                                            listMap.put("uid",
                                                    UserManger.getUserId());
                                            listMap.put("id", entity.getId());
                                            GsonHttpUtil
                                                    .addPost("http://www.api-host.example/api4.php?c=Api&a=delFile",
                                                            listMap,
                                                            new OnSuccessListener<FilesBean>()
                                                            {
                                                                @Override
                                                                public void onSuccess(
                                                                        FilesBean result)
                                                                {
                                                                    
                                                                }
                                                            },
                                                            new OnDefErrorListener()
                                                            {
                                                                @Override
                                                                public void onError(
                                                                        String error)
                                                                {
                                                                    super.onError(error);
                                                                }
                                                            }, false);
                                        }
                                    }
                                    
                                    // Sent once, after the whole loop. An exception on any entry
                                    // skips the remaining entries and reports the full list to
                                    // onDeleteFail, although earlier entries were already removed.
                                    if (mFileManagerCallback != null)
                                        mFileManagerCallback
                                                .onDeleteSuccess(entities);
                                }
                                catch (Exception e)
                                {
                                    if (mFileManagerCallback != null)
                                        mFileManagerCallback
                                                .onDeleteFail(entities);
                                }
                            }
                            return true;
                        }
                    });
        }
    }
    
    /**
     * Returns the live shared list, not a copy, so a caller's changes stay visible until the next
     * loadLocal clears it.
     */
    public List<FileEntity> getFiles()
    {
        synchronized (mFileList)
        {
            if (mFileList == null)
                mFileList = new ArrayList<FileEntity>();
            return mFileList;
        }
    }

    /**
     * Requests the current user's server file list. Only a reply with retcode 1 reaches
     * onLoadNetFile; other replies are dropped, and errors go to the default error listener.
     */
    public void loadService()
    {
        HashMap<String, String> listMap = new HashMap<String, String>();
        listMap.put("uid", UserManger.getUserId());
        listMap.put("r", "99999");
        GsonHttpUtil.addPost("http://www.api-host.example/api4.php?c=Api&a=getFiles", listMap,
            new OnSuccessListener<FilesBean>()
            {
                @Override
                public void onSuccess(FilesBean result)
                {
                    if (result.getRetcode() == 1)
                    {
                        synchronized (mFileList)
                        {
                            if (mFileManagerCallback != null)
                            {
                                mFileManagerCallback
                                        .onLoadNetFile(parseService(result));
                            }
                        }
                    }
                }
            }, new OnDefErrorListener()
            {
                @Override
                public void onError(String error)
                {
                    super.onError(error);
                }
            });
    }
    
    /**
     * Marks each server entry as not downloaded, gives it the taixin folder as its path, and gives
     * it the label used by the first two local roots. Through canAddFile, an entry newer than some
     * list entry is inserted straight into the shared list and left out of the result. Only
     * entries older than every list entry are returned, and when the list is empty every entry is
     * returned.
     */
    private List<FileEntity> parseService(FilesBean result)
    {
        List<FileEntity> list = new ArrayList<FileEntity>();
        FilesBean.FileInfoEntity file = result.getData();
        String sdCard = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        for (FileEntity service : file.getFileList())
        {
            service.parseTime();
            service.setDes("钛信");
            service.setDownload(false);
            service.setPath(sdCard + "/taixin");
            
            if (canAddFile(service))
            {
                list.add(service);
            }
        }
        return list;
    }
    
    /**
     * Rebuilds the shared list from scratch: clears it, scans each root in order, then stores the
     * count and passes the same live list to onLoadLocalFile.
     */
    public void loadLocal()
    {
        String sdCard = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        synchronized (mFileList)
        {
            mFileList.clear();
            for (String path : mLocalDir)
            {
                // Once a user id exists, entry 0 is replaced by a path containing it. After the
                // first rewrite the path still equals mLocalDir[0], so the id is refreshed on
                // every call and Des matches the rewritten root. Without a user id the entry is
                // scanned unchanged.
                if (path.equals(mLocalDir[0])
                        && !StringUtil.isEmptyOrNull(UserManger.getUserId()))
                {
                    path = "Android/data/com.elvinix.tagsay/fjunme#tagsay/"
                            + UserManger.getUserId() + "/file/";
                    mLocalDir[0] = path;
                }
                findFilePath4(sdCard + File.separator + path);
            }
        }
        // Count and callback are handled outside the lock, after the scan has finished.
        SharedManager.setLocalDocCount(mFileList.size());
        if (mFileManagerCallback != null)
        {
            mFileManagerCallback.onLoadLocalFile(mFileList);
        }
        LogUtil.i("loadLocal", mFileList.size() + "");
    }
    
    /**
     * 递归查找某个文件夹下所有文件
     * 
     * @param myPath
     */
    private void findFilePath4(String myPath)
    {
        try
        {
            LogUtil.i("loadLocal", myPath);
            String path = myPath;
            File f = new File(path);
            // A missing root simply ends this branch without an error.
            if (f == null || !f.exists())
                return;
            // An exception inside a subfolder, such as a null listing, is caught in that recursive
            // call, so the parent keeps scanning its remaining entries.
            String[] file = f.list();
            for (int j = 0; j < file.length; j++)
            {
                String nowFile;
                // Roots end with a separator and recursive paths don't. Root .../taixin/ plus
                // a.doc gives .../taixin/a.doc, and subfolder .../taixin/sub plus b.txt gives
                // .../taixin/sub/b.txt.
                if (path.endsWith(File.separator))
                {
                    nowFile = path + file[j];
                }
                else
                {
                    nowFile = path + File.separator + file[j];
                }
                File temp = new File(nowFile);
                String tempName = temp.getName().toString();
                // Hidden names and a fixed set of folder names are skipped at every depth below a
                // root, compared case-insensitively. The roots themselves aren't checked, which is
                // why roots under Android or tencent are still scanned.
                if (tempName.equals(".") || tempName.equals("..")
                        || tempName.equalsIgnoreCase("Android")
                        || tempName.equalsIgnoreCase("LOST.DIR")
                        || tempName.equalsIgnoreCase("UCDownloads")
                        || tempName.equalsIgnoreCase("Tencent")
                        || tempName.equalsIgnoreCase("system")
                        || tempName.equalsIgnoreCase("wandoujia")
                        || tempName.equalsIgnoreCase("DCIM")
                        || tempName.equalsIgnoreCase("media")
                        || tempName.equalsIgnoreCase("music")
                        || tempName.equalsIgnoreCase("movies")
                        || tempName.equalsIgnoreCase("wangxin")
                        || tempName.equalsIgnoreCase("tencentmapsdk")
                        || tempName.equalsIgnoreCase("taobao")
                        || tempName.equalsIgnoreCase("qqmusic")
                        || tempName.equalsIgnoreCase("alipay")
                        || tempName.startsWith(".")
                        || tempName.startsWith("com.") || tempName.indexOf(".") == 0)
                {
                    continue;
                }
                // Directories are recursed into with no depth limit, and image files are dropped
                // by filterFile.
                if (temp.isFile() && filterFile(temp))
                {
                    FileEntity entity = new FileEntity();
                    entity.setTitle(tempName);
                    entity.setSize((getFileSize(temp)));
                    entity.setPath(temp.getAbsolutePath());
                    entity.setTime(temp.lastModified());
                    entity.setDes(Des(nowFile));
                    entity.setType(FileUtil.getExtension(temp));
                    // canAddFile either inserts the entry at its time position and returns false,
                    // or returns true so the entry is appended here as the oldest so far.
                    if (canAddFile(entity))
                    {
                        mFileList.add(entity);
                    }
                }
                else if (temp.isDirectory())
                {
                    findFilePath4(nowFile);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Matches the extension at the end of the name, so only names ending in an image extension
     * are excluded.
     */
    private boolean filterFile(File file)
    {
        String path = file.getName();
        // The check is case-sensitive, so PHOTO.JPG isn't excluded and gets listed.
        if (path.endsWith(".png") || path.endsWith(".jpg")
                || path.endsWith(".jpeg") || path.endsWith(".bmp")
                || path.endsWith(".gif"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    private String Des(String path)
    {
        // Root strings may match anywhere in the path and the first matching index wins; a path
        // under no root gets an empty label.
        String des = "";
        for (int i = 0; i < mLocalDir.length; i++)
        {
            if (path.indexOf(mLocalDir[i]) != -1)
            {
                des = mLocalDes[i];
                break;
            }
        }
        return des;
    }
    
    /**
     * 按时间倒序插入列表；已插入返回false，需追加到末尾返回true
     */
    private boolean canAddFile(FileEntity entity)
    {
        // Keeps the list newest first. For times [50, 30] and a new entry at 40: 50 isn't older,
        // 30 is, so 40 goes in at index 1, giving [50, 40, 30]. An entry at 20 finds no older one,
        // so true is returned. Equal times don't count as older, so ties land after existing
        // entries. The method returns right after the insert, so the loop never continues over the
        // changed list.
        for (FileEntity e : mFileList)
        {
            if (e.getnTime() < entity.getnTime())
            {
                synchronized (mFileList)
                {
                    mFileList.add(mFileList.indexOf(e), entity);
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Uses the file's length as the size; a missing file or any error yields 0.
     */
    private long getFileSize(File f)
    {
        long size = 0;
        try
        {
            if (f.exists())
            {
                FileInputStream fis = null;
                // Opening the stream makes a file that can't be opened for reading throw, so it
                // reports 0 even though its length could be read.
                fis = new FileInputStream(f);
                size = f.length();
                fis.close();
            }
        }
        catch (Exception e)
        {
            
        }
        return size;
    }

    /**
     * One icon rule: a set of extensions without the dot, and the drawable shown for them.
     */
    public class IconPatch
    {
        public String[] Postfix;
        
        public int Resource;
        
        public IconPatch(String[] postfix, int resource)
        {
            this.Postfix = postfix;
            this.Resource = resource;
        }
        
        /**
         * Matches when the path ends with "." plus one of the extensions.
         */
        public boolean find(String path)
        {
            boolean exist = false;
            for (String pos : Postfix)
            {
                // The comparison is case-sensitive, so photo.JPG doesn't match jpg and falls back
                // to the default icon.
                if (path.endsWith("." + pos))
                {
                    exist = true;
                    break;
                }
            }
            return exist;
        }
    }
    
    /**
     * 
     * 描述：修改文件所在的分组，分组ID为"-1"时移出分组
     * 
     */
    public void move(FileEntity file, String nav_id)
    {
        // Needs a file and a non-empty group id; otherwise only a failure toast is shown and no
        // callback runs.
        if (file != null && !StringUtil.isEmptyOrNull(nav_id))
        {
            // The row is first removed by path, then reinserted with the new group. For -1 it
            // isn't reinserted, so afterwards the file has no database row and isExistInDb returns
            // false for its path.
            DbUtils.getInstance().delWheres(FileEntity.class, "path", "in",
                    file.getPath());
            if ("-1".equals(nav_id))
            {
                file.setNav_id(null);
            }
            else
            {
                file.setNav_id(nav_id);
                DbUtils.getInstance().insertObject(file);
            }
            // The callback receives the same entry object, now carrying the new group or null.
            if (mFileManagerCallback != null)
                mFileManagerCallback.onMoveFile(file);
        }
        else
        {
            ToastUtil.show("移动失败");
        }
    }
    
    /**
     * 
     * 描述：从数据库读取一个分组下仍存在于本地的文件列表
     * 
     * @param groupId
     * @return
     */
    public List<FileEntity> getLocalFileByNavId(String groupId)
    {
        List<FileEntity> files = new ArrayList<FileEntity>();
        // Rows whose path no longer exists on disk are left out of the result but not deleted; a
        // null or empty query result gives an empty list.
        List<FileEntity> all_files = DbUtils.getInstance().findListWhere(FileEntity.class, "nav_id", "in", groupId);
        if (all_files == null || all_files.isEmpty())
        {
            files = new ArrayList<FileEntity>();
        }
        else
        {
            for (FileEntity file : all_files)
            {
                if (FileUtil.isExists(file.getPath()))
                {
                    files.add(file);
                }
            }
        }
        return files;
    }
    
    /**
     * 
     * 描述：根据path在数据库中查找文件，存在返回true
     * 
     */
    public boolean isExistInDb(String path)
    {
        // Any row with this path counts, whatever its group.
        List<FileEntity> list = DbUtils.getInstance().findListWhere(FileEntity.class, "path", "in", path);
        return !(list == null || list.size() <= 0);
    }
    
}
