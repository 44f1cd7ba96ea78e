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

    /**
     * The place on the server's list (0 when not ranked); set for the user's own row.
     */
    public int rank;

    /** The formatted cleaned size, shown in the count column. */
    public void setSize(String size) {
        this.count = size;
    }

    /** The days text, shown in the time column. */
    public void setDate(String date) {
        this.days = date;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setType(int type) {
        this.type = type;
    }
}
