/*
 * Two distinct integer constants that tell title-style rows apart from content-style rows.
 */
package net.sylazo.k12.ui.distribution.commission.type;

public class ViewType {
    /**
     * 标题样式
     */
    public static final int TYPE_TITLE_VIEW = 0x20;
    /**
     * 内容样式
     */
    public static final int TYPE_CONTENT_VIEW = 0x21;
}
