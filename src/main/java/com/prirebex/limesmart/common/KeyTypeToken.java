package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.KeyBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields KeyBean for TypeTokens.
 */
final class KeyTypeToken extends TypeToken<KeyBean> {

}
