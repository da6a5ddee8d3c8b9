/*
 * Wraps one score_board_type string that the constructor sets and that is only read afterwards.
 */
package com.pp.carrom.DataModel;

public class ScoreBoardItem {
    String score_board_type;

    public ScoreBoardItem(String score_board_type) {
        this.score_board_type = score_board_type;
    }

    public String getScore_board_type() {
        return score_board_type;
    }
}
