/*
 * Generic response wrapper holding error flag, codes, message, extra and typed data.
 */
package net.sylazo.k12.sdk.base;

public class BaseBean<T> {
    public boolean error;
    public Object extra;
    public int code;
    public int status;
    public T data;
    public String msg;
}
