/*
 * Holds a parsed ally-details response: one AllyDetails record with contribution and count
 * amounts, plus a list of Diamonds entries that carry only an id, a name and an avatar.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class AllyDetailsBean {

    public AllyDetails allyDetails;
    public List<Diamonds> Diamonds;

    public class Diamonds {
        public String rid;
        public String username;
        public String smallAvatar;
    }

    public class AllyDetails {
        public String rid;
        public String username;
        public String smallAvatar;
        public String contributionAmount;
        public String countAmount;
    }
}
