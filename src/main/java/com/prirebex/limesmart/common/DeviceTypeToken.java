package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.DeviceBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields DeviceBean for TypeTokens.
 */
final class DeviceTypeToken extends TypeToken<DeviceBean> {

}
