/*
 * Reply for the help page: data wraps the faq list, and each entry has an id, a question, an
 * answer and a creation time as strings.
 */
package com.elvinix.tagsay.data.bean;

import java.util.List;

/**
 * 帮助与说明：常见问题列表
 */

public class QuestionListBean extends ObjectBean<QuestionListBean.QuestionListEntity> {

    public class QuestionListEntity {

        /**
         * The getter returns the stored list, which stays null unless assigned.
         */
        private List<QuestionBean> faq;

        public List<QuestionBean> getFaq() {
            return faq;
        }

        public void setFaq(List<QuestionBean> faq) {
            this.faq = faq;
        }
    }

    public class QuestionBean {

        private String id;
        private String question;
        private String answer;
        /**
         * Kept as a string, unlike scan records, which store seconds as a long.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
