package app.clean.core.scan.sms;

/** One message of the SMS provider, as the SMS clean lists it. */
public class SmsMessage {
    /** The provider's row id ("_id"), used to delete it. */
    public String id;
    /**
     * The provider's address column, shown as the title when a message is opened.
     */
    public String address;
    public String body;
    /** "未读" or "已读". */
    public String status;
    /** Chosen for deletion. */
    public boolean checked;
}
