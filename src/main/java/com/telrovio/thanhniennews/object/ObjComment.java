/*
 * Holds one comment with its author, content, avatar, date and like count, plus paging values. A
 * sub_comment block holds a list_sub of ObjComment, so replies can nest to any depth. Every value
 * is a String, paging numbers included, and nothing here parses them.
 */
package com.telrovio.thanhniennews.object;

import java.util.ArrayList;

public class ObjComment {
    /**
     * Page count and current index are strings such as "3" and "1", and must be converted before
     * any numeric comparison.
     */
    private String total_page;
    public String getComment_id_xemthem() {
        return comment_id_xemthem;
    }

    public void setComment_id_xemthem(String comment_id_xemthem) {
        this.comment_id_xemthem = comment_id_xemthem;
    }

    /**
     * Set and read only through its accessor pair; nothing in this class derives it from other
     * fields.
     */
    private String comment_id_xemthem;

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    private String index_page;

    public String getIndex_page() {
        return index_page;
    }

    public void setIndex_page(String index_page) {
        this.index_page = index_page;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    /**
     * A String rather than a boolean; no set of allowed values is enforced here.
     */
    private String isSub;
    private String comment_id;
    private String comment_author;
    private String comment_content;
    private String avatar;
    private String comment_date;
    private String like_comment;
    /**
     * Null until set; each reply in its list is itself an ObjComment with its own sub_comment.
     */
    private SubCommentEntity sub_comment;

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_author(String comment_author) {
        this.comment_author = comment_author;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public void setLike_comment(String like_comment) {
        this.like_comment = like_comment;
    }

    public void setSub_comment(SubCommentEntity sub_comment) {
        this.sub_comment = sub_comment;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_author() {
        return comment_author;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getLike_comment() {
        return like_comment;
    }

    public SubCommentEntity getSub_comment() {
        return sub_comment;
    }

    /**
     * One page of replies: total_page and page_index describe the paging, and list_sub holds the
     * entries.
     */
    public static class SubCommentEntity {
        private String total_page;
        private String page_index;

        public void setTotal_page(String total_page) {
            this.total_page = total_page;
        }

        public void setPage_index(String page_index) {
            this.page_index = page_index;
        }

        public void setList_sub(ArrayList<ObjComment> list_sub) {
            this.list_sub = list_sub;
        }

        public String getTotal_page() {
            return total_page;
        }

        public String getPage_index() {
            return page_index;
        }

        public ArrayList<ObjComment> getList_sub() {
            return list_sub;
        }

        /**
         * Declared as ArrayList rather than List, so setList_sub accepts only ArrayList instances.
         */
        private ArrayList<ObjComment> list_sub;
    }
}
