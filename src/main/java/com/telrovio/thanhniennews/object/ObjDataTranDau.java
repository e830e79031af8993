/*
 * Groups a series name and a date with a list of schedule entries, each naming a left team, a
 * right team and a time, all as strings. Setters and getters pass references straight through, so
 * the list returned by getSchedule is the stored list itself.
 */
package com.telrovio.thanhniennews.object;

import java.util.List;

public class ObjDataTranDau {

    private String serie_name;
    public String getSerie_name() {
        return serie_name;
    }

    public void setSerie_name(String serie_name) {
        this.serie_name = serie_name;
    }
    private String date;
    private List<ScheduleEntity> schedule;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ScheduleEntity> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleEntity> schedule) {
        this.schedule = schedule;
    }

    public static class ScheduleEntity {
        private String left_team;
        private String right_team;
        /**
         * The time stays a string in whatever format it arrives; nothing here parses it.
         */
        private String time;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
