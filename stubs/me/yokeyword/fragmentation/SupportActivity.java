// Stand-in for Fragmentation 1.3.x: an AppCompatActivity that passes back presses to its visible
// SupportFragment first, then to onBackPressedSupport.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager())) onBackPressedSupport();
    }

    /** Back that no fragment handled: pops the fragment back stack, or finishes at its last entry. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Fragmentation itself calls ActivityCompat.finishAfterTransition here, not finish.
            finish();
        }
    }
}
