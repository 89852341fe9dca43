package org.xutils.ex;

/**
 * Stand-in for xUtils3's DbException (xUtils can't be had here): a failed database call.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
