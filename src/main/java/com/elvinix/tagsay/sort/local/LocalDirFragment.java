/*
 * Lists files from fixed folders on external storage together with the user's files from the
 * server, newest first, and lets the user open, download or delete them. initValue scans the local
 * folders recursively and then requests the server list. Both sources feed AddFile, which skips a
 * server entry already listed under the same id and inserts by time. Files saved by download carry
 * the server id after an "id_" marker in their name, which is how local and server entries are
 * matched. Deletion asks for confirmation, removes the file from disk and the list, and for
 * entries with a server id also asks the server to delete it. The adapter reads mFileList
 * directly, so every change is followed by notifyDataSetChanged.
 */
package com.elvinix.tagsay.sort.local;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.FileEntity;
import com.elvinix.tagsay.bean.FilesBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.HttpClient;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.AndroidFileUtil;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsaytool.PopBubble;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LocalDirFragment extends BaseFragment {

    @ViewInject(R.id.lv_list)
    private ListView mLvList;

    private LocalDirAdapter mAdapter;

    /**
     * Handed to the adapter through setDatas, so it is the list the adapter shows. AddFile keeps
     * its entries in descending nTime order.
     */
    private List<FileEntity> mFileList = new ArrayList<>();
    /**
     * Folder paths relative to the external storage root. mLocalDes holds the label for the same
     * index, and Des relies on the two arrays staying aligned.
     */
    private String[] mLocalDir = {"taixin", "tencent/QQfile_recv", "tencent/MicroMsg/Download",};
    private String[] mLocalDes = {"钛信", "QQ", "微信",};

    /**
     * Mirrors mAdapter.IsShowCheck. The hosting activity reads it to decide whether its button
     * starts check mode or deletes.
     */
    private boolean mIsShowDelete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showDelete() {
        mAdapter.IsShowCheck = true;
        mAdapter.notifyDataSetChanged();
        mIsShowDelete = true;
    }

    public boolean isShowDelete() {
        return mIsShowDelete;
    }

    /**
     * Collects the checked entries and clears every check before handing them to delFile. Check
     * mode therefore ends here whether or not the user confirms the later dialog. With nothing
     * checked, delFile returns without asking.
     */
    public void delete() {
        List<FileEntity> list = new ArrayList<>();
        synchronized (mFileList) {
            for (FileEntity f : mFileList) {
                if (f.isCheck()) {
                    list.add(f);
                }
                f.setCheck(false);
            }
        }
        delFile(list);
        mAdapter.IsShowCheck = false;
        mAdapter.notifyDataSetChanged();
        mIsShowDelete = false;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        mAdapter = new LocalDirAdapter(getActivity());
        mAdapter.setDatas(mFileList);
        mLvList.setAdapter(mAdapter);
        mLvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
                                           long id) {

                // The pop-up menu is offered only outside check mode. Delete is always listed;
                // download is listed only for entries not yet on the device.
                if (!mAdapter.IsShowCheck) {
                    final FileEntity f = (FileEntity) mAdapter.getItem(position);
                    List<String> list = new ArrayList<>();
                    list.add("删除");
                    if (!f.getDownload()) {
                        list.add("下载");
                    }

                    PopBubble.pop(view, list, new PopBubble.IPopClick() {
                        @Override
                        public void click(View view, String content) {
                            switch (content) {
                                case "下载":
                                    try {
                                        // Off Wi-Fi, the download waits for the user to confirm
                                        // mobile data use; on Wi-Fi it starts at once. Any
                                        // exception here is swallowed, so the menu just closes.
                                        if (!HttpClient.isWiFiActive(Assistant.getContext())) {
                                            CustomDialogUtils.builderAffirmDialog(LocalDirFragment.this, "非wifi模式，下载将消耗流量", new CustomDialogUtils.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, CustomDialogUtils.Result result, int pos) {
                                                    if (result == CustomDialogUtils.Result.Yes) {
                                                        download(f);
                                                    }
                                                }
                                            });
                                        } else {
                                            download(f);
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;
                                case "删除":
                                    List<FileEntity> list = new ArrayList<>();
                                    list.add(f);
                                    delFile(list);
                                    break;
                                case "转发":
                                    break;
                            }
                        }
                    });
                }
                return true;
            }
        });

        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    FileEntity f = (FileEntity) mAdapter.getItem(position);
                    // In check mode a tap toggles the row's check. Otherwise the file is opened
                    // with the intent AndroidFileUtil builds. Nothing happens when that intent is
                    // null or when starting it throws.
                    if (mAdapter.IsShowCheck) {
                        f.setCheck(!f.isCheck());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Intent intent = AndroidFileUtil.openFile(f.getPath());
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void download(final FileEntity f) {
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The file name is the title, then "id_", then the server id. For example, title
        // "plan.pdf" with id 7 becomes "plan.pdfid_7" in the first mLocalDir folder, and
        // findFilePath4 later splits that name back into title and id.
        final String savePath = sdCardDir + "/taixin/" + f.getTitle() + "id_" + f.getId();
        // The download is dropped when the canonical save path is not under that folder. For
        // example, a title such as "../x" would resolve to the storage root.
        if (!isInsideDir(new File(sdCardDir, "taixin"), new File(savePath))) {
            return;
        }
        HttpClient.download(f.getUri() + "/" + f.getUuid(), f.getSecret(), f.getToken(),
                savePath,
                new HttpClient.HttpCallback() {
                    @Override
                    public void Success() {
                        // On success the entry is updated in place to point at the saved file. The
                        // refresh goes through mHandler, so notifyDataSetChanged runs on the
                        // handler's thread rather than the thread HttpClient calls back on.
                        f.setDownload(true);
                        f.setPath(savePath);
                        f.setExpiration_time("");
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }

    private boolean isInsideDir(File dir, File file) {
        try {
            // Appending the separator stops a sibling folder whose name merely starts with the
            // same text from passing the prefix check. A canonicalisation failure counts as
            // outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. Any message it receives just refreshes the list.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Does nothing for an empty list; otherwise it asks once for confirmation before deleting
     * every entry in the list.
     */
    protected void delFile(final List<FileEntity> list) {
        if (list.size() == 0) {
            return;
        }
        CustomDialogUtils.builderAffirmDialog(this, "是否删除该文件", new CustomDialogUtils.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, CustomDialogUtils.Result result, int pos) {
                if (result == CustomDialogUtils.Result.Yes) {
                    LoadingDialog.getInstance().showDialog();
                    // An exception ends the loop for the remaining entries, but the loading dialog
                    // is still dismissed after the try.
                    try {
                        for (final FileEntity f : list) {
                            File file = new File(f.getPath());
                            // Server entries that were never downloaded have the folder itself as
                            // their path (see parseService), so only real files are removed from
                            // disk. The entry leaves the list either way.
                            if (!file.isDirectory()) {
                                LogUtil.i("delete", " " + file.delete());
                            }
                            mFileList.remove(f);
                            mAdapter.notifyDataSetChanged();
                            // "-1" marks a file found only on the device. Any other id came from
                            // the server, either directly or from an "id_" suffix, and such
                            // entries also get a server-side delete whose reply is not acted on.
                            if (!"-1".equals(f.getId())) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("uid", SharedUtil.getUserId());
                                map.put("id", f.getId());
                                GsonHttpUtil.addPost("http://www.api-server.example/api.php?c=Api&a=delFile", map,
                                        new OnSuccessListener<FilesBean>() {
                                            @Override
                                            public void onSuccess(FilesBean data) {

                                            }
                                        },
                                        new OnDefErrorListener() {
                                            @Override
                                            public void onError(String massage) {
                                                super.onError(massage);
                                            }
                                        });
                            }
                        }

                    } catch (Exception e) {
                    }
                    LoadingDialog.getInstance().dismissDialog();
                }
            }
        });
    }


    /**
     * Local folders are scanned first so that AddFile can recognise server entries whose
     * downloaded copy is already listed.
     */
    @Override
    protected void initValue() {
        loadLocal();
        loadService();
    }

    /**
     * 拉取服务器上的文件列表
     */
    private void loadService() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("r", "99999");
        GsonHttpUtil.addPost("http://www.api-server.example/api.php?c=Api&a=getFiles", map, new OnSuccessListener<FilesBean>() {
            @Override
            public void onSuccess(FilesBean data) {
                // Only a retcode of 1 adds anything; request failures go to the default error
                // listener.
                if (data.getRetcode() == 1) {
                    // Locks mLocalDir, the same object loadLocal holds while scanning, so parsing
                    // a reply does not overlap a scan that holds that lock.
                    synchronized (mLocalDir) {
                        parseService(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String massage) {
                super.onError(massage);
            }
        });

    }

    private void parseService(FilesBean data) {
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Each server entry is marked as not downloaded and given the download folder as its path.
        // As a result, the long-click menu offers download, and delFile leaves the folder on disk.
        for (FileEntity f : data.getData().getFileList()) {
            f.parseTime();
            f.setDes("钛信");
            f.setDownload(false);
            f.setPath(sdCardDir + "/taixin");
            AddFile(f);
        }
    }

    private void loadLocal() {
        String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        synchronized (mLocalDir) {
            for (String s : mLocalDir) {
                // Every folder is scanned into mFileList. AddFile writes to mFileList itself, so
                // the list argument only travels down the recursion.
                findFilePath4(sdCardDir + "/" + s, mFileList);
            }
        }
        LogUtil.i("loadLocal", String.valueOf(mFileList.size()));
    }

    /**
     * Returns the label of the first configured folder whose path text appears anywhere in the
     * given path, or an empty string when none does. For example, a path containing the second
     * folder's text gets the second label.
     */
    private String Des(String path) {
        for (int i = 0; i < mLocalDir.length; i++) {
            if (path.indexOf(mLocalDir[i]) != -1) {
                return mLocalDes[i];
            }
        }
        return "";
    }

    /**
     * 获得指定文件夹下所有文件路径。
     */
    private void findFilePath4(String strPath, List<FileEntity> fileList) {
        try {
            LogUtil.i("loadLocal", strPath);
            File dir = new File(strPath);
            // list() returns null for a missing or unreadable folder. The exception that follows
            // is caught at the end, so such a folder simply adds nothing.
            String[] files = dir.list();

            String subPath;
            for (int i = 0; i < files.length; i++) {
                if (strPath.endsWith(File.separator)) {
                    subPath = strPath + files[i];
                } else {
                    subPath = strPath + File.separator + files[i];
                }

                File ff = new File(subPath);
                String n = ff.getName().toString();
                // The name filter applies only to entries inside strPath, never to strPath itself.
                // The configured starting folders are therefore scanned even though one of their
                // path segments appears in this skip list. Hidden names and names starting with
                // "com." are skipped as well.
                if (!n.equals(".") && !n.equals("..")
                        && !n.equalsIgnoreCase("Android")
                        && !n.equalsIgnoreCase("LOST.DIR")
                        && !n.equalsIgnoreCase("UCDownloads")
                        && !n.equalsIgnoreCase("Tencent")
                        && !n.equalsIgnoreCase("system")
                        && !n.equalsIgnoreCase("wandoujia")
                        && !n.equalsIgnoreCase("DCIM")
                        && !n.equalsIgnoreCase("media")
                        && !n.equalsIgnoreCase("music")
                        && !n.equalsIgnoreCase("movies")
                        && !n.equalsIgnoreCase("wangxin")
                        && !n.equalsIgnoreCase("tencentmapsdk")
                        && !n.equalsIgnoreCase("taobao")
                        && !n.equalsIgnoreCase("qqmusic")
                        && !n.equalsIgnoreCase("alipay")
                        && !n.startsWith(".")
                        && !n.startsWith("com.")
                        && !(n.indexOf(".") == 0)
                        ) {
                    if (ff.isFile()) {
                        FileEntity f = new FileEntity();
                        String uuid = "-1";
                        // A name carrying "id_" was saved by download. Everything after the first
                        // "id_" becomes the id and everything before it becomes the title, so
                        // "plan.pdfid_7" yields id "7" and title "plan.pdf". Other files get id
                        // "-1".
                        if (n.indexOf("id_") != -1) {
                            uuid = n.substring(n.indexOf("id_") + 3);
                            n = n.substring(0, n.indexOf("id_"));
                        }
                        f.setId(uuid);
                        f.setTitle(n);
                        f.setSize(getFileSize(ff));
                        f.setPath(ff.getAbsolutePath());
                        f.setTime(ff.lastModified());
                        f.setDes(Des(subPath));
                        AddFile(f);
                    } else if (ff.isDirectory()) {
                        // Subfolders are walked recursively with no depth limit.
                        findFilePath4(subPath, fileList);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A new entry is dropped when any listed entry has the same id and that id is not "-1". So a
     * server entry is skipped once its downloaded copy is listed, while local-only files that all
     * share "-1" are kept. Every id must be non-null.
     */
    private void AddFile(FileEntity f) {
        for (FileEntity ff : mFileList) {
            if (ff.getId().equals(f.getId())) {
                if (!ff.getId().equals("-1")) {
                    return;
                }
            }
        }

        // Inserts before the first entry with a smaller nTime, which keeps the list newest first.
        // With times 30, 20 and 10, a new 25 goes to index 1. An equal time goes after the
        // existing entries, and an entry older than all of them is appended.
        for (FileEntity ff : mFileList) {
            if (ff.getnTime() < f.getnTime()) {
                synchronized (mFileList) {
                    mFileList.add(mFileList.indexOf(ff), f);
                }
                return;
            }
        }
        mFileList.add(f);
    }


    /**
     * Returns the length in bytes, or 0 when the file is missing or cannot be opened for reading,
     * since the length is read only after the stream opens.
     */
    private long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                size = f.length();
                fis.close();
            }
        } catch (Exception e) {
        }

        return size;
    }
}
