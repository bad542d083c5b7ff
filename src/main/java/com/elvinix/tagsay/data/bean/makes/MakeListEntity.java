/*
 * Groups content lists by kind: personal cards, articles and activities, each with plain getters
 * and setters. The fields have package access, so classes in this package can reach them directly.
 * The @Parcelable annotation pairs this class with MakeListEntity$$Parcelable.
 */
package com.elvinix.tagsay.data.bean.makes;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;

import java.util.List;

@Parcelable
public class MakeListEntity {
    List<CardEntity> personal;//个人名片

    List<GraphicEntity> article; //文章

    List<ActivityEntity> activity;  //活动


    public List<CardEntity> getPersonal() {
        return personal;
    }

    public void setPersonal(List<CardEntity> personal) {
        this.personal = personal;
    }

    public List<GraphicEntity> getArticle() {
        return article;
    }

    public void setArticle(List<GraphicEntity> article) {
        this.article = article;
    }

    public List<ActivityEntity> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityEntity> activity) {
        this.activity = activity;
    }
}
