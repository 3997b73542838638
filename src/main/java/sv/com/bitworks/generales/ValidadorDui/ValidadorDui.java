/*
 * Checks an identifier by its weighted check digit. After hyphens are removed it must have nine
 * characters; the first eight digits are multiplied by 9 down to 2 and summed, and the last digit
 * must equal ten minus the sum modulo 10, or 0 when that remainder is 0.
 */
package sv.com.bitworks.generales.ValidadorDui;

import android.text.TextUtils;

public class ValidadorDui {

	public static boolean esDUI(String strDui) {

		boolean esValido = false;
		if (!TextUtils.isEmpty(strDui)) {
			strDui = strDui.replace("-", "");
			if (strDui.length() == 9) {

				String strDigitoVer = strDui.substring(strDui.length() - 1,
						strDui.length());
				if (!isNumeric(strDigitoVer)) {

					return false;
				}

				int digitoVer = Integer.parseInt(strDigitoVer);

				int digitoCalculado;
				int suma = 0, k = 0;
				strDui = strDui.substring(0, strDui.length() - 1);

				// Example: for 00000001-8 only the eighth digit is nonzero and its weight is 2, so
				// suma is 2, residuo is 2 and the expected digit is 8.
				for (int i = 9; i >= 2; i--) {
					String str = strDui.substring(k, k + 1);
					if (!isNumeric(str)) {

						return false;
					}

					int c = Integer.parseInt(str);
					suma = suma + (c * i);
					k++;
				}

				int residuo = suma % 10;

				if (residuo == 0) {
					digitoCalculado = 0;
				} else {
					digitoCalculado = 10 - residuo;
				}

				if (digitoVer == digitoCalculado)
					esValido = true;

			}
		}
		return esValido;
	}

	public static boolean isNumeric(String str) {
		boolean resultado;

		try {
			Double.parseDouble(str);
			resultado = true;
		} catch (NumberFormatException excepcion) {

			resultado = false;
		}

		return resultado;
	}

}
