/*
 * Routes proxy calls to interface default methods: isDefaultMethod asks reflection whether a
 * method is default, and invokeDefaultMethod delegates to DefaultMethodCaller on SDK 26 or newer
 * but reports an unsupported error on older levels.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public final class DefaultMethodInvocationHandler extends AbstractInvocationHandler {

    public DefaultMethodInvocationHandler(int i) {
        super(i);
    }

    @Override
    public final boolean isDefaultMethod(Method method) {
        return method.isDefault();
    }

    @Override
    public final Object invokeDefaultMethod(Object proxy, Method method, Object[] args) throws Throwable {
        if (Build.VERSION.SDK_INT >= 26) {
            return DefaultMethodCaller.call(proxy, method, args);
        }
        Errors.unsupported("Calling default methods on API 24 and 25 is not supported");
        // Reached only if Errors.unsupported returns normally, in which case the caller receives
        // null.
        return null;
    }

}
