/*
 * Groups one date and series name with a list of match results, where each ResultsEntity holds the
 * left team, the right team and the score. Every value is a plain String, the score included, so
 * nothing is parsed or validated here, and the results list is returned exactly as stored,
 * possibly null.
 */
package com.telrovio.thanhniennews.object;

import java.util.List;

public class ObjKetQuaTranDau {

    private String date;

    private List<ResultsEntity> results;
    private String serie_name;

    public String getSerie_name() {
        return serie_name;
    }

    public void setSerie_name(String serie_name) {
        this.serie_name = serie_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ResultsEntity> getResults() {
        return results;
    }

    public void setResults(List<ResultsEntity> results) {
        this.results = results;
    }

    public static class ResultsEntity {
        private String left_team;
        private String right_team;
        /**
         * score is one string covering both sides, so splitting it into two numbers is left to the
         * caller.
         */
        private String score;

        public String getLeft_team() {
            return left_team;
        }

        public void setLeft_team(String left_team) {
            this.left_team = left_team;
        }

        public String getRight_team() {
            return right_team;
        }

        public void setRight_team(String right_team) {
            this.right_team = right_team;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
