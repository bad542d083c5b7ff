/*
 * ObjectBean whose FileInfoEntity payload carries a list of FileEntity items plus the int counters
 * p, total and r. Each is reachable both as a public field and through a getter and setter.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 *获取文件列表数据bean
 */
public class FilesBean extends ObjectBean<FilesBean.FileInfoEntity> {

    public class FileInfoEntity {
        public int p;

        public List<FileEntity> fileList;

        public int total;
        public int r;

        /**
         * Stores the caller's list reference directly, so later edits to that list show through
         * getFileList.
         */
        public void setFileList(List<FileEntity> data) {
            this.fileList = data;
        }

        public List<FileEntity> getFileList() {
            return fileList;
        }

        public void setP(int p){
            this.p = p;
        }
        public int getP(){
            return p;
        }

        public int getR(){
            return r;
        }

        public void setR(int r){
            this.r = r;
        }

        public int getTotal(){
            return total;
        }

        public void setTotal(int total){
            this.total = total;
        }
    }
}
