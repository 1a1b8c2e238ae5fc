/*
 * Base class for ad proxies; it binds the no-argument getAdId and getEngageUrl methods from a
 * loaded SDK class.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class AdInfoProxy extends DexTargetProxy {
	protected Method getAdIdMethod;
	protected Method getEngageUrlMethod;

	protected final void bindMethods(Class<?> _clz) throws NoSuchMethodException {
		getAdIdMethod = _clz.getMethod("getAdId");
		getEngageUrlMethod = _clz.getMethod("getEngageUrl");
	}
}
