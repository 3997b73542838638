/*
 * Mutable progress record with two long counters and a flag, all starting at zero or false.
 */
package sv.com.bitworks.bitworkshttp.model;

public class HolderAvance {
    public long avance;
    public long total;
    public boolean maximoColocado;

    public HolderAvance() {
        avance = 0;
        total = 0;
        maximoColocado = false;
    }
}
