// Stand-in for VerificationCodeEditText 1.1.x: the code field's listener type.
package com.jkb.vcedittext;

public interface VerificationAction {

    interface OnVerificationCodeChangedListener {
        /** The code text changed (as TextWatcher.onTextChanged). */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** The code has reached its full length. */
        void onInputCompleted(CharSequence s);
    }
}
