/*
 * Resolves the launcher activity through the package manager, so the test follows whatever the
 * manifest declares. It then checks that this activity is LoginActivity with its user, password
 * and sign-in controls shown, and draws its window into a PNG.
 */
package com.jalnoZo.controlproductos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: App is created, the manifest's launcher activity is launched as the system does, and
 * a picture of its screen is saved to target/inicio.png. Run alone with mvn test -Dtest=InicioTest.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InicioTest extends PruebaBase {

    @Test
    public void abreLaPantallaDeInicioDeSesion() throws Exception {
        // The package filter limits the query to this app's own launcher entry.
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(lanzador, 0);
        Class<? extends Activity> clase = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();

        assertEquals(LoginActivity.class, clase);
        EditText usuario = activity.findViewById(R.id.usuario);
        EditText password = activity.findViewById(R.id.password);
        Button boton = activity.findViewById(R.id.email_sign_in_button);
        assertTrue(usuario.isShown() && password.isShown() && boton.isShown());
        assertEquals("Iniciar sesión", boton.getText().toString());

        View raiz = activity.getWindow().getDecorView();
        // The decor view has no size until a layout pass runs; looping until its width is positive
        // avoids a zero-size bitmap, which Bitmap.createBitmap rejects.
        esperar(() -> raiz.getWidth() > 0);
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw real pixels into the bitmap.
        raiz.draw(new Canvas(imagen));
        // The path is relative to the working directory; try-with-resources closes the file even
        // if compress throws.
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
