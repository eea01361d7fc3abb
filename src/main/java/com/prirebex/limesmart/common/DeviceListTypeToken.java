package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.DeviceListBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields DeviceListBean for TypeTokens.
 */
final class DeviceListTypeToken extends TypeToken<DeviceListBean> {

}
