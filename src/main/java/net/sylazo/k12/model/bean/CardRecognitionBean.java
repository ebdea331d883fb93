/*
 * Models a card recognition result: a Message with a numeric status and a text value, and a list
 * of CardInfo groups, each a typed list of CardItem entries pairing a description with content.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CardRecognitionBean {


    /**
     * message : {"status":0,"value":""}
     */

    public Message message;
    public List<CardInfo> cardsinfo;

    public class Message {
        /**
         * status : 0
         * value :
         */

        public int status;
        public String value;
    }

    public class CardInfo {
        /**
         * type : user_info
         */

        public String type;
        public List<CardItem> items;
    }

    public class CardItem {
        /**
         * index : 5
         * nID : null
         */

        public Object index;
        /**
         * index and nID are typed as Object, so either a number or null can be held, as the
         * sample's null nID shows.
         */
        public Object nID;
        public String desc;
        public String content;
    }
}
