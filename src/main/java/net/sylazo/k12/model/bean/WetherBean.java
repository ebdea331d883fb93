package net.sylazo.k12.model.bean;

import net.sylazo.k12.sdk.base.BaseBean;

/**
 * Adds a type field alongside the fields it inherits from BaseBean with a String payload.
 */
public class WetherBean extends BaseBean<String> {

    public String type;
}
