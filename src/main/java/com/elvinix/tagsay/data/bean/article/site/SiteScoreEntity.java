package com.elvinix.tagsay.data.bean.article.site;

/**
 * 用户给站点的评分，满分 10
 */
public class SiteScoreEntity {

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * The score as a number; an empty or other value gives 0.
     */
    public float getScoreF() {
        try {
            return score == null ? 0 : Float.parseFloat(score.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
