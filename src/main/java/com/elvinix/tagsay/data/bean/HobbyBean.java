/*
 * Reply with suggested hobbies: data wraps one list of hobby names as plain strings, which stays
 * null if never assigned.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 推荐兴趣爱好
 */

public class HobbyBean extends ObjectBean<HobbyBean.HobbyEntity> {

    public class HobbyEntity {

        private List<String> hobbyList;

        public List<String> getHobbyList() {
            return hobbyList;
        }

        public void setHobbyList(List<String> hobbyList) {
            this.hobbyList = hobbyList;
        }
    }
}
