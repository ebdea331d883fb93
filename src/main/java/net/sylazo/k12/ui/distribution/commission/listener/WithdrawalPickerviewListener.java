/*
 * Callback with one method for each withdrawal channel chosen from a picker.
 */
package net.sylazo.k12.ui.distribution.commission.listener;

public interface WithdrawalPickerviewListener {
    void onYinLianWithdrawalClick();
    void onWXWithdrawalClick();
}
