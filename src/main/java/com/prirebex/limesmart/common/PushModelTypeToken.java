package com.prirebex.limesmart.common;

import com.prirebex.limesmart.model.PushModel;
import com.google.gson.reflect.TypeToken;

/**
 * Named Gson TypeToken subclass whose getType() yields PushModel for TypeTokens.
 */
final class PushModelTypeToken extends TypeToken<PushModel> {

}
