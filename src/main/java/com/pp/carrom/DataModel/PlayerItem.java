/*
 * Holds one player's five strings. Iemi, name and country are set only by the constructor and are
 * only read afterwards. Status and game id also have setters, so they can change after the item is
 * built.
 */
package com.pp.carrom.DataModel;

public class PlayerItem {
    String player_iemi,player_name,player_country,player_status,player_game_id;

    /**
     * Leaves all five fields null, and name, country and iemi have no setters, so they stay null.
     */
    public PlayerItem() {
    }

    public PlayerItem(String player_iemi, String player_name, String player_country, String player_status, String player_game_id) {
        this.player_iemi = player_iemi;
        this.player_name = player_name;
        this.player_country = player_country;
        this.player_status = player_status;
        this.player_game_id = player_game_id;
    }

    public String getPlayer_iemi() {
        return player_iemi;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getPlayer_country() {
        return player_country;
    }

    public String getPlayer_status() {
        return player_status;
    }

    public void setPlayer_status(String player_status) {
        this.player_status = player_status;
    }

    public String getPlayer_game_id() {
        return player_game_id;
    }

    public void setPlayer_game_id(String player_game_id) {
        this.player_game_id = player_game_id;
    }
}
