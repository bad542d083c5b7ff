/*
 * The outer class only names the inner Test item, which carries a name, a title and content for a
 * sample list.
 */
package com.elvinix.tagsay.bean;

/**
 * 列表示例项：名称、标题与说明
 */
public class TestArrayBean {

    public class Test {
        private String name;
        private String title;
        private String content;

        public Test() {
        }

        /**
         * Leaves name null, since no constructor or setter here ever assigns it.
         */
        public Test(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
