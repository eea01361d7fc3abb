package com.prirebex.limesmart.ble.core;

public interface PeripheralListener {
  void onConnectionStateChanged(int paramInt);
  
  void onCmdStateChanged(int paramInt, String paramString);
  
  void onAdvertiseResult(boolean paramBoolean);
}
