/*
 * Signs the user in and runs the setup steps that follow, before opening MainActivity.
 * attemptLogin validates both fields and starts the remote login through EjecucionAsincrona under
 * the LOGIN tag. Results return as EventBus events while the activity is started, and the
 * SuccessEvent handler chains the steps by tag: LOGIN runs procesoLogin, which saves local
 * credentials under GUARDAR_BASE when authorised; GUARDAR_BASE runs EliminarDatos; ELIMINARDATOS
 * starts SyncCatalogosService; that service's tag opens MainActivity. Progress events keep the
 * shared loader dialog up with a message for each step, and a FailEvent dismisses it and shows a
 * message chosen by exception type.
 */
package com.jalnoZo.controlproductos.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoZo.controlproductos.AndroidServicios.Catalogos.SyncCatalogosService;
import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.MainActivity.MainActivity;
import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.Utiles.HelperAlerta;
import com.jalnoZo.controlproductos.core.Credenciales;
import com.jalnoZo.controlproductos.core.CredencialesRemotasDTO;

import de.greenrobot.event.EventBus;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpBaseException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;
import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class LoginActivity extends BaseActivity  implements ICallBackAsync {

    /**
     * These tags go into EjecucionAsincrona and come back through getIdProceso. The switch and the
     * equals checks below match on them, so they must stay distinct from each other and from
     * SyncCatalogosService.tagCatalogos.
     */
    private static final String ELIMINARDATOS = "procesoEliminarDatos";
    public final static String LOGIN = "Login_login";
    public final static String GUARDAR_BASE = "Login_guardarbase";
    private static final String TAG = "LoginActivity";

    private TextView mUsuarioView;
    private EditText mPasswordView;


    @Override
    protected void onStart() {
        super.onStart();
        // Esta linea registra el evento.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart. Events posted while the activity is stopped are
        // not delivered to it, so a step that finishes then does not advance the chain.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUsuarioView = (TextView) findViewById(R.id.usuario);
        mPasswordView = (EditText) findViewById(R.id.password);
        // The keyboard's done action submits like the button. Other actions return false and keep
        // their default handling.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    public void attemptLogin() {
        // Old errors are cleared first, so only the current problem is shown.
        mUsuarioView.setError(null);
        mPasswordView.setError(null);

        final String usuario = mUsuarioView.getText().toString();
        final String password = mPasswordView.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // The user field is checked before the password. With both empty, only the user field gets
        // the error and the focus, and no request is sent.
        if (TextUtils.isEmpty(usuario)) {
            mUsuarioView.setError(getString(R.string.error_user_required));
            focusView = mUsuarioView;
            cancel = true;
        }
        else if(TextUtils.isEmpty(password)){
            mPasswordView.setError(getString(R.string.error_password_required));
            focusView = mPasswordView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            new EjecucionAsincrona(
                    new IEjecucionCodigo() {
                        @Override
                        public Object ejecutar(EjecucionAsincrona padre, Handler h) throws Exception {
                            // The captured finals are sent together with CodigoEmpresa, read from
                            // an integer resource. The returned CredencialesRemotasDTO arrives in
                            // a SuccessEvent tagged LOGIN.
                            return repRemoto.LoginApi(usuario,password,getResources().getInteger(R.integer.CodigoEmpresa));
                        }
                    },LOGIN).ejecutar();
        }
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {
        // A switch on String works here because every tag is a compile-time constant. All four
        // cases reuse the same loader and change only its message, and the isShowing guard keeps
        // repeated progress events from calling show again. Unknown tags leave the dialog as it
        // is.
        switch (avanceProcesoEvent.getIdProceso()){
            case LOGIN:
                loader.setTitle("Espere...");
                loader.setMessage("Iniciando sesión");
                if(!loader.isShowing())
                    loader.show();
                break;
            case ELIMINARDATOS:
                loader.setTitle("Espere...");
                loader.setMessage("Extrayendo información de la aplicación");
                if(!loader.isShowing())
                    loader.show();
                break;

            case GUARDAR_BASE:
                loader.setTitle("Espere...");
                loader.setMessage("Extrayendo información de la aplicación");
                if(!loader.isShowing())
                    loader.show();
                break;

            case SyncCatalogosService.tagCatalogos:
                loader.setTitle("Espere...");
                loader.setMessage("Extrayendo información de la aplicación");
                if(!loader.isShowing())
                    loader.show();
                break;
        }
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
        String idProceso = successEvent.getIdProceso();

        // These are separate ifs, but the tags are distinct, so at most one branch runs per event.
        if(idProceso.equals(LOGIN)){
            Log.d(LOGIN,"Iniciando proceso login");
            procesoLogin((CredencialesRemotasDTO)successEvent.getRespuesta()); //Primero.
        }

        if(idProceso.equals(GUARDAR_BASE)){
            Log.d(GUARDAR_BASE,"Iniciando borrado de encabezados de otros usuarios");
            // Runs only after GuardarCredenciales has finished; its return value is not read here.
            EliminarDatos();
        }

        if(idProceso.equals(ELIMINARDATOS)){
            Log.d(ELIMINARDATOS,"Iniciando sync catalogos");
            // The last step started from here. The activity then waits for a SuccessEvent carrying
            // the service's tag, which it receives only while it is registered.
            Intent syncCatalogos = new Intent(this, SyncCatalogosService.class);
            startService(syncCatalogos);
        }

        if(idProceso.equals(SyncCatalogosService.tagCatalogos)){
            // The loader stays up across all steps and is dismissed only here, on a refused login
            // or on a failure.
            if (loader.isShowing())
                loader.dismiss();

                // This activity is not finished here.
                Intent siguiente = new Intent(this, MainActivity.class);
                startActivity(siguiente);
        }
    }



    private void EliminarDatos(){
        new EjecucionAsincrona(
                new IEjecucionCodigo() {
                    @Override
                    public Object ejecutar(EjecucionAsincrona padre, Handler h) throws Exception {
                         repLocal.EliminarDatosOtrosUsuario();
                        // The value exists only so the success event fires; the chain reacts to
                        // the tag, not to the result.
                        return 1;
                    }
                },ELIMINARDATOS).ejecutar();
    }

    private void procesoLogin(final CredencialesRemotasDTO cr){


        // The server result is compared as exact text. Any unrecognised value gets the wrong
        // user/password message.
        // A refused login ends the chain here, so its loader is dismissed.
        if(!cr.ResultadoLogin.equals(CredencialesRemotasDTO.AUTORIZADO) && loader.isShowing())
            loader.dismiss();
        // Only the authorised branch continues the chain and keeps the loader up. Every other
        // branch shows a toast and stops.
        if(cr.ResultadoLogin.equals(CredencialesRemotasDTO.AUTORIZADO)) {

            // Only nombre, apellido and usuario go into the local record; the password is not
            // copied.
            final Credenciales crLocal = new Credenciales();
            crLocal.nombre= cr.nombre;
            crLocal.apellido = cr.apellido;
            crLocal.usuario = cr.usuario;

            // Its success under GUARDAR_BASE triggers EliminarDatos.
            new EjecucionAsincrona(
                    new IEjecucionCodigo() {
                        @Override
                        public Object ejecutar(EjecucionAsincrona padre, Handler h) throws Exception {

                            return repLocal.GuardarCredenciales(crLocal);
                        }
                    }, GUARDAR_BASE).ejecutar();
        }
        else if(cr.ResultadoLogin.equals(CredencialesRemotasDTO.INACTIVO))
            Toast.makeText(this, "El usuario se encuentra inactivo", Toast.LENGTH_SHORT).show();

        else if(cr.ResultadoLogin.equals(CredencialesRemotasDTO.EMP_INCORRECTA))
            Toast.makeText(this, "El usuario no pertenece a la empresa", Toast.LENGTH_SHORT).show();

        else
            Toast.makeText(this, "El usuario/constraseña ingresados son incorrectas", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEventMainThread(FailEvent e) {
        e.getExeption().printStackTrace();
        // A failure at any step ends the chain, so the loader is dismissed whichever tag failed.
        if (loader.isShowing())
            loader.dismiss();

        // The checks are independent ifs, so one exception can match several of them.
        if (e.getExeption() instanceof HttpUnauthorizedException) {
            Toast.makeText(this, "No tiene permiso a esta acción o su sesión esta vencida", Toast.LENGTH_LONG).show();
        }
        if (e.getExeption() instanceof NoDatosException) {
            Toast.makeText(this, "No hay una conexión a internet", Toast.LENGTH_SHORT).show();
        }
        if (e.getExeption() instanceof HttpTimeoutException) {
            Toast.makeText(this, "No se puede conectar con el servidor", Toast.LENGTH_SHORT).show();
        }
        if (e.getExeption() instanceof HttpBaseException) {
            HttpBaseException ex = (HttpBaseException) e.getExeption();
            // The HTTP result is logged and alerted only when the exception carries one; otherwise
            // any toast above is the only feedback.
            if (ex.getResultHTTP() != null) {
                Log.d(TAG, "" + ex.getResultHTTP().MensajeHttp);
                Log.d(TAG, "" + ex.getResultHTTP().Resultado);
                // The result alert is skipped for an unauthorized exception, which already got its
                // own toast above.
                if ((!(e.getExeption() instanceof HttpUnauthorizedException)))
                    HelperAlerta.CrearAlertaDeResultadoHttp(ex.getResultHTTP(), getApplicationContext()).show();
            }
        }
    }
}
