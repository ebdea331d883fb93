package net.sylazo.k12.ui.mine.listener;

import net.sylazo.k12.model.bean.MessageBean;

/**
 * Row click of the message list (MessageAdapter).
 */
public interface MessageItemClickListener {
    /**
     * position is the index of the tapped row in the adapter's list.
     */
    void itemClick(MessageBean bean, int position);
}
