package com.tallarix.eepcshopmang.model;

/**
 * The envelope of every reply from the app's server: {"code":1000,"msg":"...","data":...}.
 * <p>
 * Codes: 1000 means success; 1006 and 1080 mean the login has expired (token missing or no longer
 * valid); any other code is a failure whose msg is shown to the user.
 * <p>
 * data holds the JSON text of the payload whatever its type: an object or array as its JSON text,
 * a number or string as plain text. Uploads also carry the file's URL in filepath.
 */
public class ResponseBody {

    private static final int CODE_SUCCEED = 1000;
    private static final int CODE_LOGIN_EXPIRED = 1006;
    private static final int CODE_TOKEN_EXPIRED = 1080;

    private int code;
    private String msg;
    private String data;
    private String filepath;

    public boolean isSucceed() {
        return code == CODE_SUCCEED;
    }

    public boolean isLoginExpired() {
        return code == CODE_LOGIN_EXPIRED || code == CODE_TOKEN_EXPIRED;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getFilepath() {
        return filepath;
    }
}
