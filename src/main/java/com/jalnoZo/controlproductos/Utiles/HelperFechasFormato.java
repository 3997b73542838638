/*
 * Builds a new formatter on each call, with day, abbreviated month, year and 12-hour time plus an
 * AM/PM marker.
 */
package com.jalnoZo.controlproductos.Utiles;

import java.text.SimpleDateFormat;

public class HelperFechasFormato {
    public static SimpleDateFormat GetSimpleDateFormat()
    {
        return new SimpleDateFormat("d MMM yyyy hh:mm aaa");
    }
}
