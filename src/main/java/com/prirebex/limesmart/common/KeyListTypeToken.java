package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.KeyListBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields KeyListBean for TypeTokens.
 */
final class KeyListTypeToken extends TypeToken<KeyListBean> {

}
