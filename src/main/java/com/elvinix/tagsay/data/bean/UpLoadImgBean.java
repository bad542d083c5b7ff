/*
 * Reply after an image upload: data holds a list of ImgsEntity, each giving the stored path of one
 * uploaded image. ImgsEntity is nested two levels deep, so outside code names it as
 * UpLoadImgBean.UpLoadImgEntity.ImgsEntity.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 上传图片返回的数据bean
 */

public class UpLoadImgBean extends ObjectBean<UpLoadImgBean.UpLoadImgEntity> {

    public class UpLoadImgEntity {

        /**
         * The getter returns this stored list, which stays null if never set.
         */
        private List<ImgsEntity> imgs;

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        /**
         * A non-static inner class, so creating one by hand needs an enclosing UpLoadImgEntity
         * instance.
         */
        public class ImgsEntity {

            private String path;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
