package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.VersionInfoBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields VersionInfoBean for TypeTokens.
 */
final class VersionInfoTypeToken extends TypeToken<VersionInfoBean> {

}
