/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.exception.DbException): a database operation failed.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
