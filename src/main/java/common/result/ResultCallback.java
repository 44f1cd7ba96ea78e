package common.result;

/**
 * Receives the result of an activity started through ContextMenuHelper: resultCode is the
 * Integer result code, data the returned Intent (null when the activity gave none).
 */
public interface ResultCallback {
    /**
     * resultCode arrives as an Object, so cast it to Integer before comparing.
     */
    void onResult(Object resultCode, Object data);
}
