package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.AppVersionInfoBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields AppVersionInfoBean for TypeTokens.
 */
final class AppVersionInfoTypeToken extends TypeToken<AppVersionInfoBean> {

}
