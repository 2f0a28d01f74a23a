/* Stand-in for xUtils 2's database failure (see DbUtils). */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
