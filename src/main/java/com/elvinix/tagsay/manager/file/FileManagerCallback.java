/*
 * Base class whose handlers for every FileManager event do nothing, so a caller overrides only
 * what it needs; FileManager checks for a null callback before each call.
 */
package com.elvinix.tagsay.manager.file;

import com.elvinix.tagsay.data.bean.FileEntity;

import java.util.List;

public class FileManagerCallback
{
    /**
     * 下载接口
     */
    public void onDownLoadSuccess(FileEntity fileEntity)
    {
    }
    
    public void onDownLoadFail(FileEntity fileEntity)
    {
    }
    
    /**
     * 删除接口
     */
    public void onDeleteSuccess(List<FileEntity> fileEntities)
    {
    }
    
    /**
     * Receives the whole list given to delFile, including entries removed before the error.
     */
    public void onDeleteFail(List<FileEntity> fileEntities)
    {
    }
    
    /**
     * 加载本地文件接口
     */
    public void onLoadLocalFile(List<FileEntity> fileEntities)
    {
    }
    
    /**
     * 加载网络文件接口
     */
    public void onLoadNetFile(List<FileEntity> fileEntities)
    {
    }
    
    /**
     * 
     * 描述：移动文件的回调
     * 
     */
    public void onMoveFile(FileEntity fileEntity)
    {
    }
}
