/*
 * Carries one progress snapshot from the status thread of EjecucionAsincrona to EventBus
 * subscribers, with accessors that turn the raw counts into display values.
 */
package sv.com.bitworks.generales.async;

public class AvanceProcesoEvent {

    private EjecucionAsincrona padre;
    private String idProceso;

    private long avance;
    private long maximo;
    public AvanceProcesoEvent(String idProceso, long avance, long maximo,EjecucionAsincrona padre)
    {
        this.idProceso = idProceso;
        this.avance = avance;
        this.maximo = maximo;
        this.padre  = padre;
    }
    public EjecucionAsincrona getPadre(){return this.padre;}
    public String getIdProceso(){return this.idProceso;}
    // tiene que devolver porcentaje decimal equivalente
    public long getAvance(long dividirCon)
    {
        // Scales avance by 100 over dividirCon: with the 10000 passed by getAvanceProgressDialog,
        // avance 2500 gives 25.
        return (long)((avance* 100.0)/dividirCon);
    }
    public long getAvance()
    {
        // Reports 0 when avance is above maximo.
        return avance <= maximo ? avance : 0;
    }
    public long getMaximo()
    {
        // A maximo of 0 is reported as 100, so a divisor built from it is never zero.
        return maximo == 0 ? 100 : maximo;
    }
    public long getAvanceProgressDialog()
    {
        return getAvance(10000);
    }
}
