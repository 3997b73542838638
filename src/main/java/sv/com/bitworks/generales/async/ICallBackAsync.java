/*
 * Declares the three EventBus handlers a subscriber implements to follow progress, failure and
 * success.
 */
package sv.com.bitworks.generales.async;

public interface ICallBackAsync {
    void onEventMainThread(AvanceProcesoEvent event);
    void onEventMainThread(FailEvent event);
    void onEventMainThread(SuccessEvent event);

}
