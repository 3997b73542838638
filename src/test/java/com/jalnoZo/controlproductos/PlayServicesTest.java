/*
 * Calls HelperChequeoPlayServices.checkPlayServices on a bare Activity built by Robolectric and
 * expects true, with neither a dialog nor a toast shown, which is the success path of the check.
 */
package com.jalnoZo.controlproductos;

import android.app.Activity;

import com.jalnoZo.controlproductos.Utiles.HelperChequeoPlayServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A14: with Play services available (the stand-in) the check passes without dialog or toast. */
public class PlayServicesTest extends PruebaBase {

    @Test
    public void conPlayServicesDisponibleDevuelveTrue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(HelperChequeoPlayServices.checkPlayServices(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
