/*
 * Drives MainActivity against a database filled through RepoLocal. Today's headers appear as rows
 * of branch, report type, send state and detail count, while an annulled header and one created 25
 * hours earlier do not. A pull-down gesture reloads the list, a row tap opens ReportesActivity
 * with its header, and the two action buttons open SucursalesActivity with the report type.
 * ReportesTest reuses the static helpers detalle and textos to seed details and read rows.
 */
package com.jalnoZo.controlproductos;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoZo.controlproductos.MainActivity.MainActivity;
import com.jalnoZo.controlproductos.ReportesActivity.ReportesActivity;
import com.jalnoZo.controlproductos.SucursalesActivity.SucursalesActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: MainActivity with ListaReportesFragment lists today's reports and opens the next screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListaReportesTest extends PruebaBase {

    /**
     * ShadowView's flag is static, so it is turned back off after each test to keep later tests on
     * Robolectric's default drawing.
     */
    @After
    public void sinDibujoReal() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void listaReportesDelDiaRecargaYAbrePantallas() throws Exception {
        // Frames are drawn for real, so the pull-to-refresh spinner's animation ends and reloads.
        ShadowView.setUseRealDrawTraversals(true);
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        // Header (1, 1) is branch 1's out-of-stock report; its two details make its row show a
        // count of 2.
        String out = repo.GetOrCreateEncabezado(1, 1);
        detalle(repo, out, 101);
        detalle(repo, out, 201);
        // Header (2, 2) is marked sent, so its row reads Enviado with 0 details.
        String ven = repo.GetOrCreateEncabezado(2, 2);
        repo.MarcarEncabezadosEnviados(new ArrayList<>(Arrays.asList(ven)));
        // A third header, (2, 1), is annulled at once and must not be listed.
        repo.SetfechaAnulacionReporte(repo.GetOrCreateEncabezado(2, 1));
        // A branch-1 out-of-stock header created 25 * 3600 * 1000 = 90,000,000 ms ago, which is
        // old enough to be left out of the list.
        EncabezadosReporte viejo = new EncabezadosReporte();
        viejo.IdSucursal = 1;
        viejo.IdTipoReporte = 2;
        viejo.IdUsuario = "mlopez";
        viejo.FechaCreacionApp = new Date(System.currentTimeMillis() - 25 * 3600 * 1000L);
        repo.GuardarEncabezado(viejo);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = activity.findViewById(R.id.recyclerOrdernes);
        esperar(() -> lista.getAdapter() != null);
        List<String> filas = filas(lista);
        // Only the two current, non-annulled headers are rows, each read as
        // branch|type|state|detail count.
        assertEquals(2, filas.size());
        assertTrue(filas.contains("Sucursal Centro|Out of stock| - Pendiente de envio|2"));
        assertTrue(filas.contains("Sucursal Escalón|Vencimientos| - Enviado|0"));

        // This call adds a third, empty branch-1 header, which the list shows only after a
        // refresh.
        repo.GetOrCreateEncabezado(1, 1);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        deslizarHaciaAbajo(swipe);
        // The insert alone does not change the list; only the reload from the swipe brings the row
        // count to 3.
        esperar(() -> lista.getAdapter().getItemCount() == 3);
        assertTrue(filas(lista).contains("Sucursal Centro|Out of stock| - Pendiente de envio|0"));

        // The row is found by its text because the test does not assert the order of rows.
        int fila = filas(lista).indexOf("Sucursal Centro|Out of stock| - Pendiente de envio|2");
        lista.findViewHolderForAdapterPosition(fila).itemView.performClick();
        Intent abierto = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportesActivity.class.getName(), abierto.getComponent().getClassName());
        assertEquals(out, abierto.getStringExtra("idEncabezado"));
        assertEquals(1, abierto.getIntExtra("idTipoReporte", 0));
        assertEquals("Sucursal Centro", abierto.getStringExtra("sucursal"));

        // accionOutStock and accionProdVen must open SucursalesActivity with report types 1 and 2,
        // checked as i + 1.
        int[] botones = {R.id.accionOutStock, R.id.accionProdVen};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(botones[i]).performClick();
            // The looper is idled so anything the click posted runs before the started intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            abierto = shadowOf(activity).getNextStartedActivity();
            assertEquals(SucursalesActivity.class.getName(), abierto.getComponent().getClassName());
            assertEquals(i + 1, abierto.getIntExtra("tipoReporte", 0));
        }
    }

    /**
     * Saves an out-of-stock detail with reason 1 and the comment Sin existencia under the header,
     * and returns what GuardarDetalleReporte returns.
     */
    static DetalleReporte detalle(RepoLocal repo, String encabezado, int producto) {
        DetalleReporte d = new DetalleReporte();
        d.IdEncabezado = encabezado;
        d.IdProducto = producto;
        d.IdRazonOutStock = 1;
        d.Comentario = "Sin existencia";
        return repo.GuardarDetalleReporte(d);
    }

    /** Lays the list out as a screen would and reads, per row, the texts of the given views. */
    static List<String> textos(RecyclerView lista, int... ids) {
        // A 1080x1920 measure and layout binds the view holders; without it
        // findViewHolderForAdapterPosition returns null, and every row must fit in that height.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            View fila = lista.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder texto = new StringBuilder();
            for (int id : ids)
                texto.append(texto.length() > 0 ? "|" : "").append(((TextView) fila.findViewById(id)).getText());
            filas.add(texto.toString());
        }
        return filas;
    }

    private static List<String> filas(RecyclerView lista) {
        return textos(lista, R.id.titulo, R.id.stitulo, R.id.stitulo2, R.id.fecha);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void deslizarHaciaAbajo(SwipeRefreshLayout swipe) {
        // Every event shares the down time t, and event times grow with y, so the drag is spread
        // over 1.2 s.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        // The moves go from y=150 to 1100 in 50-px steps, 20 in all, pulling the list 1000 px
        // below the first touch at y=100.
        for (int y = 150; y <= 1100; y += 50)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 500, 1100, 0));
        // One second of looper time lets the spinner animation run and the refresh fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
