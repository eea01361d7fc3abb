package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.BaseBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields BaseBean for TypeTokens.
 */
final class BaseBeanTypeToken extends TypeToken<BaseBean> {

}
