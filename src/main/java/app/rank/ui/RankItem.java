package app.rank.ui;

/**
 * One leaderboard row; text fields are already formatted for display.
 */
public class RankItem {
    public String count;
    public String days;

    public String iconUrl;
    public String name;
    public String position;

    /**
     * Defaults to a ranked entry; other values make the row show the post button.
     */
    public int type = 1;
}
