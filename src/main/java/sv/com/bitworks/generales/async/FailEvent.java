/*
 * Carries a failed run to EventBus subscribers: the process id, the exception, the originating
 * EjecucionAsincrona and an optional response.
 */
package sv.com.bitworks.generales.async;

public class FailEvent {

    private EjecucionAsincrona padre;
    private String idProceso;
    public Exception ex;
    private Object respuesta;

    public Object getRespuesta() {return this.respuesta;}
    public Exception getExeption(){return this.ex;}
    public String getIdProceso(){return this.idProceso;}
    public EjecucionAsincrona getPadre(){return this.padre;}

    public FailEvent(String idProceso, Exception ex, EjecucionAsincrona padre)
    {
        this.idProceso = idProceso;
        this.ex = ex;
        this.padre = padre;
    }
    /**
     * Only this constructor sets respuesta; EjecucionAsincrona uses the other constructor, so
     * getRespuesta returns null for its events.
     */
    public FailEvent(String idProceso, Exception ex, Object respuesta, EjecucionAsincrona padre)
    {
        this.idProceso = idProceso;
        this.ex = ex;
        this.respuesta = respuesta;
        this.padre = padre;
    }
}
