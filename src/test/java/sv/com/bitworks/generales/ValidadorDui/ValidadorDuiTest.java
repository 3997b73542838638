/*
 * Checks that `esDUI` accepts eight digits plus a check digit, with or without a hyphen. It must
 * reject a wrong check digit, letters, seven or nine leading digits, the empty string and null.
 */
package sv.com.bitworks.generales.ValidadorDui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidadorDuiTest {

    @Test
    public void aceptaSoloDuiConDigitoVerificadorCorrecto() {
        // 1*9+2*8+3*7+4*6+5*5+6*4+7*3+8*2 = 156, 10 - 6 = 4
        assertTrue(ValidadorDui.esDUI("12345678-4"));
        assertTrue(ValidadorDui.esDUI("123456784"));
        // The sum is 0 and 10 - 0 would be 10, so acceptance here means a result of 10 becomes
        // check digit 0.
        assertTrue(ValidadorDui.esDUI("00000000-0"));
        assertFalse(ValidadorDui.esDUI("12345678-5"));
        assertFalse(ValidadorDui.esDUI("1234567A-4"));
        assertFalse(ValidadorDui.esDUI("12345678-X"));
        assertFalse(ValidadorDui.esDUI("1234567-4"));
        assertFalse(ValidadorDui.esDUI("123456789-4"));
        assertFalse(ValidadorDui.esDUI(""));
        assertFalse(ValidadorDui.esDUI(null));
    }
}
