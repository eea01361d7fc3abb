package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.LogListBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields LogListBean for TypeTokens.
 */
final class LogListTypeToken extends TypeToken<LogListBean> {

}
