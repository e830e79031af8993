/*
 * Holds a poll and its answers: the poll id, a content string, vote and answer_id values, the
 * phantram value and a list of AnswersEntity rows. Each answer row repeats answer_id, content and
 * vote and adds its own percentage. All of these are strings, so any sums or comparisons need
 * parsing by the caller.
 */
package com.telrovio.thanhniennews.object;

import java.util.List;

public class ObjPoll {

    private String  poll_id;
    private String phantram;
    private String content;
    private String vote;
    /**
     * This answer_id sits beside the answers list, whose rows each carry their own answer_id, and
     * nothing in the class ties the two together.
     */
    private String answer_id;

    private List<AnswersEntity> answers;

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPhantram() {
        return phantram;
    }

    public void setPhantram(String phantram) {
        this.phantram = phantram;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setAnswers(List<AnswersEntity> answers) {
        this.answers = answers;
    }

    public String getContent() {
        return content;
    }

    public String getVote() {
        return vote;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public List<AnswersEntity> getAnswers() {
        return answers;
    }

    public static class AnswersEntity {
        private String answer_id;
        private String content;
        private String vote;
        /**
         * percentage is stored as given, so nothing checks that the answers' values add up to any
         * total.
         */
        private String percentage;

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setVote(String vote) {
            this.vote = vote;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public String getContent() {
            return content;
        }

        public String getVote() {
            return vote;
        }

        public String getPercentage() {
            return percentage;
        }
    }
}
