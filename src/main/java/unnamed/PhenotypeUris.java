/*
 * Builds phenotype identifiers: a measurement content URI parsed once and then served from a
 * shared cache under the class lock, and a subpackage name formed as the given package, a hash
 * sign, and the app's own package name.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public abstract class PhenotypeUris {

    public static final ArrayMapCache uriCache =  new ArrayMapCache(0);


    public static synchronized android.net.Uri getMeasurementUri() {
        BaseArrayMap cache = PhenotypeUris.uriCache;
        Uri measurementUri = (Uri) cache.get("com.google.android.gms.measurement");
        if ( measurementUri == null) {
            // Uri.encode leaves dots unchanged, so the package name is appended as written.
            measurementUri = Uri.parse("content://com.google.android.gms.phenotype/".concat(String.valueOf(Uri.encode("com.google.android.gms.measurement"))));
            cache.put("com.google.android.gms.measurement", measurementUri);
        }
        return measurementUri;
    }

    public static String buildSubpackageName(Context context, String pkg) {
        String packageName;
        if (!pkg.contains("#")) {
            packageName = context.getPackageName();
            int pkgLen = pkg.length();
            int packageNameLen = String.valueOf(packageName).length();
            // The builder is sized exactly; for example "a" with package "com.x" gives "a#com.x".
            return PricingAndViewUtils.appendThreeStrings(new StringBuilder(pkgLen + 1 + packageNameLen), pkg, "#", packageName);
        }
        // A name that already contains '#' is rejected; null is returned only if Check.fail
        // returns normally.
        Check.fail("The passed in package cannot already have a subpackage: ".concat(String.valueOf(pkg)));
        return null;
    }
}
