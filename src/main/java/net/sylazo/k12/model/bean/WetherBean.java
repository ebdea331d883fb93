/*
 * Extends BaseBean with a String payload and adds one type field.
 */
package net.sylazo.k12.model.bean;

import net.sylazo.k12.sdk.base.BaseBean;

public class WetherBean extends BaseBean<String> {

    public String type;
}
