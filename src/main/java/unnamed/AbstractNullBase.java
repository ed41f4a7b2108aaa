/*
 * Abstract binder stub base whose constructor passes null to its superclass.
 */
package unnamed;

public abstract class AbstractNullBase extends BinderStub implements RemoteInterface {
    public static final int DEFAULT_FLAG = 0;

    protected AbstractNullBase() {
        super(null);
    }
}
