/*
 * Supplies one of three values for a ClassDescriptor, picked by the kind fixed at construction and
 * dispatched in invoke. Kind 1 resolves every type parameter of the owner's Java class model into
 * a list of TypeArgument. Kind 0 only touches a cache when Utils.find returns something, and then
 * returns null. Any other kind delegates to FirebaseHelper.createDefault.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ClassDescriptorSupplier implements Function0 {

    public final int kind;
    public final ClassDescriptor owner;

    public ClassDescriptorSupplier(ClassDescriptor owner, int kind) {


        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                if (Utils.find(this.owner) != null) {
                    ((ClassBody) owner.outerContext.components).cache.getClass();
                }
                return null;
            case 1:
                JavaClassModel javaClass = owner.javaClass;
                ArrayList typeParameters = javaClass.getTypeParameters();
                ArrayList<TypeArgument> arguments = new ArrayList<>(CollectionMapper.mapTo(typeParameters, 10));
                for (TypeParameterDescriptor p : (ArrayList<TypeParameterDescriptor>) typeParameters) {
                    TypeArgument r = ((TypeParameterResolver) owner.childContext.typeParameterResolver).resolve(p);


                    // Each parameter comes from the owner's own class, so null means the resolver
                    // and the class model disagree; failing here avoids returning a shorter list.
                    if (r == null) throw new AssertionError("Parameter " + p + " surely belongs to class " + javaClass + ", so it must be resolved");

                    arguments.add(r);
                }
                return arguments;
            default:
                return FirebaseHelper.createDefault(owner);
        }

    }
}
