/*
 * Callback giving the clicked list position and its commission income entry.
 */
package net.sylazo.k12.ui.distribution.commission.type;

import net.sylazo.k12.model.bean.CommissionIncomeBean;

public interface IcomeItemClickListener {
    void onItemClick(int position, CommissionIncomeBean.CommissionInfoBean bean);
}
