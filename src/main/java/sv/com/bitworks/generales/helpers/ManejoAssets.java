package sv.com.bitworks.generales.helpers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ManejoAssets {
	
	public static final String TAG = "BwLecturaAssets";
	
	/**
	 * Returns the asset's text with line breaks removed, because lines are appended without
	 * separators. If opening or reading fails, the error is logged and rethrown.
	 */
	public static String getContenidoArchivo(String ruta, Context context) throws IOException {
		
		BufferedReader lector = null;

	    StringBuilder contenido = new StringBuilder();

	    try {	    	
	    	lector = new BufferedReader(new InputStreamReader(context.getAssets().open(ruta)));

	        String linea = lector.readLine();
	        
	        while (linea != null) {
	            contenido.append(linea);
	            
	            linea = lector.readLine();
	        }
	    } catch (IOException e) {
	    	Log.e(TAG, e.getMessage());
	    	throw e;
	    } finally {
	    	if (lector != null) {
	    		try {
	    			lector.close();	    		
	            } catch (IOException e) {
	        	    Log.e(TAG, e.getMessage());
	            }
	    	}
	    	
	   }
	    
	    return contenido.toString();
	}
}
