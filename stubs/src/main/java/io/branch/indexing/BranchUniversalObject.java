// Stand-in for the Branch SDK's BranchUniversalObject: the content a Branch link points at, with
// its custom metadata.
package io.branch.indexing;

import java.util.HashMap;
import java.util.Map;

public class BranchUniversalObject {

    private final HashMap<String, String> metadata;

    public BranchUniversalObject(Map<String, String> metadata) {
        this.metadata = new HashMap<>(metadata);
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "BranchUniversalObject" + metadata;
    }
}
