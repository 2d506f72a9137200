package app.webapps;

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse;

import eo.b_2;

import go.f_2;
import go.y_2;

import mn.e0_2;

public interface BundleManifestApi {

    @f_2
    b_2<e0_2> getAppManifest(@y_2 String fileName);

    /**
     * Callers pass the vanity path plus a build-manifest suffix, so this is a path, not a bare
     * file name.
     */
    @f_2
    b_2<BundleManifestResponse> getWebBundleManifest(@y_2 String fileName);
}
