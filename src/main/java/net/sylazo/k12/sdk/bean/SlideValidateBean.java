/*
 * Serializable holder of phone, scene type, environment, platform and an integer channel.
 */
package net.sylazo.k12.sdk.bean;

import java.io.Serializable;

public class SlideValidateBean implements Serializable {

    /**
     * scene_type : login
     * env : debug
     * platform : android
     */

    public String phone;
    public String scene_type;
    public String env;
    public String platform;
    public int channel;
}
