/*
 * Wraps an average score, kept as a string, as ObjectBean content. Its ObjectBean comes from the
 * data.bean package rather than from this one.
 */
package com.elvinix.tagsay.bean;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class ScoreBean extends ObjectBean<ScoreBean.ScoreEntity>{
    public class ScoreEntity{

        String avg_score;

        public String getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(String avg_score) {
            this.avg_score = avg_score;
        }
    }
}
