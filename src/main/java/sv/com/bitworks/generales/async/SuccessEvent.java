/*
 * Carries a completed run's process id, the value the code returned and the originating
 * EjecucionAsincrona to EventBus subscribers; it is posted after the last progress event.
 */
package sv.com.bitworks.generales.async;

public class SuccessEvent {

    private EjecucionAsincrona padre;
    private String idProceso;
    private  Object respuesta;

    public Object getRespuesta() {return this.respuesta;}
    public EjecucionAsincrona getPadre(){return this.padre;}
    public String getIdProceso(){return this.idProceso;}
    public SuccessEvent(String idProceso, Object respuesta, EjecucionAsincrona padre)
    {
        this.idProceso = idProceso;
        this.respuesta = respuesta;
        this.padre = padre;
    }
}
