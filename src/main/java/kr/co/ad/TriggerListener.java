/*
 * Callback invoked with the TriggerType of an ad trigger event.
 */
package kr.co.ad;

public interface TriggerListener {
    void onTrigger(AdTypes.TriggerType trigger);
}
