/*
 * Holds the state of one game as plain fields, each with a getter and a setter: an id, two player
 * names, one game_player_iemi value per player, a state string, a command string, and integer
 * counts for total players, players added, round and current player. Nothing here is validated or
 * derived. Any relation between the counts, or between a player name and its iemi value, has to be
 * kept by the code that sets them.
 */
package com.pp.carrom.DataModel;

public class GameItem {
    /**
     * Player data comes in pairs with suffixes 1 and 2, so one item can hold at most two players.
     * These fields are package-private, so code in the same package can also change them without
     * the setters.
     */
    String game_id, game_player1, game_player2, game_player_iemi1, game_player_iemi2;
    String game_state;
    String game_command;
    int game_total_players, game_round, game_current_player, game_players_added;

    /**
     * Leaves every String null and every int zero until the setters are called.
     */
    public GameItem() {
    }

    /**
     * Sets every field except game_command, which stays null until setGame_command is called. The
     * four ints come before the player strings here, which differs from the order the fields are
     * declared in.
     */
    public GameItem(String game_id, int game_total_players, int game_players_added, int game_round, int game_current_player, String game_player1, String game_player2, String game_player_iemi1, String game_player_iemi2, String game_state) {
        this.game_id = game_id;
        this.game_total_players = game_total_players;
        this.game_players_added = game_players_added;
        this.game_round = game_round;
        this.game_current_player = game_current_player;
        this.game_player1 = game_player1;
        this.game_player2 = game_player2;
        this.game_player_iemi1 = game_player_iemi1;
        this.game_player_iemi2 = game_player_iemi2;
        this.game_state = game_state;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getGame_total_players() {
        return game_total_players;
    }

    public void setGame_total_players(int game_total_players) {
        this.game_total_players = game_total_players;
    }

    public int getGame_players_added() {
        return game_players_added;
    }

    public void setGame_players_added(int game_players_added) {
        this.game_players_added = game_players_added;
    }

    public int getGame_round() {
        return game_round;
    }

    public void setGame_round(int game_round) {
        this.game_round = game_round;
    }

    public int getGame_current_player() {
        return game_current_player;
    }

    public void setGame_current_player(int game_current_player) {
        this.game_current_player = game_current_player;
    }

    public String getGame_player1() {
        return game_player1;
    }

    public void setGame_player1(String game_player1) {
        this.game_player1 = game_player1;
    }

    public String getGame_player2() {
        return game_player2;
    }

    public void setGame_player2(String game_player2) {
        this.game_player2 = game_player2;
    }

    public String getGame_player_iemi1() {
        return game_player_iemi1;
    }

    public void setGame_player_iemi1(String game_player_iemi1) {
        this.game_player_iemi1 = game_player_iemi1;
    }

    public String getGame_player_iemi2() {
        return game_player_iemi2;
    }

    public void setGame_player_iemi2(String game_player_iemi2) {
        this.game_player_iemi2 = game_player_iemi2;
    }

    public String getGame_state() {
        return game_state;
    }

    public void setGame_state(String game_state) {
        this.game_state = game_state;
    }

    public String getGame_command() {
        return game_command;
    }

    public void setGame_command(String game_command) {
        this.game_command = game_command;
    }
}
