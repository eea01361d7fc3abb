/*
 * Callbacks through which the BLE peripheral reports connection, command progress and advertising
 * results.
 */
package com.prirebex.limesmart.ble.core;

public interface PeripheralListener {
  void onConnectionStateChanged(int newState);
  
  void onCmdStateChanged(int cmdState, String data);
  
  void onAdvertiseResult(boolean success);
}
