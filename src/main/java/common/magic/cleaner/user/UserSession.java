package common.magic.cleaner.user;

/**
 * The signed-in user's session on the user screen. userActivity only declares a field of this
 * type; the account itself lives in MMKV ("userId", "userName", "userIcon", "times").
 */
public class UserSession {
}
