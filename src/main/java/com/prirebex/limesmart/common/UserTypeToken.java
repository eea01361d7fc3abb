package com.prirebex.limesmart.common;

import com.prirebex.limesmart.bean.UserBean;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields UserBean for TypeTokens.
 */
final class UserTypeToken extends TypeToken<UserBean> {

}
