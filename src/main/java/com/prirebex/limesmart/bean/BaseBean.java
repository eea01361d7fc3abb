package com.prirebex.limesmart.bean;

/**
 * Common server reply fields: result 1 is success, 3 means the account signed in elsewhere.
 */
public class BaseBean {

    /**
     * This stays 0 when the reply has no result field, and 0 is not success.
     */
    private int result;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }
}
