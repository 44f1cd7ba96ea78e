package common.magic.cleaner.us.members;

/**
 * One member of the members list: name, membership type, number and a note.
 */
public class MemberItem {
    public String name;
    public String type;
    public String number;
    /**
     * When info is null or empty, MemberAdapter hides the note view.
     */
    public String info;
}
