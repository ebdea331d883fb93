// Stand-in for Android-PickerView 4.1.x: the options a picker is built from (here only its context).
package com.bigkoo.pickerview.configure;

import android.content.Context;

public class PickerOptions {
    public Context context;

    /** buildType picks the real library's option or time picker; custom pickers here ignore it. */
    public PickerOptions(int buildType) {
    }
}
