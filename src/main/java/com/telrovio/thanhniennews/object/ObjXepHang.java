package com.telrovio.thanhniennews.object;

/**
 * One row of a league's standings. With no annotations, the JSON keys are the field names.
 */
public class ObjXepHang {
    private String position;
    private String team;
    private String total_matches;
    private String total_score;

    public String getPosition() {
        return position;
    }

    public String getTeam() {
        return team;
    }

    public String getTotal_matches() {
        return total_matches;
    }

    public String getTotal_score() {
        return total_score;
    }
}
