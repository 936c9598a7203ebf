// Stand-in for the U8 SDK framework's UToken: the login result given to onAuthResult.
package com.u8.sdk.verify;

public class UToken {

    private final int userID;
    private final String passportParam;

    public UToken(int userID, String passportParam) {
        this.userID = userID;
        this.passportParam = passportParam;
    }

    public int getUserID() {
        return userID;
    }

    /** JSON: {"status":0,"token":..,"uid":..} on success, else {"status":1,"message":..}. */
    public String getPassportParam() {
        return passportParam;
    }

    /** Leaves the passport out: it holds the login token. */
    @Override
    public String toString() {
        return "UToken{userID=" + userID + ", passportParam="
                + (passportParam == null ? "null" : "<" + passportParam.length() + " chars>") + "}";
    }
}
