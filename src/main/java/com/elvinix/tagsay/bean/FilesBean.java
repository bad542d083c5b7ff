/*
 * Wraps a paged file list as the payload type of ObjectBean.
 */
package com.elvinix.tagsay.bean;

import java.util.List;

/**
 *   文件列表bean
 */
public class FilesBean extends ObjectBean<FilesBean.FileInfoEntity> {

    /**
     * This is a non-static inner class, so each instance needs an enclosing FilesBean. fileList,
     * p, r and total are public and also have plain accessors, and getFileList returns the stored
     * list itself.
     */
    public class FileInfoEntity {
        public List<FileEntity> fileList;
        public int p;
        public int r;
        public int total;

        public void setFileList(List<FileEntity> data) {
            this.fileList = data;
        }

        public List<FileEntity> getFileList() {
            return this.fileList;
        }

        public void setP(int p) {
            this.p = p;
        }

        public int getP() {
            return this.p;
        }

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
