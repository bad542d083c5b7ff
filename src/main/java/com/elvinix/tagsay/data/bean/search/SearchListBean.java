/*
 * Carries one search response as an ObjectBean whose payload groups results by kind: contacts,
 * enterprises, articles, chat groups and products, each in its own list. Both nested classes are
 * inner rather than static, so each instance is tied to an enclosing SearchListBean. ProductEntity
 * has no setters, so nothing in this file assigns its fields.
 */
package com.elvinix.tagsay.data.bean.search;

import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.model.ChatGroupEntity;
import com.elvinix.tagsay.data.model.EnterpriseEntity;

import java.util.List;

public class SearchListBean extends ObjectBean<SearchListBean.SearchListEntity>{

    /**
     * Each list stays null until it is set; product has a getter but no setter.
     */
    public class SearchListEntity {

        private List<ContactEntity> linkman_list;

        private List<EnterpriseEntity> enterprise;

        private List<ArticleEntity> article_list;

        private List<ChatGroupEntity> chatgroup;
        private List<ProductEntity> product;

        public List<ProductEntity> getProduct() {
            return product;
        }

        public void setLinkman_list(List<ContactEntity> linkman_list) {
            this.linkman_list = linkman_list;
        }

        public List<ContactEntity> getLinkman_list() {
            return linkman_list;
        }

        public void setEnterprise(List<EnterpriseEntity> enterprise) {
            this.enterprise = enterprise;
        }

        public List<EnterpriseEntity> getEnterprise() {
            return enterprise;
        }

        public List<ArticleEntity> getArticle_list() {
            return article_list;
        }

        public void setArticle_list(List<ArticleEntity> article_list) {
            this.article_list = article_list;
        }

        public List<ChatGroupEntity> getChatgroup() {
            return chatgroup;
        }

        public void setChatgroup(List<ChatGroupEntity> chatgroup) {
            this.chatgroup = chatgroup;
        }
    }

    /**
     * 搜索结果中的一项产品
     */
    public class ProductEntity {
        /**
         * id, name and img can only be read here; no method in this class assigns them, so they
         * stay null unless filled from outside these methods.
         */
        private String id;
        private String name;
        private String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
