/*
 * Defines one custom permission name string, JPUSH_MESSAGE, as a public constant.
 */
package net.sylazo.k12;

/**
 * 安全需求
 */
public final class Manifest {

    /**
     * 需要的权限封装
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "net.sylazo.k12.permission.JPUSH_MESSAGE";
    }
}
