/*
 * Tests the identity check on the scan screen, with the camera path turned into manual entry.
 * Before each test a new user logs in and camera permission is granted. The scan picture is
 * tapped, and the crop screen it starts for a result is answered with RESULT_CODE_INPUT. submit
 * then types a name with the seeded ID number and confirms. Each test waits for either the stored
 * state or the toast.
 */
package net.sylazo.k12.distribution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.distribution.CropCardActivity;
import net.sylazo.k12.ui.distribution.authentication.IdentityScanActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Identity check: scan falls back to manual entry, the ID service and the backend check name and number. */
public class IdentityJobTest extends DistributionTestCase {

    private IdentityScanActivity scan;

    @Before
    public void manualEntry() {
        logIn();
        // Permission is granted before the screen is built, and the tap must start the crop screen
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan = Robolectric.buildActivity(IdentityScanActivity.class).setup().get();
        scan.findViewById(R.id.identity_scan_pic).performClick();
        idle();
        Intent crop = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CropCardActivity.class.getName(), crop.getComponent().getClassName());
        // the card was not recognised: the user enters name and number by hand
        shadowOf(scan).receiveResult(crop, CropCardActivity.RESULT_CODE_INPUT, null);
    }

    private void submit(String name) {
        ((EditText) scan.findViewById(R.id.et_name)).setText(name);
        ((EditText) scan.findViewById(R.id.et_id)).setText(ID_NUMBER);
        scan.findViewById(R.id.identity_scan_confirm).performClick();
    }

    @Test
    public void matchingNameAndNumberStoreTheCheckedIdentity() {
        submit(REAL_NAME);
        // Success shows first as the stored state 2. Name and number are stored, the name is
        // displayed and the confirm button is hidden.
        idleUntil(() -> "2".equals(SpUtils.getFrRzInfo()));
        assertEquals(REAL_NAME, SpUtils.getFrRealName());
        assertEquals(ID_NUMBER, SpUtils.getFrIdNumber());
        assertEquals(REAL_NAME, ((TextView) scan.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, scan.findViewById(R.id.identity_scan_confirm).getVisibility());
    }

    @Test
    public void anotherNameIsRefusedAndNothingIsStored() {
        submit("王五");
        idleUntil(() -> "身份认证失败，请核对身份信息".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the stored state stays at 1.
        assertEquals("1", SpUtils.getFrRzInfo());
    }
}
